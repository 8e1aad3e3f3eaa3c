/*
 * Read-only phrase with an id and its text content.
 */
package cn.velrenex.doctor.model;

/**
 * Saved phrase (常用语).
 */
public class UserFul {
    private String id;
    private String content;

    public String getId() { return id; }
    public String getContent() { return content; }
}
