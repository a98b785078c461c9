/*
 * Builds a dialog where the user picks one lesson from a grid and a class time, then passes both
 * to a listener when submit is pressed. The constructor inflates the layout, routes clicks on
 * submit, close and the time row to the Builder's own onClick, and attaches an ItemAdapter that
 * records checked positions in a SparseBooleanArray. setDatas fills the adapter and can preselect
 * the lesson whose number matches a summary bean and prefill its date. Tapping the time row opens
 * a date-time picker that writes its text into the row, and submit checks the adapter, the
 * selection and that text before calling onSubmitClick. Rows of the title type span all five grid
 * columns, while other rows take one column each.
 */
package cz.briterex.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;

import cz.base.BaseDialog;
import cz.lib.base.CzDialogFragment;
import cz.lib.base.CzRecyclerViewAdapter;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.view.DialogDateTime;
import cz.briterex.beans.ClassLessonBean;
import cz.briterex.beans.ClassSummaryBean;
import cz.briterex.cefa.R;
import cz.view.layout.SettingBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 *    @Describe : 选择课节与上课时间的对话框
 */
public final class DialogLessonAdd {

    /**
     * Callback for submit. It receives the dialog, the one checked lesson and the time text.
     */
    public interface OnListener {

        /**
         * class_date is the time row's right text at the moment of submit. It is either the
         * summary bean's date or the "year-month-day hh:mm" text built from the picker.
         */
        void onSubmitClick(BaseDialog dialog, ClassLessonBean selectedItem, String class_date );

    }

    public static final class Builder
            extends CzDialogFragment.Builder<Builder>
            implements View.OnClickListener {

        /**
         * These views are looked up once from dialog_lesson_add in the constructor. Every later
         * method reads or writes them.
         */
        private final TextView mviewSubmit;
        private final RecyclerView mviewStuList;
        private final ImageView mviewClose;
        private final SettingBar mviewTime;

        private OnListener mListener;
        private ItemAdapter mAdapter;
        /**
         * When true, every handled click dismisses the dialog before it acts. This includes
         * opening the picker and submitting.
         */
        private boolean mAutoDismiss = true;
        /**
         * Kept so the time row can open a DialogDateTime on the same activity.
         */
        private FragmentActivity activity;

        public Builder(FragmentActivity activity) {
            super(activity);

            this.activity = activity;

            setContentView(R.layout.dialog_lesson_add);
            setAnimStyle(BaseDialog.AnimStyle.IOS);

            mviewSubmit = findViewById(R.id.dla_view_submit);
            mviewStuList = findViewById(R.id.dla_view_stulist);
            mviewClose = findViewById(R.id.dla_view_close);
            mviewTime = findViewById(R.id.dla_view_time);

            if (mAdapter == null)
                mAdapter = new ItemAdapter(activity);
            mviewStuList.setAdapter(mAdapter);

            mviewSubmit.setOnClickListener(this);
            mviewClose.setOnClickListener(this);
            mviewTime.setOnClickListener(this);
        }

        /**
         * A centered or vertically centered gravity swaps the IOS animation for a scale animation.
         * Any other gravity keeps the animation already set. In both cases the gravity is then
         * passed on unchanged.
         */
        @Override
        public Builder setGravity(int gravity) {
            if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL) {
                // 居中显示时改用缩放动画
                setAnimStyle(BaseDialog.AnimStyle.SCALE);
            }
            return super.setGravity(gravity);
        }

        /**
         * With false, submit and the time row leave the dialog open, so the listener can keep it
         * showing after a failed check. The close button still dismisses explicitly.
         */
        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Only replaces the list. The checked positions in mSelectedPositions are not touched
         * here, so an earlier check stays on the same index.
         */
        public Builder setDatas(Context context, List<ClassLessonBean> beans) {
            if (mAdapter == null)
                mAdapter = new ItemAdapter(context);

            mAdapter.setData(beans);
            return this;
        }

        /**
         * Preselects the first lesson whose number equals the summary's number. With numbers 4, 5,
         * 6 and a summary number of 5, position 1 is checked and all others are cleared. The
         * summary's date is written to the time row even when no number matches. A null summary
         * only sets the list.
         */
        public Builder setDatas(Context context, List<ClassLessonBean> beans, ClassSummaryBean summaryBean) {
            if (mAdapter == null)
                mAdapter = new ItemAdapter(context);
            mAdapter.setData(beans);

            if (summaryBean != null) {
                for(int i = 0;i < mAdapter.getData().size(); i++){
                    if (mAdapter.getData().get(i).getNumber() == summaryBean.getNumber()){
                        mAdapter.resetAllUnchecked(i,true);
                        break;
                    }
                }
                mviewTime.setRightText(summaryBean.getClass_date());
            }
            return this;
        }

        /**
         * The steps run in order. Auto-dismiss goes first, then the close check, then the picker,
         * then submit. So with auto-dismiss on, the picker opens after this dialog has already
         * been dismissed.
         */
        @Override
        public void onClick(View v) {
            if (mAutoDismiss) {
                dismiss();
            }

            if (v == mviewClose){
                dismiss();
            }

            if (v == mviewTime){
                // 年月日时分
                new DialogDateTime.Builder(activity)
                        .setIgnoreSecond()
                        // 设置监听器
                        .setListener(new DialogDateTime.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int year, int month, int day, int hour, int minute, int second) {
                                // Hour and minute are zero-padded to two digits, but month and day
                                // are not. For example, month 3, day 5, hour 9 and minute 7 give
                                // "-3-5 09:07" after the year. Second is ignored because of
                                // setIgnoreSecond.
                                String hh = "" + hour;
                                if (hour < 10) hh = "0" + hour;
                                String mm = "" + minute;
                                if (minute < 10) mm = "0" + minute;
                                String date = year + "-" + month + "-" + day + " " + hh + ":" + mm;
                                mviewTime.setRightText(date);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        })
                        .show();
            }

            // Submit does nothing without a listener. Each failed check shows a toast and returns,
            // so the listener runs only with a selected lesson and a non-empty time.
            if (v == mviewSubmit) {
                if (mListener != null) {
                    if ( mAdapter == null ){
                        AppToastUtil.show("无法添加课节.");
                        return;
                    } else if (mAdapter.getSelectedItem() == null){
                        AppToastUtil.show("请选择课节.");
                        return;
                    } else if ( TextUtils.isEmpty(mviewTime.getRightText().toString()) ){
                        AppToastUtil.show("请选择上课时间.");
                        return;
                    }

                    // The dialog is passed along so a listener can dismiss it when auto-dismiss is
                    // off.
                    mListener.onSubmitClick(getDialog(),mAdapter.getSelectedItem(),mviewTime.getRightText().toString());
                }
            }
        }

        /**
         * A grid adapter over the lesson beans. The view type comes from each bean's local type,
         * and the checked state is kept by position in a separate map rather than on the beans.
         */
        public class ItemAdapter extends CzRecyclerViewAdapter<ClassLessonBean> {

            public static final int TYPE_CONTENT = 0;
            public static final int TYPE_TITLE = 1;

            /**
             * Maps an adapter position to its checked flag. A position that was never set reads as
             * false.
             */
            SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

            private Context mContext;

            public ItemAdapter(Context context) {
                super(context);
                mContext = context;
            }

            /**
             * The bean's own local type is used as the view type. Any value other than TYPE_TITLE
             * gets a checkbox cell in onCreateViewHolder. The first two positions are logged on
             * each call.
             */
            @Override
            public int getItemViewType(int position) {
                ClassLessonBean bean = getItem(position);
                if (position == 0 || position == 1){
                    Logger.e("type: " + bean.getLocal_type()+", position: " + position);
                    Logger.e("bean: " + bean.toString());
                }

                return bean.getLocal_type();
            }

            @Override
            protected RecyclerView.LayoutManager getDefaultLayoutManager(Context context) {
                // The grid has five columns. A title takes all five, so it always sits on its own
                // row. Lesson cells take one column each, so twelve lessons after a title fill
                // rows of 5, 5 and 2.
                GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (getItemViewType(position) == TYPE_TITLE) ? 5 : 1;
                    }
                });
                return layoutManager;
            }

            /**
             * Holders are picked only by the view type, and they take their layouts from their own
             * constructors.
             */
            @Override
            public CzRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                CzRecyclerViewAdapter.ViewHolder viewHolder;

                if (viewType == TYPE_TITLE) {
                    viewHolder = new TitleHolder();
                } else {
                    viewHolder = new ItemAdapter.ViewHolder();
                }

                return viewHolder;
            }

            private void setItemChecked(int position, boolean isChecked) {
                mSelectedPositions.put(position, isChecked);
            }

            /**
             * Sets the given position to isChecked and clears every other position, so at most one
             * lesson is ever checked. With isChecked false every position ends unchecked. A
             * position outside the list leaves nothing checked. notifyDataSetChanged then rebinds
             * all rows so each checkbox matches the map.
             */
            public void resetAllUnchecked(int position,boolean isChecked) {
                ArrayList<ClassLessonBean> beans = new ArrayList<>();

                for (int i = 0; i < getData().size(); i++) {
                    //  选中某位置 position 时，isChecked 为 true。

                    if (position == i){
                        if (isChecked){
                            if (!isItemChecked(i))
                                setItemChecked(i, true);
                        } else {
                            if (isItemChecked(i))
                                setItemChecked(i, false);
                        }
                    }else {
                        if (isItemChecked(i))
                            setItemChecked(i, false);
                    }
                }

                beans.clear();

                if (isChecked)
                    beans.addAll(getData());

                notifyDataSetChanged();
            }

            /**
             * SparseBooleanArray.get returns false for absent keys, so unset positions count as
             * unchecked.
             */
            private boolean isItemChecked(int position) {
                return mSelectedPositions.get(position);
            }

            /**
             * Returns the checked beans in list order. Because resetAllUnchecked keeps a single
             * check, this holds at most one bean.
             */
            public ArrayList<ClassLessonBean> getSelectedItems() {
                ArrayList<ClassLessonBean> items = new ArrayList<>();
                for (int i = 0; i < getData().size(); i++) {
                    if (isItemChecked(i)) {
                        items.add(getData().get(i));
                    }
                }
                return items;
            }

            /**
             * Returns the first checked bean, or null when none is checked. Submit treats null as
             * "no lesson chosen".
             */
            public ClassLessonBean getSelectedItem() {
                for (int i = 0; i < getData().size(); i++) {
                    if (isItemChecked(i)) {
                        return getData().get(i);
                    }
                }
                return null;
            }

            /**
             * A full-width header that shows the bean's issue name.
             */
            final class TitleHolder extends CzRecyclerViewAdapter.ViewHolder {

                private TextView viewTitle;

                public TitleHolder() {
                    super(R.layout.dialog_lesson_add_item_title);
                    viewTitle = itemView.findViewById(R.id.dlait_view_title);
                }

                @Override
                public void onBindView(int position) {
                    ClassLessonBean bean = Objects.requireNonNull(getData()).get(position);
                    viewTitle.setText( bean.getIssue_name() );
                }

            }

            /**
             * A grid cell whose checkbox label is the lesson number.
             */
            final class ViewHolder extends CzRecyclerViewAdapter.ViewHolder {

                private final CheckBox viewStuName;

                public ViewHolder() {
                    super(R.layout.dialog_lesson_add_item);
                    viewStuName = itemView.findViewById(R.id.dcai_view_stuname);
                }

                @Override
                public void onBindView(int position) {
                    ClassLessonBean bean = getData().get(position);

                    viewStuName.setText("" + bean.getNumber());
                    // The checked state is restored from the map on every bind, so recycled cells
                    // do not carry over another row's state.
                    viewStuName.setChecked((isItemChecked(position)));

                    // The CheckBox toggles its own visual state on a click. itemClick then updates
                    // the map, and the full refresh inside resetAllUnchecked makes every row match
                    // it. The position is the one captured at bind time.
                    viewStuName.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            itemClick(position);
                        }

                    });

                    itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            itemClick(position);
                            // Clicking the row outside the checkbox goes through the same toggle.
                            // The extra notifyItemChanged rebinds this row once more after the
                            // full refresh.
                            notifyItemChanged(position);
                        }

                    });
                }

                /**
                 * Toggles the cell. A checked cell clears all selection. An unchecked cell becomes
                 * the only checked one.
                 */
                private void itemClick(int position){
                    if (isItemChecked(position)) {
                        resetAllUnchecked(position,false);
                    } else {
                        resetAllUnchecked(position,true);
                    }
                }

            }

        }

    }
}
