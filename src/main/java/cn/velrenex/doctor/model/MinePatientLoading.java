/*
 * Holds two public float counts, both starting at 0, which callers read and update directly.
 */
package cn.velrenex.doctor.model;

public class MinePatientLoading {
	public float allCount;
	public float currentCount;

}
