/*
 * Response wrapper whose data holds an ArrayList of SFContentData, the same item type SFResponse
 * carries singly, with a getter and setter.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.SFContentData;

import java.util.ArrayList;

import totem.net.BaseResponse;

public class SuifangJihuaListResponse extends BaseResponse {

    private ArrayList<SFContentData> data;

    public ArrayList<SFContentData> getData() {
        return data;
    }

    public void setData(ArrayList<SFContentData> data) {
        this.data = data;
    }
}
