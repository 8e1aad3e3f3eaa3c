/*
 * Public-field record of one reply to a seek-help post, with floor number, adoption and like flags
 * as ints, an author and a refer target; it has no methods.
 */
package cn.velrenex.doctor.model;

/**
 * Desc:求助回复
 */

public class SeekHelpReplyBean {
    public String id;
    public String create_at;
    public int floor_num;
    public String content;
    public String imgs;
    public String friendly_date;
    public int show_adoption;
    public int adoption;
    public int like_count;
    public int is_like; // 是否被喜欢

    public ArticleAuthorBean author;
    public String author_type;
    public ReferWhoBean refer;

    public String program;
}
