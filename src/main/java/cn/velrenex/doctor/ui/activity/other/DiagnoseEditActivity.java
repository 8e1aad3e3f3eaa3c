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
 * 编辑诊断: 传入 "originalContent", 保存时以结果码 100 返回 "updatedDiagnosed"
 */
public class DiagnoseEditActivity extends BaseTitleActivity {

    public static final int RESULT_DIAGNOSE = 100;
    private String originalContent = "";
    private EditText editText;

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
        originalContent = extras.getString("originalContent", "");
    }

    @Override
    protected void initViewsAndEvents() {
        editText = new EditText(this);
        int pad = BaseUtil.dip2px(this, 16);
        editText.setPadding(pad, pad, pad, pad);
        editText.setGravity(Gravity.TOP);
        editText.setMinLines(5);
        editText.setHint("请输入诊断");
        editText.setText(originalContent);
        editText.setSelection(editText.getText().length());
        setContentView(editText);
        setTitleVal("诊断");
        setRightBtn2Text("保存");
        setRight2OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("updatedDiagnosed", editText.getText().toString().trim());
                setResult(RESULT_DIAGNOSE, data);
                finish();
            }
        });
    }
}
