/*
 * Shows picked TaskMediaBean videos in a three-column grid, each row with a play icon and a close
 * icon; tapping a row plays its url in VideoPlayActivity. On close, the listener is told first and
 * only then is the item removed and the grid redrawn. This is the reverse of
 * TaskSubmitImageAdapter, so here the listener still sees the item in the list. The close icon
 * acts only once a listener is set.
 */
package cz.briterex.cefa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cz.lib.base.CzRecyclerViewAdapter;
import cz.lib.util.ImageLoaderUtil;
import cz.briterex.beans.TaskMediaBean;
import cz.briterex.cefa.R;
import cz.briterex.cefa.media.VideoPlayActivity;

public class TaskSubmitVideoAdapter extends CzRecyclerViewAdapter<TaskMediaBean> {

    private FragmentActivity mContext;
    /**
     * This is the nested interface declared below with onVideoDelete, not the one in
     * TaskSubmitImageAdapter of the same name.
     */
    private TaskSubmitImageAdapterListener listener;

    public void setTaskSubmitImageAdapterListener(TaskSubmitImageAdapterListener listener) {
        this.listener = listener;
    }

    public TaskSubmitVideoAdapter(FragmentActivity context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager getDefaultLayoutManager(Context context) {
        return new GridLayoutManager(mContext, 3);
    }

    final class ViewHolder extends CzRecyclerViewAdapter.ViewHolder {
        @BindView(R.id.ihsi_iv_image)
        ImageView ivImage;
        @BindView(R.id.ihsi_iv_play)
        ImageView ivPlay;
        @BindView(R.id.ihsi_iv_close)
        ImageView ivClose;

        public ViewHolder() {
            super(R.layout.item_tasksubmit_images);
        }

        @Override
        public void onBindView(int position) {
            final TaskMediaBean media = getData().get(position);
            ivPlay.setVisibility(View.VISIBLE);
            // The thumbnail comes from video_img, and the play icon is shown on every row since
            // each entry is a video.
            ImageLoaderUtil.setImage(mContext, ivImage, media.video_img);
            ivClose.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onVideoDelete(position, media);
                    // Checking the captured position against the current size skips removal if the
                    // list has shrunk since this row was bound.
                    if (position >= 0 && position < getData().size()) {
                        removeItem(position);
                    }
                    notifyDataSetChanged();
                }
            });
            itemView.setOnClickListener(v -> {
                // The item is looked up by its bound position when tapped, and only its url is
                // handed to the player.
                VideoPlayActivity.start(mContext,getItem(position).url);
            });
        }
    }

    public interface TaskSubmitImageAdapterListener {
        public void onVideoDelete(int position, TaskMediaBean media);
    }
}
