/*
 * Converts patient records field by field between MyPatient and ChatSZList, and reads the local
 * greenDAO MyPatient table through App.getChatSession to find the largest follow_id. The two
 * converters mirror each other over the same fields. Only the MyPatient-to-ChatSZList direction
 * carries the id, and neither direction copies follow_id. The lookup needs no earlier calls and
 * turns every kind of failure into -1.
 */
package cn.velrenex.doctor.util.chat;

import android.content.Context;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.util.BaseUtil;

import de.greenrobot.dao.query.Query;

import renmetia.ChatSZList;
import renmetia.MyPatient;
import renmetia.MyPatientDao;

import java.util.ArrayList;
import java.util.List;

public class MyPatientUtil {

    /**
     * A null input gives null rather than an empty object, so callers must check the result before
     * using it.
     */
    public static ChatSZList getChatSZlist(MyPatient myPatient) {
        if (myPatient == null)
            return null;
        ChatSZList chatSZList = new ChatSZList();
        // The id is copied only when it is set, so a patient that has no id yet leaves the new
        // object's id untouched instead of passing null to it.
        if (myPatient.getId() != null) {
            chatSZList.setId(myPatient.getId());
        }
        chatSZList.setIs_bind(myPatient.getIs_bind());
        chatSZList.setUnread_num(myPatient.getUnread_num());
        chatSZList.setType_list(myPatient.getType_list());
        chatSZList.setUser_mobile(myPatient.getUser_mobile());
        chatSZList.setChat_id(myPatient.getChat_id());
        chatSZList.setCreate_time(myPatient.getCreate_time());
        chatSZList.setFollow_info(myPatient.getFollow_info());
        chatSZList.setFollow_result(myPatient.getFollow_result());
        chatSZList.setGroup_id(myPatient.getGroup_id());
        chatSZList.setGroup_name(myPatient.getGroup_name());
        chatSZList.setStart_visit(myPatient.getStart_visit());
        chatSZList.setMark_name(myPatient.getMark_name());
        chatSZList.setUser_id(myPatient.getUser_id());
        chatSZList.setUser_name(myPatient.getUser_name());
        chatSZList.setUser_img(myPatient.getUser_img());
        chatSZList.setDoct_id(myPatient.getDoct_id());
        chatSZList.setDoct_img(myPatient.getDoct_img());
        chatSZList.setDoct_name(myPatient.getDoct_name());
        chatSZList.setLast_reply_type(myPatient.getLast_reply_type());
        chatSZList.setLast_reply_content(myPatient.getLast_reply_content());
        chatSZList.setLast_reply_time(myPatient.getLast_reply_time());

        return chatSZList;
    }

    /**
     * Inverse of getChatSZlist, with null in giving null out. The id is not copied, so the
     * returned MyPatient carries no id and its follow_id also stays unset.
     */
    public static MyPatient getMyPatient(ChatSZList chatSZList) {
        if (chatSZList == null)
            return null;
        MyPatient myPatient = new MyPatient();
        myPatient.setIs_bind(chatSZList.getIs_bind());
        myPatient.setUnread_num(chatSZList.getUnread_num());
        myPatient.setType_list(chatSZList.getType_list());
        myPatient.setUser_mobile(chatSZList.getUser_mobile());
        myPatient.setChat_id(chatSZList.getChat_id());
        myPatient.setCreate_time(chatSZList.getCreate_time());
        myPatient.setFollow_info(chatSZList.getFollow_info());
        myPatient.setFollow_result(chatSZList.getFollow_result());
        myPatient.setGroup_id(chatSZList.getGroup_id());
        myPatient.setGroup_name(chatSZList.getGroup_name());
        myPatient.setStart_visit(chatSZList.getStart_visit());
        myPatient.setMark_name(chatSZList.getMark_name());
        myPatient.setUser_id(chatSZList.getUser_id());
        myPatient.setUser_name(chatSZList.getUser_name());
        myPatient.setUser_img(chatSZList.getUser_img());
        myPatient.setDoct_id(chatSZList.getDoct_id());
        myPatient.setDoct_img(chatSZList.getDoct_img());
        myPatient.setDoct_name(chatSZList.getDoct_name());
        myPatient.setLast_reply_type(chatSZList.getLast_reply_type());
        myPatient.setLast_reply_content(chatSZList.getLast_reply_content());
        myPatient.setLast_reply_time(chatSZList.getLast_reply_time());
        return myPatient;
    }

    /**
     * 返回最大的follow_id,没有时为-1
     */
    public static int getFristFollow(Context context) {
        List<MyPatient> list = new ArrayList<>();
        int follow_id = -1;
        try {
            // Sorting by Follow_id in descending order puts the largest value first, so only the
            // first row of the result is needed.
            Query<MyPatient> clearFollows = App.getChatSession(context)
                    .getMyPatientDao()
                    .queryBuilder()
                    .orderDesc(MyPatientDao.Properties.Follow_id)
                    .build();
            // The query runs once for the emptiness check and once more for the copy. An empty
            // table skips the whole block and leaves the result at -1.
            if (clearFollows != null && !BaseUtil.isEmpty(clearFollows.list())) {
                list.addAll(clearFollows.list());
                MyPatient myPatient = list.get(0);
                // A null follow_id on the top row also leaves the result at -1.
                if (myPatient != null && myPatient.getFollow_id() != null)
                    follow_id = myPatient.getFollow_id();
            }
        } catch (Exception e) {
            // Any database error is printed and swallowed, so the caller sees -1 exactly as it
            // would for an empty table.
            e.printStackTrace();
        }
        return follow_id;
    }

}
