/*
 * Holds three independent int counters with plain accessors; a counter that is never set stays 0,
 * Java's default for int fields.
 */
package cn.velrenex.doctor.model;

public class RedPoint {
	private int follow_point;
	private int my_point;
	private int qa_point;

	public int getFollow_point() {
		return follow_point;
	}

	public void setFollow_point(int follow_point) {
		this.follow_point = follow_point;
	}

	public int getMy_point() {
		return my_point;
	}

	public void setMy_point(int my_point) {
		this.my_point = my_point;
	}

	public int getQa_point() {
		return qa_point;
	}

	public void setQa_point(int qa_point) {
		this.qa_point = qa_point;
	}

}
