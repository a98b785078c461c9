/*
 * A SeekBar that paints coloured sections over its track after its own drawing, then draws the
 * thumb again so it stays on top. Section positions are in progress units and are scaled to the
 * padded track width. The subsection listener is wrapped in a plain SeekBar listener that forwards
 * only progress changes.
 */
package cz.briterex.playergsy1.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段进度条：a SeekBar (0 to 100 by default) that draws coloured sections, e.g. the A-B loop
 * span, over its track.
 */
public class SubsectionSeekBar extends SeekBar {

    /**
     * Filled by copying in setSectionBeans, so later changes to the caller's list are not drawn
     * until it is set again.
     */
    private final List<SectionBean> mSectionBeans = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSubsectionSeekBarChangeListener mListener;

    public SubsectionSeekBar(Context context) {
        super(context);
    }

    public SubsectionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubsectionSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the sections drawn.
     */
    public void setSectionBeans(List<SectionBean> sectionBeans) {
        // Null or an empty list removes all sections.
        mSectionBeans.clear();
        if (sectionBeans != null) {
            mSectionBeans.addAll(sectionBeans);
        }
        invalidate();
    }

    public void setOnSubsectionSeekBarChangeListener(OnSubsectionSeekBarChangeListener listener) {
        mListener = listener;
        // A null listener also removes the SeekBar listener; touch start and stop events are not
        // forwarded.
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null) {
                    mListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = getMax();
        int left = getPaddingLeft();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Skips drawing when max or the track width is not positive, which also keeps the division
        // by max below from dividing by zero.
        if (max <= 0 || width <= 0 || mSectionBeans.isEmpty()) {
            return;
        }
        // The sections are as thick as the track (4dp when the track has no height of its own).
        float thickness = getProgressDrawable() != null && getProgressDrawable().getIntrinsicHeight() > 0
                ? getProgressDrawable().getIntrinsicHeight() : 4 * getResources().getDisplayMetrics().density;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (SectionBean bean : mSectionBeans) {
            // Example: max 100, left padding 20, track width 500 and a section 20 to 50 give a
            // rect from x 120 to 270; a section -5 to 150 is clamped to the whole track, and one
            // whose end is not after its start is skipped.
            int start = Math.max(0, Math.min(max, bean.getStart()));
            int end = Math.max(0, Math.min(max, bean.getEnd()));
            if (end <= start) {
                continue;
            }
            mPaint.setColor(bean.getColor());
            canvas.drawRect(left + (float) width * start / max, centerY - thickness / 2,
                    left + (float) width * end / max, centerY + thickness / 2, mPaint);
        }
        // The thumb stays above the sections.
        if (getThumb() != null) {
            canvas.save();
            // Moves the canvas to the padded content origin less the thumb offset, since the
            // thumb's bounds are measured from there.
            canvas.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());
            getThumb().draw(canvas);
            canvas.restore();
        }
    }
}
