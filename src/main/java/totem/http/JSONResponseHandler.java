package totem.http;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把回复读成 JSON 对象交给 handleResponse（回复的状态由调用方自己看）；不是 JSON 或请求失败时调
 * handleFailure。
 */
public abstract class JSONResponseHandler extends TextHttpResponseHandler {

    public abstract void handleResponse(JSONObject response);

    public abstract void handleFailure(Throwable error);

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        JSONObject json;
        try {
            json = new JSONObject(responseString);
        } catch (JSONException e) {
            handleFailure(e);
            return;
        }
        handleResponse(json);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        handleFailure(throwable);
    }
}
