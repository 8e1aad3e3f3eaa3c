package cn.velrenex.doctor.model;

/**
 * 新闻资讯贴子详情数据
 */

public class TopicDetailBean {
}
