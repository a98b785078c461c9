/*
 * Binds MirrorConnectActivity's web view and progress bar into its fields, searching the window's
 * decor view by default, and nulls both fields on unbind.
 */
package cz.briterex.cefa.mine;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

public class MirrorConnectActivity_ViewBinding implements Unbinder {
    private MirrorConnectActivity target;

    public MirrorConnectActivity_ViewBinding(MirrorConnectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MirrorConnectActivity_ViewBinding(MirrorConnectActivity target, View source) {
        this.target = target;

        // Both views are required; a missing id or a wrong type throws at bind time, and the
        // message names the field.
        target.web_tp = Utils.findRequiredViewAsType(source, R.id.amc_web_tp, "field 'web_tp'", WebView.class);
        target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.amc_progressBar, "field 'progressBar1'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        MirrorConnectActivity target = this.target;
        // Unbinding may happen only once; after the first call target is null, and this line
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.web_tp = null;
        target.progressBar1 = null;
    }
}
