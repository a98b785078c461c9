/*
 * Connects CourseDownloadActivity's annotated fields and click handler to views in a layout tree.
 * Each required view is looked up by id, cast and assigned. The download button and the cancel
 * text view both send clicks through a debouncing listener to the one onClick method, which tells
 * them apart by view id. The two clickable views are kept so that unbind can detach their
 * listeners and clear every field, and it may run only once.
 */
package cz.briterex.cefa.courseware;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.briterex.base.view.CircularProgressView;
import cz.briterex.cefa.R;

public class CourseDownloadActivity_ViewBinding implements Unbinder {
  private CourseDownloadActivity target;

  private View viewDownload;

  private View viewCancel;

  public CourseDownloadActivity_ViewBinding(CourseDownloadActivity target) {
    // The single-argument form searches the whole window through its decor view, so the layout
    // must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public CourseDownloadActivity_ViewBinding(final CourseDownloadActivity target, View source) {
    this.target = target;

    View view;
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.acdown_progressbar, "field 'mProgressbar'", CircularProgressView.class);
    target.mtvProgress = Utils.findRequiredViewAsType(source, R.id.acdown_tv_progress, "field 'mtvProgress'", TextView.class);
    target.mtvUpdatetime = Utils.findRequiredViewAsType(source, R.id.acdown_tv_updatetime, "field 'mtvUpdatetime'", TextView.class);
    target.mtvFilesize = Utils.findRequiredViewAsType(source, R.id.acdown_tv_filesize, "field 'mtvFilesize'", TextView.class);
    // The download button is both a field and a click source, so one lookup serves both. The raw
    // view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.acdown_btn_download, "field 'mbtnDownload' and method 'onClick'");
    target.mbtnDownload = Utils.castView(view, R.id.acdown_btn_download, "field 'mbtnDownload'", Button.class);
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cancel text also sends clicks to onClick, which branches on the id to show the cancel
    // dialog.
    view = Utils.findRequiredView(source, R.id.acdown_tv_down_cancel, "field 'mtvDownCancel' and method 'onClick'");
    target.mtvDownCancel = Utils.castView(view, R.id.acdown_tv_down_cancel, "field 'mtvDownCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mtvFsavailablesize = Utils.findRequiredViewAsType(source, R.id.acdown_tv_fsavailablesize, "field 'mtvFsavailablesize'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseDownloadActivity target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressbar = null;
    target.mtvProgress = null;
    target.mtvUpdatetime = null;
    target.mtvFilesize = null;
    target.mbtnDownload = null;
    target.mtvDownCancel = null;
    target.mtvFsavailablesize = null;

    // Removing the click listeners breaks the views' link to the activity through the anonymous
    // listeners.
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
