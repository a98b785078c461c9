/*
 * Wires LoginActivity's views. It fills the four bound fields and sends clicks on six views to the
 * single onClick, which switches on the view id. Each listener is a DebouncingOnClickListener, so
 * quick repeat taps are ignored. The views that carry listeners are kept in fields so that unbind
 * can detach them. unbind clears the fields and the listeners and may run only once.
 */
package cz.briterex.cefa.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * These references exist only so that unbind can remove the click listener from each view.
     */
    private View viewAreaCode;
    private View viewLogin;
    private View viewLoginByMsgCode;
    private View viewRegist;
    private View viewFindPassword;
    private View viewLoginByWechat;

    /**
     * Uses the activity's decor view as the search root, so the activity's content view must
     * already be set, or the required lookups throw.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        target.mlayoutPhone = Utils.findRequiredViewAsType(source, R.id.al_layout_phone, "field 'mlayoutPhone'", LinearLayout.class);
        // The area-code label is both a bound field and a click source, so it is found once as a
        // plain View and then cast. The description names both uses for the error thrown if the
        // view is missing.
        View viewal_tv_areacode = Utils.findRequiredView(source, R.id.al_tv_areacode, "field 'mtvAreaCode' and method 'onClick'");
        target.mtvAreaCode = Utils.castView(viewal_tv_areacode, R.id.al_tv_areacode, "field 'mtvAreaCode'", TextView.class);
        viewAreaCode = viewal_tv_areacode;
        // Every listener forwards to target.onClick; target is final so that these anonymous
        // classes can capture it.
        viewal_tv_areacode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.metPhone = Utils.findRequiredViewAsType(source, R.id.al_et_phone, "field 'metPhone'", EditText.class);
        target.metPassword = Utils.findRequiredViewAsType(source, R.id.al_et_password, "field 'metPassword'", EditText.class);
        // The login button has no field in the activity; it is looked up only to attach the click
        // handler.
        View viewal_btn_login = Utils.findRequiredView(source, R.id.al_btn_login, "method 'onClick'");
        viewLogin = viewal_btn_login;
        viewal_btn_login.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View viewal_tv_loginbymsgcode = Utils.findRequiredView(source, R.id.al_tv_loginbymsgcode, "method 'onClick'");
        viewLoginByMsgCode = viewal_tv_loginbymsgcode;
        viewal_tv_loginbymsgcode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View viewal_tv_regist = Utils.findRequiredView(source, R.id.al_tv_regist, "method 'onClick'");
        viewRegist = viewal_tv_regist;
        viewal_tv_regist.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View viewal_tv_findpassword = Utils.findRequiredView(source, R.id.al_tv_findpassword, "method 'onClick'");
        viewFindPassword = viewal_tv_findpassword;
        viewal_tv_findpassword.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View viewal_tv_loginbywechat = Utils.findRequiredView(source, R.id.al_tv_loginbywechat, "method 'onClick'");
        viewLoginByWechat = viewal_tv_loginbywechat;
        viewal_tv_loginbywechat.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mlayoutPhone = null;
        target.mtvAreaCode = null;
        target.metPhone = null;
        target.metPassword = null;

        // Removing each listener drops the listener's reference to the activity before the view
        // fields are cleared.
        viewAreaCode.setOnClickListener(null);
        viewAreaCode = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewLoginByMsgCode.setOnClickListener(null);
        viewLoginByMsgCode = null;
        viewRegist.setOnClickListener(null);
        viewRegist = null;
        viewFindPassword.setOnClickListener(null);
        viewFindPassword = null;
        viewLoginByWechat.setOnClickListener(null);
        viewLoginByWechat = null;
    }
}
