package totem.http;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 旧版页面的回复处理：请求成功时把回复文本交给 onSuccess(String)；请求失败时交给 onError（默认什么也不做）。
 */
public class HttpResponseHandler extends TextHttpResponseHandler {

    public void onSuccess(String content) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        onSuccess(responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onError(headers, responseString, throwable);
    }

    public void onError(Header[] headers, String content, Throwable error) {
    }
}
