/*
 * Built in code with no layout file: a centered horizontal row with a small indeterminate spinner
 * first and gray loading text after it.
 */
package cn.velrenex.doctor.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Footer row that HybRefreshLayout adds to a ListView while load-more is enabled: a small spinner
 * and "正在加载..." centred in one row.
 */
public class ListFootView extends LinearLayout {

    public ListFootView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels, e.g. 36 at density 3; the cast drops any fraction.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        TextView textView = new TextView(context);
        textView.setText("正在加载...");
        textView.setTextColor(Color.GRAY);
        // Half the padding, 6 dp, sits between the spinner and the text.
        textView.setPadding(pad / 2, 0, 0, 0);
        addView(textView);
    }
}
