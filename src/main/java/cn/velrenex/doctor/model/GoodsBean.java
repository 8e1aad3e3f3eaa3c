package cn.velrenex.doctor.model;

/**
 * Goods attached to a topic; no member is read.
 */
public class GoodsBean {
}
