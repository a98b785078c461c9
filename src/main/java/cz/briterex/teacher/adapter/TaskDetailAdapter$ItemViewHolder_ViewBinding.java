/*
 * Wires a task-submission row holder to its layout. The constructor finds nine views by id:
 * student name, time, content, media grid, flower and review buttons, avatar, flower icon and
 * teacher-mark block. It stores each one cast to its field type, and unbind sets them all back to
 * null.
 */
package cz.briterex.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.base.view.LayoutTaskMark;
import cz.briterex.cefa.R;

public final class TaskDetailAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Bound holder; it is null once unbind has run, which is how a repeated unbind is detected.
     */
    private TaskDetailAdapter.ItemViewHolder target;

    /**
     * Each lookup throws if the id is absent from source or the view is not of the requested type,
     * so the row layout must contain all nine ids.
     */
    public TaskDetailAdapter$ItemViewHolder_ViewBinding(TaskDetailAdapter.ItemViewHolder target, View source) {
        this.target = target;

        target.viewUserName = Utils.findRequiredViewAsType(source, R.id.atdi_view_username, "field 'viewUserName'", TextView.class);
        target.viewTime = Utils.findRequiredViewAsType(source, R.id.atdi_view_task_createat, "field 'viewTime'", TextView.class);
        target.viewContent = Utils.findRequiredViewAsType(source, R.id.atdi_view_task_content, "field 'viewContent'", TextView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.atdi_view_task_videos, "field 'recyclerview'", RecyclerView.class);
        target.btnFlower = Utils.findRequiredViewAsType(source, R.id.atdi_btn_flower, "field 'btnFlower'", TextView.class);
        target.btnDianping = Utils.findRequiredViewAsType(source, R.id.atdi_btn_dianping, "field 'btnDianping'", TextView.class);
        target.viewUserAvater = Utils.findRequiredViewAsType(source, R.id.atdi_view_avater, "field 'viewUserAvater'", ImageView.class);
        target.viewFlower = Utils.findRequiredViewAsType(source, R.id.atdi_view_flower, "field 'viewFlower'", ImageView.class);
        target.layoutMark = Utils.findRequiredViewAsType(source, R.id.atdi_layout_teachermark, "field 'layoutMark'", LayoutTaskMark.class);
    }

    @Override
    public void unbind() {
        TaskDetailAdapter.ItemViewHolder target = this.target;
        // Clearing twice throws rather than silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewUserName = null;
        target.viewTime = null;
        target.viewContent = null;
        target.recyclerview = null;
        target.btnFlower = null;
        target.btnDianping = null;
        target.viewUserAvater = null;
        target.viewFlower = null;
        target.layoutMark = null;
    }
}
