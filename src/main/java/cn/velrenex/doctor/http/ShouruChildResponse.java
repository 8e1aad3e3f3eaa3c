/*
 * List element for ShouruResponse; unlike its neighbours, it does not extend BaseResponse.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.ShouruChildBean;

public class ShouruChildResponse {
    public String start_time;
    public String doctor_income;    // 小计
    public int settle_flag;
    public ShouruChildBean detail;
}
