/*
 * Shows the user's combine entries in a pull-to-refresh list, loaded through CombineListPresenter.
 * Each load starts in requestData, which checks for a token and asks the presenter. The presenter
 * answers through onGetCombineListSuccess, showError or showErrorCode. mpageNum is shared by all
 * three: at 1, a success replaces the list and a failure fills the page with an error; at other
 * values, a success appends and a failure only shows a toast. The empty-state view asks for camera
 * and storage permission and opens a QR scanner. A scanned link that carries combine_id opens
 * JoinCombineActiviy with that id.
 */
package cz.briterex.cefa.study;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yzq.zxinglibrary.android.CaptureActivity;

import cz.briterex.base.common.CommonLazyFragment;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.base.view.LayoutSignUpNull;
import cz.briterex.beans.CefaModel;
import cz.briterex.beans.CombineBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.MainActivity;
import cz.briterex.cefa.R;
import cz.briterex.cefa.adapter.CombineListAdapter;
import cz.briterex.cefa.vp.CombineListPresenter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CombineListFragment extends CommonLazyFragment<CombineListPresenter, MainActivity>
    implements IContract.CombineListView {

  /**
   * Bundle key that newInstance writes and onCreate reads back into mParam1.
   */
  private static final String ARG_PARAM1 = "param1";
  /**
   * onActivityResult matches this code to tell the scanner's result apart from other results.
   */
  private static final int REQUEST_CODE_SCAN = 6003;
  private String mParam1;

  @BindView(R.id.fcl_refreshLayout)
  SmartRefreshLayout mLayoutRefresh;
  @BindView(R.id.fcl_recyclerview)
  RecyclerView mRecyclerView;
  @BindView(R.id.fcl_layoutnull)
  LayoutSignUpNull mlayoutNull;

  private CombineListAdapter mAdapter;
  /**
   * Page counter. Refresh resets it to 1, and each non-empty success adds one. It decides whether
   * a result replaces or appends and how an error is shown.
   */
  private int mpageNum = 1;
  /**
   * Keeps the same items that are handed to the adapter. It is cleared together with the adapter
   * on a first-page load.
   */
  private List<CombineBean> mlist = new ArrayList<>();

  /**
   * The argument goes into the Bundle rather than a field, so it survives when the system
   * recreates the fragment.
   */
  public static CombineListFragment newInstance(String param1) {
    CombineListFragment fragment = new CombineListFragment();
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
  protected CombineListPresenter createPresenter() {
    return new CombineListPresenter(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_combine_list;
  }

  @Override
  protected void initView() {
    // Stays hidden until a first-page load returns an empty list.
    mlayoutNull.setVisibility(View.GONE);
    mlayoutNull
        .setData("暂未参加教演结合", "")
        .setListener(
            () -> {
              // The scanner opens when hasPermission fires with the camera granted, even if all is
              // false.
              AppToastUtil.showDebug("教演结合扫码报名");
              XXPermissions.with(getAttachActivity())
                  .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                  .constantRequest()
                  .request(
                      new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                          // If storage is granted but camera is not, the callback returns here
                          // without opening the scanner.
                          if (granted == null || !granted.contains(Manifest.permission.CAMERA)) {
                            return;
                          }
                          Intent intent = new Intent(getAttachActivity(), CaptureActivity.class);
                          startActivityForResult(intent, REQUEST_CODE_SCAN);
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                          // never means the user blocked the permission for good, so the user is
                          // sent to the app settings. Otherwise a hint is shown and a later tap
                          // can ask again.
                          if (never) {
                            AppToastUtil.show(R.string.common_permission_fail);
                            XXPermissions.gotoPermissionSettings(getAttachActivity(), false);
                          } else {
                            AppToastUtil.show(R.string.common_permission_hint);
                          }
                        }
                      });
            });

    findViewById(R.id.fcl_btn_doc)
        .setOnClickListener(view -> AppToastUtil.showDebug("查看使用手册"));

    mLayoutRefresh.setOnRefreshListener(
        refreshLayout -> {
          // Resets to the first page, so the next success replaces the rows instead of adding to
          // them.
          mpageNum = 1;
          requestData();
        });
    mLayoutRefresh.setOnLoadMoreListener(refreshLayout -> requestData());
    // With load-more off, requestData runs only on pull-to-refresh, including the autoRefresh at
    // the end of initView.
    mLayoutRefresh.setEnableLoadMore(false);

    // The adapter is created only once and reused if the view is set up again.
    if (mAdapter == null) {
      mAdapter = new CombineListAdapter(getAttachActivity());
    }
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
    mRecyclerView.setAdapter(mAdapter);

    // Removes the cached "levelListData" preference every time this view is set up.
    SharedPreferencesHelper.removeValuesForKey(getAttachActivity(), "levelListData");

    // autoRefresh fires the refresh listener above, so the first load takes the same path with
    // mpageNum at 1.
    mLayoutRefresh.autoRefresh();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  private void requestData() {
    // Without a token no request is sent. Both indicators are finished here so the refresh spinner
    // does not keep turning.
    if (TextUtils.isEmpty(AppConfig.getToken())) {
      showPageError();
      mLayoutRefresh.finishRefresh();
      mLayoutRefresh.finishLoadMore();
      return;
    }
    HashMap<String, String> txt = new HashMap<>();
    mPresenter.onGetCombineList(txt);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Reacts only to this fragment's scan request when it came back OK with data. A cancelled scan
    // does nothing.
    if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK && data != null) {
      String result = data.getStringExtra("codedContent");
      AppToastUtil.showDebug("扫描结果为：" + result);
      Logger.e("scan: " + result);
      // Needs both "?" and "combine_id=". The offset 11 below is the length of "combine_id=", so
      // "x?combine_id=42" gives "42".
      if (!TextUtils.isEmpty(result) && result.contains("?") && result.contains("combine_id=")) {
        // from after the last "combine_id=" up to the next "&" is the id
        String combineid = result.substring(result.lastIndexOf("combine_id=") + 11).split("&")[0];
        Logger.e("scan combineid: " + combineid);
        Bundle bundle = new Bundle();
        bundle.putString("combine_id", combineid);
        IntentUtil.startActivity(getAttachActivity(), JoinCombineActiviy.class, bundle);
      } else {
        AppToastUtil.show("扫描结果为空");
      }
    }
  }

  @Override
  public void showError(String error) {
    // Both indicators are stopped before the error is shown, whichever page was loading.
    mlayoutNull.setVisibility(View.GONE);
    mLayoutRefresh.finishLoadMore();
    mLayoutRefresh.finishRefresh();
    if (mpageNum == 1) {
      showPageError(error);
    } else {
      AppToastUtil.show(error);
    }
  }

  @Override
  public void showErrorCode(BaseModel model) {
    super.showErrorCode(model);
    mlayoutNull.setVisibility(View.GONE);
    // Code 115 also opens the login page. The code still goes on to stop the indicators and show
    // the error.
    if (model != null && model.getCode() == 115) {
      IntentUtil.gotoLoginPage(getAttachActivity(), true);
    }
    mLayoutRefresh.finishLoadMore();
    mLayoutRefresh.finishRefresh();
    if (mpageNum == 1) {
      // On the first page, the server's message is shown if there is one, and otherwise the
      // default page error.
      if (model == null) {
        showPageError();
      } else {
        showPageError(model.getMessage());
      }
    } else {
      AppToastUtil.show(R.string.hint_layout_error_request);
    }
  }

  @Override
  public void onGetCombineListSuccess(BaseModel<CefaModel<CombineBean>> model) {
    // Missing data or a missing list is shown as a finished page with no more data, and the rows
    // already shown stay as they are.
    if (model.getData() == null || model.getData().getList() == null) {
      showPageComplete();
      mlayoutNull.setVisibility(View.GONE);
      mLayoutRefresh.finishRefresh();
      mLayoutRefresh.finishLoadMoreWithNoMoreData();
    } else {
      // An empty first page shows the empty-state view and clears the rows. An empty later page
      // only shows a toast and stops loading more.
      if (model.getData().getList().size() == 0) {
        if (mpageNum == 1) {
          mlayoutNull.setVisibility(View.VISIBLE);
          mAdapter.clearData();
        } else {
          mlayoutNull.setVisibility(View.GONE);
          AppToastUtil.show(R.string.srl_footer_nothing);
          mLayoutRefresh.finishLoadMoreWithNoMoreData();
        }
        mLayoutRefresh.finishRefresh();
      } else {
        // For example, a refresh that returns 10 items clears the old rows, shows the 10 new ones
        // and leaves mpageNum at 2.
        if (mpageNum == 1) {
          mlist.clear();
          mAdapter.clearData();
        }
        mlist.addAll(model.getData().getList());
        mAdapter.addData(model.getData().getList());

        mlayoutNull.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

        showPageComplete();
        mpageNum++;
        mLayoutRefresh.finishRefresh();
        mLayoutRefresh.finishLoadMore();
      }
    }
    // Runs after every success branch, so the list is redrawn even when nothing was added.
    mAdapter.notifyDataSetChanged();
  }
}
