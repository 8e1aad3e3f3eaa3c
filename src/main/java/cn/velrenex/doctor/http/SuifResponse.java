/*
 * Response wrapper holding one SuiFangDaGang in package-private data, also exposed through a
 * getter and setter.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.SuiFangDaGang;

import totem.net.BaseResponse;

public class SuifResponse extends BaseResponse {
	SuiFangDaGang data;

	public SuiFangDaGang getData() {
		return data;
	}

	public void setData(SuiFangDaGang data) {
		this.data = data;
	}
}
