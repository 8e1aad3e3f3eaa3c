/*
 * Public-field record of a template holding name, category, doct_id and _id Strings.
 */
package cn.velrenex.doctor.model;

/**
 * 医生随访方案
 */

public class SfModeBean {

    public String tpl_name;
    public String tpl_category; // 科室名称
    public String doct_id;
    public String _id; // 随访方案ID

}
