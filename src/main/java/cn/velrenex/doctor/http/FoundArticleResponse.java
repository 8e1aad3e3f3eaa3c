/*
 * Response type exposing a public list of FoundArtcie entries as data.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.FoundArtcie;

import java.util.List;

import totem.net.BaseResponse;

public class FoundArticleResponse extends BaseResponse {
    public List<FoundArtcie> data;
}
