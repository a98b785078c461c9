package cz.briterex.http.mvp;

/**
 * 所有页面回调的公共部分。
 */
public interface BaseView {

    /**
     * 请求失败（网络错误、数据无法解析）时的提示。
     */
    void showError(String msg);

    /**
     * 服务器返回了 200 以外的 code，model 里的 message 和 data 照常可用。
     */
    void showErrorCode(BaseModel model);

    default void showHttpLoading() {
    }

    default void hideHttpLoading() {
    }
}
