/*
 * Response type exposing a public list of ForumMessageBean entries as data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.ForumMessageBean;

import java.util.List;

import totem.net.BaseResponse;

public class ForumMessageFeed extends BaseResponse {
    public List<ForumMessageBean> data;
}
