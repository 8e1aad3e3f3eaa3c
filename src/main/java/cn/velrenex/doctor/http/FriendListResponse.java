/*
 * Response type whose data payload is an ArrayList of FriendListBean, held privately; getData
 * returns that same list rather than a copy.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.FriendListBean;

import java.util.ArrayList;

import totem.net.BaseResponse;

public class FriendListResponse extends BaseResponse {
    private ArrayList<FriendListBean> data;

    public ArrayList<FriendListBean> getData() {
        return data;
    }

    public void setData(ArrayList<FriendListBean> data) {
        this.data = data;
    }
}
