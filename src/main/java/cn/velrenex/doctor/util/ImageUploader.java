/*
 * Uploads an in-memory file as a multipart form field named "file" and reports either the server's
 * path or a failure message. The file name is a random UUID plus the caller's extension, and the
 * access token from GlobalConstant goes in the query string. The reply is parsed by
 * HybSendUtil.fromJson into an UploadResponse. The second upload overload runs the same flow but
 * reports to a callback with onSuccess and onFailure.
 */
package cn.velrenex.doctor.util;

import android.content.Context;

import cn.velrenex.doctor.http.UploadResponse;
import cn.velrenex.doctor.util.aliyun.HybSendUtil;
import cn.velrenex.doctor.util.http.retrofithttp.OkHttpClientManager;

import com.alibaba.sdk.android.oss.a.h;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 旧版页面的上传：内存中的图片或录音（扩展名、内容类型由调用方给）以 multipart 发到上传地址
 * （与 util.aliyun.HybSendUtil 同一地址），回复的 path 即文件地址。回调在 OkHttp 的工作线程上。
 */
public class ImageUploader {

    static final String UPLOAD_URL = "https://s.upload-service.example/api/new/img/upload_doct";

    public interface UploadCallback {
        void onUploadSuccessfully(String url);

        void onUploadFailed(String msg, OSSException e);
    }

    /** context: the caller's screen (the upload needs nothing from it) */
    public ImageUploader(Context context) {
    }

    public void upload(byte[] data, String extension, String contentType, final UploadCallback callback) {
        // Example: extension ".jpg" gives a name like "<random uuid>.jpg"; the caller must include
        // the dot.
        final String name = UUID.randomUUID() + extension;
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse(contentType), data)).build();
        Request request = new Request.Builder().post(body)
                .url(UPLOAD_URL + "?accesstoken=" + GlobalConstant.ACCESS_TOKEN + "&from=android_doct").build();
        // enqueue returns at once; any UI work done in the callbacks must be posted to the main
        // thread.
        OkHttpClientManager.getOkhttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure, the message passed is the generated file name, and the
                // IOException is wrapped in an OSSException.
                callback.onUploadFailed(name, new OSSException(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status is checked, so the server's message is
                // available for failures too.
                UploadResponse result = HybSendUtil.fromJson(response.body().string(), UploadResponse.class);
                if (response.isSuccessful() && result != null && result.isSuccess()) {
                    callback.onUploadSuccessfully(result.getPath());
                } else {
                    // A null exception marks a server-side rejection. The message is the server's
                    // msg, or the generated file name when the reply could not be parsed.
                    callback.onUploadFailed(result == null ? name : result.getMsg(), null);
                }
            }
        });
    }

    /** 同上，结果交给 OSS SDK 的上传回调 */
    public void upload(byte[] data, String extension, String contentType, final h callback) {
        // Maps onUploadSuccessfully to onSuccess and onUploadFailed to onFailure without changing
        // the arguments, on the same worker thread.
        upload(data, extension, contentType, new UploadCallback() {
            @Override
            public void onUploadSuccessfully(String url) {
                callback.onSuccess(url);
            }

            @Override
            public void onUploadFailed(String msg, OSSException e) {
                callback.onFailure(msg, e);
            }
        });
    }
}
