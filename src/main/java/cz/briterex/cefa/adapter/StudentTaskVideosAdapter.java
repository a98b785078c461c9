/*
 * Shows a fixed list of ImgVideoBean entries as thumbnails, where type 1 is an image and type 2 a
 * video. Tapping an image opens ImageActivity over all image URLs, and tapping a video opens
 * PlayerActivity. The constructor copies the given list and sorts the URLs by type once, so later
 * changes to the caller's list do not reach the adapter. The context must be an Activity, because
 * inflation, image loading and the player all cast it.
 */
package cz.briterex.cefa.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cz.lib.util.ImageLoaderUtil;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.beans.ImgVideoBean;
import cz.briterex.cefa.R;
import cz.briterex.cefa.media.ImageActivity;
import cz.briterex.playergsy1.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class StudentTaskVideosAdapter extends RecyclerView.Adapter<StudentTaskVideosAdapter.TaskVideosViewHolder> {
    /**
     * The adapter's own copy of the entries in display order; RecyclerView positions index into
     * it.
     */
    private List<ImgVideoBean> listImgVideos;
    private Context mContext;
    /**
     * URLs of type-1 entries in list order, which is the list ImageActivity pages through.
     */
    private ArrayList<String> listImages;
    private ArrayList<String> listVideos;

    public StudentTaskVideosAdapter(Context context, List<ImgVideoBean> imgVideoList) {
        listImgVideos = new ArrayList<>();
        // A null list makes addAll throw NullPointerException.
        listImgVideos.addAll(imgVideoList);
        mContext = context;
        listImages = new ArrayList<>();
        listVideos = new ArrayList<>();
        for (ImgVideoBean bean : listImgVideos) {
            if (bean.getType() == 1) {
                listImages.add(bean.getUrl());
            } else if (bean.getType() == 2) {
                listVideos.add(bean.getUrl());
            }
        }
    }

    @Override
    public TaskVideosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskVideosViewHolder(((Activity) mContext).getLayoutInflater().inflate(R.layout.item_taskvideos, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskVideosViewHolder holder, int position) {
        final ImgVideoBean bean = listImgVideos.get(position);
        // Every entry first loads its own URL; for a video with a non-empty cover, the cover is
        // then loaded into the same view and replaces it.
        ImageLoaderUtil.setImage((Activity) mContext, holder.ivImage, bean.getUrl());
        if (bean.getType() == 1) {
            // ivPlay is set in each branch so a recycled holder never keeps the play icon of an
            // earlier video row; types other than 1 and 2 show none.
            holder.ivPlay.setVisibility(View.GONE);
        } else if (bean.getType() == 2) {
            if (!TextUtils.isEmpty(bean.getCover())) {
                ImageLoaderUtil.setImage((Activity) mContext, holder.ivImage, bean.getCover());
            }
            holder.ivPlay.setVisibility(View.VISIBLE);
        } else {
            holder.ivPlay.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getType() == 1) {
                    // position of this item within the image-only list
                    int imageIndex = 0;
                    // Counts only the images before this row. For types [2, 1, 2, 1], tapping
                    // position 3 gives imageIndex 1, the second URL in listImages.
                    for (int k = 0; k < position; k++) {
                        if (listImgVideos.get(k).getType() == 1) {
                            imageIndex++;
                        }
                    }
                    ImageActivity.start(mContext, listImages, imageIndex);
                } else if (bean.getType() == 2) {
                    // A video with an empty URL opens a dialog saying it cannot be played instead
                    // of starting the player, and entries of other types do nothing on tap.
                    if (!TextUtils.isEmpty(bean.getUrl())) {
                        AppToastUtil.showDebug("ir;" + bean.getUrl());
                        PlayerActivity.start((Activity) mContext, bean.getUrl(), "");
                    } else {
                        showNoVideoDialog(mContext);
                    }
                }
            }
        });
    }

    /**
     * Because the dialog is not cancelable, only its close button dismisses it.
     */
    private void showNoVideoDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage("视频无法播放，请稍后重试")
                .setTitle("提示")
                .setCancelable(false)
                .setPositiveButton("关闭", (dialog1, which) -> dialog1.dismiss()).create();
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return listImgVideos.size();
    }

    public class TaskVideosViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage;
        private ImageView ivPlay;

        public TaskVideosViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.ihwv_iv_image);
            ivPlay = (ImageView) itemView.findViewById(R.id.ihwv_iv_play);
        }
    }
}
