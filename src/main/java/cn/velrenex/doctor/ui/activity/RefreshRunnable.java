/*
 * Skips the refresh when the activity is finishing; otherwise triggerRefresh(true) shows the
 * header and starts loading.
 */
package cn.velrenex.doctor.ui.activity;

/** 延迟刷新咨询池：显示下拉头并加载（正在刷新时不再重复） */
class RefreshRunnable implements Runnable {

    private final AdvicePoolActivity activity;

    RefreshRunnable(AdvicePoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.listView.triggerRefresh(true);
        }
    }
}
