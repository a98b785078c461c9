/*
 * Shows one notice. initView binds the three text views, reads the "notice_id" extra and starts
 * the request, so it must run before any callback writes into those views. NoticeDetailPresenter
 * answers with onGetNoticeDetailSuccess, which fills the title, an author-and-time line and the
 * HTML body. It answers failures with showError or showErrorCode. Those callbacks switch the page
 * to its error state, except for the login-expired (115) and update (600) codes.
 */
package cz.briterex.cefa.notice;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.AppUtil;
import cz.briterex.beans.NoticeBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.NoticeDetailPresenter;
import cz.briterex.http.mvp.BaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 公告详情。NoticeListAdapter 以 "notice_id"（字符串）打开它。
 */
public class NoticeDetailActivity extends CommonActivity<NoticeDetailPresenter>
        implements IContract.NoticeDetailView {

    private TextView mtvTitle;
    private TextView mtvTime;
    private TextView mtvContent;

    private String mNoticeId;

    @Override
    protected NoticeDetailPresenter createPresenter() {
        return new NoticeDetailPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void initView() {
        mtvTitle = findViewById(R.id.and_tv_title);
        mtvTime = findViewById(R.id.and_tv_time);
        mtvContent = findViewById(R.id.and_tv_content);

        // The extras may be absent. mNoticeId then stays null, and requestData shows the error
        // page instead of sending a request.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mNoticeId = bundle.getString("notice_id");
        }
        requestData();
    }

    private void requestData() {
        // No request is sent without a login token or a notice id. The page goes straight to its
        // error state rather than loading forever.
        if (TextUtils.isEmpty(AppConfig.getToken()) || TextUtils.isEmpty(mNoticeId)) {
            showPageError();
            return;
        }
        // The loading state is shown only once the request will really be sent. The success and
        // error callbacks later replace it.
        showPageLoading();
        Map<String, String> map = new HashMap<>();
        map.put("notice_id", mNoticeId);
        mPresenter.onGetNoticeDetail(map);
    }

    /**
     * The content is HTML, as in NoticeListAdapter's update rows.
     */
    @Override
    public void onGetNoticeDetailSuccess(BaseModel<NoticeBean> model) {
        NoticeBean bean = model.getData();
        // A success answer with no data counts as an empty page, not an error, so the text views
        // keep their layout defaults.
        if (bean == null) {
            showPageEmpty();
            return;
        }
        mtvTitle.setText(bean.title);
        // The creation time is preferred; the update time is used only when created_at is empty.
        // Example: admin "A", created_at empty, updated_at "T" gives "A  T".
        String time = TextUtils.isEmpty(bean.created_at) ? bean.updated_at : bean.created_at;
        StringBuilder info = new StringBuilder();
        // Author and time are each added only when non-empty, so a notice with neither leaves the
        // line blank rather than showing stray spaces.
        if (!TextUtils.isEmpty(bean.admin)) {
            info.append(bean.admin).append("  ");
        }
        if (!TextUtils.isEmpty(time)) {
            info.append(time);
        }
        mtvTime.setText(info.toString());
        // Empty or null content shows an empty string and never reaches Html.fromHtml.
        mtvContent.setText(TextUtils.isEmpty(bean.content) ? "" : Html.fromHtml(bean.content));
        showPageComplete();
    }

    @Override
    public void showError(String errorMsg) {
        super.showError(errorMsg);
        // The base handling runs first, then the whole page switches to the error state with the
        // message.
        showPageError(errorMsg);
    }

    /**
     * Code 115 opens the login page, code 600 shows the update dialog, other codes show the error.
     */
    @Override
    public void showErrorCode(BaseModel model) {
        super.showErrorCode(model);
        if (model != null) {
            if (model.getCode() == 115) {
                AppToastUtil.show(model.getMessage());
                IntentUtil.gotoLoginPage(this, true);
            } else if (model.getCode() == 600) {
                AppUtil.showUpdateDialog(this, model.getMessage());
            } else {
                showPageError(model.getMessage());
            }
        } else {
            // A null model has no message to show, so the generic request-error string is used.
            showPageError(getString(R.string.hint_layout_error_request));
        }
    }
}
