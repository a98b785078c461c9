/*
 * Shows a refreshable list of one company's classes and opens the join screen for a tapped class.
 * The company id comes from the arguments set by newInstance. requestData sends it to the
 * presenter, which answers through onGetCompanyClassSuccess, showError or showErrorCode. The
 * success callback replaces or extends the shared list mlistVideoList depending on mpageNum, then
 * notifies the inner adapter, which binds rows straight from that same list. Tapping a row starts
 * TeacherJoinActivity with that row's class id.
 */
package cz.briterex.cefa.company;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import cz.briterex.base.common.CommonLazyFragment;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.beans.CompanyClassBean;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.CompanyClassListPresenter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.teacher.TeacherJoinActivity;
import cz.view.helper.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机构班级列表
 */
public class CompanyClassListFragment extends CommonLazyFragment<CompanyClassListPresenter, CompanyClassActivity> implements IContract.CompanyClassListView {

    /**
     * Filled by the generated binding class from the inflated layout; null before binding and
     * after unbind.
     */
    @BindView(R.id.fccl_srl_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.fccl_recyclerview)
    RecyclerView recyclerView;

    /**
     * Page counter: 1 means the next reply replaces the list, and anything higher means it
     * appends. Pull-to-refresh resets it to 1, and every success callback increments it whatever
     * the response code was.
     */
    private int mpageNum = 1;
    /**
     * Backing list shared by the callback and the adapter; the adapter holds no copy, so every
     * change must be followed by mAdapter.setList() to redraw the rows.
     */
    private List<CompanyClassBean> mlistVideoList = new ArrayList<>();
    private VideoListAdapter mAdapter;
    /**
     * Stays null when no arguments were set, and is then put into the request map as a null value.
     */
    private String miCompanyId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_company_classlist;
    }

    @Override
    protected CompanyClassListPresenter createPresenter() {
        return new CompanyClassListPresenter(this);
    }

    /**
     * Example: newInstance("A", "7") stores "A" under page_title and "7" under company_id;
     * onCreate reads back only company_id.
     */
    public static CompanyClassListFragment newInstance(String pageTitle, String iCompanyId) {
        Bundle arguments = new Bundle();
        arguments.putString("page_title", pageTitle);
        arguments.putString("company_id", iCompanyId);
        CompanyClassListFragment mFragment = new CompanyClassListFragment();
        mFragment.setArguments(arguments);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle oldInstanceState) {
        super.onCreate(oldInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            miCompanyId = arguments.getString("company_id");
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("company_id", miCompanyId);
    }

    /**
     * Only company_id is sent and the page number is not, so paging is decided solely by mpageNum
     * inside the callback.
     */
    private void requestData() {
        Map<String, String> paramsM = new HashMap<>();
        paramsM.put("company_id", miCompanyId);
        mPresenter.onGetCompanyClass(paramsM);

    }

    @Override
    protected void initView() {
        // With load more disabled, new requests come from pull-to-refresh and from the first
        // request below.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mpageNum = 1;
                requestData();
            }
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> requestData());


        // The first load starts here; the adapter is created only when missing, so a recreated
        // view reuses the existing adapter and its list.
        requestData();
        recyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        if (null == mAdapter) {
            mAdapter = new VideoListAdapter();
        }
        recyclerView.addItemDecoration(new RecycleViewDivider(getAttachActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Example: with mpageNum 1 and a 200 reply of 3 items, the list is cleared and refilled with
     * 3, the rows are redrawn, mpageNum becomes 2 and the complete page is shown. With mpageNum 2
     * and an empty reply, the list is kept and a "all loaded" toast appears.
     */
    @Override
    public void onGetCompanyClassSuccess(BaseModel<List<CompanyClassBean>> listBaseModel) {
        if (listBaseModel != null) {
            if (listBaseModel.getCode() == 200) {
                if (listBaseModel.getData() != null) {
                    if (mpageNum == 1) {
                        mlistVideoList.clear();
                        mlistVideoList.addAll(listBaseModel.getData());
                    } else {
                        if (listBaseModel.getData() == null || listBaseModel.getData().size() == 0) {
                            AppToastUtil.show("已加载全部");
                        } else {
                            mlistVideoList.addAll(listBaseModel.getData());
                        }
                    }
                } else {
                    showPageError();

                }
            } else if (listBaseModel.getCode() == 115) {
                // Code 115 sends the user to the login page instead of touching the list.
                IntentUtil.gotoLoginPage(getAttachActivity(), true);
            } else {
                // For any other code, the first page switches to the error layout through
                // showError, while later pages only show a toast.
                if (mpageNum == 1) {
                    showError(listBaseModel.getMessage());
                } else {
                    AppToastUtil.show(listBaseModel.getMessage());
                }
            }
        } else {
            showPageError();
        }
        // These steps run after every branch above, so the rows are redrawn, the counter advances
        // and both indicators close after 100 ms, whatever the response was.
        mAdapter.setList();
        mpageNum++;
        refreshLayout.finishRefresh(100, true, true);
        refreshLayout.finishLoadMore(100);

        // An empty list after any reply replaces the page state set above with the empty page and
        // a "no data" toast.
        if (mlistVideoList.size() == 0) {
            AppToastUtil.show("暂无数据");
            showPageEmpty();
        } else {
            showPageComplete();
        }
    }

    /**
     * error handle
     */
    @Override
    public void showError(String message) {
        // On page 1 the whole error layout is shown; after a successful load mpageNum is above 1,
        // so errors only toast.
        if (mpageNum == 1) {
            showPageError();
        } else {
            AppToastUtil.show(R.string.hint_layout_error_request);
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showErrorCode(BaseModel listBaseModel) {
        // Code 115 toasts the message and opens login, returning before the indicators are closed.
        // A null model gives a generic failure toast and the error page.
        super.showErrorCode(listBaseModel);
        if (listBaseModel != null) {
            if (listBaseModel.getCode() == 115) {
                AppToastUtil.show(listBaseModel.getMessage());
                IntentUtil.gotoLoginPage(getAttachActivity());
                return;
            }
        } else {
            AppToastUtil.show("获取失败");
            showPageError();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Keeps no data of its own; positions and counts come from the fragment's mlistVideoList.
     */
    private class VideoListAdapter extends RecyclerView.Adapter<VideoListViewHolder> {

        public void setList() {
            notifyDataSetChanged();
        }

        @Override
        public VideoListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for correct layout params, but not attached, because the
            // RecyclerView attaches rows itself.
            return new VideoListViewHolder(getLayoutInflater().inflate(R.layout.company_classlist_item, parent, false));
        }

        @Override
        public void onBindViewHolder(VideoListViewHolder holder, int position) {
            CompanyClassBean mb = mlistVideoList.get(position);
            holder.tvLevel.setText(mb.getLevel());
            holder.tvName.setText(mb.getName());
            // Example: a start date S and an end date E give the text 上课时间：S 至 E.
            holder.tvTime.setText("上课时间：" + mb.getStart_date() + " 至 " + mb.getEnd_date());
            holder.tvTname.setText("培训期次：" + mb.getTName());
            // Any status other than 1 gets the ended icon and backgrounds, and status 1 gets the
            // active ones. Both branches set all three resources because holders are recycled and
            // would otherwise keep the look of a previous row.
            if (mb.getStatus() != 1) {
                holder.viewStatus.setImageResource(R.drawable.ic_baoming_end);
                holder.mlayoutMain.setBackgroundResource(R.drawable.layout_class_bg_end);
                holder.tvLevel.setBackgroundResource(R.drawable.layout_class_level_bg_end_round);
            } else {
                holder.viewStatus.setImageResource(R.drawable.ic_baoming_ing);
                holder.mlayoutMain.setBackgroundResource(R.drawable.layout_class_bg);
                holder.tvLevel.setBackgroundResource(R.drawable.layout_class_level_bg_round);
            }

            //跳转班级详情,子项目点击跳转即可
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mb is captured when the row is bound; rebinding a recycled holder replaces
                    // the listener, so the id always matches the row currently shown.
                    Bundle bundle = new Bundle();
                    bundle.putString("class_id", mb.getId());
                    IntentUtil.startActivity(getAttachActivity(), TeacherJoinActivity.class, bundle);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mlistVideoList.size();
        }
    }

    private class VideoListViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mlayoutMain;
        private TextView tvLevel, tvName, tvTname, tvTime;
        private ImageView viewStatus;

        /**
         * Looks up the child views once, when the holder is created, so binding only sets their
         * content.
         */
        public VideoListViewHolder(View itemView) {
            super(itemView);


            mlayoutMain = itemView.findViewById(R.id.iccl_layout_main);
            tvName = itemView.findViewById(R.id.iccl_tv_name);
            tvTname = itemView.findViewById(R.id.iccl_tv_tname);
            tvTime = itemView.findViewById(R.id.iccl_tv_time);
            tvLevel = itemView.findViewById(R.id.iccl_view_level);
            viewStatus = itemView.findViewById(R.id.iccl_view_status);


        }
    }

    private class VideoListsViewHolder {

    }
}
