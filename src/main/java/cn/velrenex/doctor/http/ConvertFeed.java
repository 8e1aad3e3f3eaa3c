/*
 * Response type whose data payload is an ArrayList of Convert, stored privately behind getData and
 * setData.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.Convert;

import java.util.ArrayList;

import totem.net.BaseResponse;

public class ConvertFeed extends BaseResponse {
    private ArrayList<Convert> data;

    public ArrayList<Convert> getData() {
        return data;
    }

    public void setData(ArrayList<Convert> data) {
        this.data = data;
    }
}
