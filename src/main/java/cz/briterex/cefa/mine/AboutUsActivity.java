/*
 * Shows the about screen: it inflates activity_about_us, creates no presenter, and once the views
 * are bound it puts a fixed version text into the label.
 */
package cz.briterex.cefa.mine;

import android.widget.TextView;

import butterknife.BindView;

import cz.briterex.base.common.CommonActivity;
import cz.briterex.cefa.R;
import cz.briterex.http.mvp.BasePresenter;

public class AboutUsActivity extends CommonActivity {
    @BindView(R.id.aau_tv_version)
    TextView mtvVersion;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        // The version is a literal string and is not read from the package, so it has to be edited
        // by hand.
        mtvVersion.setText("Version  2.1.6");
    }
}
