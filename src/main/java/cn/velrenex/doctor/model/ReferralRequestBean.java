/*
 * Read-only referral detail: the doct_* fields describe the doctor and the user_* fields the
 * patient. It also carries the remark, the attachments, the chosen service and date, and the dates
 * that can be picked. Every field has only a getter.
 */
package cn.velrenex.doctor.model;

import java.util.List;

/**
 * Detail of a referral request. services is ||-separated; to_date_time 0/1/2 = 上午/下午/晚上.
 */
public class ReferralRequestBean {
    private String avatar;
    private String doct_name;
    private String doct_pro;
    private String doct_hospital;
    private String doct_mobile;
    private String user_id;
    private String user_name;
    private String user_mobile;
    private String from_remark;
    /**
     * Held as one string; any splitting into several images is left to the caller.
     */
    private String imgs;
    private String service;
    private String services;
    private String to_date;
    private int to_date_time;
    /**
     * Nested lists of ReferralWeekItemBean days. Each inner list is one group of days, and the
     * outer list holds several such groups.
     */
    private List<List<ReferralWeekItemBean>> choice_dates;

    public String getAvatar() { return avatar; }
    public String getDoct_name() { return doct_name; }
    public String getDoct_pro() { return doct_pro; }
    public String getDoct_hospital() { return doct_hospital; }
    public String getDoct_mobile() { return doct_mobile; }
    public String getUser_id() { return user_id; }
    public String getUser_name() { return user_name; }
    public String getUser_mobile() { return user_mobile; }
    public String getFrom_remark() { return from_remark; }
    public String getImgs() { return imgs; }
    public String getService() { return service; }
    public String getServices() { return services; }
    public String getTo_date() { return to_date; }
    public int getTo_date_time() { return to_date_time; }
    public List<List<ReferralWeekItemBean>> getChoice_dates() { return choice_dates; }
}
