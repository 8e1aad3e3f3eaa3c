/*
 * Converts one string field to and from the UTF-8 JSON bytes the IM library carries; the byte[]
 * constructor decodes, and encode builds the same shape under the same key. ISCOUNTED marks the
 * message as counted toward unread totals.
 */
package cn.velrenex.doctor.model.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Custom RongCloud message "HYB:lecture": a forum (讲座) question; content is the ForumQuestionBean JSON.
 * The body travels as JSON: {"content"}.
 */
@MessageTag(value = "HYB:lecture", flag = MessageTag.ISCOUNTED)
public class HYBLecture extends MessageContent {
    private String content;

    /** Decodes the JSON body received from the IM server; a bad body leaves the fields null. */
    public HYBLecture(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, Charset.forName("UTF-8")));
            content = json.optString("content", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // A null content is left out, so decoding that body finds no key and gives null back.
            if (content != null) json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always returns bytes; when content is null the body is the empty object {}.
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }

    public String getContent() { return content; }
}
