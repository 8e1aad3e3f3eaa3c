/*
 * Six income amounts held as Strings rather than numbers, so callers must parse them before doing
 * any arithmetic.
 */
package cn.velrenex.doctor.model;

/**
 * 新的收入的子项数据实体类
 */

public class ShouruChildBean {

    public String seek_help_income;
    public String follow_allowance;
    public String other_income;
    public String service_income;
    public String consult_reply_income;
    public String follow_reply_income;
}
