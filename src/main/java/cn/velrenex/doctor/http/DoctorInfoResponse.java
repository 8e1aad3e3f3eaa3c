/*
 * Response type whose public data field holds one DoctorInfoBean.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.DoctorInfoBean;

import totem.net.BaseResponse;

/**
 * 医生信息
 */
public class DoctorInfoResponse extends BaseResponse{
    public DoctorInfoBean data;
}
