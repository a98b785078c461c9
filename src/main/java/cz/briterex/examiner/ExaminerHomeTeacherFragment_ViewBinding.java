/*
 * Binds ExaminerHomeTeacherFragment's views: the constructor looks up the RecyclerView and refresh
 * layout in the given root and sends clicks on the create-class view to onClick, and unbind undoes
 * all of this and may run only once.
 */
package cz.briterex.examiner;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.briterex.cefa.R;

public class ExaminerHomeTeacherFragment_ViewBinding implements Unbinder {
    private ExaminerHomeTeacherFragment target;

    /**
     * Kept so unbind can remove the click listener again.
     */
    private View view11ad;

    @UiThread
    public ExaminerHomeTeacherFragment_ViewBinding(final ExaminerHomeTeacherFragment target, View source) {
        this.target = target;

        View view;
        target.mrecyclerview = Utils.findRequiredViewAsType(source, R.id.acl_recyclerview, "field 'mrecyclerview'", RecyclerView.class);
        target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.acl_refreshLayout, "field 'mLayoutRefresh'", SmartRefreshLayout.class);
        // Throws if the layout has no view with this id.
        view = Utils.findRequiredView(source, R.id.efht_view_createclass, "method 'onClick'");
        view11ad = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has run again, so
        // a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExaminerHomeTeacherFragment target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mrecyclerview = null;
        target.mLayoutRefresh = null;

        view11ad.setOnClickListener(null);
        view11ad = null;
    }
}
