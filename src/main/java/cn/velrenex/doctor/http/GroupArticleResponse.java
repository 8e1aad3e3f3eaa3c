/*
 * Response type whose data payload is one GroupArticleDetailBean, stored privately and read or
 * replaced through getData and setData.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.GroupArticleDetailBean;

import totem.net.BaseResponse;

public class GroupArticleResponse extends BaseResponse {
    private GroupArticleDetailBean data;

    public GroupArticleDetailBean getData() {
        return data;
    }

    public void setData(GroupArticleDetailBean data) {
        this.data = data;
    }
}
