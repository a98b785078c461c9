/*
 * Binds TaskListActivity's list and refresh layout views by ID and clears them again on unbind.
 */
package cz.briterex.teacher;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.briterex.cefa.R;

public class TaskListActivity_ViewBinding implements Unbinder {
    private TaskListActivity target;

    @UiThread
    public TaskListActivity_ViewBinding(TaskListActivity target) {
        // Uses the window's decor view as the root, so the IDs are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TaskListActivity_ViewBinding(TaskListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or has another class, and the
        // quoted field name is used in that message.
        target.mrvList = Utils.findRequiredViewAsType(source, R.id.eahl_recyclerview, "field 'mrvList'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.eahl_refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskListActivity target = this.target;
        // Calling unbind twice fails, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mrvList = null;
        target.mRefreshLayout = null;
    }
}
