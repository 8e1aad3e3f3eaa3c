/*
 * Holds five independent integer counters, each with a plain getter and setter; nothing derives
 * one field from another, so count is not computed from the other four and must be set on its own.
 */
package cn.velrenex.doctor.model;

public class Notification {
	private int count;
	private int usermsg;
	private int follow;
	private int notification;
	private int keshi;

	public int getKeshi() {
		return keshi;
	}

	public void setKeshi(int keshi) {
		this.keshi = keshi;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getUsermsg() {
		return usermsg;
	}

	public void setUsermsg(int usermsg) {
		this.usermsg = usermsg;
	}

	public int getFollow() {
		return follow;
	}

	public void setFollow(int follow) {
		this.follow = follow;
	}

	public int getNotification() {
		return notification;
	}

	public void setNotification(int notification) {
		this.notification = notification;
	}

}
