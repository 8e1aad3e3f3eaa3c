/*
 * Read-only referral row. doct_id and order_id identify it, and user_name, from_name and to_name
 * name the people involved. record_date and to_date are kept as strings, and state is an int.
 */
package cn.velrenex.doctor.model;

/**
 * Referral (转诊) order in my lists; state 0-4.
 */
public class ReferralMyBean {
    private String doct_id;
    private String order_id;
    private String user_name;
    private String from_name;
    private String to_name;
    private String record_date;
    private String to_date;
    private int state;

    public String getDoct_id() { return doct_id; }
    public String getOrder_id() { return order_id; }
    public String getUser_name() { return user_name; }
    public String getFrom_name() { return from_name; }
    public String getTo_name() { return to_name; }
    public String getRecord_date() { return record_date; }
    public String getTo_date() { return to_date; }
    public int getState() { return state; }
}
