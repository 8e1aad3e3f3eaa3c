/*
 * Composes and sends a group notification made of message text, optional pictures, an optional
 * questionnaire, an optional article and a list of recipients. Recipients, common phrases,
 * questionnaires, photos and voice input come back through onActivityResult, keyed by request
 * code. The chosen article arrives instead as an event, and onResume shows it. When the history
 * screen opens this activity with a "history" extra, setView fills in every field and locks the
 * recipient list. Sending first uploads any pictures, then saveData posts one request with the
 * uploaded URLs and closes the screen if the server reports success.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.FoundArticleResponse;
import cn.velrenex.doctor.http.HistoryResponse;
import cn.velrenex.doctor.model.FoundArtcie;
import cn.velrenex.doctor.model.MapTransportBean;
import cn.velrenex.doctor.model.QunFaUserBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.GsonUtil;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.aliyun.HybSendUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtils;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.AddPicLayout;

import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import totem.net.BaseResponse;

/**
 * 群发通知
 */
public class QunFaActivity extends BaseTitleActivity implements View.OnClickListener {
    private TextView send_text;
    private ImageView baidu_record_image;//表情、照相、百度语音
    private LinearLayout addpic_layout;//添加图片的Layout
    /**
     * Extra keys for the questionnaire id and name, read both from the launch intent in init and
     * from the questionnaire picker's result in onActivityResult.
     */
    public static String DIAOCHABIAO_URL = "diaochabiao_url";//问卷的id标识
    public static String DIAOCHABIAO_NAME = "diaochabiao_name";//问卷的问卷名称
    private String dateTime = ""; //调查表发送时间
    /**
     * Sent as "questionnaire" only when non-empty, and reset to "" after a successful send.
     */
    private String diaochabiaoUrl = "";//调查表id
    private String getDiaochabiaoName = "";//调查表名称/主题
    private EditText result_info_content_text;//聊天控件
    private ImageView add_img;//群组控件
    private TextView qunfa_person_name, temp_name;//群发对象名称
    private AddPicLayout addPicLayout;//显示添加图片的总控件
    private LinearLayout click_qunfa;//点击群发，进入调查表的选择
    /**
     * Replaced as a whole by each "send_article" event. Only the first entry is sent, but onResume
     * shows every title.
     */
    List<FoundArtcie> article_data = new ArrayList<>();//获取文章标题内容
    private TextView tv_article;
    private BaiduASRDigitalDialog baiduASRDigitalDialog;//百度语音识别相关
    private InputMethodManager imm;
    private RelativeLayout qunfa_yindao_layout;//群发通知引导页
    /**
     * True for a new message. setView sets it to false, after which tapping add person does
     * nothing, so a message reopened from history keeps its recipients.
     */
    private boolean isHistory = true;//是否历史消息
    /**
     * Remote URLs from the picture upload. sendData clears it before each upload and saveData
     * joins it into the "img" parameter.
     */
    private ArrayList<String> sendedPics = new ArrayList<>();//已经发送的图片
    /**
     * Last selection returned by QunFaListActivity under request code 100. It is handed back to
     * that screen so the picker can reopen with the earlier choice.
     */
    private MapTransportBean mapTransportBean;
    /**
     * Flat recipient list, sent as JSON under "users". Sending is refused while it is empty.
     */
    private ArrayList<QunFaUserBean> resultList = new ArrayList<>();
    /**
     * Names of the selected groups, in the order used to rebuild resultList from dataList, which
     * maps each group name to its members.
     */
    public ArrayList<String> groupNameArr = new ArrayList<>();
    public HashMap<String, ArrayList<QunFaUserBean>> dataList = new HashMap<>();

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.qunfa_message_layout;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onEventComming(HaoEvent eventCenter) {
        // Only "send_article" events are handled, and their payload is cast to
        // FoundArticleResponse without a check.
        if (eventCenter.getEventType().equals("send_article")) {
            article_data = ((FoundArticleResponse) eventCenter.getData()).data;
        }
    }

    @Override
    protected void initViewsAndEvents() {
        init();

    }

    private void init() {
        // The right-hand button opens the send history through the right_btn2 case in onClick.
        setRightBtn2Text("历史");
        setTitleVal("群发通知");
        qunfa_yindao_layout = (RelativeLayout) findViewById(R.id.qunfa_yindao_layout);
        result_info_content_text = (EditText) findViewById(R.id.result_info_content_text);
        baidu_record_image = (ImageView) findViewById(R.id.baidu_record_image);
        add_img = (ImageView) findViewById(R.id.add_img);
        qunfa_person_name = (TextView) findViewById(R.id.qunfa_person_name);
        send_text = (TextView) findViewById(R.id.send_text);
        temp_name = (TextView) findViewById(R.id.temp_name);
        tv_article = (TextView) findViewById(R.id.tv_article);
        addpic_layout = (LinearLayout) findViewById(R.id.addpic_layout);
        baidu_record_image.setOnClickListener(this);
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        findViewById(R.id.qunfa_yindao_layout).setOnClickListener(this);
        findViewById(R.id.chose_changyong).setOnClickListener(this);
        findViewById(R.id.chose_yuyin).setOnClickListener(this);
        findViewById(R.id.add_person).setOnClickListener(this);
        findViewById(R.id.send_text).setOnClickListener(this);
        findViewById(R.id.click_qunfa).setOnClickListener(this);
        findViewById(R.id.ll_chose_article).setOnClickListener(this);
        //显示批量添加图片的Layout
        addPicLayout = new AddPicLayout(QunFaActivity.this, new ArrayList<String>(),
                new ArrayList<String>(), false);
        addpic_layout.addView(addPicLayout);
        //获取调查表信息
        if (getIntent() != null && getIntent().getExtras() != null) {
            // getString returns null for a missing key, so these fields can be null here. Later
            // checks use TextUtils.isEmpty, which treats null as empty.
            diaochabiaoUrl = getIntent().getExtras().getString(DIAOCHABIAO_URL);
            getDiaochabiaoName = getIntent().getExtras().getString(DIAOCHABIAO_NAME);
            temp_name.setText(getDiaochabiaoName);
            // A history bean overrides the questionnaire values read just above, field by field,
            // wherever its own value is non-empty.
            HistoryResponse bean = (HistoryResponse) getIntent().getExtras().getSerializable("history");
            if (bean != null) {
                setView(bean);
            }
        }
        // The guide overlay shows until the user taps it once. That tap stores "true" under
        // "qunfa_yindao", and any non-empty stored value hides the overlay from then on.
        if (!TextUtils.isEmpty(PreferenceUtils.getString(this, "qunfa_yindao", ""))) {
            qunfa_yindao_layout.setVisibility(View.GONE);
        } else {
            qunfa_yindao_layout.setVisibility(View.VISIBLE);
        }
        initBaiduYuyin();
    }

    /**
     * Copies a past send into the form. Empty text or questionnaire fields in the bean leave the
     * current values as they are, but an empty user-name string hides the recipient label.
     */
    private void setView(HistoryResponse bean) {
        if (!TextUtils.isEmpty(bean.getContent())) {
            result_info_content_text.setText(bean.getContent());
        }
        if (!TextUtils.isEmpty(bean.getQuestionnairename())) {
            temp_name.setText(bean.getQuestionnairename());
            getDiaochabiaoName = bean.getQuestionnairename();
        }
        if (!TextUtils.isEmpty(bean.getQuestionnaire())) {
            diaochabiaoUrl = bean.getQuestionnaire();
        }
        if (!TextUtils.isEmpty(bean.getUsernames())) {
            qunfa_person_name.setVisibility(View.VISIBLE);
            qunfa_person_name.setText(bean.getUsernames());
        } else {
            qunfa_person_name.setVisibility(View.GONE);
        }
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(bean.getFile())) {
            // A comma-separated file string becomes separate paths, so "a.jpg,b.jpg" gives two
            // entries. A string with no comma is added whole, which gives the same single entry
            // the split would.
            String[] url = bean.getFile().split(",");
            if (url.length > 1) {
                for (int i = 0; i < url.length; i++) {
                    list.add(url[i]);
                }
            } else {
                list.add(bean.getFile());
            }
        }
        if (!BaseUtil.isEmpty(bean.getUsers())) {
            // Recipients are appended to any already in the list, which lets the message be resent
            // to the same people without opening the picker.
            resultList.addAll(bean.getUsers());
        }
        addPicLayout.setPicPath(list);
        add_img.setVisibility(View.GONE);
        // From here on the add_person click returns at once.
        isHistory = false;
    }

    private void initBaiduYuyin() {

    }

    /**
     * Builds the form parameters for the group-send call and posts it. It reads the EditText and
     * updates views in its callbacks, so sendData runs it on the UI thread, either directly or
     * after the upload finishes.
     */
    private void saveData() {
        String url = "";
        // Joins the URLs with commas and skips empty entries except the last, which is always
        // appended as it is. For example ["u1","","u3"] gives "u1,u3" and ["u1",""] gives "u1,".
        if (!BaseUtil.isEmpty(sendedPics)) {
            for (int i = 0; i < sendedPics.size(); i++) {
                if (i == sendedPics.size() - 1) {
                    url = url + sendedPics.get(i);
                } else {
                    if (!TextUtils.isEmpty(sendedPics.get(i))) {
                        url = url + sendedPics.get(i) + ",";
                    }
                }
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        params.put("doctor_id", PreferenceUtilsUserInfo.getString(mContext, "user_id", ""));
        params.put("content", result_info_content_text.getText().toString());
        params.put("img", url);
        params.put("users", GsonUtil.toJson(resultList));
        params.put("type", "7");
        // The questionnaire id and name are sent together only when an id is set. The name is sent
        // even if it is empty.
        if (!TextUtils.isEmpty(diaochabiaoUrl)) {
            params.put("questionnaire", diaochabiaoUrl);
            params.put("questionnairename", getDiaochabiaoName);
        }
        // Only the first article goes out. Its summary is sent as "art_content" and its refer
        // field as "art_url".
        if (!BaseUtil.isEmpty(article_data)) {
            params.put("art_img", article_data.get(0).getArt_img());
            params.put("art_title", article_data.get(0).getArt_title());
            params.put("art_content", article_data.get(0).getArt_summary());
            params.put("art_url", article_data.get(0).getArt_refer());
        }


        Call<BaseResponse> call = HttpService.getAppConnent().postGroupSend(HttpRetrofitUtil.setAppFlag(params));
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class,
                new RetrofItResponse() {
                    @Override
                    public void beforeConnect(Object o) {

                    }

                    @Override
                    public void success(Object o) {
                        // Closes the progress dialog that sendData opened, on every server
                        // response.
                        dismissDialog();
                        BaseResponse response = (BaseResponse) o;
                        // On success, getMessage and getMsg are each toasted when present and the
                        // screen finishes. On a failed status only getMessage is shown and the
                        // form stays filled so the user can try again.
                        if (response.isSuccess()) {
                            PreferenceUtilsUserInfo.putBoolean(
                                    QunFaActivity.this, "ISLOAD_ALL_MYPATIENT", false);
                            //清空调查表
                            diaochabiaoUrl = "";
                            getDiaochabiaoName = "";
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                showToast(response.getMessage());
                            }
                            if (!TextUtils.isEmpty(response.getMsg())) {
                                showToast(response.getMsg());
                            }
                            finish();
                        } else {
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                showToast(response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void fail(String msg, boolean canConnect) {
                        dismissDialog();
                        showToast(msg);
                    }
                });

    }

    @Override
    public void onClick(View view) {
        // Clicks are routed by view id. Every launch that expects a result has its request code
        // matched in onActivityResult.
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.right_btn2://历史
                startActivity(new Intent(this, QunFaHistoryActivity.class));
                break;
            case R.id.click_qunfa://选择调查表
                Intent diaochaIntent = new Intent(mContext, DiaoChaBiaoActivity.class);
                // COME_TYPE tells the questionnaire screen it was opened from here. The picked id
                // and name come back in onActivityResult.
                diaochaIntent.putExtra(DiaoChaBiaoActivity.COME_TYPE, DiaoChaBiaoActivity.QUNFA_CODE);
                startActivityForResult(diaochaIntent, DiaoChaBiaoActivity.QUNFA_CODE);
                break;
            case R.id.qunfa_yindao_layout:
                PreferenceUtils.putString(this, "qunfa_yindao", "true");
                qunfa_yindao_layout.setVisibility(View.GONE);
                break;
            case R.id.add_person: //添加群发对象
                // 从历史消息进入时不能修改群发对象
                if (!isHistory) {
                    return;
                }

                // If a previous selection exists, it is passed back along with the group names so
                // the picker opens on that choice. Otherwise the picker opens with no extras. Both
                // cases use request code 100.
                if (mapTransportBean == null || mapTransportBean.getDataList() == null || mapTransportBean.getDataList().size() <= 0) {
                    startActivityForResult(new Intent(this, QunFaListActivity.class), 100);
                } else {
                    startActivityForResult(new Intent(this, QunFaListActivity.class).
                            putExtra("mapTransportBean", mapTransportBean).putExtra("groupNameArr", groupNameArr), 100);
                }


                break;
            case R.id.chose_changyong: //常用语句
                // The chosen phrase comes back under request code 300 and replaces the whole
                // message text.
                startActivityForResult(new Intent(this, UsefulActivity.class), 300);
                break;
            case R.id.chose_yuyin://语音输入
                showBaiduDialog();
                break;
            case R.id.ll_chose_article: //选择发送文章
                // Started without a result code. article_data changes only through the
                // send_article event, and already chosen articles are passed so the picker can
                // show them.
                Intent intent = new Intent(mContext, SendArticleActivity.class);
                if (!BaseUtil.isEmpty(article_data)) {
                    intent.putParcelableArrayListExtra("choose_article", (ArrayList<? extends Parcelable>) article_data);
                }
                startActivity(intent);
                break;
            case R.id.send_text://发送
                // Sending needs at least one recipient, whether it came from the picker or from a
                // history entry.
                if (!BaseUtil.isEmpty(resultList)) {
                    sendData();
                } else {
                    ToastUtil.toast(this, "请选择群发对象");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the progress dialog, then saves at once if there are no pictures, or uploads them
     * first. Each path ends by closing the dialog, either in saveData's callbacks or in the upload
     * failure handler.
     */
    private void sendData() {
        showDialog();
        if (BaseUtil.isEmpty(addPicLayout.getPics())) {
            saveData();
        } else {
            // Clears URLs from an earlier attempt so that sending again does not repeat them.
            sendedPics.clear();
            ArrayList<String> pics = new ArrayList<>();
            // Uploads a separate copy of the picture paths instead of the list held by the layout.
            pics.addAll(addPicLayout.getPics());
            if (!BaseUtil.isEmpty(pics)) {
                HybSendUtil.getInstance(mContext).sendPics(pics, new HybSendUtil.SendPicsCallBack() {
                    @Override
                    public void sendPicsSuccess(List<String> picList) {
                        // The upload callback may come off the UI thread, so saveData, which
                        // touches views, is posted back with runOnUiThread. On upload failure
                        // the progress dialog is closed and an error is shown instead.
                        sendedPics.addAll(picList);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                saveData();
                            }
                        });
                    }

                    @Override
                    public void sendPicsFail(String failPicPath) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                                showToast("图片上传失败");
                            }
                        });
                    }

                    // Per-picture progress and single-picture success are ignored. Only the list
                    // form of sendPicsSuccess leads to the save.
                    @Override
                    public void getProgress(String picPath, int progress, int total, int currentPicIndex, int sumPicCount) {

                    }

                    @Override
                    public void sendPicsSuccess(String originImgPath) {

                    }
                });
            } else {
                saveData();
            }
        }
    }

    //语音输入
    private void showBaiduDialog() {
        //显示百度语音的集成界面
        Intent intent = new Intent();
        //将该界面的参数传递给百度语音
        BaseUtil.bindParams(intent, mContext);
        // A stored "args" string from the default shared preferences is forwarded to the
        // recogniser. When none is stored, "" is sent.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(QunFaActivity.this);
        String args = sp.getString("args", "");
        if (null != args) {
            intent.putExtra("args", args);
        }
        // Implicit speech-recognition action under request code 1. onActivityResult reads its text
        // from "results_recognition" whatever the request code.
        intent.setAction("com.baidu.action.RECOGNIZE_SPEECH");
        startActivityForResult(intent, 1);
        // Hides the keyboard so the recognition screen is not covered by it.
        imm.hideSoftInputFromWindow(result_info_content_text.getWindowToken(), 0);
    }

    /**
     * 百度语音返回结果
     * 摄像头、相册返回结果
     * 调查表返回结果
     * 选择群发对象和群组
     * 常用语句返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that carry data and RESULT_OK are checked for recognised speech and gallery
        // images. The camera result is handled outside the data check. Codes 100, 300 and the
        // questionnaire code are handled whenever data is present, whatever the result code.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {//返回了数据
            if (data != null) { //百度语音返回
                ArrayList<String> rs = data.getStringArrayListExtra("results_recognition");
                if (null != rs && rs.size() > 0) {
                    // The first recognised string is inserted at the cursor and the cursor moves
                    // past it. With text "abc", cursor 1 and result "X", the text becomes "aXbc"
                    // and the cursor moves to 2.
                    if (!rs.get(0).isEmpty() && rs.get(0).length() > 0) {
                        String str = rs.get(0);
                        int index = result_info_content_text.getSelectionStart();
                        result_info_content_text.getText().insert(index, str);
                        //并且调整光标的位置
                        result_info_content_text.setSelection(index + str.length());
                    }
                }
                // Gallery result. The content Uri is turned into a file path before it is added.
                if (requestCode == 0) {//相册返回
                    addPicLayout.addPic(BaseUtil.getImagePath(mContext, data.getData()));
                }
            }
            // The camera returns its photo through the static AddPicLayout.takePhotoFile and not
            // through the result intent, so this step does not need data. Any exception here is
            // caught and ignored.
            try { //照相机返回
                if (requestCode == 2 && AddPicLayout.takePhotoFile != null) {
                    addPicLayout.addPic(AddPicLayout.takePhotoFile.getAbsolutePath());
                }
            } catch (Exception e) {
            }

        }
        // 加载选择群发对象的数据
        if (requestCode == 100 && data != null) {
            // The recipient list is rebuilt from scratch each time the picker returns, so earlier
            // picks do not pile up.
            mapTransportBean = null;
            resultList.clear();
            mapTransportBean = (MapTransportBean) data.getSerializableExtra("dataList");

            if (!BaseUtil.isEmpty(groupNameArr)) {
                groupNameArr.clear();
            }
            // Replaced by the list the picker returns, which may differ from the list passed in.
            groupNameArr = data.getStringArrayListExtra("groupNameArr");

            if (mapTransportBean != null) {
                if (dataList != null && dataList.size() > 0) {
                    dataList.clear();
                }
                dataList = mapTransportBean.getDataList();


                // Members are gathered in group-name order, and names that are not in the map are
                // skipped. With groups ["A","B"] and a map {A:[u1,u2], B:[u3]}, resultList becomes
                // [u1,u2,u3].
                if (dataList != null && dataList.size() > 0 && !BaseUtil.isEmpty(groupNameArr)) {
                    for (int i = 0; i < groupNameArr.size(); i++) {
                        if (!BaseUtil.isEmpty(dataList.get(groupNameArr.get(i)))) {
                            resultList.addAll(dataList.get(groupNameArr.get(i)));
                        }
                    }
                }

            }

            if (resultList != null && resultList.size() > 0) {
                // Names are joined by the same rule as the picture URLs: empty names are skipped,
                // except the last name, which is always appended.
                String userName = "";
                for (int i = 0; i < resultList.size(); i++) {
                    if (i == resultList.size() - 1) {
                        userName = userName + resultList.get(i).getUser_name();
                    } else {
                        if (!TextUtils.isEmpty(resultList.get(i).getUser_name())) {
                            userName = userName + resultList.get(i).getUser_name() + ",";
                        }
                    }
                }
                qunfa_person_name.setVisibility(View.VISIBLE);
                qunfa_person_name.setText(userName);
            } else {
                qunfa_person_name.setVisibility(View.GONE);
            }
        }
        if (requestCode == 300 && data != null) {//从常用语句中返回结果
            String content = data.getStringExtra("useful_content");
            if (!TextUtils.isEmpty(content)) {
                result_info_content_text.setText(content);
            }
        }
        if (requestCode == 6662 && data != null) {
            //调查表的返回
            diaochabiaoUrl = data.getStringExtra(DIAOCHABIAO_URL);
            // Overwrites any questionnaire taken from the launch intent or from a history entry.
            getDiaochabiaoName = data.getStringExtra(DIAOCHABIAO_NAME);
            temp_name.setText(getDiaochabiaoName);

        }
    }

    //友盟统计
    @Override
    public void onResume() {
        // The article label is rebuilt on every resume, because article_data can change through
        // the event while another screen is on top. Each title is preceded by a space, so [T1, T2]
        // shows " T1 T2". With no articles the label shows the "非必须" placeholder.
        super.onResume();
        MobclickAgent.onResume(this);
        if (!BaseUtil.isEmpty(article_data)) {
            String str = "";
            for (int i = 0; i < article_data.size(); i++) {
                str = str + " " + article_data.get(i).getArt_title();
            }
            tv_article.setText(str);
        } else {
            tv_article.setText("非必须");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Base-class hooks return no loading target view and no transition mode, and switch off both
     * translucency options and the transition override.
     */
    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

}
