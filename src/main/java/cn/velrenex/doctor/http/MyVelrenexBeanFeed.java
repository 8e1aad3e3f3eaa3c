package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.MyVelrenexBean;

import java.util.ArrayList;

import totem.net.BaseResponse;

/**
 * Wraps a list of MyVelrenexBean items in data.
 */
public class MyVelrenexBeanFeed extends BaseResponse{
    public ArrayList<MyVelrenexBean> data;
}
