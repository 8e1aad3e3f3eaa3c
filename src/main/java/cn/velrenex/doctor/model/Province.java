/*
 * Read-only holder of one province name string; it has no setter.
 */
package cn.velrenex.doctor.model;

/**
 * Province in the province list.
 */
public class Province {
    private String province_name;

    public String getProvince_name() { return province_name; }
}
