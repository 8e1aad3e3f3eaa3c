/*
 * Shows a crash screen whose stack-trace text is filled in from the launching intent but stays
 * hidden, plus one button. The button restarts the app into the activity class carried by that
 * intent, or closes the app when the intent carries none.
 */
package cn.velrenex.doctor.util.crash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import cn.velrenex.doctor.R;

public class CustomErrorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_error);

        // 这里设置是否需要日志详细信息
        boolean debug = false;

        TextView tv_error_detail = (TextView) findViewById(R.id.error_details);
        // The local debug flag decides visibility: with it false, the trace is still loaded into
        // the view but never shown, so changing that one value is enough to expose it.
        tv_error_detail.setVisibility(debug ? View.VISIBLE : View.GONE);
        tv_error_detail.setText(CustomActivityOnCrash.getStackTraceFromIntent(getIntent()));
        TextView button = (TextView) findViewById(R.id.restart_button);

        final Class errorActivityClass;
        errorActivityClass = CustomActivityOnCrash.getRestartActivityClassFromIntent(getIntent());
        // errorActivityClass may be null; then the button closes the app instead of restarting.

        if (errorActivityClass != null) {
            // Only the restart branch relabels the button; in the other branch it keeps whatever
            // text the layout gives it.
            button.setText("重新启动");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CustomErrorActivity.this, errorActivityClass);
                    // The restart intent targets the activity class read from the launching
                    // intent.
                    CustomActivityOnCrash.restartApplicationWithIntent(CustomErrorActivity.this, intent);
                }
            });
        } else {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomActivityOnCrash.closeApplication(CustomErrorActivity.this);
                }
            });
        }
    }
}
