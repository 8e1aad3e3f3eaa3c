/*
 * Maps a popup menu item to an action on ChatParentFragment by comparing its title text; a title
 * matching no case does nothing. The patient record comes from followData when set, otherwise from
 * chatSZ, and must exist before any action runs. Two actions open screens whose results come back
 * under request codes 20 and 50; the rest call the fragment's request methods with the chat id.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.content.Intent;

import cn.velrenex.doctor.ui.activity.home.EditDescActivity;
import cn.velrenex.doctor.ui.activity.home.GroupsChooseActivity;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.widget.popup.ActionPopupMenu;
import cn.velrenex.doctor.widget.popup.PopupMenuItem;

import renmetia.ChatSZList;

/** 对话页右上角菜单：按项的文字分派；患者取 followData，没有时取通知进入时拉到的 chatSZ */
class ChatMenuItemListener implements ActionPopupMenu.MenuItemListener {

    private final ChatParentFragment activity;

    ChatMenuItemListener(ChatParentFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(PopupMenuItem item) {
        ChatSZList chat = activity.followData != null ? activity.followData : activity.chatSZ;
        if (chat == null) {
            ToastUtil.show(activity, "请刷新数据重新操作");
            return;
        }
        String chatId = chat.getChat_id();
        switch (item.getTitle()) {
            case "分组管理":
                // The group chooser starts with empty original content and reports back under
                // request code 20.
                activity.startActivityForResult(new Intent(activity, GroupsChooseActivity.class).putExtra("originalContent", ""), 20);
                break;
            case "备注信息":
                activity.startActivityForResult(new Intent(activity, EditDescActivity.class).putExtra("follow_data", chat), 50);
                break;
            case "加入科室":
            // Both titles make the same call with only the chat id, so the direction is not passed
            // from here.
            case "移出科室":
                activity.toggleKeshi(chatId);
                break;
            case "开始随访":
                activity.showTemplateDialog(chatId, chat.getUser_id());
                break;
            case "停止随访":
                activity.stopVisit(chatId);
                break;
            case "删除患者":
                activity.unbind(chatId);
                break;
        }
    }
}
