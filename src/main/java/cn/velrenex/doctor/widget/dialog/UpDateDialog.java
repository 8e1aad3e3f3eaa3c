/*
 * Update prompt that shows a version and release notes in update_dialog_layout and passes the
 * update and cancel taps to abstract callbacks that subclasses implement. setVersion and
 * setUpdateContent must run before onCreate, because init copies their values into the views only
 * once.
 */
package cn.velrenex.doctor.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.velrenex.doctor.R;

public abstract class UpDateDialog extends BaseDialog implements View.OnClickListener {
    private TextView version_text, update_content_text, update_text,cancle_text;
    private String version = "", updateContent = "";

    protected UpDateDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog_layout);
        init();
    }

    private void init() {
        version_text = (TextView) findViewById(R.id.version_text);
        update_content_text = (TextView) findViewById(R.id.update_content_text);
        update_text = (TextView) findViewById(R.id.update_text);
        cancle_text = (TextView) findViewById(R.id.cancle_text);
        // An empty value leaves the layout's own text in place, and a non-empty version is shown
        // after the 版本： label.
        if (!TextUtils.isEmpty(version)) {
            version_text.setText("版本：" + version);
        }
        if (!TextUtils.isEmpty(updateContent)) {
            update_content_text.setText(updateContent);
        }
        update_text.setOnClickListener(this);
        cancle_text.setOnClickListener(this);
        // Touches outside the window do not close the prompt, and neither button dismisses it, so
        // the callbacks decide when it closes.
        setCanceledOnTouchOutside(false);
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_text:
                okClickCallBack();
                break;
            case R.id.cancle_text:
                cancleClickCallBack();
                break;
        }
    }

    public abstract void cancleClickCallBack();

    public abstract void okClickCallBack();
}
