/*
 * Builder collects title, message, button texts and listeners, and create copies them onto a new
 * dialog. The dialog's OK and cancel callbacks then call those listeners with BUTTON_POSITIVE or
 * BUTTON_NEGATIVE, as AlertDialog listeners expect, or dismiss when a listener is absent.
 */
package cn.velrenex.doctor.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Title / message / two-button alert built like AlertDialog.Builder. A button without a listener
 * just closes the dialog; without a negative text only the positive button shows.
 */
public class IphoneDialog extends DefaultDialog {

    private DialogInterface.OnClickListener positiveListener, negativeListener;

    public IphoneDialog(Context context) {
        super(context);
    }

    @Override
    public void okClickCallBack() {
        // A given listener must dismiss itself; the dialog stays open otherwise.
        if (positiveListener != null) {
            positiveListener.onClick(this, BUTTON_POSITIVE);
        } else {
            dismiss();
        }
    }

    @Override
    public void cancleClickCallBack() {
        if (negativeListener != null) {
            negativeListener.onClick(this, BUTTON_NEGATIVE);
        } else {
            dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        private String title, message, positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public IphoneDialog create() {
            // Each create builds a new dialog from the values set so far, so the Builder can be
            // reused.
            IphoneDialog dialog = new IphoneDialog(context);
            dialog.setTitle(title);
            dialog.setContent(message);
            dialog.setOKBtn(positiveText);
            dialog.setCancleBtn(negativeText);
            // Only a null negative text hides the button; an empty string still shows it.
            dialog.setCancleGoneVise(negativeText == null);
            dialog.positiveListener = positiveListener;
            dialog.negativeListener = negativeListener;
            return dialog;
        }
    }
}
