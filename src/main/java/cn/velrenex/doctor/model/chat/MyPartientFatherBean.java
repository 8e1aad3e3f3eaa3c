/*
 * Public-field group header; group_id is a long and parient_number is held as text.
 */
package cn.velrenex.doctor.model.chat;

/**
 * Group header of the patient list: group and its patient count.
 */
public class MyPartientFatherBean {
    public long group_id;
    public String group_name;
    public String parient_number;

}
