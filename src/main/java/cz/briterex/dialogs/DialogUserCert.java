/*
 * Builds a user certificate dialog that shows an avatar and a user name, plus a level name and
 * certificate number for certified users. The constructor inflates the layout and looks up the
 * views. setData fills them, setParams can re-center the main layout, and setListener stores the
 * callback. Auto-dismiss defaults to false here. The constructor registers this builder on no
 * view, so onClick runs only for views a caller wires to it.
 */
package cz.briterex.dialogs;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cz.base.BaseDialog;
import cz.lib.base.CzDialogFragment;
import cz.lib.util.ImageLoaderUtil;
import cz.briterex.cefa.R;

public final class DialogUserCert {
    /**
     * 用户认证对话框
     */
    public static final class Builder extends CzDialogFragment.Builder<Builder> implements View.OnClickListener {
        /**
         * Kept so setData can hand the activity to the image loader.
         */
        private FragmentActivity mContext;
        /**
         * Defaults to false, so a click leaves the dialog open unless setAutoDismiss(true) is
         * called.
         */
        private boolean mAutoDismiss = false;
        private OnListener mListener;

        private LinearLayout mlayoutMain;

        private ImageView mivUserLogo;
        private TextView mtvUserName;
        private TextView mtvLevelName;
        private TextView mtvCertCode;

        public Builder(FragmentActivity context) {
            super(context);
            mContext = context;

            setContentView(R.layout.dialog_user_cert);
            setAnimStyle(BaseDialog.AnimStyle.IOS);

            mlayoutMain = (LinearLayout) findViewById(R.id.duc_layout_main);
            mivUserLogo = (ImageView) findViewById(R.id.duc_iv_userlogo);
            mtvUserName = (TextView) findViewById(R.id.duc_tv_username);
            mtvLevelName = (TextView) findViewById(R.id.duc_tv_levelname);
            mtvCertCode = (TextView) findViewById(R.id.duc_tv_certcode);
        }

        @Override
        public Builder setGravity(int gravity) {
            // An exact CENTER or CENTER_VERTICAL replaces the IOS animation with SCALE; other
            // values keep the current style, so call setAnimStyle after this if both are used.
            if (gravity == Gravity.CENTER) {
                setAnimStyle(BaseDialog.AnimStyle.SCALE);
            } else if (gravity == Gravity.CENTER_VERTICAL) {
                setAnimStyle(BaseDialog.AnimStyle.SCALE);
            }
            return super.setGravity(gravity);
        }

        /**
         * 设置是否点击按钮后自动消失
         */
        public Builder setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        /**
         * 设置主布局居中
         */
        public Builder setParams(boolean flag) {
            // Does nothing when flag is false. Otherwise the main layout gets fresh WRAP_CONTENT
            // params with CENTER gravity, replacing its previous layout params, and also centers
            // its own children.
            if (flag && mlayoutMain != null) {
                LinearLayout.LayoutParams searchParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                searchParam.gravity = Gravity.CENTER;
                mlayoutMain.setGravity(Gravity.CENTER);
                mlayoutMain.setLayoutParams(searchParam);
            }
            return this;
        }

        /**
         * 设置显示数据
         */
        public Builder setData(String userName, String levelName, String certCode, String logoPath, int isCert) {
            if (mtvUserName != null) {
                mtvUserName.setText(userName);
            }
            // An isCert of 0 hides both the level and certificate lines. Any other value shows
            // each line only when its text is non-empty. For example, levelName "" leaves the
            // level line GONE, while a non-empty certCode still shows the prefixed certificate
            // number.
            if (isCert == 0) {
                mtvLevelName.setVisibility(View.GONE);
                mtvCertCode.setVisibility(View.GONE);
            } else {
                if (mtvLevelName != null && !TextUtils.isEmpty(levelName)) {
                    mtvLevelName.setText("级别：" + levelName);
                    mtvLevelName.setVisibility(View.VISIBLE);
                } else {
                    mtvLevelName.setVisibility(View.GONE);
                }
                if (mtvCertCode != null && !TextUtils.isEmpty(certCode)) {
                    mtvCertCode.setText("证书编号：" + certCode);
                    mtvCertCode.setVisibility(View.VISIBLE);
                } else {
                    mtvCertCode.setVisibility(View.GONE);
                }
            }
            // Runs whether or not the user is certified. logoPath goes to ImageLoaderUtil along
            // with the default avatar drawable, which is passed in both drawable arguments.
            if (mivUserLogo != null) {
                ImageLoaderUtil.setImage(mContext, mivUserLogo, logoPath, R.drawable.ic_user_avater_default, R.drawable.ic_user_avater_default);
            }
            return this;
        }

        /**
         * 设置监听
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (mAutoDismiss) {
                dismiss();
            }

            // Only the avatar view is matched, and it reports through onCloseClick, the single
            // callback the listener interface offers.
            if (v == mivUserLogo) {
                if (null != mListener) {
                    mListener.onCloseClick(getDialog());
                }
            }
        }
    }

    /**
     * 监听回调
     */
    public interface OnListener {
        // 点击
        void onCloseClick(BaseDialog dialog);
    }
}
