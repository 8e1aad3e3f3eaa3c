/*
 * Response wrapper whose public data field holds a single String.
 */
package cn.velrenex.doctor.http;

import totem.net.BaseResponse;

public class MedicalReportTitleResponse extends BaseResponse {
    public String data;
}
