/*
 * Read-only message record tied to a topic by topic_id. type gives the kind; title, content and
 * msg are separate texts, imgs is one string, and the author is embedded as ArticleAuthorBean.
 */
package cn.velrenex.doctor.model;

/**
 * Notification or reply message (type e.g. concern) about a topic.
 */
public class Letter {
    private String type;
    private String topic_id;
    private String title;
    private String content;
    private String msg;
    private String imgs;
    private String friendly_date;
    private ArticleAuthorBean author;

    public String getType() { return type; }
    public String getTopic_id() { return topic_id; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getMsg() { return msg; }
    public String getImgs() { return imgs; }
    public String getFriendly_date() { return friendly_date; }
    public ArticleAuthorBean getAuthor() { return author; }
}
