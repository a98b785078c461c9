/*
 * Adapter that owns a list of items and tells RecyclerView about each change with the matching
 * notify call: whole-list replacement, range append, single insert, change or removal. Item
 * clicks, long clicks and child clicks are wired by each ViewHolder on every bind. The holder then
 * passes them back, with the current position, to the listeners held by the base adapter.
 */
package cz.lib.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import cz.base.BaseRecyclerViewAdapter;

/**
 * 带数据列表的 RecyclerView 适配器。子类在 onCreateViewHolder 里 new 自己的 ViewHolder（传布局 id），
 * 在 ViewHolder.onBindView 里绑定数据。setData 直接持有传入的列表，不做拷贝。
 *
 * @param <T> 条目数据类型
 */
public abstract class CzRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter<CzRecyclerViewAdapter<T>.ViewHolder> {

    /** 列表数据 */
    private List<T> mData;

    public CzRecyclerViewAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter with no setData call shows nothing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindListeners();
        holder.onBindView(position);
    }

    /**
     * 设置新数据
     */
    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * 在末尾追加数据
     */
    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        int start = mData.size();
        mData.addAll(data);
        // The start is the old size; for example, 10 existing items plus 5 new ones notifies
        // positions 10 to 14 only.
        notifyItemRangeInserted(start, data.size());
    }

    /**
     * 清空数据
     */
    public void clearData() {
        if (mData == null || mData.isEmpty()) {
            return;
        }
        mData.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * 替换某个位置的数据
     */
    public void setItem(int position, T item) {
        // The position must already exist; even after the list is created here, set on an empty
        // list throws IndexOutOfBoundsException.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.set(position, item);
        notifyItemChanged(position);
    }

    /**
     * 在末尾添加一条数据
     */
    public void addItem(T item) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.add(item);
        // Notifies the new last index; for example, the first item added to an empty list is
        // position 0.
        notifyItemInserted(mData.size() - 1);
    }

    /**
     * 删除某个位置的数据
     */
    public void removeItem(int position) {
        // Needs a list from setData or an earlier add, and a position inside it.
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 条目的 ViewHolder：构造时加载布局并绑定 Butter Knife 注解的控件
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public ViewHolder(@LayoutRes int id) {
            // Inflates against the adapter's RecyclerView without attaching, so item layout params
            // fit the list; binding then fills the Butter Knife fields on itemView.
            super(LayoutInflater.from(getContext()).inflate(id, getRecyclerView(), false));
            ButterKnife.bind(this, itemView);
        }

        /**
         * 绑定第 position 条数据
         */
        public abstract void onBindView(int position);

        /**
         * 在条目布局里查找控件
         */
        public <V extends View> V findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }

        /**
         * 在 onBindView 之前设置监听，子类在 onBindView 里设置的监听会替换它们
         */
        private void bindListeners() {
            if (getOnItemClickListener() != null) {
                itemView.setOnClickListener(this);
            }
            if (getOnItemLongClickListener() != null) {
                itemView.setOnLongClickListener(this);
            }
            SparseArray<OnChildClickListener> listeners = getOnChildClickListeners();
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    // Each key in the child listener array is a view id; ids that are not in this
                    // item layout are skipped.
                    View childView = findViewById(listeners.keyAt(i));
                    if (childView != null) {
                        childView.setOnClickListener(this);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The position is checked against the item count so that a click on a holder with no
            // valid position, such as NO_POSITION (-1) during removal, is ignored.
            int position = getLayoutPosition();
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            // A click on itemView goes only to the item listener; any other view is treated as a
            // child and looked up by its id.
            if (v == itemView) {
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(getRecyclerView(), v, position);
                }
                return;
            }
            SparseArray<OnChildClickListener> listeners = getOnChildClickListeners();
            if (listeners != null) {
                OnChildClickListener listener = listeners.get(v.getId());
                if (listener != null) {
                    listener.onChildClick(getRecyclerView(), v, position);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getLayoutPosition();
            if (getOnItemLongClickListener() != null && position >= 0 && position < getItemCount()) {
                return getOnItemLongClickListener().onItemLongClick(getRecyclerView(), v, position);
            }
            // Returning false leaves the long press unconsumed when no listener applies or the
            // position is out of range.
            return false;
        }
    }
}
