package cz.briterex.cefa.mine;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;
import cz.view.layout.SettingBar;

/**
 * Binds UserInfoActivity's views, its click handlers and strings. Every click goes to target.onClick,
 * which tells the views apart by id.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
    private UserInfoActivity target;

    /**
     * Views that have listeners are kept so unbind can detach them.
     */
    private View viewAuiIvLogo;
    private View viewAuiLayoutCardtype;
    private View viewAuiLayoutEducation;
    private View viewAuiLayoutSex;
    private View viewAuiLayoutBirthday;

    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;

        View view;
        target.metUserName = Utils.findRequiredViewAsType(source, R.id.aui_et_name, "field 'metUserName'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.aui_layout_cardtype, "field 'mlayoutCardType' and method 'onClick'");
        target.mlayoutCardType = Utils.castView(view, R.id.aui_layout_cardtype, "field 'mlayoutCardType'", SettingBar.class);
        viewAuiLayoutCardtype = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mlayoutCardNumber = Utils.findRequiredViewAsType(source, R.id.aui_layout_cardnumber, "field 'mlayoutCardNumber'", AppCompatEditText.class);
        target.mlayoutSchool = Utils.findRequiredViewAsType(source, R.id.aui_layout_school, "field 'mlayoutSchool'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.aui_layout_education, "field 'mlayoutEducation' and method 'onClick'");
        target.mlayoutEducation = Utils.castView(view, R.id.aui_layout_education, "field 'mlayoutEducation'", SettingBar.class);
        viewAuiLayoutEducation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mlayoutMajor = Utils.findRequiredViewAsType(source, R.id.aui_layout_major, "field 'mlayoutMajor'", AppCompatEditText.class);
        target.mlayoutCompany = Utils.findRequiredViewAsType(source, R.id.aui_layout_company, "field 'mlayoutCompany'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.aui_layout_birthday, "field 'mlayoutBirthday' and method 'onClick'");
        target.mlayoutBirthday = Utils.castView(view, R.id.aui_layout_birthday, "field 'mlayoutBirthday'", SettingBar.class);
        viewAuiLayoutBirthday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.aui_layout_sex, "field 'mlayoutSex' and method 'onClick'");
        target.mlayoutSex = Utils.castView(view, R.id.aui_layout_sex, "field 'mlayoutSex'", SettingBar.class);
        viewAuiLayoutSex = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.aui_iv_logo, "field 'mivLogo' and method 'onClick'");
        target.mivLogo = Utils.castView(view, R.id.aui_iv_logo, "field 'mivLogo'", ImageView.class);
        viewAuiIvLogo = view;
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
        target.mCardIdMainLand = res.getString(R.string.card_idcard_mainland);
        target.mCardIdMacao = res.getString(R.string.card_idcard_macao);
        target.mCardTaiWan = res.getString(R.string.card_idcard_taiwan);
        target.mDateTitle = res.getString(R.string.date_title);
    }

    @Override
    public void unbind() {
        UserInfoActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.metUserName = null;
        target.mlayoutCardType = null;
        target.mlayoutCardNumber = null;
        target.mlayoutSchool = null;
        target.mlayoutEducation = null;
        target.mlayoutMajor = null;
        target.mlayoutCompany = null;
        target.mlayoutBirthday = null;
        target.mlayoutSex = null;
        target.mivLogo = null;

        viewAuiIvLogo.setOnClickListener(null);
        viewAuiIvLogo = null;
        viewAuiLayoutCardtype.setOnClickListener(null);
        viewAuiLayoutCardtype = null;
        viewAuiLayoutEducation.setOnClickListener(null);
        viewAuiLayoutEducation = null;
        viewAuiLayoutSex.setOnClickListener(null);
        viewAuiLayoutSex = null;
        viewAuiLayoutBirthday.setOnClickListener(null);
        viewAuiLayoutBirthday = null;
    }
}
