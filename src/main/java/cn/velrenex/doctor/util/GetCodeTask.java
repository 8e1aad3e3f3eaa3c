/*
 * Requests a verification code off the main thread, then reports on the main thread whether the
 * reply is an image, along with its codeEnc header and the raw body. doInBackground records
 * isImage and codeEnc in fields that onPostExecute reads afterwards, so one task instance serves
 * exactly one request.
 */
package cn.velrenex.doctor.util;

import android.os.AsyncTask;

import cn.velrenex.doctor.util.http.retrofithttp.OkHttpClientManager;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求短信验证码（GET 参数里的地址）。服务器要求图形验证码时返回图片，图片的令牌在响应头 codeEnc 中；
 * 否则返回 JSON（status 为 1 表示已发送）。
 */
public class GetCodeTask extends AsyncTask<String, Void, byte[]> {

    public interface GetCodeCallback {
        /**
         * @param isImage 返回的是图形验证码图片
         * @param codeEnc 图形验证码的令牌
         * @param body    响应内容；没有响应时为 null
         */
        void onResult(boolean isImage, String codeEnc, byte[] body);
    }

    private final GetCodeCallback callback;
    private boolean isImage;
    private String codeEnc = "";

    public GetCodeTask(GetCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    protected byte[] doInBackground(String... urls) {
        Response response = null;
        try {
            response = OkHttpClientManager.getOkhttp().newCall(new Request.Builder().url(urls[0]).get().build()).execute();
            // The default "" avoids null when the header is absent, so a missing Content-Type
            // counts as not an image.
            String type = response.header("Content-Type", "");
            isImage = type != null && type.startsWith("image");
            String enc = response.header("codeEnc");
            // codeEnc keeps its initial "" when the header is missing, so the callback never
            // receives null for it.
            if (enc != null) codeEnc = enc;
            return response.body().bytes();
        } catch (Exception e) {
            e.printStackTrace();
            // Any network or read failure passes a null body to the callback; isImage and codeEnc
            // keep whatever was set before the failure.
            return null;
        } finally {
            // The body is closed even after bytes() has read it, and also on failure once a
            // response exists.
            if (response != null) response.body().close();
        }
    }

    @Override
    protected void onPostExecute(byte[] body) {
        if (callback != null) {
            callback.onResult(isImage, codeEnc, body);
        }
    }
}
