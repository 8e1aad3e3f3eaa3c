/*
 * Flat response: the article's url, title, image and attachment are read straight from the
 * envelope. There is no nested data object.
 */
package cn.velrenex.doctor.http;

import totem.net.BaseResponse;

/**
 * Article info for sharing (api/v1/news/c/art_info); fields sit at the top level.
 */
public class FoundNoticResponse extends BaseResponse {
    private String url;
    private String title;
    private String img;
    private String attach;

    public String getUrl() { return url; }
    public String getTitle() { return title; }
    public String getImg() { return img; }
    public String getAttach() { return attach; }
}
