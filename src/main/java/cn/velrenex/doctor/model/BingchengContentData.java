/*
 * Read-only course record. type is an int and v_type is the string kind; rec_date stays a string
 * as received, is_my is a boolean flag read through isIs_my, and file holds the attachments as
 * BingLiFile.
 */
package cn.velrenex.doctor.model;

import java.util.ArrayList;

/**
 * One course record (病程) of a patient; v_type is bingcheng, kaishi or suifang.
 */
public class BingchengContentData {
    private String id;
    private String name;
    private String content;
    private String rec_date;
    private int type;
    private String v_type;
    private String doct_name;
    private boolean is_my;
    private ArrayList<BingLiFile> file;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getContent() { return content; }
    public String getRec_date() { return rec_date; }
    public int getType() { return type; }
    public String getV_type() { return v_type; }
    public String getDoct_name() { return doct_name; }
    public boolean isIs_my() { return is_my; }
    public ArrayList<BingLiFile> getFile() { return file; }
}
