/*
 * Response type whose payload is a single int in data, which defaults to 0 when unset.
 */
package cn.velrenex.doctor.http;

import totem.net.BaseResponse;

public class BaseIntFeed extends BaseResponse {
    public int data;
}
