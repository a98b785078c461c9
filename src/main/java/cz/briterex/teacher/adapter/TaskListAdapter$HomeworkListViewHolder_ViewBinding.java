/*
 * Wires a task-list row holder to its layout, finding the task block, the submitted-count text and
 * the submit button by id; unbind clears those three fields.
 */
package cz.briterex.teacher.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.base.view.LayoutTask;
import cz.briterex.cefa.R;

public final class TaskListAdapter$HomeworkListViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind then throws.
     */
    private TaskListAdapter.HomeworkListViewHolder target;


    /**
     * A missing id or a wrong view type makes the lookup throw, so the layout must supply all
     * three.
     */
    public TaskListAdapter$HomeworkListViewHolder_ViewBinding(TaskListAdapter.HomeworkListViewHolder target, View source) {
        this.target = target;

        target.layoutTask = Utils.findRequiredViewAsType(source, R.id.eihwl_layout_task, "field 'layoutTask'", LayoutTask.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.eihwl_tv_count, "field 'tvCount'", TextView.class);
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.eihwl_btn_submit, "field 'btnSubmit'", Button.class);
    }

    @Override
    public void unbind() {
        TaskListAdapter.HomeworkListViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutTask = null;
        target.tvCount = null;
        target.btnSubmit = null;
    }
}
