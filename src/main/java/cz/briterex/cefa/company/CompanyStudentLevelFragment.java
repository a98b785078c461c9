/*
 * Builds the fragment for the company-class student-level page: it creates its presenter with
 * itself as the view, supplies its layout and leaves view setup empty.
 */
package cz.briterex.cefa.company;

import android.os.Bundle;

import cz.briterex.base.common.CommonLazyFragment;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.CompanyStudentLevelPresenter;
import cz.briterex.cefa.vp.IContract;

/**
 * 企业课堂-学员等级
 **/

public class CompanyStudentLevelFragment extends CommonLazyFragment<CompanyStudentLevelPresenter, CompanyClassActivity>
        implements IContract.CompanyStudentLevelView {

    @Override
    protected CompanyStudentLevelPresenter createPresenter() {
        return new CompanyStudentLevelPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_company_studentlevel;
    }

    @Override
    protected void initView() {

    }

    /**
     * Stores the title in the arguments bundle under "page_title", so it survives when the system
     * recreates the fragment.
     */
    public static CompanyStudentLevelFragment newInstance(String page_title) {
        Bundle bundle = new Bundle();
        bundle.putString("page_title", page_title);
        CompanyStudentLevelFragment fragment = new CompanyStudentLevelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

}
