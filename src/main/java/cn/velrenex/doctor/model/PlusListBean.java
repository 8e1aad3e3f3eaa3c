/*
 * Read-only request row: the requester's avatar and name, their remark, the record_date string and
 * the int state code.
 */
package cn.velrenex.doctor.model;

/**
 * Appointment (加号) request; state 0 pending, 1 agreed, others refused or ended.
 */
public class PlusListBean {
    private String avatar;
    private String name;
    private String user_remark;
    private String record_date;
    private int state;

    public String getAvatar() { return avatar; }
    public String getName() { return name; }
    public String getUser_remark() { return user_remark; }
    public String getRecord_date() { return record_date; }
    public int getState() { return state; }
}
