/*
 * Read-only reply with its own _id and the topic_id it belongs to, plus its text, display date,
 * and the replier's name and picture. The getter get_id keeps the underscore of the key.
 */
package cn.velrenex.doctor.model;

/**
 * Reply to a doctor-of-the-week question.
 */
public class WeekDocReplyBean {
    private String _id;
    private String topic_id;
    private String content;
    private String friendly_date;
    private String user_name;
    private String user_img;

    public String get_id() { return _id; }
    public String getTopic_id() { return topic_id; }
    public String getContent() { return content; }
    public String getFriendly_date() { return friendly_date; }
    public String getUser_name() { return user_name; }
    public String getUser_img() { return user_img; }
}
