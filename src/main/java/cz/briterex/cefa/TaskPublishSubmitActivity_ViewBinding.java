/*
 * Binds a TaskPublishSubmitActivity to its layout. Eight fields are found by id and type-checked.
 * Four views, the music delete button and the audio, image and video selectors, get debounced
 * click listeners that all call the activity's onClick. The one-argument constructor uses the
 * window's decor view as the root. unbind nulls the fields, detaches the four listeners and throws
 * if the bindings were already cleared.
 */
package cz.briterex.cefa;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TaskPublishSubmitActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private TaskPublishSubmitActivity target;

  /**
   * This field and the three below are kept only so unbind can remove each view's listener.
   */
  private View musicDeleteView;

  private View audioSelectView;

  private View imageSelectView;

  private View videoSelectView;

  @UiThread
  public TaskPublishSubmitActivity_ViewBinding(TaskPublishSubmitActivity target) {
    // The decor view contains the content view, so the activity's layout must already be set when
    // this runs, or the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskPublishSubmitActivity_ViewBinding(final TaskPublishSubmitActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws here, with the quoted field name in the
    // message.
    target.metTitle = Utils.findRequiredViewAsType(source, R.id.atps_et_title, "field 'metTitle'", EditText.class);
    target.metContent = Utils.findRequiredViewAsType(source, R.id.atps_et_content, "field 'metContent'", EditText.class);
    target.mrvImage = Utils.findRequiredViewAsType(source, R.id.atps_iv_list_images, "field 'mrvImage'", RecyclerView.class);
    target.mrvVideos = Utils.findRequiredViewAsType(source, R.id.atps_iv_list_videos, "field 'mrvVideos'", RecyclerView.class);
    // One lookup serves both the field and its click handler; the description names both for the
    // error message.
    view = Utils.findRequiredView(source, R.id.atps_view_music_delete, "field 'mviewMusicDelete' and method 'onClick'");
    target.mviewMusicDelete = Utils.castView(view, R.id.atps_view_music_delete, "field 'mviewMusicDelete'", ImageView.class);
    musicDeleteView = view;
    // ButterKnife debounces these clicks, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mlayoutMusicDelete = Utils.findRequiredViewAsType(source, R.id.atps_layout_music_delete, "field 'mlayoutMusicDelete'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.atps_iv_audioselect, "field 'mivAudioSelect' and method 'onClick'");
    target.mivAudioSelect = Utils.castView(view, R.id.atps_iv_audioselect, "field 'mivAudioSelect'", ImageView.class);
    audioSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mlayoutTaskName = Utils.findRequiredViewAsType(source, R.id.atps_layout_task_name, "field 'mlayoutTaskName'", LinearLayout.class);
    // The image and video selectors have no activity field; onClick must tell them apart by the
    // view it is given.
    view = Utils.findRequiredView(source, R.id.atps_iv_imageselect, "method 'onClick'");
    imageSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.atps_iv_videoselect, "method 'onClick'");
    videoSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TaskPublishSubmitActivity target = this.target;
    // The first unbind nulls target, so any later call fails here instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.metTitle = null;
    target.metContent = null;
    target.mrvImage = null;
    target.mrvVideos = null;
    target.mviewMusicDelete = null;
    target.mlayoutMusicDelete = null;
    target.mivAudioSelect = null;
    target.mlayoutTaskName = null;

    // Detaching the listeners drops the anonymous classes that hold the activity.
    musicDeleteView.setOnClickListener(null);
    musicDeleteView = null;
    audioSelectView.setOnClickListener(null);
    audioSelectView = null;
    imageSelectView.setOnClickListener(null);
    imageSelectView = null;
    videoSelectView.setOnClickListener(null);
    videoSelectView = null;
  }
}
