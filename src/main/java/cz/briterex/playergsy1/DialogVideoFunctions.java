/*
 * Builds a playback-options dialog with three checkboxes (mirror, compare by region, compare by
 * external camera), a four-step speed group and a loop/suspend play-type group, and passes every
 * change on to an OnListener. The Builder inflates the layout in its constructor, looks up each
 * view and registers itself as the change listener of the checkboxes and both radio groups.
 * Callers can preselect the current speed and play type through setters before showing the dialog.
 * Every callback receives the dialog from getDialog() along with the new value.
 */
package cz.briterex.playergsy1;

import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;

import cz.base.BaseDialog;
import cz.lib.base.CzDialogFragment;
import cz.briterex.cefa.R;

public class DialogVideoFunctions {
    /**
     * Callbacks for the dialog's controls; each one is fired from the Builder's change listeners,
     * so it runs on every state change, not only on taps.
     */
    public interface OnListener
    {
        //点击镜像
        void onMirrorClick(BaseDialog dialog, CompoundButton view,boolean isChecked);

        //点击倍速
        void onSpeedClick(BaseDialog dialog,int speed);

        //点击比较视角(区域选择)
        void onCompareClick(BaseDialog dialog, CompoundButton view,boolean isChecked);

        //点击比较视角(外部摄像头)
        void onCompareCameraClick(BaseDialog dialog, CompoundButton view,boolean isChecked);
        /**
         * 播放方式设置回调函数
         * @param dialog 对话框引用
         * @param playType 播放方式常量 {@link Builder#PLAYTYPE_SUSPEND } 或 {@link Builder#PLAYTYPE_LOOP}
         */
        void onPlayTypeClick(BaseDialog dialog,int playType);

    }

    /**
     * A single instance serves as the listener for all three checkboxes and both radio groups,
     * telling the sources apart by view reference or checked id.
     */
    public static final class Builder
            extends CzDialogFragment.Builder<Builder>
            implements View.OnClickListener,
            RadioGroup.OnCheckedChangeListener,
            CompoundButton.OnCheckedChangeListener {
        /**
         * Values handed to onPlayTypeClick; setCurrentPlayType selects the matching button.
         */
        public static final int PLAYTYPE_SUSPEND = 0;
        public static final int PLAYTYPE_LOOP = 1;

        private OnListener mListener;
        /**
         * Read only in onClick; defaults to dismissing.
         */
        private boolean mAutoDismiss = true;

        private final CheckBox mtvFunctionMirror;
        private final CheckBox mtvFunctionCompare;
        private final CheckBox mtvFunctionCompareCamera;

        private final RadioGroup mRadioGroup;
        private final RadioButton mrbSpeed05;
        private final RadioButton mrbSpeed10;
        private final RadioButton mrbSpeed15;
        private final RadioButton mrbSpeed20;

        private final RadioGroup mrgPlayType;
        private final RadioButton mrbPlayTypeLoop;
        private final RadioButton mrbPlayTypeSuspend;
        /**
         * setContentView has to run before the findViewById calls because the views are looked up
         * in that layout. The IOS animation set here stays unless setGravity replaces it.
         */
        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.player_dialog_video_functions);
            //设置动画样式
            setAnimStyle(BaseDialog.AnimStyle.IOS);
            mtvFunctionMirror = (CheckBox) findViewById(R.id.tv_function_player_mirror);
            mtvFunctionCompare = (CheckBox) findViewById(R.id.tv_function_player_compare);
            mtvFunctionCompareCamera = (CheckBox)findViewById(R.id.tv_function_player_compare_camera);
            mRadioGroup = (RadioGroup)findViewById(R.id.radiogroup);
            mrbSpeed05 = (RadioButton)findViewById(R.id.tv_speed_05);
            mrbSpeed10 = (RadioButton)findViewById(R.id.tv_speed_10);
            mrbSpeed15 = (RadioButton)findViewById(R.id.tv_speed_15);
            mrbSpeed20 = (RadioButton)findViewById(R.id.tv_speed_20);
            mrgPlayType = (RadioGroup)findViewById(R.id.pdvf_function_playtypegroup);
            mrbPlayTypeLoop = (RadioButton)findViewById(R.id.pdvf_function_playtype_loop);
            mrbPlayTypeSuspend = (RadioButton)findViewById(R.id.pdvf_function_playtype_suspend);
            mtvFunctionMirror.setOnCheckedChangeListener(this);
            mtvFunctionCompare.setOnCheckedChangeListener(this);
            mtvFunctionCompareCamera.setOnCheckedChangeListener(this);
            // Both groups share one callback, which separates speed ids from play-type ids.
            mRadioGroup.setOnCheckedChangeListener(this);
            mrgPlayType.setOnCheckedChangeListener(this);
        }
        @Override
        public Builder setGravity(int gravity) {
            // Only RIGHT and CENTER or CENTER_VERTICAL change the animation; every other gravity
            // keeps the style already set.
            switch (gravity) {
                case Gravity.LEFT:
                    break;
                case Gravity.START:
                    break;
                case Gravity.END:
                    break;
                case Gravity.RIGHT:
                    //设置从右边进入动画
                    setAnimStyle(BaseDialog.AnimStyle.RIGHT);
                    break;
                case Gravity.TOP:
                    break;
                case Gravity.BOTTOM:
                    break;
                case Gravity.CENTER:
                case Gravity.CENTER_VERTICAL:
                    //设置缩放动画
                    setAnimStyle(BaseDialog.AnimStyle.SCALE);
                    break;
                default:break;
            }
            return super.setGravity(gravity);
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.mListener = listener;
            return this;
        }
        /**
         * Uses exact float equality, so 1.25f matches no button and leaves the selection as it
         * was. Checking a button fires the group's listener, so if a listener is already set,
         * onSpeedClick is called just as a user tap would call it.
         */
        public Builder setCurrentSpeed(float sp)
        {
            if(sp == 0.5f)
                mrbSpeed05.setChecked(true);
            else if(sp == 1.0f)
                mrbSpeed10.setChecked(true);
            else if(sp == 1.5f)
                mrbSpeed15.setChecked(true);
            else if(sp == 2.0f)
                mrbSpeed20.setChecked(true);
            return this;
        }

        /**
         * 设置当前的播放方式
         * @param loop 当此值为true的时候设置为{@link #PLAYTYPE_LOOP}
         *             否则设置为{@link #PLAYTYPE_SUSPEND}
         */
        public Builder setCurrentPlayType(boolean loop)
        {
            // As with speed, if a listener is already set, checking the button here reaches
            // onPlayTypeClick.
            if(loop)
                mrbPlayTypeLoop.setChecked(true);
            else mrbPlayTypeSuspend.setChecked(true);
            return this;
        }

        @Override
        public void onClick(View view) {
            // With auto-dismiss off, the click leaves the dialog open.
            if (mAutoDismiss) {
                dismiss();
            }
        }

        //处理单选按钮组的选择
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            if(mListener != null)
            {
                // Speed is sent as ten times the factor, for example 1.5x becomes 15. An id that
                // matches none of these, such as -1 when a group is cleared, produces no callback.
                if(i ==R.id.tv_speed_05)
                    mListener.onSpeedClick(getDialog(),5);
                else if(i ==R.id.tv_speed_10)
                    mListener.onSpeedClick(getDialog(),10);
                else if(i ==R.id.tv_speed_15)
                    mListener.onSpeedClick(getDialog(),15);
                else if(i ==R.id.tv_speed_20)
                    mListener.onSpeedClick(getDialog(),20);
                else if(i == R.id.pdvf_function_playtype_loop)
                    mListener.onPlayTypeClick(getDialog(),PLAYTYPE_LOOP);
                else if(i == R.id.pdvf_function_playtype_suspend)
                    mListener.onPlayTypeClick(getDialog(),PLAYTYPE_SUSPEND);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // The three checks are separate, but one view can equal only one field, so at most one
            // callback fires per change.
            if(compoundButton == mtvFunctionCompare)
            {
                if(mListener != null)
                    mListener.onCompareClick(getDialog(),compoundButton,isChecked);
            }
            if(compoundButton == mtvFunctionCompareCamera)
            {
                if(mListener != null)
                    mListener.onCompareCameraClick(getDialog(),compoundButton,isChecked);
            }
            if(compoundButton == mtvFunctionMirror)
            {
                if(mListener != null)
                    mListener.onMirrorClick(getDialog(),compoundButton,isChecked);
            }
        }
    }
}
