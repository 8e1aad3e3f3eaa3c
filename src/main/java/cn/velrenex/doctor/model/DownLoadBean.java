/*
 * Read-only attachment record. art_id links it to its article, attach_name is the name shown, and
 * attach_url is the file to fetch.
 */
package cn.velrenex.doctor.model;

/**
 * Downloadable attachment (PDF) of an article.
 */
public class DownLoadBean {
    private String attach_id;
    private String art_id;
    private String attach_name;
    private String attach_url;

    public String getAttach_id() { return attach_id; }
    public String getArt_id() { return art_id; }
    public String getAttach_name() { return attach_name; }
    public String getAttach_url() { return attach_url; }
}
