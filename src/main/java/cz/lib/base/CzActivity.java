/*
 * Base activity that builds each screen in a fixed order during onCreate: layout and title bar
 * setup, then subclass views, then data. The first TitleBar found in the content view is kept and
 * gets this activity as its listener. That stored title bar feeds setTitle and the default back
 * action. Status bar styling is created lazily in getStatusBarConfig and applied only when a title
 * view exists.
 */
package cz.lib.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;

import butterknife.ButterKnife;
import cz.base.BaseActivity;
import cz.view.layout.TitleBar;

/**
 * 页面基类：加载 getLayoutId 的布局并绑定 Butter Knife，找到布局里的第一个 TitleBar，
 * 设置状态栏，然后依次执行 initView、initData。
 */
public abstract class CzActivity extends BaseActivity implements TitleBar.OnTitleBarListener {

    /** 布局里的第一个标题栏，没有时为空 */
    private TitleBar mTitleBar;
    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLayout must run before initView so Butter Knife fields and the title bar are ready
        // when subclasses use them.
        initLayout();
        initView();
        initData();
    }

    /**
     * 加载布局、绑定控件、设置标题栏和状态栏，在 initView 之前执行
     */
    protected void initLayout() {
        // A layout id of zero or less skips setContentView and binding, leaving the subclass to
        // set its own content; the TitleBar search below still runs on whatever content is
        // present.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
        }
        mTitleBar = findFirstView(findViewById(android.R.id.content), TitleBar.class);
        if (mTitleBar != null) {
            mTitleBar.setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            View titleView = getTitleView();
            // 有标题栏时状态栏透明、标题栏让出状态栏的高度；没有时保持主题的状态栏
            if (titleView != null) {
                getStatusBarConfig().titleBar(titleView).init();
            }
        }
    }

    /**
     * 状态栏下面的那个控件，默认是标题栏
     */
    protected View getTitleView() {
        return mTitleBar;
    }

    /**
     * 是否由基类设置状态栏
     */
    public boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 状态栏文字是否用深色
     */
    public boolean statusBarDarkFont() {
        return true;
    }

    /**
     * 本页面的状态栏配置，调用 init() 生效
     */
    public ImmersionBar getStatusBarConfig() {
        // Built once and cached, so statusBarDarkFont is read only on the first call and later
        // calls return the same configured object.
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this)
                    .statusBarDarkFont(statusBarDarkFont());
        }
        return mImmersionBar;
    }

    /**
     * 布局里的标题栏
     */
    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    /**
     * 标题栏左边的返回按钮，默认按返回键处理
     */
    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    /**
     * 标题栏右边的文字
     */
    @Override
    public void onRightClick(View v) {
    }

    /**
     * 控件点击的处理方法，子类按需要覆盖（例如配合 Butter Knife 的 @OnClick）
     */
    protected void onClick(View v) {
    }

    /**
     * 深度优先查找 view 里第一个 type 类型的控件
     */
    public static <V extends View> V findFirstView(View view, Class<V> type) {
        // The view itself is checked before its children, so a TitleBar used as the root is
        // returned; in nested groups the first match in child order wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V child = findFirstView(group.getChildAt(i), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();
}
