/*
 * Response wrapper holding one RedPoint object in data, with a getter and setter.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.RedPoint;

import totem.net.BaseResponse;

public class RedPointResponse extends BaseResponse {
	private RedPoint data;

	public RedPoint getData() {
		return data;
	}

	public void setData(RedPoint data) {
		this.data = data;
	}
}
