/*
 * Response wrapper whose public data holds ShouruChildResponse entries, one per list item.
 */
package cn.velrenex.doctor.http;

import java.util.List;

import totem.net.BaseResponse;

public class ShouruResponse extends BaseResponse {
    public List<ShouruChildResponse> data;
}
