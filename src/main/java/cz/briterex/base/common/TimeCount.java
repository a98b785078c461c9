/*
 * A count-down timer that disables the given button and shows the remaining seconds on each tick.
 * When it finishes, it enables the button with a retry label.
 */
package cz.briterex.base.common;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取短信验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复为“重新获取”。
 */
public class TimeCount extends CountDownTimer {

    private final Button mButton;

    /**
     * @param millisInFuture    总时长，毫秒
     * @param countDownInterval 间隔，毫秒
     */
    public TimeCount(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mButton = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        // Rounds up to whole seconds: 59001 ms left gives (59001 + 999) / 1000 = 60, and 1 ms left
        // gives 1.
        mButton.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mButton.setEnabled(true);
        mButton.setText("重新获取");
    }
}
