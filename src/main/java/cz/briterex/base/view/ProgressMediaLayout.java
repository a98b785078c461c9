/*
 * Frame layout that shows a media thumbnail with a play icon and covers it with a progress veil
 * and a percentage label. The constructor inflates item_tasksubmit_images and adds it as the only
 * child; setData loads the thumbnail from video_img, and setProgress stores a percentage and
 * requests a redraw. Drawing runs after the children in dispatchDraw, and the veil shrinks from
 * the bottom up as progress rises.
 */
package cz.briterex.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cz.lib.util.ImageLoaderUtil;
import cz.briterex.beans.TaskMediaBean;
import cz.briterex.cefa.R;

public class ProgressMediaLayout extends FrameLayout {

    /**
     * onDraw treats progress as a percent of the height: 0 veils the whole view, 100 none.
     */
    private int width = 0,height = 0, progress = 0;
    private Paint mPaint;
    private Context mContext = null;
    private ImageView ivImage, ivPlay, ivClose;
    private RelativeLayout mMainLayout;
    public ProgressMediaLayout(Context context) {
        this(context, null);
    }

    public ProgressMediaLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressMediaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        mPaint = new Paint();
        // Inflated without attaching so it can be added once explicitly below.
        mMainLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_tasksubmit_images, this ,false);
        if (mMainLayout != null) {
            ivImage = mMainLayout.findViewById(R.id.ihsi_iv_image);
            ivPlay = mMainLayout.findViewById(R.id.ihsi_iv_play);
            ivClose = mMainLayout.findViewById(R.id.ihsi_iv_close);
        }
        addView(mMainLayout);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the veil and percent text sit on top of the image.
        onDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //设置无锯齿
        mPaint.setAntiAlias(true);
        //设置图片矩形的颜色及填充
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#70000000"));
        //绘制矩形
        canvas.drawRect(0, 0, getWidth(), getHeight() - getHeight() * progress / 100, mPaint);

        //设置未填充的颜色
        mPaint.setColor(Color.parseColor("#00000000"));
        //绘制矩形
        canvas.drawRect(0, getHeight() - getHeight() * progress / 100, getWidth(), getHeight(), mPaint);

        mPaint.setTextSize(30);
        mPaint.setColor(Color.parseColor("#FFFFFF"));
        mPaint.setStrokeWidth(2);
        Rect bounds = new Rect();//求绘制字符串所占的范围
        // Measured on "100%" rather than the real text, so the label's left edge stays put as the
        // digits change; the y passed to drawText is the baseline at mid-height.
        mPaint.getTextBounds("100%", 0, 4, bounds);//求绘制字符串所占的范围
        canvas.drawText(progress + "%", getWidth() / 2 - bounds.width() / 2 , getHeight() / 2, mPaint);

    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate can be called off the UI thread, unlike invalidate.
        postInvalidate();
    }

    public ProgressMediaLayout setData(TaskMediaBean data) {
        // mContext must be an Activity because it is cast for ImageLoaderUtil; the play icon is
        // shown for every item passed in.
        ivPlay.setVisibility(VISIBLE);
        ImageLoaderUtil.setImage((Activity) mContext,ivImage, data.video_img);
        return this;
    }
}
