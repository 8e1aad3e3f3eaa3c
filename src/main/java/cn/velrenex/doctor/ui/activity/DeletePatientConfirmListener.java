/*
 * Only done() differs from the parent, returning the delete wording; the follow id goes to the
 * parent unchanged.
 */
package cn.velrenex.doctor.ui.activity;

/** 确认删除患者：与解除绑定是同一个请求，只是提示不同 */
class DeletePatientConfirmListener extends UnbindConfirmListener {

    DeletePatientConfirmListener(BingliActivity fragment, String followId) {
        super(fragment, followId);
    }

    @Override
    String done() {
        return "已删除患者";
    }
}
