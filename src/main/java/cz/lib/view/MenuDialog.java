/*
 * Builds a menu dialog that sits at the bottom of the screen. The builder sets up a list adapter
 * and a cancel button with itself as their click listener, so both kinds of click reach one
 * OnListener. Items are shown through String.valueOf, so a list of any objects can be passed. On
 * each click the dialog is dismissed first. The listener then gets getDialog(), and for a
 * selection it also gets the position and the adapter's item at that position.
 */
package cz.lib.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cz.base.BaseDialog;
import cz.base.BaseRecyclerViewAdapter;
import cz.briterex.cefa.R;
import cz.lib.base.CzDialogFragment;
import cz.lib.base.CzRecyclerViewAdapter;

/**
 * 底部菜单对话框：一列选项（显示各项的 toString()）和一个取消按钮，选择或取消后先关闭再回调。
 */
public final class MenuDialog {

    private MenuDialog() {
    }

    /**
     * The list and listener are raw types, so the item handed to onSelected is not checked against
     * the listener's T; a mismatch surfaces only inside the caller's callback.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder extends CzDialogFragment.Builder<Builder>
            implements View.OnClickListener, BaseRecyclerViewAdapter.OnItemClickListener {

        private final MenuAdapter mAdapter;
        private final TextView mCancelView;

        // May stay null; a click then only dismisses the dialog.
        private OnListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.cz_dialog_menu);
            setGravity(Gravity.BOTTOM);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);

            RecyclerView recyclerView = findViewById(R.id.cz_rv_menu_list);
            mCancelView = findViewById(R.id.cz_tv_menu_cancel);

            mAdapter = new MenuAdapter(getContext());
            mAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(mAdapter);

            mCancelView.setOnClickListener(this);
        }

        /**
         * 选项列表
         */
        public Builder setList(List data) {
            // The objects passed here are the ones later handed back by onSelected, looked up by
            // position through the adapter.
            mAdapter.setData(data);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            // Only the cancel view registers this listener, so any other view falls through with
            // no effect.
            if (v == mCancelView) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            dismiss();
            if (mListener != null) {
                // The item is read from the adapter at the clicked position, so it is the element
                // of the list given to setList at that index.
                mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
            }
        }
    }

    private static final class MenuAdapter extends CzRecyclerViewAdapter<Object> {

        private MenuAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder inflates the item layout in its own constructor, so viewType is not used
            // and every row looks the same.
            return new ViewHolder();
        }

        final class ViewHolder extends CzRecyclerViewAdapter<Object>.ViewHolder {

            private final TextView mTextView;
            private final View mLineView;

            ViewHolder() {
                super(R.layout.cz_dialog_menu_item);
                mTextView = findViewById(R.id.cz_tv_menu_text);
                mLineView = findViewById(R.id.cz_v_menu_line);
            }

            @Override
            public void onBindView(int position) {
                // String.valueOf shows a null item as the text "null" instead of throwing.
                mTextView.setText(String.valueOf(getItem(position)));
                // 最后一项下面不要分割线
                mLineView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * @param <T> 选项的类型
     */
    public interface OnListener<T> {

        /**
         * @param position 选项位置
         * @param data     选中的选项
         */
        void onSelected(BaseDialog dialog, int position, T data);

        /** 点了取消 */
        void onCancel(BaseDialog dialog);
    }
}
