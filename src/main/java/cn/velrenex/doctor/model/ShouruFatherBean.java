/*
 * Pairs a money String and a pay_date String with an int settle_flag.
 */
package cn.velrenex.doctor.model;

/**
 * 新的收入的父项数据实体类
 */

public class ShouruFatherBean {

    public String money;
    public String pay_date;
    public int settle_flag;
}
