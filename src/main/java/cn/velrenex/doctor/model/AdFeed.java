/*
 * Holds one ad's image, target url and int duration as public fields, built on BaseResponse.
 */
package cn.velrenex.doctor.model;

import totem.net.BaseResponse;

public class AdFeed extends BaseResponse {

    public String img;
    public String url;
    public int duration;
}
