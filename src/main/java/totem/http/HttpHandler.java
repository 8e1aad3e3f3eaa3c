package totem.http;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把回复读成 JSON 对象交给 onSuccess；回复带 status 且不为 1（服务器拒绝）、不是 JSON 或请求失败时调
 * onFailure(提示, 代码)。
 */
public class HttpHandler<T> extends TextHttpResponseHandler {

    public void onSuccess(T data) {
    }

    public void onFailure(String msg, String code) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        JSONObject json;
        try {
            json = new JSONObject(responseString);
        } catch (JSONException e) {
            onFailure("数据解析失败", String.valueOf(statusCode));
            return;
        }
        if (json.has("status") && json.optInt("status") != 1) {
            String msg = json.optString("msg");
            onFailure(msg.isEmpty() ? json.optString("message") : msg, json.optString("status"));
            return;
        }
        onSuccess((T) json);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onFailure(throwable == null ? "网络错误" : String.valueOf(throwable.getMessage()), String.valueOf(statusCode));
    }
}
