/*
 * Presents a date picker built from three scrolling LoopView wheels for year, month and day, whose
 * item positions are zero-based offsets from 1920, January and day 1. The constructor fills the
 * year and month wheels, registers this builder as their scroll listener and preselects today.
 * Setters move the wheels and clamp out-of-range values to the ends. Each year or month selection
 * rebuilds the day wheel so its length matches that month. Tapping confirm converts the three
 * positions back to calendar numbers for OnListener.onSelected, and cancel calls onCancel.
 */
package cz.briterex.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import cz.base.BaseDialog;
import cz.lib.base.CzDialogFragment;
import cz.briterex.base.view.LoopView;
import cz.briterex.cefa.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择对话框
 */
public final class DialogDate {

    public interface OnListener {

        /**
         * 选择日期
         *
         * @param dialog 当前对话框
         * @param year   选择的年
         * @param month  选择的月
         * @param day    选择的天
         */
        void onSelected(BaseDialog dialog, int year, int month, int day);

        /**
         * 点击取消时回调
         *
         * @param dialog 当前对话框
         */
        void onCancel(BaseDialog dialog);

    }

    public static final class Builder
            extends CzDialogFragment.Builder<DialogDate.Builder>
            implements LoopView.LoopScrollListener,
            View.OnClickListener {

        private static final int START_YEAR = 1920;
        /**
         * Evaluated once when the class is initialized, so the last selectable year is the year at
         * that moment, not at each dialog creation.
         */
        private static final int END_YEAR = Calendar.getInstance().get(Calendar.YEAR);

        private final TextView mTitleView;
        private final TextView mCancelView;
        private final TextView mConfirmView;

        private final LoopView mYearView;
        private final LoopView mMonthView;
        private final LoopView mDayView;

        private OnListener mListener;
        /**
         * When true, the dialog is dismissed on confirm or cancel before the listener is called.
         */
        private boolean mAutoDismiss = true;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_date);

            mTitleView = findViewById(R.id.tv_date_title);
            mCancelView = findViewById(R.id.tv_date_cancel);
            mConfirmView = findViewById(R.id.tv_date_confirm);
            mYearView = findViewById(R.id.lv_date_year);
            mMonthView = findViewById(R.id.lv_date_month);
            mDayView = findViewById(R.id.lv_date_day);

            // 添加年份数据
            List<String> yearData = new ArrayList<>(10);
            // START_YEAR..END_YEAR inclusive, so year position 0 is 1920 and the last position
            // is the current year.
            for (int i = START_YEAR; i <= END_YEAR; i++) {
                yearData.add(i + " " + getString(R.string.common_year));
            }
            // 添加月份数据
            List<String> monthData = new ArrayList<>(12);
            // Twelve entries, so month position p stands for month p + 1.
            for (int i = 1; i <= 12; i++) {
                monthData.add(i + " " + getString(R.string.common_month));
            }

            mYearView.setData(yearData);
            mMonthView.setData(monthData);

            // 设置监听器
            mYearView.setLoopListener(this);
            // Only the year and month wheels report selections; the day wheel is rebuilt from them
            // in onItemSelect and needs no listener of its own.
            mMonthView.setLoopListener(this);

            mCancelView.setOnClickListener(this);
            mConfirmView.setOnClickListener(this);

            // 默认选择今天
            Calendar calendar = Calendar.getInstance();
            setYear(calendar.get(Calendar.YEAR));
            // Calendar.MONTH is zero-based, so one is added to pass a 1-based month to setMonth,
            // which subtracts it again to get the wheel position.
            setMonth(calendar.get(Calendar.MONTH) + 1);
            setDay(calendar.get(Calendar.DAY_OF_MONTH));
        }

        /**
         * 设置标题
         */
        public Builder setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        /**
         * 设置取消
         */
        public Builder setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            return this;
        }

        /**
         * 设置确定
         */
        public Builder setConfirm(@StringRes int id) {
            return setConfirm(getString(id));
        }

        public Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        /**
         * 忽略天
         */
        public Builder setIgnoreDay() {
            // Hiding the wheel does not stop onClick from reading its selection, so onSelected
            // still receives a day.
            mDayView.setVisibility(View.GONE);
            return this;
        }

        /**
         * 设置默认日期
         *
         * @param date 毫秒
         */
        public Builder setDate(long date) {
            // Zero or negative milliseconds leave the current selection untouched; positive values
            // are formatted in the default time zone to yyyyMMdd and handed to the string
            // overload.
            if (date > 0) {
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyyMMdd", Locale.getDefault());
                setDate(format.format(new Date(date)));
            }
            return this;
        }

        /**
         * 设置默认日期
         *
         * @param date yyyyMMdd或者yyyy-MM-dd
         */
        public Builder setDate(String date) {
            // Eight digits are split as 4+2+2, and the dashed form takes the digits around the
            // dashes at indexes 4 and 7. Any other string is ignored, while a null string fails on
            // matches.
            if (date.matches("\\d{8}")) {
                setYear(date.substring(0, 4));
                setMonth(date.substring(4, 6));
                setDay(date.substring(6, 8));
            } else if (date.matches("\\d{4}-\\d{2}-\\d{2}")) {
                setYear(date.substring(0, 4));
                setMonth(date.substring(5, 7));
                setDay(date.substring(8, 10));
            }
            return this;
        }

        /**
         * 设置年份
         */
        public Builder setYear(String year) {
            return setYear(Integer.parseInt(year));
        }

        public Builder setYear(int year) {
            // Out-of-range years clamp to the ends instead of failing. For example, 1900 selects
            // 1920 and a year after END_YEAR selects END_YEAR.
            int position = year - START_YEAR;
            if (position < 0) {
                position = 0;
            } else if (position > mYearView.getSize() - 1) {
                position = mYearView.getSize() - 1;
            }
            mYearView.setInitPosition(position);
            return this;
        }

        /**
         * 设置月份
         */
        public Builder setMonth(String month) {
            return setMonth(Integer.parseInt(month));
        }

        public Builder setMonth(int month) {
            // Month 13 gives position 12, which clamps to 11, the last of the twelve entries;
            // month 0 clamps to position 0.
            int position = month - 1;
            if (position < 0) {
                position = 0;
            } else if (position > mMonthView.getSize() - 1) {
                position = mMonthView.getSize() - 1;
            }
            mMonthView.setInitPosition(position);
            return this;
        }

        /**
         * 设置天数
         */
        public Builder setDay(String day) {
            return setDay(Integer.parseInt(day));
        }

        public Builder setDay(int day) {
            // Clamped against the day wheel's current size, which onItemSelect sets to the number
            // of days in the selected month.
            int position = day - 1;
            if (position < 0) {
                position = 0;
            } else if (position > mDayView.getSize() - 1) {
                position = mDayView.getSize() - 1;
            }
            mDayView.setInitPosition(position);
            return this;
        }

        @Override
        public void onItemSelect(LoopView loopView, int position) {
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            if (loopView == mYearView) {
                // The month wheel position is already zero-based, matching Calendar.MONTH, so it
                // is passed without adjustment; day 1 keeps the date inside that month whatever
                // its length.
                calendar.set(mYearView.getSelectedItem() + START_YEAR, mMonthView.getSelectedItem(), 1);
            } else if (loopView == mMonthView) {
                calendar.set(mYearView.getSelectedItem() + START_YEAR, mMonthView.getSelectedItem(), 1);
            }
            // For example, the year position of a leap year with month position 1 gives 29, so the
            // day wheel gets 29 entries.
            int dayNum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            List<String> newData = new ArrayList<>(dayNum);
            for (int i = 1; i <= dayNum; i++) {
                newData.add(i + " " + getString(R.string.common_day));
            }
            // Replaces the whole list each time, so switching from a 31-day month to a 30-day one
            // drops the last entry.
            mDayView.setData(newData);
        }

        @Override
        public void onClick(View v) {
            if (mAutoDismiss) {
                dismiss();
            }
            if (mListener == null) {
                return;
            }
            if (v == mConfirmView) {
                // Positions are turned back into calendar values: year position 0 is 1920, and
                // month and day positions are offset by one, so positions 0 and 0 give January and
                // day 1.
                mListener.onSelected(getDialog(),
                        mYearView.getSelectedItem() + START_YEAR,
                        mMonthView.getSelectedItem() + 1,
                        mDayView.getSelectedItem() + 1);
            } else if (v == mCancelView) {
                mListener.onCancel(getDialog());
            }
        }

    }

}
