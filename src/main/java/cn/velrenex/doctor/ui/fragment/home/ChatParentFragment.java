/*
 * Hosts a patient conversation screen. It reads the entry mode, the patient record and the session
 * from its argument bundle, then builds a tabbed pager whose pages depend on fromTag: 1 or 6 gives
 * chat, course and record; 5 gives chat, follow-up and record; any other value gives chat and
 * record. Entry from a notification requests patient info from the server instead of building tabs
 * at once. A popup menu, rebuilt by initMenu from isHospitalPatient and fromTag, offers the group,
 * note, department, follow-up and delete actions. Those actions post to the server and move local
 * rows between the my-patient and follow-up tables, while activity results send chosen groups,
 * survey URLs and images back into the pages.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.Group;
import cn.velrenex.doctor.ui.activity.BingliActivity;
import cn.velrenex.doctor.ui.activity.home.FollowupContentActivity;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.chat.ChatUtil;
import cn.velrenex.doctor.util.chat.MyPatientUtil;
import cn.velrenex.doctor.util.event.EventMessage;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.popup.ActionPopupMenu;
import cn.velrenex.doctor.widget.popup.PopupMenuItem;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import renmetia.ChatAdviseList;
import renmetia.ChatSZList;
import renmetia.MyPatient;

import io.karim.MaterialTabs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import totem.util.ImageUtils;
import totem.net.HttpClient;

public class ChatParentFragment extends BaseTActivity implements View.OnClickListener {

    /**
     * One listener is shared by every popup menu that initMenu builds, so rebuilding the menu
     * keeps the same item handling.
     */
    ActionPopupMenu.MenuItemListener menuListener = new ChatMenuItemListener(this);
    protected Context context;
    ActionPopupMenu popupMenu;
    String editDesc;
    private BingliActivity bingliActivity;
    private FollowupContentActivity followupActivity;
    private ChartFragment chartFragment;
    private SFContentFragment sfContentFragment;

    /**
     * Taken from the is_notific bundle flag. It decides whether initViews builds the tabs at once
     * or fetches patient info first, and whether setupTabs gives the pages chatSZ or followData.
     */
    private boolean fromNotification = false;
    /**
     * Entry mode from the from_tag bundle value. Values 1, 5 and 6 each select their own tab set
     * and menu items, 2 to 4 hide the right toolbar button, and switchToFollowMode rewrites it to
     * 5.
     */
    int fromTag;
    public boolean fromAdvise = false;
    ChatSZList followData;
    /**
     * Fallback record used when followData is null, in saveChatType and updateGroup, and the
     * record given to the pages on notification entry.
     */
    ChatSZList chatSZ;
    private ChatAdviseList adviseSession;
    private Group group;
    private String bindFlag = "";

    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;

    private MaterialTabs tabs;
    private TextView titleView;
    private String doctorId;

    /**
     * Set by setupTabs to true when the record has a non-empty hospital_id. toggleKeshi reads it
     * to choose between the remove and the add endpoint.
     */
    boolean isHospitalPatient = false;

    private ImageView badgeView;

    /**
     * For request code 30 it decodes the file path held in chartFragment.captureImageFile, and for
     * any other code it decodes the content Uri carried by the result intent. It returns null when
     * chartFragment is absent or no Uri came back, and onActivityResult takes that to mean there
     * is no image to send.
     */
    private Bitmap decodeResultBitmap(int requestCode, int resultCode, Intent data, int size) {
        Bitmap bitmap = null;
        if (chartFragment == null) {
            return null;
        }
        if (requestCode == 30) {
            bitmap = ImageUtils.resizeWithRotate(chartFragment.captureImageFile.getAbsolutePath(), size);
        } else {
            if (data == null || data.getData() == null) return null;
            //从相册选择返回的图片Uri
            Uri photoUri = data.getData();
            if (photoUri == null) return null;
            bitmap = ImageUtils.resizeWithRotate(ChatParentFragment.this, photoUri, size);
        }
        return bitmap;
    }

    /**
     * @param type  患者所在列表的类型
     * @param chat_id 会话id
     */
    void saveChatType(int type, String chat_id) {

        // Acts only when fromTag is 1. It posts an updata_mypatient event, deletes the local
        // my-patient rows for this chat, then stores the current record in the follow-up table
        // under the new list type, so the patient moves between local lists.
        if (fromTag == 1) {
            if (!TextUtils.isEmpty(chat_id)) {
                EventMessage message = new EventMessage<>("updata_mypatient", null);
                EventBus.getDefault().post(message);
                List<MyPatient> mList = ChatUtil.searchMyPatientListByChatId(mContext, chat_id);
                if (!BaseUtil.isEmpty(mList)) {
                    ChatUtil.deleteMyPatientDB(context, mList);
                }
            }
            ChatSZList mPatient = null;
            if (followData != null) {
                mPatient = followData;
                mPatient.setType_list(type);
                ChatUtil.insertSZDB(context, mPatient);
            } else if (chatSZ != null) {
                mPatient = chatSZ;
                mPatient.setType_list(type);
                ChatUtil.insertSZDB(context, mPatient);
            }
        }
    }

    /**
     * 医生开始随访
     */
    final void initVisit(String chat_id, String status) {
        // This needs followData, and without it the user is asked to refresh. The patient_id
        // parameter is filled from the status argument, and VisitInitHandler receives both status
        // and chat_id to handle the reply.
        if (followData == null) {
            ToastUtil.show(this, "请刷新数据重新操作");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        params.put("chat_id", chat_id);
        params.put("doctor_id", doctorId);
        params.put("patient_id", status);

        HttpClient.post(this, "https://s.example/api/new/visit/init", params, new VisitInitHandler(this, status, chat_id));
    }

    /**
     * 建立视图和Fragment页面的关联
     */
    final void setupTabs() {
        // Later checks overwrite earlier ones, so a non-empty adviseSession user name wins over
        // chatSZ, which wins over followData.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        if (followData != null) {

            if (!TextUtils.isEmpty(followData.getMark_name())) {
                titleView.setText(followData.getMark_name());
            }
        }

        if (chatSZ != null) {
            if (!TextUtils.isEmpty(chatSZ.getMark_name())) {
                titleView.setText(chatSZ.getMark_name());
            }
        }
        if (adviseSession != null) {
            if (!TextUtils.isEmpty(adviseSession.getUser_name())) {
                titleView.setText(adviseSession.getUser_name());
            }
        }
        // Non-notification entry hands followData to the pages, and notification entry hands
        // chatSZ. Both branches also set isHospitalPatient and rebuild the menu to match it.
        if (!fromNotification) {
            //根据进入界面的情况可能传入的是ChatSZList ,也可能传递的是ChatAdviseList
            chartFragment = ChartFragment.newInstance(bindFlag, fromAdvise, fromTag, followData, adviseSession, ChatParentFragment.this);
            bingliActivity = BingliActivity.newInstance(followData, adviseSession);
            followupActivity = FollowupContentActivity.newInstance(followData,fromTag);
            sfContentFragment = SFContentFragment.newInstance(followData,fromTag);

            if (followData != null && !TextUtils.isEmpty(followData.getHospital_id())) {
                isHospitalPatient = true;
                initMenu(true);
                if (!TextUtils.isEmpty(followData.getMark_name())) {
                    setTitle2(followData.getMark_name());
                }

            } else {
                isHospitalPatient = false;
                initMenu(false);
                if (adviseSession != null && !TextUtils.isEmpty(adviseSession.getUser_name())) {
                    setTitle2(adviseSession.getUser_name());
                }
            }

        } else {
            chartFragment = ChartFragment.newInstance(bindFlag, fromAdvise, fromTag, chatSZ, adviseSession, ChatParentFragment.this);
            bingliActivity = BingliActivity.newInstance(chatSZ, adviseSession);
            followupActivity = FollowupContentActivity.newInstance(chatSZ,fromTag);
            sfContentFragment = SFContentFragment.newInstance(chatSZ,fromTag);
            setTitle2(chatSZ.getMark_name());
            if (chatSZ != null && !TextUtils.isEmpty(chatSZ.getHospital_id())) {
                isHospitalPatient = true;
                initMenu(true);
                if (!TextUtils.isEmpty(chatSZ.getMark_name())) {
                    setTitle2(chatSZ.getMark_name());
                }
            } else {
                isHospitalPatient = false;
                initMenu(false);
                if (adviseSession != null && !TextUtils.isEmpty(adviseSession.getUser_name())) {
                    setTitle2(adviseSession.getUser_name());
                }
            }

        }
        //根据fromTag的不同 配置不同的tab 加入相关fragment
        if (fromTag == 1 || fromTag == 6) {
            // The page order here must match the title array that ViewPagerAdapter picks for the
            // same fromTag, or the tabs get the wrong labels. For example, fromTag 5 gives chat,
            // follow-up content and record, matching followTabTitles.
            fragments.add(chartFragment);
            fragments.add(followupActivity);
            fragments.add(bingliActivity);
        } else if (fromTag == 5) {
            fragments.add(chartFragment);
            fragments.add(sfContentFragment);
            fragments.add(bingliActivity);
        } else {
            fragments.add(chartFragment);
            fragments.add(bingliActivity);
        }
        //加载并渲染视图中的tab
        tabs = (MaterialTabs) findViewById(R.id.material_tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter copies this list, so later changes to the local list do not reach the pager.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, fromTag);
        viewPager.setAdapter(viewPagerAdapter);
        tabs.setViewPager(viewPager);
    }

    /**
     * 确认开启随访的对话框，可选择使用模板库或自定义
     */
    final void showTemplateDialog(String chat_id, String patient_id) {
        // No dialog is shown for an empty chat id. The positive button leads to the template
        // library and the negative button to custom content, and each listener gets the chat and
        // patient ids.
        if (!"".equals(chat_id)) {
            new AlertDialog.Builder(context)
                    .setTitle("")
                    .setMessage("随访功能为帮助您科研而设定，开启后将不再对患者收费，请谨慎选择。您确定开启吗?")
                    .setPositiveButton("使用模板库", new TemplateLibraryListener(this, patient_id, chat_id))
                    .setNegativeButton("自定义", new CustomTemplateListener(this, chat_id, patient_id)).show();
        }
    }

    private void initViews() {
        setTitleBackground(R.drawable.xiaoyuanding_green);
        // fromTag 2, 3 and 4 hide the right button, which onClick uses to open the popup menu.
        switch (fromTag) {
            case 2:
            case 3:
            case 4:
                hideRightButton();
                break;
        }


        // titleView must be found before setupTabs runs, because setupTabs and setTitle2 write
        // into it.
        titleView = (TextView) findViewById(R.id.title);
        if (fromNotification == false) {
            setupTabs();
        } else {
            // Notification entry takes the user and chat ids from the followData bundle value;
            // appending "" turns the chat id into a String.
            loadPatientInfo(followData.getUser_id(), followData.getChat_id() + "");
        }
    }

    /**
     * @param chat_id 会话id, 医生停止随访
     */
    final void stopVisit(String chat_id) {
        // Same guard as initVisit. VisitStopHandler receives the chat id to handle the reply.
        if (followData == null) {
            ToastUtil.show(this, "请刷新数据重新操作");

            return;
        }

        RequestParams params = new RequestParams();
        params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        params.put("chat_id", chat_id);
        params.put("doctor_id", doctorId);

        HttpClient.post(this, AppConfig.getUrl("/api/new/visit/stop"), params, new VisitStopHandler(this, chat_id));
    }

    /**
     * 切换为随访模式
     */
    private void switchToFollowMode() {
        // Moves the screen into mode 5 without rebuilding the pager. The menu is rebuilt as
        // non-hospital, each page that exists is told the new mode, and the adapter switches to
        // the follow-up titles.
        fromTag = 5;
        initMenu(false);

        if (chartFragment != null) {
            chartFragment.setFromTag(5);
        }
        if (sfContentFragment != null) {
            sfContentFragment.setFromTag(5);
        }
        if (followupActivity != null) {
            followupActivity.setFollowType(5);
        }
        if (viewPagerAdapter != null) {
            // With useCustomTitles false, getPageTitle indexes followTabTitles, and
            // notifyDataSetChanged makes the tab strip read the new labels.
            viewPagerAdapter.useCustomTitles = false;
            viewPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 将随访记录转回我的患者，并删除本地的随访记录
     *
     * @param chat_id
     */
    final void deleteChatRecord(String chat_id) {
        // Converts the first local follow-up row for the chat into a my-patient row with list type
        // 1 and stores it. It then deletes every follow-up row found for that chat in one
        // transaction.
        EventMessage message = new EventMessage<>("updata_mypatient", null);
        EventBus.getDefault().post(message);
        List<ChatSZList> mList = ChatUtil.searchSZDB(context, chat_id);
        if (!BaseUtil.isEmpty(mList)) {
            MyPatient mPatient;
            ChatSZList myP = mList.get(0);
            mPatient = MyPatientUtil.getMyPatient(myP);
            //我的患者做相应的更改，并同步状态
            if (mPatient != null) {
                mPatient.setType_list(1);
                ChatUtil.insertMyPatientDB(context, mPatient);
            }
            App.getDaoSession(context).getChatSZListDao().deleteInTx(mList);

        }
    }

    final void unbind(final String chat_id) {
        // Confirmation before deleting a patient. Nothing is shown for an empty chat id, and
        // UnbindConfirmListener does the work when the user confirms.
        if (!"".equals(chat_id)) {
            new AlertDialog.Builder(context)
                    .setTitle("你确定要删除此患者吗?")
                    .setMessage("删除患者可能会影响你您的有效添加率和有效随诊率")
                    .setPositiveButton("确定", new UnbindConfirmListener(this, chat_id))
                    .setNegativeButton("取消", new UnbindCancelListener(this)).show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chart_panter;
    }


    @Override
    protected void readArguments(Bundle savedState) {
        // The bundle supplies is_notific, from_tag, is_advise_into, follow_data and is_bind, plus
        // session_data for non-notification entry. A null bundle leaves the defaults, so fromTag
        // stays 0.
        Bundle bundle = savedState;
        if (bundle != null) {
            fromNotification = bundle.getBoolean("is_notific");
            fromTag = bundle.getInt("from_tag");
            fromAdvise = bundle.getBoolean("is_advise_into");
            //取出各种类型界面的数据
            if (!fromNotification) {//不是有推送所以不用从服务器去拿数据
                followData = bundle.getParcelable("follow_data");
                adviseSession = bundle.getParcelable("session_data");
                bindFlag = bundle.getString("is_bind");
            } else {//来自推送的对话要从服务器去取信息
                followData = bundle.getParcelable("follow_data");
                bindFlag = bundle.getString("is_bind");
            }
        }

    }

    ChatSZList currentChat;

    public void updateGroup(final Group group) {

        // A group whose id reads as an empty string is rejected before anything is sent.
        if (group != null && String.valueOf(group.getGroup_id()).equals("")) {
            showToast("您还未选择分组信息");
            return;
        }
        if (followData != null && String.valueOf(group.getGroup_id()).equals("")) {
            showToast("您还未选择分组信息");
            return;
        }

        // The record comes from followData, falling back to chatSZ, and is kept in currentChat.
        if (followData != null) {
            currentChat = followData;
        } else if (chatSZ != null) {
            currentChat = chatSZ;
        }
        if (currentChat == null) {
            showToast("数据有误,请检查网络连接");
        } else {
            RequestParams params = new RequestParams();
            params.put("patient_id", currentChat.getUser_id());
            params.put("chat_id", currentChat.getChat_id() + "");
            // doctor_id is read from preferences again here instead of using the doctorId field.
            params.put("doctor_id", PreferenceUtilsUserInfo.getString(context, "user_id", "") + "");
            params.put("access_token", GlobalConstant.ACCESS_TOKEN);
            if (group != null) {
                params.put("group_name", group.getGroup_name());
                params.put("group_id", group.getGroup_id() + "");
            } else {
                if (TextUtils.isEmpty(group.getGroup_id() + "")) {
                    showToast("分组不能为空，请选择分组后再保存");
                    return;
                }
                params.put("group_name", group.getGroup_id() + "");
                params.put("group_id", group.getGroup_name());
            }
            // A progress dialog is shown before the request, and GroupUpdateHandler gets the group
            // to handle the reply.
            loadPatientInfoDialog();
            HttpClient.post(ChatParentFragment.this, AppConfig.getUrl("/api/follow/user/follow_update"), params, new GroupUpdateHandler(this, group));
        }
    }


    @Override
    protected void onEventMessage(EventMessage event) {
        // A suifang_back event switches this screen to follow-up mode in place.
        if (event.getKey().equals("suifang_back")) {
            switchToFollowMode();
        }

    }


    public void loadPatientInfo(String user_id, String chat_id) {

        RequestParams params = new RequestParams();
        // The chat id is sent as follow_id, and PatientInfoHandler handles the reply.
        params.put("follow_id", chat_id);
        params.put("patient_id", user_id);
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        HttpClient.post(ChatParentFragment.this, "https://s.example/api/follow/follow/patient_info", params, new PatientInfoHandler(this));

    }

    /**
     * 设置显示隐藏消息点
     *
     * @param pannel 面板
     *               true  显示
     *               false 隐藏
     */
    public void setBadgeVisible(boolean pannel) {
        // Does nothing while badgeView is null. GONE is used rather than INVISIBLE so the hidden
        // dot takes no layout space.
        if (badgeView != null) {
            if (pannel) {//显示小红点
                badgeView.setVisibility(View.VISIBLE);
            } else {//隐藏小红点
                badgeView.setVisibility(View.GONE);
            }
        }

    }


    @Override
    protected void initData() {
        // context and doctorId must be set before initViews, because setupTabs and the request
        // methods read them.
        context = this;

        doctorId = PreferenceUtilsUserInfo.getString(this, "user_id", "");

        initViews();
    }

    /**
     * Any existing menu is dismissed and dropped first, so a later call replaces the items. Trace:
     * hospital with fromTag 1 gives group, notes, remove from department, start follow-up and
     * delete; fromTag 5 gives group, notes and stop follow-up; fromTag 6 gives group, notes and
     * the department item only.
     */
    public void initMenu(boolean isHospital) {

        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }

        popupMenu = new ActionPopupMenu(this);
        popupMenu.setMenuItemListener(menuListener);

        if (isHospital) {
            popupMenu.addItem(new PopupMenuItem(this, "分组管理"));
            popupMenu.addItem(new PopupMenuItem(this, "备注信息"));

            if (fromTag != 5) {

                if (fromTag == 6) {
                    popupMenu.addItem(new PopupMenuItem(this, "移出科室"));
                } else {
                    popupMenu.addItem(new PopupMenuItem(this, "移出科室"));
                    popupMenu.addItem(new PopupMenuItem(this, "开始随访"));
                }
            }

            if (fromTag == 5) {
                popupMenu.addItem(new PopupMenuItem(this, "停止随访"));
            } else if (fromTag != 6) {
                popupMenu.addItem(new PopupMenuItem(this, "删除患者"));
            }

        } else {
            popupMenu.addItem(new PopupMenuItem(this, "分组管理"));
            popupMenu.addItem(new PopupMenuItem(this, "备注信息"));

            if (fromTag != 5) {

                if (fromTag == 6) {
                    popupMenu.addItem(new PopupMenuItem(this, "加入科室"));
                } else {
                    popupMenu.addItem(new PopupMenuItem(this, "加入科室"));
                    popupMenu.addItem(new PopupMenuItem(this, "开始随访"));
                }
            }


            if (fromTag == 5) {
                popupMenu.addItem(new PopupMenuItem(this, "停止随访"));
            } else if (fromTag != 6) {
                popupMenu.addItem(new PopupMenuItem(this, "删除患者"));
            }
        }
    }

    public void setTitle2(String title) {
        titleView.setText(title);
    }

    /**
     * 加入科室，或者移除科室
     *
     * @param chat_id
     */
    public void toggleKeshi(final String chat_id) {

        // A patient already in a department goes to the remove endpoint, any other patient to the
        // add endpoint. The start time and chat id go to KeshiToggleHandler.
        final long timeMillis = System.currentTimeMillis();
        loadPatientInfoDialog();
        RequestParams params = new RequestParams();
        params.put("doctor_id", PreferenceUtilsUserInfo.getString(context, "user_id", ""));
        params.put("chat_id", chat_id);
        HttpClient.post(this, (isHospitalPatient == true) ? AppConfig.getUrl("/api/follow/keshi/remove") : AppConfig.getUrl("/api/follow/keshi/add")
                , params, new KeshiToggleHandler(this, chat_id, timeMillis));

    }


    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected View createCustomView() {
        return null;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch below is checked on its own, so a single result can trigger more than one of
        // them. Request code 400 switches to follow-up mode.
        if (requestCode == 400) {
            switchToFollowMode();
        }
        // A group_name extra returned for request 50 is shown on the record page.
        if (requestCode == 50 && data != null && data.getExtras() != null) {
            String groupName = data.getExtras().getString("group_name");
            if (!TextUtils.isEmpty(groupName)) {
                bingliActivity.setGroupName(groupName);
            }
        }

        // Ignored if "data" is absent, because getParcelableExtra then returns null.
        if (resultCode == 200 && data != null && data.getParcelableExtra("data") != null) {
            // Result 200 with a group sets the group label on each page that exists, then sends
            // the change to the server through updateGroup.
            group = data.getParcelableExtra("data");
            if (group != null && !TextUtils.isEmpty(group.getGroup_name())) {
                if (bingliActivity != null) {
                    bingliActivity.setGroupName(group.getGroup_name());
                }
                if (followupActivity != null) {
                    followupActivity.setGroupName(group.getGroup_name());
                }
                updateGroup(group);
            }

        }

        if (resultCode == 300 && data != null) {
            // Result 300 only stores the edited text in editDesc.
            editDesc = data.getStringExtra("edit_desc_text");
        }


        // Result 6661 carries a URL that the chat page sends as a message of type 4.
        if (resultCode == 6661 && data != null) {
            String url = data.getStringExtra("diaochabiao_url");
            if (!TextUtils.isEmpty(url)) {
                chartFragment.sendUrlMessage(url, 4);
            }
        }

        // Every RESULT_OK result is also tried as an image. Results without a Uri or capture file
        // give null, so nothing is sent for them.
        if (resultCode == RESULT_OK) {
            Bitmap resultBitmap = decodeResultBitmap(requestCode, resultCode, data, 1024);
            if (resultBitmap != null && chartFragment != null) {
                // The bitmap is saved under a name of the form IMG_yyyyMMdd_HHmmss.jpg, and the
                // same name resolved under getFilesDir() is the file handed to the chat page.
                String photoPath = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
                ImageUtils.saveBitmap(ChatParentFragment.this, resultBitmap, photoPath);
                File photoFile = new File(getFilesDir(), photoPath);
                chartFragment.sendImage(photoFile);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // left_btn closes the screen, and right_btn shows the popup menu anchored to the button.
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;

            case R.id.right_btn:
                if (popupMenu != null) {
                    popupMenu.show(v);
                }
                break;
            default:
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics session is paused and resumed along with the activity lifecycle.
        MobclickAgent.onPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * The adapter holds a copy of the given pages. Titles are chosen once from fromPage by the
     * same rule setupTabs uses, and getPageTitle switches to followTabTitles once useCustomTitles
     * is cleared.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final String[] chatTabTitles = new String[]{"对话", "病程", "病历"};
        private final String[] followTabTitles = new String[]{"对话", "随访", "病历"};
        private final String[] noFollowTabTitles = new String[]{"对话", "病历 "};

        //初始化用于管理页面的适配器中的参数
        public ViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList,
                                int fromPage) {
            super(fm);
            fragments = new ArrayList<>();
            fragments.addAll(fragmentList);

            pageTitles = new ArrayList<>();
            if (fromPage == 1 || fromPage == 6) {
                for (int i = 0; i < chatTabTitles.length; i++) {
                    pageTitles.add(chatTabTitles[i]);
                }
            } else if (fromPage == 5) {
                for (int i = 0; i < followTabTitles.length; i++) {
                    pageTitles.add(followTabTitles[i]);
                }
            } else {
                for (int i = 0; i < noFollowTabTitles.length; i++) {
                    pageTitles.add(noFollowTabTitles[i]);
                }
            }
        }

        private ArrayList<Fragment> fragments;
        private final ArrayList<String> pageTitles;

        public boolean useCustomTitles = true;

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Returns null when the list is empty; otherwise position must lie within the list.
            if (fragments.size() > 0) {
                fragment = fragments.get(position);
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object any) {
            // The default PagerAdapter answer is POSITION_UNCHANGED, so notifyDataSetChanged
            // refreshes the titles but keeps the existing page fragments.
            return super.getItemPosition(any);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return useCustomTitles ? pageTitles.get(position) : followTabTitles[position];
        }
    }
}
