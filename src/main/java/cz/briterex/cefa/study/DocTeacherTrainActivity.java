/*
 * A document screen that only supplies its layout, with no presenter and no view setup.
 */
package cz.briterex.cefa.study;

import cz.briterex.base.common.CommonActivity;
import cz.briterex.cefa.R;
import cz.briterex.http.mvp.BasePresenter;

public class DocTeacherTrainActivity extends CommonActivity {


  @Override
  protected BasePresenter createPresenter() {
    return null;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_doc_teacher_train;
  }

  @Override
  protected void initView() {

  }
}
