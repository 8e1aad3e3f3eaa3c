/*
 * Chat screen for one conversation with a patient. It pages messages in from the server and keeps
 * them in a local greenDAO table. The doctor can send text, pictures, voice clips, article cards
 * and questionnaire links. newInstance stores either a follow record or a session record;
 * onCreateView then builds the views, derives chat_id and uid in initData and loads page 1.
 * chat_from_flag picks the server calls (2, 3 and 4 use the ZX calls, every other value the follow
 * calls) and decides which buttons show. Pictures and voice are uploaded before the send request,
 * and incoming messages arrive over EventBus as HaoEvent objects.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.CertificateResponse;
import cn.velrenex.doctor.http.FoundArticleResponse;
import cn.velrenex.doctor.model.FoundArtcie;
import cn.velrenex.doctor.model.MessageToSend;
import cn.velrenex.doctor.model.chat.ChatDetailList;
import cn.velrenex.doctor.model.chat.QuestionExtra;
import cn.velrenex.doctor.service.ChatCenterCallback;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTActivity;
import cn.velrenex.doctor.ui.activity.home.DiaoChaBiaoActivity;
import cn.velrenex.doctor.ui.activity.home.MedicalReportActivity;
import cn.velrenex.doctor.ui.activity.home.SendArticleActivity;
import cn.velrenex.doctor.ui.activity.home.UsefulActivity;
import cn.velrenex.doctor.ui.adapter.ChatAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.RecordManager;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.aliyun.HybSendUtil;
import cn.velrenex.doctor.util.chat.ChatUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.ChatVoiceDialog;
import cn.velrenex.doctor.widget.FlowVoice;
import cn.velrenex.doctor.widget.PullLoadMoreListView;
import cn.velrenex.doctor.widget.dialog.ActionItem;
import cn.velrenex.doctor.widget.dialog.CopyDialog;
import cn.velrenex.doctor.widget.dialog.TitlePopup;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.dao.query.Query;

import renmetia.ChatAdviseList;
import renmetia.ChatAdviseListDao;
import renmetia.ChatDetail;
import renmetia.ChatDetailDao;
import renmetia.ChatSZList;
import renmetia.MyPatient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.cordova.Config;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

import totem.app.BaseFragment;
import totem.content.Preferences;
import totem.net.BaseResponse;
import totem.util.FileUtils;
import totem.util.ImagePicker;
import totem.util.ImageUtils;
import totem.util.KeyboardUtils;
import totem.widget.InputSensitiveLinearLayout;

/**
 * The fragment is its own pull-to-load listener, click listener, copy callback for ChatAdapter and
 * record-status receiver for RecordManager, so those widgets call straight back into the methods
 * below.
 */
public class ChartFragment extends BaseFragment implements PullLoadMoreListView.PullLoadMoreListener, View.OnClickListener, ChatAdapter.CopyCallBack, RecordManager.RecordStatusInterface {
    public static final String CHAT_FROM_FLAG = "chat_from_flag";
    /**
     * These are the Message.what codes read by handler's single switch. They must stay distinct
     * from SEND_FAIL (3) and SEND_NET_ERROR (4), which share that switch.
     */
    private static final int MSG_RECORD_STRENTH = 0;
    private static final int MSG_GET_LATEST_GUID = 1;
    TitlePopup titlePopup;
    /**
     * Holds the instance made by the most recent newInstance call. setFromIndex writes through
     * this reference rather than through this, so the flag lands on whichever instance was created
     * last.
     */
    static ChartFragment f;
    /**
     * Set by the photoing click to the file the camera is asked to write. imagePickerResult reads
     * it when the result intent carries no URI, and clears it when the result is not RESULT_OK.
     */
    public File captureImageFile;
    String patient_id;
    /**
     * qa_id and message_id are filled only from mSession in initData. When the chat is opened from
     * a follow record they stay null, and qiangDa and the MessageToSend builders read them as they
     * are.
     */
    String qa_id;
    String message_id;
    /**
     * Filled by the send_article event just before sendText(..., 9). That send reads only the
     * first entry and then clears and nulls the list, so each article event produces at most one
     * card.
     */
    public List<FoundArtcie> article_data;
    String patient_name;
    String patient_avatar;
    /**
     * Static host activity shared by every instance. initData calls setReightVise on it for flags
     * 1 to 5, so newInstance must have supplied it before onCreateView runs.
     */
    static BaseTActivity chatTabActivity;
    private View view;
    /**
     * Read once in onCreate, with an empty default. sendMessage sends it as doctor_id and
     * preInsterVoice uses it as sender_id; loadMessageList and qiangDa read the preference again
     * instead.
     */
    private String user_id = "";//用户ID
    /**
     * Page number that onLoadMore passes to loadMessageList. It starts at 1 and is advanced after
     * a page that produced rows.
     */
    private int mPageIndex = 1;// 第几页
    /**
     * Delay in milliseconds (30,000, i.e. 30 s) before MSG_GET_LATEST_GUID reaches handler.
     * onDestroy removes any still-pending copy.
     */
    private long updateInterval = 30000;
    private final static int COUNT_DOWN_TIME = 2;

    @Override
    public void discontinue() {
        // Called by RecordManager through RecordStatusInterface, and also on a release while
        // recordManager.getCheck() is true. It only tears down the meter, so no send dialog
        // appears.
        stop();
    }

    /**
     * Unlike stopRecord, this neither calls recordManager.stopRecord nor offers the clip for
     * sending. Cancelling the monitor thread only sets its flag; the thread exits on its next 50
     * ms loop.
     */
    private void stop() {
        if (layoutVoiceInput != null) {
            layoutVoiceInput.setVisibility(View.GONE);
        }
        if (threadMonitorRecord != null) {
            threadMonitorRecord.setCanceld(true);
            threadMonitorRecord = null;
        }
    }

    public void setFromIndex(int flag) {
        // Goes through the static f, not this. Calling it on an older instance after a newer
        // newInstance call changes the newer one.
        f.chat_from_flag = flag;
    }

    /** 旧版对话页（ChatParentFragment）用的名字：setFromTag、sendImage、sendUrlMessage */
    public void setFromTag(int flag) {
        setFromIndex(flag);
    }

    public void sendImage(File imageFile) {
        sendPicture(imageFile);
    }

    public void sendUrlMessage(String url, int msgType) {
        // msgType passes straight to sendText. 4 sends url as a questionnaire link, -1 as plain
        // text type 0, 9 as an article card, and any other value as type 3 with url as its
        // content.
        sendText(url, msgType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so user_id is ready by the time any send can happen.
        user_id = PreferenceUtilsUserInfo.getString(getActivity(), "user_id", "");
    }

    /**
     * Arguments are kept in plain fields rather than a Bundle. Each call also replaces the static
     * f and chatTabActivity. Either mFollowup or chatSession is expected; when both are given,
     * initData reads only mFollowup.
     */
    public static ChartFragment newInstance(String isbin, boolean isAdvise, int from_flag, ChatSZList mFollowup, ChatAdviseList chatSession, BaseTActivity mChatTabActivity) {
        f = new ChartFragment();
        f.chat_from_flag = from_flag;
        f.is_advise_into = isAdvise;
        f.is_bind = isbin;
        f.followup = mFollowup;
        f.mSession = chatSession;
        chatTabActivity = mChatTabActivity;
        return f;
    }

    /**
     * 聊天顶部倒计时提示
     */
    private RelativeLayout timeer_down;
    /**
     * 聊天顶部倒计时文字
     */
    private TextView time_cutdown;
    private PullLoadMoreListView mListView;
    private ChatAdapter mAdapter;
    /**
     * True from ACTION_DOWN until a release, a debounced press or a drag off the bar. While false,
     * later events of that gesture return false and are ignored.
     */
    private boolean isTouchOnVoiceBarValid;
    /**
     * Time of the last accepted release, compared against each new press for the 1000 ms debounce
     * in onTouchBtnTalk.
     */
    private long lastTouchUpTime;
    private View layoutVoiceInput;
    private FlowVoice flowVoice;
    private RecordManager recordManager;
    /**
     * 底布功能列表展开状态
     */
    private boolean isopen_bottom_function = true;
    /**
     * 一些常量
     */
    private final int BOTTOM_FUNCTION_OPNE = 1, BOTTOM_FUNCTION_CLOSE = 2, ADD_SHOW_OPEN = 3, ADD_SHOW_CLOSE = 4;
    /**
     * 隐藏底部功能菜单
     */
    private LinearLayout bottom_function;
    /**
     * 底部功能的打开和关闭
     */
    private ImageView add_show;
    /**
     * btnMesage and btnTalkBar are both looked up from R.id.btn_talk_bar, so both fields refer to
     * one view. setMessageMode gives them matching visibility in each mode.
     */
    private TextView btnMesage;
    private Button btnVoice;
    private Button editButton;
    private TextView btnTalkBar;
    /**
     * 相册
     */
    private LinearLayout photograph;
    /**
     * 病历
     */
    private LinearLayout ll_medical_report;
    /**
     * 拍照
     */
    private LinearLayout photoing;
    /**
     * 常用语
     */
    private LinearLayout useful_expressions;
    /**
     * 分享文章
     */
    private LinearLayout ll_article;
    /**
     * 调查表
     */
    private LinearLayout diaochabiao;
    /**
     * 抢答按钮
     */
    private TextView qiangda_btn;
    /**
     * 患者解除绑定提示
     */
    private TextView nobind;
    /**
     * Patient id sent as "uid" with every message and passed to MedicalReportActivity. It comes
     * from followup.getUser_id() or mSession.getUser_id(); with neither set it stays "".
     */
    private String uid = "";
    private EditText etInputMessage;
    /**
     * 状态标志位
     */
    boolean is_advise_into = false;
    /**
     * 消息列表
     */
    private List<ChatDetail> mMessagesList = new ArrayList<>();
    /**
     * 绑定状态，"2" 表示患者已解绑
     */
    private String is_bind;
    /**
     * Stays "" until initData finds a record. While empty, loadMessageList sends an empty chat_id,
     * INTO_CHAT_ID is left unchanged and no unread counter is reset.
     */
    private String chat_id = "";
    /**
     * True only while a send request is in flight, from the network check until either callback.
     * btn_send refuses new text while it is set. The upload step before it does not set it.
     */
    private boolean isSending = false;
    /**
     * 会话来源
     */
    private int chat_from_flag = 0;
    /**
     * Written only by setMessageMode; nothing in this class reads it back.
     */
    private MessageMode messageMode;
    private final static int SEND_FAIL = 3;
    private final static int SEND_NET_ERROR = 4;
    private ChatSZList followup;
    private ChatAdviseList mSession;
    /**
     * A Handler built without a Looper binds to the looper of the thread that creates the
     * fragment. Worker callbacks post here to show toasts, to continue after uploads and to feed
     * meter levels.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECORD_STRENTH:
                    // arg1 holds the recorder's latest max amplitude. flowVoice's scale was set to
                    // 0..Short.MAX_VALUE (32767) in startRecord.
                    flowVoice.setCurrentValue(msg.arg1);
                    break;
                case MSG_GET_LATEST_GUID:
                    break;
                case SEND_FAIL:
                    ToastUtil.showToast(mContext, "发送失败,请重试");
                    break;
                case SEND_NET_ERROR:
                    ToastUtil.showToast(mContext, "网络异常,请检查网络");
                    break;
                default:
                    break;
            }
        }
    };
    private String group_name = "";
    private String my_profession;

    private enum MessageMode {
        voice, text
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params come from whatever the fragment
        // container applies later.
        view = inflater.inflate(R.layout.activity_chat_fragment, null);
        // mContext must be set before the next lines. RecordManager, initView, initData and
        // loadMessageList all read it.
        mContext = getActivity();
        Config.init(getActivity());
        recordManager = new RecordManager(mContext, this);
        // The guard is needed because EventBus throws if the same subscriber registers twice, for
        // example when the view is recreated while the fragment is still registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        ChatCenterCallback.getChatCenter().DisConnect(getActivity());//断开连接
        // initView must run before initData. initData touches mAdapter, nobind, qiangda_btn,
        // diaochabiao, ll_medical_report and layoutVoiceInput, all of which initView creates.
        initView(view);
        initData();
        // Loads page 1 from the server. On failure, loadDbData shows whatever this chat already
        // has stored locally.
        loadMessageList(1, true);
        handler.sendEmptyMessageDelayed(MSG_GET_LATEST_GUID, updateInterval);
        return view;
    }

    TitlePopup.OnItemOnClickListener menuItemOnClickListener = (actionItem, position) -> {

    };

    private void initData() {
        // The follow record wins. Only when followup is null is mSession read, and only that
        // branch fills patient_id, qa_id and message_id.
        if (followup != null) {
            chat_id = followup.getChat_id();
            uid = followup.getUser_id();
            patient_name = followup.getUser_name();
            patient_avatar = followup.getUser_img();
            group_name = followup.getGroup_name();

            if (!TextUtils.isEmpty(group_name)) {
                mAdapter.setGroup(group_name);
                if (group_name.equals("VIP")) {
                    ll_medical_report.setVisibility(View.VISIBLE);
                }
            }
            // The unbind check runs only for follow records. With is_bind "2", flag 5 keeps the
            // input row and the nobind banner as they were, while every other flag shows the
            // banner and hides input and qiangda_btn.
            if (!TextUtils.isEmpty(is_bind) && is_bind.equals("2")) {//患者解绑 2
                if (chat_from_flag != 5) {
                    nobind.setVisibility(View.VISIBLE);
                    layoutVoiceInput.setVisibility(View.GONE);
                    qiangda_btn.setVisibility(View.GONE);
                }
            } else {
                nobind.setVisibility(View.GONE);
            }
        } else if (mSession != null) {
            patient_id = mSession.getUser_id();
            patient_name = mSession.getUser_name();
            patient_avatar = mSession.getUser_img();
            qa_id = mSession.getChat_id();
            message_id = mSession.getChat_id();
            chat_id = mSession.getChat_id();
            uid = mSession.getUser_id();
        }


        // 记录当前进入的会话
        if (!TextUtils.isEmpty(chat_id)) {
            GlobalConstant.INTO_CHAT_ID = chat_id;
        }
        // Flags 1 and 5 show diaochabiao and call setReightVise(true). Flags 2 and 3 hide both,
        // and 4 additionally shows qiangda_btn and hides nobind. Any other value leaves the layout
        // defaults, and chatTabActivity is then not touched.
        switch (chat_from_flag) {
            case 1:
                qiangda_btn.setVisibility(View.GONE);
                chatTabActivity.setReightVise(true);
                diaochabiao.setVisibility(View.VISIBLE);
                break;
            case 2:
                qiangda_btn.setVisibility(View.GONE);
                chatTabActivity.setReightVise(false);
                diaochabiao.setVisibility(View.GONE);
                break;
            case 3:
                qiangda_btn.setVisibility(View.GONE);
                chatTabActivity.setReightVise(false);
                diaochabiao.setVisibility(View.GONE);
                break;
            case 4:
                qiangda_btn.setVisibility(View.VISIBLE);
                nobind.setVisibility(View.GONE);
                chatTabActivity.setReightVise(false);
                diaochabiao.setVisibility(View.GONE);
                break;
            case 5:
                chatTabActivity.setReightVise(true);
                qiangda_btn.setVisibility(View.GONE);
                diaochabiao.setVisibility(View.VISIBLE);
                break;
        }
        // Clears the unread counter of the matching list row for flags 1, 2, 3, 5 and 6 and
        // empties the matching "…_home_red" preference. Flag 4 resets nothing here.
        if (!TextUtils.isEmpty(chat_id)) {
            switch (chat_from_flag) {
                case 1://随诊
                    // Only the first row returned for this chat_id is reset; any further matches
                    // keep their counts.
                    List<MyPatient> listMypatient = ChatUtil.searchMyPatientListByChatId(mContext, chat_id);
                    if (!BaseUtil.isEmpty(listMypatient)) {
                        MyPatient mypatient = listMypatient.get(0);
                        mypatient.setUnread_num(0);
                        ChatUtil.upDataMyPatientDB(mContext, mypatient);
                    }
                    PreferenceUtilsUserInfo.putString(mContext, "sz_home_red",
                            "");
                    break;
                case 2://咨询
                case 3:

                    List<ChatAdviseList> listquick = ChatUtil.searchZXList(mContext, chat_id);
                    if (!BaseUtil.isEmpty(listquick)) {
                        ChatAdviseList sessionquick = listquick.get(0);
                        sessionquick.setUnread(0);
                        ChatUtil.updateZXDB(mContext, sessionquick);
                    }
                    PreferenceUtilsUserInfo.putString(mContext, "zx_home_red",
                            "");
                    break;
                case 5://随访
                case 6:
                    List<ChatSZList> sfList = ChatUtil.searchSZDB(mContext, chat_id);
                    if (!BaseUtil.isEmpty(sfList)) {
                        ChatSZList mSf = sfList.get(0);
                        mSf.setUnread_num(0);
                        ChatUtil.updateSZDB(mContext, mSf);
                    }
                    PreferenceUtilsUserInfo.putString(mContext, "sf_home_red",
                            "");
                    break;
            }
        }
    }

    private TextView btnSend;
    private LinearLayout yaoqingsuizheng;
    private MonitorRecordThread threadMonitorRecord;

    private void initView(View view) {
        timeer_down = view.findViewById(R.id.timeer_down);
        time_cutdown = view.findViewById(R.id.time_cutdown);
        mListView = (PullLoadMoreListView) view.findViewById(R.id.lv);
        // The adapter is given mMessagesList itself. Every add, remove or reverse on that list
        // below is followed by notifyDataSetChanged so the rows match.
        mAdapter = new ChatAdapter(this, getActivity(), mMessagesList, this, mListView);
        mListView.setAdapter(mAdapter);
        // Load-more starts disabled. fillData enables it only after a page comes back with exactly
        // 20 rows, the request limit.
        mListView.setCanLoadMore(false);// 加载更多
        mListView.setScrollAutoLoadMore(true);// 滑动加载
        btnMesage = (TextView) (view.findViewById(R.id.btn_talk_bar));
        btnVoice = (Button) (view.findViewById(R.id.btn_voice));
        editButton = (Button) (view.findViewById(R.id.btn_message));
        btnTalkBar = (TextView) (view.findViewById(R.id.btn_talk_bar));
        btnSend = (TextView) view.findViewById(R.id.btn_send);
        qiangda_btn = view.findViewById(R.id.qiangda_btn);
        nobind = view.findViewById(R.id.nobind);
        nobind.setOnClickListener(this);
        qiangda_btn.setOnClickListener(this);
        editButton.setOnClickListener(this);
        etInputMessage = (EditText) view.findViewById(R.id.et_input_message);
        view.findViewById(R.id.del_time).setOnClickListener(this);
        layoutVoiceInput = view.findViewById(R.id.layout_voice_input);
        add_show = (ImageView) view.findViewById(R.id.add_show);
        bottom_function = (LinearLayout) view.findViewById(R.id.bottom_function);
        view.findViewById(R.id.ll_medical_report).setOnClickListener(this);
        photograph = (LinearLayout) view.findViewById(R.id.photograph);
        ll_medical_report = (LinearLayout) view.findViewById(R.id.ll_medical_report);
        photoing = (LinearLayout) view.findViewById(R.id.photoing);
        useful_expressions = (LinearLayout) view.findViewById(R.id.useful_expressions);
        ll_article = (LinearLayout) view.findViewById(R.id.ll_article);
        diaochabiao = (LinearLayout) view.findViewById(R.id.diaochabiao);
        yaoqingsuizheng = (LinearLayout) view.findViewById(R.id.yaoqingsuizheng);
        // The recording overlay stays hidden until startRecord shows it. stop and stopRecord hide
        // it again.
        layoutVoiceInput.setVisibility(View.GONE);
        flowVoice = (FlowVoice) layoutVoiceInput.findViewById(R.id.flow_voice);

        // The profession is cached in Preferences. When the cache is empty, loadCertifate fetches
        // it and applies the same yaoqingsuizheng rule when the answer arrives.
        my_profession = Preferences.getPreferences(mContext).getString("my_profession", "");//获取职称
        if (TextUtils.isEmpty(my_profession)) {
            loadCertifate();
        } else {
            // yaoqingsuizheng appears only for flags 2 and 3 and only when the cached profession
            // equals one of the two exact strings. Anything else leaves the view at its layout
            // default.
            if ((chat_from_flag == 2 || chat_from_flag == 3) && (my_profession.equals("主任医师") || my_profession.equals("副主任医师"))) {
                yaoqingsuizheng.setVisibility(View.VISIBLE);
            }
        }

        initMenu();
        initListeners();
    }


    /**
     * 获取该账户信息
     */
    private void loadCertifate() {
        // Failures are ignored. On success it caches the avatar and the profession when they are
        // non-empty, then repeats initView's visibility rule with the fresh profession.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        Call<CertificateResponse> call = HttpService.getDtrConnent().postInfonew(
                HttpRetrofitUtil.setAppFlag(params));
        HttpRetrofitUtil.httpResponse(mContext, false, call,
                CertificateResponse.class, new RetrofItResponse() {

                    @Override
                    public void fail(String tag, boolean flag) {
                    }

                    @Override
                    public void beforeConnect(Object object) {
                    }

                    @Override
                    public void success(Object object) {
                        CertificateResponse response = (CertificateResponse) object;
                        if (response.isSuccess()) {
                            if (!TextUtils.isEmpty(response.getCertificate().getAvatar())) {
                                PreferenceUtilsUserInfo.putString(mContext, "avatar",
                                        response.getCertificate().getAvatar());
                            }
                            if (!TextUtils.isEmpty(response.getCertificate().getProfession())) {
                                Preferences.getPreferences(mContext).putString("my_profession", response.getCertificate().getProfession());
                                my_profession = response.getCertificate().getProfession();
                                if ((chat_from_flag == 2 || chat_from_flag == 3) && (my_profession.equals("主任医师") || my_profession.equals("副主任医师"))) {
                                    yaoqingsuizheng.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    }
                });
    }


    private CountDownTimer mCountDownTimerThirds;
    /**
     * -1 means no countdown has started. The first server answer with left_time >= 0 starts one,
     * and later reloads leave it running instead of starting a second timer.
     */
    private long leftTime = -1;

    /**
     * CountDownTimer takes milliseconds, so time is treated as remaining milliseconds and ticks
     * once per 1000 ms. onDestroy cancels the timer, and so does a type "6" answer in
     * loadMessageList.
     */
    private void initCountDown(long time) {


        mCountDownTimerThirds = new CountDownTimer(time, 1000) {
            public void onTick(long millisUntilFinished) {
                formatDuring(millisUntilFinished);
            }

            public void onFinish() {
                time_cutdown.setText("该会话已结束");
            }
        };
        mCountDownTimerThirds.start();
    }

    /**
     * Whole days are dropped before splitting. Example: mss 3,725,000 gives hours
     * 3,725,000/3,600,000 = 1, minutes 125,000/60,000 = 2 and seconds 5,000/1000 = 5. A 25-hour
     * value, 90,000,000, shows as 1 hour.
     */
    public void formatDuring(long mss) {
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60); //毫秒转秒取除不尽的秒钟之后的剩余秒钟，再将秒转小时取整。
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60); //毫秒转秒取除不尽的秒钟之后的剩余秒钟，再将秒转分钟取整。
        long seconds = (mss % (1000 * 60)) / 1000; //毫秒转秒取除不尽的秒钟之后的剩余秒钟。
        time_cutdown.setText("该会话还有 " + hours + " 小时 " + minutes + " 分钟 " + seconds + " 秒结束");
    }

    /**
     * Push-to-talk: a press starts recording, and a release or drag off the bar ends it and opens
     * the send dialog. isClick on recordManager mirrors whether a finger is down.
     */
    private View.OnTouchListener onTouchBtnTalk = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every new press re-arms the gesture. Any later event of a gesture that was already
            // rejected returns false, so the view stops receiving it.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isTouchOnVoiceBarValid = true;
            } else if (!isTouchOnVoiceBarValid) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (recordManager != null)
                        recordManager.isClick = true;
                    // Debounce: a press within 1000 ms of the last release is refused. Released at
                    // t=0 and pressed again at t=600 ms gives a difference of 600 < 1000, so no
                    // recording starts.
                    if (System.currentTimeMillis() - lastTouchUpTime < 1000) {
                        isTouchOnVoiceBarValid = false;
                        return false;
                    }
                    startRecord();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // When getCheck() is false, the release is stamped for the debounce and the
                    // clip is offered for sending. Otherwise stop() only tears down the meter.
                    if (!recordManager.getCheck()) {
                        lastTouchUpTime = System.currentTimeMillis();
                        isTouchOnVoiceBarValid = false;
                        stopRecord();
                    } else {
                        stop();
                    }
                    if (recordManager != null)
                        recordManager.isClick = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x = event.getX();
                    float y = event.getY();
                    // Touch coordinates are relative to the bar. Leaving its bounds ends the
                    // recording through stopRecord, which opens the send dialog just as a release
                    // does.
                    if (x < 0 || x > v.getWidth() || y < 0 || y > v.getHeight()) {
                        isTouchOnVoiceBarValid = false;
                        stopRecord();
                        return false;
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Voice mode shows the talk bar and the keyboard button. Text mode shows the input and the
     * voice button, and isRequestFocus only moves focus into the input.
     */
    private void setMessageMode(MessageMode mode, boolean isRequestFocus) {
        messageMode = mode;
        switch (mode) {
            case voice:
                btnMesage.setVisibility(View.VISIBLE);
                btnVoice.setVisibility(View.GONE);
                btnTalkBar.setVisibility(View.VISIBLE);
                etInputMessage.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                btnSend.setVisibility(View.GONE);
                break;
            case text:
                btnMesage.setVisibility(View.GONE);
                btnVoice.setVisibility(View.VISIBLE);
                btnTalkBar.setVisibility(View.GONE);
                etInputMessage.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
                btnSend.setVisibility(View.VISIBLE);
                if (isRequestFocus)
                    etInputMessage.requestFocus();
                // The send button stays hidden while the trimmed text is empty. The text watcher
                // below counts untrimmed length, so typing only spaces brings it back.
                if (etInputMessage != null) {
                    int size = etInputMessage.getText().toString().trim().length();
                    if (size == 0) {
                        btnSend.setVisibility(View.GONE);
                    }
                }

                break;
        }
    }

    private void initListeners() {
        mListView.setPullLoadMoreListener(this);
        btnMesage.setOnClickListener(this);
        btnVoice.setOnClickListener(this);
        add_show.setOnClickListener(this);
        photograph.setOnClickListener(this);
        photoing.setOnClickListener(this);
        useful_expressions.setOnClickListener(this);
        ll_article.setOnClickListener(this);
        diaochabiao.setOnClickListener(this);
        yaoqingsuizheng.setOnClickListener(this);
        btnTalkBar.setOnTouchListener(onTouchBtnTalk);
        // layout_parent must be an InputSensitiveLinearLayout, or the cast throws. Its callback is
        // how this screen learns the keyboard opened.
        InputSensitiveLinearLayout layoutParent = (InputSensitiveLinearLayout) view.findViewById(R.id.layout_parent);
        layoutParent.setOnInputViewListener(new InputSensitiveLinearLayout.OnInputViewListener() {

            @Override
            public void onShowInputView() {
                // When the keyboard opens, the list scrolls to the end and the attachment panel
                // closes, so the two never show together.
                scrollToBottom(true);
                controlCenter(BOTTOM_FUNCTION_CLOSE);
            }

            @Override
            public void onHideInputView() {//非输入界面隐藏

            }
        });
        btnSend.setOnClickListener(this);
        // Any change of scroll state dismisses both the keyboard and the panel.
        mListView.setCustomScrollListener(new PullLoadMoreListView.IScrollListener() {
            @Override
            public void onScrollStateChanged() {
                KeyboardUtils.hideSoftInput(getActivity());
                controlCenter(BOTTOM_FUNCTION_CLOSE);
            }
        });

        etInputMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Non-empty input swaps the add button for send; clearing the input swaps them
                // back.
                if (s.length() > 0) {
                    controlCenter(ADD_SHOW_CLOSE);
                } else {
                    controlCenter(ADD_SHOW_OPEN);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    /**
     * The delayed form is used when the keyboard opens, giving the list 100 ms to take its new
     * height before selecting. Selecting getCount() aims just past the last row.
     */
    private void scrollToBottom(boolean isDelay) {
        if (isDelay) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(mAdapter.getCount());
                }
            }, 100);
        } else {
            mListView.setSelection(mAdapter.getCount());
        }
    }

    /**
     * 加载消息列表
     */
    private void loadMessageList(final int pageIndex, final boolean isFromServer) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("doctor_id", PreferenceUtilsUserInfo.getString(mContext, "user_id", ""));
        params.put("chat_id", TextUtils.isEmpty(chat_id) ? "" : chat_id);
        params.put("page", pageIndex + "");
        params.put("limit", "20");
        // The server offset follows what is shown. Page 1 sends 0; with 40 rows already in
        // mMessagesList, a later page sends start=40.
        params.put("start", "" + ((pageIndex == 1 || mMessagesList == null) ? 0 : mMessagesList.size()));
        Call<ChatDetailList> call = null;
        // Flags 2, 3 and 4 read from the ZX list call and every other flag from the follow list
        // call. sendMessage splits the flags the same way.
        if (chat_from_flag == 4 || chat_from_flag == 2 || chat_from_flag == 3) {//咨询
            call = HttpService.getAppConnent().postChatZXList(HttpRetrofitUtil.setAppFlag(params));
        } else {//随诊
            call = HttpService.getAppConnent().postChatFollowList(HttpRetrofitUtil.setAppFlag(params));
        }
        HttpRetrofitUtil.httpResponse(mContext, false, call, ChatDetailList.class, new RetrofItResponse() {

            @Override
            public void fail(String tag, boolean flag) {
                // Any request failure falls back to the local table, which also ends the load-more
                // spinner.
                loadDbData();
            }

            @Override
            public void beforeConnect(Object object) {
            }

            @Override
            public void success(Object object) {
                // The spinner and loading view close before the success check, so they also close
                // for a refused answer.
                mListView.onLoadMoreComplete();
                hiddenLoadingView();
                ChatDetailList newData = (ChatDetailList) object;
                if (newData.isSuccess(mContext)) {
                    if (newData.getExtra() != null) {
                        QuestionExtra extra = newData.getExtra();

                        // A pool_take of "1" greys qiangda_btn to 0xffaaaaaa and disables it.
                        // Other values leave the button unchanged.
                        if (extra.getPool_take().equals("1")) {//0可领取， 1被领取
                            qiangda_btn.setBackgroundColor(0xffaaaaaa);
                            qiangda_btn.setText("此问题已被领取");
                            qiangda_btn.setEnabled(false);
                        }
                        // Shows the countdown banner only the first time a non-negative left_time
                        // arrives while leftTime is still -1. A missing extra hides the banner
                        // instead.
                        if (extra.getLeft_time() >= 0 && leftTime == -1) {
                            timeer_down.setVisibility(View.VISIBLE);
                            leftTime = extra.getLeft_time();
                            initCountDown(leftTime);

                        }
                    } else {
                        timeer_down.setVisibility(View.GONE);

                    }

                    // A null data list is replaced with an empty one. fillData then does nothing,
                    // so the current list stays.
                    if (newData.getData() == null) {
                        newData.setData(new ArrayList<>());
                    }
                    fillData(newData, pageIndex);
                    if (newData.getExtra() != null) {
                        // Type "6" in the extra overrides the countdown: the banner text says the
                        // chat ended and the timer is cancelled, even right after it was started
                        // above.
                        if ("6".equals(newData.getExtra().getType())) {
                            time_cutdown.setText("该会话已结束");
                            if (mCountDownTimerThirds != null) {
                                mCountDownTimerThirds.cancel();
                                mCountDownTimerThirds = null;
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * The offline path reads up to 20 stored rows for this chat, newest first, skipping as many as
     * are already shown. It does nothing when chat_id is empty.
     */
    private void loadDbData() {
        mListView.onLoadMoreComplete();
        if (!TextUtils.isEmpty(chat_id)) {
            Query<ChatDetail> query1 = getNoteDao()
                    .queryBuilder()
                    .where(ChatDetailDao.Properties.Chat_id.eq(chat_id))
                    .orderDesc(ChatDetailDao.Properties.Create_time).offset(mMessagesList.size())
                    .limit(20).build();
            if (query1 != null) {
                List<ChatDetail> noticeDaoList = query1.list();
                if (!BaseUtil.isEmpty(noticeDaoList)) {
                    // On the first page the rows are appended and the whole list reversed into
                    // oldest-first order. Later pages are reversed on their own and put in front
                    // of the shown rows.
                    if (mPageIndex == 1) {
                        mMessagesList.addAll(noticeDaoList);
                        Collections.reverse(mMessagesList);
                        mAdapter.notifyDataSetChanged();
                        mListView.setSelection(noticeDaoList.size());
                    } else {
                        Collections.reverse(noticeDaoList);
                        mMessagesList.addAll(0, noticeDaoList);
                        mAdapter.notifyDataSetChanged();
                        mListView.setSelection(noticeDaoList.size());
                    }
                    mPageIndex++;
                } else {
                    ToastUtil.toast(mContext, "没有更多了");
                }
                mPageIndex++;
            } else {
                ToastUtil.toast(mContext, "没有更多了");
            }
        }
    }

    private void fillData(ChatDetailList data, int page) {
        if (data != null && !BaseUtil.isEmpty(data.getData())) {
            List<ChatDetail> mNewNoteList = data.getData();
            // Exactly 20 rows, the request limit, means another page may exist, so load-more is
            // switched on. A shorter page leaves the setting unchanged.
            if (mNewNoteList.size() == 20) {
                mListView.setCanLoadMore(true);
            }
            // Each server row is stored only if no row with the same create_time and chat_id
            // exists. Two different messages with equal create_time therefore keep only the first.
            for (int i = 0; i < mNewNoteList.size(); i++) {
                String createTime = mNewNoteList.get(i).getCreate_time();
                Query<ChatDetail> query = getNoteDao()
                        .queryBuilder()
                        .where(ChatDetailDao.Properties.Create_time.eq(createTime), ChatDetailDao.Properties.Chat_id.eq(chat_id))
                        .build();
                if (query != null) {
                    List<ChatDetail> list = query.list();
                    if (BaseUtil.isEmpty(list)) {
                        getNoteDao().insert(mNewNoteList.get(i));
                    }

                }

            }
            Query<ChatDetail> query1 = null;
            // Page 1 clears the list first, so the offset in both queries below becomes 0 and the
            // newest 20 stored rows are read.
            if (page == 1) {
                mMessagesList.clear();
                query1 = getNoteDao()
                        .queryBuilder()
                        .where(ChatDetailDao.Properties.Chat_id.eq(chat_id))
                        .orderDesc(ChatDetailDao.Properties.Create_time).offset(mMessagesList.size())
                        .limit(20).build();
            } else {
                query1 = getNoteDao()
                        .queryBuilder()
                        .where(ChatDetailDao.Properties.Chat_id.eq(chat_id))
                        .orderDesc(ChatDetailDao.Properties.Create_time).offset(mMessagesList.size())
                        .limit(20).build();
            }

            if (!BaseUtil.isEmpty(query1.list())) {
                List<ChatDetail> noticeDaoList = query1.list();
                // Rows come newest first. Page 1 is reversed so the newest ends at the bottom and,
                // after 50 ms, selected. A later page, e.g. 20 older rows before 20 shown, is
                // reversed, put in front, and row 19 is selected to keep the view near where it
                // was.
                if (page == 1) {
                    mMessagesList.addAll(noticeDaoList);
                    Collections.reverse(mMessagesList);
                    mAdapter.notifyDataSetChanged();
                    new Handler().postDelayed(() -> mListView.setSelection(mMessagesList.size() - 1), 50);
                    mPageIndex++;
                } else {
                    Collections.reverse(noticeDaoList);
                    mListView.setSelection(mMessagesList.size() - 1);
                    mMessagesList.addAll(0, noticeDaoList);
                    mAdapter.notifyDataSetChanged();
                    mListView.setSelection(noticeDaoList.size() - 1);
                    mPageIndex++;
                }
            }
        }
    }


    @Override
    public void onLoadMore() {
        // Uses mPageIndex, which loadMessageList uses only for the "page" parameter. The real
        // offset is the current list size.
        loadMessageList(mPageIndex, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qiangda_btn:
                qiangDa();
                break;
            case R.id.btn_voice:
                setMessageMode(MessageMode.voice, false);
                KeyboardUtils.hideSoftInput(getActivity());// 隐藏软键盘
                break;
            case R.id.btn_message:
                setMessageMode(MessageMode.text, true);
                KeyboardUtils.showSoftInput(etInputMessage);// 显示软键盘
                break;
            case R.id.btn_send:// 发送消息
                // All ASCII spaces are removed, not just trimmed, so "take two tablets" is sent as
                // "taketwotablets". Empty text, or a send already in flight, shows the hint
                // instead.
                String content = etInputMessage.getText().toString().replaceAll(" ", "");
                if (!TextUtils.isEmpty(content) && !isSending) {
                    sendText(content, -1);
                } else {
                    showToast(R.string.please_input_content_to_send);
                }
                break;
            case R.id.add_show:
                KeyboardUtils.hideSoftInput(getActivity());// 隐藏软键盘
                // The flag is true while the panel is closed. It starts true, so the first tap
                // opens the panel and the next closes it.
                if (isopen_bottom_function) {
                    isopen_bottom_function = false;
                    controlCenter(BOTTOM_FUNCTION_OPNE);
                } else {
                    isopen_bottom_function = true;
                    controlCenter(BOTTOM_FUNCTION_CLOSE);
                }
                break;

            case R.id.btn_photo:
                KeyboardUtils.hideSoftInput(getActivity());// 隐藏软键盘
                break;
            case R.id.diaochabiao://调查表
                // Opened with DUIHUA_CODE as both COME_TYPE extra and request code;
                // onActivityResult does not look at the request code.
                Intent intent0 = new Intent(getActivity(), DiaoChaBiaoActivity.class);
                intent0.putExtra(DiaoChaBiaoActivity.COME_TYPE, DiaoChaBiaoActivity.DUIHUA_CODE);
                startActivityForResult(intent0, DiaoChaBiaoActivity.DUIHUA_CODE);
                break;
            case R.id.photograph://图片
                // The request codes 20 and 30 are not checked on return. imagePickerResult tells
                // album from camera by whether the result intent holds a data URI.
                ImagePicker.openPhotoAlbums(getActivity(), 20);
                break;
            case R.id.photoing:
                captureImageFile = ImagePicker.openCamera(getActivity(), 30);
                break;
            case R.id.useful_expressions://常用语
                Intent intent1 = new Intent(getActivity(), UsefulActivity.class);
                // The chosen phrase comes back in onActivityResult under resultCode 500 and is put
                // into the input box, not sent.
                startActivityForResult(intent1, 10);
                break;
            case R.id.ll_article://发送文章
                Intent intent2 = new Intent(getActivity(), SendArticleActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_medical_report://病历
                Intent intent3 = new Intent(getActivity(), MedicalReportActivity.class);
                intent3.putExtra(MedicalReportActivity.CHAT_ID, chat_id);
                intent3.putExtra(MedicalReportActivity.USER_ID, uid);
                startActivity(intent3);
                break;
            case R.id.nobind:
                ToastUtil.toast(getActivity(), "患者已与你解除绑定");
                break;
            case R.id.del_time://关闭倒计时


                timeer_down.setVisibility(View.GONE);
                break;

            case R.id.yaoqingsuizheng:
                // On confirm, msgType 1 is passed to sendText, which sends it as type 3 with this
                // text as content.
                new AlertDialog.Builder(mContext)
                        .setTitle("")
                        .setMessage("您确定邀请该患者随诊吗？")
                        .setPositiveButton("确定",
                                (dialog, which) -> sendText("您已发送随诊邀请给该患者", 1))
                        .setNegativeButton("取消",
                                (dialog, which) -> dialog.dismiss()).show();
                break;

            default:
                break;
        }
    }


    /**
     * 抢单
     */
    private void qiangDa() {
        // chat_id is built from qa_id, which only mSession provides. version_seq is added only
        // when the session has a non-empty one.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("chat_id", qa_id + "");
        params.put("doctor_id", PreferenceUtilsUserInfo.getString(mContext, "user_id", ""));
        if (mSession != null && !TextUtils.isEmpty(mSession.getVersion_seq())) {
            params.put("version_seq", mSession.getVersion_seq());
        }
        Call<BaseResponse> call = HttpService.getAppConnent().postQaTakint(HttpRetrofitUtil.setAppFlag(params));
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {


            // A refusal (status other than 1) arrives here, not in success.
            @Override
            public void fail(String tag, boolean flag) {
                if (!TextUtils.isEmpty(tag)) {
                    ToastUtil.toast(mContext, tag);
                }
            }

            @Override
            public void beforeConnect(Object object) {
            }

            @Override
            public void success(Object object) {
                BaseResponse respond = (BaseResponse) object;
                if (respond != null) {
                    // With status 1 the toast appears and qiangda_btn hides only when msg is
                    // non-empty. Any other status shows msg, if present, and leaves the button.
                    if (respond.getStatus() == 1) {
                        if (!TextUtils.isEmpty(respond.getMsg())) {
                            ToastUtil.toast(mContext, respond.getMsg());
                            qiangda_btn.setVisibility(View.GONE);
                        }
                    } else {
                        if (!TextUtils.isEmpty(respond.getMsg())) {
                            ToastUtil.toast(mContext, respond.getMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a two-item popup whose click listener does nothing. The popup is built here but never
     * shown in this class.
     */
    public void initMenu() {
        titlePopup = new TitlePopup(getActivity());
        titlePopup.setMenuItemOnClickListener(menuItemOnClickListener);
        ActionItem item1 = new ActionItem(getActivity(), "查看病历");
        titlePopup.addAction(item1);
        ActionItem item2 = new ActionItem(getActivity(), "忽略");
        titlePopup.addAction(item2);
    }

    /**
     * 控制界面状态 定义常量用于判断两个状态 底部功能列表的收起和打开 输入框信息的变化
     */
    private void controlCenter(int controlInstruct) {
        // The four instructions form two independent pairs: the panel's visibility, and the swap
        // between the add button and the send button.
        switch (controlInstruct) {
            case BOTTOM_FUNCTION_OPNE:
                bottom_function.setVisibility(View.VISIBLE);
                break;
            case BOTTOM_FUNCTION_CLOSE:
                bottom_function.setVisibility(View.GONE);
                break;
            case ADD_SHOW_OPEN:// 输入框＋号的打开
                btnSend.setVisibility(View.GONE);
                add_show.setVisibility(View.VISIBLE);
                break;
            case ADD_SHOW_CLOSE:// 输入框＋号的关闭
                btnSend.setVisibility(View.VISIBLE);
                add_show.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 发送文本消息
     *
     * @param content
     */
    public void sendText(String content, int msgType) {
        // Type mapping: -1 gives 0 (plain text); 4 gives 4 with content in url; 9 gives 9 built
        // from article_data; any other value gives 3 with content. Example: the invitation path
        // passes 1 and is sent as type 3.
        MessageToSend mMessageToSend = new MessageToSend();
        mMessageToSend.setUser_id(user_id);
        mMessageToSend.setMessage_id(message_id);
        mMessageToSend.setQa_author_id(patient_id);
        mMessageToSend.setFollow_id(chat_id);
        if (msgType == -1) {
            mMessageToSend.setType(0);
        } else {
            mMessageToSend.setType(3);
        }
        if (msgType == 4) {
            mMessageToSend.setUrl(content);
            mMessageToSend.setType(msgType);
        } else if (msgType == 9) {
            // With no article stored, type 9 returns before anything is sent or shown.
            if (BaseUtil.isEmpty(article_data)) return;
            mMessageToSend.setType(msgType);
            mMessageToSend.setArt_content(article_data.get(0).getArt_summary());
            mMessageToSend.setArt_img(article_data.get(0).getArt_img());
            mMessageToSend.setArt_title(article_data.get(0).getArt_title());
            mMessageToSend.setArt_url(article_data.get(0).getArt_refer());
            article_data.clear();
            article_data = null;
        } else {
            mMessageToSend.setContent(content);
        }
        // No local file is attached, so sendMessage skips its upload branch for every type built
        // here.
        mMessageToSend.setFile(null);
        mMessageToSend.setLocalFile(null);
        mMessageToSend.setVoice_length(0);
        sendMessage(mMessageToSend, true, false, 0);
    }


    /**
     * 发送信息
     *
     * @param msg
     * @param clearText 是否清空发送框
     * @param isAgain   是否重新发送
     */
    private void sendMessage(MessageToSend msg, boolean clearText, boolean isAgain,
                             int position) {
        // Called twice for pictures and voice: first to upload the local file, then again from
        // aliCallbackSuccess with the returned name. The second pass skips the upload because
        // getFile() is now set.
        showLoading(R.string.sending);
        // The suffix follows the type: 1 uploads as ".jpg" and 2 as ".amr".
        if (msg.getType() == 1 || msg.getType() == 2) {// 有语音和图片文件先上传到服务器
            if (msg.getFile() == null) {
                try {
                    String ext = "";
                    switch (msg.getType()) {
                        case 1:
                            ext = ".jpg";
                            break;
                        case 2:
                            ext = ".amr";
                            break;
                    }
                    HybSendUtil.getInstance(mContext).uploadFile(msg.getLocalFile(),
                            ext,
                            new HybSendUtil.SendPicCallBack() {

                                @Override
                                public void sendSuccess(String fileName) {
                                    aliCallbackSuccess(msg, fileName, clearText, isAgain, position);

                                }

                                @Override
                                public void onFail(String error) {
                                    hiddenLoadingView();
                                    // Only voice uploads have a failure path. A first attempt
                                    // keeps its placeholder as a failed row via sendVoiceFail, and
                                    // a retry only toasts. A failed picture upload just hides the
                                    // loading view.
                                    if (msg.getType() == 2) {//语音失败
                                        if (isAgain) {//重新发送
                                            handler.sendEmptyMessage(SEND_FAIL);
                                        } else {
                                            handler.post(() -> sendVoiceFail()); // the upload answers off the main thread
                                        }
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Always returns after starting the upload; the send continues in
                // aliCallbackSuccess.
                return;
            }
        }
        // The network check comes after any upload, so a media message only reaches this point
        // with its file already uploaded.
        if (!BaseUtil.isNetWorkConnected(mContext)) {
            hiddenLoadingView();
            isSending = false;
            handler.sendEmptyMessage(SEND_NET_ERROR);
            return;
        }
        // 更新我的患者列表
        insterMyPatientDb();
        // Set true here and cleared in both request callbacks; btn_send checks it.
        isSending = true;
        HashMap<String, String> params = new HashMap<String, String>();
        // Empty content goes out as "" so the server always receives the key.
        params.put("content", TextUtils.isEmpty(msg.getContent()) ? "" : msg.getContent());
        params.put("doctor_id", user_id);
        params.put("uid", uid);
        params.put("chat_id", chat_id);
        params.put("type", msg.getType() + "");
        String file = "";
        if (!TextUtils.isEmpty(msg.getFile())) {
            file = msg.getFile();
        }
        // Extra keys by type: 4 adds the questionnaire link, 9 adds the four art_ fields, 1 adds
        // img, and 2 adds voice and voice_length.
        if (msg.getType() == 4) {
            params.put("questionnaire", msg.getUrl());
        } else if (msg.getType() == 9) {
            params.put("art_img", msg.getArt_img());
            params.put("art_title", msg.getArt_title());
            params.put("art_content", msg.getArt_content());
            params.put("art_url", msg.getArt_url());

        }
        switch (msg.getType()) {
            case 1:
                params.put("img", file);
                break;
            case 2:
                params.put("voice", file);
                params.put("voice_length", "" + msg.getVoice_length());
                break;
        }
        // file and voice_length go out for every type. The second voice_length put overwrites type
        // 2's with the same value; other types send "0".
        params.put("file", file);
        params.put("voice_length", "" + msg.getVoice_length());

        Call<ChatDetailList> call = null;
        // Same flag split as loadMessageList: 2, 3 and 4 use the ZX send call, every other flag
        // the Sz call.
        if (chat_from_flag == 2 || chat_from_flag == 3 || chat_from_flag == 4) {//咨询
            call = HttpService.getAppConnent().postSendMessageZX(HttpRetrofitUtil.setAppFlag(params));
        } else {//随诊
            call = HttpService.getAppConnent().postSendMessageSz(HttpRetrofitUtil.setAppFlag(params));
        }
        HttpRetrofitUtil.httpResponse(mContext, false, call, ChatDetailList.class, new RetrofItResponse() {


            @Override
            public void fail(String tag, boolean flag) {
                hiddenLoadingView();
                isSending = false;
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
                }
                // Only a first voice attempt keeps its placeholder as a failed row. A retry leaves
                // the existing failed row where it is.
                if (!isAgain) {
                    if (msg.getType() == 2) {// 语音存到本地数据库
                        sendVoiceFail();
                    }
                }
            }

            @Override
            public void beforeConnect(Object object) {
            }

            @Override
            public void success(Object object) {
                isSending = false;
                try {
                    hiddenLoadingView();
                } catch (Exception e) {
                }
                ChatDetailList sendMessageRespond = (ChatDetailList) object;
                if (sendMessageRespond.isSuccess()) {// 发送成功
                    if (!BaseUtil.isEmpty(sendMessageRespond.getData())) {
                        // Only the first returned row is shown and stored. For a retry, position
                        // points at the failed row that addMessage removes first.
                        addMessage(sendMessageRespond.getData().get(0), isAgain, position);

                        // Runs once after the first successful send from an advise entry. With
                        // several type-1 rows for this chat all are deleted; with one, it is set
                        // to type 0 and is_advise_into is cleared.
                        if (is_advise_into) {
                            try {
                                Query<ChatAdviseList> query = App.getChatSession(mContext).getChatAdviseListDao().queryBuilder().where(
                                        ChatAdviseListDao.Properties.Type.eq(1),// 查询 type 为1 的聊天
                                        ChatAdviseListDao.Properties.Chat_id.eq(chat_id)
                                ).build();
                                if (query != null) {
                                    List<ChatAdviseList> listQua = query.list();
                                    if (!BaseUtil.isEmpty(listQua)) {
                                        if (listQua.size() > 1) {
                                            App.getChatSession(mContext)
                                                    .getChatAdviseListDao()
                                                    .deleteInTx(listQua);
                                        } else {
                                            ChatAdviseList quAvList = listQua.get(0);
                                            if (quAvList != null) {
                                                quAvList.setType(0);// 0 代表已经进入聊天
                                                App.getChatSession(mContext).insertOrReplace(quAvList);
                                                is_advise_into = false;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Only sendText passes true, so pictures and voice never clear what is typed.
                    if (clearText) {
                        etInputMessage.setText(null);
                    }

                } else if (!TextUtils.isEmpty(sendMessageRespond.getMsg())) {
                    showToast(sendMessageRespond.getMsg());
                }
            }
        });
    }

    private void insterMyPatientDb() {
        // Only follow chats (flag 1) with a follow record that has a chat_id take part.
        if (followup == null || chat_from_flag != 1) return;
        if (TextUtils.isEmpty(followup.getChat_id()))
            return;
        List<MyPatient> listMypatient = ChatUtil.searchMyPatientListByChatId(mContext, followup.getChat_id());
        if (!BaseUtil.isEmpty(listMypatient)) {
            // The "updata_mypatient" event is posted before the row is marked with type_list 1.
            HaoEvent event = new HaoEvent("updata_mypatient", null);
            EventBus.getDefault().post(event);
            MyPatient mypatient = listMypatient.get(0);
            mypatient.setType_list(1);
            ChatUtil.upDataMyPatientDB(mContext, mypatient);
        }
    }

    private void aliCallbackSuccess(MessageToSend msg, String filenamgStr, boolean clearText, boolean isAgain, int position) {
        // Posting to handler moves the UI work and the second sendMessage off the upload
        // callback's thread. An empty returned name counts as a failed upload.
        handler.post(() -> {
            if (TextUtils.isEmpty(filenamgStr)) {// 上传失败
                hiddenLoadingView();
                showToast(R.string.send_failed);
            } else {
                msg.setFile(filenamgStr);
                sendMessage(msg, clearText, isAgain, position);
            }
        });
    }

    /**
     * Polls the recorder every 50 ms, about 20 meter updates a second, until its cancel flag is
     * set. Each instance is started once and dropped after cancel.
     */
    private class MonitorRecordThread extends Thread {
        private boolean isCanceld = false;

        @Override
        public void run() {
            while (!isCanceld) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Errors from getMaxAmplitude are caught and printed, so one failed reading does
                // not end the polling loop.
                try {
                    Message msg = handler.obtainMessage(MSG_RECORD_STRENTH);
                    msg.arg1 = recordManager.getMaxAmplitude();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void setCanceld(boolean isCanceld) {
            this.isCanceld = isCanceld;
        }
    }

    /**
     * 开始录音
     */
    private void startRecord() {

        // Any previous polling thread is cancelled first, so at most one feeds the meter.
        if (threadMonitorRecord != null) {
            threadMonitorRecord.setCanceld(true);
            threadMonitorRecord = null;
        }
        // The meter runs from 0 to 32767, the largest value a signed 16-bit sample can take.
        flowVoice.setMaxValue(Short.MAX_VALUE);
        flowVoice.setCurrentValue(0);
        layoutVoiceInput.setVisibility(View.VISIBLE);
        // If RecordManager refuses to start, no polling thread is made and the overlay stays
        // visible until the gesture ends.
        try {
            recordManager.startRecord();
            threadMonitorRecord = new MonitorRecordThread();
            threadMonitorRecord.start();
        } catch (RecordManager.RecordException e) {
            e.printStackTrace();
            showToast(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.record_failed);
        }
    }

    private void stopRecord() {

        // Overlay and polling stop before recordManager.stopRecord, so the meter no longer reads
        // the stopped recorder.
        layoutVoiceInput.setVisibility(View.GONE);
        if (threadMonitorRecord != null) {
            threadMonitorRecord.setCanceld(true);
            threadMonitorRecord = null;
        }
        recordManager.stopRecord();
        ChatVoiceDialog dialog = new ChatVoiceDialog(getActivity());
        dialog.setVoiceFile(recordManager.getOutputFile(mContext));
        dialog.setListener(new ChatVoiceDialog.Listener() {

            @Override
            public void onSend() {// 点击发送按钮（文件已录制）
                // File and duration are read when Send is tapped. sendVoice rejects a duration of
                // 0 or less.
                sendVoice(recordManager.getOutputFile(mContext), recordManager.getDuration());
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // Clears INTO_CHAT_ID, removes the pending MSG_GET_LATEST_GUID, unregisters from EventBus
        // and cancels the countdown, so none of them run after destruction.
        mAdapter.onDestroy();
        GlobalConstant.INTO_CHAT_ID = "";
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        handler.removeMessages(MSG_GET_LATEST_GUID);
        MainActivity mainActivity = MainActivity.getMainActivity();
        if (mainActivity != null) {
            mainActivity.upDataRedDoit();
        }
        if (mCountDownTimerThirds != null) {
            mCountDownTimerThirds.cancel();
            mCountDownTimerThirds = null;
        }

        super.onDestroy();
    }


    /**
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // resultCode 500 with non-empty "useful_content" fills the input. Such a result is not
        // RESULT_OK, so the method then returns.
        if (data != null && resultCode == 500) {
            if (data.getStringExtra("useful_content") != null && !data.getStringExtra("useful_content").equals("")) {
                etInputMessage.setText(data.getStringExtra("useful_content"));
            }
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 1024 is the size limit passed to ImageUtils.resizeWithRotate for both album and camera
        // images.
        Bitmap bitmap = imagePickerResult(requestCode, resultCode, data, 1024);
        if (bitmap != null) {
            // Names the copy IMG_ plus a yyyyMMdd_HHmmss timestamp in Locale.US. The File passed
            // on is built from getFilesDir() and the same name given to saveBitmap.
            String filename = "IMG_"
                    + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
                    .format(new Date()) + ".jpg";
            ImageUtils.saveBitmap(mContext, bitmap, filename);
            File imageFile = new File(getActivity().getFilesDir(), filename);
            sendPicture(imageFile);
        }

    }

    /**
     * requestCode is not used. A data URI means an album pick, and no URI means the camera file.
     */
    private Bitmap imagePickerResult(int requestCode, int resultCode, Intent data,
                                     int max) {
        Bitmap bitmap = null;
        if (resultCode != Activity.RESULT_OK) {// cancle
            captureImageFile = null;
            return null;
        }
        if (data != null && data.getData() != null) {// 从相册选择
            if (data.getData() != null) {
                bitmap = ImageUtils.resizeWithRotate(getActivity(),
                        data.getData(), max);
            }
        } else {
            if (captureImageFile != null) {// 用摄像机拍摄
                bitmap = ImageUtils.resizeWithRotate(captureImageFile
                        .getAbsolutePath(), max);
            }
        }
        return bitmap;
    }


    /**
     * 发送图片
     *
     * @param imageFile
     */
    public void sendPicture(File imageFile) {

        // Type 1 with only a local file, so sendMessage uploads it as ".jpg" before the send
        // request.
        MessageToSend mMessageToSend = new MessageToSend();
        mMessageToSend.setUser_id(user_id);
        mMessageToSend.setMessage_id(message_id);
        mMessageToSend.setQa_author_id(patient_id);
        mMessageToSend.setFollow_id(chat_id);
        mMessageToSend.setType(1);
        mMessageToSend.setContent(null);
        mMessageToSend.setFile(null);
        mMessageToSend.setLocalFile(imageFile);
        mMessageToSend.setVoice_length(0);
        sendMessage(mMessageToSend, false, false, 0);
    }

    /**
     * 发送语音
     *
     * @param file
     */
    private void sendVoice(File file, int voice_length) {
        // A duration of 0 or less only shows a toast. Otherwise the placeholder row appears before
        // the upload starts.
        if (voice_length <= 0) {
            showToast("录音时间过短");
        } else {// 录音成功
            MessageToSend mMessageToSend = new MessageToSend();
            mMessageToSend.setUser_id(user_id);
            mMessageToSend.setMessage_id(message_id);
            mMessageToSend.setQa_author_id(patient_id);
            mMessageToSend.setFollow_id(chat_id);
            mMessageToSend.setType(2);
            mMessageToSend.setContent(null);
            mMessageToSend.setFile(null);
            mMessageToSend.setLocalFile(file);
            mMessageToSend.setVoice_length(voice_length);
            preInsterVoice(mMessageToSend);
            sendMessage(mMessageToSend, false, false, 0);
        }
    }

    /**
     * Copies the clip to the path RecordManager.getVoiceFile derives from the local file's name.
     * It then appends a placeholder row, kept in cacheChatDetail until addMessage replaces it or
     * sendVoiceFail stores it as failed.
     */
    private void preInsterVoice(MessageToSend mMessageToSend) {
        File localFile = mMessageToSend.getLocalFile();
        File voiceFile = RecordManager.getVoiceFile(mMessageToSend.getLocalFile() + "", mContext);
        FileUtils.copy(localFile.getAbsolutePath(), voiceFile.getAbsolutePath());
        cacheChatDetail = new ChatDetail();
        cacheChatDetail.setChat_id(mMessageToSend.getFollow_id());
        cacheChatDetail.setVoice_length(mMessageToSend.getVoice_length());
        cacheChatDetail.setVoice(localFile.getAbsolutePath());
        cacheChatDetail.setContent(mMessageToSend.getContent());
        cacheChatDetail.setType(mMessageToSend.getType());
        cacheChatDetail.setSender_id(user_id);
        cacheChatDetail.setSender_name(patient_name);
        cacheChatDetail.setSender_img(patient_avatar);
        cacheChatDetail.setCreate_time(System.currentTimeMillis() + "");
        // "1" marks the row as sent or pending; sendVoiceFail changes it to "0".
        cacheChatDetail.setOther("1");

        mMessagesList.add(cacheChatDetail);
        mAdapter.notifyDataSetChanged();
        new Handler().postDelayed(() -> mListView.setSelection(mMessagesList.size() - 1), 50);
    }

    /*重新发送语音*/
    public void againSendVoice(ChatDetail mAgainSendDetail, int position) {
        // Network is checked before anything else, so an offline retry keeps the failed row
        // untouched.
        if (!BaseUtil.isNetWorkConnected(mContext)) {
            handler.sendEmptyMessage(SEND_NET_ERROR);
            return;
        }
        // A null length passes this check. Only a known length of 0 or less is refused.
        if (mAgainSendDetail.getVoice_length() != null && mAgainSendDetail.getVoice_length() <= 0) {
            showToast("文件录制时间过短，请重新录音");
        } else {// 录音成功
            if (TextUtils.isEmpty(mAgainSendDetail.getVoice())) {
                showToast("文件丢失，请重新录音");
                return;
            }
            MessageToSend mMessageToSend = new MessageToSend();
            mMessageToSend.setUser_id(user_id);
            mMessageToSend.setMessage_id(message_id);
            mMessageToSend.setQa_author_id(patient_id);
            mMessageToSend.setFollow_id(chat_id);
            mMessageToSend.setType(2);
            mMessageToSend.setContent(null);
            mMessageToSend.setFile(null);
            mMessageToSend.setLocalFile(new File(mAgainSendDetail.getVoice()));
            mMessageToSend.setVoice_length(mAgainSendDetail.getVoice_length());
            // isAgain is true, so on success addMessage first removes the row at position and its
            // stored copy.
            sendMessage(mMessageToSend, false, true, position);
        }
    }

    /**
     * 语音发送失败加入数据库
     */
    private void sendVoiceFail() {
        // Replaces the last list entry with the placeholder now marked "0", so the placeholder
        // must still be last. It also stores the row so a retry can find it.
        if (cacheChatDetail == null)
            return;
        cacheChatDetail.setOther("0");
        getNoteDao().insert(cacheChatDetail);
        mMessagesList.remove(mMessagesList.size() - 1);
        mMessagesList.add(cacheChatDetail);
        mAdapter.notifyDataSetChanged();
        mListView.smoothScrollToPosition(mMessagesList.size() - 1);
        cacheChatDetail = null;
    }

    /**
     * Pending voice placeholder: set by preInsterVoice and cleared by addMessage or sendVoiceFail.
     * While it is set, the next addMessage takes the voice path even for a different message.
     */
    private ChatDetail cacheChatDetail;

    /**
     * When a voice placeholder is pending, the server copy replaces it and is stored without a
     * create_time check. Other messages are stored only if no row of this chat with the same
     * create_time exists. For follow-up chats (flag 1) the patient row's last-reply fields are updated.
     */
    private void addMessage(ChatDetail created, boolean isReAgain, int position) {
        //是重新发送 先移除
        if (isReAgain) {
            // On a retry the old failed row goes first, so the list does not show both it and the
            // new copy.
            removeData(created, position);
        }
        if (cacheChatDetail != null) {// 语音
            created.setOther("1");
            getNoteDao().insert(created);
            mMessagesList.remove(cacheChatDetail);
            cacheChatDetail = null;
        } else {
            // 按创建时间去重后写入数据库
            Query<ChatDetail> query = getNoteDao()
                    .queryBuilder()
                    .where(ChatDetailDao.Properties.Create_time.eq(created.getCreate_time()), ChatDetailDao.Properties.Chat_id.eq(chat_id))
                    .build();
            if (query != null) {
                List<ChatDetail> chatDetailqary = query.list();
                if (BaseUtil.isEmpty(chatDetailqary)) {
                    getNoteDao().insert(created);
                }
            } else {
                getNoteDao().insert(created);
            }
        }
        mMessagesList.add(created);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mAdapter.getCount());
        // Only follow chats (flag 1) update the patient row's last reply type, content and time
        // from the new message.
        if (chat_from_flag == 1) {
            List<MyPatient> list = ChatUtil.searchMyPatientList(mContext, created.getChat_id());
            if (!BaseUtil.isEmpty(list)) {
                MyPatient mypatient = list.get(0);
                String lastDataDu = created.getContent();
                mypatient.setLast_reply_type(created.getType() + "");
                mypatient.setLast_reply_content(lastDataDu);
                mypatient.setLast_reply_time(created.getCreate_time());
                ChatUtil.upDataMyPatientDB(mContext, mypatient);
            }
        }
    }

    /**
     * 移除语音
     *
     * @param translated
     * @param position
     */
    private void removeData(ChatDetail translated, int position) {
        // -1 means nothing to remove. Only voice retries (type 2) remove the row at position, the
        // stored rows with its create_time in this chat, and its audio file.
        if (position == -1)
            return;
        if (translated.getType() == 2) {
            ChatDetail chatDetail = mMessagesList.get(position);
            if (mMessagesList.get(position) != null)
                mMessagesList.remove(position);
            if (chatDetail != null) {
                try {
                    Query<ChatDetail> query = getNoteDao()
                            .queryBuilder()
                            .where(ChatDetailDao.Properties.Create_time.eq(chatDetail.getCreate_time()), ChatDetailDao.Properties.Chat_id.eq(chat_id))
                            .build();
                    if (query != null) {
                        List<ChatDetail> chatDetailqary = query.list();
                        if (!BaseUtil.isEmpty(chatDetailqary))
                            getNoteDao().deleteInTx(chatDetailqary);
                    }
                    if (!TextUtils.isEmpty(chatDetail.getVoice())) {
                        // The file to delete is named by the last "/" segment of the stored voice
                        // path.
                        String[] array = chatDetail.getVoice().split("/");
                        if (array != null && array.length > 0) {
                            FileUtils.deleteFile(mContext, array[array.length - 1]);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The work is pushed onto the UI thread, and it is skipped when the fragment has no activity.
     */
    @Subscribe
    public void onEventMainThread(final HaoEvent mainEvent) {
        try {
            if (getActivity() == null)
                return;
            getActivity().runOnUiThread(() -> {
                switch (mainEvent.getEventType()) {
                    case "chat_detail"://新消息
                        try {
                            ChatDetail newchatDetail = (ChatDetail) mainEvent.getData();
                            if (newchatDetail != null) {
                                // Messages for other chats are ignored. Only a new message whose
                                // create_time differs from the last shown row is added.
                                if (!newchatDetail.getChat_id().equals(chat_id)) {
                                    return;
                                }
                                if (!BaseUtil.isEmpty(mMessagesList) && mMessagesList.get(mMessagesList.size() - 1).getCreate_time().equals(newchatDetail.getCreate_time())) {
                                } else {
                                    addMessage(newchatDetail, false, 0);
                                }
                            }
                            break;
                        } catch (Exception ignored) {

                        }
                        break;
                    case "chart_refresh":
                        // The reload is only flagged here; onResume runs it with page 1.
                        chart_refresh = true;
                        break;
                    case "send_article":
                        FoundArticleResponse articleResponse = (FoundArticleResponse) mainEvent.getData();
                        article_data = articleResponse.data;
                        // article_data is filled from the event just before sendText reads it, so
                        // the card is built from this event's first article.
                        sendText("", 9);
                        break;
                    case "send_medicalreport":
                        chart_refresh = true;
                        // For follow chats (flag 1) the patient row gets the current time, reply
                        // type "8" and type_list 1; the chat reloads on the next onResume.
                        if (chat_from_flag == 1) {
                            List<MyPatient> list = ChatUtil.searchMyPatientList(mContext, chat_id);
                            if (!BaseUtil.isEmpty(list)) {
                                MyPatient mypatient = list.get(0);
                                mypatient.setLast_reply_time(System.currentTimeMillis() + "");
                                mypatient.setLast_reply_type("8");
                                mypatient.setType_list(1);
                                ChatUtil.upDataMyPatientDB(mContext, mypatient);
                            }
                        }
                        break;
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public void copy(String copyString) {
        showCopyPopWindow(copyString);
    }

    private CopyDialog copyDialog = null;
    private boolean chart_refresh = false;

    private void showCopyPopWindow(final String copyString) {
        copyDialog = new CopyDialog(mContext) {
            @Override
            public void okClickCallBack() {
                // Uses the static copy with the dialog's context, then closes the dialog.
                ChartFragment.copy(context, copyString);
                copyDialog.dismiss();
            }

            @Override
            public void cancleClickCallBack() {
                copyDialog.dismiss();
            }
        };
        copyDialog.show();
    }

    /**
     * Puts the text on the system clipboard as a plain-text clip labelled "simple text" and
     * confirms with a toast.
     */
    public static void copy(Context context, String copyString) {
        // 得到剪贴板管理器
        ClipboardManager clipBoard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("simple text", copyString);
        clipBoard.setPrimaryClip(clip);
        ToastUtil.toast(context, "复制成功");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());   //统计时长

        // The flag is cleared before reloading, so each refresh event causes one reload of page 1.
        if (chart_refresh) {
            chart_refresh = false;
            loadMessageList(1, true);
        }
    }

    // 调用移动统计
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Uses getActivity(), so this must only run while the fragment is attached.
     */
    private ChatDetailDao getNoteDao() {
        return App.getChatSession(getActivity()).getChatDetailDao();
    }
}
