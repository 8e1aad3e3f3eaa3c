/*
 * Shows a titled text-entry dialog and hands the trimmed, nonempty input to the subclass through
 * okClickCallBack. The constructors store the title, hint and input type, and initView applies
 * them once the layout exists, then asks for the soft keyboard to show. Confirm leaves the dialog
 * open, while cancel and every dismiss hide the keyboard from the focused view before closing.
 */
package cn.velrenex.doctor.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.ToastUtil;

public abstract class InputDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private TextView edit_title;
    private TextView edit_text;
    private String editTitle;
    private String editHint;
    /**
     * The value -1 keeps the layout's own input type; any other value is passed to setInputType in
     * initView.
     */
    private int inputType = -1;//默认值

    protected InputDialog(Context context, String title) {
        super(context);
        this.context = context;
        editTitle = title;
    }

    protected InputDialog(Context context, String title, String editHint) {
        super(context);
        this.context = context;
        editTitle = title;
        this.editHint = editHint;
    }

    protected InputDialog(Context context, String title, String editHint, int type) {
        super(context);
        this.context = context;
        editTitle = title;
        this.editHint = editHint;
        this.inputType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_dialog_layout);
        initView();
    }

    /**
     * Title and hint are applied only when nonempty, so the layout's defaults stay otherwise.
     */
    private void initView() {
        edit_title = (TextView) findViewById(R.id.edit_title);
        edit_text = (EditText) findViewById(R.id.edit_text);
        edit_text.setFocusable(true);
        if (!TextUtils.isEmpty(editTitle)) {
            edit_title.setText(editTitle);
        }
        if (!TextUtils.isEmpty(editHint)) {
            edit_text.setHint(editHint);
        }
        if (inputType != -1) {
            edit_text.setInputType(inputType);
        }
        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.cancle_btn).setOnClickListener(this);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window take keyboard input, and
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE shows the keyboard when the window gets focus.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_btn:
                // The text is trimmed before the check, so input made only of spaces counts as
                // empty and shows a toast; valid input does not dismiss here.
                if (!TextUtils.isEmpty(edit_text.getText().toString().trim())) {
                    okClickCallBack(edit_text.getText().toString().trim());
                } else {
                    ToastUtil.toast(context, "请输入内容");
                }
                break;
            case R.id.cancle_btn:
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        // getCurrentFocus can be null, which fails the instanceof test and skips the keyboard
        // step. The EditText is a TextView, so the input field qualifies.
        View v = getCurrentFocus();
        if (v instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        super.dismiss();
    }

    /*
    *返回对话框输入的内容,切记,调用了该方法后要调用dismiss()
    */
    public abstract void okClickCallBack(String content);

    public abstract void cancleClickCallBack();
}
