/*
 * Adapter that lists SwitchVideoModel entries as radio buttons and tracks which positions are
 * checked in a SparseBooleanArray keyed by position. A click on an unchecked row goes through
 * itemClick to resetAllUnchecked, which checks that row, unchecks every other one and refreshes
 * the whole list, so a click leaves just that row checked. The listener is told of every click,
 * whether or not the row was already checked. getSelectedItem and getSelectedItems read the same
 * array against the current data.
 */
package cz.briterex.playergsy1;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.RadioButton;

import cz.lib.base.CzRecyclerViewAdapter;
import cz.briterex.cefa.R;
import cz.briterex.playergsy1.video.beans.SwitchVideoModel;

import java.util.ArrayList;

public class PlayerChannelSwitch extends CzRecyclerViewAdapter<SwitchVideoModel> {

    private OnListener onListener;
    private Context mContext;
    /**
     * Keys are adapter positions, not items, so check marks stay with positions if the data is
     * reordered or replaced; a key never set reads as false.
     */
    SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    public PlayerChannelSwitch(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setOnListener(OnListener listener) {
        this.onListener = listener;
    }

    @Override
    public CzRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder inflates its own layout in its constructor, so parent and viewType are not
        // used.
        return new ViewHolder();
    }

    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    /**
     * Only marks position 0; it neither clears other rows nor refreshes the view, so call it
     * before the list is shown or notify afterwards.
     */
    public void setFirstItemChecked(boolean isChecked) {
        setItemChecked(0, isChecked);
    }

    /**
     * Example: with three rows and row 1 checked, calling (2, true) sets row 2 true and row 1
     * false, then redraws all rows; a position outside the data range leaves every row unchecked.
     */
    public void resetAllUnchecked(int position, boolean isChecked) {
        ArrayList<SwitchVideoModel> tempList = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (position == i) {

                if (isChecked) {
                    if (!isItemChecked(i)) {
                        setItemChecked(i, true);
                    }
                } else {
                    if (isItemChecked(i)) {
                        setItemChecked(i, false);
                    }
                }
            } else {
                if (isItemChecked(i)) {
                    setItemChecked(i, false);
                }
            }
        }

        tempList.clear();
        if (isChecked) {
            tempList.addAll(getData());
        }
        notifyDataSetChanged();
    }


    private boolean isItemChecked(int position) {
        return mSelectedPositions.get(position);
    }

    /**
     * Walks positions from 0 upward, so items come back in list order; the list is empty when
     * nothing is checked.
     */
    public ArrayList<SwitchVideoModel> getSelectedItems() {
        ArrayList<SwitchVideoModel> items = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (isItemChecked(i)) {
                items.add(getData().get(i));
            }
        }
        return items;
    }

    /**
     * Returns the first checked row in list order, or null when none is checked or the list is
     * empty.
     */
    public SwitchVideoModel getSelectedItem() {
        for (int i = 0; i < getData().size(); i++) {
            if (isItemChecked(i)) {
                return getData().get(i);
            }
        }
        return null;
    }

    final class ViewHolder extends CzRecyclerViewAdapter.ViewHolder {

        private final RadioButton viewChannel;

        public ViewHolder() {
            super(R.layout.activity_player_channel_item);
            viewChannel = itemView.findViewById(R.id.ap_btn_channel);
        }

        @Override
        public void onBindView(int position) {
            // 当前的数据
            SwitchVideoModel videoModel = getData().get(position);
            // 设置数据
            viewChannel.setText(videoModel.getName());
            // Restores the state from the array on every bind, since a recycled holder otherwise
            // keeps the previous row's check.
            viewChannel.setChecked(isItemChecked(position));
            // resetAllUnchecked already redraws all rows, so no single-row notify follows on this
            // path.
            viewChannel.setOnClickListener(v -> {
                if (!isItemChecked(position)) {
                    itemClick(position);
                }

                if (onListener != null) {
                    onListener.onSwitchChannelItemClick(position, videoModel);
                }
            });
            // Clicks on the row outside the button take the same path and also ask for this row to
            // be redrawn after the full refresh.
            itemView.setOnClickListener(v -> {
                if (!isItemChecked(position)) {
                    itemClick(position);
                    notifyItemChanged(position);
                }

                if (onListener != null) {
                    onListener.onSwitchChannelItemClick(position, videoModel);
                }
            });
        }

        /**
         * Both callers run it only for unchecked rows, so in practice it takes the second branch
         * and checks this row.
         */
        private void itemClick(int position) {
            if (isItemChecked(position)) {
                resetAllUnchecked(position, false);
            } else {
                resetAllUnchecked(position, true);
            }
        }
    }

    /**
     * 列表选择监听器
     */
    public interface OnListener {
        /**
         * 条目被点击时回调
         *
         * @param position 条目下标
         */
        void onSwitchChannelItemClick(int position, SwitchVideoModel videoModel);
    }
}
