/*
 * Lets the user toggle weekly time slots on a grid and returns them. Incoming day strings are
 * split into three-slot arrays and padded to seven days. TimeSelectTableAdapter shows them in a
 * four-column grid, with the notes text below. A tap flips one slot in the shared mList. Save
 * joins each day back into "a-b-c" form and returns the array as the result under EXTRA_TIME.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.adapter.TimeSelectTableAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 每周出诊时段选择: 传入/返回 String[] "5274"(周一至周日, 每天 "上午-下午-晚上", 1为出诊), 说明文字 "time_notes"
 */
public class PlusTimeActivity extends BaseTitleActivity {

    /**
     * The same key is used for the incoming array and for the returned one.
     */
    public static final String EXTRA_TIME = "5274";
    /**
     * One three-element array per day, changed in place by grid taps.
     */
    private List<String[]> mList = new ArrayList<>();
    private String notes = "";
    private TimeSelectTableAdapter mAdapter;

    @Override protected int getContentViewLayoutID() { return 0; }
    @Override protected View getLoadingTargetView() { return null; }
    @Override protected boolean isBindEventBusHere() { return false; }
    @Override protected void onEventComming(HaoEvent event) { }
    @Override protected boolean toggleOverridePendingTransition() { return false; }
    @Override protected TransitionMode getOverridePendingTransitionMode() { return null; }
    @Override protected boolean isApplyKitKatTranslucency() { return false; }
    @Override protected boolean isApplyStatusBarTranslucency() { return false; }

    @Override
    protected void getBundleExtras(Bundle extras) {
        String[] days = extras.getStringArray(EXTRA_TIME);
        if (days != null) {
            for (String day : days) {
                // Any day that does not split into exactly three parts becomes all "0". For
                // example, "1-0" or a null entry gives {"0","0","0"}.
                String[] slots = day == null ? new String[0] : day.split("-");
                mList.add(slots.length == 3 ? slots : new String[]{"0", "0", "0"});
            }
        }
        notes = extras.getString("time_notes", "");
    }

    /**
     * Runs after getBundleExtras, which is skipped when there are no extras. The padding loop then
     * supplies seven all-"0" days, so the grid always has at least seven rows.
     */
    @Override
    protected void initViewsAndEvents() {
        while (mList.size() < 7) mList.add(new String[]{"0", "0", "0"});
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        GridView gridView = new GridView(this);
        // Four columns: the weekday label followed by the three slots.
        gridView.setNumColumns(4);
        mAdapter = new TimeSelectTableAdapter(this, mList);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第一行为表头, 每行第一列为星期
                if (position < 4 || position % 4 == 0) return;
                // Example: position 9 maps to day 9/4-1 = 1, the second day, and to slot 9%4-1 =
                // 0, the first slot.
                String[] day = mList.get(position / 4 - 1);
                int slot = position % 4 - 1;
                // "0" becomes "1", and any other value becomes "0".
                day[slot] = "0".equals(day[slot]) ? "1" : "0";
                mAdapter.notifyDataSetChanged();
            }
        });
        layout.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView notesView = new TextView(this);
        int pad = BaseUtil.dip2px(this, 16);
        notesView.setPadding(pad, pad, pad, pad);
        notesView.setText(notes);
        layout.addView(notesView);
        setContentView(layout);
        setTitleVal("出诊时间");
        setRightBtn2Text("保存");
        setRight2OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result has as many days as mList, which is seven unless more days came in.
                String[] days = new String[mList.size()];
                for (int i = 0; i < days.length; i++) {
                    String[] d = mList.get(i);
                    days[i] = d[0] + "-" + d[1] + "-" + d[2];
                }
                // The caller reads this array in onActivityResult; without this call, finishing
                // returns no result.
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_TIME, days));
                finish();
            }
        });
    }
}
