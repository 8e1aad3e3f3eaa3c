/*
 * A bottom input bar that combines a text field, an emoji panel, a picture-picker panel and a send
 * button, and hands finished posts to a SendDataListener. Taps on the bar icons and the back key
 * switch between the soft keyboard, the emoji panel and the picture panel; the picture and emoji
 * panels are shown through a Handler 100 ms after the keyboard is asked to hide. The emoji icon's
 * tag holds the toggle state: null means the next toggle shows the emoji panel, non-null means it
 * shows the keyboard. On send, picker pictures are uploaded first, and the uploaded URLs are
 * cached in sendedPics so that a later send reuses them. The reply target set by reply() travels
 * with the post and is reset whenever the editor is hidden.
 */
package cn.velrenex.doctor.widget.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import cn.velrenex.doctor.widget.AddPicLayout;
import cn.velrenex.doctor.widget.FaceRelativeLayout;
import cn.velrenex.doctor.widget.dialog.DefaultDialog;

import com.etiennelawlor.trestle.library.Span;
import com.etiennelawlor.trestle.library.Trestle;

import java.util.ArrayList;
import java.util.List;

import totem.util.StringUtils;

/**
 * Needs an Activity rather than a plain Context because it calls runOnUiThread and
 * startActivityForResult on it.
 */
public class InputLayout extends LinearLayout implements View.OnClickListener, FaceRelativeLayout.OnCorpusSelectedListener {
    private Activity context;
    private ImageView tweet_detail_foot_image;
    private TextView tweet_detail_foot_pubcomment;
    private InputMethodManager imm;                         // 输入法管理者
    private EditText tweet_detail_foot_editer;
    private FaceRelativeLayout tweet_detail_foot_faces;
    private LinearLayout tweet_detail_foot_face_layout;
    private LinearLayout tweet_detail_foot_at_layout;
    private ImageView tweet_detail_foot_face;
    private LinearLayout tweet_detail_foot_image_layout;
    DefaultDialog saveDialog;
    private LinearLayout addpic_layout;
    private AddPicLayout addPicLayout;
    /**
     * Author id of the comment being replied to; an empty string means no reply target and is what
     * hideEditor and clear reset it to.
     */
    private String article_author_id = "";
    /**
     * URLs returned by a successful upload; it is emptied only by clear(), so until then every
     * send reuses these URLs instead of uploading the picker's pictures again.
     */
    private ArrayList<String> sendedPics = new ArrayList<>();
    /**
     * Set just before an upload starts and reset in both upload callbacks; needSendData returns
     * early while it is true.
     */
    private boolean uploadingPics = false;
    private SendDataListener sendDataListener;
    private final static int SHOW_FACE = 20;
    public final static int SHOW_IMAGE = 21;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so SHOW_FACE
     * and SHOW_IMAGE run the panel changes on that thread after their delay.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SHOW_FACE:
                    showFace();
                    break;
                case SHOW_IMAGE:
                    showImageSelect();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The listener is stored before init() runs because the dialog built there calls it when the
     * user confirms.
     */
    public InputLayout(Activity context,SendDataListener sendDataListener) {
        super(context);
        this.context = context;
        this.sendDataListener=sendDataListener;
        init();
    }

    private void init() {
        // With a null parent the inflated root's layout_* attributes are not applied; the view is
        // attached to this layout afterwards by addView.
        View v = LayoutInflater.from(context).inflate(R.layout.bottom_input_layout, null, false);
        addpic_layout = (LinearLayout) v.findViewById(R.id.addpic_layout);
        addPicLayout = new AddPicLayout(context, new ArrayList<>(), new ArrayList<>(), false);
        addpic_layout.addView(addPicLayout);
        // Confirmation dialog shown on back when text or pictures are pending; OK dismisses it and
        // asks the listener to finish the activity, Cancel only dismisses it.
        saveDialog = new DefaultDialog(context) {

            @Override
            public void okClickCallBack() {
                if (saveDialog == null) {
                    return;
                }
                saveDialog.dismiss();
                if (sendDataListener != null) {
                    sendDataListener.finishActivity();
                }
            }

            @Override
            public void cancleClickCallBack() {
                if (saveDialog == null) {
                    return;
                }
                saveDialog.dismiss();
            }
        };
        saveDialog.setTitle("有尚未发送的内容，确定返回吗？");
        saveDialog.setOKBtn("确定");
        saveDialog.setCancleBtn("取消");

        initInput(v);
        addView(v);
    }

    private void initInput(View v) {
        tweet_detail_foot_face = (ImageView) v.findViewById(R.id.tweet_detail_foot_face);
        tweet_detail_foot_face_layout = (LinearLayout) v.findViewById(R.id.ll_emoji);
        tweet_detail_foot_face_layout.setOnClickListener(this);
        tweet_detail_foot_at_layout = (LinearLayout) v.findViewById(R.id.tweet_detail_foot_at_layout);
        tweet_detail_foot_at_layout.setOnClickListener(this);

        tweet_detail_foot_image = (ImageView) v.findViewById(R.id.tweet_detail_foot_image);
        tweet_detail_foot_image_layout = (LinearLayout) v.findViewById(R.id.tweet_detail_foot_image_layout); // 图片（选择图片添加到微博）
        tweet_detail_foot_image_layout.setOnClickListener(this);

        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 输入框
        tweet_detail_foot_editer = (EditText) v.findViewById(R.id.tweet_detail_foot_editer);

        // Returning false lets the EditText still handle the touch (focus, cursor), while the
        // picture panel is closed and the keyboard is requested.
        tweet_detail_foot_editer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideImageSelect();
                showIMM();
                return false;
            }
        });
        tweet_detail_foot_editer.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the down event acts, so one press hides a panel or asks once, not both.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The checks run in this order, so one back press closes the picture panel
                    // first, then the emoji panel along with the keyboard and reply target, and
                    // only then asks about unsent content; with nothing pending the key is not
                    // consumed and goes on to the activity.
                    if (addpic_layout.getVisibility() == View.VISIBLE) {
                        hideImageSelect();
                        return true;
                    } else if (tweet_detail_foot_faces.getVisibility() == View.VISIBLE) {
                        hideEditor(v);
                        return true;
                    } else if (!TextUtils.isEmpty(tweet_detail_foot_editer.getText().toString())||!BaseUtil.isEmpty(addPicLayout.getPics())) {
                        if (!saveDialog.isShowing()) {
                            showPop();
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        tweet_detail_foot_pubcomment = (TextView) v.findViewById(R.id.tweet_detail_foot_pubcomment);
        tweet_detail_foot_pubcomment.setOnClickListener(this);
        tweet_detail_foot_faces = (FaceRelativeLayout) v.findViewById(R.id.rl_face_main);
        tweet_detail_foot_faces.setOnCorpusSelectedListener(this);
        // The emoji panel starts hidden, and the emoji icon's tag starts unset, so the first emoji
        // tap opens the panel.
        tweet_detail_foot_faces.setVisibility(View.GONE);
    }

    /**
     * Resets the bar after a post: hides all panels, drops the reply target, empties the text and
     * the cached upload URLs, and hands that emptied list to the picker.
     */
    public void clear(){
        hide();
        article_author_id = "";
        tweet_detail_foot_editer.setText("");
        sendedPics.clear();
        addPicLayout.setPicPath(sendedPics);
    }

    /**
     * 需要发送的数据
     */
    private void needSendData() {
        // A tap while pictures are still uploading sends nothing; that upload sends the content.
        if (uploadingPics) {
            return;
        }
        // The text is read before any upload starts, so edits made while pictures upload are not
        // part of this send.
        final String content=tweet_detail_foot_editer.getText().toString();
        // No cached URLs means nothing has been uploaded since the last clear(): upload the
        // picker's pictures if there are any, otherwise send text only with an empty pictures
        // string.
        if (sendedPics.size()<=0) {//未发生过图片上传
            if (!BaseUtil.isEmpty(addPicLayout.getPics())) {//有没有上传的图片
                sendedPics.clear();
                ArrayList<String> sendAriclePics=new ArrayList<>();
                sendAriclePics.addAll(addPicLayout.getPics());
                if (!BaseUtil.isEmpty(sendAriclePics)) {
                    uploadingPics = true;
                    // The listener is called only from the success callback, after the returned
                    // URLs are added to sendedPics; a failure shows a toast and leaves sendedPics
                    // empty, so the next tap tries the upload again.
                    HybSendUtil.getInstance(context).sendPics(sendAriclePics, new HybSendUtil.SendPicsCallBack() {
                        @Override
                        public void sendPicsSuccess(List<String> result) {
                            uploadingPics = false;
                            sendedPics.addAll(result);
                            String sendPics="";
                            if (!BaseUtil.isEmpty(sendedPics)) {
                                // Joins the URLs with commas and no trailing separator; for ["a",
                                // "b", "c"] the loop builds "a", then "a,b", then "a,b,c".
                                for (int i = 0; i < sendedPics.size(); i++) {
                                    if (i==0) {
                                        sendPics+=sendedPics.get(i);
                                    }else {
                                        sendPics+=","+sendedPics.get(i);
                                    }
                                }
                            }
                            if (sendDataListener!=null) {
                                sendDataListener.sendContent(article_author_id,content,sendPics);
                            }
                        }
                        @Override
                        public void getProgress(String name, int index, int total, int current, int percent) {

                        }

                        @Override
                        public void sendPicsFail(String error) {
                            uploadingPics = false;
                            // The failure toast is posted to the UI thread through the Activity
                            // rather than shown directly from the callback.
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(context, "发送失败,请重试");
                                }
                            });
                        }

                        @Override
                        public void sendPicsSuccess(String result) {

                        }
                    });
                }else {
                    if (sendDataListener!=null) {
                        sendDataListener.sendContent(article_author_id,content,"");
                    }
                }
            }else {
                if (sendDataListener!=null) {
                    sendDataListener.sendContent(article_author_id,content,"");
                }
            }
        }else {
            // Pictures were already uploaded, so the cached URLs are joined the same way and sent
            // with the current text without another upload.
            String sendPics="";
            if (!BaseUtil.isEmpty(sendedPics)) {
                for (int i = 0; i < sendedPics.size(); i++) {
                    if (i==0) {
                        sendPics+=sendedPics.get(i);
                    }else {
                        sendPics+=","+sendedPics.get(i);
                    }
                }
            }
            if (sendDataListener!=null) {
                sendDataListener.sendContent(article_author_id,content,sendPics);
            }
        }
    }

    /**
     * 设置输入框文字
     * @param text
     */
    public void setReplyText(String text){
        // The whole text is wrapped in one clickable span whose click does nothing, and
        // LinkMovementMethod is set so that the span takes touch events.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
            }
        };
        SpannableString spannableString =
                Trestle.getFormattedText(
                        new com.etiennelawlor.trestle.library.Span.Builder(text)
                                .clickableSpan(clickableSpan)
                                .build());
        tweet_detail_foot_editer.setMovementMethod(LinkMovementMethod.getInstance());
        tweet_detail_foot_editer.setText(spannableString);
    }
    /**
     * 获取输入框内容
     * @return
     */
    public String getReplyText(){
        return tweet_detail_foot_editer.getText().toString();
    }

    /**
     * 回复
     *
     * @param name
     * @param article_author_id
     */
    public void reply(String name, String article_author_id) {
        // Makes the field focusable and focuses it before the keyboard is requested; the author id
        // stays as the reply target until hideEditor or clear resets it.
        tweet_detail_foot_editer.setFocusable(true);
        tweet_detail_foot_editer.setFocusableInTouchMode(true); // 使EditText获得焦点
        tweet_detail_foot_editer.requestFocus();
        this.article_author_id = article_author_id;
        tweet_detail_foot_editer.setHint("回复:" + name);
        showIMM();
    }
    /**
     * 隐藏
     */
    public void hide(){
        hideFace();
        hideEditor(tweet_detail_foot_editer);
        hideImageSelect();
    }
    /**
     * 显示图片选择视图
     */
    private void showImageSelect() {
        // Opening the picture panel also closes the emoji panel and resets its icon, so the two
        // panels are never open together through this path.
        addpic_layout.setVisibility(View.VISIBLE);
        tweet_detail_foot_image.setImageResource(R.drawable.sendimage_icon_select);
        if (tweet_detail_foot_faces.getVisibility() == View.VISIBLE) {
            tweet_detail_foot_faces.setVisibility(View.GONE);
            tweet_detail_foot_face.setImageResource(R.drawable.widget_bar_face_normal);
        }
    }

    /**
     * 隐藏图片选择视图
     */
    private void hideImageSelect() {
        tweet_detail_foot_image.setImageResource(R.drawable.sendimage_icon_normal);
        addpic_layout.setVisibility(View.GONE);
    }

    /**
     * 显示输入法
     */
    private void showIMM() {
        // Setting the tag first forces showOrHideIMM into its keyboard branch, which calls
        // hideFace and so leaves the tag null again.
        tweet_detail_foot_face.setTag(1); // 软键盘
        showOrHideIMM();
    }

    /**
     * 显示表情
     */
    private void showFace() {
        tweet_detail_foot_face.setImageResource(R.drawable.widget_bar_keyboard);
        // A non-null tag makes the next emoji tap show the keyboard instead of the panel.
        tweet_detail_foot_face.setTag(1);
        tweet_detail_foot_faces.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏表情
     */
    private void hideFace() {
        tweet_detail_foot_face.setImageResource(R.drawable.widget_bar_face);
        // A null tag makes the next emoji tap hide the keyboard and open the emoji panel.
        tweet_detail_foot_face.setTag(null);
        tweet_detail_foot_faces.setVisibility(View.GONE);
    }

    /**
     * 隐藏键盘（编辑框）
     *
     * @param v
     */
    private void hideEditor(View v) {
        // Besides hiding the keyboard, this drops the reply target and hint, so a send after
        // hiding is posted with an empty author id.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        tweet_detail_foot_editer.clearFocus();
        tweet_detail_foot_editer.requestFocus();
        tweet_detail_foot_editer.setHint("");
        article_author_id = "";
        hideFace();
    }

    /**
     * 显示关闭输入法
     */
    private void showOrHideIMM() {
        // Reads the tag as a toggle: null leads to the emoji panel, any non-null value leads to
        // the keyboard.
        if (tweet_detail_foot_face.getTag() == null) {
            // 隐藏键盘
            imm.hideSoftInputFromWindow(tweet_detail_foot_editer.getWindowToken(), 0);
            // The panel is posted with a 100 ms delay rather than shown at once, so the keyboard
            // has begun to close before the panel appears.
            handler.sendEmptyMessageDelayed(SHOW_FACE, 100);
            tweet_detail_foot_editer.setFocusable(true);
            tweet_detail_foot_editer.setFocusableInTouchMode(true); // 使EditText获得焦点
            tweet_detail_foot_editer.requestFocus();
        } else {
            // 显示键盘
            imm.showSoftInput(tweet_detail_foot_editer, 0);
            hideFace();
        }
    }

    /**
     * 显示是否返回对话框
     */
    private void showPop() {
        saveDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_emoji:
                hideImageSelect();
                showOrHideIMM();
                break;
            case R.id.tweet_detail_foot_at_layout:
                Intent intent = new Intent(context, AiTeActivity.class);
                // The picked result comes back to the host Activity's onActivityResult with
                // request code 20; the current text is handed to the listener right after
                // launching.
                context.startActivityForResult(intent, 20);
                sendDataListener.textChange(tweet_detail_foot_editer.getText().toString());
                break;
            case R.id.tweet_detail_foot_image_layout: // 图片
                // Proceeds only while the picture icon is not in the selected state; the panel is
                // then opened 100 ms after the keyboard is asked to hide.
                if (!tweet_detail_foot_image.isSelected()) {
                    imm.hideSoftInputFromWindow(tweet_detail_foot_image.getWindowToken(), 0);
                    handler.sendEmptyMessageDelayed(SHOW_IMAGE, 100);
                }
                break;
            case R.id.tweet_detail_foot_pubcomment: // 评论
                // A post needs either text or at least one picture in the picker; with both empty
                // only a toast is shown and nothing is sent.
                if (StringUtils.isEmpty(tweet_detail_foot_editer.getText().toString())&&BaseUtil.isEmpty(addPicLayout.getPics())) {
                    ToastUtil.toast(v.getContext(), "请输入评论内容");
                    return;
                }
                needSendData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCorpusSelected(ChatBiaoqing corpus) {
        // The emoji span from BiaoqingUtil is inserted at the cursor, not appended, so text after
        // the cursor stays in place.
        SpannableString ss = BiaoqingUtil.getInstace().addFace(context, corpus.getId(), corpus.getCharacter());
        int index = tweet_detail_foot_editer.getSelectionStart(); // 获取光标所在位置
        Editable edit = tweet_detail_foot_editer.getText(); // 获取EditText的文字
        edit.insert(index, ss); // 光标所在位置插入文字

    }

    @Override
    public void onCorpusDeleted() {
        // Deletes backwards from the cursor, treating a bracketed token before it as one emoji;
        // with the cursor at 0 nothing happens.
        int index = tweet_detail_foot_editer.getSelectionStart();
        String msg_text = tweet_detail_foot_editer.getText().toString();
        if (index > 0) {
            // 光标前一个字符
            String text = msg_text.substring(index - 1, index);
            String end = "]";
            int start = msg_text.lastIndexOf("[", index - 1);
            // Example: text "hi[ab]" with the cursor at 6 has ']' before it, and lastIndexOf("[",
            // 5) is 2, so 2..6 is deleted, leaving "hi"; for "hid" the cursor at 3 deletes only
            // "d".
            if (end.equals(text) && start >= 0) {
                int end2 = index;
                tweet_detail_foot_editer.getText().delete(start, end2);
            } else {
                tweet_detail_foot_editer.getText().delete(index - 1, index);
            }
        }
    }
/**
 * Callbacks to the host: sendContent gets the reply author id (empty when not replying), the text
 * and comma-joined picture URLs (empty when none), finishActivity follows a confirmed discard, and
 * textChange gets the text when the @ button is tapped.
 */
public interface SendDataListener{
    void sendContent(String article_author_id,String content,String pics);
    void finishActivity();
    void textChange(String content);
}
}
