/*
 * Shows chosen image URLs in a three-column grid, each with a close icon; tapping an image opens
 * ImageActivity on the whole list at that position. Pressing close removes the URL from the
 * adapter's data, redraws all rows and then passes the old position and URL to the registered
 * listener. The close icon does nothing until a listener is set.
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
import cz.briterex.cefa.R;
import cz.briterex.cefa.media.ImageActivity;

import java.util.ArrayList;

public class TaskSubmitImageAdapter extends CzRecyclerViewAdapter<String> {

    private FragmentActivity mContext;
    private TaskSubmitImageAdapterListener listener;

    public void setTaskSubmitImageAdapterListener(TaskSubmitImageAdapterListener listener) {
        this.listener = listener;
    }

    public TaskSubmitImageAdapter(FragmentActivity context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager getDefaultLayoutManager(Context context) {
        // The grid always has three columns and is built from mContext, not from the context
        // argument.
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
            final String imageUrl = getData().get(position);
            // The play icon is hidden because every entry is an image, although the item layout is
            // the same one TaskSubmitVideoAdapter uses.
            ivPlay.setVisibility(View.GONE);
            ImageLoaderUtil.setImage(mContext, ivImage, imageUrl);
            // The removal happens before the listener runs, so the listener sees a list that no
            // longer holds this URL. The bounds check skips removal when the captured position is
            // no longer valid.
            ivClose.setOnClickListener(v -> {
                if (listener != null) {
                    if (position >= 0 && position < getData().size()) {
                        removeItem(position);
                    }
                    // Rebinding every row also refreshes the positions captured by each row's
                    // click lambdas after the removal.
                    notifyDataSetChanged();
                    listener.onImageDelete(position, imageUrl);
                }
            });
            itemView.setOnClickListener(v -> {
                // The data list is cast to ArrayList for ImageActivity.start, and any other list
                // type would throw ClassCastException.
                ImageActivity.start(mContext, (ArrayList<String>) getData(), position);
            });
        }
    }

    public interface TaskSubmitImageAdapterListener {
        public void onImageDelete(int position, String url);
    }
}
