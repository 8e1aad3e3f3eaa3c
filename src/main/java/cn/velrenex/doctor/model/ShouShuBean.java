/*
 * Public-field record for one search result row: type, avatar, url, _id and several doct_ String
 * fields, all null until assigned.
 */
package cn.velrenex.doctor.model;

/**
 * 搜索所有的人显示实体类
 */

public class ShouShuBean {

    public String type;
    public String avatar;
    public String doct_id;
    public String doct_hospital;
    public String doct_pro;
    public String doct_surgery_info;
    public String doct_name;
    public String url;
    public String _id;
}
