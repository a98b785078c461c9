/*
 * Inside initLayout it stores the context, runs CzActivity's layout setup, finds a HintLayout
 * under the content view and creates the presenter. The showPage methods drive that HintLayout and
 * do nothing when the page has none. showError and showErrorCode dismiss the loading dialog and
 * log, leaving the rest to subclasses. onDestroy dismisses the dialog and detaches the presenter.
 */
package cz.briterex.base.common;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BasePresenter;
import cz.briterex.http.mvp.BaseView;
import cz.lib.base.CzActivity;
import cz.view.dialog.LoadingDialog;
import cz.view.layout.HintLayout;

/**
 * 项目页面的基类：布局（getLayoutId）、Butter Knife 绑定、标题栏和状态栏由 CzActivity 处理；
 * 这里在 initView 之前创建 Presenter，销毁时解绑；提供页面状态（布局里第一个 HintLayout）、
 * 加载对话框，以及 showError / showErrorCode 的公共部分（关闭加载对话框、记录日志），
 * 115、600 等返回码由各页面在 super 之后自己处理。
 *
 * @param <P> 页面的 Presenter，可以为空
 */
public abstract class CommonActivity<P extends BasePresenter> extends CzActivity implements BaseView {

    protected final String TAG = getClass().getSimpleName();

    protected P mPresenter;
    protected Context mContext;

    /** 页面状态布局，布局里没有时为空 */
    private HintLayout mHintLayout;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void initLayout() {
        // Set before super.initLayout, so code run by super already sees it.
        mContext = this;
        super.initLayout();
        // Null when the content view holds no HintLayout, which makes every showPage call a no-op.
        mHintLayout = findFirstView(findViewById(android.R.id.content), HintLayout.class);
        // createPresenter may return null, and onDestroy checks for that before detaching.
        mPresenter = createPresenter();
    }

    /**
     * 状态栏下面的控件：getTitleId 不为 0 时是那个控件，否则是标题栏
     */
    @Override
    protected View getTitleView() {
        // If the id is set but no view has it, this falls back to the title bar.
        if (getTitleId() != 0) {
            View view = findViewById(getTitleId());
            if (view != null) {
                return view;
            }
        }
        return super.getTitleView();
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

    /**
     * 标题栏右边的文字
     */
    public void setRightTitle(String text) {
        if (getTitleBar() != null) {
            getTitleBar().setRightTitle(text);
        }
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

    public void showPageEmpty(@DrawableRes int drawable, @StringRes int message) {
        if (mHintLayout != null) {
            mHintLayout.showEmpty(drawable, getString(message));
        }
    }

    public void showPageError() {
        showPageError("请求出错，请稍后重试");
    }

    public void showPageError(@StringRes int message) {
        showPageError(getString(message));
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
            // A title of 0 passes null and a color of 0 passes 0 instead of resolving a resource.
            // message must be a real string id, since getString throws Resources.NotFoundException
            // otherwise.
            mHintLayout.showStatus(drawable, title != 0 ? getString(title) : null, getString(message),
                    color != 0 ? ContextCompat.getColor(this, color) : 0);
        }
    }

    /**
     * 显示加载对话框
     */
    public void showLoadingDialog(String message) {
        // Does nothing once the activity is finishing; the message is not updated either.
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            // One dialog per page, reused; later calls only change its message and show it if
            // hidden.
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage(message);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 关闭加载对话框
     */
    public void dissMissDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 请求失败的公共处理：关闭加载对话框并记录
     */
    @Override
    public void showError(String msg) {
        dissMissDialog();
        Log.e(TAG, "showError: " + msg);
    }

    /**
     * 返回码不是 200 的公共处理：关闭加载对话框并记录。model 可能为空
     */
    @Override
    public void showErrorCode(BaseModel model) {
        dissMissDialog();
        if (model == null) {
            Log.e(TAG, "showErrorCode: null");
        } else {
            Log.e(TAG, "showErrorCode: " + model.getCode() + " " + model.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog window from outliving its activity.
        dissMissDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
