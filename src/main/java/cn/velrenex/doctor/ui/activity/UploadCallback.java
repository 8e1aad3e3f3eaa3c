/*
 * Shows the outcome of an upload on the test screen as a toast. Each result is posted through
 * runOnUiThread, so the toast appears on the main thread whichever thread calls back.
 */
package cn.velrenex.doctor.ui.activity;

import com.alibaba.sdk.android.oss.a.h;
import com.alibaba.sdk.android.oss.model.OSSException;

/** 上传测试页的结果：上传后的地址或失败说明以提示显示 */
class UploadCallback implements h {

    private final AliyunTestActivity activity;

    UploadCallback(AliyunTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String objectKey) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showToast("上传成功：" + objectKey);
            }
        });
    }

    @Override
    public void onFailure(final String objectKey, OSSException e) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the object key is shown; the exception's details are not used.
                activity.showToast("上传失败：" + objectKey);
            }
        });
    }
}
