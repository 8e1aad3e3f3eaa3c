package cn.velrenex.doctor.widget.loading;

import android.content.Context;
import android.view.View;

/**
 * 这是一个多种状态View的显示帮助类
 * <p>
 * 主要功能就是方便快捷的显示loading，空数据， 网络问题反馈， 用于在一个原有的View和这些界面之间切换却又不要去关心各个view的创建和状态的保存。
 */
public interface IVaryViewHelper {

    /**
     * Return the current Layout's parent View
     */
    View getView();

    /**
     * Inflate the view corresponding to the specified layout id.
     *
     * @param id The layout id to inflate.
     */
    View inflate(int id);

    /**
     * Show the specified view
     *
     * @param view The view to show
     */
    void showLayout(View view);

    /**
     * Display the View before switching View
     */
    void restoreView();

    /**
     * Get the current layout display
     */
    View getCurrentLayout();

    /**
     * Used to look up string resources for the default messages.
     */
    Context getContext();
}
