/*
 * Response type whose data payload is an ArrayList of AddMessageBean; getData returns the stored
 * list itself, not a copy.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.AddMessageBean;

import java.util.ArrayList;

import totem.net.BaseResponse;

public class AddMessageListResponse extends BaseResponse {
    private ArrayList<AddMessageBean> data;

    public ArrayList<AddMessageBean> getData() {
        return data;
    }

    public void setData(ArrayList<AddMessageBean> data) {
        this.data = data;
    }
}
