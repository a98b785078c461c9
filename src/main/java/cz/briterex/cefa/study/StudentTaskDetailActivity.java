/*
 * Shows one task to the student, with the work they submitted and the teacher's evaluation, and
 * opens the submission screen. initView takes the TaskBean from the intent. Each onResume shows
 * the loading state and requests the task by class, summary and task id. On success, miTaskBean
 * becomes the first returned item and initPageData fills every view from it, with status choosing
 * which sections and which button text appear. Task music plays through the application's music
 * popup and a floating icon, and the evaluation voice plays through an AutioControl that onDestroy
 * releases.
 */
package cz.briterex.cefa.study;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.imuxuan.floatingview.MagnetViewListener;
import com.orhanobut.logger.Logger;

import cz.lib.util.GsonUtils;
import cz.briterex.base.audio.AutioControl;
import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.view.LayoutTask;
import cz.briterex.base.view.LayoutTaskMark;
import cz.briterex.beans.CefaModel;
import cz.briterex.beans.ImgVideoBean;
import cz.briterex.beans.TaskBean;
import cz.briterex.beans.TaskMediaBean;
import cz.briterex.cefa.AppApplication;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.TaskPublishSubmitActivity;
import cz.briterex.cefa.adapter.StudentTaskVideosAdapter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.StudentTaskListPresenter;
import cz.briterex.http.mvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentTaskDetailActivity extends CommonActivity<StudentTaskListPresenter> implements IContract.StudentTaskListView, LayoutTask.LayoutTaskListener {


    @BindView(R.id.astd_layout_task)
    LayoutTask mlayoutTask;
    @BindView(R.id.atd_tv_myworkcontent)
    TextView tvMyworkContent;
    @BindView(R.id.atd_tv_myworksubmittime)
    TextView tvMyworkSubmitTime;
    @BindView(R.id.atd_layout_teachermark)
    LayoutTaskMark layoutMark;
    @BindView(R.id.atd_btn_submit)
    Button btnSubmit;

    @BindView(R.id.atd_rv_myworklist)
    RecyclerView rvMyworkList;
    @BindView(R.id.atd_layout_mywork)
    LinearLayout layoutMywork;

    /**
     * Task on display. It comes from the intent first, is replaced by the server's copy after each
     * successful fetch, and is null if the intent had none.
     */
    TaskBean miTaskBean;


    /**
     * Plays the teacher's voice evaluation. It is created in initView and released in onDestroy.
     */
    AutioControl autioControl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_task_detail;
    }

    @Override
    protected StudentTaskListPresenter createPresenter() {
        return new StudentTaskListPresenter(this);
    }

    @Override
    protected void initView() {
        autioControl = new AutioControl(this);
        miTaskBean = IntentUtil.getPageStudentTaskDetailBundleData(this);

        // A missing task is reported at once; requestData then also shows the page error on every
        // resume.
        if(miTaskBean==null){
            showError("作业获取失败，请稍后重试");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The task is fetched again every time the screen returns to the foreground.
        showPageLoading();
        requestData();

    }



    private void requestData(){
        if(TextUtils.isEmpty(AppConfig.getToken()) || miTaskBean==null){
            showPageError();
            return;
        }
        Map<String,String> map = new HashMap<>();
        map.put("class_id",miTaskBean.class_id);
        map.put("summary_id",miTaskBean.summary_id);
        map.put("task_id",miTaskBean.id);
        // The request is fixed to page 1 with role_type "0"; only the first returned item is used.
        map.put("page","1");
        map.put("role_type","0");
        mPresenter.onGetData( map);
    }
    @Override
    public void showError(String errorMsg) {
        AppToastUtil.show(errorMsg);

        showPageError(errorMsg);
    }

    @Override
    public void showErrorCode(BaseModel model) {
        super.showErrorCode(model);
        if(model!=null && model.getCode()==115){
            IntentUtil.gotoLoginPage(this,true);//115
        }

        if(model==null) {
            showPageError();
        }else {
            showPageError(model.getMessage());
        }
    }

    @Override
    public void onMusicClick(TaskBean bean) {
        // The floating icon is added only once. Later clicks reuse it and just register the
        // listener again. The popup plays miTaskBean's music, not the bean passed in.
        if (FloatingView.get().getView() == null) {
            FloatingView.get().icon(R.drawable.music_icon_circle_big).add();
        }
        AppApplication.getInstance().getMusicPopup(this).showMusicPopup(miTaskBean.music,miTaskBean.name);
        FloatingView.get().listener(new MagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {
                AppToastUtil.showDebug("我没了");
            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                AppToastUtil.showDebug("点到我了");
                AppApplication.getInstance().getMusicPopup(StudentTaskDetailActivity.this).showPopupWindow(FloatingView.get().getView());
            }
        });
    }
    @Override
    public void onGetStudentTaskListSuccess(BaseModel<CefaModel<TaskBean>> model) {
        // If the response has no items, the bean from the intent stays in place and the page is
        // still built from it.
        if(model.getData()!=null && model.getData().getList()!=null && model.getData().getList().size()>0){
            miTaskBean = model.getData().getList().get(0);

        }
        initPageData();
        showPageComplete();
    }

    /**
     * Rebuilds every view and listener from miTaskBean. It runs after each successful fetch, so it
     * must not depend on earlier state.
     */
    private void initPageData(){
        mlayoutTask.setData(miTaskBean,false);
        mlayoutTask.setListener(this);
        layoutMark.setData(miTaskBean.eva_text,miTaskBean.eva_voice,miTaskBean.eva_time).setListener(() -> {
            // Music playing in the popup is stopped before the evaluation voice is prepared, so
            // only the voice plays.
            if(AppApplication.getInstance()!=null && AppApplication.getInstance().getMusicPopup((Activity) mContext)!=null){
                AppApplication.getInstance().getMusicPopup((Activity) mContext).stop();
                Logger.e("-------=============");
            }
            AppToastUtil.showDebug("播放点评音乐");
            autioControl.onPrepare(miTaskBean.eva_voice);
            autioControl.onStart(0);
        });

        tvMyworkContent.setText(miTaskBean.task_result_introduction);
        tvMyworkSubmitTime.setText(miTaskBean.task_result_submit_time);

        // Images come first, then videos, using type code 1 for each image URL and 2 for each
        // video with its cover. Empty entries in the comma list are skipped, so "a.jpg,,b.jpg"
        // gives two image items.
        List<ImgVideoBean> listImgVideo = new ArrayList<>();
        if(!TextUtils.isEmpty(miTaskBean.task_result_showimages)){
            String[] urls = miTaskBean.task_result_showimages.split(",");
            for (String url : urls) {
                if(!TextUtils.isEmpty(url)){
                    listImgVideo.add(new ImgVideoBean(1,url));
                }
            }
        }
        if(miTaskBean.task_result_video_obj!=null && miTaskBean.task_result_video_obj.size()>0){
            for (TaskMediaBean videoBean : miTaskBean.task_result_video_obj) {
                listImgVideo.add(new ImgVideoBean(2,videoBean.video,videoBean.video_cover));
            }
        }
        // The three-column grid is only set up when there is at least one item; otherwise the list
        // is hidden.
        if(listImgVideo.size()>0){
            // 创建一个网格布局
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            rvMyworkList.setLayoutManager(gridLayoutManager);
            rvMyworkList.setAdapter(new StudentTaskVideosAdapter(this,listImgVideo));
            rvMyworkList.setVisibility(View.VISIBLE);
        }else {
            rvMyworkList.setVisibility(View.GONE);
        }

        // For status 2, the evaluation and the submitted work are shown and the button ends up
        // hidden. For status 1, the work is shown without the evaluation and the button reads
        // "修改". Any other status hides both sections and the button reads "提交作业".
        switch (miTaskBean.status){
            case 2://已打分
                btnSubmit.setVisibility(View.VISIBLE);
                layoutMark.setVisibility(View.VISIBLE);
                layoutMywork.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.GONE);
                break;
            case 1://待评分
                btnSubmit.setText("修改");
                btnSubmit.setVisibility(View.VISIBLE);
                layoutMark.setVisibility(View.GONE);
                layoutMywork.setVisibility(View.VISIBLE);
                break;
            default://0 未提交
                btnSubmit.setText("提交作业");
                btnSubmit.setVisibility(View.VISIBLE);
                layoutMark.setVisibility(View.GONE);
                layoutMywork.setVisibility(View.GONE);
                break;
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches open TaskPublishSubmitActivity with page_type 1. Only status 1
                // also passes the whole task as JSON under task_bean.
                if(miTaskBean.status != 1) {// 只要不是编辑的状态  都提交作业
                    Bundle bundle = new Bundle();
                    bundle.putString("task_id", miTaskBean.id);
                    bundle.putString("task_summary_id", miTaskBean.summary_id);
                    bundle.putInt("page_type", 1);
                    IntentUtil.startActivity(StudentTaskDetailActivity.this, TaskPublishSubmitActivity.class, bundle);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("task_id", miTaskBean.id);
                    bundle.putString("task_summary_id", miTaskBean.summary_id);
                    bundle.putString("task_bean", GsonUtils.toJson(miTaskBean));
                    bundle.putInt("page_type", 1);
                    IntentUtil.startActivity(StudentTaskDetailActivity.this, TaskPublishSubmitActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(autioControl!=null) {
            autioControl.release();
        }
        // The floating view outlives this activity, so its listener, which refers to this
        // activity, is cleared here.
        FloatingView.get().listener(null);
    }
}
