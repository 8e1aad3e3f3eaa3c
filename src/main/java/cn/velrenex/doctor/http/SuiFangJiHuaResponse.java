/*
 * Response wrapper holding a List of SuiFangJiHua entries in a package-private data field, also
 * reachable through the getter and setter.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.SuiFangJiHua;

import java.util.List;

import totem.net.BaseResponse;

/**
 * 随访计划
 */
public class SuiFangJiHuaResponse extends BaseResponse {
	List<SuiFangJiHua> data;
	

	public List<SuiFangJiHua> getData() {
		return data;
	}

	public void setData(List<SuiFangJiHua> data) {
		this.data = data;
	}
	

}
