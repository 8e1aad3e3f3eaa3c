/*
 * Read-only group entry: group_id and group_name identify the group, and total is its patient
 * count as an int.
 */
package cn.velrenex.doctor.model;

/**
 * Patient group that can be picked for a group send, with its patient count.
 */
public class QunFaItemListBean {
    private String group_id;
    private String group_name;
    private int total;

    public String getGroup_id() { return group_id; }
    public String getGroup_name() { return group_name; }
    public int getTotal() { return total; }
}
