/*
 * Syncs the doctor's patient list from the server into the local MyPatient table. LoadPatient
 * first asks for the total count, and dataCount turns that count into a number of pages. LoadData
 * and getAllPatientData then fetch 200-row pages into the shared static arrayList, and each
 * success callback requests the next page. When the last page is in, insertDb rewrites the table
 * on a new thread and keeps type_list and unread_num from saved rows with the same chat_id.
 * Progress, errors and completion are posted as HaoEvents on the default EventBus.
 */
package cn.velrenex.doctor.util.chat;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.http.MyPatientResponse;
import cn.velrenex.doctor.model.MinePatientLoading;
import cn.velrenex.doctor.model.chat.PatientNum;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.home.MinePatientActivity;
import cn.velrenex.doctor.ui.activity.home.ReferralRequestAcitivity;
import cn.velrenex.doctor.ui.activity.my.SettingActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import renmetia.MyPatient;
import renmetia.MyPatientDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PatientUtil {

    /**
     * Shared by every sync, so a second sync whose count arrives mid-download clears the rows
     * already fetched.
     */
    private static ArrayList<MyPatient> arrayList = new ArrayList<>();

    /**
     * Set true once a positive count starts the page downloads, and set back to false on each
     * error path and after insertDb has written the rows.
     */
    public static boolean isDownLoad = false;


    /**
     * 页数
     */
    private static int count = 0;
    /**
     * 总数
     */
    private static int allcountSize = 0;
    private static int limitSize = 200;

    public static void LoadPatient(final BaseAppCompatActivity context) {
        if (!(context instanceof MinePatientActivity)) {
            context.showDialog();
        }
        // Reset before the request, so an error from the count call leaves it false even though
        // the fail callback below does not touch it.
        isDownLoad = false;
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        map.put("doctor_id", PreferenceUtilsUserInfo.getString(context, "user_id", ""));
        HttpRetrofitUtil.httpResponse(context, false, HttpService.getAppConnent().postDoctorListCount(HttpRetrofitUtil.setAppFlag(map)), PatientNum.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object request) {

            }

            @Override
            public void success(Object ss) {
                PatientNum patientNum = (PatientNum) ss;
                if (patientNum == null || !patientNum.isSuccess()) {
                    isDownLoad = false;
                    context.dismissDialog();
                    sendToastEventBus("同步失败,请检查网络重试");
                    sendHideLoadingEventBus();
                } else if (patientNum.data > 0) {
                    int caCount = patientNum.data;
                    dataCount(context, caCount);
                    isDownLoad = true;
                } else {
                    isDownLoad = false;
                    context.dismissDialog();
                    sendHideLoadingEventBus();
                }
            }

            @Override
            public void fail(String msg, boolean istry) {
                context.dismissDialog();
                sendToastEventBus("同步失败,请检查网络重试");
                sendHideLoadingEventBus();
            }
        });
    }

    /**
     * 处理总页数load
     */
    private static void dataCount(BaseAppCompatActivity context, int countSize) {
        allcountSize = countSize;
        // One page more than the integer quotient: 450 rows give 450/200+1 = 3 pages. 400 rows
        // also give 3, but the size check in getAllPatientData stops after page 2 once 400 rows
        // are held.
        count = countSize / limitSize + 1;
        // Cleared so that rows left from an earlier, unfinished sync are not counted toward this
        // one.
        arrayList.clear();
        LoadData(context, 1);
    }

    /**
     * 分页load
     */
    private static void LoadData(BaseAppCompatActivity context, int page) {
        getAllPatientData(context, page);
        // Progress uses however many rows arrayList holds when getAllPatientData returns.
        sendEventBus(allcountSize, arrayList.size());
    }

    /**
     * 发送进度
     */
    public static void sendEventBus(int allcount, int loadsize) {
        MinePatientLoading minePatientLoading = new MinePatientLoading();
        minePatientLoading.allCount = allcount;
        minePatientLoading.currentCount = loadsize;
        HaoEvent haoEvent = new HaoEvent<>("download", minePatientLoading);
        EventBus.getDefault().post(haoEvent);
    }

    public static void sendHideLoadingEventBus() {
        HaoEvent<String> haoEvent = new HaoEvent<>("download_error");
        EventBus.getDefault().post(haoEvent);
    }

    public static void sendToastEventBus(String err) {
        HaoEvent<String> haoEvent = new HaoEvent<>("download_toast", err);
        EventBus.getDefault().post(haoEvent);
    }

    /**
     * 我的病人
     */
    private static void getAllPatientData(final BaseAppCompatActivity context, final int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("limit", limitSize + "");
        map.put("page", page + "");
        map.put("group_id", "0");
        map.put("doctor_id", PreferenceUtilsUserInfo.getString(context, "user_id", ""));
        // The offset is the number of rows already held; for example, page 2 after a full first
        // page sends start=200. Page 1 always starts at 0.
        map.put("start", page == 1 ? "0" : "" + arrayList.size());


        HttpRetrofitUtil.httpResponse(context, false, HttpService.getAppConnent().postMyPatientList(HttpRetrofitUtil.setAppFlag(map)), MyPatientResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object request) {

            }

            @Override
            public void success(Object pp) {
                MyPatientResponse mpr = (MyPatientResponse) pp;
                if (mpr != null) {
                    if (!BaseUtil.isEmpty(mpr.data)) {
                        arrayList.addAll(mpr.data);

                        // The next page is fetched only while fewer rows than the reported total
                        // are held and the page index is below count, so either limit ends the
                        // loop. For example, 450 rows end after page 3 with 450 held.
                        if (arrayList.size() < allcountSize && page < count) {
                            LoadData(context, page + 1);
                        } else {
                            sendEventBus(allcountSize, arrayList.size());
                            insertDb(context);
                        }
                    } else {
                        // An empty page counts as a failure of the whole sync, even after earlier
                        // pages succeeded. The rows fetched so far stay in arrayList until the
                        // next dataCount clears them.
                        isDownLoad = false;
                        context.dismissDialog();
                        sendToastEventBus("同步失败,请检查网络重试");
                        sendHideLoadingEventBus();
                    }
                } else {
                    isDownLoad = false;
                    context.dismissDialog();
                    sendToastEventBus("同步失败,请检查网络重试");
                    sendHideLoadingEventBus();
                }
            }

            @Override
            public void fail(String msg, boolean istry) {
                isDownLoad = false;
                context.dismissDialog();
                sendToastEventBus("同步失败,请检查网络重试");
                sendHideLoadingEventBus();
            }
        });
    }


    private static void insertDb(final BaseAppCompatActivity context) {
        new Thread(() -> {
            try {

                //过滤是否好友
                if (!BaseUtil.isEmpty(arrayList)) {
                    // Saved rows with type_list "1" are read before ChatUtil.clearPatientDB runs
                    // below, so that their type_list and unread_num can be copied onto the new
                    // rows.
                    List<MyPatient> patientList = new ArrayList<>();
                    List<MyPatient> myp = null;
                    try {
                        myp = App.getChatSession(context).getMyPatientDao()
                                .queryBuilder()
                                .where(MyPatientDao.Properties
                                        .Type_list.eq("1"))
                                .build().list();
                        if (myp != null) {
                            patientList.addAll(myp);
                        }
                    } catch (Exception e) {

                    }

                    //数据清洗
                    ChatUtil.clearPatientDB(context);

                    for (int i = 0; i < arrayList.size(); i++) {
                        MyPatient myPatient = arrayList.get(i);
                        // This is the default for a patient with no saved match. A matching
                        // chat_id overwrites it with the saved type_list and unread_num, and the
                        // first match wins.
                        myPatient.setType_list(0);
                        if (!BaseUtil.isEmpty(patientList)) {
                            for (int j = 0; j < patientList.size(); j++) {
                                // A downloaded patient without a chat_id matches no saved row.
                                if (myPatient.getChat_id() != null && myPatient.getChat_id().equals(patientList.get(j).getChat_id())) {
                                    myPatient.setType_list(patientList.get(j).getType_list());
                                    myPatient.setUnread_num(patientList.get(j).getUnread_num());
                                    break;
                                }
                            }
                        }
                        ChatUtil.insertSyncMyPatientDB(context, myPatient);
                    }
                }

                sendToastEventBus("同步成功");
                isDownLoad = false;
                // Other callers finish with only the success toast. These three screens also get
                // the first 50 patients marked type_list 1, the completeness flag check and the
                // frist_sysn event.
                if (context instanceof MinePatientActivity || context instanceof ReferralRequestAcitivity || context instanceof SettingActivity) {
                    List<MyPatient> allPatients = ChatUtil.searchAllList(context);
                    if (!BaseUtil.isEmpty(allPatients)) {
                        // Caps the marking at 50; a list of 30 patients marks all 30.
                        int readSize = allPatients.size() > 50 ? 50 : allPatients.size();
                        for (int k = 0; k < readSize; k++) {
                            if (allPatients.size() > k) {
                                MyPatient p = allPatients.get(k);
                                if (p != null) {
                                    p.setType_list(1);
                                    ChatUtil.upDataMyPatientDB(context, p);
                                }
                            }
                        }
                    }

                    // A load counts as complete when the fetched total is within 10 of the server
                    // count. For example, 445 of 450 differs by 5 and sets the flag, while 430 of
                    // 450 does not.
                    if (Math.abs(arrayList.size() - allcountSize) < 10) {
                        PreferenceUtilsUserInfo.putBoolean(context, "ISLOAD_ALL_MYPATIENT", true);
                    }
                    EventBus.getDefault().post(new HaoEvent<String>("frist_sysn"));
                }
            } catch (Exception e) {
                // Any exception, including one thrown after the success toast, only hides the
                // loading view; the cleanup below still runs.
                sendHideLoadingEventBus();
            }
            // Runs whether or not the block above threw, so the downloaded rows are released and
            // the dialog is closed in every case.
            arrayList.clear();
            context.dismissDialog();
        }).start();
    }
}
