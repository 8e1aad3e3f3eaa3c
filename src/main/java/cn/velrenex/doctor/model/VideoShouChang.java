/*
 * Extends BaseResponse with a single data String field.
 */
package cn.velrenex.doctor.model;

import totem.net.BaseResponse;

/**
 * 视频收藏
 */

public class VideoShouChang extends BaseResponse {

    public String data;
}
