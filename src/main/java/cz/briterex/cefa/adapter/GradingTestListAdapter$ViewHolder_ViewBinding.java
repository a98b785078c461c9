/*
 * Finds the six text views of a GradingTestListAdapter row inside the row's root view and stores
 * them into the holder's fields, then nulls them on unbind. The holder may use the fields only
 * after the constructor has run, and unbind works only once per binding.
 */
package cz.briterex.cefa.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

public final class GradingTestListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind nulls it so that a second unbind can be detected.
   */
  private GradingTestListAdapter.ViewHolder target;

  public GradingTestListAdapter$ViewHolder_ViewBinding(GradingTestListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws at once if the id is missing from the row layout or the view is not a
    // TextView, and names the quoted field in the message.
    target.mtvGradingTestName = Utils.findRequiredViewAsType(source, R.id.ajgt_tv_gradingtest_name, "field 'mtvGradingTestName'", TextView.class);
    target.mtvGradingTestLevel = Utils.findRequiredViewAsType(source, R.id.ajgt_tv_gradingtest_level, "field 'mtvGradingTestLevel'", TextView.class);
    target.mtvGradingTestCompanyName = Utils.findRequiredViewAsType(source, R.id.ajgt_tv_gradingtest_company_name, "field 'mtvGradingTestCompanyName'", TextView.class);
    target.mtvGradingTestAddress = Utils.findRequiredViewAsType(source, R.id.ajgt_tv_gradingtest_address, "field 'mtvGradingTestAddress'", TextView.class);
    target.mtvGradingTestTime = Utils.findRequiredViewAsType(source, R.id.ajgt_tv_gradingtest_time, "field 'mtvGradingTestTime'", TextView.class);
    target.mtvGradingTestStatus = Utils.findRequiredViewAsType(source, R.id.ajgt_tv_gradingtest_status, "field 'mtvGradingTestStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    GradingTestListAdapter.ViewHolder target = this.target;
    // A repeated unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtvGradingTestName = null;
    target.mtvGradingTestLevel = null;
    target.mtvGradingTestCompanyName = null;
    target.mtvGradingTestAddress = null;
    target.mtvGradingTestTime = null;
    target.mtvGradingTestStatus = null;
  }
}
