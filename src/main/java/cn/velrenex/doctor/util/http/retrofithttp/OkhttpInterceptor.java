/*
 * OkHttp interceptor that appends the global access token as a query parameter to requests under a
 * static-content prefix. Every other request passes through with its method, body and URL
 * unchanged.
 */
package cn.velrenex.doctor.util.http.retrofithttp;

import cn.velrenex.doctor.util.GlobalConstant;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拦截器
 */

public class OkhttpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String requestUrl = request.url().toString();
        if (requestUrl.contains("https://static.example/app/")) {
            // The token is read per request, so a later change to GlobalConstant.ACCESS_TOKEN
            // applies from the next request on.
            requestUrl += "?accesstoken=" + GlobalConstant.ACCESS_TOKEN;
        }

        Response response = chain.proceed(request.newBuilder()
                .method(request.method(), request.body())
                .url(requestUrl)
                .build());
        return response;

    }

}
