/*
 * Read-only tag that holds only its name.
 */
package cn.velrenex.doctor.model;

/**
 * Tag shown on a topic.
 */
public class GroupTagBean {
    private String name;

    public String getName() { return name; }
}
