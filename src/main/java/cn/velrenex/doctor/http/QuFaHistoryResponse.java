/*
 * Response wrapper whose data holds an ArrayList of HistoryResponse items, a type from this same
 * package.
 */
package cn.velrenex.doctor.http;

import java.util.ArrayList;

import totem.net.BaseResponse;

public class QuFaHistoryResponse extends BaseResponse {

	private ArrayList<HistoryResponse> data;

	public ArrayList<HistoryResponse> getData() {
		return data;
	}

	public void setData(ArrayList<HistoryResponse> data) {
		this.data = data;
	}
}
