/*
 * Fills CourseAudiosActivity's refresh layout, list and floating button fields from a root view,
 * and sends button clicks to its onClick. unbind clears the three fields and removes the click
 * listener, using the separately kept button view because the target's field is nulled. A second
 * unbind throws.
 */
package cz.briterex.cefa.media;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.briterex.cefa.R;

public class CourseAudiosActivity_ViewBinding implements Unbinder {
  private CourseAudiosActivity target;

  /**
   * Kept so unbind can remove the click listener after target.mFloatingView has been set to null.
   */
  private View view7f0a0018;

  public CourseAudiosActivity_ViewBinding(CourseAudiosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseAudiosActivity_ViewBinding(final CourseAudiosActivity target, View source) {
    this.target = target;

    View view;
    target.mlayoutRefresh = Utils.findRequiredViewAsType(source, R.id.aca_refreshLayout, "field 'mlayoutRefresh'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.aca_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // The view is fetched once and then cast, because the same view serves as both the field value
    // and the click source.
    view = Utils.findRequiredView(source, R.id.aca_fab_video_floating, "field 'mFloatingView' and method 'onClick'");
    target.mFloatingView = Utils.castView(view, R.id.aca_fab_video_floating, "field 'mFloatingView'", FloatingActionButton.class);
    view7f0a0018 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CourseAudiosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlayoutRefresh = null;
    target.mRecyclerView = null;
    target.mFloatingView = null;

    // Removing the listener stops later clicks from calling into the released activity.
    view7f0a0018.setOnClickListener(null);
    view7f0a0018 = null;
  }
}
