/*
 * Response wrapper whose data field holds an ArrayList of Move entries, accessed through the
 * getter and setter.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.Move;

import java.util.ArrayList;

import totem.net.BaseResponse;

public class MoveResponse extends BaseResponse {

	private ArrayList<Move> data;

	public ArrayList<Move> getData() {
		return data;
	}

	public void setData(ArrayList<Move> data) {
		this.data = data;
	}
}
