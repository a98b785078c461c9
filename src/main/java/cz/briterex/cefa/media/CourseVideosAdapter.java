/*
 * Shows TaskMediaBean videos as a four-column grid of thumbnails, each with a check box. The check
 * state is read from a selection list that the caller owns and changes, so a rebind after a change
 * shows the new state. Each cell loads its image from the bean's thumbnail address.
 */
package cz.briterex.cefa.media;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cz.lib.base.CzRecyclerViewAdapter;
import cz.lib.image.ImageLoader;
import cz.briterex.beans.TaskMediaBean;
import cz.briterex.cefa.R;

import java.util.List;

public final class CourseVideosAdapter extends CzRecyclerViewAdapter<TaskMediaBean> {

    /**
     * This is the caller's own list, not a copy; the activity edits it, and each rebind reads it
     * again.
     */
    private final List<TaskMediaBean> mSelectVideo;
    private Context mContext;

    public CourseVideosAdapter(Context context, List<TaskMediaBean> select) {
        super(context);
        mSelectVideo = select;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The holder inflates its own cell layout, so the parent and view type are not used.
        return new ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager getDefaultLayoutManager(Context context) {
        // Four columns; with 10 videos that makes three rows, the last one holding 2.
        return new GridLayoutManager(context, 4);
    }

    final class ViewHolder extends CzRecyclerViewAdapter.ViewHolder {

        @BindView(R.id.iv_iv_photo_image)
        ImageView mImageView;

        @BindView(R.id.iv_iv_photo_check)
        CheckBox mCheckBox;

        ViewHolder() {
            super(R.layout.item_video);
        }

        @Override
        public void onBindView(int position) {
            TaskMediaBean mediaBean = getItem(position);
            // Loads the thumbnail, not the video itself, into the cell.
            ImageLoader.with(mContext)
                    .load(mediaBean.video_img)
                    .into(mImageView);
            // The check comes from the list's contains, so it follows TaskMediaBean's equality,
            // not the cell's position.
            mCheckBox.setChecked(mSelectVideo.contains(getItem(position)));
        }
    }

}
