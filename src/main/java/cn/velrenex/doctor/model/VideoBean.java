/*
 * Read-only video lesson: id, title and brief describe it, smart_img is its picture, and path and
 * timeout are kept as strings.
 */
package cn.velrenex.doctor.model;

/**
 * Video lesson.
 */
public class VideoBean {
    private String id;
    private String title;
    private String brief;
    private String timeout;
    private String smart_img;
    private String path;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getBrief() { return brief; }
    public String getTimeout() { return timeout; }
    public String getSmart_img() { return smart_img; }
    public String getPath() { return path; }
}
