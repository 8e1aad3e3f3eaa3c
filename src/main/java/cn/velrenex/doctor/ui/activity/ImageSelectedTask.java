/*
 * Starts the upload of the chosen paths through the activity's helper. It turns the callback
 * result into a message for the activity's MessageHandler, which handles it on that handler's
 * thread. Only the whole-list success and the failure are used; the per-file success and progress
 * callbacks do nothing.
 */
package cn.velrenex.doctor.ui.activity;

import cn.velrenex.doctor.util.aliyun.HybSendUtil;

import java.util.List;

/** 上传网页中选的图片，结果交给 MessageHandler */
class ImageSelectedTask implements Runnable {

    private final ShouShuWebActivity activity;
    private final List<String> paths;

    ImageSelectedTask(ShouShuWebActivity activity, List<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public void run() {
        activity.helper.sendPics(paths, new HybSendUtil.SendPicsCallBack() {
            @Override
            public void sendPicsSuccess(List<String> pathList) {
                StringBuilder urls = new StringBuilder();
                for (String url : pathList) {
                    // Joins the URLs with commas and no trailing comma; for example [a, b] gives
                    // "a,b", and an empty list gives "".
                    urls.append(urls.length() > 0 ? "," : "").append(url);
                }
                activity.handler.obtainMessage(MessageHandler.UPLOADED, urls.toString()).sendToTarget();
            }

            @Override
            public void sendPicsSuccess(String path) {
            }

            @Override
            public void getProgress(String path, int total, int index, int progress, int max) {
            }

            @Override
            public void sendPicsFail(String msg) {
                activity.handler.obtainMessage(MessageHandler.UPLOAD_FAILED, msg).sendToTarget();
            }
        });
    }
}
