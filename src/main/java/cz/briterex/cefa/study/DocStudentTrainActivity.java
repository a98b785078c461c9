/*
 * Shows one of two scrolling panels, student or teacher, depending on which radio button is
 * checked. It has no presenter and does no setup of its own.
 */
package cz.briterex.cefa.study;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import cz.briterex.base.common.CommonActivity;
import cz.briterex.cefa.R;
import cz.briterex.http.mvp.BasePresenter;

public class DocStudentTrainActivity extends CommonActivity {


  @BindView(R.id.adst_layout_student)
  ScrollView mlayoutStudent;
  @BindView(R.id.adst_layout_teacher)
  ScrollView mlayoutTeacher;

  @OnCheckedChanged({R.id.adst_rb_student, R.id.adst_rb_teacher})
  public void onRadioCheck(CompoundButton radioButton, boolean isChecked) {
    switch (radioButton.getId()) {
      case R.id.adst_rb_student:
        if (isChecked) {
          mlayoutStudent.setVisibility(View.VISIBLE);
          mlayoutTeacher.setVisibility(View.GONE);
        }
        break;
      case R.id.adst_rb_teacher:
        if (isChecked) {
          mlayoutStudent.setVisibility(View.GONE);
          mlayoutTeacher.setVisibility(View.VISIBLE);
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected BasePresenter createPresenter() {
    return null;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_doc_student_train;
  }

  @Override
  protected void initView() {

  }
}
