/*
 * Checks an entered certificate number, and optionally a name, against the logged-in user's stored
 * data and shows either a result card or an empty message. The search button is the only trigger,
 * and no network request is made.
 */
package cz.briterex.cefa;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.beans.UserBean;
import cz.briterex.http.mvp.BasePresenter;
import cz.lib.util.ImageLoaderUtil;

/**
 * 证书查询（首页 "证书查询" 按钮打开）
 * <p>
 * The server offers no certificate query, so the search runs over the only certificate the app
 * holds: the logged-in user's (UserBean cert_code, name, level_name). The certificate number must
 * match exactly, and a name, when entered, must match too.
 */
public class CertificateSearchActivity extends CommonActivity {

    private EditText metName;
    private EditText metCertCode;
    private View mlayoutResult;
    private ImageView mivLogo;
    private TextView mtvName;
    private TextView mtvLevel;
    private TextView mtvCertCode;
    private TextView mtvEmpty;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter, since the search never goes to the server.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certificate_search;
    }

    @Override
    protected void initView() {
        metName = findViewById(R.id.acs_et_name);
        metCertCode = findViewById(R.id.acs_et_certcode);
        mlayoutResult = findViewById(R.id.acs_layout_result);
        mivLogo = findViewById(R.id.acs_iv_logo);
        mtvName = findViewById(R.id.acs_tv_name);
        mtvLevel = findViewById(R.id.acs_tv_level);
        mtvCertCode = findViewById(R.id.acs_tv_certcode);
        mtvEmpty = findViewById(R.id.acs_tv_empty);

        // Both panels start hidden until the first search decides which one to show.
        mlayoutResult.setVisibility(View.GONE);
        mtvEmpty.setVisibility(View.GONE);
        findViewById(R.id.acs_btn_search).setOnClickListener(v -> search());
    }

    private void search() {
        // Both inputs are trimmed, but the stored values are compared as they are.
        String name = metName.getText().toString().trim();
        String certCode = metCertCode.getText().toString().trim();
        // Without a certificate number the search stops with a toast and leaves the previous
        // result on screen.
        if (TextUtils.isEmpty(certCode)) {
            AppToastUtil.show("请输入证书编号");
            return;
        }
        UserBean user = AppConfig.getUserBean();
        // Example: number "C1" with a blank name matches a user whose cert_code is "C1"; the same
        // number with a name differing by any character does not match.
        boolean found = user != null
                && TextUtils.equals(certCode, user.getCert_code())
                && (TextUtils.isEmpty(name) || TextUtils.equals(name, user.getName()));
        if (found) {
            mtvName.setText(user.getName());
            mtvLevel.setText(user.getLevel_name());
            mtvCertCode.setText(user.getCert_code());
            // Falls back to the default avatar drawable when the user has none.
            ImageLoaderUtil.setImage(this, mivLogo, user.getAvater(), R.drawable.ic_user_avater_default);
            mlayoutResult.setVisibility(View.VISIBLE);
            mtvEmpty.setVisibility(View.GONE);
        } else {
            // A failed search hides any earlier result, so a stale card never stays visible.
            mlayoutResult.setVisibility(View.GONE);
            mtvEmpty.setVisibility(View.VISIBLE);
        }
    }
}
