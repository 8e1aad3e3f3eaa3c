package totem.net;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/** 旧版页面的另一个网络入口，与 totem.http.HttpClient 同一套地址和服务器设置。 */
public class HttpClient {

    public static void requestApi(Context context, String path, RequestParams params, ResponseHandlerInterface handler) {
        totem.http.HttpClient.requestApi(context, path, params, handler);
    }

    public static void requestUrl(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        totem.http.HttpClient.requestUrl(context, url, params, handler);
    }

    public static void post(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        totem.http.HttpClient.request(context, url, params, handler);
    }
}
