/*
 * Minimal record holding a content String and a type String.
 */
package cn.velrenex.doctor.model;

/**
 * 医生加载数据实体类
 */

public class ShouruShowBean {

    public String content;
    public String type;
}
