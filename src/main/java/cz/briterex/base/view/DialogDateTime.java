/*
 * Builds a dialog fragment with six LoopView wheels for year, month, day, hour, minute and second,
 * and reports the choice through OnListener. The year and month wheels call back into the builder
 * on every selection change, and the builder rebuilds the day list for that month's length; the
 * day wheel gets its data only through that callback. On either button the dialog closes first.
 * The listener then receives either the selected values as calendar numbers or a cancel.
 */
package cz.briterex.base.view;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cz.base.BaseDialog;
import cz.lib.base.CzDialogFragment;
import cz.briterex.cefa.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期时间选择对话框（年月日 时分秒）
 */
public final class DialogDateTime {

    public interface OnListener {

        /**
         * 选择日期时间
         *
         * @param month 1 到 12
         * @param second 忽略秒时为 0
         */
        void onSelected(BaseDialog dialog, int year, int month, int day, int hour, int minute, int second);

        /**
         * 点击取消时回调
         */
        void onCancel(BaseDialog dialog);
    }

    /**
     * Six wheels built like DialogDate's three: the year wheel covers five years either side of
     * the current one, every wheel position is zero-based, and today's date and time are
     * selected at first.
     */
    public static final class Builder
            extends CzDialogFragment.Builder<DialogDateTime.Builder>
            implements LoopView.LoopScrollListener,
            View.OnClickListener {

        /**
         * The first year on the year wheel; position plus this value is the real year. With
         * current year Y this is Y - 5, so position 5 is Y itself.
         */
        private final int mStartYear;

        private final TextView mCancelView;
        private final TextView mConfirmView;

        private final LoopView mYearView;
        private final LoopView mMonthView;
        private final LoopView mDayView;
        private final LoopView mHourView;
        private final LoopView mMinuteView;
        private final LoopView mSecondView;

        private OnListener mListener;
        /**
         * When set, the second wheel is hidden and onSelected reports 0 seconds.
         */
        private boolean mIgnoreSecond;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_date_time);

            mCancelView = findViewById(R.id.tv_datetime_cancel);
            mConfirmView = findViewById(R.id.tv_datetime_confirm);
            mYearView = findViewById(R.id.lv_datetime_year);
            mMonthView = findViewById(R.id.lv_datetime_month);
            mDayView = findViewById(R.id.lv_datetime_day);
            mHourView = findViewById(R.id.lv_datetime_hour);
            mMinuteView = findViewById(R.id.lv_datetime_minute);
            mSecondView = findViewById(R.id.lv_datetime_second);

            Calendar calendar = Calendar.getInstance();
            mStartYear = calendar.get(Calendar.YEAR) - 5;

            // Eleven entries, running from five years before to five years after the current year.
            List<String> yearData = new ArrayList<>(11);
            for (int i = mStartYear; i <= mStartYear + 10; i++) {
                yearData.add(i + " " + getString(R.string.common_year));
            }
            List<String> monthData = new ArrayList<>(12);
            for (int i = 1; i <= 12; i++) {
                monthData.add(i + " " + getString(R.string.common_month));
            }
            mYearView.setData(yearData);
            mMonthView.setData(monthData);
            mHourView.setData(numbers(24, "时"));
            mMinuteView.setData(numbers(60, "分"));
            mSecondView.setData(numbers(60, "秒"));

            // 年和月变化时重建天数
            mYearView.setLoopListener(this);
            // Both listeners are attached before the initial positions below are set.
            // setInitPosition notifies its listener, and that callback is what gives the day wheel
            // its data.
            mMonthView.setLoopListener(this);

            mCancelView.setOnClickListener(this);
            mConfirmView.setOnClickListener(this);

            // 默认选择当前时间
            mYearView.setInitPosition(calendar.get(Calendar.YEAR) - mStartYear);
            // Setting the year first rebuilds the days while the month wheel is still at position
            // 0, giving 31 days. This line then rebuilds them for the current month, so the day
            // position set next is clamped to a real day.
            mMonthView.setInitPosition(calendar.get(Calendar.MONTH));
            mDayView.setInitPosition(calendar.get(Calendar.DAY_OF_MONTH) - 1);
            mHourView.setInitPosition(calendar.get(Calendar.HOUR_OF_DAY));
            mMinuteView.setInitPosition(calendar.get(Calendar.MINUTE));
            mSecondView.setInitPosition(calendar.get(Calendar.SECOND));
        }

        /** "00 时" … 两位数字加单位 */
        private static List<String> numbers(int count, String unit) {
            List<String> data = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                // %02d pads to two digits, so 7 becomes "07 分".
                data.add(String.format(Locale.getDefault(), "%02d %s", i, unit));
            }
            return data;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * 忽略秒：隐藏秒的滚轮，回调的秒为 0
         */
        public Builder setIgnoreSecond() {
            // Hiding the wheel does not reset its position. The reported 0 comes from onClick
            // checking this flag.
            mIgnoreSecond = true;
            mSecondView.setVisibility(View.GONE);
            return this;
        }

        /**
         * Year and month share this callback, and the position argument is unused. Both wheels are
         * read directly, so a change to either one rebuilds the day list.
         */
        @Override
        public void onItemSelect(LoopView loopView, int position) {
            // The month index is zero-based like Calendar.MONTH; day 1 keeps set() in that month.
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.set(mYearView.getSelectedItem() + mStartYear, mMonthView.getSelectedItem(), 1);
            // getActualMaximum accounts for leap years: February gives 29 in a leap year and 28
            // otherwise.
            int dayNum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            List<String> newData = new ArrayList<>(dayNum);
            for (int i = 1; i <= dayNum; i++) {
                newData.add(i + " " + getString(R.string.common_day));
            }
            // setData keeps the day position only while it fits. Day 31 of January becomes day 28
            // after switching to February of a non-leap year, and the day wheel reports no
            // callback for that change.
            mDayView.setData(newData);
        }

        @Override
        public void onClick(View v) {
            // The dialog is dismissed before any callback, and getDialog() is then passed to the
            // listener. With no listener, a tap just closes the dialog.
            dismiss();
            if (mListener == null) {
                return;
            }
            if (v == mConfirmView) {
                // Wheel positions are zero-based, so month and day get 1 added and the year gets
                // mStartYear added. Hour, minute and second positions equal their values.
                mListener.onSelected(getDialog(),
                        mYearView.getSelectedItem() + mStartYear,
                        mMonthView.getSelectedItem() + 1,
                        mDayView.getSelectedItem() + 1,
                        mHourView.getSelectedItem(),
                        mMinuteView.getSelectedItem(),
                        mIgnoreSecond ? 0 : mSecondView.getSelectedItem());
            } else if (v == mCancelView) {
                mListener.onCancel(getDialog());
            }
        }
    }
}
