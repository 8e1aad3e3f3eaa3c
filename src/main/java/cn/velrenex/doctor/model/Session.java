/*
 * Read-only consult session that is Serializable, so a whole session can be put in an Intent or
 * Bundle. qa_id and uid are kept as strings, and so is lost_time.
 */
package cn.velrenex.doctor.model;

import java.io.Serializable;

/**
 * Consult session in the advice pool.
 */
public class Session implements Serializable {
    private String qa_id;
    private String uid;
    private String user_name;
    private String user_img;
    private String content;
    private String lost_time;

    public String getQa_id() { return qa_id; }
    public String getUid() { return uid; }
    public String getUser_name() { return user_name; }
    public String getUser_img() { return user_img; }
    public String getContent() { return content; }
    public String getLost_time() { return lost_time; }
}
