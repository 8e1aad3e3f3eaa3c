/*
 * Mutable header row holding a title and a type string; both have setters, so a row can be built
 * locally instead of parsed.
 */
package cn.velrenex.doctor.model;

/**
 * Header of the group-send list; type is my, keshi or suifang.
 */
public class QunFaGroupBean {
    private String title;
    private String type;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
