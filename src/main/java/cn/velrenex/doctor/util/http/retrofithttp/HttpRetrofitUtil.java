/*
 * Runs a Retrofit call asynchronously and reports the outcome through RetrofItResponse. It can
 * also serve and store a JSON copy of successful responses in a private SharedPreferences file,
 * keyed by request URL plus a caller tag. Before enqueuing, POST form fields are logged. With
 * caching on, a stored copy is parsed and delivered through beforeConnect, and the request is
 * skipped when the device is offline. On response, a null body or an unsuccessful BaseResponse
 * becomes fail; otherwise success is called and followed by a cache write. setAppFlag adds the
 * app_flag field to request maps, and clearSP wipes the cache file.
 */
package cn.velrenex.doctor.util.http.retrofithttp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;

import com.google.gson.Gson;
import com.socks.library.KLog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.net.BaseResponse;
import totem.util.NetworkUtils;

/**
 * HttpRetrofitUtil
 */
public class HttpRetrofitUtil {
    /**
     * 缓存SP的名字
     */
    private static final String CACHE_PREF_STR = "http_cache_preference";

    /**
     * Passes an empty tag, so the cache key is the request URL alone; the boolean is forwarded as
     * the cache switch.
     */
    public static <T extends BaseResponse> void httpResponse(Context context, boolean isLoading, Call call, Class<T> mClass, RetrofItResponse retrofItResponse) {
        httpResponseCacheTag(context, isLoading, "", call, mClass, retrofItResponse);
    }

    public static <T extends BaseResponse> void httpResponseCacheTag(Context context, boolean isCache, String cacheTag, Call<T> call, Class<T> mClass, RetrofItResponse retrofItResponse) {
        String cacheUrl = "";
        // The key is the full URL without the form body, so POSTs with different fields but the
        // same URL share one entry unless cacheTag tells them apart.
        if (call.request() != null) {
            if (!TextUtils.isEmpty(call.request().url().toString())) {
                cacheUrl = call.request().url().toString();
            }
        }

        if (call.request() != null) {
            if (TextUtils.equals(call.request().method(), "POST")) {
                StringBuilder stringBuilder = new StringBuilder();
                if (call.request().body() instanceof FormBody) {
                    FormBody body = (FormBody) call.request().body();
                    for (int i = 0; i < body.size(); i++) {
                        stringBuilder.append(body.encodedName(i) + "=" + body.encodedValue(i) + ",");
                    }
                    KLog.d("hyb_json", stringBuilder.toString());
                }
            }
        }

        if (isCache) {
            String json = getString(context, cacheUrl + cacheTag, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    BaseResponse result = new Gson().fromJson(json, mClass);
                    if (null != result) {
                        retrofItResponse.beforeConnect(result);

                    }
                } catch (Exception e) {
                    // Unparsable JSON is blanked so later calls skip it instead of failing to
                    // parse again.
                    putString(context, cacheUrl + cacheTag, "");
                }
            }

            //没网就别加载了
            if (!BaseUtil.isNetWorkConnected(context)) {
                // Offline with caching on: any cached data has already gone through beforeConnect,
                // then fail reports isNetError true and no request is sent; without caching the
                // call is enqueued regardless.
                retrofItResponse.fail("网络连接失败", true);
                return;
            }
        }


        // Copied to a final local so the anonymous callback can read it.
        final String finalCacheUrl = cacheUrl;
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                BaseResponse result = response.body();
                if (null == result) {
                    // A null body, as Retrofit gives for a non-2xx status, is reported with an
                    // empty message and isNetError false.
                    retrofItResponse.fail("", false);

                } else {
                    KLog.d("hyb_json", finalCacheUrl);
                    KLog.json("hyb_json", new Gson().toJson(result));

                    //支付接口的返回不按isSuccess判断失败
                    if (!result.isSuccess() && !finalCacheUrl.contains("http://payment.example:8030/")) {
                        //失败
                        String msg = result.getMessage();
                        // Message fallback runs getMessage, then getMsg, then a fixed default;
                        // e.g. an empty message and an empty msg yield 请求失败.
                        if (TextUtils.isEmpty(msg)) {
                            msg = result.getMsg();
                        }
                        if (TextUtils.isEmpty(msg)) {
                            msg = "请求失败";
                        }
                        retrofItResponse.fail(msg, false);
                    } else {
                        //成功
                        retrofItResponse.success(result);

                        //缓存
                        if (isCache)
                            putString(context, finalCacheUrl + cacheTag, new Gson().toJson(result));
                    }
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Transport errors such as timeouts or refused connections report isNetError true.
                retrofItResponse.fail("请求失败", true);
            }
        });
    }

    /**
     * 自动填充app_flag参数
     *
     * @param map
     * @return
     */
    public static Map<String, String> setAppFlag(Map<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        // Overwrites any caller-supplied app_flag, built from the activity returned by
        // MainActivity.getMainActivity().
        map.put("app_flag", NetworkUtils.getBaseInfo(MainActivity.getMainActivity()));
        return map;
    }


    public static void clearSP(Context context) {
        // Clears every cached response, including entries written by RetrofitHelper, which uses
        // the same preference name.
        getSP(context).edit().clear().commit();
    }


    /**
     * ***************** SHARE PREFERENCE **************
     */
    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(CACHE_PREF_STR, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String vaulue) {
        // Empty keys are neither written nor read, so a request with no URL and no tag is never
        // cached.
        if (!TextUtils.isEmpty(key)) {
            getSP(context).edit().putString(key, vaulue).commit();
        }
    }

    private static String getString(Context context, String key, String defValue) {
        if (!TextUtils.isEmpty(key)) {
            return getSP(context).getString(key, defValue);
        } else {
            return "";
        }
    }
}
