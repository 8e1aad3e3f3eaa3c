/*
 * Reply record parsed from JSON. It carries the author, the text, the images as one string, the
 * like state and the reply it quotes.
 */
package cn.velrenex.doctor.model;

/**
 * Reply (楼层) under a group article; refer is the reply it quotes.
 */
public class ArticleReplyBean {
    private String id;
    private ArticleAuthorBean author;
    private String content;
    private String friendly_date;
    private String imgs;
    /**
     * is_like is an int flag stored beside like_count. Only like_count has a setter, so a local
     * like can update the count while is_like keeps its parsed value.
     */
    private int is_like;
    private int like_count;
    private ReferWhoBean refer;
    private int show;//1 已隐藏

    public String getId() { return id; }
    public ArticleAuthorBean getAuthor() { return author; }
    public String getContent() { return content; }
    public String getFriendly_date() { return friendly_date; }
    public String getImgs() { return imgs; }
    public int getIs_like() { return is_like; }
    public int getLike_count() { return like_count; }
    public void setLike_count(int like_count) { this.like_count = like_count; }
    public ReferWhoBean getRefer() { return refer; }
    public int getShow() { return show; }
}
