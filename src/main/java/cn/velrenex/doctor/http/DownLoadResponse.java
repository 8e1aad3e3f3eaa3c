/*
 * Response type whose data payload is an ArrayList of DownLoadBean, held privately and reached
 * through getData and setData.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.DownLoadBean;

import java.util.ArrayList;

import totem.net.BaseResponse;

public class DownLoadResponse extends BaseResponse {
    private ArrayList<DownLoadBean> data;

    public ArrayList<DownLoadBean> getData() {
        return data;
    }

    public void setData(ArrayList<DownLoadBean> data) {
        this.data = data;
    }
}
