/*
 * Per-chat counter: num starts at 0 and only grows through addNum, so addNum(2) then addNum(3)
 * gives 5.
 */
package cn.velrenex.doctor.model.chat;

/**
 * Unread message count of one chat, for merging notifications.
 */
public class NotificationBean {
    private String id;
    private int num;

    public void setId(String id) { this.id = id; }
    public int getNum() { return num; }

    public void addNum(int n) { num += n; }
}
