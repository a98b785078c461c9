/*
 * Shows the examiner's class history as a pull-to-refresh list. initView wires the refresh
 * listener and the adapter, then calls requestData, which asks ExaminerClassHistoryPresenter for
 * data only when a login token exists. The presenter answers through getClassHistorySuccess,
 * showError or showErrorCode. These callbacks fill mlistClass, which ClassListAdapter reads, and
 * use mpageNum to decide whether a result fills the whole page or only shows a toast. Each of
 * these paths finishes both the refresh and load-more animations, so the spinner stops whichever
 * way the request ends.
 */
package cz.briterex.examiner;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import cz.briterex.examiner.vp.ExaminerClassHistoryPresenter;
import cz.briterex.http.mvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ExaminerClassHistoryActivity extends CommonActivity<ExaminerClassHistoryPresenter>
        implements IContract.ExaminerClassHistoryView {

    @BindView(R.id.each_recyclerview)
    RecyclerView mrvOrderList;

    @BindView(R.id.each_refreshLayout)
    SmartRefreshLayout mLayoutRefresh;

    private ClassListAdapter mAdapter;
    /**
     * Starts at 1, is reset to 1 by pull-to-refresh and grows by 1 per non-empty success. While it
     * is 1, results and errors replace the whole page; above 1 they only show toasts.
     */
    private int mpageNum = 1;
    /**
     * Backing list for ClassListAdapter. It is changed only in getClassHistorySuccess, and each
     * change is followed by notifyDataSetChanged.
     */
    private List<ExaminerClassBean> mlistClass = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.examiner_activity_classhistory;
    }

    @Override
    protected ExaminerClassHistoryPresenter createPresenter() {
        return new ExaminerClassHistoryPresenter(this);
    }

    @Override
    protected void initView() {
        mLayoutRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting the counter first makes the next success replace the current rows
                // instead of appending to them.
                mpageNum = 1;
                requestData();
            }
        });
        mLayoutRefresh.setOnLoadMoreListener(refreshLayout -> requestData());
        // Load-more is switched off, so the listener above stays inactive unless it is enabled
        // again.
        mLayoutRefresh.setEnableLoadMore(false);

        mrvOrderList.setLayoutManager(new LinearLayoutManager(this));
        if (mAdapter == null) {
            mAdapter = new ClassListAdapter();
        }
        mrvOrderList.setAdapter(mAdapter);

        requestData();
    }

    private void requestData() {
        // Without a token no request is sent. The page shows its error state and both spinners are
        // stopped so a pull-to-refresh does not hang.
        if (TextUtils.isEmpty(AppConfig.getToken())) {
            showPageError();
            mLayoutRefresh.finishRefresh();
            mLayoutRefresh.finishLoadMore();
            return;
        }
        // The history request carries no parameters.
        HashMap<String, String> map = new HashMap<>();
        mPresenter.onGetClassHistory(map);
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
        // A response code of 115 also opens the login page. The normal error display below still
        // runs.
        if (model != null && model.getCode() == 115) {
            IntentUtil.gotoLoginPage(this, true);
        }

        mLayoutRefresh.finishLoadMore();
        mLayoutRefresh.finishRefresh();
        if (mpageNum == 1) {
            showPageError();
        } else {
            ToastUtils.show(R.string.hint_layout_error_request);
        }
    }

    @Override
    public void getClassHistorySuccess(BaseModel<CefaModel<ExaminerClassBean>> model) {
        // Example: the first load returns 3 classes with mpageNum 1, so the list is cleared,
        // filled with 3 rows and mpageNum becomes 2. A refresh resets it to 1, and the next reply
        // replaces those rows. A null or empty list at page 1 shows the empty page; at a later
        // page it only toasts and keeps the rows.
        if (model.getData() != null && model.getData().getList() != null) {
            if (model.getData().getList().size() == 0) {
                if (mpageNum == 1) {
                    showPageEmpty(R.drawable.ic_page_error, R.string.examiner_page_empty_class_history);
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
                showPageEmpty(R.drawable.ic_page_error, R.string.examiner_page_empty_class_history);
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
            return new ClassListViewHolder(getLayoutInflater().inflate(R.layout.examiner_item_classlist, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ClassListViewHolder holder, int position) {
            ExaminerClassBean item = mlistClass.get(position);

            // Name and level share one line separated by a space, the count gets the suffix 人
            // (people), and the date range is start-end joined by a hyphen.
            holder.tvName.setText(item.getName() + " " + item.getLevel());
            holder.tvCount.setText(item.getCur_num() + "人");
            holder.tvTime.setText(item.getStart_date() + "-" + item.getEnd_date());
            holder.tvCompany.setText(item.getCompanyName());
            holder.tvTeacherName.setText(item.getLinkman());
            holder.tvLocation.setText(item.getAddress());
        }

        @Override
        public int getItemCount() {
            return mlistClass.size();
        }
    }

    private class ClassListViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvCount;
        private TextView tvTime;
        private TextView tvCompany;
        private TextView tvTeacherName;
        private TextView tvLocation;
        private TextView tvStudents;
        private TextView tvHomeWork;
        private LinearLayout layoutBottom;

        public ClassListViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.eicl_tv_name);
            tvCount = itemView.findViewById(R.id.eicl_tv_count);
            tvTime = itemView.findViewById(R.id.eicl_tv_classtime);
            tvCompany = itemView.findViewById(R.id.eicl_tv_company);
            tvTeacherName = itemView.findViewById(R.id.eicl_tv_teachername);
            tvLocation = itemView.findViewById(R.id.eicl_tv_location);
        }
    }
}
