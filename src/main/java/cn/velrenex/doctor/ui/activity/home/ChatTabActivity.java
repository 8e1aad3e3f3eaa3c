/*
 * Shows one patient conversation as swipeable tabs: chat, a course or follow-up page, and the
 * medical record, with the set of pages chosen by the entry source code from_index. initView reads
 * from_index and is_notific, so getBundleExtras must already have parsed the extras. Normal
 * entries build the pages at once from the passed record. Notification entries first fetch the
 * record from the server into followupNotif. A title popup menu starts or stops follow-up, removes
 * the patient, manages groups or edits notes; each path makes a network call, updates the local
 * patient tables and posts an "updata_mypatient" EventBus event. Results from child screens come
 * back through onActivityResult and update the record page, the group or the chat.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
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
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.FollowupResponse;
import cn.velrenex.doctor.http.GroupResponse;
import cn.velrenex.doctor.http.SuifResponse;
import cn.velrenex.doctor.model.Group;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTActivity;
import cn.velrenex.doctor.ui.fragment.home.BingliFragment;
import cn.velrenex.doctor.ui.fragment.home.ChartFragment;
import cn.velrenex.doctor.ui.fragment.home.SFContentFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.SuiFangTiXingUtil;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.chat.ChatUtil;
import cn.velrenex.doctor.util.chat.MyPatientUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.dialog.ActionItem;
import cn.velrenex.doctor.widget.dialog.TitlePopup;

import com.umeng.analytics.MobclickAgent;

import renmetia.ChatAdviseList;
import renmetia.ChatSZList;
import renmetia.MyPatient;

import io.karim.MaterialTabs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import totem.net.BaseResponse;
import totem.util.ImageUtils;

/**
 * 聊天相关页面切换
 */
public class ChatTabActivity extends BaseTActivity implements View.OnClickListener {

    /**
     * Intent extra keys read by getBundleExtras; callers must use these names when they start this
     * screen.
     */
    public static final String FROM_TAG = "from_tag";
    public static final String IS_NOTIFIC = "is_notific";//是否通知判断
    public static final String FOLLOW_DATA = "follow_data";//传值，followdata
    public static final String SESSION_DATA = "session_data";//传值，sessiondata
    public static final String IS_BIND = "is_bind"; // 判断是否为已绑定
    public static final String IS_ADVISE_INTO = "is_advise_into";

    /**
     * Passed to updataDb when follow-up starts and stored as the record's type_list before the
     * record is inserted into the follow-up table.
     */
    public static final int CHAT_SFDB_TYPE = 2;//随访代办
    public static final int CHAT_KSDB_TYPE = 3;//开始待办

    /**
     * Entry source code. 1 and 6 give three pages including the course page, 5 means follow-up is
     * running and gives the follow-up page, and any other value gives chat and record only. Values
     * 2, 3 and 4 also hide the right menu button.
     */
    private int from_index;//so,cwp,ks,suif,zhuany, title 来源判断
    private String is_bind = "";//是否绑定
    /**
     * True when opened from a notification; the displayed record is then fetched by
     * loadPatientInfo instead of taken straight from the extras.
     */
    private boolean is_notific = false;//通知进入
    /**
     * Forwarded unchanged to ChartFragment.newInstance.
     */
    public boolean is_advise_into = false;

    private ImageView imageView;
    private TextView textView;

    private MaterialTabs mMaterialTabs;
    private ViewPager mViewPager;
    private ViewPagerAdapter mPagerAdapter;

    protected Context context;

    /**
     * Most menu actions prefer this record and fall back to followupNotif when it is null.
     */
    private ChatSZList followup; // 带有来源的随访列表信息
    private ChatSZList followupNotif; // 不带有来源的通知整合信息
    private ChatAdviseList session;

    private ChartFragment chartFragment;
    private FollowupContentActivity followupContentActivity;
    private BingliFragment bingliFragment;
    private SFContentFragment sfContentFragment;

    private Group group;
    /**
     * Set by saveData to whichever record is present, with followup taking priority.
     */
    ChatSZList myFollow;
    private String doctor_id;//当前登录的医生id
    /**
     * Filled from the "edit_desc_text" extra of a result whose resultCode is 300.
     */
    private String edit_desc_text;


    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    /**
     * Enables EventBus binding, which onEventComming depends on to receive HaoEvent posts.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_chart_panter;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // The doctor id is read from user preferences and defaults to empty; the follow-up
        // requests send it as doctor_id.
        context = this;
        doctor_id = PreferenceUtilsUserInfo.getString(this, "user_id", "");
        initView();
    }


    @Override
    protected void getBundleExtras(Bundle extras) {
        // A null bundle leaves every flag at its default, so from_index is 0 and the screen shows
        // two pages.
        if (extras != null) {
            is_notific = extras.getBoolean(IS_NOTIFIC);
            from_index = extras.getInt(FROM_TAG);
            is_advise_into = extras.getBoolean(IS_ADVISE_INTO);
            // Both branches read followup and is_bind. Only a normal entry also reads the session.
            // For a notification entry, followup only supplies the user and chat ids that are
            // passed to loadPatientInfo.
            if (!is_notific) {
                followup = extras.getParcelable(FOLLOW_DATA);//传过来的整个数据
                session = extras.getParcelable(SESSION_DATA);///随访 会话
                is_bind = extras.getString(IS_BIND);
            } else {
                followup = extras.getParcelable(FOLLOW_DATA);//传过来的整个数据
                is_bind = extras.getString(IS_BIND);
            }

        }
    }

    @Override
    protected void onEventComming(HaoEvent event) {
        // "suifang_back" switches the open screen into follow-up mode and "begin_suifang" closes
        // it; any other event type is ignored.
        if (event.getEventType().equals("suifang_back")) {
            initSuiFang();
        }
        if (event.getEventType().equals("begin_suifang")) {//开始随访
            finish();
        }
    }

    /**
     * Writes into the custom title view bound in initView, so initView has to run before this is
     * called.
     */
    public void setTitle(String title) {
        textView.setText(title);
    }

    /**
     * 加号是否显示
     */
    public void setReightVise(boolean isVise) {
        // Calls that arrive while imageView is null are ignored.
        if (imageView != null) {
            if (isVise == true) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Fetches the patient record for a notification entry. initView passes the user id as hos_id
     * and the chat id as follow_id, and a null or empty id is sent as an empty string. On success
     * with data, the record becomes followupNotif and setAdapterData builds the pages. On failure
     * or empty data nothing happens, and the pager gets no adapter.
     */
    public void loadPatientInfo(String hos_id, String follow_id) {
        Map<String, String> map = new HashMap<>();
        map.put("follow_id", TextUtils.isEmpty(follow_id) ? "" : follow_id);
        map.put("patient_id", TextUtils.isEmpty(hos_id) ? "" : hos_id);
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);

        Call<FollowupResponse> call = HttpService.getHybsConnent().postPatientInfo(map);

        HttpRetrofitUtil.httpResponse(mContext, false, call, FollowupResponse.class, new RetrofItResponse() {

            @Override
            public void beforeConnect(Object connectObject) {

            }

            @Override
            public void fail(String msg, boolean custom) {

            }

            @Override
            public void success(Object successObject) {
                FollowupResponse followupResponse = (FollowupResponse) successObject;
                ChatSZList order = followupResponse.getData();
                if (order != null) {
                    followupNotif = order;
                    setAdapterData();
                }
            }
        });
    }

    /**
     * Sets the title, creates the fragments, rebuilds the popup menu and attaches the pager. The
     * title is set in turn from followup, followupNotif and session, so the last non-empty name
     * wins; for example, a session user name replaces a mark name.
     */
    private void setAdapterData() {
        ArrayList<Fragment> mFragmentList = new ArrayList<>();
        if (followup != null && !TextUtils.isEmpty(followup.getMark_name())) {
            textView.setText(followup.getMark_name());
        }
        if (followupNotif != null && !TextUtils.isEmpty(followupNotif.getMark_name())) {
            textView.setText(followupNotif.getMark_name());
        }
        if (session != null && !TextUtils.isEmpty(session.getUser_name())) {
            textView.setText(session.getUser_name());
        }

        // Normal entry: every fragment is fed the record that came in the intent.
        if (!is_notific) {
            chartFragment = ChartFragment.newInstance(is_bind, is_advise_into, from_index, followup, session, ChatTabActivity.this);
            bingliFragment = BingliFragment.newInstance(followup, session, from_index);
            followupContentActivity = FollowupContentActivity.newInstance(followup, from_index);
            sfContentFragment = sfContentFragment.newInstens(followup, from_index);
            // A record with a hospital id builds the menu with ishasHospital true. In initMenu
            // both values of this flag add the same items, so only the VIP check and from_index
            // change the menu.
            if (followup != null && !TextUtils.isEmpty(followup.getHospital_id())) {
                initMenu(true);
                if (!TextUtils.isEmpty(followup.getMark_name())) {
                    setTitle(followup.getMark_name());
                }
            } else {
                initMenu(false);
                if (session != null && !TextUtils.isEmpty(session.getUser_name())) {
                    setTitle(session.getUser_name());
                }
            }
        } else {
            // This branch runs only from loadPatientInfo, after followupNotif has been set to a
            // non-null record.
            chartFragment = ChartFragment.newInstance(is_bind, is_advise_into, from_index, followupNotif, session, ChatTabActivity.this);
            bingliFragment = BingliFragment.newInstance(followupNotif, session, from_index);
            followupContentActivity = FollowupContentActivity.newInstance(followupNotif, from_index);
            sfContentFragment = sfContentFragment.newInstens(followupNotif, from_index);
            setTitle(followupNotif.getMark_name());
            if (followupNotif != null && !TextUtils.isEmpty(followupNotif.getHospital_id())) {
                initMenu(true);
                if (!TextUtils.isEmpty(followupNotif.getMark_name())) {
                    setTitle(followupNotif.getMark_name());
                }
            } else {
                initMenu(false);
                if (session != null && !TextUtils.isEmpty(session.getUser_name())) {
                    setTitle(session.getUser_name());
                }
            }
        }

        // The page order must match the title arrays in ViewPagerAdapter. Sources 1 and 6 give
        // chat, course and record; source 5 gives chat, follow-up and record. Any other source,
        // for example 3, gives only chat and record.
        if (from_index == 1 || from_index == 6) {
            mFragmentList.add(chartFragment);
            mFragmentList.add(followupContentActivity);
            mFragmentList.add(bingliFragment);
        } else {
            if (from_index == 5) {//随访中
                mFragmentList.add(chartFragment);
                mFragmentList.add(sfContentFragment);
                mFragmentList.add(bingliFragment);
            } else {
                mFragmentList.add(chartFragment);
                mFragmentList.add(bingliFragment);
            }

        }

        // The views are looked up here, so for a notification entry the pager exists only after
        // the network reply arrives.
        mMaterialTabs = (MaterialTabs) findViewById(R.id.material_tabs);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // from_index is passed as well so the adapter picks the title set that matches the
        // fragment list just built.
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragmentList, from_index);
        mViewPager.setAdapter(mPagerAdapter);
        mMaterialTabs.setViewPager(mViewPager);
    }

    private void initView() {
        //下拉
        setRightBtnImg(R.drawable.xiaoyuanding_green);
        // Sources 2, 3 and 4 hide the right button, so the popup menu cannot be opened.
        switch (from_index) {
            case 2:
            case 3:
            case 4:
                hideRightBtn();
                break;
        }
        // The title view is bound before setAdapterData, because setAdapterData writes the patient
        // name into it.
        textView = (TextView) findViewById(R.id.title);

        if (!is_notific) {
            setAdapterData();
        } else {
            // Notification entry: the pages wait for the server record, which is looked up by
            // followup's user id and chat id.
            loadPatientInfo(followup.getUser_id(), followup.getChat_id() + "");
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.right_btn:
                // titlePopup is built only in setAdapterData, so a tap before the pages exist does
                // nothing.
                if (titlePopup != null) {
                    titlePopup.show(view);
                }
                break;
        }
    }

    TitlePopup titlePopup;
    /**
     * Dispatches on the visible item title, so these case labels must equal the strings added in
     * initMenu. A record in the "VIP" group sends any tapped item to the note editor under request
     * 50; this matches initMenu, which offers only the note item for VIP records.
     */
    TitlePopup.OnItemOnClickListener menuItemOnClickListener = new TitlePopup.OnItemOnClickListener() {
        @Override
        public void onItemClick(ActionItem item, int position) {
            if (followup != null && !TextUtils.isEmpty(followup.getGroup_name()) && followup.getGroup_name().equals("VIP")) {
                Intent editintent = new Intent(mContext, EditDescActivity.class);
                if (followup != null) {
                    editintent.putExtra("follow_data", followup);
                    startActivityForResult(editintent, 50);
                } else {
                    ToastUtil.toast(mContext, "暂无数据");
                }

                return;
            }
            switch (item.getTitle().toString()) {
                case "开始随访":
                    // Prefers followup and falls back to followupNotif. intoSuifang then asks the
                    // doctor to choose between a template start and a custom start.
                    if (followup != null) {
                        if (!TextUtils.isEmpty(followup.getChat_id() + "")) {
                            intoSuifang(followup.getChat_id() + "", followup.getUser_id());
                        }
                    } else if (followupNotif != null) {
                        if (!TextUtils.isEmpty(followupNotif.getChat_id() + "")) {
                            intoSuifang(followupNotif.getChat_id() + "", followupNotif.getUser_id());
                        }
                    } else {
                        ToastUtil.toast(ChatTabActivity.this, "请刷新数据重新操作");
                    }
                    break;
                case "停止随访":
                    // Stopping is acted on only while from_index is 5, the same condition under
                    // which initMenu offers this item.
                    if (from_index == 5) {
                        if (followup != null) {
                            if (!TextUtils.isEmpty(followup.getChat_id() + "")) {
                                stopSuiFang(followup.getChat_id() + "");
                            }
                        } else if (followupNotif != null) {
                            if (!TextUtils.isEmpty(followupNotif.getChat_id() + "")) {
                                stopSuiFang(followupNotif.getChat_id() + "");
                            }
                        }
                    }
                    break;
                case "删除患者":
                    if (followup != null) {//原始带有来源的信息
                        if (!TextUtils.isEmpty(followup.getChat_id() + "")) {
                            unbind(followup.getChat_id() + "");
                        }
                    } else if (followupNotif != null) {//不带有来源的整合信息
                        if (!TextUtils.isEmpty(followupNotif.getChat_id() + "")) {
                            unbind(followupNotif.getChat_id() + "");
                        }
                    }
                    break;
                case "分组管理":
                    // The group picker opens only when followup is set. onActivityResult handles a
                    // resultCode of 200 that carries a Group under "data".
                    if (followup != null) {//原始带有来源的信息
                        Intent intent = new Intent(context, GroupsChooseActivity.class);
                        intent.putExtra("originalContent", "");
                        startActivityForResult(intent, 20);
                    }
                    break;
                case "备注信息": {
                    // Request 50: onActivityResult reads a "group_name" extra from this editor's
                    // result.
                    Intent editintent = new Intent(ChatTabActivity.this, EditDescActivity.class);
                    if (followup != null) {
                        editintent.putExtra("follow_data", followup);
                        startActivityForResult(editintent, 50);
                    } else {
                        ToastUtil.toast(ChatTabActivity.this, "暂无数据");
                    }
                }
                break;

            }
        }
    };

    /**
     * Discards any earlier popup and builds a new one, so it can be called again when the mode
     * changes, as initSuiFang does. For a non-VIP record, from_index 1 gives group, note, start
     * and delete; 5 gives group, note and stop; 6 gives only group and note.
     */
    public void initMenu(boolean ishasHospital) {
        if (titlePopup != null) {
            titlePopup.cleanAction();
            titlePopup = null;
        }
        titlePopup = new TitlePopup(ChatTabActivity.this);
        titlePopup.setMenuItemOnClickListener(menuItemOnClickListener);
        if (followup != null && !TextUtils.isEmpty(followup.getGroup_name()) && followup.getGroup_name().equals("VIP")) {
            titlePopup.addAction(new ActionItem(ChatTabActivity.this, "备注信息"));
        } else {
            if (ishasHospital) {
                titlePopup.addAction(new ActionItem(ChatTabActivity.this, "分组管理"));
                titlePopup.addAction(new ActionItem(ChatTabActivity.this, "备注信息"));
                if (from_index != 5 && from_index != 6) {// '5'表示已经开始随访，不用显示“开始随访”
                    titlePopup.addAction(new ActionItem(ChatTabActivity.this, "开始随访"));
                }
                if (from_index == 5)
                    titlePopup.addAction(new ActionItem(ChatTabActivity.this, "停止随访"));
                else if (from_index != 6) {
                    titlePopup.addAction(new ActionItem(ChatTabActivity.this, "删除患者"));
                }
            } else {
                titlePopup.addAction(new ActionItem(ChatTabActivity.this, "分组管理"));
                titlePopup.addAction(new ActionItem(ChatTabActivity.this, "备注信息"));
                if (from_index != 5 && from_index != 6) {// '5'表示已经开始随访，不用显示“开始随访”
                    titlePopup.addAction(new ActionItem(ChatTabActivity.this, "开始随访"));
                }
                if (from_index == 5)
                    titlePopup.addAction(new ActionItem(ChatTabActivity.this, "停止随访"));
                else if (from_index != 6) {
                    titlePopup.addAction(new ActionItem(ChatTabActivity.this, "删除患者"));
                }

            }
        }
    }

    /**
     * 停止随访
     */
    private void stopSuiFang(final String chat_id) {

        // followup is required even when the caller passed followupNotif's chat id, because the
        // success path clears the reminder by followup's user id.
        if (followup == null) {
            ToastUtil.toast(this, "请刷新数据重新操作");
            return;
        }

        HashMap<String, String> maps = new HashMap<>();
        maps.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        maps.put("chat_id", chat_id);
        maps.put("doctor_id", doctor_id);

        Call<SuifResponse> observable_modeleditinit = HttpService.getAppConnent().postStopVisit(HttpRetrofitUtil.setAppFlag(maps));

        HttpRetrofitUtil.httpResponse(mContext, false, observable_modeleditinit, SuifResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object connectObject) {
            }

            @Override
            public void fail(String msg, boolean custom) {
                dismissDialog();
                ToastUtil.toast(ChatTabActivity.this, msg);
            }

            @Override
            public void success(Object successObject) {
                dismissDialog();
                SuifResponse response = (SuifResponse) successObject;
                // On success the patient moves from the follow-up table back to the my-patient
                // list, the source resets to 1, the local reminder for this user is removed and
                // the screen closes.
                delteDb(chat_id);
                from_index = 1;
                ToastUtil.toast(context, response.getMsg());

                SuiFangTiXingUtil suiFangTiXingUtil = new SuiFangTiXingUtil(context);
                suiFangTiXingUtil.deletePerson(followup.getUser_id());
                finish();

            }
        });
    }

    /**
     * 开始随访
     */
    private void beginSuiFang(final String chat_id, final String patient_id) {

        // Has the same followup precondition as stopSuiFang and returns with a toast when followup
        // is null.
        if (followup == null) {
            ToastUtil.toast(this, "请刷新数据重新操作");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        params.put("chat_id", chat_id);
        params.put("doctor_id", doctor_id);
        params.put("patient_id", patient_id);

        Call<SuifResponse> observable_modeleditinit = HttpService.getHybsConnent().postVisitInit(params);

        HttpRetrofitUtil.httpResponse(mContext, false, observable_modeleditinit, SuifResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object connectObject) {
            }

            @Override
            public void fail(String msg, boolean custom) {
                dismissDialog();
                ToastUtil.toast(ChatTabActivity.this, msg);
            }

            @Override
            public void success(Object successObject) {
                dismissDialog();
                SuifResponse response = (SuifResponse) successObject;
                // Only status 1 continues. The list is flagged for refresh and the plan editor
                // opens with the returned data under request 400; that result calls initSuiFang.
                if (response.getStatus() == 1) {
                    GlobalConstant.SUIZHEN_LIST = true;
                    Intent intent = new Intent(ChatTabActivity.this, SuifangJihuaActivity.class);
                    intent.putExtra("suifangdagang", response.getData());
                    intent.putExtra("patient_id", patient_id);
                    intent.putExtra("chat_id", chat_id);
                    // updataDb runs before from_index changes to 5, because it writes only while
                    // from_index is still 1.
                    updataDb(CHAT_SFDB_TYPE, chat_id);
                    from_index = 5;
                    startActivityForResult(intent, 400);
                }
            }
        });
    }

    /**
     * 删除随访
     */
    private void unbind(final String chatId) {
        // An empty chat id does nothing. On confirm, a progress dialog is shown and the unbind
        // request is sent; UnbindResponseCallback dismisses it and handles local cleanup and
        // closing.
        if (!"".equals(chatId)) {
            new AlertDialog.Builder(context).setTitle("你确定要删除此患者吗?").setMessage("删除患者可能会影响你您的有效添加率和有效随诊率").setPositiveButton("确定",
                    (dialog, which) -> {
                        showDialog();
                        HashMap<String, String> maps = new HashMap<String, String>();
                        maps.put("doctor_id", PreferenceUtilsUserInfo.getString(ChatTabActivity.this.context, "user_id", ""));
                        maps.put("chat_id", chatId);
                        Call<BaseResponse> observable_modeleditinit = HttpService.getAppConnent().postUnBindFollow(HttpRetrofitUtil.setAppFlag(maps));
                        HttpRetrofitUtil.httpResponse((Activity) mContext, false, observable_modeleditinit, BaseResponse.class,
                                new UnbindResponseCallback(ChatTabActivity.this, chatId, dialog));
                    }).setNegativeButton("取消", (dialog, which) -> {
                dialog.dismiss();
            }).show();
        }
    }


    /**
     * follow_id here is the record's chat id. The positive button opens the template screen with
     * the patient and follow ids and does not call beginSuiFang. The negative button starts a
     * custom plan through beginSuiFang.
     */
    private void intoSuifang(final String follow_id, final String patient_id) {
        if (!"".equals(follow_id)) {
            new AlertDialog.Builder(context).setTitle("").setMessage("随访功能为帮助您科研而设定，开启后将不再对患者收费，请谨慎选择。您确定开启吗?").setPositiveButton("使用模板库", (dialog, which) -> {
                context.startActivity(new Intent(context, SuiFangModeActivity.class).putExtra(SuifangJihuaActivity.PATIENT_ID, patient_id).putExtra(SuifangJihuaActivity.FOLLOW_ID, follow_id));
            }).setNegativeButton("自定义", (dialog, which) -> {
                beginSuiFang(follow_id, patient_id);
                dialog.dismiss();
            }).show();
        }
    }


    /**
     * Writes only when the screen came from source 1. It posts a refresh event, deletes the
     * my-patient rows for this chat id, and inserts the current record into the follow-up table
     * with type_list set to type. From any other source nothing is written.
     */
    private void updataDb(int type, final String chat_id) {
        if (from_index == 1) {
            if (!TextUtils.isEmpty(chat_id)) {
                HaoEvent myevent = new HaoEvent<>("updata_mypatient", null);
                EventBus.getDefault().post(myevent);
                List<MyPatient> myPatientList = ChatUtil.searchMyPatientListByChatId(mContext, chat_id);
                if (!BaseUtil.isEmpty(myPatientList)) {
                    ChatUtil.deleteMyPatientDB(context, myPatientList);
                }
            }

            if (followup != null) {
                followup.setType_list(type);
                ChatUtil.insertSZDB(context, followup);
            } else if (followupNotif != null) {
                followupNotif.setType_list(type);
                ChatUtil.insertSZDB(context, followupNotif);
            }
        }
    }

    /**
     * Reverses updataDb. The first follow-up row for the chat id is converted to a MyPatient with
     * type_list 1 and inserted. All follow-up rows found for that id are then deleted in one
     * transaction.
     */
    private void delteDb(final String chat_id) {
        HaoEvent myevent = new HaoEvent<>("updata_mypatient", null);
        EventBus.getDefault().post(myevent);

        List<ChatSZList> chatSZLists = ChatUtil.searchSZDB(context, chat_id);
        if (!BaseUtil.isEmpty(chatSZLists)) {
            MyPatient myPatient = MyPatientUtil.getMyPatient(chatSZLists.get(0));
            if (myPatient != null) {
                myPatient.setType_list(1);
                ChatUtil.insertMyPatientDB(context, myPatient);
            }
            App.getChatSession(context).getChatSZListDao().deleteInTx(chatSZLists);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPause(this);
    }

    /**
     * Switches an open screen into follow-up mode without rebuilding the pages. It sets source 5,
     * rebuilds the menu so stop replaces start and delete, informs each fragment, and clears
     * adapter.tag so tab titles come from SuiFang_TITLES. For example, an entry from source 1
     * keeps its three pages, but its second tab now reads 随访.
     */
    private void initSuiFang() {
        from_index = 5;
        initMenu(false);
        if (chartFragment != null) {
            chartFragment.setFromIndex(5);
        }
        if (sfContentFragment != null) {
            sfContentFragment.setShow(5);
        }
        if (followupContentActivity != null) {
            followupContentActivity.setShow(5);
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.tag = false;
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds its own copy of the fragment list. Titles are fixed at construction from from_index;
     * they are used while tag is true, and SuiFang_TITLES is used by position once tag is false.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final String[] Follow_TITLES = {"对话", "病程", "病历"};
        private final String[] SuiFang_TITLES = {"对话", "随访", "病历"};
        private final String[] Consult_TITLES = {"对话", "病历 "};
        private final ArrayList<String> mTitles;

        private ArrayList<Fragment> list;
        public boolean tag = true;

        public ViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> list, int from_index) {
            super(fm);
            this.list = new ArrayList<>();
            this.list.addAll(list);
            mTitles = new ArrayList<>();
            if (from_index == 1 || from_index == 6) {
                for (int i = 0; i < Follow_TITLES.length; i++) {
                    mTitles.add(Follow_TITLES[i]);
                }
            } else {
                if (from_index == 5) {
                    for (int i = 0; i < SuiFang_TITLES.length; i++) {
                        mTitles.add(SuiFang_TITLES[i]);
                    }
                } else {
                    for (int i = 0; i < Consult_TITLES.length; i++) {
                        mTitles.add(Consult_TITLES[i]);
                    }
                }

            }

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position indexes the chosen array directly, so the page count must not exceed that
            // array's length; SuiFang_TITLES has three entries.
            return tag ? mTitles.get(position) : SuiFang_TITLES[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps the default result, so notifyDataSetChanged in initSuiFang leaves the existing
            // fragments in place.
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            if (list.size() > 0) {
                return list.get(position);
            } else {
                return null;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The checks below are independent, and one result can match several of them; for example,
        // any RESULT_OK result also goes through the image branch. Request 400 calls initSuiFang
        // whatever its resultCode is.
        if (requestCode == 400) {//从随访计划设置回来。
            initSuiFang();
        }

        // Request 50 is the note editor. A non-empty "group_name" updates the record page's group
        // label.
        if (requestCode == 50 && data != null && data.getExtras() != null) {//分组
            String group_name = data.getExtras().getString("group_name");
            if ((!TextUtils.isEmpty(group_name)))
                bingliFragment.setGroupText(group_name);
        }

        // A Group returned with resultCode 200 updates the label and is then saved to the server
        // by saveData.
        if (resultCode == 200 && data != null && !data.getParcelableExtra("data").equals("")) {
            group = data.getParcelableExtra("data");
            if (group != null && !TextUtils.isEmpty(group.getGroup_name())) {
                if (bingliFragment != null) bingliFragment.setGroupText(group.getGroup_name());
                saveData(group);
            }
        }

        if (resultCode == 300 && data != null) {
            edit_desc_text = data.getStringExtra("edit_desc_text");
        }

        // resultCode 6661 carries a "diaochabiao_url", which chartFragment.sendText sends with
        // type 4.
        if (resultCode == 6661 && data != null) {
            String diaochabiao_url = data.getStringExtra("diaochabiao_url");
            if (!TextUtils.isEmpty(diaochabiao_url)) {
                chartFragment.sendText(diaochabiao_url, 4);
            }
        }

        if (resultCode == Activity.RESULT_OK) {
            // imagePickerResult returns null when chartFragment is missing or, outside request 30,
            // when the result has no data Uri; in those cases nothing is sent.
            Bitmap imgBitmap = imagePickerResult(requestCode, resultCode, data, 1024);
            if (imgBitmap != null && chartFragment != null) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
                // The name is IMG_ followed by a yyyyMMdd_HHmmss timestamp and .jpg. The file that
                // is sent is that name resolved against getFilesDir().
                String imageFileName = "IMG_" + dateFormat.format(new Date()) + ".jpg";
                ImageUtils.saveBitmap(this, imgBitmap, imageFileName);
                File imgFile = new File(getFilesDir(), imageFileName);
                chartFragment.sendPicture(imgFile);
            }
        }
    }

    // 保存分组
    public void saveData(Group group) {
        if (group != null && String.valueOf(group.getGroup_id()).equals("")) {
            showToast("您还未选择分组信息");
            return;
        }
        if (followup != null && String.valueOf(group.getGroup_id()).equals("")) {
            showToast("您还未选择分组信息");
            return;
        }

        if (followup != null) {
            myFollow = followup;
        } else if (followupNotif != null) {
            myFollow = followupNotif;
        }

        if (myFollow == null) {
            showToast("数据有误,请检查网络连接");
            return;
        }

        // Both network callbacks dismiss this progress dialog. The early returns above exit before
        // it is shown.
        showDialog();
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("patient_id", myFollow.getUser_id());
        maps.put("chat_id", myFollow.getChat_id() + "");
        maps.put("doctor_id", PreferenceUtilsUserInfo.getString(context, "user_id", "") + "");
        maps.put("access_token", GlobalConstant.ACCESS_TOKEN);

        if (group != null) {
            maps.put("group_name", group.getGroup_name());
            maps.put("group_id", group.getGroup_id() + "");
        } else {
            if (TextUtils.isEmpty(group.getGroup_id() + "")) {
                showToast("分组不能为空，请选择分组后再保存");
                return;
            } else {
                maps.put("group_name", group.getGroup_id() + "");
                maps.put("group_id", group.getGroup_name());
            }
        }

        Call<GroupResponse> observable_modeleditinit = HttpService.getAppConnent().postFollowUpdate(HttpRetrofitUtil.setAppFlag(maps));

        HttpRetrofitUtil.httpResponse(mContext, false, observable_modeleditinit, GroupResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object connectObject) {

            }

            @Override
            public void fail(String msg, boolean custom) {
                dismissDialog();
                ToastUtil.toast(ChatTabActivity.this, msg);
            }

            @Override
            public void success(Object successObject) {
                dismissDialog();

                GroupResponse response = (GroupResponse) successObject;

                if (response.isSuccess(context)) {

                    // The chat id is read again from the current fields, and it stays empty if
                    // reading throws.
                    String chat_id = "";
                    if (followup != null) {
                        try {
                            chat_id = followup.getChat_id();
                        } catch (Exception e) {
                        }
                    } else if (followupNotif != null) {
                        try {
                            chat_id = followupNotif.getChat_id();
                        } catch (Exception e) {
                        }
                    }
                    List<MyPatient> myPatientList = ChatUtil.searchMyPatientListByChatId(context, chat_id);
                    if (!BaseUtil.isEmpty(myPatientList)) {
                        MyPatient myPatient = myPatientList.get(0);
                        // Duplicate rows are collapsed. For example, with two rows for one chat
                        // id, both are deleted and the first, now holding the new group, is
                        // inserted back, leaving one row.
                        if (myPatientList.size() > 1) {
                            ChatUtil.deleteMyPatientDB(context, myPatientList);
                            myPatient.setGroup_id("" + group.getGroup_id());
                            myPatient.setGroup_name("" + group.getGroup_name());
                            ChatUtil.insertMyPatientDB(context, myPatient);
                        } else {
                            myPatient.setGroup_id("" + group.getGroup_id());
                            myPatient.setGroup_name("" + group.getGroup_name());
                            ChatUtil.upDataMyPatientDB(context, myPatient);
                        }
                        HaoEvent myevent = new HaoEvent<>("updata_mypatient", null);
                        EventBus.getDefault().post(myevent);
                    }
                    // Tells the patient list screens to reload.
                    GlobalConstant.SUIZHEN_LIST = true;// 是否更新列表

                } else {
                    if (response.getMessage() != null) {
                        showToast(response.getMessage());
                    }
                }
            }
        });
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
     * Request 30 reads the image from chartFragment.captureImageFile and ignores the result
     * intent. Other requests read the Uri in the result. Both paths resize to outputSize through
     * ImageUtils.resizeWithRotate.
     */
    private Bitmap imagePickerResult(int requestCode, int resultCode, Intent result, int outputSize) {
        if (chartFragment == null)
            return null;
        if (requestCode == 30) {
            String filePath = chartFragment.captureImageFile.getAbsolutePath();
            return ImageUtils.resizeWithRotate(filePath, outputSize);
        }
        if (result == null || result.getData() == null)
            return null;
        Uri uri = result.getData();
        if (uri != null) {
            return ImageUtils.resizeWithRotate(this, uri, outputSize);
        }
        return null;
    }
}
