/*
 * Response type carrying three lists of GroupTypeBean: data, my and other. Each list is private
 * with its own getter and setter. Each stays null until it is set on its own, so any one may be
 * absent while the others are filled.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.GroupTypeBean;

import java.util.List;

import totem.net.BaseResponse;

public class GroupTypeResponse extends BaseResponse {
    private List<GroupTypeBean> data;
    private List<GroupTypeBean> my;
    private List<GroupTypeBean> other;

    public List<GroupTypeBean> getMy() {
        return my;
    }

    public void setMy(List<GroupTypeBean> my) {
        this.my = my;
    }

    public List<GroupTypeBean> getOther() {
        return other;
    }

    public void setOther(List<GroupTypeBean> other) {
        this.other = other;
    }

    public List<GroupTypeBean> getData() {
        return data;
    }

    public void setData(List<GroupTypeBean> data) {
        this.data = data;
    }
}
