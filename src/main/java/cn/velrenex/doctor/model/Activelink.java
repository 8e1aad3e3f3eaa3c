/*
 * Banner record parsed from JSON. Only img has a setter, so callers can replace the image address
 * after parsing while the other fields stay as received.
 */
package cn.velrenex.doctor.model;

/**
 * Banner entry (轮播图): image, link (may carry an OtopicO topic marker) and title.
 */
public class Activelink {
    private String id;
    private String img;
    private String link;
    private String title;

    public String getId() { return id; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getLink() { return link; }
    public String getTitle() { return title; }
}
