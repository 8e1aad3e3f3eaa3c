/*
 * Holds one entry of a seek-help post list as a mutable record: identity, title and body,
 * counters, flags, author data, images and tags. Each field has a plain getter and setter with no
 * validation or derived logic. Int fields default to 0 and booleans to false. Every String, the
 * Author and the tag list stay null until set, so readers must handle null for any object field.
 */
package cn.velrenex.doctor.model;

import java.util.List;

public class SeekHelpListBean {
    private String id;
    private String last_reply_at;
    private String title;

    private String content;
    private int visit_count;
    private int reply_count;
    private int collect_count;
    private String friendly_date;
    /**
     * Tags are kept twice, as this single String and as the tags_arr list. No setter updates one
     * from the other, so the two can disagree.
     */
    private String tags;
    /**
     * Stored as an int flag rather than a boolean, so any int value can be set; the class imposes
     * no range.
     */
    private int is_adoption; // 是否已被采纳
    private int t_type;  // 贴子类型

    private String tab;

    private boolean top;
    private boolean good;
    /**
     * The Author object and author_id are set separately, and nothing checks that they refer to
     * the same person.
     */
    private Author author;
    private String author_id;

    private String update_at;
    private String imgs;
    private boolean show_icon;
    /**
     * have_img is independent of imgs: setting imgs does not change this flag.
     */
    private boolean have_img; // 是否有图片
    /**
     * The explicit initializer matches the int default, so an instance whose fire was never set
     * reports 0.
     */
    private int fire = 0;     // 贴子热度
    private String t_type_img; // 贴子类型图标

    private List<GroupTagBean> tags_arr;

    public int getIs_adoption() {
        return is_adoption;
    }

    public void setIs_adoption(int is_adoption) {
        this.is_adoption = is_adoption;
    }


    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public int getCollect_count() {
        return collect_count;
    }

    public void setCollect_count(int collect_count) {
        this.collect_count = collect_count;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFire() {
        return fire;
    }

    public void setFire(int fire) {
        this.fire = fire;
    }

    public String getFriendly_date() {
        return friendly_date;
    }

    public void setFriendly_date(String friendly_date) {
        this.friendly_date = friendly_date;
    }

    public boolean isGood() {
        return good;
    }

    public void setGood(boolean good) {
        this.good = good;
    }

    public boolean isHave_img() {
        return have_img;
    }

    public void setHave_img(boolean have_img) {
        this.have_img = have_img;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getLast_reply_at() {
        return last_reply_at;
    }

    public void setLast_reply_at(String last_reply_at) {
        this.last_reply_at = last_reply_at;
    }


    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public int getT_type() {
        return t_type;
    }

    public void setT_type(int t_type) {
        this.t_type = t_type;
    }

    public String getT_type_img() {
        return t_type_img;
    }

    public void setT_type_img(String t_type_img) {
        this.t_type_img = t_type_img;
    }


    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public int getVisit_count() {
        return visit_count;
    }

    public void setVisit_count(int visit_count) {
        this.visit_count = visit_count;
    }


    public boolean isShow_icon() {
        return show_icon;
    }

    public void setShow_icon(boolean show_icon) {
        this.show_icon = show_icon;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that modifies it changes this bean's
     * tags.
     */
    public List<GroupTagBean> getTags_arr() {
        return tags_arr;
    }

    /**
     * Keeps the caller's list reference and accepts null. Later changes to that list show through
     * getTags_arr.
     */
    public void setTags_arr(List<GroupTagBean> tags_arr) {
        this.tags_arr = tags_arr;
    }

}
