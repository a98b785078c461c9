/*
 * Shows dance categories as tabs over a ViewPager inside a lazily loaded fragment. initView
 * attaches the adapter to the pager and links the tab strip, shows a loading page and asks the
 * presenter for the list with an empty parameter map. The result arrives through the DanceListView
 * callbacks. A non-empty list is appended to mlistDatas and handed to the adapter. An empty result
 * shows the empty page, and a failure shows an error page, a login redirect or an update dialog. A
 * right click on the title bar opens MyCourseListActivity.
 */
package cz.briterex.cefa.courseware;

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
import cz.briterex.cefa.mine.LoginActivity;
import cz.briterex.cefa.vp.DanceListPresenter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课程分类列表页面
 */
public class DanceListFragment extends CommonLazyFragment<DanceListPresenter, MainActivity> implements IContract.DanceListView {


    /**
     * Set by DanceListFragment_ViewBinding from the inflated layout. It shows one tab per pager
     * page once setupWithViewPager has run.
     */
    @BindView(R.id.fdl_tablayout)
    TabLayout mtabLayout;


    @BindView(R.id.fdl_vp)
    ViewPager mvp;



    /**
     * Created in initView. It receives the category list on a successful load.
     */
    private CommonFragmentAdapter adapter;

    /**
     * Collects categories from each successful response and is the same list passed to the
     * adapter.
     */
    private List<DanceTypeBean> mlistDatas=new ArrayList<>();

    /**
     * Bundle key under which newInstance stores param1 and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;



    /**
     *
     * @param param1
     * @return A new instance of fragment {@link DanceListFragment}
     */
    public static DanceListFragment newInstance(String param1) {
        // The value travels in the arguments bundle rather than a field, so it is still there when
        // the system recreates the fragment.
        DanceListFragment fragment = new DanceListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android re-creates fragments through this no-argument constructor, so it must stay public
     * and empty.
     */
    public DanceListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without newInstance has no arguments, and mParam1 then stays null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    protected DanceListPresenter createPresenter() {
        return new DanceListPresenter(this);
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts whatever the base class returns, so this screen takes the opposite status bar
        // setting to its default.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected int getTitleId() {
        return R.id.fdl_titlebar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dance_list;
    }

    @Override
    protected void initView() {
        // The child fragment manager keeps the pages nested under this fragment instead of the
        // host activity.
        adapter=new CommonFragmentAdapter<>(getChildFragmentManager());
        mvp.setAdapter(adapter);
        // The tabs are built from the pager's adapter, so the adapter must be set before this
        // call.
        mtabLayout.setupWithViewPager(mvp);
        // The loading page stays until one of the success or error callbacks replaces it.
        showPageLoading();
        HashMap<String,String> map=new HashMap<>();

        // The empty map requests all categories; MyCourseListActivity adds a type entry instead.
        mPresenter.getDanceList(map);
    }



    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // Opens the user's own course list using the attached activity as context.
        IntentUtil.startActivity(getAttachActivity(),MyCourseListActivity.class);
    }

    @Override
    public void onGetDanceTypeListSuccess(BaseModel<List<DanceTypeBean>> t) {
        // A null list and a zero-size list both end in the empty page. For example, data [] gives
        // showPageEmpty.
        if(t.getData()!=null&&t.getData().size()>0){
            // Items are appended, so each success adds to what earlier responses put in the list.
            mlistDatas.addAll(t.getData());
            // The adapter normally exists from initView; this rebuilds it only if the field is
            // null.
            if(adapter==null){
                adapter=new CommonFragmentAdapter<>(getChildFragmentManager());
            }
            // Passes the whole accumulated list with 2 as the first argument, where
            // MyCourseListActivity passes 3.
            adapter.setList(2,mlistDatas);
            showPageComplete();
        }else{
            showPageEmpty();
        }


    }

    @Override
    public void showErrorCode(BaseModel model) {
        super.showErrorCode(model);
        if(model!=null){
            // Code 115 toasts the server message and moves to LoginActivity through
            // IntentUtil.startActivityFinish.
            if (model.getCode() == 115) {
                AppToastUtil.show(model.getMessage());
                IntentUtil.startActivityFinish(getAttachActivity(), LoginActivity.class, true);

            } else if(model.getCode()== 600){
                // Code 600 shows the update dialog with the server message and leaves the page
                // state as it is.
                AppUtil.showUpdateDialog(getAttachActivity(),model.getMessage());
            } else{
                // Any other code shows the server message on the error page.
                showPageError(model.getMessage());
            }
        }else{
            // With no model there is no server message, so a generic request error string is
            // shown.
            showPageError(getString(R.string.hint_layout_error_request));
        }


    }

    @Override
    public void showError(String errorMsg) {
        super.showError(errorMsg);
        // Runs after the base class handling, so the error page always shows this message text.
        showPageError(errorMsg);

    }
}
