/*
 * Binds the ihcl_view LayoutClass of a StudentClassListAdapter.ViewHolder from its row view, and
 * unbind clears that reference again.
 */
package cz.briterex.cefa.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.base.view.LayoutClass;
import cz.briterex.cefa.R;

public final class StudentClassListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StudentClassListAdapter.ViewHolder target;

  public StudentClassListAdapter$ViewHolder_ViewBinding(StudentClassListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.viewlayout = Utils.findRequiredViewAsType(source, R.id.ihcl_view, "field 'viewlayout'", LayoutClass.class);
  }

  @Override
  public void unbind() {
    StudentClassListAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewlayout = null;
  }
}
