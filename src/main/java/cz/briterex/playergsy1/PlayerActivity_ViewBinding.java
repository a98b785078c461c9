/*
 * Connects each view field of a PlayerActivity to the matching view in its layout, then clears
 * those fields again. The one-argument constructor searches the activity window's decor view,
 * while the two-argument form searches any given root. Each lookup uses ButterKnife's
 * required-view helper, which fails when the id is absent or has another type and names the quoted
 * field in the error. unbind() sets every bound field to null and drops the stored target, so it
 * must run once, after binding.
 */
package cz.briterex.playergsy1;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;
import cz.briterex.playergsy1.view.LocalVideoLayout;

public class PlayerActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind() can reach the activity; null after unbinding marks the bindings as
   * cleared.
   */
  private PlayerActivity target;

  public PlayerActivity_ViewBinding(PlayerActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public PlayerActivity_ViewBinding(PlayerActivity target, View source) {
    this.target = target;

    // Each id must exist under source as the given class; the quoted field name only labels the
    // error raised when it does not.
    target.mivBack = Utils.findRequiredViewAsType(source, R.id.ap_btn_back, "field 'mivBack'", ImageView.class);
    target.mlayoutSpeed = Utils.findRequiredViewAsType(source, R.id.ap_btn_speed, "field 'mlayoutSpeed'", LinearLayout.class);
    target.mlayoutSpeedFaster = Utils.findRequiredViewAsType(source, R.id.ap_btn_speed_faster, "field 'mlayoutSpeedFaster'", LinearLayout.class);
    target.mlayoutSpeedLower = Utils.findRequiredViewAsType(source, R.id.ap_btn_speed_lower, "field 'mlayoutSpeedLower'", LinearLayout.class);
    target.mviewChannel = Utils.findRequiredViewAsType(source, R.id.ap_view_channel, "field 'mviewChannel'", RecyclerView.class);
    target.mtvSpeedText = Utils.findRequiredViewAsType(source, R.id.ap_tv_speed, "field 'mtvSpeedText'", TextView.class);
    target.mtvSpeedTextName = Utils.findRequiredViewAsType(source, R.id.ap_tv_speed_name, "field 'mtvSpeedTextName'", TextView.class);
    target.mtvSpeedTextFaster = Utils.findRequiredViewAsType(source, R.id.ap_tv_speed_faster, "field 'mtvSpeedTextFaster'", TextView.class);
    target.mtvSpeedTextFasterName = Utils.findRequiredViewAsType(source, R.id.ap_tv_speed_faster_name, "field 'mtvSpeedTextFasterName'", TextView.class);
    target.mtvSpeedTextLower = Utils.findRequiredViewAsType(source, R.id.ap_tv_speed_lower, "field 'mtvSpeedTextLower'", TextView.class);
    target.mtvSpeedTextLowerName = Utils.findRequiredViewAsType(source, R.id.ap_tv_speed_lower_name, "field 'mtvSpeedTextLowerName'", TextView.class);
    target.mlayoutAB = Utils.findRequiredViewAsType(source, R.id.ap_btn_ab, "field 'mlayoutAB'", LinearLayout.class);
    target.mivABIcon = Utils.findRequiredViewAsType(source, R.id.ap_btn_ab_icon, "field 'mivABIcon'", ImageView.class);
    target.mtvABText = Utils.findRequiredViewAsType(source, R.id.ap_btn_ab_text, "field 'mtvABText'", TextView.class);
    target.mcbMirror = Utils.findRequiredViewAsType(source, R.id.ap_btn_mirror, "field 'mcbMirror'", CheckBox.class);
    target.mcbCompareVideo = Utils.findRequiredViewAsType(source, R.id.ap_btn_compare_video, "field 'mcbCompareVideo'", CheckBox.class);
    target.mcbCompareCamera = Utils.findRequiredViewAsType(source, R.id.ap_btn_compare_camera, "field 'mcbCompareCamera'", CheckBox.class);
    // The player, local video and camera containers are checked against their own layout classes,
    // so a different view class under these ids fails here too.
    target.mlayoutPlayer = Utils.findRequiredViewAsType(source, R.id.ap_layout_player, "field 'mlayoutPlayer'", PlayerLayout.class);
    target.mlayoutVideoLocal = Utils.findRequiredViewAsType(source, R.id.ap_layout_localvideo, "field 'mlayoutVideoLocal'", LocalVideoLayout.class);
    target.mlayoutCamera = Utils.findRequiredViewAsType(source, R.id.ap_layout_camera, "field 'mlayoutCamera'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing the field, so the activity's fields below can
    // still be nulled.
    PlayerActivity target = this.target;
    // A second call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's hold on its views; any field bound in the
    // constructor needs a matching line here.
    target.mivBack = null;
    target.mlayoutSpeed = null;
    target.mlayoutSpeedFaster = null;
    target.mlayoutSpeedLower = null;
    target.mviewChannel = null;
    target.mtvSpeedText = null;
    target.mtvSpeedTextName = null;
    target.mtvSpeedTextFaster = null;
    target.mtvSpeedTextFasterName = null;
    target.mtvSpeedTextLower = null;
    target.mtvSpeedTextLowerName = null;
    target.mlayoutAB = null;
    target.mivABIcon = null;
    target.mtvABText = null;
    target.mcbMirror = null;
    target.mcbCompareVideo = null;
    target.mcbCompareCamera = null;
    target.mlayoutPlayer = null;
    target.mlayoutVideoLocal = null;
    target.mlayoutCamera = null;
  }
}
