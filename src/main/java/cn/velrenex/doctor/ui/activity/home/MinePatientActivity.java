/*
 * Shows the doctor's own patient list, filled from the local greenDAO database with the newest
 * reply first. While the ISLOAD_ALL_MYPATIENT preference is false, it shows a loading overlay with
 * a GIF and runs PatientUtil.LoadPatient on a new thread. Progress, completion and failure then
 * arrive as bus events in onEventComming, which passes overlay and toast work through the handler.
 * loadDBData reads rows whose Type_list is "1" and refreshes the count label, the list and the
 * empty-state view; a long press takes a patient off this list, and a tap opens its chat.
 * patient_List is shared by the adapter and every loader, and each change to it is followed by
 * notifyDataSetChanged.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.MinePatientLoading;
import cn.velrenex.doctor.service.ChatCenterCallback;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.activity.my.QuickMarkActivity;
import cn.velrenex.doctor.ui.adapter.MinePatientAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.StatisticsUtil;
import cn.velrenex.doctor.util.XListView;
import cn.velrenex.doctor.util.chat.ChatUtil;
import cn.velrenex.doctor.util.chat.MyPatientUtil;
import cn.velrenex.doctor.util.chat.PatientUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.dialog.DefaultDialog;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import renmetia.ChatDetail;
import renmetia.ChatSZList;
import renmetia.MyPatient;
import renmetia.MyPatientDao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class MinePatientActivity extends BaseTSwipActivity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    @Bind(R.id.no_patient)
    FrameLayout no_patient;
    @Bind(R.id.all_patient_num)
    TextView all_patient_num;
    @Bind(R.id.seek_bar)
    SeekBar seek_bar;
    @Bind(R.id.patient_lv_list)
    XListView patient_lv_list;
    @Bind(R.id.fl_prant)
    FrameLayout fl_prant;
    @Bind(R.id.load_detail)
    TextView load_detail;
    @Bind(R.id.sd_gif)
    GifImageView sd_gif;
    /**
     * Holds this for use as a Context inside lambdas and anonymous classes; it is set at the start
     * of initViewsAndEvents.
     */
    private MinePatientActivity activity;
    /**
     * Set by the updata_mypatient event and cleared in onResume, so a reload requested while the
     * screen is in the background happens once, when it returns.
     */
    private boolean isLoadDb = false;
    private MinePatientAdapter adapter;
    /**
     * Backing list handed to the adapter in init; it is changed in place rather than replaced, so
     * the adapter always sees the current rows.
     */
    private ArrayList<MyPatient> patient_List = new ArrayList<MyPatient>();
    /**
     * The no-argument constructor binds this handler to the looper of the thread that builds the
     * activity. what 1 sets the count label from arg1, what 2 hides the loading overlay and
     * reloads from the database, and what 3 toasts the text in obj.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg == null)
                        return;
                    int size = msg.arg1;
                    if (size > 0) {
                        // For example, arg1 = 12 gives 全部患者(12); zero shows the label without a
                        // count.
                        all_patient_num.setText("全部患者"+"("+size+")");
                    }else {
                        all_patient_num.setText("全部患者");
                    }

                    break;
                case 2:
                    fl_prant.setVisibility(View.GONE);
                    loadDBData();
                    break;
                case 3:
                    if (!TextUtils.isEmpty(msg.obj + "")) {
                        showToast(msg.obj + "");
                        // Only the exact text 同步成功 also hides the loading overlay; any other text
                        // is toasted while the overlay stays.
                        if (msg.obj.equals("同步成功")){
                            fl_prant.setVisibility(View.GONE);
                        }

                    }
                    break;
            }
        }
    };

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mine_patient;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

        /**
         * Chooses between a first full download and a local load by the ISLOAD_ALL_MYPATIENT
         * preference, defaulting to a download when the key is absent. init must run first,
         * because both branches use the adapter and the views it sets up.
         */
        @Override
    protected void initViewsAndEvents() {
        activity = this;
        ChatCenterCallback.getChatCenter().DisConnect(this);
        init();
        boolean isLoad = PreferenceUtilsUserInfo.getBoolean(mContext, "ISLOAD_ALL_MYPATIENT", false);
        if (!isLoad){
            // The search button stays hidden until loadDBData shows it again after the download.
            hideRightBtn();
            initLoading();
            // When a download is already running, no second thread starts; the overlay waits for
            // that download's events.
            if (PatientUtil.isDownLoad)
                return;
            new Thread(() -> PatientUtil.LoadPatient(activity)).start();
        }else {
            String YZ_PatientIsSysn = PreferenceUtilsUserInfo.getString(mContext, "IsSysn", "");
            // The comparison is exact and case-sensitive, so the No written by the back button
            // skips this extra LoadPatient call, which runs on the calling thread.
            if (YZ_PatientIsSysn.equals("yes")) {
                PatientUtil.LoadPatient(activity);
            }
            loadDBData();
        }
    }

    /**
     * Shows the overlay and plays the patient_loading GIF, with a loop count of 10000 to keep it
     * moving for the length of a download. If the GIF cannot be loaded, the error is printed and
     * the overlay stays up without animation.
     */
    private void initLoading() {
        fl_prant.setVisibility(View.VISIBLE);
        try {
            GifDrawable gifFromResource = new GifDrawable(getResources(),R.raw.patient_loading);
            gifFromResource.start();
            gifFromResource.setLoopCount(10000);
            sd_gif.setImageDrawable(gifFromResource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the title and search icon, then attaches the adapter to the shared list.
     * Pull-to-refresh is turned off and load-more is turned on, so reaching the end of the list
     * calls loadMore.
     */
    private void init() {
        setTitleVal("我的患者");
        setRightBtnImg(R.drawable.searchicon);
        adapter = new MinePatientAdapter(MinePatientActivity.this, patient_List);
        patient_lv_list.setAdapter(adapter);
        patient_lv_list.setOnItemClickListener(this);
        patient_lv_list.setOnItemLongClickListener(this);
        patient_lv_list.setPullRefreshEnable(false);
        patient_lv_list.setPullLoadEnable(true);
        patient_lv_list.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    /**
     * Back writes IsSysn as No before closing. The other two ids open the invite code screen and
     * the full patient list, leaving this screen in place.
     */
    @Override
    @OnClick({R.id.invite_patient, R.id.all_patient, R.id.left_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                PreferenceUtilsUserInfo.putString(mContext, "IsSysn", "No");
                finish();
                break;
            case R.id.right_btn:
                startActivity(new Intent(activity, SearchMyPatientActivity.class));
                break;
            case R.id.invite_patient:
                startActivity(new Intent(activity, QuickMarkActivity.class));
                break;
            case R.id.all_patient:
                startActivity(new Intent(activity, AllPatientActivity.class));
                break;
        }
    }

    /**
     * position is already an index into patient_List, not a list view position.
     */
    private void deletePatient(int position) {
        MyPatient patient = patient_List.get(position);
        this.upDataTypeList(patient, position);
    }

    /**
     * Asks for confirmation before removing. The list view position is one higher than the
     * patient_List index, so OK passes position - 1. Returning true consumes the long press, so no
     * item click follows it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        DefaultDialog dialog = new DefaultDialog(mContext) {
            @Override
            public void okClickCallBack() {
                deletePatient(position - 1);
                dismiss();
            }

            @Override
            public void cancleClickCallBack() {
                dismiss();
            }
        };
        dialog.setOKBtn("确定");
        dialog.setCancleBtn("取消");
        dialog.setContent("确定在此列表中删除此患者吗？");
        dialog.show();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same offset of one as the long press to turn the list view position into an
        // index.
        openActivity(patient_List.get(position - 1), position - 1);
    }

    /**
     * Fetches the next page of up to 20 rows, newest reply first, using the number of rows already
     * held as the offset. For example, with 40 rows held the query skips 40 and returns the next
     * 20.
     */
    private void loadMore() {
        // Ends the footer's loading state first, whether or not any rows come back.
        patient_lv_list.stopLoadMore();
        try {
            QueryBuilder<MyPatient> queryBuilder = App.getChatSession(activity).getMyPatientDao().queryBuilder()
                    .limit(20).offset(patient_List.size())
                    .orderDesc(MyPatientDao.Properties.Last_reply_time);
            Query<MyPatient> where = queryBuilder.build();
            if (where != null) {
                List<MyPatient> list = where.list();
                if (!BaseUtil.isEmpty(list)) {
                    patient_List.addAll(list);
                    adapter.notifyDataSetChanged();
                    // A full page of 20 keeps load-more on; a shorter page turns it off. An empty
                    // page also turns it off and shows a toast.
                    if (list.size() >= 20) {
                        patient_lv_list.setPullLoadEnable(true);
                    } else {
                        patient_lv_list.setPullLoadEnable(false);
                    }
                } else {
                    patient_lv_list.setPullLoadEnable(false);
                    showToast("没有更多了");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the total from ChatUtil.searchAllList to the label through message 1, so the label
     * changes only when the handler runs. It then replaces patient_List with every row whose
     * Type_list is "1", newest reply first.
     */
    private void loadDBData() {
        List<MyPatient> list = ChatUtil.searchAllList(activity);
        if (!BaseUtil.isEmpty(list)) {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = list.size();
            handler.sendMessage(msg);
        }else {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = 0;
            handler.sendMessage(msg);
        }
        try {
            QueryBuilder<MyPatient> queryBuilder = App.getChatSession(activity).getMyPatientDao().queryBuilder()
                    .where(MyPatientDao.Properties.Type_list.eq("1")).orderDesc(MyPatientDao.Properties.Last_reply_time);
            Query<MyPatient> query = queryBuilder.build();
            if (query != null) {
                List<MyPatient> queryBuilderlist = query.list();
                if (!BaseUtil.isEmpty(queryBuilderlist)) {
                    no_patient.setVisibility(View.GONE);
                    patient_List.clear();
                    patient_List.addAll(queryBuilderlist);
                    StatisticsUtil.statisticsTemp(mContext, "chat", "view", patient_List.get(0).getChat_id() + "-size=" + queryBuilderlist.size(), patient_List.get(0).getLast_reply_content()+"~first unreadnum=" + patient_List.get(0).getUnread_num(), "MinePatientActivity");
                    adapter.notifyDataSetChanged();
                } else {
                    // With no matching rows, patient_List keeps its earlier contents and only the
                    // empty-state view is shown.
                    no_patient.setVisibility(View.VISIBLE);
                }
            } else {
                no_patient.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs in every case, showing the search button that was hidden during the first download.
        showRightBtn();
    }


    /**
     * Removes the patient from the shown list and saves Type_list 0 in one transaction. The row
     * stays in the table, but loadDBData, which reads only Type_list "1", leaves it out from then
     * on. The empty-state view then follows the remaining size.
     */
    private void upDataTypeList(MyPatient patient, int i) {
        if (patient != null) {
            patient_List.remove(i);
            patient.setType_list(0);
            App.getChatSession(activity).getMyPatientDao().updateInTx(patient);
        }
        adapter.notifyDataSetChanged();
        if (patient_List.size() == 0) {
            no_patient.setVisibility(View.VISIBLE);
        } else {
            no_patient.setVisibility(View.GONE);
        }
    }


    /**
     * Sets the unread count to zero on the in-memory row and redraws; this method writes nothing
     * to the database. It then opens ChatTabActivity with from_tag 1, the ChatSZList built from
     * the patient, and its is_bind value as text.
     */
    private void openActivity(MyPatient patient, int position) {
        patient.setUnread_num(0);
        patient_List.set(position, patient);
        adapter.notifyDataSetChanged();
        ChatSZList data = MyPatientUtil.getChatSZlist(patient);
        Intent chatTab = new Intent(activity, ChatTabActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from_tag", 1);
        bundle.putParcelable("follow_data", data);
        bundle.putString("is_bind", data.getIs_bind() + "");
        chatTab.putExtras(bundle);
        startActivity(chatTab);
    }

        @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }


    /**
     * Dispatches bus events by type. frist_sysn and download_error both go through message 2,
     * which hides the overlay and reloads. download_toast goes through message 3. chat_detail
     * reloads at once, but only when it carries a ChatDetail. updata_mypatient only marks a reload
     * for onResume, and begin_suifang closes the screen.
     */
    @Override
    protected void onEventComming(HaoEvent event) {
        switch (event.getEventType()) {
            case "chat_detail":
                StatisticsUtil.statisticsTemp(mContext, "chat", "view", "", "", "MinePatientActivity");
                ChatDetail chatDetail = (ChatDetail) event.getData();
                if (chatDetail == null)
                    return;
                loadDBData();
                if (no_patient.getVisibility() == View.VISIBLE) {
                    no_patient.setVisibility(View.GONE);
                }
                break;
            case "updata_mypatient":
                isLoadDb = true;
                break;
            case "frist_sysn":
                handler.sendEmptyMessage(2);
                break;
            case "begin_suifang":
                finish();
                break;
            case "download_error":
                handler.sendEmptyMessage(2);
                break;
            case "download_toast":
                String toast = (String) event.getData();
                Message msg2 = new Message();
                msg2.obj = toast;
                msg2.what = 3;
                handler.sendMessage(msg2);
                break;
            case "download":
                MinePatientLoading loading = (MinePatientLoading) event.getData();
                // The seek bar's maximum is allCount, so currentCount maps straight onto it; the
                // percentage is shown with two decimals.
                float v = loading.currentCount / loading.allCount * 100;
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                String toFormat = decimalFormat.format(v);
                seek_bar.setMax((int)loading.allCount);
                seek_bar.setProgress((int)loading.currentCount);
                load_detail.setText("加载中("+toFormat+"%)，请耐心等待...");
                break;
            case "updata_data":
                loadDBData();
                break;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    /**
     * Runs the reload deferred by updata_mypatient once, clearing the flag before the reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isLoadDb) {
            isLoadDb = false;
            loadDBData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the default EventBus, so no more events reach onEventComming
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
