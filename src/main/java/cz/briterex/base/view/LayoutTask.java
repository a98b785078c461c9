/*
 * Inflates a task card layout once in the constructor and fills it from a TaskBean: title, an
 * optional introduction, a tag badge, a music icon, an optional publish time, and a three-column
 * grid of images and videos. setData stores the bean and returns this for chaining. The music
 * icon's click handler reports the most recently bound bean to the listener given through
 * setListener.
 */
package cz.briterex.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cz.briterex.beans.ImgVideoBean;
import cz.briterex.beans.TaskBean;
import cz.briterex.cefa.R;
import cz.briterex.cefa.adapter.StudentTaskVideosAdapter;

import java.util.ArrayList;
import java.util.List;

public class LayoutTask extends LinearLayout {
    private TextView mviewTitle, mviewContent, mviewLevel, mviewPushlishTime;
    private Context mContext;
    private final LinearLayout mMainLayout;
    /**
     * Holds the last bean passed to setData. The click handler reads this field when the click
     * happens, so it reports the current task, not the one bound when the handler was created.
     */
    private TaskBean miTaskBean;
    private ImageView mviewMusic;
    private RecyclerView mviewVideoImgs;

    /**
     * Stays null until setListener is called; music clicks are ignored while it is null.
     */
    private LayoutTaskListener listener;

    public void setListener(LayoutTaskListener listener) {
        this.listener = listener;
    }

    public LayoutTask(Context context) {
        this(context, null);
    }

    public LayoutTask(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Passing this as parent but false for attach applies the root's XML layout params, and
        // addView below attaches the root exactly once.
        mMainLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_task, this, false);

        if (mMainLayout != null) {
            mviewTitle = mMainLayout.findViewById(R.id.lt_view_task_title);
            mviewContent = mMainLayout.findViewById(R.id.lt_view_task_content);
            mviewLevel = mMainLayout.findViewById(R.id.lt_view_task_level);
            mviewPushlishTime = mMainLayout.findViewById(R.id.lt_view_task_publishtime);
            mviewMusic = mMainLayout.findViewById(R.id.lt_view_task_music);
            mviewVideoImgs = mMainLayout.findViewById(R.id.lt_view_task_videoimages);
        }
        addView(mMainLayout);
    }

    public LayoutTask setData(TaskBean task, boolean showPublisTime) {
        // Delegates with highlight false, so the tag badge gets the red background.
        return setData(task, showPublisTime, false);
    }

    public LayoutTask setData(TaskBean task, boolean showPublishTime, boolean highlight) {
        // A null task returns early and leaves the views showing whatever was bound before.
        if (task == null) {
            return this;
        }
        miTaskBean = task;
        mviewTitle.setText(task.name);
        mviewContent.setText(task.introduction);
        if (TextUtils.isEmpty(task.introduction)) {
            mviewContent.setVisibility(GONE);
        } else {
            mviewContent.setVisibility(VISIBLE);
        }
        if (TextUtils.isEmpty(task.tag)) {
            mviewLevel.setVisibility(GONE);
        } else {
            mviewLevel.setText(task.tag);
            mviewLevel.setVisibility(VISIBLE);
        }
        // The badge color is set even when the tag is empty and the badge is hidden.
        if (highlight) {
            mviewLevel.setBackgroundColor(getResources().getColor(R.color.color_orange));
        } else {
            mviewLevel.setBackgroundColor(getResources().getColor(R.color.color_red));
        }

        if (!TextUtils.isEmpty(task.music)) {
            mviewMusic.setVisibility(VISIBLE);
        } else {
            mviewMusic.setVisibility(GONE);
        }
        if (!showPublishTime || TextUtils.isEmpty(task.publish_time)) {
            mviewPushlishTime.setVisibility(GONE);
        } else {
            mviewPushlishTime.setText(task.publish_time);
            mviewPushlishTime.setVisibility(VISIBLE);
        }
        // The listener is looked up at click time, so setListener may be called before or after
        // setData.
        mviewMusic.setOnClickListener(view -> {
            if (listener == null) {
                return;
            }
            listener.onMusicClick(miTaskBean);
        });

        // Images come before videos. For example, showimages "a.jpg,,b.jpg" with video "v.mp4"
        // gives image a.jpg, image b.jpg, then video v.mp4; the empty piece between the double
        // comma is skipped.
        List<ImgVideoBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(task.showimages)) {
            String[] images = task.showimages.split(",");
            for (String s : images) {
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                // type 1: image
                list.add(new ImgVideoBean(1, s));
            }
        }

        if (!TextUtils.isEmpty(task.video)) {
            String[] videos = task.video.split(",");
            for (String s : videos) {
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                // type 2: video
                list.add(new ImgVideoBean(2, s, task.video_cover));
            }
        }
        // Each call creates a new layout manager and adapter, so a repeated setData replaces the
        // grid contents entirely rather than appending to them.
        if (list.size() > 0) {
            mviewVideoImgs.setLayoutManager(new GridLayoutManager(mContext, 3));
            StudentTaskVideosAdapter adapter = new StudentTaskVideosAdapter(mContext, list);
            mviewVideoImgs.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            mviewVideoImgs.setVisibility(VISIBLE);
        } else {
            // The grid is hidden when neither field yields a non-empty entry.
            mviewVideoImgs.setVisibility(GONE);
        }
        return this;
    }

    public interface LayoutTaskListener {
        void onMusicClick(TaskBean bean);
    }
}
