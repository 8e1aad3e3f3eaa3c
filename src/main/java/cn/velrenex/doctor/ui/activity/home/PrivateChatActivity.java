/*
 * Runs a one-to-one chat screen for the signed-in user. It pages message history from the server,
 * stores rows it has not seen into the local chat table, and then shows rows read back from that
 * table, oldest first, in a pull-to-load list. Text, picture and voice messages all go through
 * sendMessage; pictures and voice are uploaded first, and sendMessage runs again with the returned
 * file reference. Holding the talk bar starts RecordManager and a monitor thread that posts
 * amplitudes to the shared handler. A pending voice row lives in cacheChatDetail until its echo or
 * its failure arrives, and live messages from the event bus are merged through addMessage.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.MessageToSend;
import cn.velrenex.doctor.model.chat.ChatDetailList;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.adapter.NewChatAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ImageUtil;
import cn.velrenex.doctor.util.RecordManager;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.aliyun.HybSendUtil;
import cn.velrenex.doctor.util.chat.LetterChatUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.ChatVoiceDialog;
import cn.velrenex.doctor.widget.FlowVoice;
import cn.velrenex.doctor.widget.PullLoadMoreListView;
import cn.velrenex.doctor.widget.dialog.CopyDialog;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.dao.query.Query;

import renmetia.ChatDetail;
import renmetia.ChatDetailDao;
import renmetia.ChatLetterList;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

import totem.util.FileUtils;
import totem.util.ImagePicker;
import totem.util.ImageUtils;
import totem.util.KeyboardUtils;
import totem.util.LogUtils;
import totem.widget.InputSensitiveLinearLayout;

/**
 * 私信任务页面
 */
public class PrivateChatActivity extends BaseTSwipActivity implements PullLoadMoreListView.PullLoadMoreListener, View.OnClickListener, NewChatAdapter.CopyCallBack, RecordManager.RecordStatusInterface {

    /**
     * Sent as the limit of each history request; a returned page of exactly 20 rows is what turns
     * load-more on in fillData.
     */
    private final int PAGE_SIZE = 20;
    private long updateInterval = 30 * 1000;

    /**
     * Commands understood by controlCenter: the first two show or hide the bottom function panel,
     * and the last two swap the send button against the add button.
     */
    private final int BOTTOM_FUNCTION_OPNE = 1;
    private final int BOTTOM_FUNCTION_CLOSE = 2;
    private final int ADD_SHOW_OPEN = 3;
    private final int ADD_SHOW_CLOSE = 4;

    private PullLoadMoreListView mListView;
    private NewChatAdapter mAdapter;
    /**
     * Last page that has been consumed. It starts at 0, onLoadMore asks for mPageIndex + 1, and it
     * is raised whenever rows from the server or the local table are added to the list.
     */
    private int mPageIndex;
    /**
     * Rows backing the adapter in display order, oldest first. New messages are appended at the
     * end, and older pages are inserted at index 0.
     */
    private List<ChatDetail> chatDetails = new ArrayList<>();
    private String user_name = "";

    private String chat_id;//聊天室ID
    private String user_id;//用户id
    private String patient_id;//入口提问人id
    private String sender_id;//发信人id
    private String receiver_id;//收信人id
    private String to_user_id;//其实就是 发信人id或者收信人id（非user_id）
    /**
     * Page size for queries on the local table, which page by an offset equal to the number of
     * rows already shown.
     */
    private int limitSize = 20;
    private ImageView add_show;//点击bottom_function弹出和关闭
    private LinearLayout bottom_function;//添加图片等
    private LinearLayout photograph;//图库按钮
    private LinearLayout photoing;//拍照按钮

    /**
     * True while a post to the server is in flight, so a second tap on send is refused. It is
     * cleared on success, on failure and when there is no network.
     */
    private boolean isSending = false;
    /**
     * Kept in a field so the dialog's own button callbacks can dismiss it.
     */
    CopyDialog copyDialog = null;
    private boolean isopen_bottom_function = false;//检查底部功能是否打开
    private Button btnMesage;
    private Button btnVoice;
    private Button btnPhoto;
    private TextView btnTalkBar;
    private TextView btnSend;
    private EditText etInputMessage;
    /**
     * Null until the keyboard or voice button is first tapped, because only setMessageMode assigns
     * it.
     */
    private MessageMode messageMode;

    /**
     * 聊天音频Layout及控件
     */
    private View layoutVoiceInput;
    /**
     * Waveform view inside layoutVoiceInput. Its scale is set in startRecord, and its current
     * value is fed from MSG_RECORD_STRENTH messages.
     */
    private FlowVoice flowVoice;
    /**
     * 是否有效按下音频按钮(滑动手指至按钮之外视为无效)
     */
    private boolean isTouchOnVoiceBarValid;
    /**
     * 录音管理器
     */
    private RecordManager recordManager;

    /**
     * 音频波形监视线程
     */
    private MonitorRecordThread threadMonitorRecord;
    //handler消息类型
    private static final int MSG_RECORD_STRENTH = 0;
    /**
     * Codes handled by the handler at the end of the class; each one only shows a toast on the
     * main thread.
     */
    private static final int SEND_FAIL = 3;
    private static final int SEND_NET_ERROR = 4;
    /**
     * 时间缓存
     */
    private long lastTouchUpTime;

    //保存缓存详情实体
    private ChatDetail cacheChatDetail;

    //输入模式
    private enum MessageMode {
        voice, text
    }

    /**
     * Intent extra keys written by startLetterChatPage and read in initData. PRIVATE_CHAT_UID
     * carries the sender id of the conversation entry, not necessarily the other party's id.
     */
    public static final String PRIVATE_CHAT_NAME = "private_chat_name";
    public static final String PRIVATE_CHAT_UID = "private_chat_uid";
    public static final String PRIVATE_RECEIVER_ID = "receiver_id";
    public static final String PRIVATE_CHAT_ID = "chat_id";


    /**
     * RecordManager status callback. It tears down the waveform and the monitor thread, but it
     * does not stop the recorder and does not offer the send dialog.
     */
    @Override
    public void discontinue() {
        stop();
    }

    /**
     * Shared teardown for the discontinue callback and for a release when getCheck() is true. It
     * is null-safe because it can run before any recording has started.
     */
    private void stop() {
        // 通知停止录音波形
        if (layoutVoiceInput != null)
            layoutVoiceInput.setVisibility(View.GONE);
        // 尝试停止线程
        if (threadMonitorRecord != null) {
            // Setting the flag lets the loop exit after its current 50 ms sleep; the thread is not
            // interrupted. Dropping the reference lets startRecord create a fresh thread next
            // time.
            threadMonitorRecord.setCanceld(true);
            threadMonitorRecord = null;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_privite_chat;
    }

    @Override
    protected void initViewsAndEvents() {
        // Without a stored user id, none of the ids used for loading or sending can be built, so
        // the page finishes at once.
        user_id = PreferenceUtilsUserInfo.getString(PrivateChatActivity.this, "user_id", "");
        if (user_id != null && !user_id.equals("")) {
            // The order matters. Views must exist before initData sets the title, and initData
            // must fill chat_id and to_user_id before loadMessageList puts them into the first
            // request.
            recordManager = new RecordManager(mContext, this);
            showDialog();
            initView();
            initData();
            loadMessageList(1);
        } else {
            LogUtils.e("user is null, cannot use chat page");
            finish();
        }
    }

    /**
     * Builds the launch intent from a conversation list entry. The title is the other party's
     * name, chosen by comparing the entry's sender with the signed-in user. For example, with
     * sender "7" and signed-in user "7", the receiver's name is shown. A null entry starts the
     * page with no extras.
     */
    public static void startLetterChatPage(Context context, ChatLetterList chatLetterList) {
        Intent intent = new Intent(context, PrivateChatActivity.class);
        if (chatLetterList != null) {
            intent.putExtra(PRIVATE_CHAT_UID, chatLetterList.getSender_id());
            String user_id = PreferenceUtilsUserInfo.getString(context, "user_id", "");
            if (chatLetterList.getSender_id().equals(user_id)) {
                intent.putExtra(PRIVATE_CHAT_NAME, chatLetterList.getReceiver_name());
            } else {
                intent.putExtra(PRIVATE_CHAT_NAME, chatLetterList.getSender_name());
            }
            intent.putExtra(PRIVATE_CHAT_ID, chatLetterList.getChat_id());
            intent.putExtra(PRIVATE_RECEIVER_ID, chatLetterList.getReceiver_id());
        }
        context.startActivity(intent);
    }

    /**
     * Reads the launch extras and derives to_user_id as whichever of sender and receiver is not
     * the signed-in user. For example, with user "7" and sender "9", to_user_id is "9"; with user
     * "7", sender "7" and receiver "9", to_user_id is also "9".
     */
    private void initData() {
        Intent intent = getIntent();
        patient_id = intent.getStringExtra("patient_id");
        if (!TextUtils.isEmpty(user_id)) {
            user_name = intent.getStringExtra(PRIVATE_CHAT_NAME);
            chat_id = intent.getStringExtra(PRIVATE_CHAT_ID);
            if (!TextUtils.isEmpty(chat_id)) {
                // Records which chat is open on screen; onDestroy resets it to an empty string.
                GlobalConstant.INTO_CHAT_ID = chat_id;
            }
            sender_id = intent.getStringExtra(PRIVATE_CHAT_UID);
            receiver_id = intent.getStringExtra(PRIVATE_RECEIVER_ID);
            if (!TextUtils.isEmpty(sender_id)) {
                if (!user_id.equals(sender_id)) {
                    to_user_id = sender_id;
                } else {
                    if (!TextUtils.isEmpty(receiver_id) && !receiver_id.equals(user_id)) {
                        to_user_id = receiver_id;
                    }
                }
            }
            setTitleVal(user_name);
        }
        // Opening a known chat sets the unread count of its first matching local conversation
        // entry to 0 and blanks the zx_home_red preference.
        if (!TextUtils.isEmpty(chat_id)) {
            List<ChatLetterList> letterLists = LetterChatUtil.searchLetterByChatIdDB(mContext, chat_id);
            if (!BaseUtil.isEmpty(letterLists)) {
                ChatLetterList chatLetterList = letterLists.get(0);
                chatLetterList.setUnread_num(0);
                LetterChatUtil.updateLetterDB(mContext, chatLetterList);
            }
            PreferenceUtilsUserInfo.putString(mContext, "zx_home_red", "");
        }
    }

    private void initView() {
        mListView = (PullLoadMoreListView) findViewById(R.id.lv);
        // The adapter gets the activity as its copy callback and holds chatDetails itself, so
        // every change to that list here is followed by notifyDataSetChanged. Load-more stays off
        // until fillData sees a full page.
        mAdapter = new NewChatAdapter(this, chatDetails, this, mListView);
        mListView.setAdapter(mAdapter);
        mListView.setCanLoadMore(false);
        mListView.setScrollAutoLoadMore(true);

        btnMesage = (Button) findViewById(R.id.btn_message);
        btnVoice = (Button) findViewById(R.id.btn_voice);
        btnPhoto = (Button) findViewById(R.id.btn_photo);
        btnTalkBar = (TextView) findViewById(R.id.btn_talk_bar);
        btnSend = (TextView) findViewById(R.id.btn_send);
        etInputMessage = (EditText) findViewById(R.id.et_input_message);

        add_show = (ImageView) findViewById(R.id.add_show);
        bottom_function = (LinearLayout) findViewById(R.id.bottom_function);
        photograph = (LinearLayout) findViewById(R.id.photograph);
        photoing = (LinearLayout) findViewById(R.id.photoing);
        // These three entries of the shared layout have no handler on this screen and are hidden.
        findViewById(R.id.diaochabiao).setVisibility(View.GONE);
        findViewById(R.id.useful_expressions).setVisibility(View.GONE);
        findViewById(R.id.ll_article).setVisibility(View.GONE);
        /**
         * 录音波形
         */
        layoutVoiceInput = findViewById(R.id.layout_voice_input);
        layoutVoiceInput.setVisibility(View.GONE);
        flowVoice = (FlowVoice) layoutVoiceInput.findViewById(R.id.flow_voice);
        initListeners();
    }

    /**
     * Text mode shows the editor and send button and hides the talk bar; voice mode does the
     * reverse. msgEdit also moves focus to the editor.
     */
    private void setMessageMode(MessageMode messageMode1, boolean msgEdit) {
        messageMode = messageMode1;
        switch (messageMode) {
            case text:
                btnMesage.setVisibility(View.GONE);
                btnVoice.setVisibility(View.VISIBLE);
                btnTalkBar.setVisibility(View.GONE);
                etInputMessage.setVisibility(View.VISIBLE);
                btnSend.setVisibility(View.VISIBLE);
                if (msgEdit) {
                    etInputMessage.requestFocus();
                }
                if (etInputMessage != null) {
                    if (etInputMessage.getText().toString().length() == 0)
                        btnSend.setVisibility(View.VISIBLE);
                }
                break;
            case voice:
                btnMesage.setVisibility(View.VISIBLE);
                btnVoice.setVisibility(View.GONE);
                btnTalkBar.setVisibility(View.VISIBLE);
                etInputMessage.setVisibility(View.GONE);
                btnSend.setVisibility(View.GONE);
                break;

        }

    }


    private void initListeners() {
        mListView.setPullLoadMoreListener(this);
        btnMesage.setOnClickListener(this);
        btnVoice.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        add_show.setOnClickListener(this);
        photograph.setOnClickListener(this);
        photoing.setOnClickListener(this);
        // The talk bar is driven by touch, not by click, so that press, release, cancel and
        // movement can each start or end a recording.
        btnTalkBar.setOnTouchListener(onTouchBtnTalk);

        ((InputSensitiveLinearLayout) findViewById(R.id.layout_parent)).setOnInputViewListener(
                new InputSensitiveLinearLayout.OnInputViewListener() {
                    @Override
                    public void onShowInputView() {
                        // When the soft keyboard appears, the list scrolls to the newest row after
                        // a delay and the bottom panel closes, so the two are never open together.
                        scrollToBottom(true);
                        controlCenter(BOTTOM_FUNCTION_CLOSE);
                    }

                    @Override
                    public void onHideInputView() {

                    }
                });
        btnSend.setOnClickListener(this);
        // Scrolling the list hides both the keyboard and the bottom panel.
        mListView.setCustomScrollListener(() -> {
            KeyboardUtils.hideSoftInput(PrivateChatActivity.this);
            controlCenter(BOTTOM_FUNCTION_CLOSE);
        });
        // Any text swaps the add button for the send button; clearing the editor, including
        // setText(null) after a send, swaps them back.
        etInputMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 录音触摸事件
     */
    private final View.OnTouchListener onTouchBtnTalk = new View.OnTouchListener() {

        // A gesture counts only if it began with ACTION_DOWN on the bar. Once it is marked
        // invalid, the remaining events of that gesture return false and are ignored.
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 重置有效按下标志
                isTouchOnVoiceBarValid = true;
            } else if (!isTouchOnVoiceBarValid) {
                // 当不是按下时,如果没有在按钮上按下(是无效的),则不予处理
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 标志为 是否点击录音
                    if (recordManager != null) {
                        recordManager.isClick = true;
                    }
                    // This debounce ignores a press that comes within 1000 ms of the last handled
                    // release. For example, a release at 5000 ms and a press at 5600 ms gives 600,
                    // which is below 1000, so no recording starts.
                    if ((System.currentTimeMillis() - lastTouchUpTime) < 1000L) {
                        isTouchOnVoiceBarValid = false;
                        return false;
                    }
                    startRecord();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // When getCheck() is false, the recording is stopped and offered in the send
                    // dialog, and the release time is kept for the debounce. Otherwise only the
                    // waveform and the monitor thread are torn down.
                    if (!recordManager.getCheck()) {
                        lastTouchUpTime = System.currentTimeMillis();
                        isTouchOnVoiceBarValid = false;
                        btnTalkBar.setBackgroundResource(R.drawable.btn_voice_bar_normal);
                        stopRecord();
                    } else {
                        stop();
                    }
                    // 标志为 是否点击录音
                    if (recordManager != null) {
                        recordManager.isClick = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x = event.getX();
                    float y = event.getY();
                    // Coordinates are local to the bar. For example, on a bar 300 wide, x = -5 or
                    // x = 310 counts as leaving it. Leaving ends the gesture and stops the
                    // recording, and stopRecord still opens the send dialog.
                    if (x < 0 || x > v.getWidth() || y < 0 || y > v.getHeight()) {
                        isTouchOnVoiceBarValid = false;
                        stopRecord();
                        return false;
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Selecting index getCount() brings the last row into view. With onnext, the selection waits
     * 100 ms on the handler instead of running at once.
     */
    private void scrollToBottom(boolean onnext) {
        if (onnext) {
            handler.postDelayed(() -> mListView.setSelection(mAdapter.getCount()), 100);
        } else {
            mListView.setSelection(mAdapter.getCount());
        }
    }

    /**
     * 获取聊天室聊天记录
     *
     * @param pageIndex
     */
    private void loadMessageList(final int pageIndex) {
        // Missing ids are sent as empty strings, so the first request can go out before the chat
        // id is known; fillData then adopts the chat id from the returned rows.
        HashMap<String, String> param = new HashMap<>();
        param.put("limit", PAGE_SIZE + "");
        param.put("page", pageIndex + "");
        param.put("chat_id", TextUtils.isEmpty(chat_id) ? "" : chat_id);
        param.put("todoctor_id", TextUtils.isEmpty(to_user_id) ? "" : to_user_id);
        param.put("doctor_id", TextUtils.isEmpty(user_id) ? "" : user_id);
        Call<ChatDetailList> call = HttpService.getAppConnent().postLetterChats(HttpRetrofitUtil.setAppFlag(param));
        // On success, null data is replaced with an empty list before fillData. On failure,
        // loading falls back to rows already stored on the device.
        HttpRetrofitUtil.httpResponse(mContext, false, call, ChatDetailList.class, new RetrofItResponse() {
            @Override
            public void success(Object obj) {
                dismissDialog();
                mListView.onLoadMoreComplete();
                ChatDetailList response = (ChatDetailList) obj;
                if (response.getData() == null) {
                    response.setData(new ArrayList<>());
                }
                fillData(response, pageIndex);
            }

            @Override
            public void beforeConnect(Object obj) {

            }

            @Override
            public void fail(String errMsg, boolean isServer) {
                dismissDialog();
                loadDbData();
            }
        });
    }

    /**
     * Reads the next page from the local table, newest first, with an offset equal to the rows
     * already shown, and reverses it to oldest first. For example, with 25 stored rows and 20
     * shown, offset 20 returns the 5 oldest, which go to the top of the list. Nothing is read when
     * chat_id is empty.
     */
    private void loadDbData() {
        mListView.onLoadMoreComplete();
        if (!TextUtils.isEmpty(chat_id)) {
            Query<ChatDetail> query = getNoteDao().queryBuilder()
                    .where(ChatDetailDao.Properties.Chat_id.eq(chat_id))
                    .orderDesc(ChatDetailDao.Properties.Create_time)
                    .offset(chatDetails.size())
                    .limit(limitSize)
                    .build();
            if (query != null) {
                List<ChatDetail> list = query.list();
                if (!BaseUtil.isEmpty(list)) {
                    // In this branch the new rows are appended and then the whole list is
                    // reversed. In the other branch only the new page is reversed and placed in
                    // front of the existing rows.
                    if (mPageIndex == 1) {
                        chatDetails.addAll(list);
                        Collections.reverse(chatDetails);
                        mAdapter.notifyDataSetChanged();
                        // Selecting index list.size() keeps the row that was on top before in view
                        // after rows are prepended. For example, with 5 prepended rows, index 5 is
                        // the former first row.
                        mListView.setSelection(list.size());
                    } else {
                        Collections.reverse(list);
                        chatDetails.addAll(0, list);
                        mAdapter.notifyDataSetChanged();
                        mListView.setSelection(list.size());
                    }
                    mPageIndex++;
                } else {
                    // An empty local page only shows a no-more toast.
                    ToastUtil.toast(mContext, "没有更多了");
                }
                mPageIndex++;
            } else {
                ToastUtil.toast(mContext, "没有更多了");
            }
        }
    }

    /**
     * 装载获取到的数据
     *
     * @param response
     * @param pageIndex
     */
    private void fillData(ChatDetailList response, int pageIndex) {
        // Order of work: adopt the chat id from the first row, enable load-more on a full page,
        // store any row not yet in the local table, then rebuild the visible page from that table.
        // The list therefore shows the stored rows, not the raw response.
        if (response != null && !BaseUtil.isEmpty(response.data)) {
            List<ChatDetail> data = response.data;
            if (data.get(0) != null && !TextUtils.isEmpty(data.get(0).getChat_id())) {
                chat_id = data.get(0).getChat_id();
                if (!TextUtils.isEmpty(chat_id)) {
                    GlobalConstant.INTO_CHAT_ID = chat_id;
                }
            }
            // A page of exactly 20 rows means the server may have more; this method never turns
            // load-more off again.
            if (data.size() == 20) {
                mListView.setCanLoadMore(true);
            }
            // Server rows are deduplicated against the local DB by chat and create_time.
            for (int i = 0; i < data.size(); i++) {
                // The lookup uses the chat_id adopted from the first returned row, so every row is
                // matched against that chat.
                String createTime = data.get(i).getCreate_time();
                Query<ChatDetail> query = getNoteDao().queryBuilder()
                        .where(ChatDetailDao.Properties.Create_time.eq(createTime), ChatDetailDao.Properties.Chat_id.eq(chat_id))
                        .build();
                if (query != null) {
                    if (BaseUtil.isEmpty(query.list())) {
                        getNoteDao().insert(data.get(i));
                    }
                }
            }
            Query<ChatDetail> query = null;
            // Page 1 clears the list first, so the offset below becomes 0 and the newest limitSize
            // rows are read. Later pages use an offset equal to the rows shown; for example, with
            // 40 rows shown the query skips the 40 newest.
            if (pageIndex == 1) {
                chatDetails.clear();
                query = getNoteDao().queryBuilder()
                        .where(ChatDetailDao.Properties.Chat_id.eq(chat_id))
                        .orderDesc(ChatDetailDao.Properties.Create_time)
                        .offset(chatDetails.size())
                        .limit(limitSize)
                        .build();

            } else {
                query = getNoteDao().queryBuilder()
                        .where(ChatDetailDao.Properties.Chat_id.eq(chat_id))
                        .orderDesc(ChatDetailDao.Properties.Create_time)
                        .offset(chatDetails.size())
                        .limit(limitSize)
                        .build();
            }
            if (query != null) {
                if (!BaseUtil.isEmpty(query.list())) {
                    List<ChatDetail> list = query.list();
                    if (pageIndex == 1) {//首次进入打开时加载一次数据
                        //加载1次数据
                        chatDetails.addAll(list);
                        Collections.reverse(chatDetails);
                        mAdapter.notifyDataSetChanged();
                        // The final selection is posted 50 ms later on a new main-thread Handler,
                        // after the adapter change, so the view ends on the newest row.
                        new Handler().postDelayed(() -> mListView.setSelection(chatDetails.size() - 1), 50);
                        mPageIndex++;
                    } else {//下拉刷新时
                        // The older page is reversed to oldest first and put in front. Selecting
                        // list.size() - 1 places the newest of the prepended rows just above the
                        // former first row; for example, with 20 prepended rows, index 19 is
                        // selected.
                        Collections.reverse(list);
                        mListView.setSelection(chatDetails.size() - 1);
                        chatDetails.addAll(0, list);
                        mAdapter.notifyDataSetChanged();
                        mListView.setSelection(list.size() - 1);
                        mPageIndex++;
                    }
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Pull-to-load asks the server for the page after the last one consumed, and fillData or
        // loadDbData raises mPageIndex again.
        loadMessageList(mPageIndex + 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_show:
                // The keyboard is hidden before the panel is toggled, so the two do not cover the
                // list together.
                KeyboardUtils.hideSoftInput(PrivateChatActivity.this);
                if (isopen_bottom_function) {
                    isopen_bottom_function = false;
                    controlCenter(BOTTOM_FUNCTION_OPNE);
                } else {
                    isopen_bottom_function = true;
                    controlCenter(BOTTOM_FUNCTION_CLOSE);
                }
                break;
            case R.id.btn_message:
                setMessageMode(MessageMode.text, true);
                KeyboardUtils.showSoftInput(etInputMessage);
                //点击键盘按钮时切换为text，弹出输入键盘
                break;
            case R.id.btn_voice:
                setMessageMode(MessageMode.voice, false);
                KeyboardUtils.hideSoftInput(PrivateChatActivity.this);
                //点击录音按钮切换为voice
                break;
            case R.id.btn_send:
                String sendMsg = etInputMessage.getText().toString();
                // Only non-empty text is sent, and only while no other send is in flight; either
                // refused case shows the same prompt.
                if (!TextUtils.isEmpty(sendMsg) && !isSending) {
                    sendText(sendMsg);
                } else {
                    showToast("请输入要发送的内容");
                }
                break;
            case R.id.left_btn:
                finish();
                break;
            case R.id.photograph:
                //图库
                ImagePicker.openPhotoAlbums(PrivateChatActivity.this, 200);
                break;
            case R.id.photoing:
                //拍照
                captureImageFile = ImagePicker.openCamera(PrivateChatActivity.this, 100);
                break;
        }
    }

    //设置底部弹出栏的显示和隐藏
    private void controlCenter(int flag) {
        // The first two flags change only the bottom panel, and the last two change only the send
        // and add buttons, so one call never touches both.
        switch (flag) {
            case BOTTOM_FUNCTION_OPNE:
                bottom_function.setVisibility(View.VISIBLE);
                break;
            case BOTTOM_FUNCTION_CLOSE:
                bottom_function.setVisibility(View.GONE);
                break;
            case ADD_SHOW_OPEN:
                btnSend.setVisibility(View.GONE);
                add_show.setVisibility(View.VISIBLE);
                break;
            case ADD_SHOW_CLOSE:
                btnSend.setVisibility(View.VISIBLE);
                add_show.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Type 0 is plain text; message_id carries the recipient and is posted as to_uid. clearText is
     * true, so the editor empties only after the server accepts the message.
     */
    private void sendText(final String content) {
        MessageToSend messageToSend = new MessageToSend();
        messageToSend.setUser_id(user_id);
        messageToSend.setMessage_id(to_user_id);
        messageToSend.setType(0);
        messageToSend.setContent(content);
        messageToSend.setFile(null);
        messageToSend.setLocalFile(null);
        messageToSend.setVoice_length(0);
        sendMessage(messageToSend, true, false, 0);
    }

    /**
     * This is a two-pass send. Types 1 and 2 without a file reference are uploaded first with a
     * .jpg or .amr suffix, and aliCallbackSuccess then calls this method again with the reference
     * set, which takes the post branch. When an upload fails, only voice is reported: the first
     * attempt marks the pending row failed, and a retry shows a toast. A failed picture upload
     * only closes the loading dialog.
     */
    private void sendMessage(final MessageToSend messageToSend, final boolean clearText, final boolean isAgain, final int position) {
        // 为图片或语音
        if ((messageToSend.getType() == 1 || messageToSend.getType() == 2) && messageToSend.getFile() == null) {
            try {
                String salt = "";
                switch (messageToSend.getType()) {
                    case 1: {
                        salt = ".jpg";
                        break;
                    }
                    case 2: {
                        salt = ".amr";
                        break;
                    }
                }
                HybSendUtil.getInstance(mContext).uploadFile(messageToSend.getLocalFile(), salt, new HybSendUtil.SendPicCallBack() {
                    @Override
                    public void sendSuccess(String result) {
                        aliCallbackSuccess(messageToSend, result, clearText, isAgain, position);
                    }

                    @Override
                    public void onFail(String error) {
                        dismissDialog();
                        if (messageToSend.getType() == 2) {
                            if (!isAgain) {
                                sendVoiceFail();
                            } else {
                                handler.sendEmptyMessage(SEND_FAIL);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 普通消息
        } else {
            // The network check guards only the post branch; uploads report their own failures
            // through onFail.
            if (!BaseUtil.isNetWorkConnected(mContext)) {
                isSending = false;
                handler.sendEmptyMessage(SEND_NET_ERROR);
                return;
            }
            isSending = true;
            HashMap<String, String> param = new HashMap<>();
            param.put("from_uid", TextUtils.isEmpty(messageToSend.getUser_id()) ? "" : messageToSend.getUser_id());
            param.put("to_uid", TextUtils.isEmpty(messageToSend.getMessage_id()) ? "" : messageToSend.getMessage_id());
            param.put("type", messageToSend.getType() + "");
            param.put("content", TextUtils.isEmpty(messageToSend.getContent()) ? "" : messageToSend.getContent());
            // Type 1 adds img and type 2 adds voice and voice_length; type 0 sends only content.
            switch (messageToSend.getType()) {
                case 1:
                    param.put("img", TextUtils.isEmpty(messageToSend.getFile()) ? "" : messageToSend.getFile());
                    break;
                case 2:
                    param.put("voice", TextUtils.isEmpty(messageToSend.getFile()) ? "" : messageToSend.getFile());
                    param.put("voice_length", messageToSend.getVoice_length() + "");
                    break;
            }
            Call<ChatDetailList> call = HttpService.getAppConnent().postLetterSend(HttpRetrofitUtil.setAppFlag(param));
            HttpRetrofitUtil.httpResponse(mContext, false, call, ChatDetailList.class, new RetrofItResponse() {
                @Override
                public void success(Object obj) {
                    dismissDialog();
                    isSending = false;
                    // Only text sends pass clearText, so picture and voice sends leave any typed
                    // draft in place.
                    if (clearText) {
                        etInputMessage.setText(null);
                    }
                    ChatDetailList response = (ChatDetailList) obj;
                    // The first returned row is taken as the stored form of the sent message. It
                    // is shown through addMessage, and a local conversation entry is created if
                    // none exists.
                    if (response.isSuccess()) {
                        if (!BaseUtil.isEmpty(response.getData())) {
                            addMessage(response.getData().get(0), isAgain, position);
                            if (response.getData().get(0) != null) {
                                insterMyPatientDb(response.getData().get(0));
                            }
                        }
                    } else {
                        // When the server refuses, its message is shown and nothing is added to
                        // the list.
                        if (!TextUtils.isEmpty(response.getMsg())) {
                            showToast(response.getMsg());
                        }
                    }
                }

                @Override
                public void beforeConnect(Object obj) {
                }

                @Override
                public void fail(String errMsg, boolean isServer) {
                    dismissDialog();
                    isSending = false;
                }
            });
        }
    }

    /**
     * 聊天记录添加到本地
     *
     * @param data
     */
    private void insterMyPatientDb(ChatDetail data) {
        // Creates a conversation list entry only when none exists for the chat id, copying the
        // last-reply and party fields from the message with 0 unread. Entries that already exist
        // are updated in addMessage instead.
        String chag_id = data.getChat_id();
        List<ChatLetterList> letterLists;
        if (!TextUtils.isEmpty(chag_id)) {
            letterLists = LetterChatUtil.searchLetterByChatIdDB(mContext, chag_id);
            if (BaseUtil.isEmpty(letterLists)) {
                ChatLetterList chatLetterList = new ChatLetterList();
                chatLetterList.setChat_id(data.getChat_id());
                chatLetterList.setLast_reply_content(data.getContent());
                chatLetterList.setLast_reply_time(data.getCreate_time());
                chatLetterList.setLast_reply_type(data.getType() + "");
                chatLetterList.setSender_id(data.getSender_id());
                chatLetterList.setSender_img(data.getSender_img());
                chatLetterList.setSender_name(data.getSender_name());
                chatLetterList.setReceiver_id(data.getReceiver_id());
                chatLetterList.setReceiver_img(data.getReceiver_img());
                chatLetterList.setReceiver_name(data.getReceiver_name());
                chatLetterList.setUnread_num(0);
                LetterChatUtil.insertLetterDB(mContext, chatLetterList);
            }
        }
    }

    /**
     * Fetches the DAO from the application's chat session on every call, so no DAO reference is
     * held in this activity.
     */
    private ChatDetailDao getNoteDao() {
        return App.getChatSession(mContext).getChatDetailDao();
    }

    /**
     * Merges one confirmed or incoming message into the table, the list and the conversation
     * entry. A retry first removes the failed row at position. The message's chat id becomes the
     * current chat_id, which the duplicate check below then uses.
     */
    private void addMessage(ChatDetail chatDetail, boolean isAgain, int position) {
        if (isAgain) {
            removeData(chatDetail, position);
        }
        chat_id = chatDetail.getChat_id();
        // This branch handles the server echo of the pending voice row sent by this user.
        // Integer.valueOf(2).equals tolerates a null type. The echo is stored with other set to
        // "1", and the pending row is taken out of the list before the echo is appended.
        if (cacheChatDetail != null && Integer.valueOf(2).equals(chatDetail.getType()) && user_id.equals(chatDetail.getSender_id())) {
            chatDetail.setOther("1");
            getNoteDao().insert(chatDetail);
            chatDetails.remove(cacheChatDetail);
            cacheChatDetail = null;
        } else {
            // Incoming or echoed messages are only inserted when no row of this chat with the same
            // create_time exists, so an event-bus repeat of a saved message is not stored twice.
            Query<ChatDetail> history = getNoteDao().queryBuilder().where(ChatDetailDao.Properties.Create_time.eq(chatDetail.getCreate_time()), ChatDetailDao.Properties.Chat_id.eq(chat_id)).build();
            if (history != null) {
                if (BaseUtil.isEmpty(history.list()))
                    getNoteDao().insert(chatDetail);
            } else {
                // When no query can be built, the row is inserted without the duplicate check.
                getNoteDao().insert(chatDetail);
            }
        }
        // The message is appended at the end whatever its create_time, and the list scrolls to it.
        chatDetails.add(chatDetail);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mAdapter.getCount());
        // The first local conversation entry for this chat gets the message's type, content and
        // time as its last reply.
        List<ChatLetterList> letterLists = LetterChatUtil.searchLetterByChatIdDB(mContext, chatDetail.getChat_id());
        if (!BaseUtil.isEmpty(letterLists)) {
            ChatLetterList chatLetterList = letterLists.get(0);
            String content;
            content = chatDetail.getContent();
            chatLetterList.setLast_reply_type(chatDetail.getType() + "");
            chatLetterList.setLast_reply_content(content);
            chatLetterList.setLast_reply_time(chatDetail.getCreate_time());
            LetterChatUtil.updateLetterDB(mContext, chatLetterList);
        }
    }

    /**
     * Retry cleanup for a voice row. Position -1 means there is nothing to remove, and only type 2
     * rows are touched. The row at position leaves the list, stored rows with the same create_time
     * and chat are deleted, and the local file named by the last path segment is deleted; for
     * example, ".../abc.amr" becomes "abc.amr". Any exception is dropped.
     */
    private void removeData(ChatDetail chatDetail, int position) {
        if (position == -1) {
            return;
        }
        if (chatDetail.getType() == 2) {
            ChatDetail model = chatDetails.get(position);
            if (chatDetails.get(position) != null) {
                chatDetails.remove(position);
            }
            if (model != null) {
                try {
                    Query<ChatDetail> histories = getNoteDao().queryBuilder().where(ChatDetailDao.Properties.Create_time.eq(model.getCreate_time()), ChatDetailDao.Properties.Chat_id.eq(chat_id)).build();
                    if (histories != null) {
                        List<ChatDetail> list = histories.list();
                        if (!BaseUtil.isEmpty(list)) {
                            getNoteDao().deleteInTx(list);
                        }
                    }
                    if (!TextUtils.isEmpty(model.getVoice())) {
                        String[] array = model.getVoice().split("/");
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
     * Runs the second pass of sendMessage on the handler's thread. A closing activity is skipped.
     * An empty upload result only shows a failure toast, leaving the pending row as it is.
     */
    private void aliCallbackSuccess(final MessageToSend messageToSend, final String result, final boolean clearText, final boolean isAgain, final int position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (PrivateChatActivity.this.isFinishing()) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    showToast("发送失败");
                    return;
                }
                messageToSend.setFile(result);
                sendMessage(messageToSend, clearText, isAgain, position);
            }
        });
    }

    private void aliCallbackFailure(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (PrivateChatActivity.this.isFinishing()) {
                    return;
                }
                showToast("发送失败");
            }
        });
    }

    /**
     * 图片文件
     */
    private File captureImageFile;

    /**
     * Result code 500 carrying a non-empty useful_content sends that text as a message. After
     * that, any result other than RESULT_OK stops here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 快捷回复
        if (data != null) {
            if (resultCode == 500) {//快捷回复
                if (data != null && data.getStringExtra("useful_content") != null && !data.getStringExtra("useful_content").equals("")) {
                    sendText(data.getStringExtra("useful_content"));
                }
            }
        }
        // 操作结果
        if (resultCode != RESULT_OK) {
            return;
        }

        // A decoded image is saved under the name IMG_ followed by a yyyyMMdd_HHmmss stamp and
        // .jpg, then sent from the app files directory with that name.
        Bitmap photo = ImageUtil.imagePickerResult(mContext, captureImageFile, data, 1024);
        if (photo != null) {
            String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
            ImageUtils.saveBitmap(mContext, photo, fileName);
            sendPicture(new File(getFilesDir(), fileName));
        }
    }

    /**
     * Type 1 with only a local file, so sendMessage uploads it first. clearText is false, so any
     * draft in the editor is kept.
     */
    private void sendPicture(File imageFile) {
        MessageToSend messageToSend = new MessageToSend();
        messageToSend.setUser_id(user_id);
        messageToSend.setMessage_id(to_user_id);
        messageToSend.setQa_author_id(patient_id);
        messageToSend.setType(1);
        messageToSend.setContent(null);
        messageToSend.setFile(null);
        messageToSend.setLocalFile(imageFile);
        messageToSend.setVoice_length(0);
        sendMessage(messageToSend, false, false, 0);
    }

    /**
     * Clears the open-chat id and asks the main activity, when one exists, to refresh its red dot
     * before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        GlobalConstant.INTO_CHAT_ID = "";
        MainActivity mainActivity = MainActivity.getMainActivity();
        if (mainActivity != null) {
            mainActivity.upDataRedDoit();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    /**
     * Adapter copy callback: the text is copied only after the user confirms in CopyDialog.
     */
    @Override
    public void copy(final String copyString) {
        showCopyPopWindow(copyString);
    }

    private void showCopyPopWindow(final String copyString) {

        copyDialog = new CopyDialog(mContext) {
            @Override
            public void okClickCallBack() {
                // Calls the two-argument copy overload, not the one-argument callback, so the
                // dialog does not open again.
                PrivateChatActivity.this.copy(PrivateChatActivity.this, copyString);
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
     * Puts the text on the clipboard as a plain-text clip labelled "simple text" and confirms with
     * a toast.
     */
    public void copy(Context context, String content) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("simple text", content);
        cmb.setPrimaryClip(clip);
        ToastUtil.toast(context, "复制成功");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page sessions are paired: onResume starts one here and onPause ends it.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Binds this page to the event bus, so onEventComming receives events while it is alive.
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Only chat_detail events with chat_type 3 for the currently open chat are added, through
     * addMessage with no retry position. Any exception, including a failed cast, is dropped.
     */
    @Override
    protected void onEventComming(HaoEvent event) {
        if (event.getEventType().equals("chat_detail")) {
            try {
                ChatDetail chatDetail = (ChatDetail) event.getData();
                if (chatDetail.getChat_type() != 3) {
                    return;
                }
                if (chatDetail != null) {
                    if (!chatDetail.getChat_id().equals(chat_id)) {
                        return;
                    } else {
                        addMessage(chatDetail, false, 0);
                    }
                }
            } catch (Exception e) {
            }
        }

    }


    /**
     * 开始录音
     */
    private void startRecord() {
        // A monitor thread left from an earlier press is cancelled first, so at most one thread
        // feeds the waveform.
        if (threadMonitorRecord != null) {
            threadMonitorRecord.setCanceld(true);
            threadMonitorRecord = null;
        }
        // The waveform scale runs from 0 to 32767, the largest signed 16-bit value, and restarts
        // at 0 for each recording.
        flowVoice.setMaxValue(32767F);
        flowVoice.setCurrentValue(0F);
        // 通知开始录音波形
        layoutVoiceInput.setVisibility(View.VISIBLE);
        try {
            // 开始录音
            recordManager.startRecord();
            // 开始监视录音波形
            threadMonitorRecord = new MonitorRecordThread();
            // The monitor thread starts only after recordManager.startRecord() returns without
            // throwing. A RecordException shows its own message, and any other exception shows a
            // generic failure toast.
            threadMonitorRecord.start();

        } catch (RecordManager.RecordException e) {
            e.printStackTrace();
            showToast(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            showToast("录音失败");
        }
    }

    /**
     * 停止录音
     */
    private void stopRecord() {
        // 通知停止录音波形
        layoutVoiceInput.setVisibility(View.GONE);
        // 尝试停止线程
        if (threadMonitorRecord != null) {
            // The waveform thread is cancelled before the recorder stops, so no further amplitude
            // reads are posted.
            threadMonitorRecord.setCanceld(true);
            threadMonitorRecord = null;
        }
        // 停止录音
        recordManager.stopRecord();
        // 弹出提示框
        ChatVoiceDialog dialog = new ChatVoiceDialog(this);
        // The dialog receives the recorded file, and only its onSend goes on to send; onCancel
        // does nothing.
        dialog.setVoiceFile(recordManager.getOutputFile(mContext));
        dialog.setListener(new ChatVoiceDialog.Listener() {
            @Override
            public void onSend() {
                // The duration is read from recordManager when the user taps send, not when
                // recording stopped.
                sendVoice(recordManager.getOutputFile(mContext), recordManager.getDuration());
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * 录制音频过程中定时获取音频波形
     *
     */
    private class MonitorRecordThread extends Thread {
        /**
         * Loop flag set by setCanceld from the UI thread; the loop checks it once per pass.
         */
        private boolean isCanceld = false;

        @Override
        public void run() {
            while (!isCanceld) {

                try {
                    // A pass runs roughly every 50 ms, which gives about 20 waveform updates per
                    // second; an interrupt is printed and the pass continues.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    // The amplitude travels as arg1 of a MSG_RECORD_STRENTH message, so the view
                    // update itself happens in handleMessage. Failures are printed and the loop
                    // keeps going.
                    Message msg = handler.obtainMessage(MSG_RECORD_STRENTH);
                    msg.arg1 = recordManager.getMaxAmplitude();
                    handler.sendMessage(msg);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }

        public boolean isCanceld() {
            return isCanceld;
        }

        public void setCanceld(boolean isCanceld) {
            this.isCanceld = isCanceld;
        }
    }


    /**
     * A duration of zero or less is rejected before anything is shown. Otherwise a type 2 message
     * is built whose follow_id carries the current chat id, which preInsterVoice uses as the
     * pending row's chat.
     */
    private void sendVoice(final File outputFile, int voiceDuration) {
        if (voiceDuration <= 0) {
            showToast("录音时间过短");
            return;
        }
        MessageToSend messageToSend = new MessageToSend();
        messageToSend.setUser_id(user_id);
        messageToSend.setMessage_id(to_user_id);
        messageToSend.setQa_author_id(patient_id);
        messageToSend.setFollow_id(chat_id);
        messageToSend.setType(2);
        messageToSend.setContent(null);
        messageToSend.setFile(null);
        messageToSend.setLocalFile(outputFile);
        messageToSend.setVoice_length(voiceDuration);
        // The pending row must be created before sending, so that cacheChatDetail is set when the
        // echo or the upload failure arrives.
        preInsterVoice(messageToSend);
        sendMessage(messageToSend, false, false, 0);
    }

    /**
     * 发送前先把语音消息插入列表显示
     */
    private void preInsterVoice(MessageToSend messageToSend) {
        // Shows the voice message before it is uploaded. The recording is copied to the file given
        // by RecordManager.getVoiceFile, and a pending row is added to the list only, not to the
        // table. That row points at the original output file and carries this user's stored id,
        // name and avatar.
        ChatDetail chatDetail;
        File outputFile = messageToSend.getLocalFile();
        // Concatenating the File with an empty string passes its path string.
        File cacheFile = RecordManager.getVoiceFile(messageToSend.getLocalFile() + "", mContext);
        FileUtils.copy(outputFile.getAbsolutePath(), cacheFile.getAbsolutePath());
        chatDetail = new ChatDetail();
        chatDetail.setChat_id(messageToSend.getFollow_id());
        chatDetail.setVoice_length(messageToSend.getVoice_length());
        chatDetail.setVoice(outputFile.getAbsolutePath());
        chatDetail.setContent(messageToSend.getContent());
        chatDetail.setType(messageToSend.getType());
        chatDetail.setSender_id(PreferenceUtilsUserInfo.getString(mContext, "user_id", ""));
        chatDetail.setSender_name(PreferenceUtilsUserInfo.getString(mContext, "username", ""));
        chatDetail.setSender_img(PreferenceUtilsUserInfo.getString(mContext, "avatar", ""));
        // The creation time in milliseconds, as a string, serves as the row's time, the same field
        // that duplicate checks and removeData match on.
        chatDetail.setCreate_time(System.currentTimeMillis() + "");
        chatDetail.setOther("1");
        cacheChatDetail = chatDetail;
        chatDetails.add(chatDetail);
        mAdapter.notifyDataSetChanged();
        new Handler().postDelayed(() -> mListView.setSelection(chatDetails.size() - 1), 50);
    }

    /**
     * Retry entry for a failed voice row, checked before any dialog opens: network, a positive
     * length (a null length passes) and a stored path. It sends with isAgain true and the row's
     * position, so a successful echo first removes the old row through removeData.
     */
    public void againSendVoice(ChatDetail messageModel, int position) {
        if (!BaseUtil.isNetWorkConnected(mContext)) {
            handler.sendEmptyMessage(SEND_NET_ERROR);
            return;
        }
        if (messageModel.getVoice_length() != null && messageModel.getVoice_length() <= 0) {
            showToast("文件录制时间过短，请重新录音");
            return;
        }
        if (TextUtils.isEmpty(messageModel.getVoice())) {
            showToast("文件丢失，请重新录音");
            return;
        }
        MessageToSend messageToSend = new MessageToSend();
        messageToSend.setUser_id(user_id);
        messageToSend.setMessage_id(to_user_id);
        messageToSend.setQa_author_id(patient_id);
        messageToSend.setType(2);
        messageToSend.setContent(null);
        messageToSend.setFile(null);
        messageToSend.setLocalFile(new File(messageModel.getVoice()));
        messageToSend.setVoice_length(messageModel.getVoice_length());
        showDialog();
        sendMessage(messageToSend, false, true, position);
    }

    /**
     * Called when the first upload of a voice message fails. The pending row is saved to the table
     * with other set to "0" and moved to the end of the list, which scrolls to it; with no pending
     * row it does nothing.
     */
    private void sendVoiceFail() {
        if (cacheChatDetail == null) {
            return;
        }
        cacheChatDetail.setOther("0");
        getNoteDao().insert(cacheChatDetail);
        // The pending row is removed by reference, so a message that arrived in between stays.
        chatDetails.remove(cacheChatDetail);
        chatDetails.add(cacheChatDetail);
        mAdapter.notifyDataSetChanged();
        mListView.smoothScrollToPosition(chatDetails.size() - 1);
        // Clearing the pending reference means a later voice echo goes through the
        // duplicate-checked insert in addMessage.
        cacheChatDetail = null;
    }

    /**
     * 声音监听
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This handler is created with the activity on the main thread, so every case here can
            // touch views directly.
            switch (msg.what) {
                case MSG_RECORD_STRENTH:

                    // arg1 holds the latest amplitude read by MonitorRecordThread, on the 0 to
                    // 32767 scale set in startRecord.
                    flowVoice.setCurrentValue(msg.arg1);
                    break;

                case SEND_FAIL: {
                    ToastUtil.showToast(mContext, "发送失败,请重试");
                }
                break;
                case SEND_NET_ERROR: {
                    ToastUtil.showToast(mContext, "网络异常,请检查网络");
                }
                break;
                default:
                    break;
            }
        }
    };
}
