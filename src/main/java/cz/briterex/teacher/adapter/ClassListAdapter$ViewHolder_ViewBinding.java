/*
 * Wires a class-list row holder to its layout. The constructor looks up the class-info block, the
 * go-to-class and scan buttons and the functions row by id, casting each into the holder's fields,
 * and unbind clears them again.
 */
package cz.briterex.teacher.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.base.view.LayoutClassInfo;
import cz.briterex.cefa.R;

public final class ClassListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields get filled; unbind sets it to null, which marks the bindings as cleared.
     */
    private ClassListAdapter.ViewHolder target;

    public ClassListAdapter$ViewHolder_ViewBinding(ClassListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.viewClassInfo = Utils.findRequiredViewAsType(source, R.id.acli_view_classinfo, "field 'viewClassInfo'", LayoutClassInfo.class);
        target.btnGotoClass = Utils.findRequiredViewAsType(source, R.id.acli_btn_gotoclass, "field 'btnGotoClass'", TextView.class);
        target.btnScan = Utils.findRequiredViewAsType(source, R.id.acli_btn_scan, "field 'btnScan'", TextView.class);
        target.layoutFunctions = Utils.findRequiredViewAsType(source, R.id.acli_layout_functions, "field 'layoutFunctions'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ClassListAdapter.ViewHolder target = this.target;
        // A second unbind finds target null and throws here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewClassInfo = null;
        target.btnGotoClass = null;
        target.btnScan = null;
        target.layoutFunctions = null;
    }
}
