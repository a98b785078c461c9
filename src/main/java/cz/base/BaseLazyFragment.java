/*
 * Inflates the layout once into mRootView and reuses it when the view is recreated. onLazyLoad
 * (initView, then initData) waits until the fragment is resumed, has a true user-visible hint and
 * is not hidden. onResume, setUserVisibleHint and onHiddenChanged each check the other two
 * conditions, so whichever of them comes last triggers the load. mLazyLoaded keeps it to one run.
 */
package cz.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * 懒加载 Fragment 基类：布局在创建视图时加载，initView / initData 推迟到第一次对用户可见时才执行，
 * 只执行一次。ViewPager 里的页面以 setUserVisibleHint 判断可见，其他情况以 onResume 且未隐藏判断。
 *
 * @param <A> 所在的 Activity
 */
public abstract class BaseLazyFragment<A extends FragmentActivity> extends Fragment {

    /** 所在的 Activity */
    private A mActivity;
    /** 根布局，页面被移出又加回时复用，不会重新加载 */
    private View mRootView;
    /** 是否已经做过第一次加载 */
    private boolean mLazyLoaded;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // 销毁后不清空，onDetach 之后子类仍可拿它当 Context 使用
        mActivity = (A) getActivity();
    }

    /**
     * 获取所在的 Activity
     */
    public A getAttachActivity() {
        return mActivity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            // A layout id of 0 or less inflates nothing and leaves mRootView null. onCreateView
            // then returns null and lazyLoad never runs.
            if (getLayoutId() > 0) {
                mRootView = inflater.inflate(getLayoutId(), container, false);
                onRootViewCreated(mRootView);
            }
        } else {
            // 复用的根布局可能还挂在旧的父布局上
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                // A view can have only one parent, and adding a view that still has one throws
                // IllegalStateException.
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    /**
     * 根布局第一次加载完成，在懒加载之前
     */
    protected void onRootViewCreated(View rootView) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mLazyLoaded && getUserVisibleHint() && !isHidden()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !mLazyLoaded && isResumed() && !isHidden()) {
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !mLazyLoaded && isResumed() && getUserVisibleHint()) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        // With no root view there is nothing to initialise, and mLazyLoaded stays false.
        if (mRootView == null) {
            return;
        }
        mLazyLoaded = true;
        onLazyLoad();
    }

    /**
     * 第一次对用户可见，默认依次执行 initView 和 initData
     */
    protected void onLazyLoad() {
        initView();
        initData();
    }

    /**
     * 在根布局里查找控件
     */
    public <V extends View> V findViewById(@IdRes int id) {
        // Returns null before the layout is inflated, or when getLayoutId gave no layout.
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    /**
     * 布局 id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件，第一次可见时调用
     */
    protected abstract void initView();

    /**
     * 初始化数据，在 initView 之后调用
     */
    protected abstract void initData();
}
