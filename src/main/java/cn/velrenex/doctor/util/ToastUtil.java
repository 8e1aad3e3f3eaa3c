/*
 * Static helpers that show a toast on the given context: short or long, from text or from a string
 * resource id, plus one centered toast built from a custom layout.
 */
package cn.velrenex.doctor.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.velrenex.doctor.R;

public class ToastUtil {
    public static void toast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /** 旧版页面用的名字 */
    public static void show(Context context, String str) {
        toast(context, str);
    }

    /**
     * The int is read as a string resource id, not as a number to print.
     */
    public static void toast(Context context, int i) {
        Toast.makeText(context, i, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(Context context, int i) {
        Toast.makeText(context, i, Toast.LENGTH_LONG).show();
    }

    public static void toastLong(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

    /**
     * Inflates score_toast, writes str into its toast_title view and shows it centered with the
     * default duration.
     */
    public static void showToast(Context context, String str) {
        View inflate = View.inflate(context, R.layout.score_toast, null);
        ((TextView) inflate.findViewById(R.id.toast_title)).setText(str);
        Toast toast = new Toast(context);
        toast.setView(inflate);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
