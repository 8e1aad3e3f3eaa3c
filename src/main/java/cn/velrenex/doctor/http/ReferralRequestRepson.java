/*
 * Response wrapper exposing one ReferralRequestBean through the public field data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.ReferralRequestBean;

import totem.net.BaseResponse;

public class ReferralRequestRepson extends BaseResponse {
	public ReferralRequestBean data;
}
