/*
 * Response type whose data payload is a list of Activelink entries; the field stays null until it
 * is set.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.Activelink;

import java.util.List;

import totem.net.BaseResponse;

public class ActivelinkResponse extends BaseResponse {
    List<Activelink> data;

    public List<Activelink> getData() {
        return data;
    }

    public void setData(List<Activelink> data) {
        this.data = data;
    }
}
