/*
 * Response wrapper exposing one MedicalReportBean through the public field data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.MedicalReportBean;

import totem.net.BaseResponse;

public class MedicalReportResponse extends BaseResponse{
    public MedicalReportBean data;
}
