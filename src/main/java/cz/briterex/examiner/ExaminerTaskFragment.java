/*
 * Shows the examiner's task types as tabs over a ViewPager. initView asks the presenter for the
 * types and shows the loading page. onGetTaskTypeSuccess then fills the type list and hands it to
 * the adapter, or shows an empty or error page. Errors show a toast, and a code of 115 opens
 * LoginActivity instead of showing the error page.
 */
package cz.briterex.examiner;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hjq.toast.ToastUtils;

import cz.briterex.base.common.CommonLazyFragment;
import cz.briterex.beans.TaskTypeBean;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.adapter.CommonFragmentAdapter;
import cz.briterex.cefa.mine.LoginActivity;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.examiner.vp.ExaminerTaskFragmentPresenter;
import cz.briterex.http.mvp.BaseModel;
import cz.view.layout.HintLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExaminerTaskFragment extends CommonLazyFragment<ExaminerTaskFragmentPresenter, ExaminerMainActivity> implements IContract.ExaminerTaskFragmentView {
    private String mPageTitle;
    private TabLayout mtabLayout;
    private HintLayout mlayoutHint;
    private ViewPager mvp;
    private CommonFragmentAdapter adapter;
    /**
     * Filled only by addAll in onGetTaskTypeSuccess and never cleared here, so each success
     * appends to what is already held.
     */
    private List<TaskTypeBean> mlistDances = new ArrayList<>();

    /**
     * The title travels in the arguments under "page_title" so onCreate can read it back.
     */
    public static ExaminerTaskFragment newInstance(String pageTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("page_title", pageTitle);
        ExaminerTaskFragment fragment = new ExaminerTaskFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made without newInstance has no arguments, and mPageTitle then stays null.
        if (getArguments() != null) {
            mPageTitle = getArguments().getString("page_title");
        }
    }

    @Override
    protected ExaminerTaskFragmentPresenter createPresenter() {
        return new ExaminerTaskFragmentPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.examiner_fragment_homework;
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Reverses the base class's setting for this fragment.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected void initView() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Sends an empty parameter map; the result arrives in onGetTaskTypeSuccess, showError or
        // showErrorCode.
        mPresenter.getTaskType(hashMap);
        showPageLoading();
        mtabLayout = findViewById(R.id.efhw_tablayout);
        mlayoutHint = findViewById(R.id.efhw_layout_hint);
        mvp = findViewById(R.id.efhw_vp);
        // The adapter starts empty, and setupWithViewPager builds tabs from its pages, so no tabs
        // appear until setList supplies the types.
        adapter = new CommonFragmentAdapter<TaskTypeBean>(getChildFragmentManager());
        mvp.setAdapter(adapter);
        mtabLayout.setupWithViewPager(mvp);
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        getAttachActivity().finish();
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils.show(errorMsg);
    }

    @Override
    public void showErrorCode(BaseModel baseModel) {
        super.showErrorCode(baseModel);
        if (baseModel != null) {
            // Code 115 shows the server's message and switches to LoginActivity through
            // startActivityFinish, returning before the error page is shown.
            if (baseModel.getCode() == 115) {
                ToastUtils.show(baseModel.getMessage());
                IntentUtil.startActivityFinish(getAttachActivity(), LoginActivity.class, true);
                return;
            }
        } else {
            // A null model gets a fixed toast; both this case and any code other than 115 end on
            // the error page below.
            ToastUtils.show("获取失败");
        }

        showPageError();

    }

    @Override
    public void onGetTaskTypeSuccess(BaseModel<List<TaskTypeBean>> response) {
        // Only code 200 counts as success; an empty or null data list shows the empty page, not an
        // error.
        if (response.getCode() == 200) {
            if (response.getData() == null || response.getData().size() <= 0) {//没有任务类型，就显示空
                showPageEmpty();
            } else {
                mlistDances.addAll(response.getData());
                // Hands the accumulated list to the adapter, then replaces the loading page with
                // the content.
                adapter.setList(1, mlistDances);
                showPageComplete();
            }
        } else {
            // Any other code shows the server's message on the error page when one exists,
            // otherwise the default error page.
            if (response == null || response.getMessage() == null) {
                showPageError();
            } else {
                showPageError(response.getMessage());

            }
        }
    }
}
