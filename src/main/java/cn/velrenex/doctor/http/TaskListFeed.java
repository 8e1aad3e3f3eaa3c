/*
 * Response wrapper whose data field holds an ArrayList of TaskBean entries, read and replaced
 * through the getter and setter.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.TaskBean;

import java.util.ArrayList;

import totem.net.BaseResponse;

public class TaskListFeed extends BaseResponse {
    private ArrayList<TaskBean> data;

    public ArrayList<TaskBean> getData() {
        return data;
    }

    public void setData(ArrayList<TaskBean> data) {
        this.data = data;
    }
}
