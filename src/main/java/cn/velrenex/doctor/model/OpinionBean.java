/*
 * Read-only record of an opinion's id, title and content, all strings with getters only.
 */
package cn.velrenex.doctor.model;

/**
 * Treatment opinion (诊疗意见).
 */
public class OpinionBean {
    private String id;
    private String title;
    private String content;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
}
