/*
 * Read-only activity record. The id field is named _id, so its getter is get_id.
 */
package cn.velrenex.doctor.model;

/**
 * Activity (活动) entry.
 */
public class HuoDongBean {
    private String _id;
    private String title;
    private String sub_title;
    private String img;

    public String get_id() { return _id; }
    public String getTitle() { return title; }
    public String getSub_title() { return sub_title; }
    public String getImg() { return img; }
}
