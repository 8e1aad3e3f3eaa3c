/*
 * Progress dialog that shows one loading message line.
 */
package cn.velrenex.doctor.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.velrenex.doctor.R;

public class VelrenexProgressDialog extends BaseDialog {

    private TextView textView;

    public VelrenexProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progressdialog_layout);
        init();
    }

    private void init() {
        textView = (TextView) findViewById(R.id.tv_loadingmsg);
    }

    /**
     * Before onCreate the TextView is null and the message is dropped, so call this after show().
     */
    public void setMessage(String message) {
        if (textView != null) {
            textView.setText(message);
        }
    }
}
