/*
 * A bottom-anchored reply dialog that composes a comment from text with emoji, attached local
 * pictures or a held-button voice recording, and hands the result to a NewSendDataListener. The
 * face button's tag decides whether a press shows the emoji panel or the soft keyboard, and the
 * picture panel and emoji panel replace each other. Text sends go through onClick to needSendData,
 * which may first upload pictures through HybSendUtil and keeps the returned URLs in sendedPics.
 * Voice runs from the talk-bar touch listener to startRecord, whose polling thread posts
 * amplitudes to the handler, then to stopRecord's preview dialog and finally sendVoice. The draft
 * text and picture paths are written to preferences in dismiss and read back on every show, and
 * setVoice must be called before any recording because the recording methods use the views it
 * supplies.
 */
package cn.velrenex.doctor.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ChatBiaoqing;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.BiaoqingUtil;
import cn.velrenex.doctor.util.KeyboardUtils;
import cn.velrenex.doctor.util.RecordManager;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.aliyun.HybSendUtil;
import cn.velrenex.doctor.util.preference.InputPreferenceUtil;
import cn.velrenex.doctor.widget.AddPicLayout;
import cn.velrenex.doctor.widget.ChatVoiceDialog;
import cn.velrenex.doctor.widget.FaceRelativeLayout;
import cn.velrenex.doctor.widget.FlowVoice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论帖子，回复的弹窗
 */
@SuppressLint("HandlerLeak")
public class NewReplyDialog extends BaseDialog implements FaceRelativeLayout.OnCorpusSelectedListener, View.OnClickListener, RecordManager.RecordStatusInterface {
    /**
     * Handler message codes; the panel codes are posted with a 100 ms delay so the panel appears
     * only after the soft keyboard has been asked to close.
     */
    private static final int SHOW_FACE = 1;
    public static final int SHOW_IMAGE = 21;

    /**
     * Posted by MonitorRecordThread with the current amplitude in arg1, which the handler forwards
     * to flow_voice.
     */
    private static final int MSG_RECORD_STRENTH = 10;// 记录震动
    private static final int MSG_GET_LATEST_GUID = 11;// 获取guid
    private static final int COUNT_DOWN_TIME = 12;// 设置时间

    /**
     * Posted from the picture-upload failure callback, so the loading dialog is dismissed and the
     * toast is shown by the handler rather than inside the callback.
     */
    private static final int SEND_FAIL = 13;// 发送失败
    private static final int SEND_NET_ERROR = 14;// 网络异常

    private LinearLayout ll_edit_layout;
    private ScrollView ll_root;

    /* ------- 表情 --------*/
    private ImageView tweet_detail_foot_face;   // 表情按钮
    private LinearLayout tweet_detail_foot_face_layout; // 表情按钮的layout
    private EditText tweet_detail_foot_editer;  // 编辑框
    private TextView tweet_detail_foot_pubcomment;  // 发送按钮
    private FaceRelativeLayout tweet_detail_foot_faces; // 表情部分布局
    private InputMethodManager imm; // 输入法管理器

    /* ------- 图片 --------- */
    private ImageView tweet_detail_foot_image;  // 图片按钮
    private FrameLayout tweet_detail_foot_image_layout; // 图片按钮的layou
    private LinearLayout artical_contentimage_layout; //底部图片显示的layout
    private AddPicLayout addPicLayout;  // 底部图片显示的layout
    private LinearLayout addpic_layout; // 图片列表布局

    /*------- 语音----------*/
    private ImageView tweet_detail_foot_voice;  // 语音按钮
    private FrameLayout tweet_detail_foot_voice_layout; // 语音按钮layout
    private TextView btn_talk_bar;  // 按住时的布局
    private LinearLayout ll_input_layout; // 输入框的layout(图片,表情,按钮)

    /*-----部分语音按钮会用到的变量-------*/
    private boolean sendReally = true;  // 防止重复点击的flag
    private Activity context;

    /**
     * Set on each ACTION_DOWN and cleared when the press is rejected, dragged outside the bar or
     * released through stopRecord; while it is false, later events of the gesture return false and
     * are ignored.
     */
    private boolean isTouchOnVoiceBarValid;

    /**
     * Time of the last release that stopped a recording; a new press within 1000 ms of it is
     * rejected.
     */
    private long lastTouchUpTime;

    /**
     * Supplied through setVoice and null until then, yet startRecord and stopRecord use them
     * directly.
     */
    FlowVoice flow_voice;
    View layout_voice_input;
    private RecordManager recordManager;

    /**
     * Id of the person being replied to, passed to the listener as guid; it stays "" when replying
     * to the post author.
     */
    private String article_author_id = "";  // guid

    private View view_top;

    private NewSendDataListener sendDataListener;
    /**
     * The amplitude polling thread, if one is running; it is cancelled and dropped before a new
     * one starts and whenever recording stops.
     */
    private MonitorRecordThread threadMonitorRecord;

    /**
     * Remote URLs from the last successful picture upload. While the list is not empty, a send
     * reuses these URLs instead of uploading again; clear() and the start of a new upload empty
     * it.
     */
    private ArrayList<String> sendedPics = new ArrayList<String>();

    /**
     * The views must be found in init and initInput before the show listener can use them, and a
     * dialog is created before it first shows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_reply);

        init();
        initInput();
    }

    /**
     * Keeps the Activity itself because it is needed for runOnUiThread, preferences and the system
     * services used below.
     */
    public NewReplyDialog(Activity context, NewSendDataListener sendDataListener) {
        super(context);
        this.context = context;
        this.sendDataListener = sendDataListener;
        setCancelable(false);
    }

    private void init() {
        btn_talk_bar = (TextView) findViewById(R.id.btn_talk_bar);
        ll_input_layout = (LinearLayout) findViewById(R.id.ll_input_layout);

        addpic_layout = (LinearLayout) findViewById(R.id.addpic_layout);
        // The picture strip starts with two empty lists, so no picture is attached until addPic,
        // addPics or a restored draft adds one.
        addPicLayout = new AddPicLayout(context, new ArrayList<String>(),new ArrayList<String>(), false);
        addpic_layout.addView(addPicLayout);

        // Anchors the window to the bottom edge and sets its width to the value from
        // BaseUtil.getWidth, so the composer sits along the bottom of the screen.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = BaseUtil.getWidth(context);
        dialogWindow.setAttributes(lp);


        setCanceledOnTouchOutside(true);

        // Clearing this flag and asking for a visible soft input lets the keyboard come up for the
        // EditText inside the dialog window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


        // Each show closes both panels and then restores the draft that dismiss saved under the
        // same two preference keys.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                hideImageSelect();
                hideFace();
                String oldText = InputPreferenceUtil.getString(context, "group_input_text", "");
                String oldImages = InputPreferenceUtil.getString(context, "group_input_image", "");

                if (!TextUtils.isEmpty(oldText)){
                    // Emoji codes in the saved text are turned back into image spans, and the
                    // cursor is put at the end of the restored text.
                    SpannableString mSpanString = BiaoqingUtil.getInstace().getExpressionString(context, oldText);
                    tweet_detail_foot_editer.setText(mSpanString);
                    tweet_detail_foot_editer.setSelection(mSpanString.length());
                }

                if (!TextUtils.isEmpty(oldImages)){
                    // Paths were saved comma-joined, and only files that still exist are kept; for
                    // "a.jpg,b.jpg" where b.jpg was deleted, only a.jpg is restored. The strip is
                    // replaced only when at least one file survives, so a draft whose files are
                    // all gone leaves the current pictures as they are.
                    String[] pics = oldImages.split(",");
                    List<String> oldPics = new ArrayList<String>();
                    for (String pic : pics) {
                        File file = new File(pic);
                        if (file.exists()) {
                            oldPics.add(pic);
                        }
                    }
                    if (!BaseUtil.isEmpty(oldPics)) {
                        addPicLayout.removeAllPic();
                        addPics(oldPics);
                    }
                }
            }
        });
    }

    private void initInput() {
        ll_edit_layout = (LinearLayout) findViewById(R.id.ll_edit_layout);
        ll_root = (ScrollView) findViewById(R.id.ll_root);

        tweet_detail_foot_face = (ImageView) findViewById(R.id.tweet_detail_foot_face);
        tweet_detail_foot_face_layout = (LinearLayout) findViewById(R.id.tweet_detail_foot_face_layout);
        tweet_detail_foot_face_layout.setOnClickListener(this);

        view_top = findViewById(R.id.view_top);
        view_top.setOnClickListener(this);

        tweet_detail_foot_image = (ImageView) findViewById(R.id.tweet_detail_foot_image);
        tweet_detail_foot_image_layout = (FrameLayout) findViewById(R.id.tweet_detail_foot_image_layout);
        tweet_detail_foot_image_layout.setOnClickListener(this);
        tweet_detail_foot_voice = (ImageView) findViewById(R.id.tweet_detail_foot_voice);
        tweet_detail_foot_voice_layout = (FrameLayout) findViewById(R.id.tweet_detail_foot_voice_layout);
        tweet_detail_foot_voice_layout.setOnClickListener(this);


        imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        tweet_detail_foot_editer = (EditText) findViewById(R.id.tweet_detail_foot_editer);
        // A tap in the editor closes the picture panel and asks for the keyboard; returning false
        // lets the EditText still handle the touch itself, such as placing the cursor.
        tweet_detail_foot_editer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                hideImageSelect();
                showIMM();
                return false;
            }

        });

        // The send button turns grey when the editor is empty and blue otherwise; all three
        // callbacks recheck the editor's current text, so the colour follows every edit.
        tweet_detail_foot_editer.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(TextUtils.isEmpty(tweet_detail_foot_editer.getText().toString())){
                    tweet_detail_foot_pubcomment.setTextColor(context.getResources().getColor(R.color.cal_font_b));

                }
                else tweet_detail_foot_pubcomment.setTextColor(context.getResources().getColor(R.color.blue_light));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if(TextUtils.isEmpty(tweet_detail_foot_editer.getText().toString())){
                    tweet_detail_foot_pubcomment.setTextColor(context.getResources().getColor(R.color.cal_font_b));

                }
                else tweet_detail_foot_pubcomment.setTextColor(context.getResources().getColor(R.color.blue_light));
            }
            @Override
            public void afterTextChanged(Editable s) {

                if(TextUtils.isEmpty(tweet_detail_foot_editer.getText().toString())){
                    tweet_detail_foot_pubcomment.setTextColor(context.getResources().getColor(R.color.cal_font_b));

                }
                else tweet_detail_foot_pubcomment.setTextColor(context.getResources().getColor(R.color.blue_light));
            }
        });
        // Back on the editor hides the keyboard and dismisses the dialog, which also saves the
        // draft; returning true consumes the key.
        tweet_detail_foot_editer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideEditor(v);
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        tweet_detail_foot_pubcomment = (TextView) findViewById(R.id.tweet_detail_foot_pubcomment);
        tweet_detail_foot_pubcomment.setOnClickListener(this);
        tweet_detail_foot_faces = (FaceRelativeLayout) findViewById(R.id.rl_face_main);
        tweet_detail_foot_faces.setOnCorpusSelectedListener(this);
        tweet_detail_foot_faces.setVisibility(View.GONE);
        // The manager reports back through this dialog as RecordStatusInterface, and its
        // discontinue callback is handled at the end of the class.
        recordManager = new RecordManager(context, this);

        btn_talk_bar.setOnTouchListener(onTouchBtnTalk);
        KeyboardUtils.controlKeyboardLayout(ll_root, ll_edit_layout);
    }

    /**
     * 设置录音时显示的布局和音量控件
     */
    public void setVoice(View layout_voice_input, FlowVoice flow_voice) {
        this.layout_voice_input = layout_voice_input;
        this.flow_voice = flow_voice;
    }

    /**
     * Focuses the editor, stores the target id and shows "回复:" with the name as a hint before
     * opening the keyboard. Any exception is swallowed; before onCreate the editor is still null,
     * so the call then has no effect at all.
     */
    public void reply(String name, String id) {
        try {
            tweet_detail_foot_editer.setFocusable(true);
            tweet_detail_foot_editer.setFocusableInTouchMode(true);
            tweet_detail_foot_editer.requestFocus();
            article_author_id = id;
            tweet_detail_foot_editer.setHint("回复:" + name);
            showIMM();

        } catch (Exception e) {

        }
    }

    /**
     * Replying to the author clears the target id, so the listener later receives "" as guid;
     * before onCreate the null check returns early.
     */
    public void replyAuthor(){
        if (tweet_detail_foot_editer == null) return;
        tweet_detail_foot_editer.setFocusable(true);
        tweet_detail_foot_editer.setFocusableInTouchMode(true);
        tweet_detail_foot_editer.requestFocus();
        article_author_id = "";
        showIMM();
    }

    /**
     * Only closes the emoji panel, keyboard and picture panel; the dialog window itself stays
     * shown. Before onCreate the editor is null and nothing happens.
     */
    @Override
    public void hide() {
        if (tweet_detail_foot_editer != null) {
            hideFace();
            hideEditor(tweet_detail_foot_editer);
            hideImageSelect();
        }
    }

    public void addPic(String picPath){
        if(addPicLayout != null) {
            addPicLayout.addPic(picPath);
        }
    }
    /**
     * The list is cast to ArrayList, so a caller passing any other List type gets a
     * ClassCastException.
     */
    public void addPics(List<String> picPaths){
        if(addPicLayout != null) {
            addPicLayout.addPics((ArrayList<String>) picPaths);
        }
    }

    /**
     * Showing the picture panel also hides the emoji panel, so the two are never open together.
     */
    private void showImageSelect(){
        addpic_layout.setVisibility(View.VISIBLE);
        tweet_detail_foot_image.setSelected(true);
        if (tweet_detail_foot_faces.getVisibility() == View.VISIBLE) {
            tweet_detail_foot_faces.setVisibility(View.GONE);
        }
    }

    private void hideImageSelect(){
        if(tweet_detail_foot_image != null) {
            tweet_detail_foot_image.setSelected(false);
            addpic_layout.setVisibility(View.GONE);
        }
    }

    /**
     * A non-null tag sends showOrHideIMM down its keyboard branch.
     */
    private void showIMM(){
        if(tweet_detail_foot_face != null) {
            tweet_detail_foot_face.setTag(1);
            showOrHideIMM();
        }
    }

    /**
     * Tag 1 records that the emoji panel is up, so the next press on the face button switches back
     * to the keyboard.
     */
    private void showFace(){
        if(tweet_detail_foot_face != null) {
            tweet_detail_foot_face.setSelected(true);
            tweet_detail_foot_face.setTag(1);
            tweet_detail_foot_faces.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null tag means the next face-button press will show the emoji panel.
     */
    private void hideFace(){
        if(tweet_detail_foot_face != null){
            tweet_detail_foot_face.setSelected(false);
            tweet_detail_foot_face.setTag(null);
            tweet_detail_foot_faces.setVisibility(View.GONE);
        }
    }

    /**
     * Besides closing the keyboard and emoji panel, this clears the hint, so a "回复:" prompt
     * disappears even though article_author_id keeps its value.
     */
    private void hideEditor(View v){
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            KeyboardUtils.hideSoftInput(context);
            tweet_detail_foot_editer.clearFocus();
            tweet_detail_foot_editer.setHint("");
            hideFace();
        }
    }

    /**
     * 显示或隐藏图文混排键盘
     */
    @SuppressLint("NewApi")
    private void showOrHideIMM() {
        // A null tag (emoji panel hidden) hides the keyboard and posts SHOW_FACE after 100 ms,
        // keeping the editor focused so picked emoji go in at the cursor. A non-null tag shows the
        // keyboard instead, and hideFace resets the tag to null so the following press opens the
        // emoji panel again.
        if (tweet_detail_foot_face.getTag() == null) {
            // 隐藏软件盘
            imm.hideSoftInputFromWindow(tweet_detail_foot_editer.getWindowToken(), 0);
            KeyboardUtils.hideSoftInput(context);
            handler.sendEmptyMessageDelayed(SHOW_FACE, 100); // 延时100ms显示表情盘

            tweet_detail_foot_editer.setFocusable(true);
            tweet_detail_foot_editer.setFocusableInTouchMode(true);
            tweet_detail_foot_editer.requestFocus();

        } else {
            if (tweet_detail_foot_editer != null) {
                imm.showSoftInput(tweet_detail_foot_editer, 0);
                // 显示软键盘时隐藏表情盘
                hideFace();
            }
        }
    }


    @Override
    public void onCorpusSelected(ChatBiaoqing mChatBiaoqing) {
        // The emoji span built from the item's id and character is inserted at the cursor position
        // rather than appended to the end.
        SpannableString spanStr = BiaoqingUtil.getInstace().addFace(context, mChatBiaoqing.getId(),mChatBiaoqing.getCharacter());
        int curIndex = tweet_detail_foot_editer.getSelectionStart();
        tweet_detail_foot_editer.getText().insert(curIndex, spanStr);
    }

    @Override
    public void onCorpusDeleted() {
        // When the character before the cursor is ']' and a '[' comes before it, the whole
        // bracketed code is deleted at once. For "hi[smile]" with the cursor at 9,
        // lastIndexOf("[", 8) is 2, so 2..9 is deleted and "hi" remains. Otherwise one character
        // is removed, and at index 0 nothing changes.
        int index = tweet_detail_foot_editer.getSelectionStart();
        String sourceStr = tweet_detail_foot_editer.getText().toString();
        if (index > 0) {
            // 光标前是表情时整体删除
            int temp = sourceStr.lastIndexOf("[", index - 1);
            if ("]".equals(sourceStr.substring(index - 1, index)) && temp >= 0) {
                tweet_detail_foot_editer.getText().delete(temp, index);
                return;
            }
            tweet_detail_foot_editer.getText().delete(index - 1, index);
        }
    }

    /**
     * Returns to text mode. Tag 1 makes the next face-button press show the keyboard.
     */
    public void clearVoiceState(){
        if(tweet_detail_foot_face != null) {
            tweet_detail_foot_face.setTag(1);
        }
        btn_talk_bar.setVisibility(View.GONE);
        ll_input_layout.setVisibility(View.VISIBLE);
        tweet_detail_foot_voice.setSelected(false);
    }

    /**
     * Resets the reply target, text, uploaded URLs and picture strip; a later dismiss then saves
     * an empty draft.
     */
    public void clear(){
        hide();
        article_author_id = "";
        tweet_detail_foot_editer.setText("");
        sendedPics.clear();
        addPicLayout.setPicPath(new ArrayList<String>());
    }

    /**
     * Picks one of three paths. If pictures were uploaded earlier, it resends them. If the layout
     * holds pictures, it uploads them first and sends in the callback on the UI thread. If there
     * are no pictures, it sends with "". Upload failure skips sending, closes the loading shown
     * by showLoadding and shows an error.
     */
    private void needSendData() {
        if (sendDataListener != null)
            sendDataListener.showLoadding();


        // Captured as final so the asynchronous upload callback sends the text as it was when the
        // button was pressed.
        final String content = tweet_detail_foot_editer.getText().toString();

        // Reuse path: URLs from an earlier upload are joined with commas, so ["u1","u2"] becomes
        // "u1,u2", and no new upload is made.
        if (sendedPics.size() > 0) {
            String picstring = "";
            if (!BaseUtil.isEmpty(sendedPics)) {
                for (int i = 0; i < sendedPics.size(); i++) {
                    if (i == 0)
                        picstring = picstring + sendedPics.get(i);
                    else
                        picstring = picstring + "," + sendedPics.get(i);
                }
            }
           if (sendDataListener != null)
                sendDataListener.sendContent(article_author_id,content, picstring);
        } else {
            // The layout's list is copied so the upload works on a fixed set of paths.
            if (!BaseUtil.isEmpty(addPicLayout.getPics())) {
                sendedPics.clear();
                ArrayList<String> sendPics = new ArrayList<String>();
                sendPics.addAll(addPicLayout.getPics());
                if (!BaseUtil.isEmpty(sendPics)) {
                    HybSendUtil.getInstance(context).sendPics(sendPics, new HybSendUtil.SendPicsCallBack() {
                        @Override
                        public void sendPicsFail(String errorMessage) {
                            // Resetting the flag lets the user press send again after a failed
                            // upload.
                            sendReally = true;
                            handler.sendEmptyMessage(SEND_FAIL);
                        }

                        @Override
                        public void sendPicsSuccess(final List<String> picurls) {
                            // The listener is called on the UI thread. The URLs are stored first,
                            // so a retry after a later failure resends them without uploading
                            // again.
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendedPics.addAll(picurls);
                                    String picstring = "";
                                    if (!BaseUtil.isEmpty(sendedPics)) {
                                        for (int i = 0; i < sendedPics.size(); i++) {
                                            if (i == 0) {
                                                picstring = picstring + sendedPics.get(i);
                                            } else {
                                                picstring = picstring + "," + sendedPics.get(i);
                                            }
                                        }
                                    }
                                    if (sendDataListener != null)
                                        sendDataListener.sendContent(article_author_id,content, picstring);
                                    sendReally = true;
                                }
                            });

                        }

                        @Override
                        public void sendPicsSuccess(String piclinks) {

                        }

                        @Override
                        public void getProgress(String piclink, int total, int sent, int totalSize, int currentSize) {

                        }
                    });
                    // Returning here skips the final reset, so sendReally stays false until one of
                    // the upload callbacks runs.
                    return;
                } else {
                    if (sendDataListener != null)
                        sendDataListener.sendContent(article_author_id,content, "");
                }
            } else {
                if (sendDataListener != null)
                    sendDataListener.sendContent(article_author_id,content, "");
            }
        }
        // Reached only by the paths that call the listener synchronously.
        sendReally = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tweet_detail_foot_face_layout) {
            hideImageSelect();
            showOrHideIMM();
        } else if (id == R.id.tweet_detail_foot_image_layout) {
            // Only acts when the picture tab is not already selected: it hides the keyboard and
            // opens the picture panel after 100 ms.
            if(!tweet_detail_foot_image.isSelected()) {
                //变成选中
                tweet_detail_foot_face.setSelected(false);
                // 隐藏软件盘
                imm.hideSoftInputFromWindow(tweet_detail_foot_image.getWindowToken(), 0);
                KeyboardUtils.hideSoftInput(context);
                handler.sendEmptyMessageDelayed(SHOW_IMAGE, 100); // 延时100ms显示图片盘

            }
        } else if (id == R.id.tweet_detail_foot_voice_layout) {
            // A selected voice tab switches back to text input with the keyboard. Otherwise voice
            // mode hides the input row and picture panel, shows the talk bar and closes the
            // keyboard.
            if(tweet_detail_foot_voice.isSelected()){
                //变成非选中 输入文字
                if(tweet_detail_foot_face != null) {
                    tweet_detail_foot_face.setTag(1);
                }
                showOrHideIMM();
                KeyboardUtils.showSoftInput(tweet_detail_foot_editer);
                btn_talk_bar.setVisibility(View.GONE);
                ll_input_layout.setVisibility(View.VISIBLE);
                tweet_detail_foot_voice.setSelected(false);
            }else{
                hideImageSelect();
                btn_talk_bar.setVisibility(View.VISIBLE);
                ll_input_layout.setVisibility(View.GONE);
                tweet_detail_foot_face.setSelected(false);
                tweet_detail_foot_voice.setSelected(true);
                imm.hideSoftInputFromWindow(tweet_detail_foot_image.getWindowToken(), 0);
                KeyboardUtils.hideSoftInput(context);

            }
        } else if (id == R.id.tweet_detail_foot_pubcomment) {
            // Empty text is rejected even when pictures are attached; while a send is still
            // running, a second press only shows a toast.
            if (sendReally) {
                if (TextUtils.isEmpty(tweet_detail_foot_editer.getText().toString())) {
                    ToastUtil.toast(v.getContext(), "请输入评论内容");
                    return;
                }
                sendReally = false;
                hideImageSelect();
                needSendData();
                tweet_detail_foot_pubcomment.setTextColor(context.getResources().getColor(R.color.cal_font_b));

            } else {
                ToastUtil.toast(context, "发送中...");
            }
        } else if (id == R.id.view_top) {
            hide();
            dismiss();
        }
    }

    /**
     * Created with no Looper argument, so messages run on the thread that built the dialog; the
     * polling thread's amplitude updates reach flow_voice only through here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_FACE:
                    showFace();
                    break;
                case SHOW_IMAGE:
                    showImageSelect();
                    break;
                case MSG_RECORD_STRENTH:
                    flow_voice.setCurrentValue(msg.arg1);
                    break;
                case SEND_FAIL:
                    if (context instanceof BaseAppCompatActivity)
                        ((BaseAppCompatActivity) context).dismissDialog();
                    ToastUtil.showToast(context, "发送失败,请重试");
                    break;
                case SEND_NET_ERROR:
                    ToastUtil.showToast(context, "网络异常,请检查网络");
                    break;
            }
        }
    };


    /**
     * Any earlier polling thread is cancelled first, so at most one ever runs. The meter is reset
     * to a scale of 0 to 32767, the overlay is shown, and polling starts only if the recorder
     * started. A RecordException's own message is toasted, and any other error shows the generic
     * record_failed string.
     */
    private void startRecord() {
        if (threadMonitorRecord != null) {
            threadMonitorRecord.setCanceld(true);
            threadMonitorRecord = null;
        }
        flow_voice.setMaxValue(32767f);
        flow_voice.setCurrentValue(0f);
        layout_voice_input.setVisibility(View.VISIBLE);
        try {
            recordManager.startRecord();
            threadMonitorRecord = new MonitorRecordThread();
            threadMonitorRecord.start();
        } catch (RecordManager.RecordException e) {
            e.printStackTrace();
            ToastUtil.showToast(context, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, context.getString(R.string.record_failed));
        }
    }

    /**
     * Hides the overlay, stops polling and the recorder, then opens a preview dialog for the
     * recorded file; its send uploads through sendVoice unless a text send is still in progress.
     */
    private void stopRecord() {
        layout_voice_input.setVisibility(View.GONE);
        if (threadMonitorRecord != null) {
            threadMonitorRecord.setCanceld(true);
            threadMonitorRecord = null;
        }

        recordManager.stopRecord();

        ChatVoiceDialog voiceDialog = new ChatVoiceDialog(context);
        voiceDialog.setVoiceFile(recordManager.getOutputFile(context));
        voiceDialog.setListener(new ChatVoiceDialog.Listener() {
            @Override
            public void onSend() {
                if (sendReally) {
                    sendVoice(recordManager.getOutputFile(context), recordManager.getDuration());
                } else {
                    ToastUtil.toast(context, "发送中...");
                }
            }

            @Override
            public void onCancel() {
            }
        });
        voiceDialog.show();
    }

    /**
     * Shows loading, then uploads the file with the ".amr" extension. On success the listener gets
     * the current article_author_id, the URL and the length passed in; on failure only a toast is
     * shown.
     */
    public void sendVoice(File recordFile, final int voice_length) {
        if (sendDataListener != null)
            sendDataListener.showLoadding();

        HybSendUtil.getInstance(context).uploadFile(recordFile, ".amr", new HybSendUtil.SendPicCallBack() {
            @Override
            public void sendSuccess(String voiceUrl) {
                if (sendDataListener != null)
                    sendDataListener.sendVoice(article_author_id,voiceUrl, voice_length);
            }

            @Override
            public void onFail(String message) {
                ToastUtil.showToast(context, "语音上传失败！");
            }
        });
    }

    /**
     * 停止语音操作
     */
    private void stop() {
        if (layout_voice_input != null) {
            layout_voice_input.setVisibility(View.GONE);
        }
        if (threadMonitorRecord != null) {
            threadMonitorRecord.setCanceld(true);
            threadMonitorRecord = null;
        }
    }

    /**
     * Every 50 ms or so, reads the recorder's peak amplitude and posts it to the handler; the loop
     * ends at its next check once setCanceld(true) is called.
     */
    private class MonitorRecordThread extends Thread {
        private boolean isCanceld = false;

        @Override
        public void run() {
            while (!isCanceld) {

                // 睡眠50毫秒
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                try {
                    Message msg = handler.obtainMessage(MSG_RECORD_STRENTH);
                    msg.arg1 = recordManager.getMaxAmplitude();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void setCanceld(boolean b) {
            isCanceld = b;
        }
    }

    /**
     * 监听声音 按钮
     */
    private View.OnTouchListener onTouchBtnTalk = new View.OnTouchListener() {
        // A press starts recording unless it comes within 1 s of the last release, release or
        // cancel ends it, and dragging outside the bar stops it early.
        public boolean onTouch(View v, MotionEvent event) {


            if (event.getAction() == MotionEvent.ACTION_DOWN) {


                isTouchOnVoiceBarValid = true;

            } else if (!isTouchOnVoiceBarValid) {

                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    if (recordManager != null) {
                        // isClick on the manager is true for as long as the finger is down on the
                        // bar and is reset on release or cancel.
                        recordManager.isClick = true;
                    }

                    // If the last release was at 5000 ms and this press comes at 5600 ms, the 600
                    // ms gap is under 1000, so the press is ignored and no recording starts.
                    if (System.currentTimeMillis() - lastTouchUpTime < 1000) {

                        isTouchOnVoiceBarValid = false;

                        return false;
                    }

                    startRecord();

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:

                    // When getCheck() is false, the release is timed and the recording goes to
                    // stopRecord and its preview; otherwise only stop() runs, which leaves the
                    // recorder and preview alone.
                    if (!recordManager.getCheck()) {
                        lastTouchUpTime = System.currentTimeMillis();
                        isTouchOnVoiceBarValid = false;
                        stopRecord();
                    } else {
                        stop();
                    }
                    if (recordManager != null) {
                        recordManager.isClick = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Coordinates are relative to the bar; on a 200x80 bar, y = -10 counts as
                    // outside. The recording is then stopped and previewed like a release, but
                    // lastTouchUpTime is not updated.
                    float x = event.getX();
                    float y = event.getY();
                    if (x < 0 || x > v.getWidth() || y < 0 || y > v.getHeight()) {        // 取消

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
     * Saves the current text and picked local picture paths as the draft that onShow restores. An
     * empty list stores "" so an old draft does not linger.
     */
    @Override
    public void dismiss() {
        // The keyboard of a focused text view is closed before the window goes away.
        View view = getCurrentFocus();
        if (view instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Text is saved even when empty, which wipes an older draft.
        InputPreferenceUtil.putString(context, "group_input_text", tweet_detail_foot_editer.getText().toString());
        List<String> pickedPics = addPicLayout.getPics();
        if (!BaseUtil.isEmpty(pickedPics)) {
            String picstring = "";
            for (int i = 0; i < pickedPics.size(); i++) {
                if (i == 0)
                    picstring = picstring + pickedPics.get(i);
                else
                    picstring = picstring + "," + pickedPics.get(i);
            }
            InputPreferenceUtil.putString(context,"group_input_image",picstring);
        }else{
            InputPreferenceUtil.putString(context,"group_input_image","");
        }

        super.dismiss();
    }

    /**
     * guid is article_author_id ("" for the post author), and pics is a comma-joined list of
     * uploaded URLs or "" when no picture was sent.
     */
    public interface NewSendDataListener{
        void sendContent(String guid, String content, String pics);
        void sendVoice(String guid, String voiceUrl, int voice_length);
        void showLoadding();
    }

    /**
     * Callback from RecordManager: ends the overlay and polling without opening a preview.
     */
    @Override
    public void discontinue() {
        stop();
    }
}
