/*
 * Lists NoticeBean items in one of two row layouts, chosen by the page title given to the
 * constructor. One fixed title string selects version-update rows; any other title selects
 * ordinary notice rows. Both holders read their bean from the base class's getData by position.
 */
package cz.briterex.cefa.adapter;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import cz.lib.base.CzRecyclerViewAdapter;
import cz.briterex.beans.NoticeBean;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.notice.NoticeDetailActivity;

/**
 * 公告列表适配器
 */
public class NoticeListAdapter extends CzRecyclerViewAdapter<NoticeBean> {

    private final FragmentActivity mContext;
    /**
     * Fixed at construction, so one adapter instance always uses the same row type.
     */
    private final String mPageTitle;

    public NoticeListAdapter(FragmentActivity context, String title) {
        super(context);
        mContext = context;
        mPageTitle = title;
    }

    @Override
    public CzRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The decision rests on the title, not on viewType, so all rows get the same holder class.
        // TextUtils.equals also accepts a null title, which falls to ordinary rows.
        if (TextUtils.equals(mPageTitle, "版本更新")) {
            return new UpdateViewHolder();
        } else {
            return new ViewHolder();
        }
    }

    final class UpdateViewHolder extends CzRecyclerViewAdapter.ViewHolder {

        @BindView(R.id.inlu_tv_content)
        TextView tvContent;
        @BindView(R.id.inlu_tv_version)
        TextView tvVersionName;

        public UpdateViewHolder() {
            super(R.layout.noticelist_update_item);
        }

        @Override
        public void onBindView(int position) {
            NoticeBean bean = getData().get(position);
            tvVersionName.setText(bean.title);
            // The content is parsed as HTML, so markup shows as formatting rather than as tags.
            tvContent.setText(Html.fromHtml(bean.content));
        }
    }

    final class ViewHolder extends CzRecyclerViewAdapter.ViewHolder {

        @BindView(R.id.inl_tv_time)
        TextView tvTime;
        @BindView(R.id.inl_tv_detail)
        TextView tvDetail;
        @BindView(R.id.inl_tv_name)
        TextView tvName;

        public ViewHolder() {
            super(R.layout.noticelist_item);
        }

        @Override
        public void onBindView(int position) {

            NoticeBean bean = getData().get(position);

            tvName.setText(bean.title);
            // Concatenation with an empty string turns updated_at into text.
            tvTime.setText(bean.updated_at + "");
            // The listener captures this bean and is replaced on each bind, so a reused row opens
            // the notice it currently shows. The id is sent as a string under the key notice_id.
            tvDetail.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.putString("notice_id", String.valueOf(bean.id));
                IntentUtil.startActivity(mContext, NoticeDetailActivity.class, bundle);
            });
        }
    }

}
