/*
 * The JSON parser fills these public fields directly, and data.arts holds FoundArtcie items.
 */
package cn.velrenex.doctor.model;

import java.util.List;

/**
 * 旧版发现页（资讯频道）的回复：code（0 为成功），轮播图 activelink，文章列表 data.arts。
 */
public class GlobalFoundReq {
    public int code;
    public List<Activelink> activelink;
    public Data data;

    public static class Data {
        public List<FoundArtcie> arts;
    }
}
