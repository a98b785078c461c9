/*
 * Lists the tasks of one level, sent as level_id, in a paged RecyclerView with pull-to-refresh and
 * load-more, filtered by a dance type picked from a drop-down menu. initView seeds an "all" choice
 * with id "0", then requests the dance types and the first page. requestData builds each request
 * from the current dance, the level and mpageNum. A response replaces the list on page 1 and
 * appends on later pages, and mpageNum advances only when rows came back. Tapping a task's music
 * shows a floating icon and a music popup, whose listener onDestroy clears.
 */
package cz.briterex.examiner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.imuxuan.floatingview.MagnetViewListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.skydoves.powermenu.CustomPowerMenu;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;

import cz.briterex.base.common.CommonLazyFragment;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.view.LayoutTask;
import cz.briterex.beans.CefaModel;
import cz.briterex.beans.DanceTypeBean;
import cz.briterex.beans.TaskBean;
import cz.briterex.cefa.AppApplication;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.mine.LoginActivity;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.examiner.vp.ExaminerTaskListFragmentPresenter;
import cz.briterex.http.mvp.BaseModel;
import cz.view.helper.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExaminerTaskListFragment extends CommonLazyFragment<ExaminerTaskListFragmentPresenter, ExaminerMainActivity> implements IContract.ExaminerTaskListFragmentView {
    private String miPageTitle;
    /**
     * Sent as level_id; stays null when the one-argument newInstance is used.
     */
    private String miPageCode;
    /**
     * Next page to fetch. A refresh resets it to 1, and each response with rows adds one, so after
     * pages 1 and 2 load it is 3 and load-more asks for page 3; an empty response leaves it, so
     * the next load-more asks for the same page again.
     */
    private int mpageNum = 1;
    private SmartRefreshLayout refreshLayout;
    private TextView mtvSelect;
    private RecyclerView recyclerView;
    private VideoListAdapter mAdapter;
    /**
     * The adapter reads this list directly, so every change is followed by a notify call.
     */
    private List<TaskBean> mlistData = new ArrayList<>();
    /**
     * Index 0 is the "all" choice seeded in initView, and server types are appended after it; a
     * size of 1 means none have been added yet.
     */
    private List<DanceTypeBean> mlistDances = new ArrayList<>();
    /**
     * The chosen filter, whose id is sent as dance_id.
     */
    private DanceTypeBean mCurrentDanceTypeBean;

    public static ExaminerTaskListFragment newInstance(String pageTitle, String pageCode) {
        Bundle bundle = new Bundle();
        bundle.putString("page_title", pageTitle);
        bundle.putString("page_code", pageCode);
        ExaminerTaskListFragment fragment = new ExaminerTaskListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ExaminerTaskListFragment newInstance(String pageTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("page_title", pageTitle);
        ExaminerTaskListFragment fragment = new ExaminerTaskListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            miPageTitle = bundle.getString("page_title");
            miPageCode = bundle.getString("page_code");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("page_title", miPageTitle);
        outState.putString("page_code", miPageCode);
    }

    @Override
    protected ExaminerTaskListFragmentPresenter createPresenter() {
        return new ExaminerTaskListFragmentPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.examiner_fragment_tasklist;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    /**
     * 请求数据
     */
    public void requestData() {
        Map<String, String> hashMap = new HashMap<>();
        // "0" is sent both when nothing is chosen and for the seeded "all" choice, so both ask for
        // every dance.
        hashMap.put("dance_id", mCurrentDanceTypeBean == null ? "0" : mCurrentDanceTypeBean.id);
        hashMap.put("level_id", miPageCode);
        hashMap.put("page", String.valueOf(mpageNum));
        mPresenter.onGetTaskList(hashMap);
    }

    @Override
    protected void initView() {
        //默认增加一个“全部”选项
        mCurrentDanceTypeBean = new DanceTypeBean("0", "全部");
        // The seed is both the current selection and the first menu item, so dance_id is "0" until
        // the user picks another item.
        mlistDances.add(mCurrentDanceTypeBean);
        refreshLayout = findViewById(R.id.efhwl_srl_refreshLayout);
        recyclerView = findViewById(R.id.efhwl_rv_videolist);
        mtvSelect = findViewById(R.id.efhwl_tv_select);
        //刷新和加载更多
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts from page 1, so its response replaces the list rather than
                // appending.
                mpageNum = 1;
                requestData();
            }
        });

        // Load-more keeps mpageNum as it is, so it fetches the page after the last one that
        // returned rows.
        refreshLayout.setOnLoadMoreListener(refreshLayout1 -> requestData());

        //加载中布局
        showPageLoading();
        HashMap<String, String> hashMap = new HashMap<>();
        // The dance types and the first page are requested together, so their responses may arrive
        // in either order, and each one updates the page state.
        mPresenter.getDanceList(hashMap);

        requestData();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getAttachActivity());

        recyclerView.setLayoutManager(layoutManager);

        // An existing adapter is kept, so it stays bound to the same mlistData.
        if (mAdapter == null) {
            mAdapter = new VideoListAdapter();
        }
        recyclerView.addItemDecoration(new RecycleViewDivider(
                getAttachActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);

        // The display width in pixels is used below as the menu width, so the drop-down spans the
        // screen.
        Display display = ((WindowManager) getAttachActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;


        //弹出框选择舞蹈
        mtvSelect.setOnClickListener(view -> {
            // With only the "all" entry, no types have been added yet, so a tap requests them
            // again and shows loading instead of opening the menu.
            if (mlistDances.size() == 1) {
                HashMap<String, String> hashMap1 = new HashMap<>();
                mPresenter.getDanceList(hashMap1);
                showPageLoading();
            } else {
                // A new menu is built on each tap from the current dance list.
                CustomPowerMenu customPowerMenu = new CustomPowerMenu.Builder<>(getAttachActivity(), new DanceTypeMenuAdapter())
                        .addItemList(mlistDances)
                        .setAnimation(MenuAnimation.SHOW_UP_CENTER)
                        .setMenuRadius(10f)
                        .setWidth(width)
                        .setMenuShadow(10f)
                        .build();
                customPowerMenu.setOnMenuItemClickListener(new OnMenuItemClickListener<DanceTypeBean>() {
                    @Override
                    public void onItemClick(int position, DanceTypeBean item) {
                        // After the menu closes, autoRefresh starts a refresh that runs the
                        // refresh listener above, which resets mpageNum to 1 and requests with the
                        // new dance_id.
                        customPowerMenu.dismiss();
                        mCurrentDanceTypeBean = item;
                        refreshLayout.autoRefresh();

                        if (mCurrentDanceTypeBean != null) {
                            mtvSelect.setText(mCurrentDanceTypeBean.name);
                        }
                    }
                });

                //判断是否已经显示了
                if (!customPowerMenu.isShowing()) {
                    //显示
                    customPowerMenu.showAsDropDown(mtvSelect, 0, 0);
                }
            }

        });

    }

    @Override
    public void onGetTaskListSuccess(BaseModel<CefaModel<TaskBean>> baseModel) {
        // On page 1 the list is cleared first, so a refresh never mixes old rows with new ones.
        if (mpageNum == 1) {

            mlistData.clear();
            //没有数据 则显示空布局
            if (baseModel.getData() == null || baseModel.getData().getList() == null || baseModel.getData().getList().size() == 0) {
                // Notifying after the clear removes the old rows before the empty page is shown.
                mAdapter.notifyDataSetChanged();
                showPageEmpty();
            } else {
                mlistData.addAll(baseModel.getData().getList());
                mAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                showPageComplete();
                mpageNum++;
            }
        } else {
            // A later page with no rows shows the "nothing more" toast and keeps the rows already
            // loaded; mpageNum is unchanged.
            if (baseModel.getData() == null || baseModel.getData().getList() == null || baseModel.getData().getList().size() == 0) {
                ToastUtils.show(R.string.srl_footer_nothing);
                showPageComplete();
            } else {
                mlistData.addAll(baseModel.getData().getList());
                mAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                showPageComplete();
                mpageNum++;
            }
        }

        // Repeated here because the empty branches above do not stop the refresh and load-more
        // indicators themselves.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onGetDanceTypeListSuccess(BaseModel<List<DanceTypeBean>> baseModel) {
        if (baseModel.getData() == null || baseModel.getData().size() <= 0) {//没有舞蹈类型，就显示空
            // Tasks already shown stay; the empty page is only for a level with no tasks either.
            if (mlistData.isEmpty()) {
                showPageEmpty();
            } else {
                showPageComplete();
            }
        } else {
            // Appended after the "all" entry; from now on the list has more than one entry, so
            // tapping the selector opens the menu instead of reloading.
            mlistDances.addAll(baseModel.getData());
            showPageComplete();
        }
    }

    @Override
    public void showError(String errorMsg) {
        // On a failed first page the content is replaced by the error page; a failed later page
        // keeps its rows and shows only a toast.
        if (mpageNum == 1) {
            showPageError(errorMsg);
        } else {
            ToastUtils.show(R.string.hint_layout_error_request);
            showPageComplete();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showErrorCode(BaseModel baseModel) {
        super.showErrorCode(baseModel);
        if (baseModel != null) {
            if (baseModel.getCode() == 115) {
                ToastUtils.show(baseModel.getMessage());
                IntentUtil.startActivityFinish(getAttachActivity(), LoginActivity.class, true);
                return;
            }
            // For other codes the same rule applies: error page on page 1, content kept on later
            // pages.
            if (mpageNum == 1) {
                showPageError();
            } else {
                showPageComplete();
            }
        } else {
            ToastUtils.show("获取失败");
            showPageError();
        }

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Rows come from mlistData by position; setList only notifies, because the data is changed in
     * place.
     */
    private class VideoListAdapter extends RecyclerView.Adapter<VideoListViewHolder> {
        @SuppressLint("NotifyDataSetChanged")
        public void setList() {
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public VideoListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VideoListViewHolder(ExaminerTaskListFragment.this.getLayoutInflater().inflate(R.layout.examiner_item_tasklist, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VideoListViewHolder holder, int position) {
            TaskBean bean = mlistData.get(position);
            // Each bind sets a new listener, so a recycled row never keeps the previous task's
            // listener.
            holder.layoutTask.setData(bean, false, true);
            holder.layoutTask.setListener(new LayoutTask.LayoutTaskListener() {
                @Override
                public void onMusicClick(TaskBean taskBean) {
                    // Uses the bean captured at bind time, not the taskBean argument, for the
                    // music and the name shown in the popup.
                    FloatingView.get().icon(R.drawable.music_icon_circle_big).add();
                    AppApplication.getInstance().getMusicPopup(getAttachActivity()).showMusicPopup(bean.music, bean.name);
                    // The listener is set on the shared FloatingView on every music click,
                    // replacing any earlier one; tapping the floating icon reopens the popup
                    // anchored to that icon.
                    FloatingView.get().listener(new MagnetViewListener() {
                        @Override
                        public void onRemove(FloatingMagnetView magnetView) {
                            AppToastUtil.showDebug("我没了");
                        }

                        @Override
                        public void onClick(FloatingMagnetView magnetView) {
                            AppToastUtil.showDebug("点到我了");
                            AppApplication.getInstance().getMusicPopup(getAttachActivity()).showPopupWindow(FloatingView.get().getView());
                        }
                    });
                }
            });

        }

        @Override
        public int getItemCount() {
            return mlistData.size();
        }
    }

    private class VideoListViewHolder extends RecyclerView.ViewHolder {
        private LayoutTask layoutTask;

        public VideoListViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looks up the task layout once per holder so binding does not search the row again.
            layoutTask = itemView.findViewById(R.id.eihwln_layout_task);


        }
    }

    @Override
    public void onDestroy() {
        // Clears the shared FloatingView's listener, which would otherwise keep this fragment
        // reachable through the listener set on a music click.
        FloatingView.get().listener(null);
        super.onDestroy();
    }
}
