/*
 * Response wrapper holding one SFContentData object in data, with a getter and setter.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.SFContentData;

import totem.net.BaseResponse;

public class SFResponse extends BaseResponse {

	private SFContentData data;
	
	public SFContentData getData() {
		return data;
	}
	
	public void setData(SFContentData data) {
		this.data = data;
	}
}
