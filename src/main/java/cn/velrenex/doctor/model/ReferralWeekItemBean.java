/*
 * Read-only day entry: appoint and today are int flags compared with 1, and treat keeps all
 * periods in one dash-joined string.
 */
package cn.velrenex.doctor.model;

/**
 * One day of a doctor's week: date yyyy-MM-dd, treat a-b-c (one flag per period), appoint 1 = bookable, today 1 = today.
 */
public class ReferralWeekItemBean {
    private String date;
    private String treat;
    private int appoint;
    private int today;

    public String getDate() { return date; }
    public String getTreat() { return treat; }
    public int getAppoint() { return appoint; }
    public int getToday() { return today; }
}
