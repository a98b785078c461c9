/*
 * Shows TaskMediaBean items as a list of titles, each with a check box. The check state is read
 * from a list the caller passes in and keeps owning.
 */
package cz.briterex.cefa.media;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cz.lib.base.CzRecyclerViewAdapter;
import cz.briterex.beans.TaskMediaBean;
import cz.briterex.cefa.R;

import java.util.List;

public final class CourseAudiosAdapter extends CzRecyclerViewAdapter<TaskMediaBean> {

    /**
     * This is the caller's own list, not a copy, so a change the caller makes shows up here on the
     * next rebind.
     */
    private final List<TaskMediaBean> mSelectVideo;
    private Context mContext;

    public CourseAudiosAdapter(Context context, List<TaskMediaBean> select) {
        super(context);
        mSelectVideo = select;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The holder inflates its own row layout, so the parent and view type are not used.
        return new ViewHolder();
    }

    final class ViewHolder extends CzRecyclerViewAdapter.ViewHolder {

        @BindView(R.id.acai_name)
        TextView mviewName;

        @BindView(R.id.acai_iv_photo_check)
        CheckBox mCheckBox;

        ViewHolder() {
            super(R.layout.courseaudios_item);
        }

        @Override
        public void onBindView(int position) {
            // The row's state comes only from the bean at this position and the shared selection
            // list.
            TaskMediaBean mediaBean = getItem(position);
            mviewName.setText(mediaBean.title);
            // The check comes from the list's contains, so it follows TaskMediaBean's equality,
            // not the row's position.
            mCheckBox.setChecked(mSelectVideo.contains(getItem(position)));
        }
    }

}
