/*
 * Response type exposing a public list of ForumQuestionBean entries as data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.ForumQuestionBean;

import java.util.List;

import totem.net.BaseResponse;

public class ForumQuestionFeed extends BaseResponse {
    public List<ForumQuestionBean> data;
}
