/*
 * Lists the classes for one term, given by the term_id extra, and opens a class's student list
 * when a row is tapped. initView reads the extra, wires pull-to-refresh and the adapter, and calls
 * requestData. requestData sends term_id through ExaminerClassListPresenter only when a login
 * token exists. The presenter replies through onGetExaminerClassListSuccess, showError or
 * showErrorCode, which fill mlistClass for ClassListAdapter and use mpageNum to choose between
 * whole-page states and toasts. Rows are styled by class status, and only rows whose status is not
 * 2 start ExaminerStudentListActivity.
 */
package cz.briterex.examiner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import cz.briterex.base.common.CommonActivity;
import cz.briterex.beans.CefaModel;
import cz.briterex.beans.ExaminerClassBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.examiner.vp.ExaminerClassListPresenter;
import cz.briterex.http.mvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExaminerClassListActivity extends CommonActivity<ExaminerClassListPresenter>
        implements IContract.ExaminerClassListView {

    @BindView(R.id.eacl_recyclerview)
    RecyclerView mrvOrderList;
    @BindView(R.id.eacl_refreshLayout)
    SmartRefreshLayout mLayoutRefresh;

    private ClassListAdapter mAdapter;
    /**
     * Taken from the term_id extra, defaulting to an empty string. If the activity starts with no
     * extras at all, it stays null and goes into the request map as null.
     */
    private String miTermId;
    /**
     * Starts at 1, is reset to 1 by pull-to-refresh and grows by 1 per non-empty success. While it
     * is 1, results and errors replace the whole page; above 1 they only toast.
     */
    private int mpageNum = 1;
    /**
     * Read by ClassListAdapter and changed only in onGetExaminerClassListSuccess, each time
     * followed by notifyDataSetChanged.
     */
    private List<ExaminerClassBean> mlistClass = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.examiner_activity_classlist;
    }

    @Override
    protected ExaminerClassListPresenter createPresenter() {
        return new ExaminerClassListPresenter(this);
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            miTermId = bundle.getString("term_id", "");
        }

        mLayoutRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset first so the next success clears and replaces the list rather than
                // appending.
                mpageNum = 1;
                requestData();
            }
        });
        mLayoutRefresh.setOnLoadMoreListener(refreshLayout -> requestData());
        // Load-more is off, so the listener above stays inactive unless it is enabled again.
        mLayoutRefresh.setEnableLoadMore(false);

        mrvOrderList.setLayoutManager(new LinearLayoutManager(this));
        if (mAdapter == null) {
            mAdapter = new ClassListAdapter();
        }
        mrvOrderList.setAdapter(mAdapter);

        requestData();
    }

    private void requestData() {
        // No token means no request: show the error page and stop both spinners so a
        // pull-to-refresh does not keep running.
        if (TextUtils.isEmpty(AppConfig.getToken())) {
            showPageError();
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMore();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("term_id", miTermId);
        mPresenter.onGetExaminerClassList(map);
    }

    @Override
    public void showError(String errorMsg) {
        mLayoutRefresh.finishLoadMore();
        mLayoutRefresh.finishRefresh();
        if (mpageNum == 1) {
            showPageError(errorMsg);
        } else {
            ToastUtils.show(R.string.hint_layout_error_request);
        }
    }

    @Override
    public void showErrorCode(BaseModel model) {
        super.showErrorCode(model);
        // Code 115 also opens the login page. The error display below still runs.
        if (model != null && model.getCode() == 115) {
            IntentUtil.gotoLoginPage(this, true);
        }

        mLayoutRefresh.finishLoadMore();
        mLayoutRefresh.finishRefresh();
        if (mpageNum == 1) {
            // A first-page failure shows the server's message when a model is present, and the
            // default error page when the model is null.
            if (model == null) {
                showPageError();
            } else {
                showPageError(model.getMessage());
            }
        } else {
            ToastUtils.show(R.string.hint_layout_error_request);
        }
    }

    @Override
    public void onGetExaminerClassListSuccess(BaseModel<CefaModel<ExaminerClassBean>> model) {
        // Example: opening the screen gives mpageNum 1. A reply with 5 classes clears the list,
        // adds 5 rows and sets mpageNum to 2. Pulling to refresh resets it to 1, so the next reply
        // replaces those rows. A null or empty list at page 1 shows the empty-page image and text;
        // at a later page it toasts and keeps the rows.
        if (model.getData() != null && model.getData().getList() != null) {
            if (model.getData().getList().size() == 0) {
                if (mpageNum == 1) {
                    showPageEmpty(R.drawable.ic_page_error, R.string.examiner_page_empty_class_list);
                } else {
                    ToastUtils.show(R.string.srl_footer_nothing);
                    showPageComplete();
                }
            } else {
                if (mpageNum == 1) {
                    mlistClass.clear();
                }
                mlistClass.addAll(model.getData().getList());
                mAdapter.notifyDataSetChanged();
                showPageComplete();
                mpageNum++;
            }
        } else {
            if (mpageNum == 1) {
                showPageEmpty(R.drawable.ic_page_error, R.string.examiner_page_empty_class_list);
            } else {
                ToastUtils.show(R.string.srl_footer_nothing);
                showPageComplete();
            }
        }
        mLayoutRefresh.finishRefresh();
        mLayoutRefresh.finishLoadMore();
    }

    private class ClassListAdapter extends RecyclerView.Adapter<ClassListViewHolder> {

        @NonNull
        @Override
        public ClassListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ClassListViewHolder(getLayoutInflater().inflate(R.layout.examiner_item_classlist
                    , parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ClassListViewHolder holder, int position) {
            ExaminerClassBean item = mlistClass.get(position);
            holder.tvLevel.setText(item.getLevel());
            holder.tvName.setText(item.getName());
            holder.tvCount.setText("班级人数：" + item.getCur_num() + "人");
            // The dates are joined with 至 (to) and put into the lesson-time format string. Company
            // has its own format string, and the other lines use fixed label prefixes.
            holder.tvTime.setText(String.format(getString(R.string.teachertrain_item_lessontime), item.getStart_date() + " 至 " + item.getEnd_date()));
            holder.tvCompany.setText(String.format(getString(R.string.teachertrain_item_company), item.getCompanyName()));
            // Contact shows as name(phone). A null name or phone prints as the text null through
            // string concatenation.
            holder.tvTeacherName.setText("联系人：" + item.getLinkman() + "(" + item.getLinkphone() + ")");
            holder.tvLocation.setText("地址：" + item.getAddress());
            holder.tvDanceName.setText("类目：" + item.dance_name);

            // Status 2 gets the end backgrounds and the studied icon, and its click does nothing.
            // Any other status gets the ongoing look.
            if (item.getStatus() == 2) {
                holder.tvLevel.setBackgroundResource(R.drawable.layout_class_level_bg_end_round);
                holder.layoutMain.setBackgroundResource(R.drawable.layout_class_bg_end);
                holder.viewStatus.setImageResource(R.drawable.ic_studyed);
            } else {
                holder.tvLevel.setBackgroundResource(R.drawable.layout_class_level_bg_round);
                holder.layoutMain.setBackgroundResource(R.drawable.layout_class_bg);
                holder.viewStatus.setImageResource(R.drawable.ic_studying);
            }

            // The listener is set again on every bind, so a recycled row opens the class it
            // currently shows.
            holder.itemView.setOnClickListener(v -> {
                if (item.getStatus() != 2) {
                    Bundle bundle = new Bundle();
                    // Adding an empty string turns id, name and level into strings, with null
                    // becoming the text null. The level ids and status are passed as ints.
                    bundle.putString("class_id", item.getId() + "");
                    bundle.putString("class_name", item.getName() + "");
                    bundle.putString("class_level", item.getLevel() + "");
                    bundle.putInt("class_level_max_id", item.max_level);
                    bundle.putInt("class_level_min_id", item.min_level);
                    bundle.putInt("class_status", item.getStatus());
                    IntentUtil.startActivity(ExaminerClassListActivity.this,
                            ExaminerStudentListActivity.class, bundle);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mlistClass.size();
        }
    }

    private class ClassListViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layoutMain;// 布局
        private ImageView viewStatus;// 教学状态
        private TextView tvLevel;// 所属等级
        private TextView tvName;// 专业名
        private TextView tvCount;//班级人数
        private TextView tvTime;//上课时间
        private TextView tvCompany;//所属公司
        private TextView tvTeacherName;//联系人
        private TextView tvLocation;//地址
        private TextView tvDanceName;//类目

        public ClassListViewHolder(@NonNull View itemView) {
            super(itemView);
            viewStatus = itemView.findViewById(R.id.eicl_view_status);
            layoutMain = itemView.findViewById(R.id.eicl_layout_main);
            tvLevel = itemView.findViewById(R.id.eicl_view_level);
            tvName = itemView.findViewById(R.id.eicl_tv_name);
            tvCount = itemView.findViewById(R.id.eicl_tv_count);
            tvTime = itemView.findViewById(R.id.eicl_tv_classtime);
            tvCompany = itemView.findViewById(R.id.eicl_tv_company);
            tvTeacherName = itemView.findViewById(R.id.eicl_tv_teachername);
            tvLocation = itemView.findViewById(R.id.eicl_tv_location);
            tvDanceName = itemView.findViewById(R.id.eicl_tv_dancename);
        }
    }
}
