/*
 * Response type exposing a public list of ForumListBean entries as data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.ForumListBean;

import java.util.List;

import totem.net.BaseResponse;

public class ForumListFeed extends BaseResponse {
    public List<ForumListBean> data;
}
