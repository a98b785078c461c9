/*
 * Binds the views of the student task mark screen onto the activity's fields. It also routes
 * clicks on the audio close icon, the audio layout and the submit button to the activity's single
 * onClick. The one-argument constructor searches under the window's decor view, and the
 * two-argument constructor accepts any root that holds every required id. unbind may run once: it
 * nulls each view field and removes the three click listeners, and a second call throws.
 */
package cz.briterex.examiner;

import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

public class ExaminerStudentTaskMarkActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null marks the binding as already cleared, which is what the guard in
   * unbind checks.
   */
  private ExaminerStudentTaskMarkActivity target;

  /**
   * This and the next two fields keep the close icon, the audio layout and the submit button, in
   * that order, so unbind can detach their click listeners.
   */
  private View view2131297059;

  private View view2131296635;

  private View view2131296337;

  @UiThread
  public ExaminerStudentTaskMarkActivity_ViewBinding(
      ExaminerStudentTaskMarkActivity target) {
    // Uses the decor view as the root, so the content view must already be set or the required
    // lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExaminerStudentTaskMarkActivity_ViewBinding(
      final ExaminerStudentTaskMarkActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source or the view has another type;
    // the quoted text names the field in that error.
    target.metContent = Utils.findRequiredViewAsType(source, R.id.eahm_et_content, "field 'metContent'", EditText.class);
    target.mlayoutMain = Utils.findRequiredViewAsType(source, R.id.eahm_layout_main, "field 'mlayoutMain'", LinearLayout.class);
    target.mic = Utils.findRequiredViewAsType(source, R.id.eahm_iv_audio_add, "field 'mic'", ImageView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'info'", TextView.class);
    target.micIcon = Utils.findRequiredViewAsType(source, R.id.mic_icon, "field 'micIcon'", ImageView.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.time_display, "field 'chronometer'", Chronometer.class);
    target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audio_layout, "field 'audioLayout'", RelativeLayout.class);
    // For views that also take a click, the view is found once, cast into its field and stored for
    // unbind before its listener is attached.
    view = Utils.findRequiredView(source, R.id.eahm_iv_audio_close, "field 'mivAudioClose' and method 'onClick'");
    target.mivAudioClose = Utils.castView(view, R.id.eahm_iv_audio_close, "field 'mivAudioClose'", ImageView.class);
    view2131297059 = view;
    // A debouncing listener ignores a quick repeat tap, so fast double taps reach onClick once;
    // all three listeners share the same onClick, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mtvAudioDuration = Utils.findRequiredViewAsType(source, R.id.eahm_tv_audio_duration, "field 'mtvAudioDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.eahm_layout_audio, "field 'mlayoutAudio' and method 'onClick'");
    target.mlayoutAudio = Utils.castView(view, R.id.eahm_layout_audio, "field 'mlayoutAudio'", LinearLayout.class);
    view2131296635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eahm_btn_submit, "field 'mbtnSubmit' and method 'onClick'");
    target.mbtnSubmit = Utils.castView(view, R.id.eahm_btn_submit, "field 'mbtnSubmit'", Button.class);
    view2131296337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExaminerStudentTaskMarkActivity target = this.target;
    // Reading target before clearing it lets the rest of unbind use it while making any later call
    // hit this throw.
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

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the activity.
    view2131297059.setOnClickListener(null);
    view2131297059 = null;
    view2131296635.setOnClickListener(null);
    view2131296635 = null;
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
  }
}
