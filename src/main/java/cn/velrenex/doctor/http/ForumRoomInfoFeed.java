/*
 * Response type whose public data field holds a single ForumListBean.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.ForumListBean;

import totem.net.BaseResponse;

public class ForumRoomInfoFeed extends BaseResponse {
    public ForumListBean data;
}
