/*
 * Stores one reminder through LitePal's DataSupport, whose save() writes the row and fills id;
 * user_id is the only other stored value.
 */
package cn.velrenex.doctor.model;

import org.litepal.crud.DataSupport;

/**
 * Local follow-up reminder (闹钟) stored with LitePal; id is the row id LitePal assigns on save()
 * and serves as the alarm's request code.
 */
public class NaoZhong extends DataSupport {
    private int id;
    private String user_id;

    public int getId() { return id; }
    public String getUser_id() { return user_id; }
    public void setUser_id(String user_id) { this.user_id = user_id; }
}
