package totem.http;

import android.content.Context;
import android.text.TextUtils;

import cn.velrenex.doctor.util.http.RetrofitInstance;
import cn.velrenex.doctor.util.http.retrofithttp.OkHttpClientManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.net.URI;

/**
 * 旧版页面的网络层：loopj AsyncHttpClient 上的静态方法。相对路径接在随访接口地址（HYB_FOLLOW_URL）上，
 * 完整地址原样使用。与 OkHttpClientManager 一样：系统属性 doctor.server 有值时请求改发到该服务器，
 * 路径和参数不变，原来的主机名放在请求头 X-Original-Host 中。get 用 GET，其余用 POST。
 */
public class HttpClient {

    static final String BASE_URL = RetrofitInstance.HYB_FOLLOW_URL.substring(0, RetrofitInstance.HYB_FOLLOW_URL.length() - 1);

    private static AsyncHttpClient client;

    private static synchronized AsyncHttpClient client() {
        if (client == null) {
            client = new AsyncHttpClient();
            client.setTimeout(30 * 1000);
        }
        return client;
    }

    static String fullUrl(String urlOrPath) {
        if (urlOrPath.startsWith("http://") || urlOrPath.startsWith("https://")) {
            return urlOrPath;
        }
        return BASE_URL + (urlOrPath.startsWith("/") ? "" : "/") + urlOrPath;
    }

    static void send(Context context, boolean post, String urlOrPath, RequestParams params, ResponseHandlerInterface handler) {
        String url = fullUrl(urlOrPath);
        Header[] headers = null;
        String server = System.getProperty(OkHttpClientManager.SERVER_PROPERTY);
        if (!TextUtils.isEmpty(server)) {
            URI u = URI.create(url);
            headers = new Header[]{new BasicHeader(OkHttpClientManager.HEADER_ORIGINAL_HOST,
                    u.getPort() == -1 ? u.getHost() : u.getHost() + ":" + u.getPort())};
            url = (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + u.getRawPath()
                    + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery());
        }
        if (post) {
            client().post(context, url, headers, params, null, handler);
        } else {
            client().get(context, url, headers, params, handler);
        }
    }

    public static void request(Context context, String urlOrPath, RequestParams params, ResponseHandlerInterface handler) {
        send(context, true, urlOrPath, params, handler);
    }

    public static void requestUrl(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        send(context, true, url, params, handler);
    }

    public static void requestPath(Context context, String path, RequestParams params, ResponseHandlerInterface handler) {
        send(context, true, path, params, handler);
    }

    public static void requestApi(Context context, String path, RequestParams params, ResponseHandlerInterface handler) {
        send(context, true, path, params, handler);
    }

    public static void requestApiPath(Context context, String path, RequestParams params, ResponseHandlerInterface handler) {
        send(context, true, path, params, handler);
    }

    public static void get(Context context, String urlOrPath, RequestParams params, ResponseHandlerInterface handler) {
        send(context, false, urlOrPath, params, handler);
    }

    public static void requestFullUrl(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        send(context, true, url, params, handler);
    }

    /** 旧版圈子页的回调：成功时交出状态码、回复的字节和头，失败时交出 HttpResponseInfo */
    public abstract static class Callback extends AsyncHttpResponseHandler {

        public abstract void onSuccess(int code, byte[] response, Header[] headers);

        public abstract void onFailure(HttpResponseInfo info);

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            onSuccess(statusCode, responseBody, headers);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            onFailure(new HttpResponseInfo());
        }
    }
}
