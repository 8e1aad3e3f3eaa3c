/*
 * Read-only tag with an id and a display name, both strings.
 */
package cn.velrenex.doctor.model;

/**
 * Tag of the opinion tabs.
 */
public class OpinionTagBean {
    private String id;
    private String name;

    public String getId() { return id; }
    public String getName() { return name; }
}
