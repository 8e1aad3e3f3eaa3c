/*
 * Plain holder with public string fields; is_bind here is text, not an int as in FollowUserInfo.
 */
package cn.velrenex.doctor.model.chat;

/**
 * JSON carried in the extra of an IM notify message; msg_type e.g. follow_isbind / follow_isunbind.
 */
public class HyNotifyBean {
    public String msg_type;
    public String msg;
    public String chat_id;
    public String is_bind;
    public String extra;

}
