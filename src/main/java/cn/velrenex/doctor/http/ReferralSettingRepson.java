/*
 * Response wrapper holding one ReferralSettingBean in data, accessed through a plain getter and
 * setter pair.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.ReferralSettingBean;

import totem.net.BaseResponse;

public class ReferralSettingRepson extends BaseResponse {

	private ReferralSettingBean data;

	public ReferralSettingBean getData() {
		return data;
	}

	public void setData(ReferralSettingBean data) {
		this.data = data;
	}

}
