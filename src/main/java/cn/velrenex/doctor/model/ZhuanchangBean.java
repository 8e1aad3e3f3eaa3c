/*
 * Read-only holder of one speciality name; it has no setter.
 */
package cn.velrenex.doctor.model;

/**
 * Speciality in the hospital filter.
 */
public class ZhuanchangBean {
    private String name;

    public String getName() { return name; }
}
