/*
 * Response wrapper holding one MineLevel object in data, read and set through the getter and
 * setter.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.MineLevel;

import totem.net.BaseResponse;

public class MineLevelFeed extends BaseResponse{
    private MineLevel data;

    public MineLevel getData() {
        return data;
    }

    public void setData(MineLevel data) {
        this.data = data;
    }
}
