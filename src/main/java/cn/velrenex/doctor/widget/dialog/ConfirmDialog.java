/*
 * Confirmation dialog that shows a title with OK and cancel buttons and forwards each tap to a
 * ClickCallBack. The title is stored by the constructor and applied in onCreate, after ButterKnife
 * has bound the views.
 */
package cn.velrenex.doctor.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

/**
 * 确认对话框
 */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_ok)
    TextView tv_ok;
    @Bind(R.id.tv_cancel)
    TextView tv_cancel;

    /**
     * When this is null, taps on either button do nothing, not even dismiss the dialog.
     */
    private ClickCallBack clickCallBack;
    private String title;

    public ConfirmDialog(Context context, String title, ClickCallBack clickCallBack) {
        super(context);
        this.clickCallBack = clickCallBack;
        this.title = title;
    }

    /** 旧版聊天页用：确定时调 onConfirm；两个按钮都关闭对话框 */
    public ConfirmDialog(Context context, String title) {
        // The callback is replaced right after the delegating constructor, so this form always
        // dismisses the dialog, and on OK it then calls onConfirm.
        this(context, title, null);
        clickCallBack = new ClickCallBack() {
            @Override
            public void onCancleClick() {
                dismiss();
            }

            @Override
            public void onOkClick() {
                dismiss();
                onConfirm();
            }
        };
    }

    /**
     * Empty hook that subclasses override to act on confirmation when using the two-argument
     * constructor.
     */
    public void onConfirm() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        // Binding must come before the listener and text calls, because the three fields are null
        // until it runs.
        ButterKnife.bind(this);
        tv_ok.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_title.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if(clickCallBack == null){
                    return;
                }
                clickCallBack.onCancleClick();
                break;
            case R.id.tv_ok:
                if(clickCallBack == null){
                    return;
                }
                clickCallBack.onOkClick();
                break;
        }
    }

    public interface ClickCallBack{
        void onCancleClick();
        void onOkClick();
    }

}
