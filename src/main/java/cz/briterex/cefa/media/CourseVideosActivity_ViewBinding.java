/*
 * Connects CourseVideosActivity to its layout. It finds the refresh layout, the grid and the
 * floating button, and sends button clicks to the activity's onClick. unbind clears those fields,
 * removes the click listener, and may run only once.
 */
package cz.briterex.cefa.media;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.briterex.cefa.R;

public class CourseVideosActivity_ViewBinding implements Unbinder {
  private CourseVideosActivity target;

  /**
   * Holds the floating button so unbind can remove its click listener after the activity's fields
   * are cleared.
   */
  private View view7f0a0091;

  @UiThread
  public CourseVideosActivity_ViewBinding(CourseVideosActivity target) {
    // Looks the views up under the window's decor view, which holds the activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseVideosActivity_ViewBinding(final CourseVideosActivity target, View source) {
    this.target = target;

    View view;
    target.mlayoutRefresh = Utils.findRequiredViewAsType(source, R.id.acv_refreshLayout, "field 'mlayoutRefresh'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.acv_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // The button is found as a plain view first, so it can take both the field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.acv_fab_video_floating, "field 'mFloatingView' and method 'onClick'");
    target.mFloatingView = Utils.castView(view, R.id.acv_fab_video_floating, "field 'mFloatingView'", FloatingActionButton.class);
    view7f0a0091 = view;
    // The debouncing listener filters out rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseVideosActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlayoutRefresh = null;
    target.mRecyclerView = null;
    target.mFloatingView = null;

    // The listener holds the activity, so removing it drops that reference from the button.
    view7f0a0091.setOnClickListener(null);
    view7f0a0091 = null;
  }
}
