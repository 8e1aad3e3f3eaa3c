/*
 * Carries a public list of VideoBean items on top of BaseResponse.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.VideoBean;

import java.util.List;

import totem.net.BaseResponse;

public class VideoResponse extends BaseResponse {

    public List<VideoBean> data;
}
