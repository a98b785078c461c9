/*
 * Binds a company student-level view to BasePresenter and declares no requests beyond its
 * constructor.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BasePresenter;

public class CompanyStudentLevelPresenter extends BasePresenter<IContract.CompanyStudentLevelView> {

    public CompanyStudentLevelPresenter(IContract.CompanyStudentLevelView baseView) {
        super(baseView);
    }

}
