/*
 * A home-screen tile made of an icon, a label and a tip badge. Its initial values come from XML
 * attributes read once in the constructor. Fluent setters change these values later.
 */
package cz.briterex.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cz.briterex.cefa.R;

public final class LayoutHomeIcons extends FrameLayout {
    private Context mContext;
    private RelativeLayout mMainLayout;

    private OnLayoutHomeIconsListener mListener;

    private TextView mtvText;
    private TextView mtvTip;
    private ImageView mivIcon;

    public LayoutHomeIcons(Context context) {
        this(context, null);
    }

    public LayoutHomeIcons(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutHomeIcons(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mMainLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_home_icons, this, false);

        if (mMainLayout != null) {
            mtvText = mMainLayout.findViewById(R.id.liv_tv_name);
            mtvTip = mMainLayout.findViewById(R.id.liv_count);
            mivIcon = mMainLayout.findViewById(R.id.liv_icon);
        }

        // styleable indices: 0 icon, 1 text, 3 tip
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LayoutHomeIcons);
        if (a.hasValue(1)) {
            setText(a.getString(1));
        }
        if (a.hasValue(3)) {
            setTip(a.getString(3));
        }
        else {
            // Without a tip attribute the badge starts hidden. With one, setTip decides whether it
            // shows.
            mtvTip.setVisibility(GONE);
        }
        if (a.hasValue(0)) {
            // The attribute is known to exist here, so the fallback of 0 is not used.
            setIcon(a.getResourceId(0, 0));
        }
        else {
            // Tiles with no icon attribute show the load-error image instead of an empty view.
            setIcon(R.drawable.image_load_err);
        }
        // Must come after every read from the TypedArray, because it cannot be used once recycled.
        a.recycle();

        addView(mMainLayout);
    }

    public LayoutHomeIcons setText(CharSequence text) {
        mtvText.setText(text);
        return this;
    }
    public LayoutHomeIcons setTextColor(int color) {
        mtvText.setTextColor(color);
        return this;
    }

    /**
     * The badge is hidden only for the exact text "0". For example, "5" shows it, and so do null
     * or "", which show an empty badge.
     */
    public LayoutHomeIcons setTip(CharSequence text) {
        mtvTip.setText(text);
        // if set 0, disable tip text view
        if(TextUtils.equals(text,"0")) {
            mtvTip.setVisibility(GONE);
        }
        else{
            mtvTip.setVisibility(VISIBLE);
        }
        return this;
    }
    public LayoutHomeIcons setTipColor(int color) {
        mtvTip.setTextColor(color);
        return this;
    }
    /*
     * @desc res ids
     * @eg setIcon(R.drawable.test_ic);
     * */
    public LayoutHomeIcons setIcon(int res) {
        mivIcon.setImageResource(res);
        return this;
    }

    public interface OnLayoutHomeIconsListener{
        void onItemClick(View v);
    };

    /**
     * Only stores the listener and returns this for chaining.
     */
    public LayoutHomeIcons setOnLayoutHomeIconsListener(OnLayoutHomeIconsListener listener) {
        mListener = listener;
        return this;
    }
}
