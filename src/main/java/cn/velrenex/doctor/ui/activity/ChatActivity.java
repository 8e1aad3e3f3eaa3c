/*
 * Runs a chat screen between the signed-in user and one patient: it loads paged message history
 * from the server, shows it in a ChatAdapter and sends text, voice and image messages. onCreate
 * reads the user id, builds the views, reads the intent extras and loads page 1, in that order,
 * and arms a 30 second load timeout on the shared handler. Voice and image messages go out in two
 * passes: the file bytes are uploaded first, then the same MessageToSend is posted again with the
 * returned URL. Each successful send, and each EventMessage from EventBus, re-fetches page 1.
 * Voice recording is press-and-hold on the talk bar, with a background thread feeding amplitude
 * readings to the handler for the level meter.
 */
package cn.velrenex.doctor.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.MessageToSend;
import cn.velrenex.doctor.model.Session;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.home.UsefulActivity;
import cn.velrenex.doctor.ui.adapter.ChatAdapter;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ImageUploader;
import cn.velrenex.doctor.util.RecordManager;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.event.EventMessage;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.FlowVoice;
import cn.velrenex.doctor.widget.PullLoadMoreListView;
import cn.velrenex.doctor.widget.VoicePreviewDialog;
import cn.velrenex.doctor.widget.popup.ActionPopupMenu;
import cn.velrenex.doctor.widget.dialog.ConfirmDialog;
import cn.velrenex.doctor.widget.dialog.MessageDialog;
import cn.velrenex.doctor.widget.popup.PopupMenuItem;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import renmetia.ChatDetail;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import totem.app.PhotoPickerActivity;
import totem.http.HttpClient;
import totem.http.JSONResponseHandler;
import totem.util.ImagePicker;
import totem.util.ImageUtils;
import totem.util.KeyboardUtils;
import totem.util.LogUtils;
import totem.util.StringUtils;
import totem.widget.InputSensitiveLinearLayout;

/**
 * Acts as its own click listener, as the adapter's copy-dialog callback and as the list's
 * load-more listener, so every button, copy request and page request lands in a method of this
 * class.
 */
public class ChatActivity extends PhotoPickerActivity implements View.OnClickListener, ChatAdapter.CopyDialogListener, PullLoadMoreListView.PullLoadMoreListener {
    /**
     * Sent as page_size on both history requests, so each page holds up to 20 messages.
     */
    private final int pageSize = 20;
    /**
     * Compared with RecordManager.getState() in the talk-bar listener and in onDestroy: idle
     * allows a new recording, and busy means one is in progress and may be stopped.
     */
    private final int stateIdle = 0;
    private final int stateBusy = 1;
    private final int stateDone = 2;
    private ChatAdapter chatAdapter;
    /**
     * session info
     */
    Session session;
    /**
     * Starts from the patient_id extra and is replaced by the session's uid when a session is
     * passed; outgoing messages send it as qa_author_id.
     */
    String patientId;
    String patientName;
    String patientAvatar;
    /**
     * Outgoing messages send this as follow_id, while the history requests send followId under the
     * same key.
     */
    String chatId;
    /**
     * Filled only from the session's qa_id; used by markRead, the qa_taking request and the ignore
     * screen.
     */
    String qaId;
    /**
     * Set from the session's qa_id; it is sent as message_id on loads and sends and stays null
     * when no session is passed.
     */
    String messageId;
    /**
     * Taken from the follow_id extra, defaulting to 0, and sent as a string on history requests.
     */
    long followId;
    /**
     * tab
     */
    private TextView rightBtnText;
    private ImageView rightBtnImage;
    TextView titleText;
    /**
     * chat
     */
    ActionPopupMenu actionPopup;
    private long lastMessageId = -1;
    /**
     * Index of the last page that loadMessages received successfully; it stays 0 until the first
     * load succeeds, and onLoadMore asks for the page after it.
     */
    int currentPage;
    private String userId;
    PullLoadMoreListView listView;
    /**
     * send
     */

    private Button messageButton;
    private Button photoButton;
    private Button voiceButton;
    private TextView sendButton;
    private TextView talkBar;
    EditText inputMessage;

    /**
     * Selects which header buttons initIntentData shows; only 1 to 4 change anything.
     */
    private int chatFromFlag = 0;
    //抢答界面
    private RelativeLayout timerDownLayout;
    TextView countdownText;
    TextView qiangdaBtn;
    /**
     * Cancelled and cleared in onDestroy when set.
     */
    CountDownTimer countDownTimer;
    private RelativeLayout delTimeLayout;
    /**
     * onCreate posts handler message 1 after this delay; if nothing has loaded by then, the user
     * gets the network toast.
     */
    long loadTimeout = 30 * 1000;
    /**
     * action
     */

    private LinearLayout bottomFunctionLayout;
    private LinearLayout photographLayout;
    private LinearLayout photoingLayout;
    private LinearLayout usefulExpressionsLayout;
    private ImageView addShowIcon;
    /**
     * True while the bottom function panel is hidden: a tap on the add icon with this true shows
     * the panel (voiceMode) and sets it false, and the opposite tap hides it again.
     */
    private boolean bottomFunctionShown = true;
    private View voiceInputLayout;
    FlowVoice flowVoice;
    RecordManager recordManager;
    private AmplitudeThread amplitudeThread;
    long recordStartTime;
    /**
     * status
     */
    boolean recording;
    /**
     * Current input bar mode, written only by switchMode.
     */
    private MessageMode messageMode;
    /**
     * Codes for updateBottomView, separate from the MessageMode enum: voiceMode and photoMode show
     * and hide the function panel, and bottomMode and textMode swap the send button with the add
     * icon.
     */
    private final int voiceMode = 1;
    private final int photoMode = 2;
    private final int bottomMode = 3;
    private final int textMode = 4;
    /**
     * 是否通过咨询进入当前页面
     */

    boolean consultMode = false;
    private InputSensitiveLinearLayout parentLayout;
    /**
     * Created lazily on the first voice or image upload and reused afterwards.
     */
    private ImageUploader ossUploader;
    /**
     * Created with no Looper argument while the activity is built, so its messages run on the main
     * thread. Message 0 carries a recording amplitude in arg1 from AmplitudeThread, and message 1
     * is the load timeout.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0: {
                    // arg1 is on the meter scale that startRecord sets, whose maximum is 32767.
                    int value = msg.arg1;
                    flowVoice.setCurrentValue(value);
                    break;
                }
                case 1: {
                    dismissLoading();
                    // Loading is dismissed either way, but the toast appears only when no messages
                    // are on screen, so a first page that arrived in time silences the timeout.
                    if (chatAdapter == null || chatAdapter.isEmpty()) {
                        showToast("加载异常，请检查网络");
                    }
                    break;
                }
            }
        }
    };

    /**
     * Posts qa_id and the access token to the read endpoint; both the response and any failure are
     * ignored.
     */
    final void markRead() {
        RequestParams params = new RequestParams();
        params.put("qa_id", qaId);
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        HttpClient.request(this, "/message/read", params, new JSONResponseHandler() {
            @Override
            public void handleResponse(JSONObject response) {
            }

            @Override
            public void handleFailure(Throwable error) {
            }
        });
    }

    /**
     * Must run before initIntentData, which changes the visibility of rightBtnText, rightBtnImage
     * and qiangdaBtn found here.
     */
    private void initView() {
        setContentView(R.layout.activity_chat);
        findViewById(R.id.btn_back).setOnClickListener(this);
        parentLayout = (InputSensitiveLinearLayout) findViewById(R.id.layout_parent);
        rightBtnText = findView(R.id.rightBtn);
        rightBtnImage = (ImageView) findViewById(R.id.right_btnimage);
        rightBtnImage.setOnClickListener(this);
        timerDownLayout = (RelativeLayout) findViewById(R.id.timeer_down);
        countdownText = (TextView) findViewById(R.id.time_cutdown);
        // The AppConfig flags are static and read once: they are cleared here, so a later chat
        // screen does not see them. A pending flag makes consultMode true whichever way the
        // consult flag is set, no pending flag makes it false and clears bingliReset, and every
        // branch shows the text button with the same label.
        if (AppConfig.bingliPending) {
            AppConfig.bingliPending = false;
            if (AppConfig.bingliConsult) {
                AppConfig.bingliConsult = false;
                rightBtnText.setVisibility(View.VISIBLE);
                rightBtnText.setText("查看病历");
                consultMode = true;
            } else {
                rightBtnText.setVisibility(View.VISIBLE);
                rightBtnText.setText("查看病历");
                consultMode = true;
            }
        } else {
            consultMode = false;
            rightBtnText.setText("查看病历");
            AppConfig.bingliReset = false;
            rightBtnText.setVisibility(View.VISIBLE);
        }
        rightBtnText.setOnClickListener(this);
        listView = (PullLoadMoreListView) findViewById(R.id.lv);
        // The adapter starts empty and gets this activity as its copy-dialog listener; history
        // arrives later through setChatDetail.
        chatAdapter = new ChatAdapter(this, new ArrayList<ChatDetail>(), this);
        listView.setAdapter(chatAdapter);
        // Load-more stays off until a page response reports more pages than currentPage.
        listView.setCanLoadMore(false);
        listView.setScrollAutoLoadMore(true);

        messageButton = (Button) findViewById(R.id.btn_message);
        voiceButton = (Button) findViewById(R.id.btn_voice);
        photoButton = (Button) findViewById(R.id.btn_photo);
        talkBar = (TextView) findViewById(R.id.btn_talk_bar);
        sendButton = (TextView) findViewById(R.id.btn_send);
        qiangdaBtn = (TextView) findViewById(R.id.qiangda_btn);
        qiangdaBtn.setOnClickListener(this);
        inputMessage = (EditText) findViewById(R.id.et_input_message);
        delTimeLayout = (RelativeLayout) findViewById(R.id.del_time);
        delTimeLayout.setOnClickListener(this);
        voiceInputLayout = findViewById(R.id.layout_voice_input);

        addShowIcon = (ImageView) findViewById(R.id.add_show);
        bottomFunctionLayout = (LinearLayout) findViewById(R.id.bottom_function);
        photographLayout = (LinearLayout) findViewById(R.id.photograph);
        photoingLayout = (LinearLayout) findViewById(R.id.photoing);
        usefulExpressionsLayout = (LinearLayout) findViewById(R.id.useful_expressions);
        // The voice overlay stays hidden until startRecord shows it.
        voiceInputLayout.setVisibility(View.GONE);
        flowVoice = (FlowVoice) voiceInputLayout.findViewById(R.id.flow_voice);
        // The popup is built before listeners are bound, so the image button can open it as soon
        // as it is clickable.
        initPopupMenu();
        bindListeners();
    }

    private void bindListeners() {
        listView.setPullLoadMoreListener(this);
        messageButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        addShowIcon.setOnClickListener(this);
        photographLayout.setOnClickListener(this);
        photoingLayout.setOnClickListener(this);
        usefulExpressionsLayout.setOnClickListener(this);

        // Recording is driven by touch events rather than clicks, so the talk bar can start on
        // press and stop on release.
        talkBar.setOnTouchListener(talkTouchListener);

        ((InputSensitiveLinearLayout) findViewById(R.id.layout_parent)).setOnInputViewListener(new InputSensitiveLinearLayout.InputViewListener() {
            @Override
            public void onHide() {

            }

            @Override
            public void onShow() {
                // When the soft keyboard appears, the function panel is hidden and the flag reset,
                // so the next add-icon tap shows the panel again.
                bottomFunctionShown = true;
                updateBottomView(photoMode);
            }
        });
        sendButton.setOnClickListener(this);
        listView.setCustomScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a drag that the user starts hides the keyboard and the panel; flings and
                // idle states do nothing.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    KeyboardUtils.hideSoftInput(ChatActivity.this);
                    bottomFunctionShown = true;
                    updateBottomView(photoMode);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        inputMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace is trimmed first, so "  " counts as empty: the add icon shows and the
                // send button hides, while "hi" shows the send button instead.
                if (inputMessage.getText().toString().trim().length() > 0) {
                    updateBottomView(textMode);
                } else {
                    updateBottomView(bottomMode);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }


        });

    }

    /**
     * The session extra takes precedence: when present it supplies the title, messageId and
     * patientId, and otherwise only the patient_name extra sets the title.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        session = (Session) intent.getSerializableExtra("session");
        chatFromFlag = intent.getIntExtra("chat_from_flag", 0);
        followId = intent.getLongExtra("follow_id", 0);

        patientId = intent.getStringExtra("patient_id");
        patientName = intent.getStringExtra("patient_name");

        patientAvatar = intent.getStringExtra("patient_avatar");
        chatId = intent.getStringExtra("chat_id");

        if (session != null && session.getQa_id() != null) {
            qaId = session.getQa_id();
        }

        titleText = findView(R.id.tvTitle);
        // Without a session, messageId stays null, and the title is left as laid out when
        // patient_name is empty.
        if (session != null) {
            titleText.setText(session.getUser_name());
            messageId = session.getQa_id();
            patientId = session.getUid();
        } else {
            if (!StringUtils.isEmpty(patientName)) {
                titleText.setText(patientName);
            }
        }
        // Flags 1 and 3 show the text button only, 2 shows the popup image button only, and 4
        // shows the text button together with the grab button. Any other value, including the
        // default 0, leaves the buttons as initView and the layout set them.
        switch (chatFromFlag) {
            case 1:
                rightBtnText.setVisibility(View.VISIBLE);
                rightBtnImage.setVisibility(View.GONE);
                qiangdaBtn.setVisibility(View.GONE);
                break;
            case 2:
                rightBtnText.setVisibility(View.GONE);
                rightBtnImage.setVisibility(View.VISIBLE);
                qiangdaBtn.setVisibility(View.GONE);
                break;
            case 3:
                rightBtnText.setVisibility(View.VISIBLE);
                rightBtnImage.setVisibility(View.GONE);
                qiangdaBtn.setVisibility(View.GONE);
                break;
            case 4:
                rightBtnText.setVisibility(View.VISIBLE);
                rightBtnImage.setVisibility(View.GONE);
                qiangdaBtn.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Asks the server to take this question, sending qa_id as a string. Both outcomes dismiss any
     * loading indicator; only a status 0 reply with a non-zero content flag hides the countdown
     * layout, and a flag of 0 keeps it on screen.
     */
    private void requestQaTaking() {
        RequestParams params = new RequestParams();
        params.put("qa_id", "" + qaId);
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        HttpClient.requestUrl(this, "https://s.clinic.example/api/follow/qa_taking", params, new JSONResponseHandler() {

            @Override
            public void handleResponse(JSONObject response) {
                dismissLoading();
                if (response.optJSONObject("stats").optInt("status") == 0) {
                    if (!(response.optJSONObject("content").optInt("flag") == 0)) {
                        timerDownLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void handleFailure(Throwable error) {
                dismissLoading();
            }
        });
    }


    /**
     * Each code touches one pair of views only: 1 shows the function panel, 2 hides it, 3 shows
     * the add icon instead of the send button, and 4 does the reverse. Any other value changes
     * nothing.
     */
    private void updateBottomView(int mode) {
        switch (mode) {
            case voiceMode:
                bottomFunctionLayout.setVisibility(View.VISIBLE);
                break;
            case photoMode:
                bottomFunctionLayout.setVisibility(View.GONE);
                break;
            case bottomMode:
                sendButton.setVisibility(View.GONE);
                addShowIcon.setVisibility(View.VISIBLE);
                break;
            case textMode:
                sendButton.setVisibility(View.VISIBLE);
                addShowIcon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Keeps the dialog in copyDialog; confirming copies the given text through copyToClipboard.
     */
    private void showCopyDialog2(final String content) {
        copyDialog = new ConfirmDialog(context, content) {
            @Override
            public void onConfirm() {
                copyToClipboard(ChatActivity.this.context, content);
            }
        };
        copyDialog.show();
    }

    /**
     * Voice mode shows the talk bar and hides the text field and send button. Text mode shows the
     * text field and shows the send button only when the field already holds non-blank text, which
     * matches the text watcher's rule.
     */
    private void switchMode(MessageMode mode, boolean requestTextFocus) {
        messageMode = mode;
        switch (mode) {
            case voice:
                messageButton.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(View.GONE);
                talkBar.setVisibility(View.VISIBLE);
                inputMessage.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
                break;

            case text:
                messageButton.setVisibility(View.GONE);
                voiceButton.setVisibility(View.VISIBLE);
                talkBar.setVisibility(View.GONE);
                inputMessage.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.VISIBLE);
                if (requestTextFocus) {
                    inputMessage.requestFocus();
                }
                if (inputMessage != null && inputMessage.getText().toString().trim().length() == 0) {
                    sendButton.setVisibility(View.GONE);

                }
                break;
        }

    }

    /**
     * Re-fetches page 1 with the same parameters as loadMessages(1), but it neither changes
     * currentPage nor dismisses loading, and failures are silent. With currentPage 1 and a reply
     * of 3 pages, load-more is turned on.
     */
    final void refreshMessages() {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("page_size", pageSize);
        params.put("page_index", 1);
        params.put("message_id", messageId);
        params.put("follow_id", "" + followId);
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        HttpClient.request(this, "/message/listnew", params, new JSONResponseHandler() {
            @Override
            public void handleResponse(JSONObject response) {
                if (response.optJSONObject("stats").optInt("status") == 0) {
                    ChatDetail chatDetail = JSON.parseObject(response.optString("content"), ChatDetail.class);
                    setChatDetail(chatDetail);

                    if (chatAdapter != null && chatAdapter.getList() != null &&
                            currentPage < chatAdapter.getList().meta.pager.number_of_pages) {
                        listView.setCanLoadMore(true);
                    } else {
                        listView.setCanLoadMore(false);
                    }
                }
            }

            @Override
            public void handleFailure(Throwable error) {

            }
        });
    }

    /**
     * A null parse result is ignored, so the adapter keeps what it already shows.
     */
    private void setChatDetail(ChatDetail chatDetail) {
        if (chatDetail != null) {

            chatAdapter.setList(chatDetail);
        }
    }

    /**
     * Any earlier amplitude thread is stopped first, so only one thread ever feeds the meter. The
     * meter is reset to 0 on a 0 to 32767 scale before the overlay appears.
     */
    final void startRecord() {
        if (amplitudeThread != null) {
            amplitudeThread.setStopped(true);
            amplitudeThread = null;
        }
        flowVoice.setMaxValue(32767f);
        flowVoice.setCurrentValue(0);
        voiceInputLayout.setVisibility(View.VISIBLE);
        // If starting the recorder throws, no amplitude thread is created and the voice input
        // layout is hidden again.
        try {
            recordManager.start();
            amplitudeThread = new AmplitudeThread();
            amplitudeThread.start();
        } catch (RecordManager.RecordException e) {
            e.printStackTrace();
            voiceInputLayout.setVisibility(View.GONE);
            showToast(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            voiceInputLayout.setVisibility(View.GONE);
            showToast(R.string.record_failed);
        }
    }

    /**
     * The amplitude thread is stopped before the recorder, so no reading is taken after stop. The
     * file is only previewed here; it is sent only if the user confirms in the dialog, which
     * supplies the file and length passed to sendVoice.
     */
    final void stopRecord() {
        voiceInputLayout.setVisibility(View.GONE);
        if (amplitudeThread != null) {
            amplitudeThread.setStopped(true);
            amplitudeThread = null;
        }
        recordManager.stop();
        VoicePreviewDialog vpd = new VoicePreviewDialog(ChatActivity.this);
        vpd.setVoiceFile(recordManager.getRecordFile());
        vpd.setOnSendListener(new VoicePreviewDialog.OnSendListener() {
            @Override
            public void onSend(File f, int length) {
                sendVoice(f, length);
            }
        });
        vpd.show();
    }

    /**
     * Type 0 carries the text in content with no file, and reloadMessages true makes the later
     * scroll smooth.
     */
    private void sendText(String content) {
        MessageToSend msg = new MessageToSend();
        msg.setUser_id(userId);
        msg.setMessage_id(messageId);
        msg.setQa_author_id(patientId);
        msg.setFollow_id(chatId);
        msg.setType(0);
        msg.setContent(content);
        msg.setFile(null);
        msg.setLocalFile(null);
        msg.setVoice_length(0);
        sendMessage(msg, true);
    }

    /**
     * Type 2 carries only a local file and its length, so sendMessage uploads it as .amr before
     * posting.
     */
    private void sendVoice(File voiceFile, int voiceLen) {
        MessageToSend msg = new MessageToSend();
        msg.setUser_id(userId);
        msg.setMessage_id(messageId);
        msg.setQa_author_id(patientId);
        msg.setFollow_id(chatId);
        msg.setType(2);
        msg.setContent(null);
        msg.setFile(null);
        msg.setLocalFile(voiceFile);
        msg.setVoice_length(voiceLen);
        sendMessage(msg, false);
    }

    /**
     * Type 1 carries only a local file, so sendMessage uploads it as .jpg before posting.
     */
    private void sendImage(File imageFile) {
        MessageToSend msg = new MessageToSend();
        msg.setUser_id(userId);
        msg.setMessage_id(messageId);
        msg.setQa_author_id(patientId);
        msg.setFollow_id(chatId);
        msg.setType(1);
        msg.setContent(null);
        msg.setFile(null);
        msg.setLocalFile(imageFile);
        msg.setVoice_length(0);
        sendMessage(msg, false);
    }

    /**
     * Because && binds tighter than ||, the post branch runs for any type other than 1 or 2, or
     * for any message whose file URL is already set. An image first arrives with a null file and
     * goes to the upload branch; onUploadSuccess sets the URL and calls this again, and that
     * second call posts it.
     */
    private void sendMessage(final MessageToSend message, final boolean reloadMessages) {
        LogUtils.d("sendMessage: msg = " + message);
        showLoading(R.string.sending);
        // images and voices are uploaded first, then posted again with the uploaded file set
        if (message.getType() != 1 && message.getType() != 2 || message.getFile() != null) {
            RequestParams params = new RequestParams();
            params.put("user_id", message.getUser_id());
            params.put("message_id", message.getMessage_id());
            params.put("qa_author_id", message.getQa_author_id());
            params.put("follow_id", message.getFollow_id() + "");
            params.put("type", message.getType());
            params.put("content", message.getContent());
            params.put("file", message.getFile());
            params.put("voice_length", message.getVoice_length());
            params.put("access_token", GlobalConstant.ACCESS_TOKEN);
            HttpClient.request(this, "/message/postnew", params, new JSONResponseHandler() {
                @Override
                public void handleResponse(JSONObject response) {
                    dismissLoading();
                    // The input is cleared on any server reply, whether or not the status is 0.
                    if (inputMessage != null && inputMessage.length() != 0) {
                        inputMessage.setText("");
                    }
                    if (response.optJSONObject("stats").optInt("status") == 0) {
                        // The scroll is scheduled when the refresh request is sent, not when its
                        // reply arrives.
                        refreshMessages();
                        scrollToBottom(reloadMessages);
                    } else {
                        // The error text comes from error.detail first, then from the top-level
                        // message, and the generic send-failed string is used only when both are
                        // empty.
                        String errMsg = "";
                        JSONObject error = response.optJSONObject("error");
                        if (error != null) {
                            errMsg = error.optString("detail");
                        }
                        if (TextUtils.isEmpty(errMsg)) {
                            errMsg = response.optString("message");
                        }
                        if (TextUtils.isEmpty(errMsg)) {
                            showToast(R.string.message_send_failed);
                        } else {
                            showToast(errMsg);
                        }
                    }
                }

                @Override
                public void handleFailure(Throwable error) {
                    dismissLoading();
                    showToast(R.string.network_error);
                }
            });
        } else {
            // Reads the whole local file into memory in 1024-byte chunks before uploading.
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] bs = new byte[1024];
                int l;
                FileInputStream fis = new FileInputStream(message.getLocalFile());
                while ((l = fis.read(bs)) != -1) {
                    baos.write(bs, 0, l);
                }
                fis.close();
                if (ossUploader == null) {
                    ossUploader = new ImageUploader(this);
                }
                // Only types 1 and 2 reach this branch, so each upload gets a JPEG or an AMR
                // extension and content type.
                String extension = "";
                String contentType = "";
                switch (message.getType()) {
                    case 1:
                        extension = ".jpg";
                        contentType = "image/jpeg";
                        break;
                    case 2:
                        extension = ".amr";
                        contentType = "audio/amr";
                        break;
                }
                // Both callbacks hand their work to handler.post, so the follow-up post and the UI
                // changes run on the main thread.
                ossUploader.upload(baos.toByteArray(), extension, contentType, new ImageUploader.UploadCallback() {
                    @Override
                    public void onUploadSuccessfully(String url) {
                        onUploadSuccess(message, url, reloadMessages);
                    }

                    @Override
                    public void onUploadFailed(String msg, OSSException e) {
                        ChatActivity.this.onUploadFailed(msg, e);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * Puts the text on the clipboard as a plain-text clip labelled "simple text", then shows a
     * confirmation toast in the given context.
     */
    public void copyToClipboard(Context context, String msg) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("simple text", msg);
        cm.setPrimaryClip(clipData);
        ToastUtil.show(context, "复制成功");
    }

    /**
     * Logs the failure, then dismisses loading and shows the send-failed toast on the handler's
     * thread.
     */
    private void onUploadFailed(String s, OSSException exception) {
        LogUtils.d("aliyun_failed: s= " + s + ", exception = " + exception);
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                showToast(R.string.message_send_failed);
            }
        });
    }

    /**
     * Fills in the uploaded URL as the message's file and sends it again; the non-null file sends
     * the second call down the post branch.
     */
    final void onUploadSuccess(final MessageToSend message, final String url,
                               final boolean reloadMessages) {
        LogUtils.d("aliyun_success: url = " + url);
        handler.post(new Runnable() {
            @Override
            public void run() {

                message.setFile(url);
                sendMessage(message, reloadMessages);
            }
        });
    }

    /**
     * Last copy dialog created by showCopyDialog2; each request replaces it.
     */
    ConfirmDialog copyDialog = null;

    /**
     * Called by ChatAdapter when the user asks to copy a message's text.
     */
    @Override
    public void showCopyDialog(final String content) {
        showCopyDialog2(content);
    }

    /**
     * Requests the page after the last one loaded: with currentPage 2 it asks for page 3.
     */
    @Override
    public void onLoadMore() {
        loadMessages(currentPage + 1);
    }

    /**
     * ACTION_DOWN returns true only when the recorder is idle, which is what lets the view go on
     * getting MOVE and UP for that gesture. Release stops and previews the recording only while
     * the recorder reports busy.
     */
    private View.OnTouchListener talkTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean consumed = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (recordManager.getState() == stateIdle) {
                        recordStartTime = System.currentTimeMillis();
                        recording = true;
                        startRecord();
                        consumed = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (recordManager.getState() == stateBusy) {
                        consumed = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (recordManager.getState() == stateBusy) {
                        consumed = true;
                        recording = false;
                        stopRecord();
                    }
                    break;
            }
            return consumed;
        }

    };

    /**
     * The loading indicator appears only for page 1 when no messages are shown yet, so paging and
     * reloads stay silent. currentPage advances only on a status 0 reply, and page 1 jumps to the
     * bottom without animation.
     */
    private void loadMessages(final int pageIndex) {
        if (pageIndex == 1) {
            if (chatAdapter == null || chatAdapter.getMessages() == null || chatAdapter.getMessages().isEmpty()) {
                showLoading(R.string.loading);
            }
        }
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("page_size", pageSize);
        params.put("page_index", pageIndex);
        params.put("message_id", messageId);
        params.put("follow_id", "" + followId);
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        HttpClient.request(this, "/message/listnew", params, new JSONResponseHandler() {
            @Override
            public void handleResponse(JSONObject response) {
                dismissLoading();
                if (response.optJSONObject("stats").optInt("status") == 0) {

                    ChatDetail cht = JSON.parseObject(response.optString("content"), ChatDetail.class);
                    setChatDetail(cht);
                    currentPage = pageIndex;
                    if (currentPage == 1) {
                        scrollToBottom(false);
                    }
                    // Load-more stays on while the page just loaded is below the server's reported
                    // page count, for example page 2 of 3.
                    if (chatAdapter != null && chatAdapter.getList() != null &&
                            currentPage < chatAdapter.getList().meta.pager.number_of_pages) {
                        listView.setCanLoadMore(true);
                    } else {
                        listView.setCanLoadMore(false);
                    }
                }
            }

            @Override
            public void handleFailure(Throwable error) {
                dismissLoading();
                showToast(R.string.network_error);
            }
        });
    }

    /**
     * Sorts in place by ascending id: the comparator returns 1 when lhs.id exceeds rhs.id and -1
     * otherwise.
     */
    private void sortMessages(List<ChatDetail> ray) {
        Collections.sort(ray, new Comparator<ChatDetail>() {
            @Override
            public int compare(ChatDetail lhs, ChatDetail rhs) {
                return lhs.id - rhs.id > 0 ? 1 : -1;
            }
        });
    }

    /**
     * The smooth path waits 100 ms on the handler before selecting the position equal to the item
     * count; the other path selects it at once.
     */
    private void scrollToBottom(boolean smooth) {
        if (smooth) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(chatAdapter.getCount());
                }
            }, 100);
        } else {
            listView.setSelection(chatAdapter.getCount());
        }
    }

    /**
     * The two result branches are checked separately: result code 500 with non-empty
     * useful_content fills the input field, and RESULT_OK turns the picked or captured photo into
     * an image message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && resultCode == 500) {
            if (data != null && data.getStringExtra("useful_content") != null && !data.getStringExtra("useful_content").equals("")) {
                inputMessage.setText(data.getStringExtra("useful_content"));
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            // The photo picker base class supplies the bitmap, given 1024 as its size argument.
            final Bitmap bmp = super.getResultBitmap(requestCode, resultCode, data, 1024);
            if (bmp != null) {
                // The file is named from the current time to the second using Locale.US digits,
                // saved in the app's files directory and then sent from there.
                String fn = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
                ImageUtils.saveBitmap(ChatActivity.this.context, bmp, fn);
                File imgFile = new File(getFilesDir(), fn);
                sendImage(imgFile);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Any unsent text, even whitespace only, asks for confirmation before leaving.
                if (!inputMessage.getText().toString().equals("")) {
                    MessageDialog dialog = new MessageDialog(this) {
                        @Override
                        public void confirmExit() {
                            finish();
                        }
                    };
                    dialog.setMessage("你确定要退出吗,你还有未发送的消息！");
                    dialog.show();
                } else {
                    finish();
                }
                break;
            case R.id.rightBtn:
                // The consult path builds the extras from the session, while the other path
                // forwards every extra this screen was started with.
                if (consultMode) {
                    Intent it = new Intent(this, BingliActivity.class);
                    it.putExtra("patient_id", session.getUid());
                    it.putExtra("patient_name", session.getUser_name());
                    it.putExtra("patient_avatar", session.getUser_img());
                    it.putExtra("consult", true);
                    startActivity(it);
                } else {
                    Intent it = new Intent(this, BingliActivity.class);
                    it.putExtras(getIntent().getExtras());
                    startActivity(it);
                }
                break;
            case R.id.right_btnimage:
                if (actionPopup != null) {
                    actionPopup.show(v);
                }
                break;
            case R.id.del_time:
                timerDownLayout.setVisibility(View.GONE);
                break;
            case R.id.qiangda_btn:
                requestQaTaking();
                break;
            case R.id.btn_message:
                // Switches to text mode with focus, then raises the keyboard on the input field.
                switchMode(MessageMode.text, true);
                KeyboardUtils.showSoftInput(inputMessage);
                break;
            case R.id.btn_voice:
                switchMode(MessageMode.voice, false);
                KeyboardUtils.hideSoftInput(this);
                break;
            // The keyboard is hidden before the picker opens; the chosen image returns through
            // onActivityResult.
            case R.id.btn_photo:
                KeyboardUtils.hideSoftInput(this);
                showPhotoPicker(R.id.btn_photo);
                break;
            case R.id.btn_send:
                String content = inputMessage.getText().toString();
                // Whitespace-only text passes this check, although the text watcher hides the send
                // button in that case.
                if (!TextUtils.isEmpty(content)) {
                    sendText(content);
                } else {
                    showToast(R.string.please_input_content_to_send);
                }
                break;
            case R.id.add_show:
                // The flag decides the direction: true shows the panel and false hides it, and it
                // is flipped in both cases.
                KeyboardUtils.hideSoftInput(this);
                if (bottomFunctionShown) {
                    bottomFunctionShown = false;
                    updateBottomView(voiceMode);
                } else {
                    bottomFunctionShown = true;
                    updateBottomView(photoMode);
                }
                break;
            case R.id.photograph:
                // The chosen photo returns through the RESULT_OK branch of onActivityResult.
                ImagePicker.openPhotoAlbums(this, R.id.photograph);
                break;
            case R.id.useful_expressions:
                // The phrase comes back through the result-code 500 branch of onActivityResult,
                // which does not check request code 10.
                startActivityForResult(new Intent(ChatActivity.this, UsefulActivity.class), 10);
                break;
            case R.id.photoing:
                // Keeps the camera output in the inherited cameraOutput field, then the photo
                // returns through onActivityResult.
                cameraOutput = ImagePicker.openCamera(this, R.id.photoing);
                break;
        }

    }

    /**
     * Dispatches on the item's title text, so the titles here must match the ones initPopupMenu
     * adds. The first item repeats the text button's logic, and the second opens IgnoreActivity
     * with qa_id.
     */
    ActionPopupMenu.MenuItemListener popupListener = new ActionPopupMenu.MenuItemListener() {
        @Override
        public void onClick(PopupMenuItem popupMenuItem) {
            switch (popupMenuItem.getTitle()) {
                case "查看病历":
                    if (consultMode) {
                        Intent it = new Intent(ChatActivity.this, BingliActivity.class);
                        it.putExtra("patient_id", session.getUid());
                        it.putExtra("patient_name", session.getUser_name());
                        it.putExtra("patient_avatar", session.getUser_img());
                        it.putExtra("consult", true);
                        startActivity(it);
                    } else {
                        Intent it = new Intent(ChatActivity.this, BingliActivity.class);
                        it.putExtras(getIntent().getExtras());
                        startActivity(it);
                    }
                    break;
                case "忽略":
                    Intent ig = new Intent(ChatActivity.this, IgnoreActivity.class);
                    ig.putExtra("qa_id", qaId);
                    startActivity(ig);
                    break;
            }
        }
    };

    /**
     * Adds two items whose titles are the exact strings popupListener switches on.
     */
    public void initPopupMenu() {
        actionPopup = new ActionPopupMenu(ChatActivity.this);
        actionPopup.setMenuItemListener(popupListener);
        actionPopup.addItem(new PopupMenuItem(this, "查看病历"));
        actionPopup.addItem(new PopupMenuItem(this, "忽略"));
    }

    /**
     * With no stored user id the screen finishes before any view is built. Otherwise the recorder
     * exists before any touch can reach it, views come before intent data, and the timeout message
     * is posted after the first load starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = PreferenceUtilsUserInfo.getString(this, "user_id", "");
        if (userId == null || userId.equals("")) {
            LogUtils.e("user is null, cannot use chat page");
            finish();
        } else {
            recordManager = new RecordManager();
            EventBus.getDefault().register(this);
            initView();
            initIntentData();
            loadMessages(1);
            handler.sendEmptyMessageDelayed(1, loadTimeout);
        }
    }

    /**
     * Removes the pending timeout, stops the amplitude thread and any busy recording, unregisters
     * from EventBus, tells MainActivity the chat has closed and cancels the countdown timer.
     */
    @Override
    protected void onDestroy() {
        if (chatAdapter != null) {
            chatAdapter.onDestroy();
        }
        handler.removeMessages(1);
        if (amplitudeThread != null) {
            amplitudeThread.setStopped(true);
            amplitudeThread = null;
        }
        if (recordManager != null && recordManager.getState() == stateBusy) {
            recordManager.stop();
        }
        EventBus.getDefault().unregister(this);
        MainActivity act= MainActivity.getMainActivity();
        if(act!=null){
            act.onChatClosed();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for each EventMessage, whatever it carries; each one
     * re-fetches page 1.
     */
    public void onEventMainThread(EventMessage event) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshMessages();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Back with unsent text, even whitespace, shows the exit dialog and consumes the key;
     * otherwise the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !inputMessage.getText().toString().equals("")) {
            MessageDialog dialog = new MessageDialog(ChatActivity.this) {
                @Override
                public void confirmExit() {
                    finish();
                }
            };
            dialog.setMessage("你确定要退出吗,你还有未发送的消息！");
            dialog.show();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Reports the pause to the Umeng analytics session.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Reports the resume to the Umeng analytics session.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Reads the recorder amplitude about every 50 ms and sends it as handler message 0. The flag
     * is checked only at the top of the loop, so a thread that is mid-pass when stopped still
     * sends one last reading.
     */
    private class AmplitudeThread extends Thread {
        private boolean stopped = false;

        public void setStopped(boolean stopped) {
            this.stopped = stopped;
        }

        @Override
        public void run() {
            while (!stopped) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    Message msg = handler.obtainMessage(0);
                    msg.arg1 = recordManager.getAmplitude();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Input bar modes used by switchMode: voice shows the talk bar and text shows the input field.
     */
    enum MessageMode {
        voice,
        text
    }

}
