/*
 * Response type whose data payload is a UserDetailResponse, so one response type is nested inside
 * another.
 */
package cn.velrenex.doctor.http;

import totem.net.BaseResponse;

public class HomePageResponse extends BaseResponse {
    private UserDetailResponse data;

    public UserDetailResponse getData() {
        return data;
    }

    public void setData(UserDetailResponse data) {
        this.data = data;
    }
}
