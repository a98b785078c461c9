/*
 * Ties JoinCombineActiviy to its layout. The constructor looks up every required view under a
 * source view, stores each one in the activity's fields and reads five strings from resources. It
 * attaches a debounced click listener to five views, and every listener forwards to
 * target.onClick. unbind reverses this: it clears the view fields, detaches the listeners and
 * marks the binding as used, so it may run only once. Every id looked up here must exist in the
 * layout with the expected type, or construction fails.
 */
package cz.briterex.cefa.study;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;
import cz.view.layout.SettingBar;

/**
 * Binds JoinCombineActiviy's views, its click handlers and strings. Every click goes to target.onClick,
 * which tells the views apart by id.
 */
public class JoinCombineActiviy_ViewBinding implements Unbinder {
    /**
     * The bound activity stays here until unbind; null marks a binding that was already cleared.
     */
    private JoinCombineActiviy target;

    /**
     * Views that have listeners are kept so unbind can detach them.
     */
    private View viewAjcBtnSave;
    /**
     * Like the save button's field, the four fields below hold the clickable views only so that
     * unbind can remove their listeners.
     */
    private View viewAjcLayoutBirthday;
    private View viewAjcLayoutSex;
    private View viewAjcLayoutCardtype;
    private View viewAjcIvLogo;

    /**
     * The lookup starts from the window's decor view, so the activity's content view must already
     * be set, or the required views are not found.
     */
    public JoinCombineActiviy_ViewBinding(JoinCombineActiviy target) {
        this(target, target.getWindow().getDecorView());
    }

    public JoinCombineActiviy_ViewBinding(final JoinCombineActiviy target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the id is missing or the view has another type. The
        // quoted text names the field in that failure.
        target.mivCombineLogo = Utils.findRequiredViewAsType(source, R.id.ajc_iv_combine_logo, "field 'mivCombineLogo'", AppCompatImageView.class);
        target.mtvCombineName = Utils.findRequiredViewAsType(source, R.id.ajc_tv_combine_name, "field 'mtvCombineName'", TextView.class);
        target.mtvCombineCompanyName = Utils.findRequiredViewAsType(source, R.id.ajc_tv_combine_company_name, "field 'mtvCombineCompanyName'", TextView.class);
        target.mtvCombineAddress = Utils.findRequiredViewAsType(source, R.id.ajc_tv_combine_address, "field 'mtvCombineAddress'", TextView.class);
        target.mtvCombineTime = Utils.findRequiredViewAsType(source, R.id.ajc_tv_combine_time, "field 'mtvCombineTime'", TextView.class);
        target.mtvCombineStatus = Utils.findRequiredViewAsType(source, R.id.ajc_tv_combine_status, "field 'mtvCombineStatus'", TextView.class);
        // The view is found as a plain View first, so the same reference can be cast into the
        // field and also kept for listener removal.
        view = Utils.findRequiredView(source, R.id.ajc_iv_logo, "field 'mivUserLogo' and method 'onClick'");
        target.mivUserLogo = Utils.castView(view, R.id.ajc_iv_logo, "field 'mivUserLogo'", ImageView.class);
        viewAjcIvLogo = view;
        // DebouncingOnClickListener ignores further clicks until the main thread's next pass, so a
        // quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Edit texts get no listener, so only the field keeps them.
        target.metUserName = Utils.findRequiredViewAsType(source, R.id.ajc_et_name, "field 'metUserName'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.ajc_layout_cardtype, "field 'mlayoutCardType' and method 'onClick'");
        target.mlayoutCardType = Utils.castView(view, R.id.ajc_layout_cardtype, "field 'mlayoutCardType'", SettingBar.class);
        viewAjcLayoutCardtype = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The card number and phone fields are edit texts and stay plain fields. Only the card
        // type, birthday and sex rows are clickable.
        target.mlayoutCardNumber = Utils.findRequiredViewAsType(source, R.id.ajc_layout_cardnumber, "field 'mlayoutCardNumber'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.ajc_layout_birthday, "field 'mlayoutBirthday' and method 'onClick'");
        target.mlayoutBirthday = Utils.castView(view, R.id.ajc_layout_birthday, "field 'mlayoutBirthday'", SettingBar.class);
        viewAjcLayoutBirthday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ajc_layout_sex, "field 'mlayoutSex' and method 'onClick'");
        target.mlayoutSex = Utils.castView(view, R.id.ajc_layout_sex, "field 'mlayoutSex'", SettingBar.class);
        viewAjcLayoutSex = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mlayoutPhone = Utils.findRequiredViewAsType(source, R.id.ajc_layout_phonenumber, "field 'mlayoutPhone'", AppCompatEditText.class);
        // The save button has no field in the activity. viewAjcBtnSave is its only reference here,
        // kept to detach the listener.
        view = Utils.findRequiredView(source, R.id.ajc_btn_save, "method 'onClick'");
        viewAjcBtnSave = view;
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
        // A local copy is taken because the field is cleared just below.
        JoinCombineActiviy target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the view fields stops the activity from holding views after unbind. Any later
        // use of these fields sees null.
        target.mivCombineLogo = null;
        target.mtvCombineName = null;
        target.mtvCombineCompanyName = null;
        target.mtvCombineAddress = null;
        target.mtvCombineTime = null;
        target.mtvCombineStatus = null;
        target.mivUserLogo = null;
        target.metUserName = null;
        target.mlayoutCardType = null;
        target.mlayoutCardNumber = null;
        target.mlayoutBirthday = null;
        target.mlayoutSex = null;
        target.mlayoutPhone = null;

        // The kept views are non-null here, because a constructed binding has set all five.
        viewAjcBtnSave.setOnClickListener(null);
        viewAjcBtnSave = null;
        viewAjcLayoutBirthday.setOnClickListener(null);
        viewAjcLayoutBirthday = null;
        viewAjcLayoutSex.setOnClickListener(null);
        viewAjcLayoutSex = null;
        viewAjcLayoutCardtype.setOnClickListener(null);
        viewAjcLayoutCardtype = null;
        viewAjcIvLogo.setOnClickListener(null);
        viewAjcIvLogo = null;
    }
}
