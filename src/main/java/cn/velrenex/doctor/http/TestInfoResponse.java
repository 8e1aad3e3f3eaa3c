/*
 * Response whose data is a nested static DataBean, creatable without an outer instance, holding
 * the libarary flag and a url.
 */
package cn.velrenex.doctor.http;

import totem.net.BaseResponse;

public class TestInfoResponse extends BaseResponse{
    public DataBean data;
    public static class DataBean{
        public boolean libarary;
        public String url;
    }
}
