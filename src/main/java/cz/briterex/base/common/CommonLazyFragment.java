/*
 * Builds on BaseLazyFragment: the presenter is created in onCreate. Once the root view is
 * inflated, it binds Butter Knife views, finds the first TitleBar and HintLayout, and registers
 * itself for title bar clicks. When isStatusBarEnabled returns true, ImmersionBar sets a dark-font
 * status bar at the first lazy load, and again when the fragment becomes visible later through
 * setUserVisibleHint or onHiddenChanged. showError and showErrorCode only log, and onDestroy
 * detaches the presenter.
 */
package cz.briterex.base.common;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;

import butterknife.ButterKnife;
import cz.base.BaseLazyFragment;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BasePresenter;
import cz.briterex.http.mvp.BaseView;
import cz.lib.base.CzActivity;
import cz.view.layout.HintLayout;
import cz.view.layout.TitleBar;

/**
 * 项目 Fragment 的基类，与 CommonActivity 对应：Butter Knife 绑定、Presenter（销毁时解绑）、
 * 标题栏、状态栏（isStatusBarEnabled 为 true 时在显示时设置）、页面状态，以及 showError /
 * showErrorCode 的公共部分（只记录日志），返回码由各页面自己处理。initView / initData 在第一次可见时执行。
 *
 * @param <P> Presenter，可以为空
 * @param <A> 所在的 Activity
 */
public abstract class CommonLazyFragment<P extends BasePresenter, A extends FragmentActivity> extends BaseLazyFragment<A>
        implements BaseView, TitleBar.OnTitleBarListener {

    protected final String TAG = getClass().getSimpleName();

    protected P mPresenter;

    /** 布局里的第一个标题栏、页面状态布局，没有时为空 */
    private TitleBar mTitleBar;
    private HintLayout mHintLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May return null, and onDestroy checks for that before detaching.
        mPresenter = createPresenter();
    }

    @Override
    protected void onRootViewCreated(View rootView) {
        // Bound once, because onRootViewCreated runs only when the root view is first inflated and
        // the view is reused afterwards.
        ButterKnife.bind(this, rootView);
        mTitleBar = CzActivity.findFirstView(rootView, TitleBar.class);
        if (mTitleBar != null) {
            mTitleBar.setOnTitleBarListener(this);
        }
        mHintLayout = CzActivity.findFirstView(rootView, HintLayout.class);
    }

    @Override
    protected void onLazyLoad() {
        initStatusBar();
        super.onLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Read before super, so it reflects the state before this visibility change. A page that
        // was not yet created and resumed gets its status bar from the lazy load instead.
        boolean loaded = getView() != null && isResumed();
        super.setUserVisibleHint(isVisibleToUser);
        // 再次切回来时重新设置状态栏，第一次由懒加载设置
        if (isVisibleToUser && loaded) {
            initStatusBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Sets the status bar again when the fragment is shown after being hidden. On the first
        // show, a pending lazy load may set it as well.
        if (!hidden && isResumed()) {
            initStatusBar();
        }
    }

    private void initStatusBar() {
        // ImmersionBar.with(this) works from the fragment's activity, so a detached fragment is
        // skipped.
        if (!isStatusBarEnabled() || getActivity() == null) {
            return;
        }
        ImmersionBar immersionBar = ImmersionBar.with(this).statusBarDarkFont(true);
        // A view found by getTitleId takes priority over the first TitleBar. If neither exists,
        // the status bar is set without a title view.
        View titleView = getTitleId() != 0 ? findViewById(getTitleId()) : mTitleBar;
        if (titleView != null) {
            immersionBar.titleBar(titleView);
        }
        immersionBar.init();
    }

    /**
     * 是否由这个 Fragment 设置状态栏，默认由 Activity 设置
     */
    public boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * 状态栏下面那个控件的 id，0 表示用标题栏
     */
    protected int getTitleId() {
        return 0;
    }

    protected abstract P createPresenter();

    @Override
    protected void initData() {
    }

    public void setTitle(String title) {
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    public void setTitle(@StringRes int id) {
        // Fragment.getString needs the fragment attached to a context, and throws
        // IllegalStateException otherwise.
        setTitle(getString(id));
    }

    /**
     * 标题栏左边的返回按钮
     */
    @Override
    public void onLeftClick(View v) {
    }

    /**
     * 标题栏右边的文字
     */
    @Override
    public void onRightClick(View v) {
    }

    public void showPageLoading() {
        if (mHintLayout != null) {
            mHintLayout.showLoading("加载中...");
        }
    }

    public void showPageComplete() {
        if (mHintLayout != null) {
            mHintLayout.hide();
        }
    }

    public void showPageEmpty() {
        if (mHintLayout != null) {
            mHintLayout.showEmpty(0, "暂无数据");
        }
    }

    public void showPageEmpty(@StringRes int message) {
        if (mHintLayout != null) {
            mHintLayout.showEmpty(0, getString(message));
        }
    }

    public void showPageError() {
        showPageError("请求出错，请稍后重试");
    }

    public void showPageError(String message) {
        if (mHintLayout != null) {
            mHintLayout.showError(0, message, null);
        }
    }

    /**
     * 自定义状态
     *
     * @param drawable 图片
     * @param message  文字
     * @param title    标题，0 表示没有
     * @param color    背景色
     */
    public void showPageStatus(@DrawableRes int drawable, @StringRes int message, @StringRes int title, @ColorRes int color) {
        if (mHintLayout != null) {
            // requireContext throws IllegalStateException when the fragment is not attached. A
            // title of 0 passes null and a color of 0 passes 0.
            mHintLayout.showStatus(drawable, title != 0 ? getString(title) : null, getString(message),
                    color != 0 ? ContextCompat.getColor(requireContext(), color) : 0);
        }
    }

    /**
     * 请求失败的公共处理：记录
     */
    @Override
    public void showError(String msg) {
        // Unlike CommonActivity, there is no loading dialog to close here.
        Log.e(TAG, "showError: " + msg);
    }

    /**
     * 返回码不是 200 的公共处理：记录。model 可能为空
     */
    @Override
    public void showErrorCode(BaseModel model) {
        if (model == null) {
            Log.e(TAG, "showErrorCode: null");
        } else {
            Log.e(TAG, "showErrorCode: " + model.getCode() + " " + model.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // Skipped when createPresenter returned null.
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
