/*
 * Groups several private integer counters, each 0 until set, behind getter and setter pairs, plus
 * two public counters with no accessors. The doc block lists count, keshi, my, notice and qa;
 * visit and notification are further counters alongside them.
 */
package cn.velrenex.doctor.model;

public class HomeMsgBean{
    /**
     * count : 0 ，相应模块 消息总数
     * keshi : 0
     * my : 0
     * notice : 0
     * qa : 0
     */

    private int count;

    /**
     * visit and notification sit between count and its setter, but they are ordinary private
     * counters like the rest.
     */
    private int visit;
    private int notification;

    public int getCount() {
        return count;
    }

    public int getVisit() {
        return visit;
    }

    public void setVisit(int visit) {
        this.visit = visit;
    }

    public int getNotification() {
        return notification;
    }

    public void setNotification(int notification) {
        this.notification = notification;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * These four are declared after some of the accessors; where a field is declared in the class
     * does not change how it is read or written.
     */
    private int keshi;
    private int my;
    private int notice;
    private int qa;



    public int getKeshi() {
        return keshi;
    }

    public void setKeshi(int keshi) {
        this.keshi = keshi;
    }

    public int getMy() {
        return my;
    }

    public void setMy(int my) {
        this.my = my;
    }


    public int getQa() {
        return qa;
    }

    public void setQa(int qa) {
        this.qa = qa;
    }

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }
    /**
     * Public with no accessors, so callers set and read these two directly; as ints they start at
     * 0.
     */
    public int zzRed_Count;//追踪的小红点
    public int plus_Count;//佳宝wiki的小红点
}
