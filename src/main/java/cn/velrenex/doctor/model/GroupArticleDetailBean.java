/*
 * Read-only article detail parsed from JSON, with the author and the list of replies embedded.
 * v_url and url are separate link fields, field_id and pwd are strings, and like_count, is_like,
 * visit_count and reply_count are ints. There are no setters, so a screen that likes or replies
 * must track the changed counts itself.
 */
package cn.velrenex.doctor.model;

import java.util.List;

/**
 * Detail of a group article with its replies.
 */
public class GroupArticleDetailBean {
    private String author_id;
    private String title;
    private String content;
    private String imgs;
    private String friendly_date;
    private String v_url;
    private String url;
    private String field_id;
    private String pwd;
    private int like_count;
    private int is_like;
    private int visit_count;
    private int reply_count;
    private ArticleAuthorBean author;
    private List<ArticleReplyBean> replies;

    public String getAuthor_id() { return author_id; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getImgs() { return imgs; }
    public String getFriendly_date() { return friendly_date; }
    public String getV_url() { return v_url; }
    public String getUrl() { return url; }
    public String getField_id() { return field_id; }
    public String getPwd() { return pwd; }
    public int getLike_count() { return like_count; }
    public int getIs_like() { return is_like; }
    public int getVisit_count() { return visit_count; }
    public int getReply_count() { return reply_count; }
    public ArticleAuthorBean getAuthor() { return author; }
    public List<ArticleReplyBean> getReplies() { return replies; }
}
