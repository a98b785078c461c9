/*
 * Shows the students of one class in a pull-to-refresh list, where the teacher can select students
 * to buy courseware for or remove a student from the class. The class id from the arguments is
 * sent to the presenter when the view is built, on each pull-to-refresh and on each resume. The
 * presenter answers through onGetClassStuListSuccess or the error callbacks, which fill the
 * adapter and switch between the content, empty and error pages. The buy checkbox turns on a
 * selection mode in the adapter, and a second click passes the selected students, class id, level
 * and per-student price to the pay page. Removing a student goes through a confirm dialog that
 * stores the row position and bean, and onClassQuitSuccess then drops that row.
 */
package cz.briterex.teacher;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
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
import cz.briterex.beans.StudentBean;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.teacher.adapter.ClassDetailStuListAdapter;
import cz.briterex.teacher.vp.ClassDetailStuListPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个简单的{@link Fragment}子类。
 * 使用{@link ClassDetailStuListFragment#newInstance}工厂方法
 * 创建此片段的实例。
 */
public class ClassDetailStuListFragment extends CommonLazyFragment<ClassDetailStuListPresenter, ClassDetailActivity> implements IContract.ClassDetailStuListView, ClassDetailStuListAdapter.OnListener {

    // 要传递给fragment的参数类型: Parameter Arg.
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Holds the class id. It is sent as class_id for every list request and passed on to the pay
     * page.
     */
    private String mParam1;
    /**
     * Holds the class level string. This fragment only forwards it to the pay page.
     */
    private String miClassLevel;

    /**
     * Created once: the null check in initView keeps the same adapter, with its data and
     * selection, if the view is built again.
     */
    private ClassDetailStuListAdapter mAdapter;
    SmartRefreshLayout mlayoutRefresh;
    RecyclerView mRecyclerView;
    CheckBox mViewSelectAdd;
    CheckBox mViewBuy;
    TextView mbtnCancel;

    /**
     * Set to true once a quit request is sent and cleared in onClassQuitSuccess, showError or
     * showErrorCode. While it is true, showError leaves the list on screen instead of switching to
     * the error page.
     */
    private boolean isClassQuit = false; //是否是退班
    private StudentBean mClassQuitBean; //退班的学生bean类
    private int mClassQuitPosition; //退班的位置
    private BaseDialog mdialogClassQuit; //退班的提示框


    private List<StudentBean> mlistDatas = new ArrayList<>(); //学生列表
    /**
     * Overwritten by each list response whose data is non-null, even when its list is empty. It
     * stays 0.00 until the first such response arrives.
     */
    private double student_price = 0.00;//报名费用


    public ClassDetailStuListFragment() {
        // 必须要的空构造函数
    }

    /**
     * 使用此工厂方法
     * 创建此片段的新实例。
     *
     * @param param1 Parameter 1. 班级id
     * @param param2 Parameter 2. 班级级别字符串
     * @return 带有参数的fragment实例。
     */
    public static ClassDetailStuListFragment newInstance(String param1, String param2) {
        ClassDetailStuListFragment fragment = new ClassDetailStuListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is made with the empty constructor instead of
        // newInstance; both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            miClassLevel = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classdetailstulist;
    }

    @Override
    protected ClassDetailStuListPresenter createPresenter() {
        return new ClassDetailStuListPresenter(this);
    }

    /**
     * 在此初始化视图控件
     */
    @Override
    protected void initView() {
        mlayoutRefresh = (SmartRefreshLayout) findViewById(R.id.fcdsl_refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.fcdsl_recyclerview);
        mViewSelectAdd = (CheckBox) findViewById(R.id.fcdsl_view_selectall);
        mViewBuy = (CheckBox) findViewById(R.id.fcdsl_view_buy);
        mbtnCancel = (TextView) findViewById(R.id.fcdsl_view_cancel);
        // The whole list arrives in one response, so load-more is off and the load-more listener
        // below only closes the footer.
        mlayoutRefresh.setEnableLoadMore(false);
        mlayoutRefresh.setEnableAutoLoadMore(false);
        mlayoutRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                showTestDatas();
            }
        });
        mlayoutRefresh.setOnLoadMoreListener(refreshLayout -> {
            //上拉加载更多时执行
            mlayoutRefresh.finishLoadMoreWithNoMoreData();
        });

        if (mAdapter == null) {
            mAdapter = new ClassDetailStuListAdapter(getActivity(), 1);
        }
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // The buy checkbox works as a two-step button. The first click checks it, shows cancel and
        // select-all, and turns on row checkboxes. The second click unchecks it and acts as
        // confirm, opening the pay page only if at least one student is selected.
        mViewBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mViewBuy.isChecked()) {
                    mbtnCancel.setVisibility(View.VISIBLE);
                    mViewSelectAdd.setVisibility(View.VISIBLE);
                    mAdapter.setCheckable(true); //打开复选框
                    mViewBuy.setText("确认");
                    mViewBuy.setBackgroundResource(R.drawable.bg_button_orange_rightcorner);
                } else {

                    AppToastUtil.showDebug("购买课件");
                    if (mAdapter.getSelectedItem().size() > 0) { //有勾选的学生
                        //跳转到下单页
                        IntentUtil.gotoPageClassPay(getAttachActivity(), mAdapter.getSelectedItem(), mParam1, miClassLevel, student_price);
                    } else {
                        AppToastUtil.show("请选择学员.");
                    }


                    // After confirm only the background is reset here; the text and selection mode
                    // are reset by the cancel button or by onResume.
                    mViewBuy.setBackgroundResource(R.drawable.bg_button_orange);
                }
            }
        });

        // Puts the view into the same state that onResume sets.
        mbtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.setCheckable(false);
                mViewSelectAdd.setVisibility(View.GONE);
                mbtnCancel.setVisibility(View.GONE);
                mViewBuy.setText("购买课件");
                mViewBuy.setChecked(false);
                mViewBuy.setBackgroundResource(R.drawable.bg_button_orange);
            }
        });

        // The adapter reports individual row changes back through isCheckedAll, which keeps this
        // checkbox in step.
        mViewSelectAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mViewSelectAdd.isChecked()) { //选中则设置全选
                    mAdapter.setCheckedAll(true);
                } else {
                    mAdapter.setCheckedAll(false);
                }
            }
        });

        showTestDatas();
    }

    /**
     * Sends only class_id. The reply comes back through onGetClassStuListSuccess, or through
     * showError or showErrorCode on failure.
     */
    private void showTestDatas() {
        Map<String, String> fparams = new HashMap<>();
        fparams.put("class_id", mParam1);
        ((ClassDetailStuListPresenter) mPresenter).onGetClassList(fparams);
    }

    @Override
    public void onResume() {
        super.onResume();

        //页面切换回来时,重置全选操作
        if (mAdapter != null) {
            mAdapter.setCheckable(false);
            mAdapter.setCheckedAll(false);
        }
        if (mViewSelectAdd != null) {
            mViewSelectAdd.setVisibility(View.GONE);
        }
        if (mbtnCancel != null) {
            mbtnCancel.setVisibility(View.GONE);
        }
        if (mViewBuy != null) {
            mViewBuy.setText("购买课件");
            mViewBuy.setChecked(false);
            mViewBuy.setBackgroundResource(R.drawable.bg_button_orange);
        }

        // Reloads on every resume, so the list reflects changes made while another page was in
        // front.
        showTestDatas();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears every row selection before the fragment goes away.
        if (mAdapter != null) {
            mAdapter.setCheckedAll(false);
        }
    }

    @Override
    public void showError(String errorMsg) {
        super.showError(errorMsg);

        // When the failure came from a quit request, the current list stays visible; only a failed
        // list load switches to the error page.
        if (!isClassQuit) { //没有退班操作
            //显示异常页面
            showPageError();

            if (mlayoutRefresh != null) { //刷新
                mlayoutRefresh.finishLoadMoreWithNoMoreData();
                mlayoutRefresh.finishRefresh();
            }
        }
        // Cleared so the next failure is handled as a list-load failure again.
        isClassQuit = false;
    }

    @Override
    public void showErrorCode(BaseModel model) {
        super.showErrorCode(model);
        // Only clears the flag; the page state is left as it is.
        isClassQuit = false;
    }


    @Override
    public void onGetClassStuListSuccess(BaseModel<CefaModel<StudentBean>> model) {
        // The list is replaced only when the reply has at least one student. With an empty or
        // missing list, mlistDatas and the adapter keep their old rows, and the empty page is
        // shown over them. For example, after 3 students were shown, a reply with 0 students
        // leaves 3 rows in the adapter.
        if (model.getData() != null && model.getData().getList() != null && model.getData().getList().size() > 0) {
            mlistDatas.clear();
            mlistDatas.addAll(model.getData().getList());
            if (mAdapter != null) {
                mAdapter.setData(mlistDatas);
            }
            showPageComplete();
        } else {
            showPageEmpty();
        }

        // The price is read whenever data is present, whether or not the list was empty.
        if (model.getData() != null)
            student_price = model.getData().getStudent_price();

        // Ends the refresh animation in both the empty and non-empty cases.
        if (mlayoutRefresh != null) { //刷新
            mlayoutRefresh.finishLoadMoreWithNoMoreData();
            mlayoutRefresh.finishRefresh();
        }
    }

    @Override
    public void onClassQuitSuccess(BaseModel<Object> model) {
        // The list may have been reloaded since the dialog was confirmed, so the stored position
        // is checked against the current size before the row is removed.
        if (mAdapter.getData() != null && mClassQuitPosition < mAdapter.getData().size()) {
            mAdapter.removeItem(mClassQuitPosition);
        }

        mAdapter.notifyDataSetChanged(); //通知更新数据

        // Both a list emptied by the removal and a missing list lead to the empty page.
        if (mAdapter.getData() != null && mAdapter.getData().size() == 0) { //删除时候,是空数据,报空
            showPageEmpty();
        } else if (mAdapter.getData() == null) {
            showPageEmpty();
        }

        // The reference is cleared so the next removal builds a new dialog.
        if (mdialogClassQuit != null) {
            mdialogClassQuit.dismiss();
            mdialogClassQuit = null;
        }

        isClassQuit = false;
    }

    /**
     * Called by the adapter when row changes make all rows selected or not, so the select-all
     * checkbox matches.
     */
    @Override
    public void isCheckedAll(boolean bChecked) {
        if (mViewSelectAdd != null) {
            mViewSelectAdd.setChecked(bChecked);
        }
    }

    /**
     * Called by the adapter for a row's remove action. Position and bean are stored only on
     * confirm, so cancelling leaves the previous values untouched. The request sends the student's
     * c_user_id, and isClassQuit marks the next error as belonging to this request.
     */
    @Override
    public void classQuit(int position, StudentBean bean) {
        //获取对应的位置和学员bean,进行退班操作
        mdialogClassQuit = new MessageDialog.Builder(getAttachActivity())
                .setGravity(Gravity.CENTER)
                .setAutoDismiss(true)
                .setTitle("提示")
                .setMessage("确定让" + bean.getName() + "退班么？")
                .setCancel("取消")
                .setConfirm("确定")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        mClassQuitBean = bean;
                        mClassQuitPosition = position;

                        Map<String, String> fparams = new HashMap<>();
                        fparams.put("c_user_id", bean.getC_user_id());
                        ((ClassDetailStuListPresenter) mPresenter).onClassQuit(fparams);

                        isClassQuit = true;
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
        if (!mdialogClassQuit.isShowing()) {
            mdialogClassQuit.show();
        }
    }
}
