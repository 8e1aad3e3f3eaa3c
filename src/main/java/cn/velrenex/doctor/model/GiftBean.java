/*
 * Read-only gift record. The point cost ex_score is a string and must be parsed before any
 * arithmetic.
 */
package cn.velrenex.doctor.model;

/**
 * Gift that can be exchanged for points (ex_score).
 */
public class GiftBean {
    private String id;
    private String name;
    private String img;
    private String ex_score;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getImg() { return img; }
    public String getEx_score() { return ex_score; }
}
