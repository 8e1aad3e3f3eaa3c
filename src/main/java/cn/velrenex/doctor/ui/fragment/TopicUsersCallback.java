/*
 * Reuses TopicListCallback's paging and empty-view logic for the followed-doctors list, swapping
 * in the friend list, FriendListBean as the Gson element type, and the friend adapter.
 */
package cn.velrenex.doctor.ui.fragment;

import cn.velrenex.doctor.model.FriendListBean;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

/** 医生主页旧版列表一页关注医生的回复（分页与空提示同话题） */
class TopicUsersCallback extends TopicListCallback {

    TopicUsersCallback(DocPageItemFragment fragment, int page) {
        super(fragment, page);
    }

    @Override
    public void onSuccess(JSONObject data) {
        if (fragment.getView() == null) return;
        show(fragment.friendList, data, new TypeToken<List<FriendListBean>>() {
        }.getType(), fragment.friendAdapter);
    }
}
