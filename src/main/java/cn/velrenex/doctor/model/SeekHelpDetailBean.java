/*
 * Public-field holder with no methods: id, title, content, image flag and image string, author,
 * counts, dates, top and good flags, tags, plus three separate SeekHelpReplyBean lists named
 * replies, adoptions and goods.
 */
package cn.velrenex.doctor.model;

import java.util.List;

public class SeekHelpDetailBean {
    public String id;
    public String title;
    public boolean have_img;
    public String tab;
    public String content;
    public String imgs;
    public ArticleAuthorBean author;
    public int reply_count;
    public int visit_count;
    public int t_type;
    public String last_reply_at;
    public String tags;
    public String friendly_date;
    public String update_at;
    public String author_id;
    public boolean top;
    public boolean good;
    public int collect_count;
    public List<GroupTagBean> tags_arr;
    public List<SeekHelpReplyBean> replies;
    public List<SeekHelpReplyBean> adoptions;
    public List<SeekHelpReplyBean> goods;
}
