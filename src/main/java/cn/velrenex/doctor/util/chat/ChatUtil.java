/*
 * Static helpers over the greenDAO chat tables: my patients, follow-up lists, consultation lists
 * and unread counts, all reached through the DaoSession from App.getChatSession. Reads go through
 * list, which copies results into a new ArrayList and returns an empty list when a query fails, so
 * list queries never return null. Writes catch and log every exception, so a failed insert or
 * delete passes silently. getRedNumber reads home badge flags from user preferences, not from the
 * database.
 */
package cn.velrenex.doctor.util.chat;

import android.content.Context;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.model.HomeMsgBean;
import cn.velrenex.doctor.ui.fragment.home.HomeFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;
import renmetia.ChatAdviseList;
import renmetia.ChatAdviseListDao;
import renmetia.ChatRedNumber;
import renmetia.ChatRedNumberDao;
import renmetia.ChatSZList;
import renmetia.ChatSZListDao;
import renmetia.DaoSession;
import renmetia.MyPatient;
import renmetia.MyPatientDao;

/**
 * 聊天相关表（我的患者、随诊/访视、咨询、未读数）的本地数据库操作
 */
public class ChatUtil {

    /**
     * The session is fetched on every call rather than cached here.
     */
    private static DaoSession session(Context context) {
        return App.getChatSession(context);
    }

    private static <T> List<T> list(QueryBuilder<T> qb) {
        try {
            // The copy detaches the result from the query's own list, so callers may add or remove
            // items freely.
            return new ArrayList<>(qb.build().list());
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    // ---------------- 我的患者 ----------------

    public static List<MyPatient> searchMyPatientListByChatId(Context context, String chatId) {
        // Unlike searchMyPatientList, no ordering is applied, so rows come back in whatever order
        // the database returns.
        return list(session(context).getMyPatientDao().queryBuilder().where(MyPatientDao.Properties.Chat_id.eq(chatId)));
    }

    /** 同一 chat_id 的患者，最近回复的在前 */
    public static List<MyPatient> searchMyPatientList(Context context, String chatId) {
        return list(session(context).getMyPatientDao().queryBuilder().where(MyPatientDao.Properties.Chat_id.eq(chatId))
                .orderDesc(MyPatientDao.Properties.Last_reply_time));
    }

    /** 全部患者，最近回复的在前 */
    public static List<MyPatient> searchAllList(Context context) {
        // Descending order on Last_reply_time puts the most recent first; under SQLite rules, rows
        // with no reply time come last.
        return list(session(context).getMyPatientDao().queryBuilder().orderDesc(MyPatientDao.Properties.Last_reply_time));
    }

    /** 分组内的全部患者；分组 0（其他）也包括没有分组的患者 */
    public static List<MyPatient> searchAllMyPatientList(Context context, long groupId) {
        return list(groupQuery(context, groupId));
    }

    /** 分组内已绑定（is_bind 为 1）的患者 */
    public static List<MyPatient> searchAllMyPatientListAndBind(Context context, long groupId) {
        // This extra condition is combined with the group condition using AND.
        return list(groupQuery(context, groupId).where(MyPatientDao.Properties.Is_bind.eq(1)));
    }

    private static QueryBuilder<MyPatient> groupQuery(Context context, long groupId) {
        QueryBuilder<MyPatient> qb = session(context).getMyPatientDao().queryBuilder();
        if (groupId == 0) {
            // Group 0 matches "0", NULL and "", because group ids are stored as strings; patients
            // with no group fall into group 0.
            qb.whereOr(MyPatientDao.Properties.Group_id.eq("0"), MyPatientDao.Properties.Group_id.isNull(),
                    MyPatientDao.Properties.Group_id.eq(""));
        } else {
            // Example: groupId 12 matches only Group_id "12".
            qb.where(MyPatientDao.Properties.Group_id.eq(String.valueOf(groupId)));
        }
        return qb.orderDesc(MyPatientDao.Properties.Last_reply_time);
    }

    public static void upDataMyPatientDB(Context context, MyPatient myPatient) {
        try {
            // A null id means the row was never saved, so it is inserted; otherwise update writes
            // by primary key.
            if (myPatient.getId() == null) {
                session(context).getMyPatientDao().insertOrReplace(myPatient);
            } else {
                session(context).getMyPatientDao().update(myPatient);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void insertMyPatientDB(Context context, MyPatient myPatient) {
        try {
            // insertOrReplace replaces an existing row with the same primary key instead of
            // failing.
            session(context).getMyPatientDao().insertOrReplace(myPatient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void insertMyPatientDB(Context context, List<MyPatient> myPatients) {
        if (BaseUtil.isEmpty(myPatients)) return;
        try {
            // Runs in one transaction for the whole list, so all rows are written or none are.
            // Empty or null lists return earlier.
            session(context).getMyPatientDao().insertOrReplaceInTx(myPatients);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 同步时逐条写入 */
    public static void insertSyncMyPatientDB(Context context, MyPatient myPatient) {
        // Performs the same write as insertMyPatientDB.
        insertMyPatientDB(context, myPatient);
    }

    public static void deleteMyPatientDB(Context context, List<MyPatient> myPatients) {
        if (BaseUtil.isEmpty(myPatients)) return;
        try {
            // Deletes by entity key in one transaction.
            session(context).getMyPatientDao().deleteInTx(myPatients);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearPatientDB(Context context) {
        try {
            // Removes every patient; clearAllDB leaves this table alone.
            session(context).getMyPatientDao().deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------- 随诊/访视列表 ----------------

    public static List<ChatSZList> searchSZDB(Context context, String chatId) {
        // Follow-up rows for one chat id, in no particular order.
        return list(session(context).getChatSZListDao().queryBuilder().where(ChatSZListDao.Properties.Chat_id.eq(chatId)));
    }

    public static void insertSZDB(Context context, ChatSZList chatSZList) {
        try {
            session(context).getChatSZListDao().insertOrReplace(chatSZList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateSZDB(Context context, ChatSZList chatSZList) {
        try {
            // Makes the same insert-or-update choice as upDataMyPatientDB.
            if (chatSZList.getId() == null) {
                session(context).getChatSZListDao().insertOrReplace(chatSZList);
            } else {
                session(context).getChatSZListDao().update(chatSZList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteSZDB(Context context, ChatSZList chatSZList) {
        try {
            session(context).getChatSZListDao().delete(chatSZList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------- 咨询列表 ----------------

    public static List<ChatAdviseList> searchZXList(Context context, String chatId) {
        return list(session(context).getChatAdviseListDao().queryBuilder().where(ChatAdviseListDao.Properties.Chat_id.eq(chatId)));
    }

    public static void insertZXDB(Context context, ChatAdviseList chatAdviseList) {
        try {
            session(context).getChatAdviseListDao().insertOrReplace(chatAdviseList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateZXDB(Context context, ChatAdviseList chatAdviseList) {
        try {
            // Makes the same insert-or-update choice as upDataMyPatientDB.
            if (chatAdviseList.getId() == null) {
                session(context).getChatAdviseListDao().insertOrReplace(chatAdviseList);
            } else {
                session(context).getChatAdviseListDao().update(chatAdviseList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------- 未读数（列表里还没有会话时） ----------------

    public static ChatRedNumber searchUnNumber(Context context, String chatId) {
        List<ChatRedNumber> list = list(session(context).getChatRedNumberDao().queryBuilder()
                .where(ChatRedNumberDao.Properties.Chat_id.eq(chatId)));
        // When several rows share a chat id, the first one returned wins; the result is null when
        // there are none.
        return list.isEmpty() ? null : list.get(0);
    }

    public static void insertUnReadDB(Context context, ChatRedNumber chatRedNumber) {
        try {
            // Replaces any existing row with the same id, so a record that was loaded can be saved
            // back through here.
            session(context).getChatRedNumberDao().insertOrReplace(chatRedNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteUnReadDB(Context context, ChatRedNumber chatRedNumber) {
        try {
            session(context).getChatRedNumberDao().delete(chatRedNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------- 其他 ----------------

    /**
     * 首页红点：咨询(zx_home_red)、我的患者(sz_home_red)、访视(sf_home_red)、科室(ks_home_red)标记为 "yes" 时各算一个；
     * 刷新首页各入口的红点，返回总数。
     */
    public static int getRedNumber(Context context, HomeFragment homeFragment) {
        // Each flag contributes 0 or 1, so the total ranges from 0 to 4.
        int qa = red(context, PreferenceUtilsUserInfo.ZX_HOME_RED);
        int my = red(context, PreferenceUtilsUserInfo.SZ_HOME_RED);
        int visit = red(context, PreferenceUtilsUserInfo.SF_HOME_RED);
        int keshi = red(context, PreferenceUtilsUserInfo.KS_HOME_RED);
        // The fragment is optional; when it is null, only the total is computed.
        if (homeFragment != null) {
            HomeMsgBean bean = new HomeMsgBean();
            bean.setQa(qa);
            bean.setMy(my);
            bean.setVisit(visit);
            bean.setKeshi(keshi);
            bean.setCount(qa + my + visit + keshi);
            // The bean carries the four flags and their sum to the fragment.
            homeFragment.setRedView(bean);
        }
        return qa + my + visit + keshi;
    }

    private static int red(Context context, String key) {
        // Only the exact string "yes" counts; a missing key reads as "" and counts as 0.
        return "yes".equals(PreferenceUtilsUserInfo.getString(context, key, "")) ? 1 : 0;
    }

    /** 清空聊天记录、会话列表、未读数和语音已读记录（患者表用 clearPatientDB） */
    public static void clearAllDB(Context context) {
        try {
            DaoSession s = session(context);
            // Each deleteAll runs on its own, so a failure partway through leaves the earlier
            // tables cleared and skips the rest.
            s.getChatDetailDao().deleteAll();
            s.getChatAdviseListDao().deleteAll();
            s.getChatSZListDao().deleteAll();
            s.getChatRedNumberDao().deleteAll();
            s.getAudioIsReadDao().deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
