/*
 * Contract that a screen implements so callers can show or hide loading and report network, error
 * and exception states.
 */
package cn.velrenex.doctor.widget.base;

public interface BaseView {
    /**
     * 显示正在加载
     * @param message
     */
    void showLoading(String message);

    /**
     * 隐藏正在加载
     */
    void hideLoading();

    void showNetError();

    void showError(String errorMsg);

    void showException(String message);
}
