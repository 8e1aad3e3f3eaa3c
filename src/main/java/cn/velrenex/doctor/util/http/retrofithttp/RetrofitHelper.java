/*
 * Builder-style wrapper around a Retrofit call: a caller gets an instance from newInstance, sets
 * the call, an optional cache flag, tag and callbacks, then invokes run. With caching on, run
 * first offers the stored response (or null) to the success callback marked as cached. A true
 * return ends the run there; otherwise an offline device gets a failure and an online one sends
 * the request. Responses are classified as in HttpRetrofitUtil, and successful ones are stored as
 * JSON under URL plus tag in the same preference file.
 */
package cn.velrenex.doctor.util.http.retrofithttp;

import android.content.Context;
import android.text.TextUtils;

import cn.velrenex.doctor.util.BaseUtil;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.net.BaseResponse;
import totem.util.StringUtils;

/**
 * RetrofitHelper
 */
public class RetrofitHelper<T extends BaseResponse> {

    /**
     * 缓存SP的名字
     */
    private static final String CACHE_PREF_STR = "http_cache_preference";

    private Context mContext;
    /**
     * 是否开启缓存
     */
    private boolean mEnableCache;
    /**
     * Appended to the request URL to form the cache key; empty by default.
     */
    private String mCacheTag = "";
    /**
     * Must be set before run, since run, getCache and setCache all dereference it.
     */
    private Call mCall;
    private Class<T> mCallClass;
    private OnSuccessCallBack onSuccessCallBack;
    private OnFailCallBack onFailCallBack;

    private RetrofitHelper() {
    }

    /**
     * Only context and response class are set; caching stays off until setEnableCache(true).
     */
    public static <T extends BaseResponse> RetrofitHelper newInstance(Context context, Class<T> callClass) {
        RetrofitHelper helper = new RetrofitHelper();
        helper.mContext = context;
        helper.mCallClass = callClass;
        return helper;
    }

    public RetrofitHelper setEnableCache(boolean enableCache) {
        this.mEnableCache = enableCache;
        return this;
    }

    /**
     * 自定义缓存tag
     *
     * @param mCacheTag
     */
    public RetrofitHelper setCacheTag(String mCacheTag) {
        this.mCacheTag = mCacheTag;
        return this;
    }

    public RetrofitHelper setCall(Call mCall) {
        this.mCall = mCall;
        return this;
    }

    /**
     * 成功回调，开启缓存时会先以缓存数据回调一次
     *
     * @param onSuccessCallBack
     */
    public RetrofitHelper setOnSuccess(OnSuccessCallBack onSuccessCallBack) {
        this.onSuccessCallBack = onSuccessCallBack;
        return this;
    }

    public RetrofitHelper setOnFail(OnFailCallBack onFailCallBack) {
        this.onFailCallBack = onFailCallBack;
        return this;
    }

    public void run() {
        // Missing callbacks are replaced by no-ops; the default success returns false, so a cached
        // result never ends the run.
        if (null == onSuccessCallBack) {
            onSuccessCallBack = new OnSuccessCallBack() {
                @Override
                public boolean onSuccess(BaseResponse response, boolean fromCache) {
                    return false;
                }
            };
        }
        if (null == onFailCallBack) {
            onFailCallBack = new OnFailCallBack() {
                @Override
                public void onFail(String message, boolean isNetworkFail, boolean isCache) {

                }
            };
        }

        if (mEnableCache) {
            T result = getCache();
            // result is null when nothing is stored or parsing failed, so callbacks must handle a
            // null response when fromCache is true.
            if (onSuccessCallBack.onSuccess(result, true)) {
                return;
            } else {
                //没网就别加载了
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    // The offline failure reports isNetworkFail false and isCache true.
                    onFailCallBack.onFail("", false, true);
                    return;
                }
            }
        }

        mCall.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                final BaseResponse baseResponse = response.body();
                if (null == baseResponse) {
                    //http请求失败
                    onFailCallBack.onFail("", false, false);
                } else {
                    //支付接口的返回不按isSuccess判断失败
                    if (!baseResponse.isSuccess() && !mCall.request().url().toString().contains("http://payment.example:8030/")) {
                        //失败
                        String msg = baseResponse.getMessage();
                        // Falls back to getMsg but has no default text, so the message passed on
                        // may be empty.
                        if (TextUtils.isEmpty(msg)) {
                            msg = baseResponse.getMsg();
                        }
                        onFailCallBack.onFail(msg, false, false);
                    } else {
                        //回调成功给用户
                        onSuccessCallBack.onSuccess(baseResponse, false);
                        //成功的时候需要缓存json
                        if (mEnableCache)
                            setCache((T) baseResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                //http请求失败
                onFailCallBack.onFail("", true, false);
            }
        });
    }

    /**
     * Null stores an empty string, which getCache treats as absent.
     */
    private void setCache(T baseResponse) {
        String value = baseResponse == null ? "" : new Gson().toJson(baseResponse);
        mContext.getSharedPreferences(CACHE_PREF_STR, Context.MODE_PRIVATE).edit().putString(mCall.request().url().toString() + mCacheTag, value).commit();
    }

    private T getCache() {
        String json = mContext.getSharedPreferences(CACHE_PREF_STR, Context.MODE_PRIVATE).getString(mCall.request().url().toString() + mCacheTag, "");
        if (!StringUtils.isEmpty(json)) {
            try {
                return (T) new Gson().fromJson(json, mCallClass);
            } catch (Exception e) {
                // A corrupt entry is blanked and null is returned.
                setCache(null);
            }
        }
        return null;
    }

    /**
     * The return value is read only for the cached call in run; after a network response it is
     * ignored.
     */
    public interface OnSuccessCallBack {
        /**
         * @param response
         * @param fromCache
         * @return true:外部已处理 false:框架内部将会再次请求接口
         */
        boolean onSuccess(BaseResponse response, boolean fromCache);
    }

    public interface OnFailCallBack {
        /**
         * isCache is true only for the offline-with-cache failure; isNetworkFail is true only from
         * onFailure.
         */
        void onFail(String message, boolean isNetworkFail, boolean isCache);
    }
}
