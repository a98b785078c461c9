/*
 * Connects the fragment's two bound fields to views in its inflated layout and clears them again.
 * The constructor finds each id under the source view and casts it to the field's type. unbind
 * works only once.
 */
package cz.briterex.cefa.company;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.briterex.cefa.R;

public class CompanyClassListFragment_ViewBinding implements Unbinder {
    private CompanyClassListFragment target;

    public CompanyClassListFragment_ViewBinding(CompanyClassListFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fccl_srl_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fccl_recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CompanyClassListFragment target = this.target;
        // A second unbind call throws, because the target has already been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
