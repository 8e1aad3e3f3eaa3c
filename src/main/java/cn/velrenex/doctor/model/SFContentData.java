/*
 * Read-only record: id, name, content and rec_date strings, an int type plus a separate v_type
 * string, and the list of attached SuifangFileBean items.
 */
package cn.velrenex.doctor.model;

import java.util.ArrayList;

/**
 * One follow-up record (随诊); like BingchengContentData but its files are SuifangFileBean.
 */
public class SFContentData {
    private String id;
    private String name;
    private String content;
    private String rec_date;
    private int type;
    private String v_type;
    /**
     * getFile returns this same list, so changes made through it show in the record.
     */
    private ArrayList<SuifangFileBean> file;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getContent() { return content; }
    public String getRec_date() { return rec_date; }
    public int getType() { return type; }
    public String getV_type() { return v_type; }
    public ArrayList<SuifangFileBean> getFile() { return file; }
}
