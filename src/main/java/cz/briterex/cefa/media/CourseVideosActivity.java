/*
 * Lets the user pick up to a set number of a class's videos from a grid and hands the picks back
 * to a caller through a listener. start stores the class id in a static field, launches the screen
 * with the allowed amount, and turns the returned JSON back into TaskMediaBean objects. initData
 * asks the presenter for the class's videos, and onGetMediasSuccess fills the adapter. The
 * selection list is shared with CourseVideosAdapter: each tap edits it and then refreshes that
 * row. The floating button returns the selection as JSON.
 */
package cz.briterex.cefa.media;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.base.BaseActivity;
import cz.base.BaseRecyclerViewAdapter;
import cz.lib.util.GsonUtils;
import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.beans.CefaModel;
import cz.briterex.beans.TaskMediaBean;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.CourseVideosPresenter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseVideosActivity extends CommonActivity<CourseVideosPresenter> implements IContract.CourseVideosView,
        BaseRecyclerViewAdapter.OnItemClickListener,
        BaseRecyclerViewAdapter.OnItemLongClickListener,
        BaseRecyclerViewAdapter.OnChildClickListener {

    /**
     * Single-choice variant; it allows one video.
     */
    public static void start(BaseActivity activity, @NonNull String classId, @NonNull OnVideoSelectListener listener) {
        start(activity, classId, 1, listener);
    }

    public static void start(BaseActivity activity, @NonNull String classId, @IntRange(from = 1) int amount, @NonNull OnVideoSelectListener listener) {
        // The id is stored before the amount check, so it is kept even when the call then throws.
        miClassId = classId;

        if (amount < 1) {
            throw new IllegalArgumentException("are you ok?");
        }
        activity.startActivityForResult(new Intent(activity, CourseVideosActivity.class)
                .putExtra("amount", amount), new BaseActivity.ActivityCallback() {

            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // When no data comes back, neither onSelect nor onCancel is called, even if the
                // screen was cancelled.
                if (listener == null || data == null) {
                    return;
                }
                if (resultCode == RESULT_OK) {
                    String video = data.getStringExtra("video");
                    Type type = new TypeToken<List<TaskMediaBean>>() {
                    }.getType();
                    // The selection comes back as the JSON list that onClick writes, read with the
                    // generic list type built just above.
                    List<TaskMediaBean> videoList = GsonUtils.fromJson(video, type);
                    listener.onSelect(videoList);
                } else {
                    listener.onCancel();
                }
            }
        });
    }

    @BindView(R.id.acv_refreshLayout)
    SmartRefreshLayout mlayoutRefresh;

    @BindView(R.id.acv_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.acv_fab_video_floating)
    FloatingActionButton mFloatingView;

    /**
     * Stays 1 unless initData finds an "amount" extra.
     */
    private int mMaxSelect = 1;

    /**
     * This same list object goes to the adapter, so its check boxes always reflect this list.
     */
    private final ArrayList<TaskMediaBean> mSelectVideo = new ArrayList<>();
    private final ArrayList<TaskMediaBean> mAllVideo = new ArrayList<>();
    private CourseVideosAdapter mAdapter;

    /**
     * Static, so it lives outside any one screen instance; start writes it and initData reads it.
     */
    private static String miClassId;


    @Override
    protected CourseVideosPresenter createPresenter() {
        return new CourseVideosPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_videos;
    }

    @Override
    protected void initView() {

        mAdapter = new CourseVideosAdapter(this, mSelectVideo);
        mAdapter.setOnChildClickListener(R.id.iv_fl_photo_check, this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);

        mRecyclerView.setAdapter(mAdapter);
        // With no item animator, notifyItemChanged redraws the row without a change animation.
        mRecyclerView.setItemAnimator(null);
        // Converts 3 dp to pixels for the grid spacing; at density 2.0 that gives 6.0, which the
        // cast turns into 6.
        mRecyclerView.addItemDecoration(new PhotoSpaceDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                , 3, getResources().getDisplayMetrics())));


    }

    @Override
    protected void initData() {
        // Uses the field's default of 1 when the intent has no amount.
        mMaxSelect = getIntent().getIntExtra("amount", mMaxSelect);

        // The loading state stays on screen until onGetMediasSuccess shows either the list or the
        // empty page.
        showPageLoading();

        Map<String, String> params = new HashMap<>();
        params.put("class_id", miClassId);
        params.put("media_type", "video");

        mPresenter.getTaskMedias(params);

    }

    @Override
    protected void onDestroy() {
        showPageComplete();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Sets the button to match the current selection when the screen comes back into view;
        // with nothing selected it shows the camera icon and is hidden.
        if (mSelectVideo.isEmpty()) {
            mFloatingView.setImageResource(R.drawable.ic_photo_camera);
            mFloatingView.hide();
        } else {
            mFloatingView.setImageResource(R.drawable.ic_photo_succeed);
        }
    }

    @OnClick(R.id.acv_fab_video_floating)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.acv_fab_video_floating) {
            // With nothing selected the button just hides; only a non-empty selection is sent
            // back.
            if (mSelectVideo.isEmpty()) {
                mFloatingView.hide();
            } else {
                // The selection is sent as JSON under "video", which is the key the callback in
                // start reads.
                setResult(RESULT_OK, new Intent().putExtra("video", GsonUtils.toJson(mSelectVideo)));
                finish();
            }
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

        // A selected item opens the player over every selected video; any other item plays on its
        // own.
        if (mSelectVideo.contains(mAdapter.getItem(position))) {
            ArrayList<String> urls = new ArrayList<>();
            for (TaskMediaBean bean : mSelectVideo) {
                urls.add(bean.url);
            }
            // The URLs follow the order of selection; with A, B and C selected, tapping B opens
            // three URLs starting at index 1.
            VideoPlayActivity.start(getActivity(),
                    urls,
                    mSelectVideo.indexOf(mAdapter.getItem(position)));
        }else {
            VideoPlayActivity.start(getActivity(), mAdapter.getItem(position).url);
        }

    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
        // A long press selects the item by clicking its check area, but only while there is room
        // left; it returns whatever that click reports, and false once the limit is reached.
        if (mSelectVideo.size() < mMaxSelect) {
            // 模拟点击选择区域
            return itemView.findViewById(R.id.iv_fl_photo_check).performClick();
        }
        return false;
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
        if (itemView.getId() == R.id.iv_fl_photo_check) {
            // A tap on the check area adds the item if it is not selected and removes it if it is.
            if (mSelectVideo.contains(mAdapter.getItem(position))) {
                mSelectVideo.remove(mAdapter.getItem(position));
                if (mSelectVideo.isEmpty()) {
                    mFloatingView.hide();
                    // When the last item is removed, the button hides at once; 200 ms later it
                    // gets the camera icon and is hidden again.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mFloatingView.setImageResource(R.drawable.ic_photo_camera);
                            mFloatingView.hide();
                        }
                    }, 200);
                }
            } else {
                // Adding only goes ahead below the limit; with mMaxSelect 3, a fourth pick shows
                // the hint instead.
                if (mSelectVideo.size() < mMaxSelect) {
                    mSelectVideo.add(mAdapter.getItem(position));
                    // Only the first pick changes the button: it hides, then 200 ms later shows
                    // again with the done icon, so the icon changes while the button is hidden.
                    if (mSelectVideo.size() == 1) {
                        mFloatingView.hide();
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mFloatingView.setImageResource(R.drawable.ic_photo_succeed);
                                mFloatingView.show();
                            }
                        }, 200);
                    }
                } else {
                    // The hint string is filled in with the limit, so with a limit of 3 the
                    // message includes 3.
                    AppToastUtil.show(String.format(getString(R.string.video_max_hint), mMaxSelect));
                }
            }
            // Redraws this row so its check box picks up the new selection state.
            mAdapter.notifyItemChanged(position);
        }
    }


    @Override
    public void onGetMediasSuccess(BaseModel<CefaModel<TaskMediaBean>> body) {
        // Each response starts the list back at the top.
        mRecyclerView.scrollToPosition(0);
        mAllVideo.clear();
        // The adapter gets new data only when the response holds a non-empty list.
        if (body.getData() != null && body.getData().getList() != null && body.getData().getList().size() > 0) {
            mAllVideo.addAll(body.getData().getList());
            mAdapter.setData(mAllVideo);
        }
        // The button state depends only on the selection, not on the new data.
        if (mSelectVideo.isEmpty()) {
            mFloatingView.setImageResource(R.drawable.ic_photo_camera);
            mFloatingView.hide();
        } else {
            mFloatingView.setImageResource(R.drawable.ic_photo_succeed);

        }
        // The fall-down animation plays each time a response arrives.
        mRecyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down));
        mRecyclerView.scheduleLayoutAnimation();

        // The empty page shows whenever no videos arrived, whatever the adapter still holds.
        if (mAllVideo.size() == 0) {
            showPageEmpty();
        } else {
            showPageComplete();
        }
    }

    /**
     * 视频选择监听
     */
    public interface OnVideoSelectListener {

        /**
         * 选择成功
         *
         * @param data 返回视频数量取决于最大选择数
         */
        void onSelect(List<TaskMediaBean> data);

        /**
         * 取消选择
         */
        void onCancel();
    }
}
