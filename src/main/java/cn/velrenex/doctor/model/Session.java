package cn.velrenex.doctor.model;

/**
 * Consult session in the advice pool.
 */
public class Session {
    private String user_name;
    private String user_img;
    private String content;
    private String lost_time;

    public String getUser_name() { return user_name; }
    public String getUser_img() { return user_img; }
    public String getContent() { return content; }
    public String getLost_time() { return lost_time; }
}
