/*
 * Response type whose data payload is an ArrayList of AtBean, held privately and reached through a
 * getter and a setter.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.AtBean;

import java.util.ArrayList;

import totem.net.BaseResponse;

public class AtBeanRepson extends BaseResponse {
    private ArrayList<AtBean> data;

    public ArrayList<AtBean> getData() {
        return data;
    }

    public void setData(ArrayList<AtBean> data) {
        this.data = data;
    }
}
