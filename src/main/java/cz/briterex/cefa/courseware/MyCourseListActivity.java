/*
 * Shows the signed-in user's courses as tabs over a ViewPager, using the same presenter and view
 * contract as DanceListFragment. Before requesting anything it checks the network and the stored
 * token. The request carries a type entry. A successful list is appended and passed to the adapter
 * with 3 as the first argument. Error codes are handled as in the fragment, with this activity as
 * the context.
 */
package cz.briterex.cefa.courseware;

import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.AppUtil;
import cz.briterex.beans.DanceTypeBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.adapter.CommonFragmentAdapter;
import cz.briterex.cefa.mine.LoginActivity;
import cz.briterex.cefa.vp.DanceListPresenter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.NetWorkUtils;
import cz.briterex.http.mvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 我的课程列表
 */
public class MyCourseListActivity extends CommonActivity<DanceListPresenter> implements IContract.DanceListView {



    @BindView(R.id.amcl_tablayout)
    TabLayout mtabLayout;


    @BindView(R.id.amcl_vp)
    ViewPager mvp;



    private CommonFragmentAdapter adapter;

    /**
     * Accumulates categories from each successful response; the adapter receives this same list.
     */
    private List<DanceTypeBean> mlistDatas=new ArrayList<>();




    @Override
    protected DanceListPresenter createPresenter() {
        return new DanceListPresenter(this);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_courselist;
    }

    @Override
    protected void initView() {
        // The activity's own fragment manager holds the pages, since this screen is not nested in
        // another fragment.
        adapter=new CommonFragmentAdapter<>(getSupportFragmentManager());

        mvp.setAdapter(adapter);
        // Links tabs to the pager after the adapter is set, so the tabs follow its pages.
        mtabLayout.setupWithViewPager(mvp);
        requestData();
    }

    private void requestData() {
        // With no connection the error page is shown and no request is made.
        if(NetWorkUtils.isConnected()){
            // An empty or null token also ends at the error page, so a request goes out only when
            // both checks pass.
            if(TextUtils.isEmpty(AppConfig.getToken())){
                showPageError();

            }else{
                // The loading page stays until a success or error callback replaces it.
                showPageLoading();
                Map<String,String> map=new HashMap<>();
                map.put("type","99");//类型判断

                // The presenter reports back through onGetDanceTypeListSuccess, showErrorCode or
                // showError.
                mPresenter.getDanceList(map);
            }
        }else{
            showPageError();
        }
    }


    @Override
    public void onGetDanceTypeListSuccess(BaseModel<List<DanceTypeBean>> t) {
        // A null or empty list shows the empty page and leaves the adapter untouched.
        if(t.getData()!=null&&t.getData().size()>0){
            mlistDatas.addAll(t.getData());
            if(adapter==null){
                adapter=new CommonFragmentAdapter<>(getSupportFragmentManager());
            }
            // The accumulated list goes to the adapter with 3 as the first argument.
            adapter.setList(3,mlistDatas);
            showPageComplete();
        }else{
            showPageEmpty();
        }


    }

    @Override
    public void showErrorCode(BaseModel model) {
        super.showErrorCode(model);
        if(model!=null){
            // Code 115 toasts the message and goes to LoginActivity through
            // IntentUtil.startActivityFinish, with this activity as the source.
            if (model.getCode() == 115) {
                AppToastUtil.show(model.getMessage());
                IntentUtil.startActivityFinish(this, LoginActivity.class, true);

            } else if(model.getCode()== 600){
                // Code 600 shows the update dialog and does not change the page state.
                AppUtil.showUpdateDialog(this,model.getMessage());
            } else{
                showPageError(model.getMessage());
            }
        }else{
            // A null model falls back to the generic request error string.
            showPageError(getString(R.string.hint_layout_error_request));
        }

    }

    @Override
    public void showError(String errorMsg) {
        super.showError(errorMsg);
        // The error page shows the same message the base class received.
        showPageError(errorMsg);
    }
}
