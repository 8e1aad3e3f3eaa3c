/*
 * Runs the fragment's refresh listener later, but only while its view still exists, so a page that
 * has been torn down does not reload.
 */
package cn.velrenex.doctor.ui.fragment;

/** 医生主页旧版列表：页面还在时从第一页重取 */
class DelayedTopicLoadTask implements Runnable {

    private final DocPageItemFragment fragment;

    DelayedTopicLoadTask(DocPageItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getView() != null) {
            fragment.refreshListener.onRefresh();
        }
    }
}
