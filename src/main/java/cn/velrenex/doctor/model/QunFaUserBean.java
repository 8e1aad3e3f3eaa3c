/*
 * Read-only patient entry with id, name and picture strings; it is Serializable, so it can be put
 * in an Intent or Bundle as a whole.
 */
package cn.velrenex.doctor.model;

import java.io.Serializable;

/**
 * Patient that can be picked for a group send.
 */
public class QunFaUserBean implements Serializable {
    private String user_id;
    private String user_name;
    private String user_img;

    public String getUser_id() { return user_id; }
    public String getUser_name() { return user_name; }
    public String getUser_img() { return user_img; }
}
