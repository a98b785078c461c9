package cz.briterex.base.common;

import cz.briterex.http.mvp.BasePresenter;

/**
 * 不带页面框架的独立页面（登录、微信回调、作业点评等）的基类，行为与 CommonActivity 相同。
 *
 * @param <P> 页面的 Presenter
 */
public abstract class CommonOnlyActivity<P extends BasePresenter> extends CommonActivity<P> {
}
