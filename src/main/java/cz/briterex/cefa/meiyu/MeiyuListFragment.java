/*
 * Lazy-loaded tab page that shows one ViewPager page per dance type returned by
 * DanceListPresenter. initView attaches an empty adapter, links the tabs to the pager, shows the
 * loading state and requests the list with type "1". The success callback fills the adapter or
 * shows the empty state. The error callbacks send code 115 to login, code 600 to an update dialog,
 * and everything else to the error page.
 */
package cz.briterex.cefa.meiyu;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import cz.briterex.base.common.CommonLazyFragment;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.AppUtil;
import cz.briterex.beans.DanceTypeBean;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.MainActivity;
import cz.briterex.cefa.R;
import cz.briterex.cefa.adapter.CommonFragmentAdapter;
import cz.briterex.cefa.courseware.MyCourseListActivity;
import cz.briterex.cefa.mine.LoginActivity;
import cz.briterex.cefa.vp.DanceListPresenter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeiyuListFragment extends CommonLazyFragment<DanceListPresenter, MainActivity> implements IContract.DanceListView {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.fdl_tablayout)
    TabLayout mtabLayout;
    @BindView(R.id.fdl_vp)
    ViewPager mvp;

    private CommonFragmentAdapter adapter;
    private String mParam1;

    /**
     * Successful responses are appended, so a second success adds to the existing types rather
     * than replacing them.
     */
    private List<DanceTypeBean> mlistDatas = new ArrayList<>();

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MeiyuListFragment.
     */
    public static MeiyuListFragment newInstance(String param1) {
        // The argument is stored in the Bundle so it is read back in onCreate.
        MeiyuListFragment fragment = new MeiyuListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }
    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class's status bar choice for this page.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected DanceListPresenter createPresenter() {
        return new DanceListPresenter(this);
    }

    @Override
    protected void initView() {
        // The adapter is attached while still empty; onGetDanceTypeListSuccess fills it later.
        adapter = new CommonFragmentAdapter<>(getChildFragmentManager());
        mvp.setAdapter(adapter);
        mtabLayout.setupWithViewPager(mvp);
        // The loading state stays until one of the success or error callbacks replaces it.
        showPageLoading();
        Map<String, String> typeMap = new HashMap<>();
        typeMap.put("type", "1");
        mPresenter.getDanceList(typeMap);
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        IntentUtil.startActivity(getAttachActivity(), MyCourseListActivity.class);
    }

    @Override
    public void onGetDanceTypeListSuccess(BaseModel<List<DanceTypeBean>> mBaseModel) {
        // A null or empty data list shows the empty page instead of tabs.
        if (mBaseModel.getData() != null && mBaseModel.getData().size() > 0) {
            mlistDatas.addAll(mBaseModel.getData());
            if (adapter == null)
                adapter = new CommonFragmentAdapter<>(getChildFragmentManager());
            // Hands the accumulated list to the adapter.
            adapter.setList(2, mlistDatas);
            showPageComplete();
        } else {
            showPageEmpty();
        }
    }

    @Override
    public void showErrorCode(BaseModel mBaseModel) {
        super.showErrorCode(mBaseModel);
        // A null model has no code to check, so it gets the generic request-error text.
        if (mBaseModel != null) {
            // Code 115 shows the server message and then opens the login screen.
            if (mBaseModel.getCode() == 115) {
                AppToastUtil.show(mBaseModel.getMessage());
                IntentUtil.startActivityFinish(getAttachActivity(), LoginActivity.class, true);
            } else if (mBaseModel.getCode() == 600) {
                AppUtil.showUpdateDialog(getAttachActivity(), mBaseModel.getMessage());
            } else
                showPageError(mBaseModel.getMessage());
        } else
            showPageError(getString(R.string.hint_layout_error_request));
    }

    @Override
    public void showError(String errorMsg) {
        // Network or parse errors without a model go straight to the error page with the given
        // text.
        super.showError(errorMsg);
        showPageError(errorMsg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dance_list;
    }

    @Override
    protected int getTitleId() {
        return R.id.fdl_titlebar;
    }

}
