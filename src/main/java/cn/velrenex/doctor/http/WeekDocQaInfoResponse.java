/*
 * Carries a single WeekDocQaBean as its data, unlike the list-based responses beside it.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.WeekDocQaBean;

import totem.net.BaseResponse;

/**
 * @ClassName: WeekDocQaInfoResponse
 * @Description: 单个专家的详情数据
 */
public class WeekDocQaInfoResponse extends BaseResponse{

    public WeekDocQaBean data;
}
