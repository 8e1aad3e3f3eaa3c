/*
 * Response type with no data field; instead it carries three separate lists: activity and hot,
 * both of GroupArtListBean, and quanzi of GroupTypeBean. Each list has its own getter and setter
 * and stays null until set, so a caller reading one list cannot assume the others are present.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.GroupArtListBean;
import cn.velrenex.doctor.model.GroupTypeBean;

import java.util.List;

import totem.net.BaseResponse;

public class GroupHomeResponse extends BaseResponse {
    private List<GroupArtListBean> activity;
    private List<GroupArtListBean> hot;
    private List<GroupTypeBean> quanzi;

    public List<GroupArtListBean> getActivity() {
        return activity;
    }

    public void setActivity(List<GroupArtListBean> activity) {
        this.activity = activity;
    }

    public List<GroupArtListBean> getHot() {
        return hot;
    }

    public void setHot(List<GroupArtListBean> hot) {
        this.hot = hot;
    }

    public List<GroupTypeBean> getQuanzi() {
        return quanzi;
    }

    public void setQuanzi(List<GroupTypeBean> quanzi) {
        this.quanzi = quanzi;
    }
}
