/*
 * Converts one extra string to and from UTF-8 JSON bytes for the IM library; the byte[]
 * constructor decodes, and encode writes the same key back. The tag sets no flag, so the
 * annotation's default applies.
 */
package cn.velrenex.doctor.model.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Custom RongCloud message "HYB:notify": a notification; extra is the HyNotifyBean JSON.
 * The body travels as JSON: {"extra"}.
 */
@MessageTag("HYB:notify")
public class HYBNotifyMessage extends MessageContent {
    private String extra;

    /** Decodes the JSON body received from the IM server; a bad body leaves the fields null. */
    public HYBNotifyMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, Charset.forName("UTF-8")));
            extra = json.optString("extra", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // A null extra is skipped, giving {} as the body and a null field when that body is
            // decoded.
            if (extra != null) json.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }

    public String getExtra() { return extra; }
}
