/*
 * Response type whose data payload is an ArrayList of GroupArtListBean; getData hands back the
 * stored list itself, so any changes to it are shared.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.GroupArtListBean;

import java.util.ArrayList;

import totem.net.BaseResponse;

public class GroupArtListResponse extends BaseResponse {
    private ArrayList<GroupArtListBean> data;

    public ArrayList<GroupArtListBean> getData() {
        return data;
    }

    public void setData(ArrayList<GroupArtListBean> data) {
        this.data = data;
    }
}
