/*
 * Edits one block of free text and hands it back to the caller. getBundleExtras reads the starting
 * text, and initViewsAndEvents builds a multi-line EditText and a 保存 button. The button returns
 * the trimmed text under resultKey with resultCode, then finishes. The four constructor values
 * decide which field is edited, so subclasses reuse all of this with their own code, key, title
 * and hint.
 */
package cn.velrenex.doctor.ui.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

/**
 * 编辑诊断: 传入 "originalContent", 保存时以结果码 100 返回 "updatedDiagnosed"（备注见 RemarkEditActivity）
 */
public class DiagnoseEditActivity extends BaseTitleActivity {

    /**
     * The caller compares this code in its activity result to recognise a saved diagnosis.
     */
    public static final int RESULT_DIAGNOSE = 100;
    private final int resultCode;
    private final String resultKey, title, hint;
    /**
     * Stays empty unless the caller passes originalContent, in which case the editor opens blank.
     */
    private String originalContent = "";
    private EditText editText;

    /**
     * Android creates activities through the no-argument constructor; this one fixes the diagnosis
     * values.
     */
    public DiagnoseEditActivity() {
        this(RESULT_DIAGNOSE, "updatedDiagnosed", "诊断", "请输入诊断");
    }

    protected DiagnoseEditActivity(int resultCode, String resultKey, String title, String hint) {
        this.resultCode = resultCode;
        this.resultKey = resultKey;
        this.title = title;
        this.hint = hint;
    }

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
        // A missing key yields an empty string rather than null.
        originalContent = extras.getString("originalContent", "");
    }

    @Override
    protected void initViewsAndEvents() {
        editText = new EditText(this);
        int pad = BaseUtil.dip2px(this, 16);
        editText.setPadding(pad, pad, pad, pad);
        editText.setGravity(Gravity.TOP);
        editText.setMinLines(5);
        editText.setHint(hint);
        editText.setText(originalContent);
        // Puts the cursor after the existing text so typing continues it.
        editText.setSelection(editText.getText().length());
        setContentView(editText);
        setTitleVal(title);
        setRightBtn2Text("保存");
        setRight2OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The text is trimmed, so input of only spaces comes back as an empty string.
                data.putExtra(resultKey, editText.getText().toString().trim());
                setResult(resultCode, data);
                finish();
            }
        });
    }
}
