/*
 * Response type whose data payload is a list of PatientInfo. It can be built empty, which leaves
 * data null, or built with a list, which it stores as given.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.PatientInfo;

import java.util.List;

import totem.net.BaseResponse;

public class FollowManagerResponse extends BaseResponse {
    List<PatientInfo> data;

    public List<PatientInfo> getData() {
        return data;
    }

    public void setData(List<PatientInfo> data) {
        this.data = data;
    }

    public FollowManagerResponse(List<PatientInfo> data) {
        this.data = data;
    }

    public FollowManagerResponse() {

    }
}
