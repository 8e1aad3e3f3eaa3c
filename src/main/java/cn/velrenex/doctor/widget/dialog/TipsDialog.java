/*
 * One-button notice dialog. The chained setters store the title, body and button text, onCreate
 * copies them into tips_layout, and a tap on the button calls the subclass's okClickCallBack.
 */
package cn.velrenex.doctor.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.velrenex.doctor.R;

/**
 * Description : 只包含标题，内容，一个按钮的提示对话框。
 */

public abstract class TipsDialog extends BaseDialog implements View.OnClickListener {
    private TextView title, content, okBtn;
    private String title_text, ok_text, content_text;

    protected TipsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tips_layout);
        init();
    }

    private void init() {
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        okBtn = (TextView) findViewById(R.id.ok_btn);
        // Null or empty text becomes an empty string. Setters called after the first onCreate do
        // not reach the views.
        title.setText(TextUtils.isEmpty(title_text) ? "" : title_text);
        content.setText(TextUtils.isEmpty(content_text) ? "" : content_text);
        okBtn.setText(TextUtils.isEmpty(ok_text) ? "" : ok_text);
        okBtn.setOnClickListener(this);
    }

    /**
     * This String overload only stores the text and returns the dialog for chaining; it does not
     * set the window title.
     */
    public TipsDialog setTitle(String title_text) {
        this.title_text = title_text;
        return this;
    }

    public TipsDialog setContent(String content_text) {
        this.content_text = content_text;
        return this;
    }

    public TipsDialog setOKBtn(String ok_text) {
        this.ok_text = ok_text;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog is not dismissed here, so okClickCallBack decides whether it closes.
            case R.id.ok_btn:
                okClickCallBack();
                break;
        }
    }

    public abstract void okClickCallBack();
}
