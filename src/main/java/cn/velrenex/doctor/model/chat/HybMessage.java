/*
 * Converts two strings, chat and extra, to and from UTF-8 JSON bytes for the IM library, and
 * either may be absent on its own. ISCOUNTED marks the message as counted toward unread totals,
 * like HYBLecture.
 */
package cn.velrenex.doctor.model.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Custom RongCloud message "HYB:chat": a chat message; chat is the message as ChatDetail JSON (its chat_id names the
 * session), extra the follow-up list row (ChatSZList JSON) for a follow-up chat. The body travels as JSON: {"chat", "extra"}.
 */
@MessageTag(value = "HYB:chat", flag = MessageTag.ISCOUNTED)
public class HybMessage extends MessageContent {
    private String chat;
    private String extra;

    /** Decodes the JSON body received from the IM server; a bad body leaves the fields null. */
    public HybMessage(byte[] data) {
        try {
            // Both keys are read from the same object. A missing key gives null for that field
            // only, while unparsable bytes leave both fields null.
            JSONObject json = new JSONObject(new String(data, Charset.forName("UTF-8")));
            chat = json.optString("chat", null);
            extra = json.optString("extra", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // Each null field is skipped, so a message with only chat encodes as one key and
            // decodes back with extra null.
            if (chat != null) json.put("chat", chat);
            if (extra != null) json.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }

    public String getChat() { return chat; }
    public String getExtra() { return extra; }
}
