/*
 * Filter data parsed from JSON. location gives the regions, each with its hospitals, and
 * zhuanchang gives the speciality options.
 */
package cn.velrenex.doctor.model;

import java.util.List;

/**
 * Filter data of the hospital list: regions with their hospitals, and specialities.
 */
public class HosListBean {
    private List<LocationBean> location;
    private List<ZhuanchangBean> zhuanchang;

    public List<LocationBean> getLocation() { return location; }
    public List<ZhuanchangBean> getZhuanchang() { return zhuanchang; }
}
