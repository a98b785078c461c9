/*
 * Ties JoinGradingTestActiviy to its layout. The constructor looks up each required view under a
 * source view and stores it in an activity field. It also attaches a debounced click listener to
 * the logo, card type, sex and birthday rows and the save button, each forwarding to
 * target.onClick, and reads five strings from resources. unbind undoes the bindings once; a second
 * call fails. Every id here must be in the layout with the right type, or construction fails.
 */
package cz.briterex.cefa.study;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;
import cz.view.layout.SettingBar;

/**
 * Binds JoinGradingTestActiviy's views, its click handlers and strings. Every click goes to
 * target.onClick, which tells the views apart by id.
 */
public class JoinGradingTestActiviy_ViewBinding implements Unbinder {
    /**
     * The bound activity, or null once unbind has run.
     */
    private JoinGradingTestActiviy target;

    /**
     * Views that have listeners are kept so unbind can detach them.
     */
    private View viewAjgtBtnSave;
    /**
     * As with the save button, these views are kept only to detach their listeners in unbind.
     */
    private View viewAjgtIvLogo;
    private View viewAjgtLayoutCardtype;
    private View viewAjgtLayoutSex;
    private View viewAjgtLayoutBirthday;

    /**
     * The views are looked up from the window's decor view, so the content view must be set before
     * this constructor runs.
     */
    public JoinGradingTestActiviy_ViewBinding(JoinGradingTestActiviy target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The activity is final so the anonymous listeners below can call it.
     */
    public JoinGradingTestActiviy_ViewBinding(final JoinGradingTestActiviy target, View source) {
        this.target = target;

        View view;
        // A missing id or a wrong view type makes findRequiredViewAsType fail. The quoted text
        // names the field in that failure.
        target.mtvGradingTestName = Utils.findRequiredViewAsType(source, R.id.ajgt_tv_gradingtest_name, "field 'mtvGradingTestName'", TextView.class);
        target.mtvGradingTestLevel = Utils.findRequiredViewAsType(source, R.id.ajgt_tv_gradingtest_level, "field 'mtvGradingTestLevel'", TextView.class);
        target.mtvGradingTestCompanyName = Utils.findRequiredViewAsType(source, R.id.ajgt_tv_gradingtest_company_name, "field 'mtvGradingTestCompanyName'", TextView.class);
        target.mtvGradingTestAddress = Utils.findRequiredViewAsType(source, R.id.ajgt_tv_gradingtest_address, "field 'mtvGradingTestAddress'", TextView.class);
        target.mtvGradingTestTime = Utils.findRequiredViewAsType(source, R.id.ajgt_tv_gradingtest_time, "field 'mtvGradingTestTime'", TextView.class);
        target.mtvGradingTestStatus = Utils.findRequiredViewAsType(source, R.id.ajgt_tv_gradingtest_status, "field 'mtvGradingTestStatus'", TextView.class);
        // The view is found once as a plain View, then cast into the field and kept for unbind, so
        // one reference serves both.
        view = Utils.findRequiredView(source, R.id.ajgt_iv_logo, "field 'mivUserLogo' and method 'onClick'");
        target.mivUserLogo = Utils.castView(view, R.id.ajgt_iv_logo, "field 'mivUserLogo'", ImageView.class);
        viewAjgtIvLogo = view;
        // The debouncing listener drops clicks until the main thread's next pass, so a double tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The name field is an edit text with no listener, so nothing is kept for unbind.
        target.metUserName = Utils.findRequiredViewAsType(source, R.id.ajgt_et_name, "field 'metUserName'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.ajgt_layout_cardtype, "field 'mlayoutCardType' and method 'onClick'");
        target.mlayoutCardType = Utils.castView(view, R.id.ajgt_layout_cardtype, "field 'mlayoutCardType'", SettingBar.class);
        viewAjgtLayoutCardtype = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The card number and phone fields are edit texts and take no clicks.
        target.mlayoutCardNumber = Utils.findRequiredViewAsType(source, R.id.ajgt_layout_cardnumber, "field 'mlayoutCardNumber'", AppCompatEditText.class);
        target.mlayoutPhone = Utils.findRequiredViewAsType(source, R.id.ajgt_layout_phonenumber, "field 'mlayoutPhone'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.ajgt_layout_sex, "field 'mlayoutSex' and method 'onClick'");
        target.mlayoutSex = Utils.castView(view, R.id.ajgt_layout_sex, "field 'mlayoutSex'", SettingBar.class);
        viewAjgtLayoutSex = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ajgt_layout_birthday, "field 'mlayoutBirthday' and method 'onClick'");
        target.mlayoutBirthday = Utils.castView(view, R.id.ajgt_layout_birthday, "field 'mlayoutBirthday'", SettingBar.class);
        viewAjgtLayoutBirthday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The save button is bound only as a click target; viewAjgtBtnSave holds the sole
        // reference.
        view = Utils.findRequiredView(source, R.id.ajgt_btn_save, "method 'onClick'");
        viewAjgtBtnSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The strings are read once from the source view's resources; unbind leaves them.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.mCardPassport = res.getString(R.string.card_passport);
        target.mCardIdMacao = res.getString(R.string.card_idcard_macao);
        target.mCardIdMainLand = res.getString(R.string.card_idcard_mainland);
        target.mCardTaiWan = res.getString(R.string.card_idcard_taiwan);
        target.mDateTitle = res.getString(R.string.date_title);
    }

    @Override
    public void unbind() {
        // A local copy is needed because the field is set to null right after the check.
        JoinGradingTestActiviy target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The view fields are cleared so the activity no longer reaches the views after unbind.
        target.mtvGradingTestName = null;
        target.mtvGradingTestLevel = null;
        target.mtvGradingTestCompanyName = null;
        target.mtvGradingTestAddress = null;
        target.mtvGradingTestTime = null;
        target.mtvGradingTestStatus = null;
        target.mivUserLogo = null;
        target.metUserName = null;
        target.mlayoutCardType = null;
        target.mlayoutCardNumber = null;
        target.mlayoutPhone = null;
        target.mlayoutSex = null;
        target.mlayoutBirthday = null;

        // Listeners are removed from all five kept views. None is null, since a constructed
        // binding stored each one.
        viewAjgtBtnSave.setOnClickListener(null);
        viewAjgtBtnSave = null;
        viewAjgtIvLogo.setOnClickListener(null);
        viewAjgtIvLogo = null;
        viewAjgtLayoutCardtype.setOnClickListener(null);
        viewAjgtLayoutCardtype = null;
        viewAjgtLayoutSex.setOnClickListener(null);
        viewAjgtLayoutSex = null;
        viewAjgtLayoutBirthday.setOnClickListener(null);
        viewAjgtLayoutBirthday = null;
    }
}
