/*
 * Holds one date string and an int score that reads as 0 when unset.
 */
package cn.velrenex.doctor.model;

public class ContinualPunchBean {
    public String date;
    public int score;//积分
}
