/*
 * Response wrapper whose data field holds an ArrayList of QunFaUserBean entries, read and replaced
 * through the getter and setter.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.QunFaUserBean;

import java.util.ArrayList;

import totem.net.BaseResponse;

public class QuFaUserResponse extends BaseResponse {
	private ArrayList<QunFaUserBean> data;
	public ArrayList<QunFaUserBean> getData() {
		return data;
	}
	public void setData(ArrayList<QunFaUserBean> data) {
		this.data = data;
	}
	
}
