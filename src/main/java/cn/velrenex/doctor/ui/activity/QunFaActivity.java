/*
 * Composes and sends a group notification from a doctor to selected patients. The message can hold
 * text (typed, picked from common phrases or dictated by voice), optional pictures, an optional
 * survey link and a recipient list. Child screens are started for results, and onActivityResult
 * folds each answer into shared state: selectedUsers, groupNames/groupUsers, surveyUrl/surveyName
 * and the picture layout. Sending runs uploadPicsAndSend, which either uploads the pictures first
 * through ImageUploader with PicUploadCallback or goes straight to sendMessage. Opening with a
 * "history" extra replays an earlier message and then locks the picture and recipient controls.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.HistoryResponse;
import cn.velrenex.doctor.model.MapTransportBean;
import cn.velrenex.doctor.model.QunFaUserBean;
import cn.velrenex.doctor.util.ImageUploader;
import cn.velrenex.doctor.util.JsonUtil;
import cn.velrenex.doctor.util.ListUtil;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.storage.CacheUtil;
import cn.velrenex.doctor.util.storage.PrefUtil;
import cn.velrenex.doctor.widget.AddPicLayout;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import totem.http.HttpClient;

public class QunFaActivity extends BaseTitleActivity implements View.OnClickListener {
    private LinearLayout picLayoutContainer;
    private EditText contentEdit;
    private ImageView voiceImage;
    private ImageView addImageButton;
    private InputMethodManager inputMethodManager;
    private AddPicLayout picLayout;
    private RelativeLayout guideLayout;
    private TextView personNameView;
    private TextView sendTextView;
    /**
     * Last selection map returned by the recipient list screen. It is handed back to that screen
     * on the next pick along with groupNames.
     */
    private MapTransportBean mapTransport;

    private String placeholder = "";

    public static String EXTRA_SURVEY_URL = "diaochabiao_url";
    public static String EXTRA_SURVEY_NAME = "diaochabiao_name";

    String surveyUrl = "";

    String surveyName = "";
    /**
     * Cleared by fillFromHistory. While it is false, the add-person button does nothing, so a
     * replayed message keeps its stored recipients.
     */
    private boolean canAddUsers = true;

    private TextView surveyNameView;

    /**
     * Picture addresses that sendMessage joins into the "img" parameter. uploadPicsAndSend empties
     * it before each upload.
     */
    ArrayList<String> picPaths = new ArrayList<String>();

    /**
     * Recipients sent as JSON in the "users" parameter. The send button refuses to send while this
     * list is empty.
     */
    private ArrayList<QunFaUserBean> selectedUsers = new ArrayList<QunFaUserBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qunfa_message_layout);
        initViews();
    }

    private void initViews() {
        setRightBtn2Text("历史");
        setTitleVal("群发通知");
        guideLayout = (RelativeLayout) findViewById(R.id.qunfa_yindao_layout);
        contentEdit = (EditText) findViewById(R.id.result_info_content_text);
        voiceImage = (ImageView) findViewById(R.id.baidu_record_image);
        addImageButton = (ImageView) findViewById(R.id.add_img);
        personNameView = (TextView) findViewById(R.id.qunfa_person_name);
        sendTextView = (TextView) findViewById(R.id.send_text);
        surveyNameView = (TextView) findViewById(R.id.temp_name);
        picLayoutContainer = (LinearLayout) findViewById(R.id.addpic_layout);

        voiceImage.setOnClickListener(this);
        inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        findViewById(R.id.qunfa_yindao_layout).setOnClickListener(this);
        findViewById(R.id.chose_changyong).setOnClickListener(this);
        findViewById(R.id.chose_yuyin).setOnClickListener(this);
        findViewById(R.id.add_person).setOnClickListener(this);
        findViewById(R.id.send_text).setOnClickListener(this);
        findViewById(R.id.click_qunfa).setOnClickListener(this);

        // Starts with no pictures. Pictures are added later through addPic from the camera or
        // gallery results, or set all at once from a history record.
        picLayout = new AddPicLayout(this, new ArrayList<String>(),
                new ArrayList<>(), false);
        picLayoutContainer.addView(picLayout);


        // The survey extras are read first and the history record second, so a history record that
        // has its own survey name or URL overrides them.
        if (getIntent() != null && getIntent().getExtras() != null) {

            surveyUrl = getIntent().getExtras().getString(EXTRA_SURVEY_URL);
            surveyName = getIntent().getExtras().getString(EXTRA_SURVEY_NAME);
            surveyNameView.setText(surveyName);
            HistoryResponse historyResponse =
                    (HistoryResponse) getIntent().getExtras().getSerializable("history");

            if ( null != historyResponse ) {
                fillFromHistory(historyResponse);
            }
        }


        // Any non-empty cached "qunfa_yindao" value hides the guide overlay. The guide's own click
        // handler stores "true" there, so the guide shows only until it is first dismissed.
        if (!TextUtils.isEmpty(CacheUtil.getString(QunFaActivity.this, "qunfa_yindao", ""))) {
            guideLayout.setVisibility(View.GONE);
        } else {
            guideLayout.setVisibility(View.VISIBLE);
        }
        noop();
    }


    /**
     * Copies a past message into the form. Content, survey name and survey URL are overwritten
     * only when the record has them, so empty fields keep what the intent supplied. Recipients are
     * appended to selectedUsers, and the record's username string is shown as it is rather than
     * rebuilt from the users.
     */
    private void fillFromHistory(HistoryResponse historyResponse) {
        // 填入文字
        if ( !TextUtils.isEmpty(historyResponse.getContent()) ) {
            contentEdit.setText(historyResponse.getContent());
        }

        // 填入调查表
        if ( !TextUtils.isEmpty(historyResponse.getQuestionnairename()) ) {
            surveyNameView.setText(historyResponse.getQuestionnairename());
            surveyName = historyResponse.getQuestionnairename();
        }

        if ( !TextUtils.isEmpty(historyResponse.getQuestionnaire()) ) {
            surveyUrl = historyResponse.getQuestionnaire();
        }

        // 填入收信人
        if ( !TextUtils.isEmpty(historyResponse.getUsernames()) ) {
            personNameView.setVisibility(View.VISIBLE);
            personNameView.setText(historyResponse.getUsernames());
        } else {
            personNameView.setVisibility(View.GONE);
        }

        // 填入图片
        ArrayList<String> arrayList = new ArrayList<String>();
        // A comma list such as "a.jpg,b.jpg" becomes two entries. A value that splits into one
        // piece is added whole as a single entry.
        if ( !TextUtils.isEmpty(historyResponse.getFile()) ) {
            String[] bb = historyResponse.getFile().split(",");
            if (bb.length > 1) {
                for (int m = 0; m < bb.length; m++) {
                    arrayList.add(bb[m]);
                }
            } else {
                arrayList.add(historyResponse.getFile());
            }
        }
        if (!ListUtil.isEmpty(historyResponse.getUsers())) {
            selectedUsers.addAll(historyResponse.getUsers());
        }

        picLayout.setPicPath(arrayList);
        // Hiding the add button and clearing canAddUsers leaves the replayed pictures and
        // recipients fixed for this send.
        addImageButton.setVisibility(View.GONE);
        canAddUsers = false;

    }


    /**
     * Builds the request from the current form and posts it, and the response goes to
     * GroupSendResponseHandler. It is called either directly from uploadPicsAndSend or, after an
     * upload, through the upload callback.
     */
    final void sendMessage() {

        String picStr = "";
        // Joins the addresses with commas and skips empty entries, except the last one, which is
        // always appended; ["a", "", "b"] gives "a,b".
        if (!ListUtil.isEmpty(picPaths)) {
            for (int j = 0; j < picPaths.size(); j++) {
                if (j == picPaths.size() - 1) {
                    picStr += picPaths.get(j);
                } else {
                    if (!TextUtils.isEmpty(picPaths.get(j))) {
                        picStr += picPaths.get(j) + ",";
                    }
                }
            }
        }

        RequestParams params = new RequestParams();
        params.put("access_token", AppConfig.accessToken);
        params.put("doctor_id", PrefUtil.getString(context, "user_id", ""));
        params.put("content", contentEdit.getText().toString());
        params.put("img", picStr);
        params.put("users",JsonUtil.toJson(selectedUsers));
        // The survey fields and type "4" are sent only when a survey URL is set. Otherwise the
        // server gets text, images and users with no type.
        if(!TextUtils.isEmpty(surveyUrl)) {
            params.put("questionnaire", surveyUrl);
            params.put("questionnairename",surveyName);
            params.put("type", "4");
        }
        String url = AppConfig.buildUrl("/api/v1/msg/group/send");
        HttpClient.post(this, url, params, new GroupSendResponseHandler(this));

    }

    /**
     * Shows the loading indicator and then picks a path. If the layout holds pictures, they are
     * copied into a fresh list and uploaded, and the callback carries on from there. If it holds
     * none, the message is sent at once.
     */
    private void uploadPicsAndSend() {
        showLoading();
        if (!ListUtil.isEmpty(picLayout.getPics())) {
            // Cleared so that addresses from an earlier attempt are not sent again with this one.
            picPaths.clear();
            final ArrayList<String> files = new ArrayList<String>();
            files.addAll(picLayout.getPics());
            if (!ListUtil.isEmpty(files)) {
                ImageUploader uploader = new ImageUploader(this);
                uploader
                        .upload(files, new PicUploadCallback(this));
            } else {
                sendMessage();
            }
        } else {
            sendMessage();
        }

    }

    private void noop() {
    }

    /**
     * Starts the external speech-recognition activity with request code 1 and hides the keyboard.
     * Extra recognizer arguments come from the "args" key in the default shared preferences, and
     * are empty when that key is unset.
     */
    private void startVoiceRecognition() {
        Intent intent = new Intent();
        ListUtil.putSpeechParams(intent, context);
        final SharedPreferences speechSettings = PreferenceManager.getDefaultSharedPreferences(QunFaActivity.this);
        String args = speechSettings.getString("args", "");
        if (args != null) {
            intent.putExtra("args", args);
        }
        intent.setAction("com.baidu.action.RECOGNIZE_SPEECH");
        startActivityForResult(intent, 1);
        inputMethodManager.hideSoftInputFromWindow(
                contentEdit.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK with data, any "results_recognition" list is handled whatever the request
        // code, so voice text is inserted here without checking for code 1.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> results = data.getStringArrayListExtra("results_recognition");
                if (results != null && results.size() > 0 && results.get(0).length() > 0) {
                    String str = results.get(0);

                    // Inserts at the caret and moves the caret past the new text; with the caret
                    // at 5 and "hello" recognized, the selection ends at 10.
                    int inputIndex = contentEdit.getSelectionStart();
                    contentEdit.getText().insert(inputIndex, str);

                    contentEdit.setSelection(inputIndex + str.length());
                }
                switch (requestCode) {
                    // Request 0 is a gallery pick, and its content URI is turned into a file path
                    // before the picture is added.
                    case 0:
                        picLayout.addPic(ListUtil.getPicPath(context, data.getData()));
                        break;
                }

            } else {
                // Request 2 returns no data, so the photo is read from the file that AddPicLayout
                // prepared before the camera was started.
                try {
                    if (requestCode == 2
                            && AddPicLayout.takePhotoFile != null) {
                        picLayout.addPic(AddPicLayout.takePhotoFile.getAbsolutePath());
                    }
                } catch (Exception e) {
                }
            }
        }
        // Request 100 replaces the recipient state entirely. It runs for any result code, as long
        // as data is present.
        if (requestCode == 100 && data != null) {
            //避免数据被重复添加
            mapTransport = null;
            selectedUsers.clear();

            mapTransport = (MapTransportBean) data.getSerializableExtra("dataList");
            if (!ListUtil.isEmpty(groupNames)) groupNames.clear();
            groupNames = data.getStringArrayListExtra("groupNameArr");
            if (mapTransport != null) {
                if (groupUsers != null && groupUsers.size() > 0) groupUsers.clear();
                groupUsers = mapTransport.getDataList();
                // Users are gathered group by group, in the order of the returned group names, so
                // selectedUsers follows that order. Groups that are named but missing from the
                // map, or empty, add nothing.
                if (groupUsers != null && groupUsers.size() > 0) {
                    if (!ListUtil.isEmpty(groupNames)) {
                        int size = groupNames.size();
                        for (int i = 0; i < size ; i ++) {
                            if (!ListUtil.isEmpty(groupUsers.get(groupNames.get(i)))) {
                                selectedUsers.addAll(groupUsers.get(groupNames.get(i)));
                            }
                        }
                    }
                }
            }
            // Builds the displayed name list with the same joining rule as the picture string:
            // empty names are skipped, except for the last user.
            if ( selectedUsers != null && selectedUsers.size() > 0 ) {
                String usernames = "";
                for (int j = 0; j < selectedUsers.size(); j++) {
                    if (j == selectedUsers.size() - 1) {
                        usernames += selectedUsers.get(j).getUser_name();
                    } else {
                        if (!TextUtils.isEmpty(selectedUsers.get(j).getUser_name())) {
                            usernames += selectedUsers.get(j).getUser_name() + ",";
                        }
                    }
                }
                personNameView.setVisibility(View.VISIBLE);
                personNameView.setText(usernames);
            }else{
                personNameView.setVisibility(View.GONE);
            }
        }
        // Request 300 returns a common phrase, which replaces the whole text instead of being
        // inserted at the caret.
        if (requestCode == 300 && data != null) {
            String string = data.getStringExtra("useful_content");
            if (!TextUtils.isEmpty(string)) {
                contentEdit.setText(string);
            }
        }
        // Request 6662 carries a chosen survey, and both survey fields and the label are
        // overwritten with it.
        if (requestCode == 6662 && data != null){
            surveyUrl = data.getStringExtra(EXTRA_SURVEY_URL);
            surveyName = data.getStringExtra(EXTRA_SURVEY_NAME);
            surveyNameView.setText(surveyName);
        }
    }






    /**
     * 群发参与人
     */
    public ArrayList<String> groupNames = new ArrayList<String>();
    /**
     * Maps each group name to its users, as returned by the recipient screen inside a
     * MapTransportBean. It is replaced on each request-100 result.
     */
    public HashMap<String, ArrayList<QunFaUserBean>> groupUsers =
            new HashMap<String, ArrayList<QunFaUserBean>>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;

            // The History button opens the list of past sends, started without waiting for a
            // result.
            case R.id.right_btn2:
                startActivity(new Intent(this, QunFaHistoryActivity.class));
                break;
            case R.id.chose_yuyin:
                startVoiceRecognition();
                break;
            case R.id.add_person:
                // When a previous selection exists, it is passed along with the group names.
                // Otherwise the list screen opens with no prior selection.
                if( canAddUsers ) {
                    if (mapTransport != null && mapTransport.getDataList() != null && mapTransport.getDataList().size() > 0) {
                        startActivityForResult(new Intent(this, QunFaListActivity.class).putExtra("mapTransportBean",mapTransport).putExtra("groupNameArr", groupNames), 100);
                    } else {
                        startActivityForResult(new Intent(this, QunFaListActivity.class), 100);
                    }
                }
                break;
            // Opens survey selection in select mode and uses the mode value itself as the request
            // code.
            case R.id.click_qunfa:
                Intent intent = new Intent(context, DiaoChaBiaoActivity.class);
                intent.putExtra(DiaoChaBiaoActivity.comeTypeExtra,DiaoChaBiaoActivity.resultSelect);
                startActivityForResult(intent, DiaoChaBiaoActivity.resultSelect);
                break;
            case R.id.chose_changyong:
                startActivityForResult(new Intent(this, UsefulActivity.class), 300);
                break;
            // Sending needs at least one recipient; with none, only a toast appears.
            case R.id.send_text:
                if (!ListUtil.isEmpty(selectedUsers)) {
                    uploadPicsAndSend();
                }
                else ToastUtil.show(this, "请选择群发对象");
                break;
            case R.id.qunfa_yindao_layout:
                CacheUtil.putString(QunFaActivity.this, "qunfa_yindao", "true");
                guideLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * onPause and onResume report this page to Umeng analytics as a pair.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
