/*
 * Response wrapper holding one RegisterResponseData object in a field named registerResponseData
 * rather than data, reached through its getter and setter.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.RegisterResponseData;

import totem.net.BaseResponse;

public class RegisterResponse extends BaseResponse {

	private RegisterResponseData registerResponseData;

	public RegisterResponseData getRegisterResponseData() {
		return registerResponseData;
	}

	public void setRegisterResponseData(
			RegisterResponseData registerResponseData) {
		this.registerResponseData = registerResponseData;
	}

}
