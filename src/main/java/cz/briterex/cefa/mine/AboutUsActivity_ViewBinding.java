/*
 * Binds the about screen's version label into the activity's field and clears it again on unbind.
 * The one-argument constructor searches the window's decor view.
 */
package cz.briterex.cefa.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

public class AboutUsActivity_ViewBinding implements Unbinder {
    private AboutUsActivity target;

    public AboutUsActivity_ViewBinding(AboutUsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
        this.target = target;

        target.mtvVersion = Utils.findRequiredViewAsType(source, R.id.aau_tv_version, "field 'mtvVersion'", TextView.class);
    }

    @Override
    public void unbind() {
        AboutUsActivity target = this.target;
        // Unbinding may happen only once: the first call nulls target, so a second call throws
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mtvVersion = null;
    }
}
