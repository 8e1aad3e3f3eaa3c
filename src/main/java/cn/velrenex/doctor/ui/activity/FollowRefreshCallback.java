/*
 * Adds no behaviour of its own; every reply is handled as in FollowRequestsCallback.
 */
package cn.velrenex.doctor.ui.activity;

/** 静默刷新关注申请列表的回复（与首次加载相同的处理） */
class FollowRefreshCallback extends FollowRequestsCallback {

    FollowRefreshCallback(FollowManagerActivity activity) {
        super(activity);
    }
}
