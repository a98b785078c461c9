/*
 * Shows the companies of one category with pull-to-refresh, paged load-more, keyword search and a
 * province filter. It fetches through CompanyListFragmentPresenter and gets results back through
 * the IContract view callbacks. newInstance passes the category as JSON, onCreate restores it, and
 * initView builds the adapter, wires the listeners, starts a refresh and requests the province
 * list. Every company request goes through requestData, which sends the page plus any province,
 * keyword and category filters. mpageNum resets to 1 on refresh and advances only after a
 * non-empty page. Submitting a search, closing the search, or picking a province changes a filter
 * and calls autoRefresh, which reloads from page 1.
 */
package cz.briterex.cefa.company;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import cz.base.BaseDialog;
import cz.lib.util.GsonUtils;
import cz.briterex.base.common.CommonLazyFragment;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.beans.CefaModel;
import cz.briterex.beans.CompanyBean;
import cz.briterex.beans.CompanyTypeBean;
import cz.briterex.beans.ProvinceBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.CompanyListFragmentPresenter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.dialogs.DialogProvince;
import cz.briterex.http.mvp.BaseModel;
import cz.view.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 企业列表fragment
 */
public class CompanyListFragment extends CommonLazyFragment<CompanyListFragmentPresenter, CompanyListActivity> implements IContract.CompanyListFragmentView {

    @BindView(R.id.fcoml_recyclerview)
    RecyclerView mrvList;

    @BindView(R.id.fcoml_refreshLayout)
    SmartRefreshLayout mlayoutRefresh;

    @BindView(R.id.fcoml_tv_city_select)
    TextView mtvCitySelected;

    @BindView(R.id.fcoml_searchview)
    SearchView mSearchView;

    /**
     * Created only once in initView, so it and its rows survive when the view is rebuilt.
     */
    private CompanyListAdapter mAdapter;
    /**
     * Built on the first tap of the city label and reused on later taps.
     */
    private BaseDialog mdialogProvince;

    /**
     * Next page to request, starting at 1. Refresh resets it to 1 and each non-empty result adds
     * one. The error handlers also use it to tell a failed first page from a failed later page.
     */
    private int mpageNum = 1;

    /**
     * An empty or null value means no province filter. The "全部" entry has an empty id, so choosing
     * it clears the filter.
     */
    private String mProvinceId;
    private String mkeyword;

    /**
     * Kept in step with the adapter: cleared and appended at the same points in
     * onGetCompanyListSuccess.
     */
    private List<CompanyBean> mlistDatas = new ArrayList<>();
    /**
     * Empty until onGetProvinceListSuccess fills it, and until then tapping the city label does
     * nothing.
     */
    private List<ProvinceBean> mlistProvince = new ArrayList<>();
    /**
     * Null when the arguments are missing or empty. The adapter then gets category 0 and requests
     * leave out type_id.
     */
    private CompanyTypeBean miCompanyTypeBean;

    @Override
    protected CompanyListFragmentPresenter createPresenter() {
        return new CompanyListFragmentPresenter(this);
    }

    public static CompanyListFragment newInstance(CompanyTypeBean companyType) {
        Bundle bundle = new Bundle();
        // Stores the category under "company_type_bean", the key onCreate reads back.
        bundle.putString("company_type_bean", GsonUtils.toJson(companyType));
        CompanyListFragment fragment = new CompanyListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String bJson = bundle.getString("company_type_bean");
            if (!TextUtils.isEmpty(bJson)) {
                miCompanyTypeBean = GsonUtils.fromJson(bJson, CompanyTypeBean.class);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("company_type_bean", GsonUtils.toJson(miCompanyTypeBean));
    }

    @Override
    public void onResume() {
        super.onResume();
        // focus = true
        KeyBoardUtils.hideInputForce(getAttachActivity());
        // Making the refresh layout focusable in touch mode gives focus somewhere to go once the
        // keyboard is hidden, so the search field does not keep it.
        mlayoutRefresh.setFocusable(true);
        mlayoutRefresh.setFocusableInTouchMode(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_company_list;
    }

    @Override
    protected void initView() {

        if (mAdapter == null) {
            // With no category, type 0 is passed, which selects the plain row layout.
            mAdapter = new CompanyListAdapter(getAttachActivity(), miCompanyTypeBean == null ? 0 : miCompanyTypeBean.type);
        }
        mrvList.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        mrvList.setAdapter(mAdapter);
        mlayoutRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull refresh restarts from the first page. Load-more below reuses mpageNum,
                // which already points past the last loaded page.
                mpageNum = 1;
                requestData();
            }
        });

        mlayoutRefresh.setOnLoadMoreListener(refreshLayout -> requestData());
        // Starts the first load through the refresh listener above, so the first request also goes
        // out with page 1.
        mlayoutRefresh.autoRefresh();
        initSearchView();

        HashMap<String, String> param = new HashMap<>();
        // Province list is requested with no parameters. The answer arrives in
        // onGetProvinceListSuccess.
        mPresenter.getProvinceList(param);

    }

    private void initSearchView() {
        // Clears the background of the SearchView's inner plate and submit area, found by their
        // androidx ids.
        mSearchView.findViewById(R.id.search_plate).setBackground(null);
        mSearchView.findViewById(R.id.submit_area).setBackground(null);
        final TextView textView = mSearchView.findViewById(R.id.search_src_text);
        textView.setTextSize(14);
        textView.setTextColor(Color.GRAY);
        final View views = mSearchView.findViewById(R.id.search_close_btn);
        views.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppToastUtil.showDebug("close");
                // Clearing the keyword before the refresh makes the reload run with no keyword.
                mkeyword = "";
                textView.setText("");
                mSearchView.clearFocus();
                mlayoutRefresh.setFocusable(true);
                mlayoutRefresh.setFocusableInTouchMode(true);
                KeyBoardUtils.hideInputForce(getAttachActivity());
                mlayoutRefresh.autoRefresh();
            }
        });

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                AppToastUtil.showDebug("文字： " + query);
                KeyBoardUtils.hideInputForce(getAttachActivity());
                mSearchView.clearFocus();
                mlayoutRefresh.setFocusable(true);
                mlayoutRefresh.setFocusableInTouchMode(true);
                // The new keyword is stored before autoRefresh, so the refreshed first page is
                // already filtered. Returning false leaves the SearchView's default submit
                // handling in place.
                mkeyword = query;
                mlayoutRefresh.autoRefresh();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        mlayoutRefresh.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {

                // Pressing on the list area or the city label takes focus away from the search
                // field. Returning false lets the touch continue, so scrolling and the city click
                // still happen.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mSearchView.clearFocus();
                }
                return false;
            }
        });
        mtvCitySelected.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mSearchView.clearFocus();
                }
                return false;
            }
        });

    }

    @OnClick({R.id.fcoml_tv_city_select})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fcoml_tv_city_select:
                // Does nothing until the province list has loaded.
                if (mlistProvince.size() > 0) {
                    if (mdialogProvince == null) {
                        // The builder chain ends with show(), so the first tap opens the dialog
                        // there. Later taps reopen the kept dialog through the isShowing check.
                        mdialogProvince = new DialogProvince.Builder(getAttachActivity())
                                .setGravity(Gravity.CENTER)
                                .setCancel(null)
                                .setList(mlistProvince)
                                .setListener(new DialogProvince.OnListener<ProvinceBean>() {
                                    @Override
                                    public void onSelected(BaseDialog dialog, int position, ProvinceBean data) {
                                        AppToastUtil.showDebug("show city dialog： " + data.getProvince());
                                        mtvCitySelected.setText(data.getProvince());
                                        // The selected id becomes the filter for the refresh that
                                        // follows. The "全部" entry's empty id is skipped by
                                        // requestData, which removes the filter.
                                        mProvinceId = data.getId();
                                        mlayoutRefresh.autoRefresh();
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                    if (!mdialogProvince.isShowing()) {
                        mdialogProvince.show();
                    }
                }

                break;
        }
    }

    private void requestData() {
        // Without a token no request is sent. Both refresh and load-more are finished so the
        // layout is not left spinning.
        if (TextUtils.isEmpty(AppConfig.getToken())) {
            showPageError();
            mlayoutRefresh.finishRefresh();
            mlayoutRefresh.finishLoadMore();
            return;
        }
        // All values are sent as strings. For example, page 2, province "11", keyword "x" and
        // category id 5 give page "2", province_id "11", keyword "x" and type_id "5". Empty
        // filters are left out.
        Map map = new HashMap();
        map.put("page", "" + mpageNum);
        if (!TextUtils.isEmpty(mProvinceId)) {
            map.put("province_id", "" + mProvinceId);
        }
        if (!TextUtils.isEmpty(mkeyword)) {
            map.put("keyword", "" + mkeyword);
        }
        if (miCompanyTypeBean != null) {
            map.put("type_id", "" + miCompanyTypeBean.id);
        }

        mPresenter.getCompanyList(map);
    }

    @Override
    public void onGetCompanyListSuccess(BaseModel<CefaModel<CompanyBean>> data) {

        // A missing payload or list shows the empty page whatever the page number.
        if (data.getData() != null && data.getData().getList() != null) {
            // An empty list shows the empty page on page 1, and a "nothing more" toast on later
            // pages. mpageNum does not advance, so the next load-more asks for the same page
            // again.
            if (data.getData().getList().size() == 0) {
                if (mpageNum == 1) {
                    showPageEmpty(R.string.page_empty_company_list);
                } else {
                    ToastUtils.show(R.string.srl_footer_nothing);
                }
            } else {
                // The first page replaces the current rows and later pages are appended. After
                // page 1 loads, mpageNum becomes 2.
                if (mpageNum == 1) {
                    mlistDatas.clear();
                    mAdapter.clearData();
                }
                mAdapter.addData(data.getData().getList());
                mlistDatas.addAll(data.getData().getList());
                showPageComplete();
                mpageNum++;
            }

        } else {
            showPageEmpty(R.string.page_empty_company_list);
        }
        // Both indicators are finished on every path through this method.
        mlayoutRefresh.finishRefresh();
        mlayoutRefresh.finishLoadMore();

    }

    @Override
    public void onGetProvinceListSuccess(BaseModel<List<ProvinceBean>> data) {
        if (data.getData() != null) {
            mlistProvince.clear();
            // Puts a "全部" entry with an empty id first, so the dialog offers a way to clear the
            // province filter.
            mlistProvince.add(new ProvinceBean("", "全部"));
            mlistProvince.addAll(data.getData());
            showPageComplete();
        } else {
            showPageError();
        }

    }

    /**
     * 显示错误信息
     */
    @Override
    public void showError(String msg) {
        // The message is always toasted. Then a failure on page 1 replaces the content with the
        // error page, while a later page keeps the loaded rows and only shows an extra toast.
        ToastUtils.show(msg);
        mlayoutRefresh.finishLoadMore();
        mlayoutRefresh.finishRefresh();
        if (mpageNum == 1) {
            showPageError(msg);
        } else {
            ToastUtils.show(R.string.hint_layout_error_request);
        }
    }

    /**
     * 显示错误信息
     *
     */
    @Override
    public void showErrorCode(BaseModel model) {
        super.showErrorCode(model);
        // Response code 115 also opens the login page. The cleanup and error display below still
        // run.
        if (model!=null &&  115 == model.getCode()) {
            IntentUtil.gotoLoginPage(getAttachActivity(), true);
        }
        mlayoutRefresh.finishLoadMore();
        mlayoutRefresh.finishRefresh();
        if (mpageNum == 1) {
            // A null model shows the generic error page, since there is no message to show.
            if(model==null ){
                showPageError();
            }else {
                showPageError(model.getMessage());
            }

        } else {
            ToastUtils.show(R.string.hint_layout_error_request);
        }
    }

}
