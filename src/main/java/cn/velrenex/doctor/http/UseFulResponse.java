/*
 * Holds a list of UserFul items next to whatever BaseResponse carries, read and replaced through a
 * plain getter and setter.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.UserFul;

import java.util.ArrayList;

import totem.net.BaseResponse;

public class UseFulResponse extends BaseResponse {

    private ArrayList<UserFul> data;

    public ArrayList<UserFul> getData() {
        return data;
    }

    public void setData(ArrayList<UserFul> data) {
        this.data = data;
    }
}
