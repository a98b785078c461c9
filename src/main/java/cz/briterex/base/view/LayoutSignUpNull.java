/*
 * Shows an empty sign-up state with a title, an intro and a join action. Clicks on join go to a
 * listener if one is set. setData replaces only the texts it is given.
 */
package cz.briterex.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cz.briterex.cefa.R;
import cz.view.layout.HintLayout;

public class LayoutSignUpNull extends FrameLayout {
    private Context mContext;
    private final HintLayout mMainLayout;

    private LayoutSignUpNullListener listener;
    private TextView mviewTitle;
    private TextView mviewIntro;
    private TextView mviewClassJoin;

    public void setListener(LayoutSignUpNullListener listener) {
        this.listener = listener;
    }

    public LayoutSignUpNull(Context context) {
        this(context, null);
    }

    public LayoutSignUpNull(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mMainLayout = (HintLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_signup_null, this, false);

        if (mMainLayout != null) {
            mviewTitle = mMainLayout.findViewById(R.id.lsun_view_title);
            mviewIntro = mMainLayout.findViewById(R.id.lsun_view_intro);
            mviewClassJoin = mMainLayout.findViewById(R.id.lsun_view_class_join);
        }

        // The listener is read at click time, so setListener may come after construction. Without
        // a listener, clicks are ignored.
        if (mviewClassJoin != null) {
            mviewClassJoin.setOnClickListener(view -> {
                if (null == listener) return;
                listener.onJoin();
            });
        }

        addView(mMainLayout);
    }

    /**
     * A null or empty title or intro leaves the text from the layout or from an earlier call in
     * place.
     */
    public LayoutSignUpNull setData(String title,String intro) {
        if(!TextUtils.isEmpty(title)) {
            mviewTitle.setText(title);
        }
        if(!TextUtils.isEmpty(intro)) {
            mviewIntro.setText(intro);
        }
        return this;
    }

    public interface LayoutSignUpNullListener{
        // 加入班级
        void onJoin();
    };
}
