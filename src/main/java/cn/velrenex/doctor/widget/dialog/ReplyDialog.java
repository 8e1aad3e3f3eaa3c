/*
 * Bottom-anchored reply dialog that collects text, emoji and pictures and passes the result to a
 * NewSendDataListener. On dismiss it saves the editor text and the picked picture paths in
 * InputPreferenceUtil under "group_input_text" and "group_input_image", and on show it restores
 * them, keeping only paths whose files still exist. The emoji panel and the picture panel are
 * switched through a tag on the face button and a Handler that opens a panel 100 ms after asking
 * the keyboard to hide. Callers set the reply target with reply or replyAuthor. Sending uploads
 * local pictures through HybSendUtil unless sendedPics already holds uploaded URLs, then calls
 * sendContent.
 */
package cn.velrenex.doctor.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ChatBiaoqing;
import cn.velrenex.doctor.ui.activity.group.AiTeActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.BiaoqingUtil;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.aliyun.HybSendUtil;
import cn.velrenex.doctor.util.preference.InputPreferenceUtil;
import cn.velrenex.doctor.widget.AddPicLayout;
import cn.velrenex.doctor.widget.FaceRelativeLayout;

import com.etiennelawlor.trestle.library.Span;
import com.etiennelawlor.trestle.library.Trestle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import totem.app.BaseActivity;
import totem.util.KeyboardUtils;
import totem.util.StringUtils;

/**
 * Implements OnCorpusSelectedListener so rl_face_main can report emoji picks and deletions, and
 * OnClickListener so onClick can handle every toolbar click by view id.
 */
public class ReplyDialog extends BaseDialog implements FaceRelativeLayout.OnCorpusSelectedListener,View.OnClickListener{
    /**
     * Kept as a BaseActivity rather than a plain Context because showLoading, hiddenLoadingView,
     * runOnUiThread and startActivityForResult are called on it.
     */
    private BaseActivity context;
    private boolean isSecret=false;

    private ImageView tweet_detail_foot_image;
    private LinearLayout tweet_detail_foot_image_layout;
    private ImageView tweet_detail_foot_face;
    private InputMethodManager imm;
    private EditText tweet_detail_foot_editer;
    private LinearLayout tweet_detail_foot_at_layout;
    private TextView tweet_detail_foot_pubcomment;
    private FaceRelativeLayout rl_face_main;
    private LinearLayout ll_emoji;

    /**
     * Used both as a Handler message code and as the tag value on tweet_detail_foot_face that
     * marks whether the next toggle shows the keyboard.
     */
    private static final int SHOW_FACE=1;
    public static final int SHOW_IMAGE=0x15;
    /**
     * Sent as father_comment_id. reply sets it to the given id, while replyAuthor and clear reset
     * it to empty.
     */
    private String article_author_id = "";
    private LinearLayout artical_contentimage_layout;
    private AddPicLayout addPicLayout;
    private LinearLayout addpic_layout;
    private NewSendDataListener sendDataListener;
    private LinearLayout only_louzhu_layout;
    private ImageView only_louzhu_image;
    /**
     * Remote URLs from the last successful upload. When it is non-empty, needSendData reuses these
     * URLs and skips uploading again. Only clear() and the start of a new upload empty it.
     */
    private ArrayList<String> sendedPics=new ArrayList<>();
    /**
     * Bound to the Looper of the thread that builds the dialog. The delayed SHOW_FACE and
     * SHOW_IMAGE messages give the keyboard time to close before a panel takes its place.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_FACE:
                    showFace();
                    break;
                case SHOW_IMAGE:
                    showImageSelect();
                    break;
            }
        }
    };

    /**
     * Runs before onCreate, so no views exist yet. Every view-based method called before the
     * dialog is first shown either checks for null or will fail.
     */
    public ReplyDialog(BaseActivity context, NewSendDataListener dataListener) {
        super(context);
        this.context=context;
        this.sendDataListener=dataListener;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply_dialog_layout);
        setCanceledOnTouchOutside(true);
        // init must follow setContentView because findViewById only works once the layout is set.
        // Its show listener uses tweet_detail_foot_editer, which initInput assigns, and this works
        // because onShow fires only after onCreate returns.
        init();
        initInput();
    }

    private void init() {
        addpic_layout = (LinearLayout) findViewById(R.id.addpic_layout);
        // Starts with two empty lists. Pictures come in later through addPic, addPics or the
        // restored draft.
        addPicLayout = new AddPicLayout(context, new ArrayList<String>(), new ArrayList<String>(), false);
        addpic_layout.addView(addPicLayout);
        only_louzhu_layout = (LinearLayout) findViewById(R.id.only_louzhu_layout);
        only_louzhu_layout.setOnClickListener(this);
        only_louzhu_image = (ImageView) findViewById(R.id.only_louzhu_image);
        Window window = getWindow();//获取window
        window.setGravity(Gravity.BOTTOM);//显示在底部
        WindowManager.LayoutParams wl= window.getAttributes();
        // Stretches the dialog window to the width returned by BaseUtil.getWidth, and the gravity
        // set above pins it to the bottom.
        wl.width= BaseUtil.getWidth(context);
        window.setAttributes(wl);//修改显示参数
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the editor in this window use the soft keyboard.
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard when the window gains focus.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // 关闭时保存未发送的文字和图片
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any exception while saving is swallowed, so the dismissal always completes, even
                // if only part of the draft was written.
                try {
                    KeyboardUtils.hideSoftInput(context);
                    // Saved even when empty, which overwrites any earlier draft text.
                    InputPreferenceUtil.putString(context, "group_input_text", tweet_detail_foot_editer.getText().toString());
                    List<String> pickedPics = new ArrayList<>();
                    if (!BaseUtil.isEmpty(addPicLayout.getPics())) {
                        pickedPics.addAll(addPicLayout.getPics());
                    }
                    if (!BaseUtil.isEmpty(pickedPics)) {
                        // Joins paths with commas, for example ["/a.jpg", "/b.jpg"] becomes
                        // "/a.jpg,/b.jpg", the format that onShow splits again.
                        String paths = "";
                        for (int i = 0; i < pickedPics.size(); i++) {
                            if (i == 0) {
                                paths = paths + pickedPics.get(i);
                            } else {
                                paths = paths + "," + pickedPics.get(i);
                            }
                        }
                        InputPreferenceUtil.putString(context, "group_input_image", paths);
                    } else {
                        // Writing an empty string when no pictures are picked stops an older
                        // draft's pictures from coming back on the next show.
                        InputPreferenceUtil.putString(context, "group_input_image", "");
                    }
                } catch (Exception e) {

                }
            }
        });
        // 显示时恢复保存的文字和图片
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                String content = InputPreferenceUtil.getString(context, "group_input_text", "");
                String localPaths = InputPreferenceUtil.getString(context, "group_input_image", "");
                // An empty draft leaves the editor as it is, so text set by setReplyText or an
                // earlier session is not wiped.
                if (!TextUtils.isEmpty(content)) {
                    // Turns the stored plain text back into expression spans, so emoji show as
                    // images rather than as markup. The cursor is then moved to the end.
                    SpannableString spannableString = BiaoqingUtil.getInstace().getExpressionString(context, content);
                    tweet_detail_foot_editer.setText(spannableString);
                    tweet_detail_foot_editer.setSelection(spannableString.length());
                }
                if (!TextUtils.isEmpty(localPaths)) {
                    // Paths whose files were deleted since saving are dropped. For example
                    // "/a.jpg,/gone.jpg" with /gone.jpg removed restores only "/a.jpg".
                    String[] split = localPaths.split(",");
                    List<String> datas = new ArrayList<>();
                    for (String path : split) {
                        File file = new File(path);
                        if (file.exists()) {
                            datas.add(path);
                        }
                    }
                    // The current pictures are replaced only if at least one saved file survives.
                    // If none do, whatever the layout already holds is kept.
                    if (!BaseUtil.isEmpty(datas)) {
                        addPicLayout.removePics();
                        addPics(datas);
                    }
                }
            }
        });
    }

    private void initInput() {
        tweet_detail_foot_face = (ImageView) findViewById(R.id.tweet_detail_foot_face);
        ll_emoji = (LinearLayout)findViewById(R.id.ll_emoji);
        ll_emoji.setOnClickListener(this);
        tweet_detail_foot_image = (ImageView) findViewById(R.id.tweet_detail_foot_image);
        tweet_detail_foot_image_layout = (LinearLayout) findViewById(R.id.tweet_detail_foot_image_layout);
        tweet_detail_foot_image_layout.setOnClickListener(this);
        tweet_detail_foot_at_layout = (LinearLayout) findViewById(R.id.tweet_detail_foot_at_layout);
        tweet_detail_foot_at_layout.setOnClickListener(this);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        tweet_detail_foot_editer = (EditText) findViewById(R.id.tweet_detail_foot_editer);
        // Returns false so the EditText still handles the touch itself (focus, cursor placement).
        // showIMM marks the face button so the keyboard opens and the emoji panel closes.
        tweet_detail_foot_editer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideImageSelect();
                showIMM();
                return false;
            }
        });
        // All three callbacks set the send button grey when the editor is empty and green
        // otherwise. beforeTextChanged sees the text as it was before the edit, so the color that
        // stays is the one set in afterTextChanged.
        tweet_detail_foot_editer.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.isEmpty(tweet_detail_foot_editer.getText().toString())) {
                    tweet_detail_foot_pubcomment.setTextColor(context.getResources().getColor(R.color.text_color_hui));
                } else {
                    tweet_detail_foot_pubcomment.setTextColor(context.getResources().getColor(R.color.text_color_green));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (StringUtils.isEmpty(tweet_detail_foot_editer.getText().toString())) {
                    tweet_detail_foot_pubcomment.setTextColor(context.getResources().getColor(R.color.text_color_hui));
                } else {
                    tweet_detail_foot_pubcomment.setTextColor(context.getResources().getColor(R.color.text_color_green));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(tweet_detail_foot_editer.getText().toString())) {
                    tweet_detail_foot_pubcomment.setTextColor(context.getResources().getColor(R.color.text_color_hui));
                } else {
                    tweet_detail_foot_pubcomment.setTextColor(context.getResources().getColor(R.color.text_color_green));
                }
            }
        });
        // The back key is consumed here. It closes the keyboard, then dismisses the dialog, which
        // runs the draft-saving listener. The check ignores the key action, so it fires on the
        // first event received.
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
        rl_face_main = (FaceRelativeLayout) findViewById(R.id.rl_face_main);
        rl_face_main.setOnCorpusSelectedListener(this);
        // The emoji panel starts hidden, and the first press of the emoji button opens it because
        // the face tag is still null.
        rl_face_main.setVisibility(View.GONE);
    }

    /**
     * Replying to a specific comment hides the only_louzhu toggle and stores fatherId as the
     * target. The editor is made focusable and focused before showIMM, so the keyboard attaches to
     * it.
     */
    public void reply(String content,String fatherId) {
        only_louzhu_layout.setVisibility(View.GONE);
        tweet_detail_foot_editer.setFocusable(true);
        tweet_detail_foot_editer.setFocusableInTouchMode(true);
        tweet_detail_foot_editer.requestFocus();
        article_author_id=fatherId;
        tweet_detail_foot_editer.setHint("回复:" + content);
        showIMM();
    }

    /**
     * Replying to the author clears the target id and shows the only_louzhu toggle, whose selected
     * state is sent as the last argument of sendContent.
     */
    public void replyAuthor() {
        only_louzhu_layout.setVisibility(View.VISIBLE);
        tweet_detail_foot_editer.setFocusable(true);
        tweet_detail_foot_editer.setFocusableInTouchMode(true);
        tweet_detail_foot_editer.requestFocus();
        article_author_id="";
        showIMM();
    }

    public void hide() {
        // tweet_detail_foot_editer is null until initInput runs, so this check makes hide a no-op
        // before the dialog has been created.
        if (tweet_detail_foot_editer != null) {
            hideFace();
            hideEditor(tweet_detail_foot_editer);
            hideImageSelect();
        }
    }

    public void addPic(String path) {
        // addPicLayout is created in init, so pictures passed in before the first show are
        // silently dropped.
        if (addPicLayout != null) {
            addPicLayout.addPic(path);
        }
    }

    public void addPics(List<String> data) {
        if (addPicLayout != null) {
            addPicLayout.addPics(data);
        }
    }

    /**
     * Replaces the editor text with defaultText wrapped in a ClickableSpan that does nothing when
     * clicked. The span only receives clicks because of the LinkMovementMethod set below.
     */
    public void setReplyText(String defaultText) {
        ClickableSpan customClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        };
        Span.Builder span1 = new Span.Builder(defaultText)
                .clickableSpan(customClickSpan);

        // create formatted text from span
        CharSequence formattedText = Trestle.getFormattedText(span1.build());
        // set text on view
        tweet_detail_foot_editer.setMovementMethod(LinkMovementMethod.getInstance());
        tweet_detail_foot_editer.setText(formattedText);
    }

    /**
     * The picture panel and the emoji panel are mutually exclusive. Opening pictures also resets
     * the face icon, but it leaves the face tag unchanged.
     */
    private void showImageSelect() {
        addpic_layout.setVisibility(View.VISIBLE);
        tweet_detail_foot_image.setImageResource(R.drawable.sendimage_icon_select);
        if (rl_face_main.getVisibility() == View.VISIBLE) {
            rl_face_main.setVisibility(View.GONE);
            tweet_detail_foot_face.setImageResource(R.drawable.widget_bar_face_normal);
        }
    }

    /**
     * Also serves as a guard for calls made before initInput, when the views are still null.
     */
    private void hideImageSelect() {
        if (tweet_detail_foot_image!=null){
            tweet_detail_foot_image.setImageResource(R.drawable.sendimage_icon_normal);
            addpic_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Setting the tag to SHOW_FACE before calling showOrHideIMM forces its else branch: the
     * keyboard is shown, and hideFace then resets the tag to null.
     */
    private void showIMM(){
        if (tweet_detail_foot_face!=null){
            tweet_detail_foot_face.setTag(SHOW_FACE);
            showOrHideIMM();
        }
    }

    /**
     * Setting the tag to SHOW_FACE here means the next emoji-button press switches back to the
     * keyboard.
     */
    private void showFace(){
        if (tweet_detail_foot_face!=null){
            tweet_detail_foot_face.setImageResource(R.drawable.widget_bar_keyboard);
            tweet_detail_foot_face.setTag(SHOW_FACE);
            rl_face_main.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null tag means the next emoji-button press opens the emoji panel.
     */
    private void hideFace(){
        if (tweet_detail_foot_face!=null){
            tweet_detail_foot_face.setImageResource(R.drawable.widget_bar_face);
            tweet_detail_foot_face.setTag(null);
            rl_face_main.setVisibility(View.GONE);
        }
    }

    /**
     * Clears focus and the hint as well as hiding the keyboard, so the "回复:" hint set by reply
     * does not linger after closing.
     */
    private void hideEditor(View v){
        if (v!=null){
            imm.hideSoftInputFromWindow(v.getWindowToken(),0);
            tweet_detail_foot_editer.clearFocus();
            tweet_detail_foot_editer.setHint("");
            hideFace();
        }
    }

    /**
     * The face tag acts as a two-state flag. With a null tag, the keyboard is hidden, SHOW_FACE is
     * posted 100 ms later, and the editor keeps focus so picked emoji go in at the cursor. With a
     * non-null tag, the keyboard is shown and hideFace sets the tag back to null. Repeated presses
     * therefore alternate between the emoji panel and the keyboard.
     */
    private void showOrHideIMM() {
        if (tweet_detail_foot_face.getTag() == null) {
            imm.hideSoftInputFromWindow(tweet_detail_foot_editer.getWindowToken(),0);
            handler.sendEmptyMessageDelayed(SHOW_FACE, 100);
            tweet_detail_foot_editer.setFocusable(true);
            tweet_detail_foot_editer.setFocusableInTouchMode(true);
            tweet_detail_foot_editer.requestFocus();
        } else {
            imm.showSoftInput(tweet_detail_foot_editer, 0);
            hideFace();
        }
    }

    @Override
    public void onCorpusSelected(ChatBiaoqing corpus) {
        // The face span is inserted at the cursor position without replacing any selected text.
        SpannableString ss = BiaoqingUtil.getInstace().addFace(context, corpus.getId(), corpus.getCharacter());
        int index = tweet_detail_foot_editer.getSelectionStart();
        Editable et = tweet_detail_foot_editer.getText();
        et.insert(index, ss);
    }

    @Override
    public void onCorpusDeleted() {
        // Removes one character before the cursor, or a whole bracketed expression. For example,
        // with "ab[x]" and the cursor at 5, the character before it is "]", lastIndexOf("[", 4)
        // gives 2, and delete(2, 5) leaves "ab". Without a matching "[", only the single character
        // is removed. With the cursor at 0, nothing is deleted.
        int selectionStart = tweet_detail_foot_editer.getSelectionStart();
        String content = tweet_detail_foot_editer.getText().toString();
        if (selectionStart > 0) {
            // 光标前是表情的结尾时整个表情一起删除
            String body = content.substring(selectionStart - 1, selectionStart);
            if ("]".equals(body)) {
                int index = content.lastIndexOf("[", selectionStart - 1);
                if (index >= 0) {
                    tweet_detail_foot_editer.getText().delete(index, selectionStart);
                    return;
                }
            }
            tweet_detail_foot_editer.getText().delete(selectionStart - 1, selectionStart);
        }
    }

    /**
     * Resetting sendedPics makes the next send upload pictures again instead of reusing old URLs.
     * The target id, text and picked pictures are all emptied.
     */
    public void clear() {
        hide();
        article_author_id = "";
        tweet_detail_foot_editer.setText("");
        sendedPics.clear();
        addPicLayout.setPicPath(new ArrayList<String>());
    }

    private void needSendData() {
        // The loading view is shown before any branch runs. Within this method it is hidden again
        // only on the upload-failure path.
        context.showLoading();
        // Captured once as final, so the upload callback sends the text as it was when Send was
        // pressed, even if the editor changes during the upload.
        final String content = tweet_detail_foot_editer.getText().toString();
        // A non-empty sendedPics means an earlier upload already succeeded. Its URLs are sent as
        // they are, and any pictures picked since then are not uploaded.
        if (sendedPics.size() > 0) {
            String photos_string = "";
            if (!BaseUtil.isEmpty(sendedPics)) {
                for (int i = 0; i < sendedPics.size(); i++) {
                    if (i == 0) {
                        photos_string = photos_string + sendedPics.get(i);
                    } else {
                        photos_string = photos_string + "," + sendedPics.get(i);
                    }
                }
            }
            if (sendDataListener != null) {
                sendDataListener.sendContent(article_author_id, content, photos_string,only_louzhu_image.isSelected());
            }
        } else {
            if (!BaseUtil.isEmpty(addPicLayout.getPics())) {
                // Emptied before uploading, so after a success it holds exactly this upload's
                // URLs.
                sendedPics.clear();
                ArrayList<String> temp_paths = new ArrayList<>();
                temp_paths.addAll(addPicLayout.getPics());
                if (!BaseUtil.isEmpty(temp_paths)) {
                    // Uploads a copy of the picked paths, so changes to addPicLayout during the
                    // upload do not affect what is sent.
                    HybSendUtil.getInstance(context).sendPics(temp_paths, new HybSendUtil.SendPicsCallBack() {
                        @Override
                        public void sendPicsSuccess(String url) {
                        }

                        @Override
                        public void sendPicsFail(String msg) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    context.hiddenLoadingView();
                                    ToastUtil.showToast(context, "发送失败,请重试");
                                }
                            });
                        }

                        // Only the list form of the success callback sends the reply. Failure
                        // closes the loading and shows an error; the single-URL and progress
                        // callbacks do nothing here.
                        @Override
                        public void sendPicsSuccess(List<String> urls) {
                            // The URLs stay in sendedPics after sending, so a later send reuses
                            // them until clear() is called.
                            sendedPics.addAll(urls);
                            String photos_string = "";
                            if (!BaseUtil.isEmpty(sendedPics)) {
                                for (int i = 0; i < sendedPics.size(); i++) {
                                    if (i == 0) {
                                        photos_string = photos_string + sendedPics.get(i);
                                    } else {
                                        photos_string = photos_string + "," + sendedPics.get(i);
                                    }
                                }
                            }
                            if (sendDataListener != null) {
                                sendDataListener.sendContent(article_author_id, content, photos_string,only_louzhu_image.isSelected());
                            }
                        }

                        @Override
                        public void getProgress(String filepath, int status, int percent, int total, int current) {
                        }
                    });
                } else {
                    if (sendDataListener != null) {
                        sendDataListener.sendContent(article_author_id, content, "",only_louzhu_image.isSelected());
                    }
                }
            } else {
                 // No pictures are picked, so the text is sent with an empty photos string.
                 if (sendDataListener!=null){
                     sendDataListener.sendContent(article_author_id,content,"",only_louzhu_image.isSelected());
                 }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Closes the picture panel first so it never shows alongside the emoji panel, then
            // toggles between the keyboard and the emoji panel.
            case R.id.ll_emoji:
                hideImageSelect();
                showOrHideIMM();
                break;
            case R.id.only_louzhu_layout:
                // Flips the selected state of the toggle. needSendData reads
                // only_louzhu_image.isSelected(), not isSecret.
                if (only_louzhu_image.isSelected()){
                    only_louzhu_image.setSelected(false);
                    isSecret=false;
                }else{
                    only_louzhu_image.setSelected(true);
                    isSecret=true;
                }
                break;
            case R.id.tweet_detail_foot_at_layout:
                // Opens AiTeActivity on the owning activity with request code 0x14, so the result
                // goes to that activity rather than to this dialog. The current text is handed to
                // the listener through textChange.
                Intent intent=new Intent(context, AiTeActivity.class);
                context.startActivityForResult(intent,0x14);
                sendDataListener.textChange(tweet_detail_foot_editer.getText().toString());
                break;
            case R.id.tweet_detail_foot_image_layout:
                // Hides the keyboard and opens the picture panel 100 ms later via SHOW_IMAGE.
                // Nothing happens while the picture icon is in its selected state.
                if (!tweet_detail_foot_image.isSelected()){
                    imm.hideSoftInputFromWindow(tweet_detail_foot_image.getWindowToken(),0);
                    handler.sendEmptyMessageDelayed(SHOW_IMAGE, 100);
                }
                break;
            case R.id.tweet_detail_foot_pubcomment:
                // Sending is allowed when there is text, pictures or both. Otherwise a toast asks
                // for content. After sending, the button is reset to grey.
                if (StringUtils.isEmpty(tweet_detail_foot_editer.getText().toString())&&BaseUtil.isEmpty(addPicLayout.getPics())){
                    ToastUtil.toast(v.getContext(),"请输入评论内容");
                }else{
                    hideImageSelect();
                    needSendData();
                    tweet_detail_foot_pubcomment.setTextColor(context.getResources().getColor(R.color.text_color_hui));
                }
                break;
        }
    }

    /**
     * sendContent receives the target id (empty for the author), the captured text, comma-joined
     * uploaded URLs or "", and the only_louzhu toggle state. textChange receives the raw editor
     * text when the at-button is pressed.
     */
    public interface NewSendDataListener {
        void sendContent(String father_comment_id, String content, String photos_string,boolean onlyFatherId);
        void textChange(String text);
    }

}
