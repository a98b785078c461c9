/*
 * Builds a picker dialog that slides up from the bottom and lists area codes in a vertical
 * RecyclerView, with a cancel label below the list. The Builder constructor inflates the layout,
 * attaches MenuAdapter and registers itself for both row and cancel taps. Callers then fill the
 * list and set options through chained setters. Each tap first dismisses the dialog when
 * auto-dismiss is on, then reports to the optional OnListener. A row tap passes the tapped
 * position and the adapter item at that position. MenuAdapter renders each AreaCodeBean as a name
 * and a "+"-prefixed code, with a divider under every row except the last.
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
import cz.briterex.beans.AreaCodeBean;
import cz.briterex.cefa.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DialogAreaCode {


    /**
     * onSelected receives the tapped position together with the item the adapter holds there;
     * onCancel fires only for the cancel label.
     */
    public interface OnListener<T> {
        void onSelected(BaseDialog dialog, int position, T data);
        void onCancel(BaseDialog dialog);
    }

    public static final class Builder
            extends CzDialogFragment.Builder<Builder>
            implements View.OnClickListener, BaseRecyclerViewAdapter.OnItemClickListener {

        private final RecyclerView mRecyclerView;
        private final TextView mCancelView;
        private final MenuAdapter mAdapter;
        /**
         * Defaults to true, so every row or cancel tap dismisses the dialog before the listener is
         * called.
         */
        private boolean mAutoDismiss = true;

        /**
         * Held as a raw type, so the item passed to onSelected is typed only as Object.
         */
        private OnListener mListener;

        public Builder(FragmentActivity context) {
            super(context);

            setContentView(R.layout.dialog_areacode);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);

            mRecyclerView = findViewById(R.id.rv_areacode_list);
            mCancelView = findViewById(R.id.tv_areacode_cancel);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            mAdapter = new MenuAdapter(getContext());
            // The Builder registers itself here, so row taps arrive at onItemClick below.
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);

            mCancelView.setOnClickListener(this);
        }

        /**
         * Centered gravity clears the cancel label text and replaces the slide-up animation with a
         * scale animation. Bottom and every other gravity keep the current settings. The base
         * setGravity runs on every path.
         */
        @Override
        public Builder setGravity(int gravity) {
            switch (gravity) {
                case Gravity.CENTER:
                case Gravity.CENTER_VERTICAL:
                    setCancel(null);
                    setAnimStyle(BaseDialog.AnimStyle.SCALE);
                    break;
                case Gravity.BOTTOM:
                default:
                    break;
            }
            return super.setGravity(gravity);
        }

        /**
         * Resolves each string resource in order and hands the resulting list to setList(List).
         */
        public Builder setList(@StringRes int... ids) {
            List<String> data = new ArrayList<>(ids.length);
            for (int id : ids) {
                data.add(getString(id));
            }
            return setList(data);
        }

        public Builder setList(String... data) {
            return setList(Arrays.asList(data));
        }

        /**
         * Replaces the adapter's data; positions later reported to onSelected index into this
         * data.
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

        /**
         * With auto-dismiss off, taps leave the dialog open and closing it is left to the
         * listener's code.
         */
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
            if (mAutoDismiss) {
                dismiss();
            }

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
                mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
            }
        }

    }


    private final static class MenuAdapter extends CzRecyclerViewAdapter<AreaCodeBean> {

        private MenuAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        final class ViewHolder extends CzRecyclerViewAdapter<AreaCodeBean>.ViewHolder {

            private final TextView mTextView;
            private final TextView mtvCode;
            private final View mView;

            /**
             * Each holder inflates its own row layout through the base ViewHolder constructor.
             */
            public ViewHolder() {
                super(R.layout.dialog_areacode_item);
                mTextView = findViewById(R.id.tv_areacode_name);
                mtvCode = findViewById(R.id.tv_areacode_code);
                mView = findViewById(R.id.v_areacode_line);
            }

            @Override
            public void onBindView(int position) {
                AreaCodeBean item = getItem(position);
                mTextView.setText(item.getArea_name());
                // The code is shown with a leading plus sign; a code of 86 appears as "+86".
                mtvCode.setText("+"+item.getArea_code());
                // The divider is hidden on the last row and on a list with a single row, and shown
                // otherwise. With three items, rows 0 and 1 show it and row 2 hides it.
                if (position == 0) {
                    if (getItemCount() == 1) {
                        mView.setVisibility(View.GONE);
                    } else {
                        mView.setVisibility(View.VISIBLE);
                    }
                } else if (position == getItemCount() - 1) {
                    mView.setVisibility(View.GONE);
                } else {
                    mView.setVisibility(View.VISIBLE);
                }
            }
        }
    }


}
