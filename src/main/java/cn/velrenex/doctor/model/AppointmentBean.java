/*
 * Holds one appointment record as ten public String fields with no behaviour; any field not set
 * stays null.
 */
package cn.velrenex.doctor.model;

public class AppointmentBean {

    public String url;
    public String sub_title;
    public String user_name;
    public String _id;
    public String doct_name;
    public String doct_pro;
    public String doct_id;
    public String opt_date;
    public String order_id;
    public String obj_name;


}
