/*
 * Response wrapper holding one PlusSettingBean in data, accessed through the getter and setter.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.PlusSettingBean;

import totem.net.BaseResponse;

public class PlusSettingRepson extends BaseResponse {

	private PlusSettingBean data;

	public PlusSettingBean getData() {
		return data;
	}

	public void setData(PlusSettingBean data) {
		this.data = data;
	}

}
