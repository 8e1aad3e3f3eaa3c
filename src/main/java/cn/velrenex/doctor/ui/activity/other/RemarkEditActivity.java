/*
 * Same editor as DiagnoseEditActivity, returning its text as updatedRemark with result code 300.
 */
package cn.velrenex.doctor.ui.activity.other;

/**
 * 编辑备注: 传入 "originalContent", 保存时以结果码 300 返回 "updatedRemark"
 */
public class RemarkEditActivity extends DiagnoseEditActivity {

    public RemarkEditActivity() {
        super(300, "updatedRemark", "备注", "请输入备注");
    }
}
