package totem.net;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 接口返回的公共字段 {"status":1,"code":…,"msg"|"message":"…"}；子类再加自己的 data。
 * Parsed and written with Gson, so the field names are the JSON keys.
 */
public class BaseResponse {

    /** 1 = 成功，其余都算失败 */
    private int status;
    private int code;
    private String msg;
    private String message;

    public boolean isSuccess() {
        return status == 1;
    }

    /**
     * Same rule as isSuccess(); on failure the server's message is shown as a toast, so callers
     * need no else branch.
     */
    public boolean isSuccess(Context context) {
        boolean success = isSuccess();
        if (!success && context != null) {
            Toast.makeText(context, getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
        return success;
    }

    /** message, else msg, else "请求失败". */
    public String getErrorMessage() {
        if (!TextUtils.isEmpty(message)) return message;
        if (!TextUtils.isEmpty(msg)) return msg;
        return "请求失败";
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
