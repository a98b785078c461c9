/*
 * Shows the students of one class to an examiner, lets them filter the list by name, grade each
 * student and close the class. initView reads the class fields from the intent extras, then asks
 * the presenter for the student list and the class grade statistics. The presenter answers through
 * the IContract.ExaminerStudentListView callbacks below. The list callback fills both the shown
 * list and a full backup; search rebuilds the shown list from that backup. A grade submitted from
 * a row dialog clears the cached statistics and reloads the list. mRequestType records which
 * request is pending, so the shared error callbacks change page state only for list loads.
 */
package cz.briterex.examiner;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import cz.base.BaseDialog;
import cz.lib.util.ImageLoaderUtil;
import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.beans.CefaModel;
import cz.briterex.beans.ClassExamStaticsBean;
import cz.briterex.beans.ExaminerStudentBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.dialogs.DialogClassClose;
import cz.briterex.dialogs.DialogStudentInfo;
import cz.briterex.examiner.vp.ExaminerStudentListPresenter;
import cz.briterex.http.mvp.BaseModel;
import cz.view.helper.RecycleViewDivider;
import cz.view.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity and view for ExaminerStudentListPresenter; the presenter gets this activity in
 * createPresenter and reports back through the success and error callbacks defined here.
 */
public class ExaminerStudentListActivity extends CommonActivity<ExaminerStudentListPresenter> implements IContract.ExaminerStudentListView {

    /**
     * These views are bound from examiner_activity_studentlist through the ButterKnife annotations
     * and are used from initView onward.
     */
    @BindView(R.id.easl_recyclerview) RecyclerView mRecyclerView;
    @BindView(R.id.easl_refreshLayout) SmartRefreshLayout mLayoutRefresh;
    @BindView(R.id.easl_searchview) SearchView mSearchView;
    @BindView(R.id.easl_layout_main) LinearLayout mlayoutMain;
    @BindView(R.id.easl_tv_classcount) TextView mtvClassCount;

    /**
     * Tells the list callback whether a response replaces the lists (1) or is appended (above 1),
     * and tells the error callbacks whether to show a full-page error (1) or only a toast; reset
     * to 1 by pull refresh and by a grade reload, and raised after each non-empty response.
     */
    private int mpageNum = 1;
    private StudentListAdapter mAdapter;

    /**
     * Search only ever shrinks this list to a subset of mlistClassAll; the two are cleared
     * together on page 1 and appended together, so the backup always holds every loaded student.
     */
    private List<ExaminerStudentBean> mlistClass = new ArrayList<>();//当前显示的学生列表
    private List<ExaminerStudentBean> mlistClassAll = new ArrayList<>();//备份使用

    /**
     * Filled from the intent extras in initView and forwarded to the task list screen; without any
     * extras they keep Java defaults, so the strings are null and miClassStatus is 0, not the -1
     * used when only the class_status key is missing.
     */
    private String miClassId;
    private String miClassName;
    private String miClassLevel;
    private String miClassLevelId;
    private int miClassLevelMaxId;
    private int miClassLevelMinId;
    private int miClassStatus;

    /**
     * Grade dialog kept open until onSetStudentAchievementSuccess dismisses it; if the grade
     * request fails nothing closes it, so the examiner can retry.
     */
    private BaseDialog mdialog;
    /**
     * Set back to 1 after every error callback and after the end-class and grade successes, so a
     * later error is treated as a list error unless a new request sets another type.
     */
    private int mRequestType = 1;//当前请求类型：1 学生列表，2 结束班级，3 设置成绩；只有类型1失败时才更新页面状态
    /**
     * Null until the statistics callback arrives, and set back to null after each graded student,
     * so the next close-class tap fetches fresh counts before it shows the dialog.
     */
    private ClassExamStaticsBean mclassExamStatics;
    private boolean isSubmiting = false;
    /**
     * Read and cleared only in the list callback, and only when the response has students.
     */
    private boolean isRefilter = false;//成绩提交后重新载入的列表要再按搜索词筛选

    /**
     * Dismissed in onEndClassListSuccess; on failure it is left open.
     */
    private BaseDialog mDialogClassClose;//等待班级关闭成功之后需要的dialog

    @Override
    protected ExaminerStudentListPresenter createPresenter() {
        return new ExaminerStudentListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.examiner_activity_studentlist;
    }

    @Override
    protected void initView() {
        SharedPreferencesHelper.removeValuesForKey(ExaminerStudentListActivity.this, "levelListData");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            miClassId = bundle.getString("class_id", "");
            miClassName = bundle.getString("class_name", "");
            miClassLevel = bundle.getString("class_level", "");
            miClassLevelId = bundle.getString("class_level_id", "0");
            miClassLevelMaxId = bundle.getInt("class_level_max_id", 0);
            miClassLevelMinId = bundle.getInt("class_level_min_id", 0);
            miClassStatus = bundle.getInt("class_status", -1);
        }
        setTitle(miClassLevel + " " + miClassName);
        // Only statuses 0 and 1 get the close-class action in the title bar; with any other status
        // the right title is blank.
        if (miClassStatus == 1||miClassStatus==0) {
            setRightTitle("结束班级");
        } else {
            setRightTitle("");
        }
        mSearchView.findViewById(cz.lib.R.id.search_plate).setBackground(null);
        mSearchView.findViewById(cz.lib.R.id.submit_area).setBackground(null);
        TextView textView = mSearchView.findViewById(cz.lib.R.id.search_src_text);
        textView.setTextSize(14);
        textView.setTextColor(Color.GRAY);

        //搜索取消
        View delImage = mSearchView.findViewById(cz.lib.R.id.search_close_btn);
        // Replaces SearchView's own close handling, so this listener must do all of it: restore
        // every loaded student from the backup, turn pull refresh back on after the search turned
        // it off, empty the query and drop the keyboard.
        delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppToastUtil.showDebug("close");
                mlistClass.clear();
                mlistClass.addAll(mlistClassAll);
                mAdapter.notifyDataSetChanged();
                mLayoutRefresh.setEnableRefresh(true);
                textView.setText("");
                mSearchView.clearFocus();
                // Making the root layout focusable gives the focus taken from the search field
                // somewhere to go besides another input.
                mlayoutMain.setFocusable(true);
                mlayoutMain.setFocusableInTouchMode(true);
                KeyBoardUtils.hideInputForce(ExaminerStudentListActivity.this);
            }
        });

        //搜索的回调
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                AppToastUtil.showDebug("文字： " + newText);
                mLayoutRefresh.setEnableRefresh(false);

                mlistClass.clear();
                for (ExaminerStudentBean b : mlistClassAll) {
                    if (b.getName().contains(newText)) {
                        mlistClass.add(b);
                    }
                }

                mAdapter.notifyDataSetChanged();

                KeyBoardUtils.hideInputForce(ExaminerStudentListActivity.this);
                mSearchView.clearFocus();
                mlayoutMain.setFocusable(true);
                mlayoutMain.setFocusableInTouchMode(true);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                return false;
            }
        });

        //点击空白处清除搜索框焦点
        mlayoutMain.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mSearchView.clearFocus();
            }
            return false;
        });
        // Same as above for the list, so scrolling or tapping a row also takes focus off the
        // search field.
        mRecyclerView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mSearchView.clearFocus();
            }
            return false;
        });

        //下拉刷新
        mLayoutRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes the list callback replace both lists instead of appending to them.
                mpageNum = 1;
                requestData();
            }
        });
        //上拉加载更多
        mLayoutRefresh.setOnLoadMoreListener(refreshLayout -> {
            // Load-more is switched off just below, so this runs only if it is turned back on; it
            // then requests without resetting mpageNum, so the response is appended, and the
            // footer is closed 100 ms later whatever the result.
            refreshLayout.finishLoadMore(100);
            requestData();
        });
        mLayoutRefresh.setEnableLoadMore(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(ExaminerStudentListActivity.this));
        // Created only if missing, so a second initView call would keep the existing adapter.
        if (mAdapter == null) {
            mAdapter = new StudentListAdapter();
        }
        mRecyclerView.addItemDecoration(new RecycleViewDivider(ExaminerStudentListActivity.this, 0));
        mRecyclerView.setAdapter(mAdapter);
        // The list and statistics requests go out back to back while mRequestType is still 1, so a
        // failing statistics request also runs the list error branch: it stops the refresh, shows
        // the page error and sets the count to 0.
        requestData();

        Map<String, String> params1 = new HashMap<>();
        params1.put("class_id", miClassId);
        mPresenter.onGetClassExamStatics(params1);

    }

    /**
     * Without a token, shows the error page and stops both refresh indicators without calling the
     * presenter; otherwise it sends only class_id, with no page number.
     */
    private void requestData() {
        String sToken = AppConfig.getToken();
        if (TextUtils.isEmpty(sToken)) {
            showPageError();
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMore();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("class_id", miClassId);
        mPresenter.onGetStudentList(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen, including coming back from the task list, so the
        // keyboard stays hidden and the root can take focus.
        KeyBoardUtils.hideInputForce(ExaminerStudentListActivity.this);
        mlayoutMain.setFocusable(true);
        mlayoutMain.setFocusableInTouchMode(true);
    }

    /**
     * Status 2 (set after a successful close) or -1 stops with a toast. Missing statistics are
     * requested and the tap ends there, so the dialog appears on a later tap once they have
     * arrived. Otherwise a dialog with the counts asks for confirmation before the end-class
     * request.
     */
    @SuppressLint({"NonConstantResourceId", "ResourceAsColor"})
    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        AppToastUtil.showDebug("结束班级");

        if (miClassStatus == 2 || miClassStatus == -1) {
            AppToastUtil.show("班级已结束");
            return;
        }

        // Statistics are missing if they have not loaded yet, their request failed, or a grade
        // submission cleared them.
        if (mclassExamStatics == null) {
            Map<String, String> params = new HashMap<>();
            params.put("class_id", miClassId);
            mPresenter.onGetClassExamStatics(params);
            return;
        }

        //弹框
        String mString = "本班共" + mclassExamStatics.getTotal() + "人，共提交" + mclassExamStatics.getExam() + "人成绩。\n优秀" + mclassExamStatics.getExcellent() +
                "人，良好" + mclassExamStatics.getGood() + "人，合格" + mclassExamStatics.getPass() + "人，不合格" + mclassExamStatics.getUnpass() + "人。";
        // Each orange span covers the digits between a label and the 人 that follows them. For
        // example, with a total of 30 and 12 submitted, the text starts 本班共30人，共提交12人成绩, the first
        // span runs from 0 + 3 to 5 and covers 30. indexOf takes the first match, and because 合格
        // comes before 不合格 in the text, its span lands on the right count.
        SpannableString spanStr = new SpannableString(mString);
        // 将人数的颜色改为橙色
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_orange, null)), mString.indexOf("本班共") + 3, mString.indexOf("人，共提交"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 将人数的颜色改为橙色
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_orange, null)), mString.indexOf("提交") + 2, mString.indexOf("人成绩"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 将人数的颜色改为橙色
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_orange, null)), mString.indexOf("优秀") + 2, mString.indexOf("人，良好"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 将人数的颜色改为橙色
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_orange, null)), mString.indexOf("良好") + 2, mString.indexOf("人，合格"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 将人数的颜色改为橙色
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_orange, null)), mString.indexOf("合格") + 2, mString.indexOf("人，不合格"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 将人数的颜色改为橙色
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_orange, null)), mString.indexOf("不合格") + 3, mString.indexOf("人。"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Auto-dismiss is off, so only the handlers below close the dialog, and a confirmed dialog
        // stays open until the class is closed.
        new DialogClassClose.Builder(this)
                .setGravity(Gravity.CENTER)//设置对齐方式
                .setCancelable(true)
                .setContentData(spanStr)//设置弹框的数据
                .setAutoDismiss(false)//设置点击是否自动关闭对话框
                .setListener(new DialogClassClose.OnListener() {
                    @Override
                    public void onCancleClick(BaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirmClick(BaseDialog dialog) {
                        // The dialog is kept so that onEndClassListSuccess can dismiss it;
                        // mRequestType 2 keeps a failed close from touching the list's page state.
                        AppToastUtil.showDebug("结束班级");
                        Map<String, String> params = new HashMap<>();
                        params.put("class_id", miClassId);
                        mPresenter.onEndClassList(params);
                        mRequestType = 2;
                        mDialogClassClose = dialog;
                    }
                })
                .show();
    }

    /**
     * 显示班级总人数
     */
    private void setClassCount(int count) {
        // Example: a count of 25 gives 本班共25人, and the span runs from 0 + 3 to the index of the
        // first 人, 5, which colors 25.
        String mString = "本班共" + count + "人";
        SpannableString spanStr = new SpannableString(mString);
        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_orange, null));
        // 将人数的颜色改为橙色
        spanStr.setSpan(orangeSpan, mString.indexOf("本班共") + 3, mString.indexOf("人"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mtvClassCount.setText(spanStr);
    }

    @Override
    public void showError(String showMessage) {
        // Always shows the message; only for a list request does it also stop the indicators and
        // either swap in the error page (page 1) or add a generic toast (later pages), and then
        // reset the count to 0.
        ToastUtils.show(showMessage);
        if (mRequestType == 1) {
            mLayoutRefresh.finishLoadMore();
            mLayoutRefresh.finishRefresh();
            if (mpageNum == 1) {
                showPageError(showMessage);
            } else {
                ToastUtils.show(R.string.hint_layout_error_request);
            }
            setClassCount(0);
        }
        mRequestType = 1;
    }

    @Override
    public void showErrorCode(BaseModel baseModel) {
        // A code of 115 also opens the login page; the rest matches showError, with a default
        // error page when no model is given.
        super.showErrorCode(baseModel);
        if (baseModel != null) {
            if (baseModel.getCode() == 115) {
                IntentUtil.gotoLoginPage(ExaminerStudentListActivity.this, true);
            }
        }
        if (mRequestType == 1) {
            mLayoutRefresh.finishLoadMore();
            mLayoutRefresh.finishRefresh();
            if (mpageNum == 1) {
                if (baseModel == null) {
                    showPageError();
                } else {
                    showPageError(baseModel.getMessage());
                }
            } else {
                ToastUtils.show(R.string.hint_layout_error_request);
            }
            setClassCount(0);
        }
        mRequestType = 1;
    }

    /**
     * 获得考官端学生列表
     */
    @Override
    public void onGetExaminerStudentListSuccess(BaseModel<CefaModel<ExaminerStudentBean>> result) {
        // Only a non-empty list changes the lists. An empty first page shows the empty-page view,
        // and an empty later page shows the no-more toast. The class count comes from the
        // response's total, not from the loaded size, and is 0 when there is no data.
        if (result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
            if (mpageNum == 1) {
                mlistClass.clear();
                mlistClassAll.clear();
            }
            mlistClass.addAll(result.getData().getList());
            mlistClassAll.addAll(result.getData().getList());
            mAdapter.notifyDataSetChanged();
            // After a grade reload the lists hold every student again; resubmitting the current
            // query runs onQueryTextSubmit, which filters them down again and turns refresh back
            // off.
            if (isRefilter) {
                isRefilter = false;
                mSearchView.setQuery(mSearchView.getQuery(), true);
            }
            showPageComplete();
            // Raised only after students arrive, so an empty or failed response leaves the page
            // number as it was.
            mpageNum++;
        } else {
            if (mpageNum == 1) {
                showPageEmpty(R.drawable.ic_page_error, R.string.examiner_page_empty_student_list);
            } else {
                ToastUtils.show(R.string.srl_footer_nothing);
                showPageComplete();
            }
        }
        setClassCount(result.getData() != null ? result.getData().getTotal() : 0);
        mLayoutRefresh.finishRefresh();
        mLayoutRefresh.finishLoadMore();
    }

    /**
     * 班级成绩统计成功
     */
    @Override
    public void onGetClassExamStaticsSuccess(BaseModel<ClassExamStaticsBean> result) {
        // May store null if the response has no data; onRightClick then asks for the statistics
        // again.
        mclassExamStatics = result.getData();
    }

    /**
     * 班级结束成功
     */
    @Override
    public void onEndClassListSuccess(BaseModel<Object> result) {
        AppToastUtil.show("班级已关闭");
        mRequestType = 1;
        // Status 2 makes later close-class taps stop with the already-ended toast; the right title
        // text is not changed here.
        miClassStatus=2;
        if (mDialogClassClose != null) {
            mDialogClassClose.dismiss();
        }
    }

    /**
     * 设置学生成绩成功
     */
    @Override
    public void onSetStudentAchievementSuccess(BaseModel<Object> result) {
        // A new grade changes the counts, so the cached statistics are dropped and fetched again
        // on the next close-class tap.
        mclassExamStatics = null;
        mRequestType = 1;
        if (mdialog != null) {
            mdialog.dismiss();
        }
        // autoRefresh fires onRefresh, which resets mpageNum to 1 and reloads the whole list,
        // grades included. While a search filter holds refresh off it does nothing, so the list is
        // asked for here and the filter is applied again once it arrives.
        if (mLayoutRefresh.getState() == RefreshState.None && !mLayoutRefresh.autoRefresh()) {
            // Page 1 makes the response replace the filtered list with the full one, and the flag
            // has the list callback submit the current query again on top of it.
            mpageNum = 1;
            isRefilter = true;
            requestData();
        }
    }

    /**
     * Binds the shown list, so whatever search leaves in mlistClass is what appears; callers must
     * notify it after every change to that list.
     */
    private class StudentListAdapter extends RecyclerView.Adapter<ClassListViewHolder> {


        @NonNull
        @Override
        public ClassListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ClassListViewHolder(getLayoutInflater().inflate(R.layout.examiner_item_studentlist, parent, false));
        }

        @SuppressLint({"ResourceType", "ResourceAsColor"})
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onBindViewHolder(@NonNull ClassListViewHolder holder, int position) {
            // Position indexes the shown list, which search may have shortened, not the full
            // backup.
            ExaminerStudentBean bean = mlistClass.get(position);

            holder.tvName.setText(bean.getName());

            if (bean.getAchievement() == 1) {
                holder.tvFraction.setText("优秀");
                holder.tvFraction.setBackgroundColor(Color.parseColor("#e6d23a4c"));
                holder.tvFraction.setVisibility(View.VISIBLE);
                //已阅卷
                holder.tvMark.setBackgroundResource(R.drawable.bg_student_info_gray);
                holder.tvMark.setTextColor(getResources().getColor(R.color.font_gray1));
                holder.tvMark.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.examiner_ic_class_task_mark_end), null, null, null);
            } else if (bean.getAchievement() == 2) {
                holder.tvFraction.setText("良好");
                holder.tvFraction.setBackgroundColor(Color.parseColor("#e6bb9450"));
                holder.tvFraction.setVisibility(View.VISIBLE);
                //已阅卷
                holder.tvMark.setBackgroundResource(R.drawable.bg_student_info_gray);
                holder.tvMark.setTextColor(getResources().getColor(R.color.font_gray1));
                holder.tvMark.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.examiner_ic_class_task_mark_end), null, null, null);
            } else if (bean.getAchievement() == 3) {
                holder.tvFraction.setText("合格");
                holder.tvFraction.setBackgroundColor(Color.parseColor("#e6ec6941"));
                holder.tvFraction.setVisibility(View.VISIBLE);
                //已阅卷
                holder.tvMark.setBackgroundResource(R.drawable.bg_student_info_gray);
                holder.tvMark.setTextColor(getResources().getColor(R.color.font_gray1));
                holder.tvMark.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.examiner_ic_class_task_mark_end), null, null, null);
            } else if (bean.getAchievement() == 4) {
                holder.tvFraction.setText("不合格");
                holder.tvFraction.setBackgroundColor(Color.parseColor("#e6535353"));
                holder.tvFraction.setVisibility(View.VISIBLE);
                //已阅卷
                holder.tvMark.setBackgroundResource(R.drawable.bg_student_info_gray);
                holder.tvMark.setTextColor(getResources().getColor(R.color.font_gray1));
                holder.tvMark.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.examiner_ic_class_task_mark_end), null, null, null);
            } else if (bean.getAchievement() == 0) {
                holder.tvFraction.setText("暂无成绩");
                holder.tvFraction.setBackgroundColor(Color.parseColor("#e6a67839"));
                holder.tvFraction.setVisibility(View.VISIBLE);
                //未阅卷
                holder.tvMark.setBackgroundResource(R.drawable.bg_student_info_yellow);
                holder.tvMark.setTextColor(getResources().getColor(R.color.font_yellow));
                holder.tvMark.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.examiner_ic_class_task_mark), null, null, null);
            } else {
                holder.tvFraction.setText("");
                holder.tvFraction.setVisibility(View.GONE);
                //未阅卷
                holder.tvMark.setBackgroundResource(R.drawable.bg_student_info_yellow);
                holder.tvMark.setTextColor(getResources().getColor(R.color.font_yellow));
                holder.tvMark.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.examiner_ic_class_task_mark), null, null, null);
            }
            ImageLoaderUtil.setImage(ExaminerStudentListActivity.this, holder.ivAvater, bean.getAvater());
            holder.tvBirthday.setText("出生日期：" + bean.getBirthday());
            holder.tvCompany.setText("工作单位：" + bean.getWork_unit());
            holder.tvEducation.setText("学历：" + bean.getEducation());
            holder.tvMajor.setText("所学专业：" + bean.getSpecialty());
            holder.tvSchool.setText("毕业院校：" + bean.getSchool());
            holder.ivSex.setImageResource(bean.getSex() == 0 ? R.drawable.examiner_ic_nv : R.drawable.examiner_ic_nan);
            // Listeners are set again on every bind, so a recycled row always acts on the student
            // it shows now. The task list gets the student id as a string, plus the class level
            // fields and page title from this screen's extras.
            holder.tvHomework.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("c_user_id", "" + bean.getC_user_id());
                    bundle.putInt("status", bean.getStatus());

                    bundle.putString("class_level_id", miClassLevelId);
                    bundle.putInt("class_level_min_id", miClassLevelMinId);
                    bundle.putInt("class_level_max_id", miClassLevelMaxId);
                    bundle.putString("stutasklist_pagetitle", miClassLevel + " " + miClassName);

                    IntentUtil.startActivity(ExaminerStudentListActivity.this, ExaminerStudentTaskListActivity.class, bundle);
                }
            });
            //阅卷
            holder.tvMark.setOnClickListener(v -> {
                new DialogStudentInfo.Builder(ExaminerStudentListActivity.this)
                        .setGravity(Gravity.BOTTOM)//设置对齐方式
                        .setCancelable(true)
                        .setAutoDismiss(false)//设置点击是否自动关闭对话框
                        .setStudentInfoData(bean, miClassStatus)
                        .setListener(new DialogStudentInfo.OnListener() {
                            @Override
                            public void onCloseClick(BaseDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onSubmitClick(BaseDialog dialog, String opinions, RadioGroup rg) {
                                String achievement = "0";
                                if (rg.getCheckedRadioButtonId() == R.id.dsi_rb_fraction1) {
                                    AppToastUtil.showDebug("优秀");
                                    achievement = "1";
                                } else if (rg.getCheckedRadioButtonId() == R.id.dsi_rb_fraction2) {
                                    achievement = "2";
                                } else if (rg.getCheckedRadioButtonId() == R.id.dsi_rb_fraction3) {
                                    achievement = "3";
                                } else if (rg.getCheckedRadioButtonId() == R.id.dsi_rb_fraction4) {
                                    achievement = "4";
                                } else if (rg.getCheckedRadioButtonId() == R.id.dsi_rb_fraction5) {
                                    achievement = "0";
                                }
                                Map<String, String> params = new HashMap<>();
                                params.put("c_user_id", bean.getC_user_id());
                                params.put("achievement", achievement);
                                params.put("opinions", opinions);
                                mPresenter.onSetStudentAchievement(params);
                                // The dialog is kept for dismissal on success, and type 3 stops a
                                // failed grade request from replacing the list with an error page.
                                isSubmiting = true;
                                mdialog = dialog;
                                mRequestType = 3;
                            }
                        })
                        .show();
            });
            // Shows the raw status number of the student.
            holder.tvStatus.setText("状态status："+bean.getStatus());
      }

        @Override
        public int getItemCount() {
            // Counts the shown list, so a search with no matches gives an empty list without the
            // empty-page view.
            return mlistClass.size();
        }
    }

    /**
     * Looks up each row's child views once per inflated row, so binding does not search the view
     * tree again.
     */
    private class ClassListViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAvater;
        private TextView tvName;
        ImageView ivSex;
        private TextView tvFraction;
        private TextView tvSchool;
        private TextView tvBirthday;
        private TextView tvEducation;
        private TextView tvMajor;
        private TextView tvCompany;
        private TextView tvHomework;
        private TextView tvMark;
        private TextView tvStatus;

        public ClassListViewHolder(View view) {
            super(view);
            ivAvater = view.findViewById(R.id.eisl_iv_avater);
            tvName = view.findViewById(R.id.eisl_tv_name);
            tvFraction = view.findViewById(R.id.eisl_tv_fraction);
            tvSchool = view.findViewById(R.id.eisl_tv_school);
            tvBirthday = view.findViewById(R.id.eisl_tv_birsday);
            tvEducation = view.findViewById(R.id.eisl_tv_education);
            tvMajor = view.findViewById(R.id.eisl_tv_major);
            tvCompany = view.findViewById(R.id.eisl_tv_company);
            tvHomework = view.findViewById(R.id.eisl_tv_homework);
            tvMark = view.findViewById(R.id.eisl_tv_mark);
            ivSex = view.findViewById(R.id.eisl_iv_sex);
            tvStatus = view.findViewById(R.id.eisl_tv_status);
        }
    }
}
