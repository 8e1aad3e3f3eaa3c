/*
 * Response wrapper exposing one ModeDetailBean through the public field data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.ModeDetailBean;

import totem.net.BaseResponse;

public class ModeDetailRespone extends BaseResponse{
    public ModeDetailBean data;
}
