/*
 * Builds a province list dialog that slides up from the bottom unless it is centered; the Builder
 * owns the views, and MenuAdapter binds one ProvinceBean name per row. Row taps arrive through
 * onItemClick and the cancel label through onClick, and both dismiss first when auto-dismiss is
 * on, then report to the listener if one is set. A custom cancel label must be set after
 * setGravity, because a centered gravity clears it.
 */
package cz.briterex.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cz.base.BaseDialog;
import cz.base.BaseRecyclerViewAdapter;
import cz.lib.base.CzDialogFragment;
import cz.lib.base.CzRecyclerViewAdapter;
import cz.briterex.beans.ProvinceBean;
import cz.briterex.cefa.R;

import java.util.List;

/**
 * Province picker shown as a bottom sheet, built like DialogAreaCode. Tapping a row or the cancel
 * view reports to the OnListener, and auto-dismiss is on by default.
 */
public final class DialogProvince {

    /**
     * position is the adapter index of the tapped row, and data is the item at that index.
     */
    public interface OnListener<T> {
        void onSelected(BaseDialog dialog, int position, T data);
        /**
         * The Builder fires this only for a tap on the cancel view.
         */
        void onCancel(BaseDialog dialog);
    }

    public static final class Builder
            extends CzDialogFragment.Builder<Builder>
            implements View.OnClickListener, BaseRecyclerViewAdapter.OnItemClickListener {

        private final RecyclerView mRecyclerView;
        private final TextView mCancelView;
        private final MenuAdapter mAdapter;
        /**
         * When false, taps are still reported but the dialog stays open.
         */
        private boolean mAutoDismiss = true;

        /**
         * Held as a raw OnListener, so any OnListener<T> can be set; one typed for something other
         * than ProvinceBean throws ClassCastException at the first selection.
         */
        private OnListener mListener;

        public Builder(FragmentActivity context) {
            super(context);

            setContentView(R.layout.dialog_province);
            // Bottom animation is the default; setGravity switches to scale only for centered
            // gravities.
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);

            mRecyclerView = findViewById(R.id.rv_province_list);
            mCancelView = findViewById(R.id.tv_province_cancel);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            mAdapter = new MenuAdapter(getContext());
            // The Builder is the item click listener, so row taps arrive in onItemClick below.
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);

            mCancelView.setOnClickListener(this);
        }

        /**
         * Centered gravity clears the cancel label and switches to the scale animation.
         */
        @Override
        public Builder setGravity(int gravity) {
            // setGravity(Gravity.CENTER), for example, calls setCancel(null), which resolves to
            // the CharSequence overload because an int cannot be null, and so leaves the cancel
            // view without text.
            switch (gravity) {
                case Gravity.CENTER:
                case Gravity.CENTER_VERTICAL:
                    setCancel(null);
                    setAnimStyle(BaseDialog.AnimStyle.SCALE);
                    break;
                // Bottom and any other gravity keep the current animation and cancel text.
                case Gravity.BOTTOM:
                default:
                    break;
            }
            return super.setGravity(gravity);
        }

        /**
         * The adapter binds every item as a ProvinceBean.
         */
        public Builder setList(List data) {
            mAdapter.setData(data);
            return this;
        }

        public Builder setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            return this;
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            // Dismissal happens before the listener is told, whether or not a listener is set.
            if (mAutoDismiss) {
                dismiss();
            }

            // Only the cancel view is registered here, but the check keeps any other view from
            // being reported as a cancel.
            if (v == mCancelView) {
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            if (mAutoDismiss) {
                dismiss();
            }

            if (mListener != null) {
                // With three provinces, a tap on the last row passes position 2 and the third
                // ProvinceBean.
                mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
            }
        }
    }


    /**
     * Binds ProvinceBean items into dialog_province_item rows, each made of a name and a divider
     * line.
     */
    private final static class MenuAdapter extends CzRecyclerViewAdapter<ProvinceBean> {

        private MenuAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The holder passes its layout id to the base ViewHolder, so parent and viewType are
            // not used here.
            return new ViewHolder();
        }

        final class ViewHolder extends CzRecyclerViewAdapter<ProvinceBean>.ViewHolder {

            private final TextView mTextView;
            private final View mView;

            public ViewHolder() {
                super(R.layout.dialog_province_item);
                mTextView = findViewById(R.id.tv_province_name);
                mView = findViewById(R.id.v_province_line);
            }

            @Override
            public void onBindView(int position) {
                // The item at position must be non-null, since its province name is read directly;
                // with four rows, positions 0 to 2 show the divider and position 3 hides it.
                mTextView.setText(getItem(position).getProvince());
                // A divider appears under every row except the last.
                mView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            }
        }
    }
}
