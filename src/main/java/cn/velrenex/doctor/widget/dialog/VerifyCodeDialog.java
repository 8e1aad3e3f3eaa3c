/*
 * Image captcha prompt. It shows the supplied bitmap, reads the typed code and hands it to
 * GetCodeListener.getCode, or asks the listener for a new image when the picture is tapped. Every
 * dismissal runs the dismiss listener, which hides the soft keyboard.
 */
package cn.velrenex.doctor.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.KeyboardUtils;

public class VerifyCodeDialog extends BaseDialog {

    private EditText et_code;
    private ImageView iv_code;
    private TextView tv_cancel, tv_confirm;
    private Bitmap bitmap;
    private GetCodeListener getCodeListener;

    public VerifyCodeDialog(Context mContext,Bitmap bitmap, GetCodeListener getCodeListener) {
        super(mContext);
        this.bitmap = bitmap;
        this.getCodeListener = getCodeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_verify_code);
        init();
        setCanceledOnTouchOutside(false);
    }

    private void init(){
        et_code = (EditText) findViewById(R.id.et_code);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        // A null bitmap leaves whatever image the layout defines.
        if(bitmap!=null)
        iv_code.setImageBitmap(bitmap);
        iv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before refreshImg runs, and bitmap is set only in the
                // constructor, so this instance never displays the refreshed image.
                dismiss();
                if(getCodeListener!=null)
                getCodeListener.refreshImg();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so blank or space-only input counts as empty. The dialog
                // closes only after a code is delivered, and with no listener the toast is shown
                // even when text is present.
                if(getCodeListener!=null&&!TextUtils.isEmpty(et_code.getText().toString().trim())){
                    getCodeListener.getCode(et_code.getText().toString().trim());
                    dismiss();
                }else{
                    Toast.makeText(context,"请输入验证码",Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    // The cast needs context to be an Activity; any exception, including a failed
                    // cast, is swallowed so the dismissal still completes.
                    KeyboardUtils.hideSoftInput((Activity) context);
                } catch (Exception e) {
                }
            }
        });
    }

    public void getDialogData(boolean isCancel) {

    }

    public interface GetCodeListener{
        void getCode(String code);
        void refreshImg();
    }
}
