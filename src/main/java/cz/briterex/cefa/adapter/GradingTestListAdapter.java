/*
 * Shows GradingTestBean items as item_join_gradingtest rows through CzRecyclerViewAdapter. The
 * base class holds the list (getData) and calls each holder's onBindView with a position.
 * onCreateViewHolder returns a new holder for any view type. The holder writes labelled text for
 * name, organiser, level, address and dates, then chooses a status badge from the bean's status
 * code and sets a row click handler.
 */
package cz.briterex.cefa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cz.lib.base.CzRecyclerViewAdapter;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.beans.GradingTestBean;
import cz.briterex.cefa.R;

/**
 * 考级测试列表适配器
 */
public class GradingTestListAdapter extends CzRecyclerViewAdapter<GradingTestBean> {

    /**
     * Activity handed to the base class; the shown holder code does not read this field.
     */
    private FragmentActivity mContext;

    public GradingTestListAdapter(FragmentActivity context) {
        super(context);
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GradingTestListAdapter.ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager getDefaultLayoutManager(Context context) {
        return super.getDefaultLayoutManager(context);
    }

    final class ViewHolder extends CzRecyclerViewAdapter.ViewHolder {

        @BindView(R.id.ajgt_tv_gradingtest_name)
        TextView mtvGradingTestName;
        @BindView(R.id.ajgt_tv_gradingtest_level)
        TextView mtvGradingTestLevel;
        @BindView(R.id.ajgt_tv_gradingtest_company_name)
        TextView mtvGradingTestCompanyName;
        @BindView(R.id.ajgt_tv_gradingtest_address)
        TextView mtvGradingTestAddress;
        @BindView(R.id.ajgt_tv_gradingtest_time)
        TextView mtvGradingTestTime;
        @BindView(R.id.ajgt_tv_gradingtest_status)
        TextView mtvGradingTestStatus;

        public ViewHolder() {
            // Row layout; every bound field must exist in it, or the binding lookup throws.
            super(R.layout.item_join_gradingtest);
        }

        @Override
        public void onBindView(int position) {
            GradingTestBean bean = getData().get(position);
            // The title text comes from the bean's getNameInAdapter rather than a raw field.
            mtvGradingTestName.setText(bean.getNameInAdapter());
            mtvGradingTestCompanyName.setText("承办单位：" + bean.company_name);
            mtvGradingTestLevel.setText("报考等级：" + bean.level);
            // Province, city and street are joined with no separator, e.g. A, B and C show as the
            // label followed by ABC.
            mtvGradingTestAddress.setText("考级地址：" + bean.province + bean.city + bean.address);
            mtvGradingTestTime.setText("考级时间：" + bean.start_date + " ~ " + bean.end_date);

            // Status 1 shows the badge on a green background, status 2 on the default background,
            // and any other value hides it. Each branch resets text, visibility and background, so
            // a reused holder never keeps the previous row's badge.
            switch (bean.status) {
                case 1:
                    mtvGradingTestStatus.setText("报名中");
                    mtvGradingTestStatus.setVisibility(View.VISIBLE);
                    mtvGradingTestStatus.setBackgroundResource(R.drawable.bg_button_rec_green);
                    break;
                case 2:
                    mtvGradingTestStatus.setText("已结束");
                    mtvGradingTestStatus.setVisibility(View.VISIBLE);
                    mtvGradingTestStatus.setBackgroundResource(R.drawable.bg_button_rec_default);
                    break;
                default:
                    mtvGradingTestStatus.setText("正常");
                    mtvGradingTestStatus.setVisibility(View.GONE);
                    mtvGradingTestStatus.setBackgroundResource(R.drawable.bg_button_rec_default);
                    break;
            }

            // Set again on each bind; it only calls AppToastUtil.showDebug with a fixed text.
            itemView.setOnClickListener(view -> AppToastUtil.showDebug("查看"));
        }
    }

}
