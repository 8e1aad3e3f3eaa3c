/*
 * Mutable record linking a doctor and a topic to a list of TopicReplyBean replies, plus the type
 * of the last author and the id of the last user reply.
 */
package cn.velrenex.doctor.model;

import java.util.List;

public class WeekDocQaBean {

    private String _id;
    private String doctor_id;
    private String last_author_type;
    private String topic_id;
    private String last_user_reply_id;
    /**
     * The list reference is stored and returned as is, with no copy, so changes made through
     * getReplys alter this bean. It is null until setReplys is called.
     */
    private List<TopicReplyBean> replys;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getLast_author_type() {
        return last_author_type;
    }

    public void setLast_author_type(String last_author_type) {
        this.last_author_type = last_author_type;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getLast_user_reply_id() {
        return last_user_reply_id;
    }

    public void setLast_user_reply_id(String last_user_reply_id) {
        this.last_user_reply_id = last_user_reply_id;
    }

    public List<TopicReplyBean> getReplys() {
        return replys;
    }

    public void setReplys(List<TopicReplyBean> replys) {
        this.replys = replys;
    }

}
