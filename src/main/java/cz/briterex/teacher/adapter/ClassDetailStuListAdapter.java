/*
 * Lists the students of a class, with an optional checkbox on each row for picking students. The
 * selection lives in mSelectedPositions, keyed by row position rather than stored in the beans.
 * setItemChecked, setCheckedAll and row clicks write it; onBindView reads it to restore each box,
 * and getSelectedItem turns it back into beans. The shown code lets the user toggle only students
 * with getIs_auth() == 0, while students with 1 get a disabled box. After each toggle the holder
 * tells the OnListener whether every selectable student is checked; quitting a class also goes to
 * that listener.
 */
package cz.briterex.teacher.adapter;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.orhanobut.logger.Logger;

import cz.lib.base.CzRecyclerViewAdapter;
import cz.lib.util.ImageLoaderUtil;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.beans.StudentBean;
import cz.briterex.cefa.R;

import java.util.ArrayList;

/**
 * description: 班级详情 学生列表适配器
 */
public class ClassDetailStuListAdapter extends CzRecyclerViewAdapter<StudentBean> {

    private FragmentActivity mContext;
    private int from;//来自哪个界面
    /**
     * Whether rows show their checkbox; setCheckable changes it and rebinds all rows.
     */
    private boolean misCheckable;

    /**
     * Row position to checked flag; positions never put read as false.
     */
    SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    public ClassDetailStuListAdapter(FragmentActivity mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    public ClassDetailStuListAdapter(FragmentActivity mContext, int from) {
        super(mContext);
        this.mContext = mContext;
        this.from = from;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassDetailStuListAdapter.ViewHolder();
    }

    public void setCheckable(boolean checkable) {
        this.misCheckable = checkable;
        // Rebinding makes the visible rows show or hide their boxes at once.
        notifyDataSetChanged();
    }

    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    //设置全选
    public void setCheckedAll(boolean isAllCheck) {
        // Null or empty data returns early, without notifying the adapter.
        if (getData() == null) return;
        if(getData().size()==0) return;
        ArrayList<StudentBean> selectData = new ArrayList<>();
        
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getIs_auth() == 0) {//未购买的才可以可以点击
                // Only entries whose state differs get written. For example, with is_auth values
                // [0,1,0] and isAllCheck true, positions 0 and 2 become checked and position 1
                // keeps whatever it had.
                if (isAllCheck) {
                    if (!isItemChecked(i)) {
                        setItemChecked(i, true);
                    }
                } else {
                    if (isItemChecked(i)) {
                        setItemChecked(i, false);
                    }
                }
            }
        }
        selectData.clear();

        // selectData only supplies the count in the debug toast; when isAllCheck is false it stays
        // empty and the toast shows 0.
        if(isAllCheck){
            for (int i = 0; i < getData().size(); i++) {
                if (getData().get(i).getIs_auth() == 0) {//未购买的才可以可以点击
                    selectData.add(getData().get(i));
                }
            }
        }
        AppToastUtil.showDebug("ddddd: "+selectData.size());
        notifyDataSetChanged();
    }

    private boolean isItemChecked(int i) {
        // SparseBooleanArray.get returns false for a position that was never put.
        return mSelectedPositions.get(i);
    }


    /**
     * 返回所选的数据集合
     */
    public ArrayList<StudentBean> getSelectedItem() {
        // Walks the current data indices, so entries stored for positions past the list's end are
        // not returned; null data gives an empty list.
        ArrayList<StudentBean> mselectData = new ArrayList<>();
        if (getData() == null) {
            return mselectData;
        }
        for (int i = 0; i < getData().size(); i++) {
            if (isItemChecked(i)) {
                mselectData.add(getData().get(i));
            }
        }
        return mselectData;
    }


    final class ViewHolder extends CzRecyclerViewAdapter.ViewHolder {
        @BindView(R.id.fcdsli_iv_avater)
        ImageView ivAvater;
        @BindView(R.id.fcdsli_iv_sex)
        ImageView ivSex;
        @BindView(R.id.fcdsli_tv_name)
        TextView tvName;
        @BindView(R.id.fcdsli_tv_school)
        TextView tvSchool;
        @BindView(R.id.fcdsli_tv_birsday)
        TextView tvBirthday;
        @BindView(R.id.fcdsli_tv_company)
        TextView tvCompany;
        @BindView(R.id.fcdsli_tv_quitclass)
        TextView tvClassQuit;
        @BindView(R.id.fcdsli_view_select)
        CheckBox cbSelect;

        public ViewHolder() {
            super(R.layout.fragment_classdetailstulist_item);
        }

        @Override
        public void onBindView(final int position) {
            // position indexes the adapter's current data list, and the click handlers capture the
            // final copy.
            final StudentBean bean = getData().get(position);
            tvName.setText(bean.getName());
            ImageLoaderUtil.setImage(mContext, ivAvater, bean.getAvater());
            tvBirthday.setText("出生日期：" + bean.getBirthday());
            tvCompany.setText("有效期：" + bean.getExpire_date());
            tvSchool.setText("是否购买课件：" + (bean.getIs_auth() == 1 ? "已购买" : "未购买"));
            ivSex.setImageResource(bean.getSex() == 0 ? R.drawable.examiner_ic_nv : R.drawable.examiner_ic_nan);


            // This sets visibility only; the checked state below is restored even while the box is
            // hidden.
            if (misCheckable) {
                cbSelect.setVisibility(View.VISIBLE);
            } else {
                cbSelect.setVisibility(View.GONE);
            }

            // A holder is reused across positions, so both branches restore the stored state; they
            // differ only in whether the user can change it.
            if (bean.getIs_auth() == 1) {
                cbSelect.setChecked(isItemChecked(position));
                cbSelect.setEnabled(false);
            } else {
                cbSelect.setChecked(isItemChecked(position));//自己点击记录在此 然后改变isItemChecked(i)
                cbSelect.setEnabled(true);
            }

            //退出班级
            tvClassQuit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The host gets the row's position and bean; nothing happens while
                        // listener is null.
                        listener.classQuit(position, bean);
                    }
                }
            });

            // A click listener, unlike a checked-change listener, does not fire on the setChecked
            // calls made while binding, so binding never changes the selection.
            cbSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClick(position);
                }
            });
        }

        /**
         * 切换选中状态，并通知是否已全选
         */
        private void itemClick(int position) {
            // Flips the stored flag so it matches the box, which has already toggled itself on
            // click.
            if (isItemChecked(position)) {
                setItemChecked(position, false);
            } else {
                setItemChecked(position, true);
            }

            Logger.e("getSelectedItem().size(): "+getSelectedItem().size()+"/"+getData().size());
            // This compares the checked selectable rows against all selectable rows. The listener
            // is told the result on every click.
            int selectableCount = 0;
            int selectedCount = 0;
            for (int i = 0; i < getData().size(); i++) {
                if (getData().get(i).getIs_auth() == 0) {
                    selectableCount++;
                    if (isItemChecked(i)) {
                        selectedCount++;
                    }
                }
            }
            // Example: if rows 0 and 2 are selectable and only 0 is checked, the count is 1 of 2
            // and false is reported; checking row 2 gives 2 of 2 and true. With no selectable rows
            // both counts are 0, and true is reported.
            if (selectedCount == selectableCount) {
                AppToastUtil.showDebug("已选择" + getSelectedItem().size() + "项");
                if (listener != null) {
                    listener.isCheckedAll(true);
                }
            } else {
                if (listener != null) {
                    listener.isCheckedAll(false);
                }
            }
        }

    }

    /**
     * Host callbacks: classQuit for a row's quit action, and isCheckedAll after every checkbox
     * click.
     */
    public interface OnListener {

        void classQuit(int position, StudentBean bean);


        void isCheckedAll(boolean isAll);
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    /**
     * Public and possibly null; each place that calls it checks for null first.
     */
    public OnListener listener;

}
