/*
 * Hosts an ExaminerHomeBaseFragment created with "teacher_role" in its ext_layout_main container,
 * and has no presenter.
 */
package cz.briterex.examiner;

import android.widget.FrameLayout;

import butterknife.BindView;

import cz.briterex.base.common.CommonActivity;
import cz.briterex.cefa.R;
import cz.briterex.http.mvp.BasePresenter;

public class ExaminerTeacherActivity extends CommonActivity {
    //管理fragment
    @BindView(R.id.ext_layout_main)
    FrameLayout mlayoutMain;
    /**
     * Created the first time initView runs and reused on later calls.
     */
    ExaminerHomeBaseFragment examinerHomeBaseFragment;

    @Override
    protected BasePresenter createPresenter() {
        // Returning null means this activity runs without a presenter.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.examiner_activity_teacher;
    }

    @Override
    protected void initView() {
        if (examinerHomeBaseFragment == null)
            examinerHomeBaseFragment = ExaminerHomeBaseFragment.newInstance("teacher_role");
        // replace removes any fragment already in the container before adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.ext_layout_main, examinerHomeBaseFragment).commit();
    }
}
