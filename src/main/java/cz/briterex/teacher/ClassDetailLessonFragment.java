/*
 * Shows the lessons scheduled for one class in a pull-to-refresh list, and lets the user add a
 * lesson, change a lesson's course or date, write its reflection, or delete it, each through a
 * dialog that submits through the presenter. A load requests the class's summaries, and also the
 * full lesson catalogue while the local copy is empty. The catalogue is flattened into parent
 * entries followed by their child lessons and handed to the add and edit dialogs. The fields
 * requestType, updateLessonPosition, mUpdateClassSummaryBean and mPendingEdit carry each action
 * from its submit handler to the matching success callback or to showError.
 */
package cz.briterex.teacher;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import cz.base.BaseDialog;
import cz.lib.view.MessageDialog;
import cz.briterex.base.common.CommonLazyFragment;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.beans.CefaModel;
import cz.briterex.beans.ClassLessonBean;
import cz.briterex.beans.ClassLessonParentBean;
import cz.briterex.beans.ClassSummaryBean;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.dialogs.DialogClassSummary;
import cz.briterex.dialogs.DialogLessonAdd;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.teacher.adapter.ClassDetailLessonAdapter;
import cz.briterex.teacher.vp.ClassDetailLessonPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班级-课节信息
 */
public class ClassDetailLessonFragment extends CommonLazyFragment<ClassDetailLessonPresenter, ClassDetailActivity> implements IContract.ClassDetailLessonView
        , ClassDetailLessonAdapter.lessonItemListenter {


    /**
     * Key under which newInstance stores the class id and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * The dialogs are kept in fields so that the success callbacks can dismiss them after the
     * request completes.
     */
    private BaseDialog mdialogLessonAdd;
    private BaseDialog mdialogLessonUpdate;
    private BaseDialog mdialogClassSummary;
    private BaseDialog dialogDelLesson;
    /**
     * The summary row being edited or deleted. The item callbacks set it, the submit handlers and
     * success callbacks read it, and a successful delete clears it.
     */
    private ClassSummaryBean mUpdateClassSummaryBean;
    /**
     * A deferred edit built on submit. Only onEditSummarySuccess runs and clears it. If the
     * request fails, nothing runs it, and the next submit replaces it.
     */
    private Runnable mPendingEdit;

    /**
     * Adapter position captured together with mUpdateClassSummaryBean. The edit and delete success
     * callbacks use it to update or remove that row.
     */
    private int updateLessonPosition;
    /**
     * showError reads requestType to choose between the error page (default load) and a toast (any
     * user action). Each action sets its type before calling the presenter; the success callbacks
     * and pull-to-refresh set it back to REQUEST_TYPE_DEFAULT.
     */
    private final static int REQUEST_TYPE_DEFAULT = 0;              //默认加载 请求类型
    private final static int REQUEST_TYPE_CLASS_CLOSE = 1;          //班级-停课/去除停课状态
    private final static int REQUEST_TYPE_CLASS_DEL = 2;            //班级-删除班级
    private final static int REQUEST_TYPE_CLASS_EDIT = 3;           //班级-编辑班级
    private final static int REQUEST_TYPE_LESSON_ADD = 4;           //课节-添加课节
    private final static int REQUEST_TYPE_LESSON_EDIT = 5;          //课节-编辑课节
    private final static int REQUEST_TYPE_LESSON_DEL = 6;          //课节-删除课节
    private int requestType = REQUEST_TYPE_DEFAULT;

    /**
     * Stays null when no arguments were set. In that case every request map carries a null
     * class_id value.
     */
    private String miClassId;                                       //班级id
    /**
     * Cleared and refilled only on a non-empty summary response, and then passed to the adapter.
     */
    private List<ClassSummaryBean> mlistSummary                     //课节-总集
            = new ArrayList<ClassSummaryBean>();
    /**
     * Flattened catalogue in which each parent entry is followed by its lessons. It is fetched
     * only while empty, so after the first non-empty response a refresh does not reload it.
     */
    private List<ClassLessonBean> mlistLessonAll                    //课节-总列表
            = new ArrayList<ClassLessonBean>();
    private ClassDetailLessonAdapter mAdapter;
    RecyclerView mRecyclerView;
    TextView mbtnLessonAdd;
    SmartRefreshLayout mlayoutRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classdetaillesson;
    }

    /**
     * param1 is the class id used by every request this fragment sends.
     */
    public static ClassDetailLessonFragment newInstance(String param1) {
        ClassDetailLessonFragment fragment = new ClassDetailLessonFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            miClassId = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    protected ClassDetailLessonPresenter createPresenter() {
        return new ClassDetailLessonPresenter(this);
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.fci_recyclerview);
        mbtnLessonAdd = findViewById(R.id.fci_btn_add);

        mlayoutRefresh = findViewById(R.id.fci_refreshLayout);        //初始化刷新控件
        // Loading more is disabled. The load-more listener below only closes with no-more-data.
        mlayoutRefresh.setEnableLoadMore(false);
        mlayoutRefresh.setEnableAutoLoadMore(false);
        mlayoutRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset first, so that a failed refresh shows the error page instead of a toast.
                requestType = REQUEST_TYPE_DEFAULT;
                showTestDatas();
            }
        });
        mlayoutRefresh.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMoreWithNoMoreData();
        });

        showTestDatas();

        // The existing adapter is reused when the view is built again, so only the first initView
        // creates one.
        if (mAdapter == null) {
            mAdapter = new ClassDetailLessonAdapter(getActivity());
        }

        mAdapter.setLessonItemListenter(this);
        mRecyclerView.setAdapter(mAdapter);
        //添加课节
        mbtnLessonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppToastUtil.showDebug("添加课节");
                // With auto-dismiss off, the dialog stays open after submit.
                // onCreateSummarySuccess closes it; on failure showError toasts and the dialog
                // remains open for another try.
                mdialogLessonAdd = new DialogLessonAdd.Builder(getAttachActivity())
                        .setAutoDismiss(false)//设置点击按钮后不关闭对话框
                        .setGravity(Gravity.BOTTOM)
                        .setDatas(getAttachActivity(), mlistLessonAll)  //全部课节列表
                        .setListener(new DialogLessonAdd.OnListener() {
                            @Override
                            public void onSubmitClick(BaseDialog dialog, ClassLessonBean bean, String classDate) {
                                //提交数据上传后台
                                requestType = REQUEST_TYPE_LESSON_ADD;
                                // The new summary is identified by the class, the chosen lesson's
                                // id as table_id, and the picked date.
                                Map<String, String> mapData = new HashMap<>();
                                mapData.put("class_id", miClassId);
                                mapData.put("table_id", bean.getId());
                                mapData.put("class_date", classDate);
                                mPresenter.onCreateSummary(mapData);
                            }
                        })
                        .show();
                // The builder chain already called show(). This calls it again only if the dialog
                // is not showing.
                if (!mdialogLessonAdd.isShowing()) {
                    mdialogLessonAdd.show();
                }
            }
        });
    }

    /**
     * Performs the real load, despite its name. scrollToTop has an empty body, so the call at the
     * end has no effect.
     */
    private void showTestDatas() {

        Map<String, String> mapData = new HashMap<>();
        mapData.put("class_id", miClassId);
        // role_type is sent as the fixed value "1" on every summary load.
        mapData.put("role_type", "1");
        mPresenter.onGetData(mapData);

        //获取课程信息总集
        if (mlistLessonAll.size() == 0) {
            Map<String, String> mapLines = new HashMap<>();
            mapLines.put("class_id", miClassId);
            mPresenter.onGetLessonAllData(mapLines);
        }

        scrollToTop();
    }

    @Override
    public void showError(String msg) {
        // The base handling runs first, then requestType decides between the error page and a
        // toast.
        super.showError(msg);

        //默认加载请求失败，显示加载失败页面
        if (requestType == REQUEST_TYPE_DEFAULT) {
            showPageError();
            // Both finish calls stop the refresh indicator, so a failed default load does not
            // leave it spinning.
            mlayoutRefresh.finishLoadMoreWithNoMoreData();
            mlayoutRefresh.finishRefresh();
        } else {
            //非加载操作，显示toast提示
            AppToastUtil.show(msg);
        }
    }

    /**
     * 获取全部课节成功回调
     */
    @Override
    public void onGetClassLessonSuccess(BaseModel<CefaModel<ClassLessonParentBean>> model) {
        mlayoutRefresh.finishLoadMoreWithNoMoreData();
        mlayoutRefresh.finishRefresh();

        // A missing or empty list leaves the previous catalogue as it was. The refresh state was
        // already finished above.
        if (model.getData() != null && model.getData().getList() != null
                && model.getData().getList().size() > 0) {

            mlistLessonAll.clear();
            for (ClassLessonParentBean itemParent : model.getData().getList()) {
                //添加父信息
                mlistLessonAll.add(new ClassLessonBean(
                        1,
                        itemParent.getIssue_name(),
                        itemParent.getIssue_id()));
                //添加所有子信息
                for (ClassLessonBean itemLesson : itemParent.getList()) {
                    // Each child gets its parent's issue name, which an edit later copies into the
                    // summary bean through getIssue_name.
                    itemLesson.setIssue_name(itemParent.getIssue_name());    //批量设置父标题
                    mlistLessonAll.add(itemLesson);
                }
            }

            scrollToTop();
        }
    }

    /**
     * 获取已选课程信息总集成功回调
     */
    @Override
    public void onGetSummaryListSuccess(BaseModel<CefaModel<ClassSummaryBean>> model) {
        // An empty response shows the empty page but does not clear mlistSummary or the adapter's
        // data.
        if (model.getData() != null && model.getData().getList() != null
                && model.getData().getList().size() > 0) {

            mlistSummary.clear();
            mlistSummary.addAll(model.getData().getList());
            mAdapter.setData(mlistSummary);
            scrollToTop();
            showPageComplete();
        } else {
            showPageEmpty();
        }

        // The refresh is finished in both branches.
        mlayoutRefresh.finishRefresh();
        mlayoutRefresh.finishLoadMore();
    }

    /**
     * 添加课程总结成功回调
     */
    @Override
    public void onCreateSummarySuccess(BaseModel<ClassSummaryBean> model) {
        if(mdialogLessonAdd!=null){
            mdialogLessonAdd.dismiss();
        }
        // The list is reloaded instead of inserting a row, so the new entry appears as the server
        // returns it.
        showTestDatas();
        requestType = REQUEST_TYPE_DEFAULT;
    }

    /**
     * 编辑课程总结成功回调
     */
    @Override
    public void onEditSummarySuccess(BaseModel<ClassSummaryBean> model) {
        // Either edit dialog may have sent the request, so each one is dismissed if present.
        if(mdialogLessonUpdate!=null){
            mdialogLessonUpdate.dismiss();
        }

        if (mdialogClassSummary != null) {
            mdialogClassSummary.dismiss();
        }

        // The edit stored by the submit handler is applied to the bean now, and the same object is
        // written back at its row without reloading the list.
        if (mPendingEdit != null) {
            mPendingEdit.run();
            mPendingEdit = null;
        }
        // Re-sets the held bean, now carrying the new values, at its stored position.
        mAdapter.setItem(updateLessonPosition, mUpdateClassSummaryBean);
        requestType = REQUEST_TYPE_DEFAULT;
    }

    /**
     * 删除课程总结成功回调
     */
    @Override
    public void onDelSummarySuccess(BaseModel<ClassSummaryBean> model) {
        AppToastUtil.show("课节已删除");
        if (dialogDelLesson != null) {
            dialogDelLesson.dismiss();
        }

        // The bounds check prevents removing an index past the end if the list has changed since
        // the dialog opened.
        if (mAdapter.getData() != null && mAdapter.getData().size() > updateLessonPosition) {
            mAdapter.removeItem(updateLessonPosition);
            mUpdateClassSummaryBean = null;
            mAdapter.notifyDataSetChanged();
        }

        // After removing the last row, or when the adapter has no data, the empty page is shown.
        if((mAdapter.getData()!=null && mAdapter.getData().size()==0) || mAdapter.getData()==null){
            mAdapter.clearData();
            showPageEmpty();
        }
        requestType = REQUEST_TYPE_DEFAULT;
    }

    private void scrollToTop() {
    }

    @Override
    public void delLessonItem(int position, ClassSummaryBean item) {
        // The message joins the course name and the lesson name of the row to be deleted.
        dialogDelLesson = new MessageDialog.Builder(getAttachActivity())
                .setTitle("提示")
                .setMessage("确定删除“" + item.getIssue_name()
                        + item.getIssue_table_name() + "”么？")
                .setCancel("取消")
                .setConfirm("确定")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // The target is stored only on confirm, so cancelling leaves the previous
                        // target untouched.
                        requestType = REQUEST_TYPE_LESSON_DEL;
                        updateLessonPosition = position;
                        mUpdateClassSummaryBean = item;
                        Map<String, String> mapData = new HashMap<>();
                        mapData.put("summary_id", mUpdateClassSummaryBean.getId());
                        mPresenter.onDelSummary(mapData);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void updateLessonItem(int position, ClassSummaryBean item) {
        // Stored when the dialog opens, so the submit handler and onEditSummarySuccess both act on
        // this row.
        this.updateLessonPosition = position;
        this.mUpdateClassSummaryBean = item;

        mdialogLessonUpdate = new DialogLessonAdd.Builder(getAttachActivity())
                .setAutoDismiss(false)    //设置点击按钮后不关闭对话框
                .setGravity(Gravity.BOTTOM)
                .setDatas(getAttachActivity(), mlistLessonAll, item)
                .setListener(new DialogLessonAdd.OnListener() {
                    @Override
                    public void onSubmitClick(BaseDialog dialog, ClassLessonBean classLessonBean, String classDate) {
                        //提交数据上传后台
                        requestType = REQUEST_TYPE_LESSON_EDIT;
                        // The change to the held bean is stored and applied in onEditSummarySuccess,
                        // which then shows the new values. It is the same object the adapter holds
                        // at that position.
                        final ClassSummaryBean editBean = mUpdateClassSummaryBean;
                        // editBean is captured as a local, so the lambda updates this bean even if
                        // another row's dialog replaces mUpdateClassSummaryBean before success.
                        mPendingEdit = () -> {
                            // The picked date is written to both pack_time and class_date.
                            editBean.setPack_time(classDate);                   //打卡时间
                            editBean.setIssue_name(classLessonBean.getIssue_name());    //课程名字
                            editBean.setIssue_table_name(classLessonBean.getName());    //课节名字
                            editBean.setIssue_id(classLessonBean.getIssue_id());        //课程id
                            editBean.setIssue_table_id(classLessonBean.getId());        //课节id
                            editBean.setNumber(classLessonBean.getNumber());            //课节编号
                            editBean.setClass_date(classDate);          //课节日期时间
                        };
                        Map<String, String> mapData = new HashMap<>();
                        mapData.put("class_id", miClassId);
                        // table_id is the newly chosen lesson's id, not the one the summary held
                        // before.
                        mapData.put("table_id", classLessonBean.getId());
                        mapData.put("summary_id", mUpdateClassSummaryBean.getId());
                        mapData.put("class_date", classDate);
                        mPresenter.onEditSummary(mapData);
                    }
                })
                .show();
        if (!mdialogLessonUpdate.isShowing()) {
            mdialogLessonUpdate.show();
        }
    }

    @Override
    public void updateLessonSummary(int position, ClassSummaryBean item) {
        this.updateLessonPosition = position;
        this.mUpdateClassSummaryBean = item;

        mdialogClassSummary = new DialogClassSummary.Builder(getAttachActivity())
                .setAutoDismiss(false)//设置点击按钮后不关闭对话框
                .setGravity(Gravity.BOTTOM)
                .setDatas(getAttachActivity(), item)
                .setListener(new DialogClassSummary.OnListener() {
                    @Override
                    public void onSubmitClick(BaseDialog dialog, String summaryContent) {
                        //提交数据上传后台
                        requestType = REQUEST_TYPE_LESSON_EDIT;
                        // The bean is captured here as well, so the reflection lands on the row
                        // whose dialog submitted it.
                        final ClassSummaryBean summaryBean = mUpdateClassSummaryBean;
                        mPendingEdit = () -> summaryBean.setReflection(summaryContent);
                        Map<String, String> mapData = new HashMap<>();

                        mapData.put("class_id", miClassId);
                        // Only the reflection changes. The lesson id and date are sent again
                        // unchanged from the held bean.
                        mapData.put("table_id", mUpdateClassSummaryBean.getTable_id());
                        mapData.put("summary_id", mUpdateClassSummaryBean.getId());
                        mapData.put("class_date", mUpdateClassSummaryBean.getClass_date());
                        mapData.put("reflection", summaryContent);
                        mPresenter.onEditSummary(mapData);
                    }
                })
                .show();
        if (!mdialogClassSummary.isShowing()) {
            mdialogClassSummary.show();
        }
    }

}
