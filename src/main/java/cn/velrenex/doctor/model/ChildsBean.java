/*
 * Holds only the hospital name of one child of a LocationBean.
 */
package cn.velrenex.doctor.model;

/**
 * Hospital entry under a region in the hospital filter.
 */
public class ChildsBean {
    private String name;

    public String getName() { return name; }
}
