/*
 * Public-field record of one reply. refer points to another TopicReplyBean, so replies can nest to
 * any depth, and refer may be null.
 */
package cn.velrenex.doctor.model;

/**
 * 回复列表数据
 */

public class TopicReplyBean {
    public ExtraBean extra;
    public String id;
    public String create_at;// 回复时间（时间戳）
    public String author_type;// mine user 等
    public String content;// 回复内容
    public int floor_num;// 楼层
    public String friendly_date;// 回复时间（数据）
    public int is_like;// 是否喜欢
    public int like_count;// 喜欢数量
    public String reply_id;// 回复id

    public ArticleAuthorBean author;

    public TopicReplyBean refer;
    public boolean hide_reply;//hide_reply用来判断是否屏蔽  true是屏蔽false是不屏蔽
    public int voice_length;
    public String voice;
    public String imgs;

    /**
     * A static nested class, so it can be created without a TopicReplyBean instance. Its adoption
     * and show flags are ints.
     */
    public static class ExtraBean {

        public int doct_adoption;
        public String program;
        public int show_adoption;
        public int user_adoption;

    }
}
