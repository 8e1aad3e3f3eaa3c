package cn.velrenex.doctor.model;

/**
 * Item of DailyListFeed; no member is read.
 */
public class DailyListBean {
}
