/*
 * Shows CompanyBean records in a RecyclerView and picks one row layout for the whole list from the
 * category id given at construction. getItemViewType returns the same type for every position:
 * with id 3 every row is a KaojidianViewHolder on companylist_item1, and otherwise every row is a
 * ViewHolder on companylist_item. Both holders take the bean at the bound position from the base
 * adapter's data, fill in text and the logo, and on a tap open CompanyClassActivity with the bean
 * serialized as JSON under "companybean". Only the plain holder has a star rating, and it shows it
 * only for category ids 1 and 2.
 */
package cz.briterex.cefa.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import cz.lib.base.CzRecyclerViewAdapter;
import cz.lib.util.GsonUtils;
import cz.lib.util.ImageLoaderUtil;
import cz.briterex.base.view.LayoutTextLine;
import cz.briterex.beans.CompanyBean;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;

/**
 * 企业分类列表适配器。
 * 企业分类id为3时改用专用item item1
 */
public class CompanyListAdapter extends CzRecyclerViewAdapter<CompanyBean> {

    /**
     * Activity used to load logos and as the starting point for opening the detail screen.
     */
    private FragmentActivity mContext;

    /**
     * 企业分类id，用于区别item显示
     */
    private int miCompanyTypeId;

    /**
     * View type numbers returned by getItemViewType and matched in onCreateViewHolder.
     * TYPE_KAOJIDIAN equals the category id 3, but the two are compared separately.
     */
    private static final int TYPE_COMPANY = 0;
    private static final int TYPE_KAOJIDIAN = 3;

    public CompanyListAdapter(FragmentActivity context, int companyTypid) {
        super(context);
        mContext = context;
        miCompanyTypeId = companyTypid;
    }

    @Override
    public CzRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type other than 3 falls back to the plain holder.
        if (viewType == TYPE_KAOJIDIAN) {
            return new KaojidianViewHolder();
        } else {
            return new ViewHolder();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The choice depends only on the category id fixed in the constructor, never on position,
        // so one list never mixes layouts. For example, id 3 gives type 3 and Kaojidian rows,
        // while id 0 (what the fragment passes when it has no category) gives type 0 and plain
        // rows.
        if (miCompanyTypeId == 3) {
            return TYPE_KAOJIDIAN;
        } else {
            return TYPE_COMPANY;
        }
    }

    final class ViewHolder extends CzRecyclerViewAdapter.ViewHolder {

        @BindView(R.id.icoml_tv_name)
        TextView tvName;

        @BindView(R.id.icoml_tv_province)
        TextView tvProvince;
        @BindView(R.id.icoml_iv_icon)
        ImageView ivIcon;

        @BindView(R.id.icoml1_tv_address)
        LayoutTextLine tvAddress;
        @BindView(R.id.icoml_tv_linkname)
        LayoutTextLine tvLinkName;
        @BindView(R.id.icoml_tv_city)
        LayoutTextLine tvCity;
        @BindView(R.id.icoml_tv_email)
        LayoutTextLine tvEmail;

        @BindView(R.id.icoml_layout_star)
        LinearLayout layoutStar;
        @BindView(R.id.icoml_starnum)
        RatingBar ratingBarStarNum;
        @BindView(R.id.icoml_tv_star_name)
        TextView tvStarName;

        public ViewHolder() {
            super(R.layout.companylist_item);
        }

        @Override
        public void onBindView(int position) {
            CompanyBean bean = getData().get(position);
            // The rating block appears only for category ids 1 and 2. Every other category removes
            // it with GONE so it takes no space.
            if (miCompanyTypeId != 1 && miCompanyTypeId != 2) {
                layoutStar.setVisibility(View.GONE);
            } else {
                layoutStar.setVisibility(View.VISIBLE);
                // Star count and rating are both set to bean.num, so every drawn star is full; num
                // 4 draws four filled stars.
                ratingBarStarNum.setNumStars(bean.num);
                ratingBarStarNum.setRating(bean.num);
                // With zero stars the label reads "星级：无" and the bar is hidden instead of drawing
                // an empty bar.
                if (bean.num == 0) {
                    tvStarName.setText("星级：无");
                    ratingBarStarNum.setVisibility(View.GONE);
                } else {
                    tvStarName.setText("星级：");
                    ratingBarStarNum.setVisibility(View.VISIBLE);
                }
            }
            tvAddress.setText(bean.getAddress());
            // Contact name and phone are joined by two spaces; linkman "A" and phone "555" give "A
            // 555".
            tvLinkName.setText(String.format("%s  %s", bean.getLinkman(), bean.getLinkphone()));
            tvEmail.setText(bean.getEmail());
            tvName.setText(bean.getName());
            // When the country is "中国", the province and city slots show the province and the
            // city. For any other country, the province slot shows the country and the city slot
            // repeats the address. TextUtils.equals treats a null country as not matching.
            if (TextUtils.equals("中国", bean.getCountry())) {
                tvProvince.setText(bean.getProvince());
                tvCity.setText(bean.getCity());
            } else {
                tvProvince.setText(bean.getCountry());
                tvCity.setText(bean.getAddress());
            }

            ImageLoaderUtil.setImage(mContext, ivIcon, bean.getLogo(), R.drawable.ic_company_default);

            // The listener is set again on each bind, so a recycled row opens the bean it
            // currently shows rather than the one it showed before.
            itemView.setOnClickListener(o -> {
                Bundle bundle = new Bundle();
                bundle.putString("companybean", GsonUtils.toJson(bean));
                IntentUtil.startActivity(mContext, CompanyClassActivity.class, bundle);
            });

        }
    }

    /**
     * Kaojidian row: no star rating, an extra tvNumber line, and the city shown in a plain
     * TextView.
     */
    final class KaojidianViewHolder extends CzRecyclerViewAdapter.ViewHolder {

        @BindView(R.id.icoml1_tv_name)
        TextView tvName;

        @BindView(R.id.icoml1_tv_province)
        TextView tvProvince;

        @BindView(R.id.icoml1_tv_city)
        TextView tvCity;
        @BindView(R.id.icoml1_iv_icon)
        ImageView ivIcon;

        @BindView(R.id.icoml1_tv_address)
        LayoutTextLine tvAddress;

        @BindView(R.id.icoml1_tv_linkname)
        LayoutTextLine tvLinkName;

        @BindView(R.id.icoml1_tv_number)
        LayoutTextLine tvNumber;

        @BindView(R.id.icoml1_tv_email)
        LayoutTextLine tvEmail;

        public KaojidianViewHolder() {
            super(R.layout.companylist_item1);
        }

        @Override
        public void onBindView(int position) {
            CompanyBean bean = getData().get(position);
            tvLinkName.setText(String.format("%s  %s", bean.getLinkman(), bean.getLinkphone()));
            tvAddress.setText(bean.getAddress());
            tvEmail.setText(bean.getEmail());
            tvName.setText(bean.getName());
            if (TextUtils.equals("中国", bean.getCountry())) {
                tvProvince.setText(bean.getProvince());
                tvCity.setText(bean.getCity());
            } else {
                tvProvince.setText(bean.getCountry());
                tvCity.setText(bean.getAddress());
            }
            // bean.number is read as a field, not through a getter, and is passed straight to
            // setText.
            tvNumber.setText(bean.number);

            ImageLoaderUtil.setImage(mContext, ivIcon, bean.getLogo(), R.drawable.ic_company_default);

            itemView.setOnClickListener(o -> {
                Bundle bundle = new Bundle();
                bundle.putString("companybean", GsonUtils.toJson(bean));
                IntentUtil.startActivity(mContext, CompanyClassActivity.class, bundle);

            });

        }
    }
}
