/*
 * Connects the mark-task layout to TaskMarkActivity by looking up each required view by id and
 * storing it in the activity's fields. Clicks on the audio close icon, the audio layout and the
 * submit button are all routed to the activity's single onClick method. Those three views are also
 * kept in viewSource fields so that unbind, which may run only once, can detach their listeners
 * after nulling every field it filled.
 */
package cz.briterex.teacher;

import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

public class TaskMarkActivity_ViewBinding implements Unbinder {
  private TaskMarkActivity target;

  /**
   * Held only so unbind can remove the click listener; viewSource1 and viewSource2 do the same for
   * the audio layout and the submit button.
   */
  private View viewSource;

  private View viewSource1;

  private View viewSource2;

  @UiThread
  public TaskMarkActivity_ViewBinding(TaskMarkActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // before this runs, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskMarkActivity_ViewBinding(final TaskMarkActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when source has no view with that id or the view has another
    // type; the quoted text only names the member in that error.
    target.metContent = Utils.findRequiredViewAsType(source, R.id.eahm_et_content, "field 'metContent'", EditText.class);
    target.mlayoutMain = Utils.findRequiredViewAsType(source, R.id.eahm_layout_main, "field 'mlayoutMain'", LinearLayout.class);
    target.mic = Utils.findRequiredViewAsType(source, R.id.eahm_iv_audio_add, "field 'mic'", ImageView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'info'", TextView.class);
    target.micIcon = Utils.findRequiredViewAsType(source, R.id.mic_icon, "field 'micIcon'", ImageView.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.time_display, "field 'chronometer'", Chronometer.class);
    target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audio_layout, "field 'audioLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.eahm_iv_audio_close, "field 'mivAudioClose' and method 'onClick'");
    target.mivAudioClose = Utils.castView(view, R.id.eahm_iv_audio_close, "field 'mivAudioClose'", ImageView.class);
    viewSource = view;
    // The debouncing wrapper drops clicks that arrive before the previous one has been handled on
    // the main thread, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mtvAudioDuration = Utils.findRequiredViewAsType(source, R.id.eahm_tv_audio_duration, "field 'mtvAudioDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.eahm_layout_audio, "field 'mlayoutAudio' and method 'onClick'");
    target.mlayoutAudio = Utils.castView(view, R.id.eahm_layout_audio, "field 'mlayoutAudio'", LinearLayout.class);
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.eahm_btn_submit, "field 'mbtnSubmit' and method 'onClick'");
    target.mbtnSubmit = Utils.castView(view, R.id.eahm_btn_submit, "field 'mbtnSubmit'", Button.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TaskMarkActivity target = this.target;
    // A second call finds target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.metContent = null;
    target.mlayoutMain = null;
    target.mic = null;
    target.info = null;
    target.micIcon = null;
    target.chronometer = null;
    target.audioLayout = null;
    target.mivAudioClose = null;
    target.mtvAudioDuration = null;
    target.mlayoutAudio = null;
    target.mbtnSubmit = null;

    // Listeners are detached because each anonymous listener captures the activity, which would
    // otherwise stay reachable through these views.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
  }
}
