/*
 * Response type carrying a single MyAccount as its data payload, alongside whatever BaseResponse
 * holds.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.MyAccount;

import totem.net.BaseResponse;

public class AccountResponse extends BaseResponse {
    private MyAccount data;

    public MyAccount getData() {
        return data;
    }

    public void setData(MyAccount data) {
        this.data = data;
    }

}
