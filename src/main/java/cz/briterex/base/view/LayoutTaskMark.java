/*
 * Displays a mark text and, when audio is present, a tappable audio row showing its duration. Taps
 * on that row are forwarded to the listener's onAudioPlay, which takes no arguments. setListener
 * and setData both return this so calls can be chained.
 */
package cz.briterex.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.briterex.cefa.R;

public class LayoutTaskMark extends LinearLayout {
    private TextView mviewMarkText;
    private LinearLayout mlayoutAudio;
    private TextView mviewAudioDuration;
    private Context mContext;
    private final LinearLayout mMainLayout;
    private LayoutTaskMarkListener listener;

    public LayoutTaskMark setListener(LayoutTaskMarkListener listener) {
        this.listener = listener;
        return this;
    }

    public LayoutTaskMark(Context context) {
        this(context, null);
    }

    public LayoutTaskMark(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mMainLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_task_mark, this, false);

        if (mMainLayout != null) {
            mviewMarkText = mMainLayout.findViewById(R.id.ltm_view_mark_content);
            mlayoutAudio = mMainLayout.findViewById(R.id.ltm_layout_audio);
            mviewAudioDuration = mMainLayout.findViewById(R.id.ltm_view_audio_duration);
        }

        // Attached once in the constructor; the listener is read at click time, so it may be set
        // later, and a click does nothing while it is null.
        mlayoutAudio.setOnClickListener(view -> {
            if (listener != null) {
                listener.onAudioPlay();
            }
        });

        addView(mMainLayout);
    }

    public LayoutTaskMark setData(String markText, String audioUrl, String duration) {
        if (mviewMarkText != null) {
            mviewMarkText.setText(markText);
        }

        // The row is hidden when either value is empty or the literal "0". For example, ("url",
        // "15") shows 15', while ("url", "0") hides the row. The URL itself is not stored here.
        if (TextUtils.isEmpty(audioUrl) || TextUtils.isEmpty(duration) || TextUtils.equals(audioUrl, "0") || TextUtils.equals(duration, "0")) {
            mlayoutAudio.setVisibility(GONE);
        } else {
            mlayoutAudio.setVisibility(VISIBLE);
            // The duration text is shown as given, with an apostrophe appended.
            mviewAudioDuration.setText(duration + "'");
        }

        return this;
    }

    public interface LayoutTaskMarkListener {
        void onAudioPlay();
    }
}
