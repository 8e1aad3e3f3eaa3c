package cn.velrenex.doctor.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.velrenex.doctor.R;

public class ToastUtil {
    public static void toast(Context context, String str) {
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(context, str, 0).show();
    }

    /** 旧版页面用的名字 */
    public static void show(Context context, String str) {
        toast(context, str);
    }

    public static void toast(Context context, int i) {
        Toast.makeText(context, i, 0).show();
    }

    public static void toastLong(Context context, int i) {
        // A duration of 1 is Toast.LENGTH_LONG.
        Toast.makeText(context, i, 1).show();
    }

    public static void toastLong(Context context, String str) {
        Toast.makeText(context, str, 1).show();
    }

    /**
     * Shows a custom-layout toast with the given text as its title.
     */
    public static void showToast(Context context, String str) {
        View inflate = View.inflate(context, R.layout.score_toast, null);
        ((TextView) inflate.findViewById(R.id.toast_title)).setText(str);
        Toast toast = new Toast(context);
        toast.setView(inflate);
        // Gravity 17 is Gravity.CENTER, so the toast sits in the middle of the screen.
        toast.setGravity(17, 0, 0);
        toast.show();
    }
}
