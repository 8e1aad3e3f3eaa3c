/*
 * Plain holder for one pass-through push message; every field is a String, including ids and
 * is_valid.
 */
package cn.velrenex.doctor.model.push;

/**
 * 个推透传消息内容（由 GsonUtil 解析）
 */
public class MessageBean {
    public String msg_type;
    public String type;
    public String msg;
    public String url;
    public String topic_id;
    public String reply_id;
    public String author_id;
    public String is_valid;
}
