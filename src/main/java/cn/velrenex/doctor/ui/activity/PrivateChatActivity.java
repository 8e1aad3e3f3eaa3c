/*
 * Runs a one-to-one chat screen for the signed-in doctor. It works out the other party from the
 * launch extras, merges each page of server history into the local greenDAO store, and shows the
 * rows through a pull-to-load list backed by the shared chatDetails list. Text is posted straight
 * to the send endpoint, while images and voice clips are first uploaded as bytes and then sent
 * with the returned URL. Holding the talk bar records voice, and a background thread feeds
 * amplitude values through the main-thread handler to the level widget. onInit must build the
 * views and read the extras before the first page request, because that request needs chatId,
 * targetUserId and doctorId.
 */
package cn.velrenex.doctor.ui.activity;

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
import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.MessageToSend;
import cn.velrenex.doctor.model.chat.ChatDetailList;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.adapter.NewChatAdapter;
import cn.velrenex.doctor.util.AppPreferences.PrefUtil;
import cn.velrenex.doctor.util.BitmapUtil;
import cn.velrenex.doctor.util.ImageUploader;
import cn.velrenex.doctor.util.ListUtil;
import cn.velrenex.doctor.util.RecordManager;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.db.ChatLetterDbUtil;
import cn.velrenex.doctor.util.event.EventMessage;
import cn.velrenex.doctor.widget.FlowVoice;
import cn.velrenex.doctor.widget.PullLoadMoreListView;
import cn.velrenex.doctor.widget.VoicePreviewDialog;
import cn.velrenex.doctor.widget.dialog.ConfirmDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.dao.query.Query;

import renmetia.ChatDetail;
import renmetia.ChatDetailDao;
import renmetia.ChatLetterList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import totem.http.HttpClient;
import totem.util.ImageSaveUtil;
import totem.util.KeyboardUtil;
import totem.util.LogUtil;
import totem.util.PhotoUtil;
import totem.widget.InputSensitiveLinearLayout;

/**
 * Acts as click listener for the input buttons, as the adapter's item listener for dialogs, and as
 * the list's load-more listener for older pages.
 */
public class PrivateChatActivity extends BaseTSwipActivity implements View.OnClickListener, NewChatAdapter.ChatItemListener, PullLoadMoreListView.PullLoadMoreListener {
    private ImageUploader uploader;
    /**
     * Signed-in user id, read from the "user_id" preference; if it is empty, onInit finishes the
     * activity before anything else runs.
     */
    private String doctorId;
    private String patientId;//qa author id
    /**
     * Sender id of the conversation row passed to start(); readIntentExtras uses it together with
     * receiverId to choose targetUserId.
     */
    private String chatUid;
    private String receiverId;
    /**
     * 姓名
     */
    private String chatName = "";
    /**
     * Conversation id. It starts from the extra, then loadChatHistory overwrites it from the first
     * server row and addChatDetail overwrites it from every message appended.
     */
    private String chatId;
    //聊天对象ID
    private String targetUserId;
    /**
     * Rows per local database page; it matches the "20" limit sent to the server and the full-page
     * check that turns on load-more.
     */
    private int pageLimit = 20;
    PullLoadMoreListView listView;
    private int page;
    NewChatAdapter chatAdapter;
    private View voiceInputLayout;
    FlowVoice flowVoice;
    EditText inputEditText;
    private Button messageButton;
    private Button voiceButton;
    private Button photoButton;
    /**
     * Current input mode as last set by setMessageMode.
     */
    private MessageMode messageMode;

    private ImageView addShowView;
    private LinearLayout photographLayout;//相册
    private LinearLayout photoingLayout;//照相
    private LinearLayout bottomFunctionLayout;
    /**
     * Flipped by the plus button and reset to false when the keyboard closes; see onClick for how
     * it maps to panel visibility.
     */
    private boolean isBottomFunctionShown;

    TextView talkBarView;//语音输入区域
    private TextView sendView;
    RecordManager recordManager;
    /**
     * Current amplitude poller; it is stopped and dropped before a new one starts and when
     * recording stops.
     */
    private AmplitudeThread volumeThread;
    /**
     * Time the talk bar was pressed; the touch listener uses it with pendingFlag to ignore cancel
     * gestures during the first second.
     */
    long lastTime;
    boolean pendingFlag;
    private final int pageSize = 20;
    private long timeout = 30000;
    private String baseUrl = "https://s2.chat.example/app";
    /**
     * Camera output file from PhotoUtil.takePhoto; onActivityResult passes it to the bitmap
     * decoder together with the result intent.
     */
    private File photoFile;
    /**
     * Action codes for updateBottomPanel: 1 and 2 show and hide the function panel, and 3 and 4
     * swap the send button and the plus button.
     */
    private final int showFunctionAction = 1;
    private final int hideFunctionAction = 2;
    private final int switchToVoiceAction = 3;
    private final int switchToTextAction = 4;
    /**
     * 列表形式的聊天内容
     */
    List<ChatDetail> chatDetails = new ArrayList<ChatDetail>();

    /**
     * Builds the launch intent from a conversation-list row. If the row is null, the activity
     * starts with no extras, so readIntentExtras leaves chatId, chatUid and targetUserId null.
     */
    public static void start(Context context, ChatLetterList chatLetterList) {
        Intent intent = new Intent(context, PrivateChatActivity.class);
        if (chatLetterList != null) {
            intent.putExtra("private_chat_uid", chatLetterList.getSender_id());
            String doctor_id = PrefUtil.getString(context, "user_id", "");
            // The title names the other party. If the signed-in user is the row's sender, the
            // receiver's name is used; otherwise the sender's name is used.
            if (chatLetterList.getSender_id().equals(doctor_id)) {
                intent.putExtra("private_chat_name", chatLetterList.getReceiver_name());
            } else {
                intent.putExtra("private_chat_name", chatLetterList.getSender_name());
            }
            intent.putExtra("chat_id", chatLetterList.getChat_id());
            intent.putExtra("receiver_id", chatLetterList.getReceiver_id());
        }

        context.startActivity(intent);
    }

    ConfirmDialog dialog = null;

    /**
     * Both buttons only dismiss, so the dialog just shows the given title until it is closed.
     */
    private void showDialog(String title) {


        dialog = new ConfirmDialog(mContext, title) {

            @Override
            public void setCancelClickListener() {
                //取消
                dismiss();
            }

            @Override
            public void setConfirmClickListener() {
                //确定
                dismiss();
            }
        };
        dialog.show();
    }

    /**
     * Second stage of a media send. It runs on the main handler, stores the uploaded URL on the
     * message and re-enters the two-argument sendMessage, which now takes the HTTP branch because
     * the file URL is set.
     */
    private void sendMessage(final MessageToSend messageToSend, final String fileUrl, final boolean forceScrollBottom) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                messageToSend.setFile(fileUrl);
                sendMessage(messageToSend, forceScrollBottom);
            }
        });
    }

    /**
     * Two-stage send. An image (type 1) or voice clip (type 2) with no remote URL yet is read
     * fully into memory and uploaded, and the upload callback comes back in with the URL. Every
     * other case, including type 0 text, posts the message to the send endpoint and, on success,
     * records it locally and appends it to the chat.
     */
    private void sendMessage(final MessageToSend messageToSend, final boolean forceScrollBottom) {
        if ((messageToSend.getType() == 1 || messageToSend.getType() == 2)
                && messageToSend.getFile() == null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                FileInputStream fs = new FileInputStream(messageToSend.getLocalFile());

                // Copies the local file in 1 KB chunks until read returns -1 at the end of the
                // stream.
                while (true) {
                    int size = fs.read(buf);
                    if (size == -1)
                        break;
                    out.write(buf, 0, size);
                }
                fs.close();

                // Created on the first media send and reused for later ones.
                if (uploader == null) {
                    uploader = new ImageUploader(this);
                }

                String suffix = "";
                String contentType = "";
                // Suffix and content type follow the message type: type 1 becomes .jpg with
                // image/jpeg, and type 2 becomes .amr with audio/amr.
                switch (messageToSend.getType()) {
                    case 1:
                        suffix = ".jpg";
                        contentType = "image/jpeg";
                        break;
                    case 2:
                        suffix = ".amr";
                        contentType = "audio/amr";
                        break;
                }
                byte[] bytes = out.toByteArray();
                uploader.upload(bytes, suffix, contentType, new ImageUploader.ImageUploadListener() {
                    @Override
                    public void onSuccess(String imageUrl) {
                        sendMessage(messageToSend, imageUrl, forceScrollBottom);
                    }

                    @Override
                    public void onFailed(String objectKey, OSSException exception) {
                        // On upload failure the message is neither sent nor added to the list; the
                        // user only sees a toast.
                        onUploadFailed(objectKey, exception);
                    }
                });
            } catch (Exception e) {
                // A read error or an upload setup error is printed, and the message is dropped
                // without any toast.
                e.printStackTrace();
            }
        } else {
            RequestParams params = new RequestParams();
            params.put("from_uid", messageToSend.getUser_id());
            // to_uid comes from message_id, which the send helpers fill with targetUserId.
            params.put("to_uid", messageToSend.getMessage_id());
            params.put("type", messageToSend.getType());
            params.put("content", messageToSend.getContent());

            // Type 1 adds the image URL as img, and type 2 adds the voice URL and its length; text
            // sends only the common fields.
            switch (messageToSend.getType()) {
                case 1:
                    params.put("img", messageToSend.getFile());
                    break;
                case 2:
                    params.put("voice", messageToSend.getFile());
                    params.put("voice_length", messageToSend.getVoice_length());
                    break;
            }
            HttpClient.post(this, AppConfig.getUrl("/api/v1/user/docletter/send"), params, new HttpClient.Callback() {
                @Override
                public void onSuccess(String response) {
                    if (response != null) {
                        try {
                            // The local record takes chat_id from the response's data object, and
                            // create_time is stamped from the device clock in the same yyyy-MM-dd
                            // HH:mm:ss form that loadChatHistory uses for de-duplication.
                            JSONObject data = JSON.parseObject(response).getJSONObject("data");
                            ChatDetail chatDetail = new ChatDetail();
                            chatDetail.setChat_id(data.getString("chat_id"));
                            chatDetail.setType(messageToSend.getType());
                            chatDetail.setCreate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                            chatDetail.setContent(messageToSend.getContent());
                            switch (messageToSend.getType()) {
                                // Media rows keep the on-device file path, not the uploaded URL.
                                case 1://图片消息
                                    chatDetail.setContent_img(messageToSend.getLocalFile().getAbsolutePath());
                                    break;
                                case 2://语音消息
                                    chatDetail.setVoice(messageToSend.getLocalFile().getAbsolutePath());
                                    chatDetail.setVoice_length(messageToSend.getVoice_length());
                                    break;
                            }
                            // The conversation row is created first if it is missing, then the
                            // message is stored and appended, then the list scrolls. Text sends
                            // pass true for a delayed smooth scroll, and media sends pass false to
                            // jump.
                            updateChatLetter(chatDetail);
                            addChatDetail(chatDetail);
                            scrollToBottom(forceScrollBottom);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A failed send gives no feedback and leaves the chat unchanged.
                @Override
                public void onFailure(Exception error) {
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_privite_chat;
    }

    /**
     * Left empty; the extras are read by readIntentExtras, called from onInit.
     */
    @Override
    protected void readExtras(Bundle extras) {

    }

    /**
     * Pushes live messages into the open chat. Only events coded "chat_detail" whose payload has
     * chat_type 3 and matches chatId are appended, and any exception, such as a failed cast, is
     * swallowed.
     */
    @Override
    protected void onEventReceived(EventMessage event) {
        boolean isChatDetail = event.getCode().equals("chat_detail");
        try {
            if (isChatDetail) {
                ChatDetail chatDetail = (ChatDetail) event.getData();
                if (chatDetail.getChat_type() == 3) {
                    if (chatDetail != null && chatDetail.getChat_id().equals(chatId)) {
                        addChatDetail(chatDetail);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Merges one server page into the local store, then reads the page to display back from the
     * database. firstTime 1 replaces the whole list; any other value prepends older rows.
     */
    private void loadChatHistory(ChatDetailList chatDetails2, int firstTime) {

        if (chatDetails2 == null || ListUtil.isEmpty(chatDetails2.data)) {
            return;
        }
        List<ChatDetail> chatDetailList = chatDetails2.data;
        // The first row's chat_id becomes the current chat and the global current chat id, so a
        // chat opened without a chat_id learns it here.
        if (chatDetailList.get(0) != null && !TextUtils.isEmpty(chatDetailList.get(0).getChat_id())) {
            chatId = chatDetailList.get(0).getChat_id();
            if (!TextUtils.isEmpty(chatId)) {
                AppConfig.currentChatId = chatId;
            }
        }
        // Load-more is turned on only by a full page of 20 rows. A shorter page leaves it as it
        // was, which is off after initViews.
        if (chatDetailList.size() == 20) {
            listView.setCanLoadMore(true);
        }
        // Rows are de-duplicated by chat and create_time. A server row whose timestamp already
        // exists locally in this chat is not inserted, even if its other fields differ.
        for (int i = 0; i < chatDetailList.size(); i++) {
            String create_time = chatDetailList.get(i).getCreate_time();
            Query q = getChatDetailDao2().queryBuilder().where(ChatDetailDao.Properties.Create_time.eq(create_time), ChatDetailDao.Properties.Chat_id.eq(chatId)).build();
            List list3;
            if (q == null)
                continue;
            list3 = q.list();
            if (ListUtil.isEmpty(list3)) {
                getChatDetailDao2().insert(chatDetailList.get(i));
            }
        }
        // Both branches build the same query, but on first load the list was just cleared, so the
        // offset is 0. Example: after a first load of 20 rows, the next call uses offset 20 and
        // gets the 21st to 40th rows, newest first.
        Query q;
        if (firstTime == 1) {//第一次加载
            chatDetails.clear();
            q = getChatDetailDao2().queryBuilder()
                    .where(ChatDetailDao.Properties.Chat_id.eq(chatId))
                    .orderDesc(ChatDetailDao.Properties.Create_time)
                    .offset(chatDetails.size())
                    .limit(pageLimit)
                    .build();
        } else {
            q = getChatDetailDao2().queryBuilder()
                    .where(ChatDetailDao.Properties.Chat_id.eq(chatId))
                    .orderDesc(ChatDetailDao.Properties.Create_time)
                    .offset(chatDetails.size())
                    .limit(pageLimit)
                    .build();
        }
        if (q == null)
            return;
        List<ChatDetail> values = q.list();
        if (ListUtil.isEmpty(values)) {
            return;
        }
        if (firstTime == 1) {//第一次加载
            chatDetails.addAll(values);
            // The database returns rows newest first; reversing them puts the oldest at the top
            // and the newest at the bottom.
            Collections.reverse(chatDetails);
            chatAdapter.notifyDataSetChanged();
            // The smooth scroll is delayed 50 ms so the list can lay out the new rows first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.smoothScrollToPosition(chatDetails.size());
                }
            }, 50);

            // page counts successful loads. onLoadMore sends page + 1 as the next page number.
            page++;
        } else {
            // The older page is reversed into ascending order and inserted at index 0. Selecting
            // values.size() - 1 keeps the view next to the previous top row; for example, 20 older
            // rows give selection 19, the newest of them, directly above the old first row.
            Collections.reverse(values);
            listView.setSelection(chatDetails.size() - 1);
            chatDetails.addAll(0, values);
            chatAdapter.notifyDataSetChanged();
            listView.setSelection(values.size() - 1);
            page++;
        }
    }


    /**
     * 底部出现出现语音、文字输入的方式
     */
    enum MessageMode {
        /**
         * voice shows the hold-to-talk bar; text shows the edit box and the send button.
         */
        voice, text
    }

    /**
     * 为选择语音和文字模块
     */
    private void setMessageMode(MessageMode mode, boolean first) {
        // Swaps which input controls are visible. first only matters in text mode, where it asks
        // for focus; the message button passes true.
        messageMode = mode;
        switch (mode) {
            case voice:
                messageButton.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(View.GONE);
                talkBarView.setVisibility(View.VISIBLE);
                inputEditText.setVisibility(View.GONE);
                sendView.setVisibility(View.GONE);
                break;
            case text:
                messageButton.setVisibility(View.GONE);
                voiceButton.setVisibility(View.VISIBLE);
                talkBarView.setVisibility(View.GONE);
                inputEditText.setVisibility(View.VISIBLE);
                sendView.setVisibility(View.VISIBLE);
                if (first) {
                    inputEditText.requestFocus();
                }
                if (inputEditText != null) {
                    String content = inputEditText.getText().toString();
                    if (content.length() == 0) {
                        sendView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * Polls the recorder about every 50 ms and posts each amplitude to the handler as message what
     * 0, with the value in arg1.
     */
    private class AmplitudeThread extends Thread {
        /**
         * Stays false while polling; setRunning(true) ends the loop after its current pass.
         */
        private boolean running = false;

        public AmplitudeThread() {
            super();
        }

        public void setRunning(boolean value) {
            this.running = value;
        }

        @Override
        public void run() {
            // The loop continues while running is false. An exception from getAmplitude is
            // printed, and polling carries on.
            while (!running) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    Message message = handler.obtainMessage(0);
                    message.arg1 = recordManager.getAmplitude();
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Order matters: the views must exist before readIntentExtras sets the title, and before
     * requestChatPage(1), whose callbacks touch listView.
     */
    @Override
    protected void onInit() {
        doctorId = PrefUtil.getString(this, "user_id", "");
        if (doctorId != null && !doctorId.equals("")) {
            recordManager = new RecordManager();
        } else {
            LogUtil.print("user is null, cannot use chat page");
            finish();
            return;
        }
        initTitle();
        initViews();
        readIntentExtras();

        requestChatPage(1);
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    /**
     * patient_id is read whether or not there is a user id, and is used only as the qa author id
     * on image and voice messages.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        patientId = intent.getStringExtra("patient_id");
        if (!TextUtils.isEmpty(doctorId)) {
            chatName = intent.getStringExtra("private_chat_name");
            chatId = intent.getStringExtra("chat_id");
            if (!TextUtils.isEmpty(chatId)) {
                AppConfig.currentChatId = chatId;
            }
            chatUid = intent.getStringExtra("private_chat_uid");
            receiverId = intent.getStringExtra("receiver_id");
            // Picks the chat target. If the sender is not the doctor, the target is the sender; if
            // the doctor sent it, the target is the receiver, unless that is empty or also the
            // doctor. Example: sender d1 (the doctor) and receiver p7 give p7; sender p7 also
            // gives p7.
            if (!TextUtils.isEmpty(chatUid)) {
                if (!doctorId.equals(chatUid)) {
                    targetUserId = chatUid;
                } else {
                    if (!TextUtils.isEmpty(receiverId) && !receiverId.equals(doctorId)) {
                        targetUserId = receiverId;
                    }
                }
            }
            setTitleText(chatName);
        }
        // Opening a known chat sets its unread count to 0 in the conversation table and clears the
        // "zx_home_red" preference.
        if (!TextUtils.isEmpty(chatId)) {
            /**
             * 第一次进来，把未读消息清除
             */
            List<ChatLetterList> chatLetterListList = ChatLetterDbUtil.queryByChatId(mContext, chatId);
            if (!ListUtil.isEmpty(chatLetterListList)) {
                ChatLetterList chatLetterList = chatLetterListList.get(0);
                chatLetterList.setUnread_num(0);
                ChatLetterDbUtil.update(mContext, chatLetterList);
            }
            PrefUtil.putString(mContext, "zx_home_red", "");
        }
    }

    /**
     * Load-more starts off and is turned on only once a full page arrives; scroll-triggered
     * loading is turned on here.
     */
    private void initViews() {
        listView = (PullLoadMoreListView) findViewById(R.id.lv);
        chatAdapter = new NewChatAdapter(this, chatDetails, this);
        listView.setAdapter(chatAdapter);
        listView.setCanLoadMore(false);
        listView.setScrollAutoLoadMore(true);//滑动聊天界面
        messageButton = (Button) findViewById(R.id.btn_message);
        voiceButton = (Button) findViewById(R.id.btn_voice);
        photoButton = (Button) findViewById(R.id.btn_photo);//图片添加
        talkBarView = (TextView) findViewById(R.id.btn_talk_bar);//语音区域
        //发送图标
        sendView = (TextView) findViewById(R.id.btn_send);
        inputEditText = (EditText) findViewById(R.id.et_input_message);//文字输入

        addShowView = (ImageView) findViewById(R.id.add_show);//加号
        bottomFunctionLayout = (LinearLayout) findViewById(R.id.bottom_function);
        photographLayout = (LinearLayout) findViewById(R.id.photograph);//相册
        photoingLayout = (LinearLayout) findViewById(R.id.photoing);//照相
        /**
         * 医生端无这两个功能
         */
        findViewById(R.id.diaochabiao).setVisibility(View.GONE);
        findViewById(R.id.useful_expressions).setVisibility(View.GONE);
        //语音相关
        voiceInputLayout = findViewById(R.id.layout_voice_input);
        voiceInputLayout.setVisibility(View.GONE);
        flowVoice = (FlowVoice) voiceInputLayout.findViewById(R.id.flow_voice);

        bindListeners();
    }

    private void bindListeners() {
        listView.setPullLoadMoreListener(this);
        messageButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        addShowView.setOnClickListener(this);
        photographLayout.setOnClickListener(this);
        photoingLayout.setOnClickListener(this);
        // The talk bar is driven only by touch events, not by clicks.
        talkBarView.setOnTouchListener(talkTouchListener);
        ((InputSensitiveLinearLayout) findViewById(R.id.layout_parent)).setOnInputViewListener(new InputSensitiveLinearLayout.OnInputViewListener() {
            @Override
            public void onInputViewSensitiveChanged(boolean isShowInputMethod) {
                if (isShowInputMethod) {
                    updateBottomPanel(switchToTextAction);
                } else {
                    updateBottomPanel(hideFunctionAction);
                    isBottomFunctionShown = false;
                }
            }
        });
        sendView.setOnClickListener(this);
        listView.setCustomScrollListener(new PullLoadMoreListView.CustomScrollListener() {
            @Override
            public void onScrollCallback(int buttom, int childCount) {
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text shows the plus button in place of send, and any text shows send.
                if (s != null) {
                    if (s.length() == 0) {
                        updateBottomPanel(switchToVoiceAction);
                    } else {
                        updateBottomPanel(switchToTextAction);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_message:
                setMessageMode(MessageMode.text, true);
                KeyboardUtil.show(inputEditText);
                break;
            case R.id.btn_voice:
                setMessageMode(MessageMode.voice, false);
                KeyboardUtil.hide(this);
                break;
            // Empty input only shows a toast; this path does not clear the input box after
            // sending.
            case R.id.btn_send:
                String content = inputEditText.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    sendText(content);
                } else {
                    showToast("请输入要发送的内容");
                }
                break;
            case R.id.left_btn:
                finish();
                break;

            //下边加号
            case R.id.add_show:
                // The flag flips on every click. The panel is shown when the flag was true before
                // the click and hidden when it was false, and closing the keyboard resets the flag
                // to false.
                if (isBottomFunctionShown) {
                    isBottomFunctionShown = false;
                    updateBottomPanel(showFunctionAction);
                } else {
                    isBottomFunctionShown = true;
                    updateBottomPanel(hideFunctionAction);
                }
                break;
            //选择图片
            case R.id.photograph:
                // The album uses request code 200 and the camera 100; onActivityResult checks only
                // resultCode, not these codes.
                PhotoUtil.pickFromAlbum(this, 200);
                break;
            //照相
            case R.id.photoing:
                photoFile = PhotoUtil.takePhoto(this, 100);
                break;
        }
    }

    /**
     * Puts the text on the clipboard as a plain-text clip and shows a success toast.
     */
    public void copyText(Context context, String text) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("simple text", text);
        cmb.setPrimaryClip(clip);
        ToastUtil.show(context, "复制成功");
    }

    /**
     * Asks for the next server page; page counts the pages loaded so far.
     */
    @Override
    public void onLoadMore() {
        requestChatPage(page + 1);
    }

    /**
     * Text is type 0 with no file, so sendMessage posts it directly, and it asks for a smooth
     * scroll to the bottom.
     */
    private void sendText(String content) {
        MessageToSend messageToSend = new MessageToSend();
        messageToSend.setUser_id(doctorId);
        messageToSend.setMessage_id(targetUserId);
        messageToSend.setType(0);
        messageToSend.setContent(content);
        messageToSend.setFile(null);
        messageToSend.setLocalFile(null);
        messageToSend.setVoice_length(0);
        sendMessage(messageToSend, true);
    }

    /**
     * Voice is type 2 with a local file and a length but no URL, so sendMessage uploads it first.
     */
    private void sendVoice(File file, int voiceLength) {
        MessageToSend messageToSend = new MessageToSend();
        messageToSend.setUser_id(doctorId);
        messageToSend.setMessage_id(targetUserId);
        messageToSend.setQa_author_id(patientId);
        messageToSend.setType(2);
        messageToSend.setContent(null);
        messageToSend.setFile(null);
        messageToSend.setLocalFile(file);
        messageToSend.setVoice_length(voiceLength);
        sendMessage(messageToSend, false);
    }

    /**
     * Images are type 1 with a local file and no URL, so sendMessage uploads them before sending.
     */
    private void sendImage(File file) {
        MessageToSend messageToSend = new MessageToSend();
        messageToSend.setUser_id(doctorId);
        messageToSend.setMessage_id(targetUserId);
        messageToSend.setQa_author_id(patientId);
        messageToSend.setType(1);
        messageToSend.setContent(null);
        messageToSend.setFile(null);
        messageToSend.setLocalFile(file);
        messageToSend.setVoice_length(0);
        sendMessage(messageToSend, false);
    }

    /**
     * Fetches the DAO from the app's session on every call.
     */
    private ChatDetailDao getChatDetailDao2() {
        return App.getDaoSession(mContext).getChatDetailDao();
    }

    /**
     * Creates a conversation-list row only when none exists for this chat; an existing row is not
     * updated. A new row starts with 0 unread, and the type is stored as a string.
     */
    private void updateChatLetter(ChatDetail chatDetail) {
        String chat_id = chatDetail.getChat_id();
        if (!TextUtils.isEmpty(chat_id)) {
            List<ChatLetterList> chatLetterListList = ChatLetterDbUtil.queryByChatId(mContext, chat_id);
            if (ListUtil.isEmpty(chatLetterListList)) {
                ChatLetterList chatLetterList = new ChatLetterList();
                chatLetterList.setChat_id(chatDetail.getChat_id());
                chatLetterList.setLast_reply_content(chatDetail.getContent());
                chatLetterList.setLast_reply_time(chatDetail.getCreate_time());
                chatLetterList.setLast_reply_type(chatDetail.getType() + "");
                chatLetterList.setSender_id(chatDetail.getSender_id());
                chatLetterList.setSender_img(chatDetail.getSender_img());
                chatLetterList.setSender_name(chatDetail.getSender_name());
                chatLetterList.setReceiver_id(chatDetail.getReceiver_id());
                chatLetterList.setReceiver_img(chatDetail.getReceiver_img());
                chatLetterList.setReceiver_name(chatDetail.getReceiver_name());
                chatLetterList.setUnread_num(0);
                ChatLetterDbUtil.insert(mContext, chatLetterList);
            }
        }
    }

    /**
     * Logs the object key and exception, then shows the toast through the main-thread handler
     * instead of directly from the upload callback.
     */
    private void onUploadFailed(String s, OSSException e) {
        LogUtil.record(this, "aliyun_failed: s= " + s + ", exception = " + e);
        handler.post(new Runnable() {
            @Override
            public void run() {
                showToast("网络较差，请稍后重试");
            }
        });
    }

    //语音动作

    private View.OnTouchListener talkTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Pressing starts recording and notes the time. The listener consumes every event, so
            // the bar gets no click handling.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    talkBarView.setBackgroundResource(R.drawable.shape_rounded_corner_gray_dark);
                    talkBarView.setTextColor(getResources().getColor(R.color.white));
                    startRecording();
                    lastTime = System.currentTimeMillis();
                    pendingFlag = true;
                    break;
                // Moves during the first 1000 ms are ignored. The first move after that clears
                // pendingFlag, and from then on each move sets cancel when the finger is more than
                // 100 px above the top of the bar.
                case MotionEvent.ACTION_MOVE:
                    if (pendingFlag) {
                        if (System.currentTimeMillis() - lastTime > 1000) {
                            pendingFlag = false;
                            if (event.getY() < -100) {
                                recordManager.setIsCancel(true);
                            } else {
                                recordManager.setIsCancel(false);
                            }
                        }
                        break;
                    }

                    if (event.getY() < -100) {
                        recordManager.setIsCancel(true);
                    } else {
                        recordManager.setIsCancel(false);
                    }
                    break;
                // Releasing restores the bar's style, stops recording and opens the preview
                // dialog.
                case MotionEvent.ACTION_UP:
                    talkBarView.setBackgroundResource(R.drawable.bg_register);
                    talkBarView.setTextColor(getResources().getColor(R.color.blue));
                    stopRecording();
                    pendingFlag = false;
                    break;
            }
            return true;
        }


    };

    /**
     * Stops any leftover poller and sets the level widget's range to 0..Short.MAX_VALUE (32767).
     * It then shows the overlay and starts the recorder, followed by a new poller. A
     * RecordException's message is shown as a toast.
     */
    final void startRecording() {
        if (volumeThread != null) {
            volumeThread.setRunning(true);
            volumeThread = null;
        }

        flowVoice.setMaxValue(Short.MAX_VALUE);
        flowVoice.setCurrentValue(0);
        voiceInputLayout.setVisibility(View.VISIBLE);

        try {
            recordManager.start();
            volumeThread = new AmplitudeThread();
            volumeThread.start();
        } catch (RecordManager.RecordException e) {
            e.printStackTrace();
            showToast(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            showToast("录音失败");
        }
    }

    /**
     * Hides the overlay and stops the poller and the recorder, then shows a preview. The voice is
     * sent only if Send is clicked, using the recorder's file and length at that moment.
     */
    final void stopRecording() {
        voiceInputLayout.setVisibility(View.GONE);
        if (volumeThread != null) {
            volumeThread.setRunning(true);
            volumeThread = null;
        }
        recordManager.stop();
        VoicePreviewDialog dialog = new VoicePreviewDialog(this);
        dialog.setVoiceFile(recordManager.getVoiceFile());
        dialog.setListener(new VoicePreviewDialog.Listener() {
            @Override
            public void onSendClicked() {
                sendVoice(recordManager.getVoiceFile(), recordManager.getVoiceLength());
            }
        });
        dialog.show();
    }

    /**
     * true smooth-scrolls to the end after 100 ms; false jumps straight to the adapter's count.
     */
    private void scrollToBottom(boolean forceSmooth) {
        if (forceSmooth) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.smoothScrollToPosition(chatDetails.size());
                }
            }, 100);
        } else {
            listView.setSelection(chatAdapter.getCount());
        }
    }

    /**
     * Result code 500 carries a "useful_content" text that is sent as a message. RESULT_OK is
     * treated as a photo result, from either the camera or the album.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && resultCode == 500) {
            if (data != null && data.getStringExtra("useful_content") != null && !data.getStringExtra("useful_content").equals("")) {
                sendText(data.getStringExtra("useful_content"));
            }
        }
        if (resultCode == RESULT_OK) {//处理图片
            Bitmap bitmap = BitmapUtil.decode(mContext, photoFile, data, 1024);
            if (bitmap != null) {
                // The bitmap is saved under a timestamped name, and the file sent is then looked
                // up in getFilesDir under that same name.
                String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
                ImageSaveUtil.save(mContext, bitmap, fileName);
                File localFile = new File(getFilesDir(), fileName);
                sendImage(localFile);
            }
        }
    }

    /**
     * The firstTime argument is also the page number sent to the server. The first call passes 1,
     * and later calls pass the page counter plus one.
     */
    private void requestChatPage(final int firstTime) {
        // Sends the page number together with chat id, target and doctor id; the limit is fixed at
        // "20".
        RequestParams params = new RequestParams();
        params.put("limit", "20");
        params.put("page", firstTime);
        params.put("chat_id", chatId);
        params.put("todoctor_id", targetUserId);
        params.put("doctor_id", doctorId + "");
        HttpClient.post(this, AppConfig.getUrl("/api/v1/user/docletter/chats"), params, new HttpClient.Callback() {
            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    try {
                        final ChatDetailList chatDetails2 = JSON.parseObject(response, ChatDetailList.class);
                        // The response is parsed in the callback, and loadChatHistory runs on the
                        // main handler. A null result or null data does nothing.
                        if (chatDetails2 != null && chatDetails2.data != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadChatHistory(chatDetails2, firstTime);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            // Any failure shows a toast on the main handler; the list is left as it was.
            @Override
            public void onFailure(final Exception e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("信息不存在");
                    }
                });

            }

            // Ends the pull indicator after both success and failure.
            @Override
            public void onFinish() {
                listView.refreshComplete();
            }
        });
    }

    /**
     * Main-thread handler, used to run posted UI work and to receive amplitude messages (what 0)
     * from AmplitudeThread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    flowVoice.setCurrentValue(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 根据不同的动作选择不同的模块
     */
    private void updateBottomPanel(int action) {
        // Codes 1 and 2 change only the function panel; codes 3 and 4 change only the send and
        // plus buttons. Unknown codes do nothing.
        switch (action) {
            case showFunctionAction:
                bottomFunctionLayout.setVisibility(View.VISIBLE);
                break;
            case hideFunctionAction:
                bottomFunctionLayout.setVisibility(View.GONE);
                break;
            case switchToVoiceAction:
                sendView.setVisibility(View.GONE);
                addShowView.setVisibility(View.VISIBLE);
                break;
            case switchToTextAction:
                sendView.setVisibility(View.VISIBLE);
                addShowView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void addChatDetail(ChatDetail chatDetail) {
        // Sets chatId from the message. The query filters only on chat_id, so the row is stored
        // only when the chat has no stored rows yet; after that, only the in-memory list grows.
        // The list then scrolls to the end.
        chatId = chatDetail.getChat_id();
        Query q = getChatDetailDao2().queryBuilder().where(ChatDetailDao.Properties.Chat_id.eq
                (chatDetail.getChat_id())).build();
        if (q != null) {

            List list = q.list();
            if (ListUtil.isEmpty(list)) {
                getChatDetailDao2().insert(chatDetail);
            }
        } else {
            getChatDetailDao2().insert(chatDetail);
        }
        chatDetails.add(chatDetail);
        chatAdapter.notifyDataSetChanged();
        listView.setSelection(chatAdapter.getCount());
    }

    @Override
    protected void onDestroy() {
        // Lets the adapter release its resources and clears the global current chat id, then asks
        // the main screen to refresh its message list before the base class tears down.
        if (chatAdapter != null) {
            chatAdapter.onDestroy();
        }
        AppConfig.currentChatId = "";
        MainActivity activity = MainActivity.getInstance();
        if (activity != null) {
            activity.refreshMessages();
        }
        super.onDestroy();
    }

    @Override
    public void onShowDialog(String chatName) {
        showDialog(chatName);
    }

    @Override
    public void onPause() {
        // Reports the pause and resume to the analytics agent after the base class runs.
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
