/*
 * Response envelope whose data lists the provinces.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.Province;
import java.util.List;
import totem.net.BaseResponse;

/**
 * Province list (user/province).
 */
public class ProvinceGetResponse extends BaseResponse {
    private List<Province> data;

    public List<Province> getData() { return data; }
}
