/*
 * Shows and hides the soft keyboard and keeps a chosen view visible above it.
 * controlKeyboardLayout adds a global-layout listener that runs on every layout pass. It compares
 * the window's visible frame with the root view's height to decide whether the keyboard is up,
 * then scrolls root so the target view's bottom edge meets the visible bottom.
 */
package cn.velrenex.doctor.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘工具类
 */

public class KeyboardUtils {

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            // Clearing focus first means the field no longer holds focus once the keyboard is
            // gone; nothing happens when no view in the activity has focus.
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void showSoftInput(EditText etInput) {
        etInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) etInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etInput, 0);
    }

    public static void showSoftInputDelay(final EditText editText) {
        // Runs showSoftInput through the view's message queue 200 ms later instead of at once.
        editText.postDelayed(new Runnable() {
            public void run() {
                showSoftInput(editText);
            }
        }, 200);
    }

    public static void controlKeyboardLayout(final View root, final View needToScrollView) {
        // 添加layout大小发生改变监听器
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                // 获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                // 若不可视区域高度大于100，则键盘显示
                if (rootInvisibleHeight > 100) {
                    int[] location = new int[2];
                    // 获取 needToScrollView 在窗体的坐标
                    needToScrollView.getLocationInWindow(location);
                    // 计算root滚动高度，使 needToScrollView 在可见区域的底部
                    int srollHeight = (location[1] + needToScrollView.getHeight()) - rect.bottom;
                    root.scrollTo(0, srollHeight);
                } else {
                    // 键盘隐藏
                    root.scrollTo(0, 0);
                }
            }
        });
    }



}
