/*
 * Holds the Context given at construction and the RecyclerView the adapter is attached to; that
 * field is set on attach and cleared on detach. On attach it installs getDefaultLayoutManager's
 * result when the view has no layout manager yet. Item click, long-click and per-child-id click
 * listeners are only stored here. Subclasses read them back through the protected getters and wire
 * them to their item views.
 */
package cz.base;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 适配器基类：保存上下文和所在的 RecyclerView，管理条目点击、长按和子控件点击监听，
 * RecyclerView 没有布局管理器时使用 getDefaultLayoutManager 提供的那个。
 */
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context mContext;
    /** 适配器所在的 RecyclerView，onAttachedToRecyclerView 之后才有值 */
    private RecyclerView mRecyclerView;

    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    /** 子控件 id 和它们的点击监听 */
    private SparseArray<OnChildClickListener> mChildClickListeners;

    public BaseRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    public String getString(@StringRes int id) {
        return mContext.getString(id);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // getRecyclerView returns this value, so it is null before attach and after detach. With
        // several RecyclerViews it is the most recently attached one.
        mRecyclerView = recyclerView;
        // 没有设置布局管理器时用默认的
        if (recyclerView.getLayoutManager() == null) {
            // An existing layout manager is never replaced. An override that returns null leaves
            // the RecyclerView without one.
            RecyclerView.LayoutManager layoutManager = getDefaultLayoutManager(mContext);
            if (layoutManager != null) {
                recyclerView.setLayoutManager(layoutManager);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Detaching from any RecyclerView clears the field, whichever view was stored.
        mRecyclerView = null;
    }

    /**
     * RecyclerView 没有布局管理器时使用的布局管理器，默认是纵向的 LinearLayoutManager
     */
    protected RecyclerView.LayoutManager getDefaultLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    /**
     * Holds one listener per view id. Setting the same id again replaces the earlier listener, and
     * passing null stores null for that id.
     */
    public void setOnChildClickListener(@IdRes int id, OnChildClickListener listener) {
        if (mChildClickListeners == null) {
            mChildClickListeners = new SparseArray<>();
        }
        mChildClickListeners.put(id, listener);
    }

    protected OnItemClickListener getOnItemClickListener() {
        return mItemClickListener;
    }

    protected OnItemLongClickListener getOnItemLongClickListener() {
        return mItemLongClickListener;
    }

    protected SparseArray<OnChildClickListener> getOnChildClickListeners() {
        // Null until setOnChildClickListener is first called, so callers must check it before
        // looking up an id.
        return mChildClickListeners;
    }

    /**
     * 条目点击监听
     */
    public interface OnItemClickListener {

        /**
         * @param recyclerView RecyclerView 对象
         * @param itemView     被点击的条目
         * @param position     被点击的条目位置
         */
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    /**
     * 条目长按监听
     */
    public interface OnItemLongClickListener {

        /**
         * @return 是否消费了这次长按
         */
        boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position);
    }

    /**
     * 条目子控件点击监听
     */
    public interface OnChildClickListener {

        /**
         * @param childView 被点击的子控件
         * @param position  子控件所在条目的位置
         */
        void onChildClick(RecyclerView recyclerView, View childView, int position);
    }
}
