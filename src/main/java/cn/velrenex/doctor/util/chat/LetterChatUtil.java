/*
 * Keeps the local table of letter conversations (ChatLetterList rows) through the greenDAO
 * ChatLetterListDao of the app's chat session. Every method fetches the DAO afresh, catches any
 * exception, prints it and falls back. A query falls back to an empty list, a write does nothing,
 * and the unread total keeps what was summed so far. Callers therefore never see a database error,
 * only a missing result.
 */
package cn.velrenex.doctor.util.chat;

import android.content.Context;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import renmetia.ChatLetterList;
import renmetia.ChatLetterListDao;

/**
 * 站内信会话列表的本地数据库操作
 */
public class LetterChatUtil {

    private static ChatLetterListDao dao(Context context) {
        return App.getChatSession(context).getChatLetterListDao();
    }

    public static List<ChatLetterList> searchLetterByChatIdDB(Context context, String chatId) {
        try {
            // The query result is copied into a new ArrayList, so the caller may add or remove
            // items; a chat id with no row gives an empty list.
            return new ArrayList<>(dao(context).queryBuilder().where(ChatLetterListDao.Properties.Chat_id.eq(chatId)).build().list());
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /** 最近回复的在前，最多 limit 条 */
    public static List<ChatLetterList> searchLetterDB(Context context, int limit) {
        try {
            return new ArrayList<>(dao(context).queryBuilder().orderDesc(ChatLetterListDao.Properties.Last_reply_time)
                    .limit(limit).build().list());
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static void insertLetterDB(Context context, ChatLetterList chatLetterList) {
        try {
            dao(context).insertOrReplace(chatLetterList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void insertLetterDB(Context context, List<ChatLetterList> list) {
        if (BaseUtil.isEmpty(list)) return;
        try {
            // All rows are written in one transaction, each replacing any row with the same key.
            dao(context).insertOrReplaceInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateLetterDB(Context context, ChatLetterList chatLetterList) {
        try {
            // A row without a key has never been stored and update needs a key, so it is inserted
            // instead.
            if (chatLetterList.getId() == null) {
                dao(context).insertOrReplace(chatLetterList);
            } else {
                dao(context).update(chatLetterList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteLetterDB(Context context, ChatLetterList chatLetterList) {
        try {
            dao(context).delete(chatLetterList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearMyLetterDB(Context context) {
        try {
            dao(context).deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 所有会话未读数之和 */
    public static int getLetterRedNum(Context context) {
        int num = 0;
        try {
            for (ChatLetterList item : dao(context).loadAll()) {
                // Null and non-positive counts are skipped: unread counts 3, null, -1 and 2 add up
                // to 5.
                if (item.getUnread_num() != null && item.getUnread_num() > 0) num += item.getUnread_num();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }
}
