/*
 * Removes the title bar and makes the window background transparent for every dialog built on it,
 * and keeps the creating Context in a field for subclasses.
 */
package cn.velrenex.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Base of the app's dialogs: no title bar and a transparent window, so each layout draws its own
 * card. context is the Context the dialog was built with (subclasses and their anonymous
 * subclasses read it).
 */
public class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        // Must be requested before any content is set, which is why it happens in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
