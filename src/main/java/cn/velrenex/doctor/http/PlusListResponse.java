/*
 * Response carrying a List of PlusListBean in data and a separate int open_before, each with its
 * own getter and setter.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.PlusListBean;

import java.util.List;

import totem.net.BaseResponse;

public class PlusListResponse extends BaseResponse{

    private List<PlusListBean> data;
    /**
     * While unset this int reads as 0, not null, so a missing value and a zero look the same.
     */
    private int open_before;


    public List<PlusListBean> getData() {
        return data;
    }

    public void setData(List<PlusListBean> data) {
        this.data = data;
    }


    public int getOpen_before() {
        return open_before;
    }

    public void setOpen_before(int open_before) {
        this.open_before = open_before;
    }
}
