/*
 * Read-only quoted reply: its id, the ArticleAuthorBean of its writer, the text and a display date
 * string, all kept as sent.
 */
package cn.velrenex.doctor.model;

/**
 * Reply quoted by another reply.
 */
public class ReferWhoBean {
    private String id;
    private ArticleAuthorBean author;
    private String content;
    private String friendly_date;

    public String getId() { return id; }
    public ArticleAuthorBean getAuthor() { return author; }
    public String getContent() { return content; }
    public String getFriendly_date() { return friendly_date; }
}
