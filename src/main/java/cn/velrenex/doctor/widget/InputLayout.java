/*
 * Provides a bottom input bar for comments and replies, with a text editor, an emoticon panel, an
 * image picker and an "@" button, and hands the result to a SendDataListener. The face icon's tag
 * records the bar's mode: null means keyboard mode and 1 means face mode. showOrHideIMM() reads it
 * to choose between hiding the keyboard and showing it. The emoticon and image panels open through
 * delayed handler messages sent after the keyboard is hidden. reply() sets the author id that
 * needSendData() later passes to onSend, and clear() or hideEditor() resets that id to empty.
 */
package cn.velrenex.doctor.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ChatBiaoqing;
import cn.velrenex.doctor.ui.activity.AiTeActivity;
import cn.velrenex.doctor.util.EmoticonManager;
import cn.velrenex.doctor.util.ImageUploader;
import cn.velrenex.doctor.util.ListUtil;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.widget.dialog.MessageDialog;

import com.etiennelawlor.trestle.library.Trestle;

import java.util.ArrayList;

import totem.app.BaseActivity;
import totem.util.StringUtil;

public class InputLayout extends LinearLayout implements View.OnClickListener, FaceRelativeLayout.OnCorpusSelectedListener {
    /**
     * These message codes are posted to the handler to open the emoticon panel or the image panel.
     */
    private static final int SHOW_FACE = 20;
    public static final int SHOW_IMAGE = 21;
    AddPicLayout addPicLayout;
    LinearLayout addpic_layout;
    private InputMethodManager imm;
    MessageDialog saveDialog;
    private LinearLayout tweet_detail_foot_at_layout;
    EditText tweet_detail_foot_editer;
    private ImageView tweet_detail_foot_face;
    private LinearLayout tweet_detail_foot_face_layout;
    FaceRelativeLayout tweet_detail_foot_faces;
    private ImageView tweet_detail_foot_image;
    private LinearLayout tweet_detail_foot_image_layout;
    private TextView tweet_detail_foot_pubcomment;
    /**
     * This is the id of the author being replied to. It is passed to onSend and reset to "" when
     * the editor is hidden or cleared.
     */
    String article_author_id = "";
    /**
     * This holds already-uploaded picture paths. When it is non-empty, needSendData() sends these
     * joined paths instead of uploading again.
     */
    ArrayList<String> sendedPics = new ArrayList<>();
    private Handler handler = new InputLayoutHandler(this);
    private BaseActivity context;
    SendDataListener sendDataListener;

    public InputLayout(BaseActivity context, SendDataListener sendDataListener) {
        super(context);
        this.context = context;
        this.sendDataListener = sendDataListener;
        init();
    }

    /**
     * Hides the keyboard for the given view's window and resets the reply state, clearing both the
     * hint and the author id, so a later send is no longer a reply. Focus is cleared and then
     * requested again on the editor.
     */
    final void hideEditor(View closeEdit) {
        this.imm.hideSoftInputFromWindow(closeEdit.getWindowToken(), 0);
        this.tweet_detail_foot_editer.clearFocus();
        this.tweet_detail_foot_editer.requestFocus();
        this.tweet_detail_foot_editer.setHint("");
        this.article_author_id = "";
        hideFace();
    }

    /**
     * Setting the tag to null switches back to keyboard mode, so the next showOrHideIMM() call
     * takes the hide-keyboard branch.
     */
    private void hideFace() {
        this.tweet_detail_foot_face.setImageResource(R.drawable.widget_bar_face);
        this.tweet_detail_foot_face.setTag(null);
        this.tweet_detail_foot_faces.setVisibility(GONE);
    }

    final void hideImageSelect() {
        this.tweet_detail_foot_image.setImageResource(R.drawable.sendimage_icon_normal);
        this.addpic_layout.setVisibility(GONE);
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_input_layout, null, false);
        addpic_layout = (LinearLayout) view.findViewById(R.id.addpic_layout);
        // The picture picker starts with two empty lists. Its pics are read at send time.
        addPicLayout = new AddPicLayout(context, new ArrayList<String>(), new ArrayList<String>(), false);
        addpic_layout.addView(addPicLayout);
        // This dialog asks for confirmation before leaving when unsent content remains.
        saveDialog = new SaveDraftDialog(this, context);
        saveDialog.setContent("有尚未发送的内容，确定返回吗？");
        saveDialog.setConfirmText("确定");
        saveDialog.setCancelText("取消");

        initInput(view);
        this.addView(view);
    }

    private void initInput(View rootView) {
        this.tweet_detail_foot_face = (ImageView) rootView.findViewById(R.id.tweet_detail_foot_face);
        this.tweet_detail_foot_face_layout = (LinearLayout) rootView.findViewById(R.id.tweet_detail_foot_face_layout);
        this.tweet_detail_foot_face_layout.setOnClickListener(this);
        this.tweet_detail_foot_at_layout = (LinearLayout) rootView.findViewById(R.id.tweet_detail_foot_at_layout);
        this.tweet_detail_foot_at_layout.setOnClickListener(this);
        this.tweet_detail_foot_image = (ImageView) rootView.findViewById(R.id.tweet_detail_foot_image);
        this.tweet_detail_foot_image_layout = (LinearLayout) rootView.findViewById(R.id.tweet_detail_foot_image_layout);
        this.tweet_detail_foot_image_layout.setOnClickListener(this);
        this.imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.tweet_detail_foot_editer = (EditText) rootView.findViewById(R.id.tweet_detail_foot_editer);
        this.tweet_detail_foot_editer.setOnTouchListener(new EditorTouchListener(this));
        this.tweet_detail_foot_editer.setOnKeyListener(new EditorKeyListener(this));
        this.tweet_detail_foot_pubcomment = (TextView) rootView.findViewById(R.id.tweet_detail_foot_pubcomment);
        this.tweet_detail_foot_pubcomment.setOnClickListener(this);
        this.tweet_detail_foot_faces = (FaceRelativeLayout) rootView.findViewById(R.id.tweet_detail_foot_faces_layout);
        this.tweet_detail_foot_faces.setOnCorpusSelectedListener(this);
        this.tweet_detail_foot_faces.setVisibility(GONE);
    }

    /**
     * There are three paths. If nothing is uploaded yet and the picker holds pictures, the
     * pictures are uploaded and the upload callback receives the text. If there are no pictures,
     * onSend gets an empty pics string. If uploaded paths exist, they are joined and sent.
     * showLoading() is called before any of these paths.
     */
    private void needSendData() {
        context.showLoading();
        String source = tweet_detail_foot_editer.getText().toString();
        String pics = "";
        // Upload only runs when sendedPics is empty, so a resend after a successful upload reuses
        // those paths.
        if (sendedPics.size() <= 0) {
            if (!ListUtil.isEmpty(addPicLayout.getPics())) {
                sendedPics.clear();
                ArrayList<String> paths = new ArrayList<>();
                paths.addAll(addPicLayout.getPics());
                // The paths list is a copy of the picker's list taken after the emptiness check.
                if (!ListUtil.isEmpty(paths)) {
                    (new ImageUploader(context)).upload(paths, new PicUploadCallback(this, source));
                } else if (sendDataListener != null) {
                    sendDataListener.onSend(article_author_id, source, pics);
                }
            } else if (sendDataListener != null) {
                sendDataListener.onSend(article_author_id, source, pics);
            }
        } else {
            if (!ListUtil.isEmpty(sendedPics)) {
                // The paths are comma-joined with no trailing comma. For example, ["a.jpg",
                // "b.jpg"] gives "a.jpg,b.jpg".
                for (int i = 0; i < sendedPics.size(); i++) {
                    if (i == 0) {
                        pics += sendedPics.get(i);
                    } else {
                        pics += "," + sendedPics.get(i);
                    }
                }
            }

            if (sendDataListener != null) {
                sendDataListener.onSend(article_author_id, source, pics);
            }
        }
    }

    final void showFace() {
        this.tweet_detail_foot_face.setImageResource(R.drawable.widget_bar_keyboard);
        // A tag of 1 marks face mode, so the next toggle shows the keyboard again.
        this.tweet_detail_foot_face.setTag(Integer.valueOf(1));
        this.tweet_detail_foot_faces.setVisibility(VISIBLE);
    }

    final void showIMM() {
        // Setting the tag first forces showOrHideIMM() into its show-keyboard branch, which then
        // hides the face panel.
        this.tweet_detail_foot_face.setTag(Integer.valueOf(1));
        showOrHideIMM();
    }

    final void showImageSelect() {
        this.addpic_layout.setVisibility(VISIBLE);
        this.tweet_detail_foot_image.setImageResource(R.drawable.sendimage_icon_select);
        // The emoticon panel and the image panel are never left open together. Opening images
        // closes faces.
        if (this.tweet_detail_foot_faces.getVisibility() == VISIBLE) {
            this.tweet_detail_foot_faces.setVisibility(GONE);
            this.tweet_detail_foot_face.setImageResource(R.drawable.widget_bar_face_normal);
        }
    }

    /**
     * When the tag is null, the keyboard is hidden and SHOW_FACE is posted after 100 ms while the
     * editor keeps focus. Otherwise the keyboard is shown and the face panel hidden, which resets
     * the tag to null.
     */
    private void showOrHideIMM() {
        if (this.tweet_detail_foot_face.getTag() == null) {
            this.imm.hideSoftInputFromWindow(this.tweet_detail_foot_editer.getWindowToken(), 0);
            this.handler.sendEmptyMessageDelayed(SHOW_FACE, 100L);
            this.tweet_detail_foot_editer.setFocusable(true);
            this.tweet_detail_foot_editer.setFocusableInTouchMode(true);
            this.tweet_detail_foot_editer.requestFocus();
        } else {
            this.imm.showSoftInput(this.tweet_detail_foot_editer, 0);
            hideFace();
        }
    }

    final void showPop() {
        this.saveDialog.show();
    }

    public void addPic(String pathInfo) {
        this.addPicLayout.addPic(pathInfo);
    }

    /**
     * Resets the bar after a send. The picker is handed the just-cleared sendedPics list, so it is
     * left with no paths.
     */
    public void clear() {
        hide();
        this.article_author_id = "";
        this.tweet_detail_foot_editer.setText("");
        this.sendedPics.clear();
        this.addPicLayout.setPicPath(sendedPics);
    }

    public String getReplyText() {
        return tweet_detail_foot_editer.getText().toString();
    }

    public void hide() {
        hideFace();
        hideEditor(this.tweet_detail_foot_editer);
        hideImageSelect();
    }

    /**
     * After a click on the face or image controls, the method returns. The send button falls
     * through to needSendData() only when text or pictures are present.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tweet_detail_foot_face_layout:
                hideImageSelect();
                showOrHideIMM();
                return;
            case R.id.tweet_detail_foot_at_layout:
                // The request code 20 is what the calling activity will see in onActivityResult
                // for the "@" picker. onAt receives the text as it is before the selection.
                context.startActivityForResult(new Intent(context, AiTeActivity.class), 20);
                sendDataListener.onAt(tweet_detail_foot_editer.getText().toString());
                return;
            case R.id.tweet_detail_foot_image_layout:
                // If the image button is already selected, the click does nothing; otherwise the
                // keyboard is hidden and SHOW_IMAGE is posted after 100 ms.
                if (!this.tweet_detail_foot_image.isSelected()) {
                    this.imm.hideSoftInputFromWindow(this.tweet_detail_foot_image.getWindowToken(), 0);
                    this.handler.sendEmptyMessageDelayed(SHOW_IMAGE, 100L);
                }
                return;
            case R.id.tweet_detail_foot_pubcomment:
                if (StringUtil.isEmpty(this.tweet_detail_foot_editer.getText().toString())  && ListUtil.isEmpty(addPicLayout.getPics())) {
                    ToastUtil.show(v.getContext(), "请输入评论内容");
                    return;
                }
                needSendData();
                break;
        }
    }

    /**
     * Handles the panel's delete key at the cursor. For example, in "ab[smile]" with the cursor at
     * 9, the char before is "]", lastIndexOf("[", 8) is 2, and 2..9 is deleted, leaving "ab". A
     * "]" with no "[" before it removes one character, and a cursor at 0 deletes nothing.
     */
    @Override
    public void onCorpusDeleted() {
        int cursorPos = this.tweet_detail_foot_editer.getSelectionStart();
        String input = this.tweet_detail_foot_editer.getText().toString();
        if (cursorPos > 0) {
            // 光标前是表情标记 "[...]" 时整段删除，否则删除一个字符
            if ("]".equals(input.substring(cursorPos - 1, cursorPos))) {
                int index = input.lastIndexOf("[", cursorPos - 1);
                if (index >= 0) {
                    this.tweet_detail_foot_editer.getText().delete(index, cursorPos);
                    return;
                }
            }
            this.tweet_detail_foot_editer.getText().delete(cursorPos - 1, cursorPos);
        }
    }

    @Override
    public void onCorpusSelected(ChatBiaoqing chatBiaoqing) {
        // The emoticon span is built from the item's id and character and inserted at the cursor,
        // not appended.
        SpannableString spannableString = EmoticonManager.getInstance().getExpressionSpan(this.context, chatBiaoqing.getId(), chatBiaoqing.getCharacter());
        int cursorPos = this.tweet_detail_foot_editer.getSelectionStart();
        this.tweet_detail_foot_editer.getText().insert(cursorPos, spannableString);
    }

    /**
     * The author id saved here is sent with the next onSend. The hint shows the reply target, and
     * showIMM() opens the keyboard.
     */
    public void reply(String title, String authorId) {
        this.tweet_detail_foot_editer.setFocusable(true);
        this.tweet_detail_foot_editer.setFocusableInTouchMode(true);
        this.tweet_detail_foot_editer.requestFocus();
        this.article_author_id = authorId;
        this.tweet_detail_foot_editer.setHint("回复:" + title);
        showIMM();
    }

    /**
     * This replaces the editor's whole text with a span from the reply target that is linked to a
     * ReplyLinkListener. LinkMovementMethod lets the link receive clicks.
     */
    public void setReplyText(String replyTo) {
        ReplyLinkListener rll = new ReplyLinkListener(this);
        SpannableString spannableString = Trestle.a(new com.etiennelawlor.trestle.library.a_2.a_3(replyTo).a(rll).a());
        this.tweet_detail_foot_editer.setMovementMethod(LinkMovementMethod.getInstance());
        this.tweet_detail_foot_editer.setText(spannableString);
    }

    /**
     * This is the callback contract for the host. onSend receives the reply author id ("" when not
     * replying), the text, and the comma-joined picture paths ("" when there are none).
     */
    public interface SendDataListener {
        void onClose();
        void onAt(String editText);
        void onSend(String articleAuthor, String content, String path);
    }
}
