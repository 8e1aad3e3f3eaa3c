/*
 * Public-field record used for any post's detail. As a MultiItemEntity, it lets a multi-type list
 * adapter choose a layout per item. getItemType maps top to type 1 and everything else to 0.
 * getListTab maps the numeric t_type to a ListTab value whose tabString is the lowercase tab key.
 * Replies, adoptions and goods are kept as separate TopicReplyBean lists, and further fields live
 * in the nested Extra class.
 */
package cn.velrenex.doctor.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 贴子详情（所有贴子详情都用这个）
 */

public class TopicInfoBean implements MultiItemEntity {

    // 话题列表
    public String author_id;
    public String title;
    public String content;
    public int visit_count;
    public int collect_count;
    public int is_like;
    public int reply_count;
    public boolean good;
    public boolean top;
    public boolean have_img;
    public int fire;
    public String imgs;
    public ArticleAuthorBean author;//作者信息
    public int reward_count;// 悬赏金额
    public boolean is_reward;// 悬赏中
    public boolean reward;
    public int diary_count;// 多少个日记
    public int floor_num;// 楼层

    // 扩展
    public int t_type;// 标题类型
    public String t_type_img;// 类型图表资源
    public String id;// 贴子id
    public boolean show_icon;// 是否显示图标
    public String last_reply_at; // 最后回复时间
    public String update_at;

    @Override
    public int getItemType() {
        // Example: a pinned post (top true) gives 1 and any other post gives 0; no other value is
        // returned.
        return (top ? 1 : 0);
    }

    public String sub_title;
    public String act_icon;
    public String friendly_date;
    public GoodsBean goods_info;
    public List<TopicReplyBean> replies;
    public List<TopicReplyBean> adoptions;
    public List<TopicReplyBean> goods;

    public List<GroupTagBean> tags_arr;

    // 回复的状态
    public boolean hide_reply;
    public String hide_reply_str;
    public String hospital_id;
    public String hospital_name;

    /**
     * Extra is a non-static inner class, so creating one needs an enclosing TopicInfoBean
     * instance.
     */
    public class Extra {
        public int reward_score;
        public int service_score;
        public int show_adoption;
        public String program;
        public String order_id;
        public String is_open;
        public String goods_id;
        public String diary_date;
        public String diary_day_tag;
        public String hospital; // 医院
        public String doct_id; // 医生 ID
        public String evaluate_tags; // 评价标签
        public String evaluate_type;
        public String week_doc_id;
        public String treat_content;
        public String treat_result;
    }

    public Extra extra;

    public ListTab getListTab() {
        // Example: t_type 2 gives help, 3 gives diary and 5 gives newdiary. Values 0, 1, 4 and
        // every other value fall to all, so jing, newest, topic and reply are never returned here.
        switch (t_type) {
            case 0:
                return ListTab.all;

            case 2:
                return ListTab.help;

            case 3:
                return ListTab.diary;
            case 5:
                return ListTab.newdiary;

            default:
                return ListTab.all;
        }
    }

    public enum ListTab {
        all("all"),
        jing("jing"),
        newest("newest"),
        topic("topic"),
        reply("reply"),
        diary("diary"),
        help("help"),
        newdiary("newdiary");

        private String tabString;

        ListTab(String tabString) {
            this.tabString = tabString;
        }

        public String getTabString() {
            return tabString;
        }
    }
}
