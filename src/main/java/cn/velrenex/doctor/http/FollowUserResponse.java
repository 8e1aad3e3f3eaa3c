/*
 * Response type whose public data field holds one FollowUserInfo.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.chat.FollowUserInfo;

import totem.net.BaseResponse;

public class FollowUserResponse extends BaseResponse {
    public FollowUserInfo data;
}
