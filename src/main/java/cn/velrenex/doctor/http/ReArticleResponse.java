/*
 * Response wrapper holding one ArticleReplyBean in data, accessed through a plain getter and
 * setter pair.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.ArticleReplyBean;

import totem.net.BaseResponse;

public class ReArticleResponse extends BaseResponse {
    private ArticleReplyBean data;

    public ArticleReplyBean getData() {
        return data;
    }

    public void setData(ArticleReplyBean data) {
        this.data = data;
    }
}
