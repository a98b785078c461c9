/*
 * Shows company types as tabs, with each tab backed by a page that CommonFragmentAdapter builds
 * from the type list. initView links the adapter to the ViewPager and TabLayout, shows the loading
 * page and requests the types with no parameters. The success callback fills the list and hands it
 * to the adapter. Error callbacks choose between opening login, showing the update dialog and
 * showing the error page. On destroy, the stored levelListData entry is removed.
 */
package cz.briterex.cefa.company;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.AppUtil;
import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.beans.CompanyTypeBean;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.adapter.CommonFragmentAdapter;
import cz.briterex.cefa.mine.LoginActivity;
import cz.briterex.cefa.vp.CompanyListPresenter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CompanyListActivity extends CommonActivity<CompanyListPresenter> implements IContract.CompanyListView {

    private CommonFragmentAdapter<CompanyTypeBean> adapter;
    List<CompanyTypeBean> mlistDatas = new ArrayList<>();
    @BindView(R.id.acoml_vp)
    ViewPager mvp;
    @BindView(R.id.acoml_tablayout)
    TabLayout mtabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_companylist;
    }

    @Override
    protected CompanyListPresenter createPresenter() {
        return new CompanyListPresenter(this);
    }

    @Override
    protected void initView() {
        mlistDatas.clear();
        adapter = new CommonFragmentAdapter<>(getSupportFragmentManager());
        mvp.setAdapter(adapter);
        // Linking the tabs before any data arrives lets them follow the adapter automatically once
        // setList fills it.
        mtabLayout.setupWithViewPager(mvp);
        showPageLoading();
        HashMap<String, String> paramPairs = new HashMap<>();
        mPresenter.getCompanyTypeList(paramPairs);
    }

    @Override
    public void onGetCompanyTypeListSuccess(BaseModel<List<CompanyTypeBean>> baseListModel) {
        // Only a non-empty list is appended and passed to the adapter, together with the value 4;
        // a null or empty list shows the empty page.
        if (baseListModel.getData() != null && baseListModel.getData().size() > 0) {
            mlistDatas.addAll(baseListModel.getData());
            adapter.setList(4, mlistDatas);
            showPageComplete();
        } else {
            showPageEmpty();
        }
    }

    @Override
    public void showErrorCode(BaseModel baseModel) {
        // Code 115 toasts and replaces this screen with LoginActivity, code 600 shows the update
        // dialog with the server message, and other codes show that message on the error page. A
        // null model shows the generic request-error text.
        super.showErrorCode(baseModel);
        if (baseModel != null) {
            if (baseModel.getCode() == 115) {
                AppToastUtil.show(baseModel.getMessage());
                IntentUtil.startActivityFinish(this, LoginActivity.class, true);
            } else if (baseModel.getCode() == 600) {
                AppUtil.showUpdateDialog(this, baseModel.getMessage());
            } else {
                showPageError(baseModel.getMessage());
            }
        } else {
            showPageError(R.string.hint_layout_error_request);
        }
    }


    @Override
    public void showError(String errorMsg) {
        // The parent handles the error first, then the page switches to the error layout with the
        // same message.
        super.showError(errorMsg);
        showPageError(errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the levelListData entry from shared preferences when this screen is destroyed,
        // so it does not carry over to a later visit.
        SharedPreferencesHelper.removeValuesForKey(this,"levelListData");
    }
}
