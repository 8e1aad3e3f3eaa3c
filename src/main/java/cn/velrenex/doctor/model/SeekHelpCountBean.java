/*
 * One day's totals: day is a string label, and reply and adoption are int counts for that day.
 */
package cn.velrenex.doctor.model;

/**
 * Daily count of help replies and adopted replies.
 */
public class SeekHelpCountBean {
    private String day;
    private int reply;
    private int adoption;

    public String getDay() { return day; }
    public int getReply() { return reply; }
    public int getAdoption() { return adoption; }
}
