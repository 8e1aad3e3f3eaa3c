/*
 * Response type whose data payload is an ArrayList of ChatAdviseList, initialised to null and
 * reached through getData and setData.
 */
package cn.velrenex.doctor.http;

import renmetia.ChatAdviseList;

import java.util.ArrayList;

import totem.net.BaseResponse;

public class AdvisePoolResponse extends BaseResponse {
    private ArrayList<ChatAdviseList> data = null;
    public ArrayList<ChatAdviseList> getData() {
        return data;
    }

    public void setData(ArrayList<ChatAdviseList> data) {
        this.data = data;
    }
}
