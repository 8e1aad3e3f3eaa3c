/*
 * Bridges the loopj text response handler to a single onCallback: a success body is parsed with
 * Gson into the type named by the subclass's generic superclass, and any failure reaches
 * onCallback with success false.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 旧版页面的回复处理：回复按子类写明的类型 T（如 DoctorAjaxResult&lt;List&lt;Group&gt;&gt;）用 Gson 解析后交给
 * onCallback。请求失败或回复解析不成 T 时 success 为 false，result 为 null；content 是回复原文。
 */
public abstract class HttpCallbackHandler<T> extends TextHttpResponseHandler {

    /**
     * The context is not kept.
     */
    public HttpCallbackHandler(Context context) {
    }

    public abstract void onCallback(boolean success, T result, String content);

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        T result = null;
        try {
            // Reads T from the direct subclass's declared superclass, so it needs a subclass such
            // as new HttpCallbackHandler<DoctorAjaxResult<X>>(ctx) {...}; a raw subclass makes the
            // cast throw, which the catch turns into success false.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            result = new Gson().fromJson(content, type);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // An empty body parses to null in Gson and so counts as failure.
        onCallback(result != null, result, content);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        onCallback(false, null, content);
    }
}
