/*
 * Shows CombineBean items as item_join_combine rows through CzRecyclerViewAdapter, which holds the
 * data (getData) and calls each holder's onBindView with a position. onCreateViewHolder returns a
 * new holder for any view type. The holder fills the text fields and loads the logo, then picks a
 * status badge from the bean's status code and sets a click handler on the whole row.
 */
package cz.briterex.cefa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cz.lib.base.CzRecyclerViewAdapter;
import cz.lib.util.ImageLoaderUtil;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.beans.CombineBean;
import cz.briterex.cefa.R;

/**
 * 演出列表适配器
 */
public class CombineListAdapter extends CzRecyclerViewAdapter<CombineBean> {

    /**
     * Activity passed to ImageLoaderUtil for each row's logo.
     */
    private FragmentActivity mContext;

    public CombineListAdapter(FragmentActivity context) {
        super(context);
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CombineListAdapter.ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager getDefaultLayoutManager(Context context) {
        return super.getDefaultLayoutManager(context);
    }

    final class ViewHolder extends CzRecyclerViewAdapter.ViewHolder {

        @BindView(R.id.ajc_iv_combine_logo)
        AppCompatImageView mivCombineLogo;
        @BindView(R.id.ajc_tv_combine_name)
        TextView mtvCombineName;
        @BindView(R.id.ajc_tv_combine_company_name)
        TextView mtvCombineCompanyName;
        @BindView(R.id.ajc_tv_combine_address)
        TextView mtvCombineAddress;
        @BindView(R.id.ajc_tv_combine_time)
        TextView mtvCombineTime;
        @BindView(R.id.ajc_tv_combine_status)
        TextView mtvCombineStatus;

        public ViewHolder() {
            // Row layout; every bound field must exist in it, or the binding lookup throws.
            super(R.layout.item_join_combine);
        }

        @Override
        public void onBindView(int position) {
            CombineBean bean = getData().get(position);
            mtvCombineName.setText(bean.combine_name);
            mtvCombineCompanyName.setText(bean.company_name);
            // Province, city and street are joined with no separator after a fixed label, e.g.
            // province A, city B and street C show as the label followed by ABC.
            mtvCombineAddress.setText("演出地址：" + bean.province + bean.city + bean.address);
            mtvCombineTime.setText("演出时间：" + bean.start_date + " ~ " + bean.end_date);
            ImageLoaderUtil.setImage(mContext, mivCombineLogo, bean.logo, R.drawable.image_load_err);

            // Status 1 shows a visible badge on a green background, status 2 a visible badge on
            // the default background, and any other value hides it. Each branch sets text,
            // visibility and background, because reused holders would otherwise keep the previous
            // row's badge.
            switch (bean.status) {
                case 1:
                    mtvCombineStatus.setText("已报名");
                    mtvCombineStatus.setVisibility(View.VISIBLE);
                    mtvCombineStatus.setBackgroundResource(R.drawable.bg_button_rec_green);
                    break;
                case 2:
                    mtvCombineStatus.setText("已结束");
                    mtvCombineStatus.setVisibility(View.VISIBLE);
                    mtvCombineStatus.setBackgroundResource(R.drawable.bg_button_rec_default);
                    break;
                default:
                    mtvCombineStatus.setText("其他");
                    mtvCombineStatus.setVisibility(View.GONE);
                    mtvCombineStatus.setBackgroundResource(R.drawable.bg_button_rec_default);
                    break;
            }

            // Set again on each bind; it reads nothing from the bean and only calls
            // AppToastUtil.showDebug with a fixed text.
            itemView.setOnClickListener(view -> AppToastUtil.showDebug("查看"));
        }
    }

}
