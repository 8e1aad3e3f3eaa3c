/*
 * Builds one shared OkHttpClient on first use, with fixed timeouts and two interceptors that run
 * in the order they are added. ServerInterceptor reads the system property on every request, so
 * setting or clearing it takes effect without rebuilding the client.
 */
package cn.velrenex.doctor.util.http.retrofithttp;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 全局唯一的 OkHttpClient（Retrofit 接口、上传等都用它）。
 * 系统属性 doctor.server（如 http://127.0.0.1:8099）有值时，所有请求改发到该服务器，
 * 路径和参数不变，原来的主机名放在请求头 X-Original-Host 中；没有值时按原地址请求。
 */
public class OkHttpClientManager {

    public static final String SERVER_PROPERTY = "doctor.server";
    public static final String HEADER_ORIGINAL_HOST = "X-Original-Host";

    private static OkHttpClient okHttpClient;

    /**
     * Synchronized so that threads calling at the same moment all get the same instance.
     */
    public static synchronized OkHttpClient getOkhttp() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    // 先按原地址加 token，再改服务器
                    .addInterceptor(new OkhttpInterceptor())
                    .addInterceptor(new ServerInterceptor())
                    .build();
        }
        return okHttpClient;
    }

    private static class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String server = System.getProperty(SERVER_PROPERTY);
            // A value that HttpUrl cannot parse counts as unset, and the request goes to its
            // original address.
            HttpUrl target = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
            if (target == null) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url();
            // The default port is left out: an https request on 443 sends just the host, while one
            // on 8443 sends "host:8443".
            String originalHost = url.port() == HttpUrl.defaultPort(url.scheme()) ? url.host() : url.host() + ":" + url.port();
            // Only scheme, host and port are replaced, and the target's port is its explicit one
            // or its scheme's default. Path, query and fragment come from the original URL.
            HttpUrl newUrl = url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
            return chain.proceed(request.newBuilder().url(newUrl).header(HEADER_ORIGINAL_HOST, originalHost).build());
        }
    }
}
