/*
 * Lists a class's audio items, plays a tapped item in a music popup with a floating icon, and lets
 * the user check up to a set number of items to return. start stores the class id in a static
 * field and launches the screen for a result with the "amount" limit. initData reads that limit
 * and requests the media for the class id with media type audio. The listing arrives in
 * onGetMediasSuccess. Checks are toggled through onChildClick, and long clicks route there too.
 * The floating action button returns the checked items as JSON under "video". The callback in
 * start parses that JSON back into a list for the listener.
 */
package cz.briterex.cefa.media;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.reflect.TypeToken;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.imuxuan.floatingview.MagnetViewListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.base.BaseActivity;
import cz.base.BaseRecyclerViewAdapter;
import cz.lib.util.GsonUtils;
import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.beans.CefaModel;
import cz.briterex.beans.TaskMediaBean;
import cz.briterex.cefa.AppApplication;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.CourseVideosPresenter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.view.helper.RecycleViewDivider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseAudiosActivity extends CommonActivity<CourseVideosPresenter> implements IContract.CourseVideosView, BaseRecyclerViewAdapter.OnItemClickListener, BaseRecyclerViewAdapter.OnItemLongClickListener, BaseRecyclerViewAdapter.OnChildClickListener {

    /**
     * Receives either the parsed selection or a cancel from the result callback registered in
     * start.
     */
    public interface OnVideoSelectListener {
        void onSelect(List<TaskMediaBean> video);

        void onCancel();

    }

    @BindView(R.id.aca_refreshLayout)
    SmartRefreshLayout mlayoutRefresh;

    @BindView(R.id.aca_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.aca_fab_video_floating)
    FloatingActionButton mFloatingView;

    /**
     * Built in initView with mSelectVideo, so the adapter is given the selection list itself.
     */
    private CourseAudiosAdapter mAdapter;
    /**
     * Upper bound on checked items. It starts at 1 and is replaced by the "amount" extra in
     * initData.
     */
    private int mMaxSelect = 1;
    /**
     * Items checked so far, in the order they were checked; this is what the button serializes.
     */
    private final ArrayList<TaskMediaBean> mSelectVideo = new ArrayList<>();
    /**
     * The most recently loaded listing. It is cleared at the start of each successful load.
     */
    private final ArrayList<TaskMediaBean> mAllVideo = new ArrayList<>();

    /**
     * Static, so the value set in start before launching is what initData reads in the new
     * instance.
     */
    private static  String miClassId;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_audios;

    }

    @Override
    protected CourseVideosPresenter createPresenter() {
        return new CourseVideosPresenter(this);
    }

    /**
     * Single-choice form that delegates with a limit of 1.
     */
    public static void start(BaseActivity activity, String classId,OnVideoSelectListener listener) {
        start(activity, classId,1, listener);


    }


    public static void start(BaseActivity activity, String classId,int amount, final OnVideoSelectListener listener) {
        miClassId=classId;
        // A limit below 1 throws before any activity starts.
        if (amount < 1) {
            throw new IllegalArgumentException("are you ok?");
        }
        Intent intent = new Intent(activity, CourseAudiosActivity.class);
        intent.putExtra("amount", amount);
        activity.startActivityForResult(intent, new BaseActivity.ActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // Nothing is called unless both the listener and the data are present. A finish
                // without setResult, as on the back key, returns no data and so reaches neither
                // onSelect nor onCancel.
                if (listener != null && data != null) {
                    if (resultCode == RESULT_OK) {
                        String jsonStr= data.getStringExtra("video");
                        // A TypeToken keeps the List<TaskMediaBean> element type, which a plain
                        // class literal would lose to erasure.
                        Type listType = new TypeToken<List<TaskMediaBean>>(){}.getType();
                        listener.onSelect(GsonUtils.fromJson(jsonStr,listType));
                    } else {
                        listener.onCancel();
                    }
                }
            }

        });
    }

    @Override
    protected void initView() {
        mAdapter = new CourseAudiosAdapter(this, mSelectVideo);
        // Clicks on the check area of a row go to onChildClick rather than onItemClick.
        mAdapter.setOnChildClickListener(R.id.acai_fl_photo_check, this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);


        mRecyclerView.setAdapter(mAdapter);
        // With no item animator, notifyItemChanged redraws a row in place without a change
        // animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void initData() {
        // The limit is read before the list loads, so every selection is checked against it.
        mMaxSelect = getIntent().getIntExtra("amount", mMaxSelect);
        showPageLoading();
        Map<String,String> map=new HashMap<>();
        map.put("class_id",miClassId);
        map.put("media_type","audio");
        // The response arrives in onGetMediasSuccess.
        mPresenter.getTaskMedias(map);
    }

    @Override
    protected void onDestroy() {
        // Resets the page state and drops the floating view listener, whose anonymous class refers
        // back to this activity.
        showPageComplete();
        FloatingView.get().listener(null);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();


        // Brings the button icon in line with the selection after returning. An empty selection
        // gets the camera icon and is hidden; otherwise the success icon is set and visibility is
        // left as it was.
        if(mSelectVideo.isEmpty()){
            mFloatingView.setImageResource(R.drawable.ic_photo_camera);
            mFloatingView.hide();
        }else{
            mFloatingView.setImageResource(R.drawable.ic_photo_succeed);
        }



    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and finishes the screen without setting a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.aca_fab_video_floating})
    public void onClick(View view) {
        int iid = view.getId();
        if (iid == R.id.aca_fab_video_floating) {
            // With nothing checked the button only hides itself and no result is sent.
            if (mSelectVideo.isEmpty()) {
                mFloatingView.hide();
            } else {
                // The key "video" matches the extra that the callback in start reads.
                setResult(RESULT_OK, new Intent().putExtra("video", GsonUtils.toJson(mSelectVideo)));
                finish();
            }
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // A plain tap plays the item: it adds the floating music icon and opens the popup with the
        // item's url and name.
        FloatingView.get().icon(R.drawable.music_icon_circle_big).add();
        AppApplication.getInstance().getMusicPopup(this).showMusicPopup(mAdapter.getItem(position).url,mAdapter.getItem(position).name);

        // Removing the floating icon only shows a debug toast. Tapping it reopens the music popup
        // anchored to the floating view.
        FloatingView.get().listener(new MagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {
                AppToastUtil.showDebug("我没了");
            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                AppToastUtil.showDebug("点到我了");
                AppApplication.getInstance().getMusicPopup(CourseAudiosActivity.this).showPopupWindow(FloatingView.get().getView());
            }
        });

    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
        // Below the limit, a long click behaves like tapping the row's check area. At the limit it
        // returns false and leaves the click unconsumed.
        if (mSelectVideo.size() < mMaxSelect) {
            return itemView.findViewById(R.id.acai_fl_photo_check).performClick();
        } else {
            return false;
        }
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, final View childView, int position) {
        if (childView.getId() == R.id.acai_fl_photo_check) {
            // contains and remove decide membership through TaskMediaBean.equals.
            if (mSelectVideo.contains(mAdapter.getItem(position))) {
                mSelectVideo.remove(mAdapter.getItem(position));
                // When the last check is removed, the button is hidden at once. After 200 ms its
                // icon is reset to the camera and it is hidden again.
                if (mSelectVideo.isEmpty()) {
                    mFloatingView.hide();
                    // 避免动画结束显示
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mFloatingView.setImageResource(R.drawable.ic_photo_camera);
                            mFloatingView.hide();
                        }
                    }, 200L);

                }
            } else if (mSelectVideo.size() < mMaxSelect) {
                mSelectVideo.add(mAdapter.getItem(position));
                // Only the first check changes the button. It hides, then after 200 ms switches to
                // the success icon and shows. With a limit of 3, the second and third checks leave
                // it alone.
                if (mSelectVideo.size() == 1) {
                    mFloatingView.hide();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mFloatingView.setImageResource(R.drawable.ic_photo_succeed);
                            mFloatingView.show();
                        }
                    }, 200L);
                }
            } else {
                // At the limit, the limit value is formatted into video_max_hint and nothing is
                // added. For example, with a limit of 1 and one item checked, tapping another item
                // only shows the hint.
                AppToastUtil.show(String.format(getString(R.string.video_max_hint), mMaxSelect));
            }
            // Runs for every branch, so the row's check state always matches mSelectVideo.
            mAdapter.notifyItemChanged(position);
        }

    }

    @Override
    public void onGetMediasSuccess(BaseModel<CefaModel<TaskMediaBean>> t) {
        // Scrolls to the top before the listing is replaced.
        mRecyclerView.scrollToPosition(0);

        mAllVideo.clear();

        // Only a non-empty list reaches the adapter. Otherwise mAllVideo stays cleared, and the
        // size check below shows the empty page.
        if(t.getData()!=null&&t.getData().getList()!=null&&t.getData().getList().size()>0){
            mAllVideo.addAll(t.getData().getList());
            mAdapter.setData(mAllVideo);
        }

        // The button state follows the retained selection, which a reload does not clear.
        if(mSelectVideo.isEmpty()){
            mFloatingView.setImageResource(R.drawable.ic_photo_camera);
            mFloatingView.hide();
        }else{
            mFloatingView.setImageResource(R.drawable.ic_photo_succeed);
        }

        // The fall-down layout animation replays on every load.
        mRecyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down));
        mRecyclerView.scheduleLayoutAnimation();
        if(mAllVideo.size()==0){
            showPageEmpty();
        }else{
            showPageComplete();
        }
    }

}
