/*
 * Shows a list of OrderBean orders, filling each row with order number, time, payment method and
 * amount. It switches which widgets are visible by order type and then by payment status.
 * ViewHolder.onBindView reads the bean at the position from the base adapter's data and applies
 * the type branch first. The status branch runs next and overrides the bottom action bar's
 * visibility. Clicks on delete, cancel and continue-pay go to the listener given to
 * setOrderListener, along with the position and bean; when no listener is set, a retry toast is
 * shown instead.
 */
package cz.briterex.cefa.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import cz.lib.base.CzRecyclerViewAdapter;
import cz.lib.util.ImageLoaderUtil;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.beans.OrderBean;
import cz.briterex.cefa.R;

public class OrderListAdapter extends CzRecyclerViewAdapter<OrderBean> {

    /**
     * Activity passed to the image loader when the row logo is set.
     */
    private FragmentActivity mContext;

    /**
     * Can be null. Each click handler reads it at click time, so a listener set after rows are
     * bound still receives their clicks.
     */
    public OrderListener orderListener;

    public void setOrderListener(OrderListener orderListener) {
        this.orderListener = orderListener;
    }

    public OrderListAdapter(FragmentActivity activity) {
        super(activity);
        this.mContext = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // viewType is ignored, so every row uses the same holder and layout.
        return new ViewHolder();
    }

    final class ViewHolder extends CzRecyclerViewAdapter.ViewHolder {

        @BindView(R.id.imo_ordernumber)
        TextView tvOrderNumber;

        @BindView(R.id.imo_payTime)
        TextView tvPayTime;

        @BindView(R.id.imo_tv_paytype)
        TextView tvPayType;

        @BindView(R.id.imo_payMoney)
        TextView tvPayMoney;

        @BindView(R.id.imo_dancename)
        TextView tvDanceName;

        @BindView(R.id.imo_paystatus)
        TextView tvPayStatus;

        @BindView(R.id.imo_delete)
        ImageView ivDelete;

        @BindView(R.id.imo_iv_logo)
        ImageView ivLogo;

        @BindView(R.id.imo_layout_bottom)
        LinearLayout layoutBottom;

        @BindView(R.id.imo_tv_continuepay)
        TextView tvContinuePay;

        @BindView(R.id.imo_tv_ordercancel)
        TextView tvOrderCancel;

        @BindView(R.id.imo_tv_company)
        TextView tvCompany;

        @BindView(R.id.imo_tv_classtime)
        TextView tvClassTime;

        @BindView(R.id.imo_tv_type)
        TextView tvType;

        public ViewHolder() {
            // The base holder is built from this layout id; the @BindView fields are filled by the
            // generated binding class.
            super(R.layout.order_list_item);
        }

        @Override
        public void onBindView(int position) {
            OrderBean orderBean = getData().get(position);

            tvDanceName.setText(orderBean.name);

            ImageLoaderUtil.setImage(mContext, ivLogo, orderBean.cover);

            tvOrderNumber.setText(orderBean.serial_number);
            // The payment time is shown when present; for an empty or null pay_time, the creation
            // time replaces it.
            tvPayTime.setText(orderBean.pay_time);
            if (TextUtils.isEmpty(orderBean.pay_time)) {
                tvPayTime.setText(orderBean.created_at);
            }
            tvPayType.setText("支付方式：" + orderBean.getPay_type());
            tvPayMoney.setText("¥" + orderBean.money);

            // The branches set visibility explicitly because holders are recycled, so a row must
            // not keep widgets shown for its previous order.
            if (orderBean.type == 1) {
                // 课件：type 1
                ivLogo.setVisibility(View.VISIBLE);
                tvCompany.setVisibility(View.GONE);
                tvClassTime.setVisibility(View.GONE);
                tvType.setVisibility(View.VISIBLE);
                layoutBottom.setVisibility(View.VISIBLE);
                tvType.setText("课件");

            } else if (orderBean.type == 0) {
                // 教师培训：type 0
                ivLogo.setVisibility(View.GONE);
                tvCompany.setVisibility(View.VISIBLE);
                tvClassTime.setVisibility(View.VISIBLE);
                tvType.setVisibility(View.VISIBLE);
                layoutBottom.setVisibility(View.GONE);
                tvType.setText("教师培训");
                // Training orders of type 0 use the two extra text rows for the class date and the
                // organising company.
                tvClassTime.setText("上课时间：" + orderBean.class_date);
                tvCompany.setText("承办单位：" + orderBean.company);

            } else if (orderBean.type == 2) {
                // 学生培训：type 2
                ivLogo.setVisibility(View.GONE);
                tvCompany.setVisibility(View.VISIBLE);
                tvClassTime.setVisibility(View.VISIBLE);
                tvType.setVisibility(View.VISIBLE);
                layoutBottom.setVisibility(View.GONE);
                tvType.setText("学生培训");
                // Type 2 reuses the same two rows for the student count and the per-student price.
                // For example, 12 students at 30 give "授权学员：12人" and "单价：30元/人".
                tvClassTime.setText("授权学员：" + orderBean.student_count + "人");
                tvCompany.setText("单价：" + orderBean.student_price + "元/人");
            } else {
                // Any other type hides the type label, the extra rows and the bottom bar.
                tvCompany.setVisibility(View.GONE);
                tvClassTime.setVisibility(View.GONE);
                tvType.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.GONE);
            }

            // 订单状态（0未支付，1已支付，其他为已取消）
            if (orderBean.status == 0) {
                tvPayStatus.setText("待支付");
                tvPayStatus.setTextColor(Color.parseColor("#f65356"));
                // The next call overrides this one, so an unpaid order keeps the
                // continue-pay/cancel bar only when its type is 1. For example, type 0 with status
                // 0 ends up GONE.
                layoutBottom.setVisibility(View.VISIBLE);
                layoutBottom.setVisibility(orderBean.type == 1 ? View.VISIBLE : View.GONE);
            } else if (orderBean.status == 1) {
                tvPayStatus.setText("已支付");
                tvPayStatus.setTextColor(Color.parseColor("#20c20a"));
                // A paid order hides the bar even for type 1, overriding the VISIBLE set in the
                // type branch.
                layoutBottom.setVisibility(View.GONE);
            } else {
                // Any status other than 0 or 1 is treated as cancelled, shown in grey without
                // actions.
                tvPayStatus.setText("已取消");
                tvPayStatus.setTextColor(Color.parseColor("#999999"));
                layoutBottom.setVisibility(View.GONE);
            }

            // Listeners are reassigned on every bind so they capture this bind's position and bean
            // rather than a previous row's.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null == orderListener) {
                        // With no listener, the click only shows a toast and no callback runs.
                        AppToastUtil.show("稍后重试.");
                        return;
                    }
                    orderListener.orderDelete(position, orderBean);
                }
            });

            tvOrderCancel.setOnClickListener((view) -> {
                if (null == orderListener) {
                    AppToastUtil.show("稍后重试.");
                    return;
                }
                orderListener.orderCancel(position, orderBean);
            });

            tvContinuePay.setOnClickListener((view) -> {
                if (null == orderListener) {
                    AppToastUtil.show("稍后重试.");
                    return;
                }
                orderListener.orderContinuePay(position, orderBean);
            });
        }
    }

    /**
     * Callbacks for the row actions. Each one receives the adapter position and the bean captured
     * when the row was last bound.
     */
    public interface OrderListener {

        void orderContinuePay(int position, OrderBean orderBean);

        void orderCancel(int position, OrderBean orderBean);

        void orderDelete(int position, OrderBean orderBean);
    }
}
