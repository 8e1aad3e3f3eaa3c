/*
 * Uploads images and AMR audio as multipart form posts through a shared OkHttp client, and reports
 * each result through callback interfaces. getInstance keeps one instance, and its constructor
 * takes the client from OkHttpClientManager. uploadFile, uploadPic and uploadVoice each post one
 * existing file, while sendPics chains sendPicOne calls that resize, save, upload and delete each
 * picture in turn. Every request is enqueued, and each response body is parsed by fromJson into an
 * UploadResponse whose path goes to sendSuccess. The batch state pics_index and picList lives on
 * the shared instance, so sendPics resets it before the chain starts.
 */
package cn.velrenex.doctor.util.aliyun;

import android.content.Context;
import android.graphics.Bitmap;

import cn.velrenex.doctor.http.UploadResponse;
import cn.velrenex.doctor.util.BitmapUtil;
import cn.velrenex.doctor.util.DownloadPathUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.http.retrofithttp.OkHttpClientManager;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import totem.net.BaseResponse;

public class HybSendUtil {
    /**
     * Held until getInstance finds it or the static client null; the Context passed when it was
     * built stays referenced for its lifetime.
     */
    private static HybSendUtil hybSendUtil;
    /**
     * Static, so it is shared by whichever instance exists; a null client makes getInstance build
     * a new instance.
     */
    private static OkHttpClient mOkHttpClient;
    private static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");
    private static final MediaType MEDIA_TYPE_AMR = MediaType.parse("audio/amr");
    /**
     * uploadFile, uploadPic and sendPicOne append the current access token and a from parameter to
     * this base, while uploadVoice posts to the URL it is given.
     */
    String upload_url = "https://s.upload-service.example/api/new/img/upload_doct";
    /**
     * Index into the current sendPics list; it advances on both success and failure, so a failed
     * picture is skipped rather than retried.
     */
    int pics_index = 0;
    /**
     * Server paths of the pictures uploaded so far in the current batch, in input order.
     */
    List<String> picList = new ArrayList<>();

    Context context;

    /**
     * sendPics reports the collected path list through sendPicsSuccess, or calls sendPicsFail when
     * the list is empty.
     */
    public interface SendPicsCallBack{
        void sendPicsSuccess(List<String> pathList);
        void sendPicsSuccess(String path);
        void getProgress(String path,int total,int index,int progress,int max);
        void sendPicsFail(String msg);
    }

    /**
     * sendSuccess receives the path from the server's upload response, and onFail receives a fixed
     * failure message whatever the cause.
     */
    public interface SendPicCallBack{
        void sendSuccess(String path);
        void onFail(String msg);
    }

    private HybSendUtil(Context context) {
        this.context = context;
        // Each new instance overwrites the static client with whatever OkHttpClientManager returns
        // at that moment.
        mOkHttpClient = OkHttpClientManager.getOkhttp();
    }

    /**
     * Synchronized so that concurrent first calls build one instance; later calls ignore their
     * context and return the existing instance.
     */
    public static synchronized HybSendUtil getInstance(Context context) {
        if (hybSendUtil == null || mOkHttpClient == null)
            hybSendUtil = new HybSendUtil(context);
        return hybSendUtil;
    }

    /**
     * Builds a part only for type ".amr" or ".jpg". Any other type posts nothing and reports
     * failure through the callback.
     */
    public <T extends BaseResponse>void uploadFile(File file, String type, final SendPicCallBack sendPicCallBack) {
        // A null or missing file fails at once on the calling thread, with no request made.
        if (file != null && file.exists()) {
            // The token is read on each call, so a token updated in GlobalConstant is used by the
            // next upload.
            String url = upload_url + "?accesstoken=" + GlobalConstant.ACCESS_TOKEN + "&from=android_doct";
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // The random suffix gives the form field a new name on each request, such as "voice"
            // followed by a 36-character id.
            String uuid = UUID.randomUUID().toString();
            MediaType mediaType =  null;

            // type must not be null: a switch on a null String throws NullPointerException before
            // any callback runs.
            switch (type){
                case ".amr"://音频文件
                    mediaType = MEDIA_TYPE_AMR;
                    builder.addFormDataPart("voice"+uuid, file.getName(), RequestBody.create(mediaType, file));
                    break;
                case ".jpg":
                    mediaType = MEDIA_TYPE_JPG;
                    builder.addFormDataPart("image"+uuid, file.getName(), RequestBody.create(mediaType, file));
                    break;
                default:
                    if (sendPicCallBack != null)
                        sendPicCallBack.onFail("上传失败!");
                    return;
            }

            MultipartBody body = builder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            // enqueue returns at once, and both callbacks below run on an OkHttp worker thread, so
            // a listener that touches views must post back to the main thread.
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Reached for connection errors, timeouts and cancellation; no response exists
                    // to read.
                    if(sendPicCallBack != null){
                        sendPicCallBack.onFail("上传失败!");
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Success needs a 2xx status, a body that parses and status 1. fromJson returns
                    // a stub with status 0 on malformed JSON, so a garbled body fails too.
                    if(response.isSuccessful()){
                        // string() reads the whole body into memory, and the body can be read only
                        // once.
                        UploadResponse uploadResponse = fromJson(response.body().string(),UploadResponse.class);
                        if(uploadResponse != null && uploadResponse.isSuccess()){
                            if(sendPicCallBack != null){
                                sendPicCallBack.sendSuccess(uploadResponse.getPath());
                            }
                        }else{
                            if(sendPicCallBack != null){
                                sendPicCallBack.onFail("上传失败!");
                            }
                        }
                    }else{
                        // A non-2xx status, such as 500, reports failure without reading the body.
                        if(sendPicCallBack != null){
                            sendPicCallBack.onFail("上传失败!");
                        }
                    }
                }
            });
        } else {
            if (sendPicCallBack != null)
                sendPicCallBack.onFail("上传失败!");
        }
    }

    /**
     * Uses the same request and response handling as the ".jpg" branch of uploadFile, but without
     * a type check: every file is sent as image/jpg under an image field, whatever its extension.
     */
    public <T extends BaseResponse>void uploadPic(File file, final SendPicCallBack sendPicCallBack) {
        if (file != null && file.exists()) {
            String url = upload_url + "?accesstoken=" + GlobalConstant.ACCESS_TOKEN + "&from=android_doct";
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            String uuid = UUID.randomUUID().toString();
            builder.addFormDataPart("image"+uuid, file.getName(), RequestBody.create(MEDIA_TYPE_JPG, file));

            MultipartBody body = builder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if(sendPicCallBack != null){
                        sendPicCallBack.onFail("上传失败!");
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(response.isSuccessful()){
                        UploadResponse uploadResponse = fromJson(response.body().string(),UploadResponse.class);
                        if(uploadResponse != null && uploadResponse.isSuccess()){
                            if(sendPicCallBack != null){
                                sendPicCallBack.sendSuccess(uploadResponse.getPath());
                            }
                        }else{
                            if(sendPicCallBack != null){
                                sendPicCallBack.onFail("上传失败!");
                            }
                        }
                    }else{
                        if(sendPicCallBack != null){
                            sendPicCallBack.onFail("上传失败!");
                        }
                    }
                }
            });
        } else {
            if (sendPicCallBack != null)
                sendPicCallBack.onFail("上传失败!");
        }
    }

    /**
     * Posts to the caller's URL exactly as given, without the access token or from parameter that
     * the other uploads add, so any needed query must already be in URL; the file goes as
     * audio/amr under a voice field.
     */
    public <T extends BaseResponse>void uploadVoice(String URL,File file, final SendPicCallBack sendPicCallBack) {
        if (file != null && file.exists()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            String uuid = UUID.randomUUID().toString();
            builder.addFormDataPart("voice"+uuid, file.getName(), RequestBody.create(MEDIA_TYPE_AMR, file));

            MultipartBody body = builder.build();
            Request request = new Request.Builder()
                    .url(URL)
                    .post(body)
                    .build();

            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if(sendPicCallBack != null){
                        sendPicCallBack.onFail("上传失败!");
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(response.isSuccessful()){
                        UploadResponse uploadResponse = fromJson(response.body().string(),UploadResponse.class);
                        if(uploadResponse != null && uploadResponse.isSuccess()){
                            if(sendPicCallBack != null){
                                sendPicCallBack.sendSuccess(uploadResponse.getPath());
                            }
                        }else{
                            if(sendPicCallBack != null){
                                sendPicCallBack.onFail("上传失败!");
                            }
                        }
                    }else{
                        if(sendPicCallBack != null){
                            sendPicCallBack.onFail("上传失败!");
                        }
                    }
                }
            });
        } else {
            if (sendPicCallBack != null)
                sendPicCallBack.onFail("上传失败!");
        }
    }

    /**
     * Returns at once; results arrive later through localCallBack, from an OkHttp thread or, when
     * a picture cannot be prepared, from the thread that reached that picture.
     */
    public void sendPics(List<String> pathList, SendPicsCallBack localCallBack) {
        // Both fields belong to the shared instance, so starting another batch before this one
        // reports resets the counters its chain is still using.
        picList = new ArrayList<>();
        pics_index = 0;
        picRecursion(pathList,localCallBack);
    }

    /**
     * Uploads the picture at pics_index, and only from that upload's callback moves to the next
     * one, so uploads never overlap. Trace with three paths where the second fails: the first
     * success gives picList [p0] and index 1, the failure gives index 2, and the third success
     * gives index 3, which equals the size, so sendPicsSuccess receives [p0, p2]. If every picture
     * fails it still calls sendPicsSuccess, with an empty list.
     */
    private void picRecursion(List<String> newPicPath, SendPicsCallBack callBack) {
        // Reached only when the first call gets an empty list, because each recursive call happens
        // only while pics_index is below the size; localCallBack must be non-null here, as it is
        // called without a check.
        if (newPicPath.size() <= pics_index) {//递归出口
            callBack.sendPicsFail("上传失败!");
            return;
        }
        sendPicOne(newPicPath.get(pics_index), new SendPicCallBack() {
            @Override
            public void sendSuccess(String path) {
                pics_index++;
                picList.add(path);
                if (pics_index == newPicPath.size()) {//递归跳出
                    if (callBack != null)
                        callBack.sendPicsSuccess(picList);
                } else{
                    picRecursion(newPicPath,callBack);
                }
            }

            @Override
            public void onFail(String msg) {
                // A failed picture adds nothing to picList, so the reported list can be shorter
                // than the input; a synchronous failure from sendPicOne recurses on the same
                // thread, so a run of unreadable pictures deepens the call stack.
                pics_index++;
                if (pics_index == newPicPath.size()) {
                    if (callBack != null)
                        callBack.sendPicsSuccess(picList);
                } else{
                    picRecursion(newPicPath,callBack);
                }
            }
        });
    }

    private void sendPicOne(String picPath, final SendPicCallBack callBack) {
        // A null bitmap from BitmapUtil means the picture could not be prepared, and failure is
        // reported synchronously, before any file is written or request is made.
        Bitmap result = BitmapUtil.resizeWithRotate(picPath, 720);
        if (result == null) {
            callBack.onFail("上传失败");
            return;
        }
        String url = upload_url + "?accesstoken=" + GlobalConstant.ACCESS_TOKEN + "&from=android_doct";
        String uuid = UUID.randomUUID().toString();
        // The same uuid names both the temp file and the form field, for example <uuid>.jpg under
        // image<uuid>, so separate uploads never share a temp file.
        final String createPath = DownloadPathUtil.SDCARD_VELRENEX_PIC_DIR + uuid + ".jpg";
        File file = new File(createPath);
        BitmapUtil.saveBitmapToFile(result, file);
        // Whether the save worked is judged only by whether the file exists afterwards.
        if (file.exists()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addFormDataPart("image"+uuid, file.getName(), RequestBody.create(MEDIA_TYPE_JPG, file));
            MultipartBody body = builder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();


            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The temp copy is deleted first in both callbacks, so it is removed whether
                    // the upload fails or succeeds, before any parsing.
                    new File(createPath).delete();
                    if(callBack != null){
                        callBack.onFail("上传失败!");
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    new File(createPath).delete();
                    if(response.isSuccessful()){
                        UploadResponse uploadResponse = fromJson(response.body().string(),UploadResponse.class);
                        if(uploadResponse != null && uploadResponse.isSuccess()){
                            if(callBack != null){
                                callBack.sendSuccess(uploadResponse.getPath());
                            }
                        }else{
                            if(callBack != null){
                                callBack.onFail("上传失败!");
                            }
                        }
                    }else{
                        if(callBack != null){
                            callBack.onFail("上传失败!");
                        }
                    }
                }
            });
        } else {
            // No file was written, so there is nothing to delete.
            callBack.onFail("上传失败");
        }
    }

    /**
     * Parses result into classOfT with a new Gson on each call. On any parse exception it builds
     * an instance through the no-arg constructor, marks it with status 0 and an error message, and
     * returns that. If building the instance also fails, it prints the trace and returns null,
     * which is why callers check for null.
     */
    public static <T extends BaseResponse> T fromJson(String result, Class<T> classOfT) {
        T t = null;
        try {
            t = (new Gson()).fromJson(result, classOfT);
        } catch (Exception e) {
            try {
                // newInstance needs an accessible no-arg constructor; without one, the catch below
                // leaves t null.
                t = classOfT.newInstance();
                t.setStatus(0);
                t.setMsg("服务器返回的数据格式错误");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return t;
    }
}
