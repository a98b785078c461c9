/*
 * Looks up each student-row widget by id in the row view and casts it to the field's type. A
 * missing id throws an error that names the field. unbind then nulls every field and the stored
 * target, so the binding can be released once.
 */
package cz.briterex.teacher.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

/**
 * description: ViewHolder 注册
 */
public final class ClassDetailStuListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder while bindings are live; unbind sets it to null, which marks them as
   * cleared.
   */
  private ClassDetailStuListAdapter.ViewHolder target;

  public ClassDetailStuListAdapter$ViewHolder_ViewBinding(ClassDetailStuListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.fcdsli_tv_name, "field 'tvName'", TextView.class);
    target.ivAvater = Utils.findRequiredViewAsType(source, R.id.fcdsli_iv_avater, "field 'ivAvater'", ImageView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.fcdsli_tv_school, "field 'tvSchool'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.fcdsli_tv_birsday, "field 'tvBirthday'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.fcdsli_tv_company, "field 'tvCompany'", TextView.class);
    target.tvClassQuit = Utils.findRequiredViewAsType(source, R.id.fcdsli_tv_quitclass, "field 'tvClassQuit'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.fcdsli_iv_sex, "field 'ivSex'", ImageView.class);
    // The select box is cast to CheckBox, the type the adapter's selection code calls setChecked
    // and setEnabled on.
    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.fcdsli_view_select, "field 'cbSelect'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // Taking a local copy before nulling the field means a repeated unbind throws
    // IllegalStateException rather than clearing fields twice.
    ClassDetailStuListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder no longer references any widget of its row.
    target.tvName = null;
    target.ivAvater = null;
    target.tvSchool = null;
    target.tvBirthday = null;
    target.tvCompany = null;
    target.tvClassQuit = null;
    target.ivSex = null;
    target.cbSelect = null;
  }
}
