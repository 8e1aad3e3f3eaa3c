/*
 * Lets the user write a post with a title, body text and pictures, then publish it to a group. On
 * start it reads the group bean and a preset tag name from the launching Intent, builds the
 * picture grid and requests the group type list. Publishing runs in three steps. onClick checks
 * the text, sendData uploads the local pictures and collects every picture URL in sendedPics, and
 * only then does saveData post the text with the joined URLs. Speech recognition results and
 * picked or captured pictures come back through onActivityResult and go into the body text or the
 * picture grid.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.GroupTypeResponse;
import cn.velrenex.doctor.model.GroupTypeBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.aliyun.HybSendUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.AddPicLayout;

import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import totem.net.BaseResponse;

/**
 * Handles the clicks of the bottom toolbar, the voice shortcut and the publish button in onClick,
 * which switches on the view id.
 */
public class AddNewArticalActivity extends BaseTitleActivity implements View.OnClickListener {
    private ImageView bottom_add_input_picbtn, bottom_add_input_iconbtn, bottom_add_input_speakbtn;
    /**
     * Message codes for handler. showOrHideIMM posts SHOW_FACE with a 100 ms delay.
     */
    public static final int SHOW_FACE = 20;//显示表情剪盘
    public static final int SHOW_IMAGE = 21;//显示添加图片操作盘
    /**
     * The emoji/keyboard button in onClick acts only while this flag is true.
     */
    private boolean isContentSelect = false;//是否状态为选中，选中则输入键盘
    private LinearLayout bottom_add_input_speakbtn_layout;
    private LinearLayout bottom_add_input_picbtn_layout;
    private LinearLayout bottom_add_input_iconbtn_layout;
    private EditText article_content_edittext;

    private InputMethodManager imm;
    private LinearLayout addpic_layout;
    private AddPicLayout addPicLayout;
    private TextView tv_publish;
    private TextView tv_choice;
    private EditText article_title,//文章标题
            article_title_edittext;
    private ImageView baidu_record_image;
    /**
     * 该页面运行的上下文环境
     */
    private AddNewArticalActivity mContext;
    /**
     * 文章内容， 字数限制
     */
    private static final int CONTENT_MAX = 150;
    /**
     * 文章标题， 字数限制
     */
    private static final int TITLE_MAX = 20;
    /**
     * Set by toSetTitle from FROM_ARTICAL_TAG, which gives -1 when the extra is missing.
     */
    private int artical_tag; // 初始化选择列表的位置
    /**
     * Static, so every instance of this screen shares the value. toSetTitle copies artical_tag
     * into it.
     */
    private static int listItems_position; //保存当前标签位置
    private String artical_name;
    private BaiduASRDigitalDialog baiduASRDigitalDialog;
    /**
     * Read in init from preferences under the key "isVaild", with -1 as the default.
     */
    private int isValid = 0;//医生的认证状态

    /**
     * Filled by loadType from the names in groupTypeBeans, taken in list order through arrayList.
     */
    private String[] listItems = {};
    private ArrayList<String> arrayList = new ArrayList<String>();
    List<GroupTypeBean> groupTypeBeans;
    /**
     * 进入界面传值的key
     */
    public static String GROUP_TYPE_BEAN = "group_type_bean";

    private LinearLayout chose_yuyin;//语音点击跳转


    //以下变量用于传值
    public static final String FROM_ARTICAL_TAG = "from_artical_tag";
    public static final String FROM_ARTICAL_NAME = "from_artical_name";
    /**
     * Kept when no GROUP_TYPE_BEAN extra arrives. saveData sends its quanzi_id.
     */
    private GroupTypeBean typeBean = new GroupTypeBean();



    @Override
    protected int getContentViewLayoutID() {
        return R.layout.new_add_article_layout;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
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
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        hideTitleLayout();
        // mContext must be set before init and loadType, because both pass it to preference and
        // HTTP helpers.
        mContext = this;
        init();
        loadType();
        initBaiduYuyin();
    }

    private void init() {
       /*添加标签*/
        tv_choice = (TextView) findViewById(R.id.tv_choice);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The bean passed under GROUP_TYPE_BEAN supplies the group id sent on publish; if this
            // extra is missing, the default typeBean is kept.
            GroupTypeBean bean = getIntent().getExtras().getParcelable(GROUP_TYPE_BEAN);
            if(bean!=null) {
                typeBean = bean;
                tv_choice.setText(typeBean.getName());
            }
        }
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        bottom_add_input_picbtn = (ImageView) findViewById(R.id.bottom_add_input_picbtn);
        bottom_add_input_iconbtn = (ImageView) findViewById(R.id.bottom_add_input_iconbtn);
        bottom_add_input_speakbtn = (ImageView) findViewById(R.id.bottom_add_input_speakbtn);
        bottom_add_input_picbtn_layout = (LinearLayout) findViewById(R.id.bottom_add_input_picbtn_layout);
        bottom_add_input_speakbtn_layout = (LinearLayout) findViewById(R.id.bottom_add_input_speakbtn_layout);
        chose_yuyin = (LinearLayout) findViewById(R.id.chose_yuyin);
        bottom_add_input_iconbtn_layout = (LinearLayout) findViewById(R.id.bottom_add_input_iconbtn_layout);
        bottom_add_input_picbtn_layout.setOnClickListener(this);
        bottom_add_input_speakbtn_layout.setOnClickListener(this);
        chose_yuyin.setOnClickListener(this);
        bottom_add_input_iconbtn_layout.setOnClickListener(this);
        tv_publish = (TextView) findViewById(R.id.tv_publish);

        article_content_edittext = (EditText) findViewById(R.id.article_content_edittext); //文章内容
        tv_publish.setOnClickListener(this);
        article_content_edittext = (EditText) findViewById(R.id.article_content_edittext);
        article_title = (EditText) findViewById(R.id.article_title);
        // The grid starts with two empty lists. sendData reads the chosen pictures back from it
        // through getPics and getUrlPics.
        addPicLayout = new AddPicLayout(this, new ArrayList<>(), new ArrayList<>(), false);
        addpic_layout = (LinearLayout) this.findViewById(R.id.addpic_layout);
        addpic_layout.addView(addPicLayout);
        addpic_layout.setVisibility(View.VISIBLE);
        isValid = PreferenceUtilsUserInfo.getInt(mContext, "isVaild", -1);//医生的认证状态

        //触摸事件不拦截，交由默认处理
        article_content_edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Runs after the bean name has been shown, so a non-empty FROM_ARTICAL_NAME replaces that
        // label on tv_choice.
        toSetTitle();
    }

    /**
     * 保存到服务器
     */
    private void saveData() {
        showDialog();
        String imgs = "";
        HashMap map = new HashMap<>();
        // Joins sendedPics with commas, with no leading comma. For example, ["a","b","c"] gives
        // "a,b,c", and an empty list leaves imgs as "".
        if (!BaseUtil.isEmpty(sendedPics)) {
            int i = 0;
            for (String pic : sendedPics) {
                if (i == 0) {
                    imgs = imgs + pic;
                } else {
                    imgs = imgs + "," + pic;
                }
                i++;
            }
        }

        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("title", article_title.getText().toString() + "");
        map.put("content", article_content_edittext.getText().toString() + "");
        map.put("imgs", imgs + "");
        // Concatenating with "" turns the group id into the string form the request map carries.
        map.put("quanzi_id", typeBean.getQuanzi_id() + "");

        Call<BaseResponse> baseResponseCall = HttpService.getDtrConnent().postTopicsCreate(map);
        HttpRetrofitUtil.httpResponse(mContext, false, baseResponseCall, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object data) {
            }

            @Override
            public void success(Object data) {
                // The loading dialog is dismissed in both success and fail, so it never stays open
                // after a reply.
                dismissDialog();
                BaseResponse baseResponse = (BaseResponse) data;
                if (baseResponse != null) {
                    // Status 1 means the post was accepted. QUANZI_REFRS then tells the list
                    // screen to reload, and this screen closes. Any other status shows the
                    // server's message and keeps the screen open so the user can edit.
                    if (baseResponse.getStatus() == 1) {
                                //刷新群列表
                                GlobalConstant.QUANZI_REFRS = true;//回到列表页面需要刷新
                                showToast("发表成功");
                                finish();
                            } else {
                        ToastUtil.toast(AddNewArticalActivity.this,baseResponse.getMsg());
                    }
                }
            }

            @Override
            public void fail(String message, boolean isNet) {
                dismissDialog();
                showToast("发表失败");
            }
        });
    }

    private void loadType() {
        HashMap<String, String> map = new HashMap<>();
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("all", "all");
        Call<GroupTypeResponse> baseResponseCall = HttpService.getDtrConnent().postTopicsType(map);
        // beforeConnect and success both parse the reply into groupTypeBeans and rebuild listItems
        // from arrayList. arrayList is appended to and never cleared here.
        HttpRetrofitUtil.httpResponse(mContext, true, baseResponseCall, GroupTypeResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object data) {
                dismissDialog();
                GroupTypeResponse response = (GroupTypeResponse) data;
                groupTypeBeans = response.getData();
                //初始化arraylist
                for (int i = 0; i < groupTypeBeans.size(); i++) {
                    arrayList.add(groupTypeBeans.get(i).getName());
                }
                // Passing an array sized to the list lets toArray fill it directly instead of
                // allocating a new one.
                listItems = arrayList.toArray(new String[arrayList.size()]);//这里主要是将集合转化为数组
            }
            @Override
            public void success(Object data) {
                dismissDialog();
                GroupTypeResponse response = (GroupTypeResponse) data;
                groupTypeBeans = response.getData();
                for (int i = 0; i < groupTypeBeans.size(); i++) {
                    arrayList.add(groupTypeBeans.get(i).getName());
                }
                listItems = arrayList.toArray(new String[arrayList.size()]);//这里主要是将集合转化为数组
            }

            @Override
            public void fail(String message, boolean isNet) {
                ToastUtil.showToast(mContext, message);
            }
        });

    }

    /**
     * This Handler is created with the activity, so it runs the delayed panel changes on the main
     * thread, where the views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SHOW_FACE:
                    showFace();//显示表情盘
                    break;
                case SHOW_IMAGE:
                    showImageSelect();
                    break;
                default:
                    break;
            }
        }
    };

    //已发送的图片
    private ArrayList<String> sendedPics = new ArrayList<>();

    private void toSetTitle() {
        Intent intentw = getIntent();

        if (intentw != null) {
            artical_tag = intentw.getIntExtra(FROM_ARTICAL_TAG, -1);
            listItems_position = artical_tag;//将表名标签类型信息传过来
            artical_name = intentw.getStringExtra(FROM_ARTICAL_NAME);
            // Only a non-null, non-empty name replaces the label. Otherwise tv_choice keeps
            // whatever init set.
            if (artical_name != null) {
                if (!artical_name.equals("")) {
                    tv_choice.setText(artical_name + "");
                    return;
                }
            }
        }

    }
    public void btnBack(View view) {
        finish();   }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_add_input_iconbtn_layout:
                if (isContentSelect) {
                    hideImageSelect();
                    showOrHideIMM();
                }
                break;
            case R.id.bottom_add_input_picbtn_layout://添加图片
                // Limits the grid to 100 pictures. At 100 the dialog is not opened and a toast
                // explains the limit.
                if (addPicLayout.picPath.size() >= 100) {
                    ToastUtil.toast(mContext, "最多可添加100张图片");
                    return;
                }
                addPicLayout.showDia();
                break;
            case R.id.bottom_add_input_speakbtn_layout://语音
                //将表情盘设置为隐藏，并将显示表情盘的按钮变为常态
                hideImageSelect();
                //添加图片按钮置为常态
                bottom_add_input_picbtn.setImageResource(R.drawable.sendimage_icon_normal);
                // Opens the recognizer. Its text is inserted later in onActivityResult.
                showBaiduDialog();
                break;
            case R.id.chose_yuyin:
                hideImageSelect();
                //添加图片按钮置为常态
                bottom_add_input_picbtn.setImageResource(R.drawable.sendimage_icon_normal);
                showBaiduDialog();
                break;
            case R.id.tv_publish:
                // The title must be non-empty and the body at least 5 characters long. For
                // example, "abcd" (length 4) is rejected and "abcde" is accepted. length counts
                // UTF-16 code units.
                if (!TextUtils.isEmpty(article_title.getText().toString()) &&
                        !TextUtils.isEmpty(article_content_edittext.getText().toString()) &&
                        !(article_content_edittext.getText().toString().length() < 5)) {
                    showDialog();
                    sendData();
                } else {
                    Toast.makeText(mContext, "内容和标题不能为空且内容字数不能小于五个", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }


    /**
     * 显示图片选择列表
     */
    private void showImageSelect() {
        addpic_layout.setVisibility(View.VISIBLE);
        bottom_add_input_picbtn.setImageResource(R.drawable.sendimage_icon_normal);
        bottom_add_input_iconbtn.setTag(1);
    }

    /**
     * 将图片选择盘设置为隐藏，并将添加图片的按钮设置为没有选中状态
     */
    private void hideImageSelect() {
        bottom_add_input_picbtn.setImageResource(R.drawable.sendimage_icon_normal);
    }

    /**
     * 将表情盘设置为显示，并设置按钮为选中状态
     */
    private void showFace() {
        bottom_add_input_iconbtn.setImageResource(R.drawable.widget_bar_keyboard);
        bottom_add_input_iconbtn.setTag(1);
    }

    /**
     * 将表情盘设置隐藏，并设置按钮为非选中状态
     */
    private void hideFace() {
        bottom_add_input_iconbtn.setImageResource(R.drawable.widget_bar_face_normal);
        bottom_add_input_iconbtn.setTag(null);
    }

    /**
     * 用于切换表情盘与输入键盘
     */
    private void showOrHideIMM() {
        // A null tag means the emoji panel is not shown. The keyboard is hidden and SHOW_FACE
        // follows 100 ms later. Otherwise the keyboard is shown and hideFace clears the tag, so
        // the next tap takes the first branch again.
        if (bottom_add_input_iconbtn.getTag() == null) {
            imm.hideSoftInputFromWindow(article_content_edittext.getWindowToken(), 0);
            handler.sendEmptyMessageDelayed(SHOW_FACE, 100);
        } else {
            imm.showSoftInput(article_content_edittext, 0);
            hideFace();
        }
    }


    //发送数据
    private void sendData() {//图片上传
        // Uploading runs only when sendedPics is still empty. Each grid path already in getUrlPics
        // goes straight to sendedPics, and the others go to listPic for upload. For example, pics
        // [p1, u1] with urlPics [u1] gives sendedPics [u1] and listPic [p1].
        if (sendedPics.size() <= 0) {
            if (!BaseUtil.isEmpty(addPicLayout.getPics())) {
                sendedPics.clear();
                final ArrayList<String> listPic = new ArrayList<>();
                if (!BaseUtil.isEmpty(addPicLayout.getUrlPics())) {
                    for (String picPath : addPicLayout.getPics()) {
                        if (!addPicLayout.getUrlPics().contains(picPath)) {
                            listPic.add(picPath);
                        } else {
                            sendedPics.add(picPath);
                        }
                    }
                } else {
                    listPic.addAll(addPicLayout.getPics());
                }
                if (!BaseUtil.isEmpty(listPic)) {
                    HybSendUtil.getInstance(mContext).sendPics(listPic, new HybSendUtil.SendPicsCallBack() {
                        @Override
                        public void getProgress(String name, int pNumber, int pTotal, int pIndex, int total) {
                        }
                        @Override
                        public void sendPicsFail(String message) {
                            // Both callbacks go through runOnUiThread, so the dialog, the toast
                            // and saveData run on the main thread whatever thread the uploader
                            // calls back on.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissDialog();
                                    showToast("发表失败");
                                }
                            });
                        }
                        @Override
                        public void sendPicsSuccess(String url) {
                        }
                        @Override
                        public void sendPicsSuccess(List<String> urls) {
                            // Uploaded URLs are appended after the URLs already known, so imgs
                            // lists the existing URLs first and the new uploads last.
                            sendedPics.addAll(urls);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    saveData();
                                }
                            });
                        }
                    });
                } else {
                    // Every picture was already a URL, so there is nothing to upload and saveData
                    // runs at once.
                    saveData();
                }
            } else {
                // No pictures are attached, so the text is posted alone.
                saveData();
            }
        } else {
            // sendedPics is already filled from an earlier attempt, so the same URLs are posted
            // again without uploading.
            saveData();
        }
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            // 从intent中获取语音回传过来的值
            if (data != null) {
                // The first recognition result is inserted at the cursor, and the cursor then
                // moves past it. For example, with the cursor at 3 and a 4-character result, the
                // selection becomes 7. This branch does not check requestCode.
                ArrayList<String> results = data.getStringArrayListExtra("results_recognition");
                if (results != null && results.size() > 0) {
                    String bestResult = results.get(0);
                    if (bestResult.length() > 0) {
                        int index = article_content_edittext.getSelectionStart();
                        Editable editable = article_content_edittext.getText();
                        editable.insert(index, bestResult);
                        int position = index + bestResult.length();
                        article_content_edittext.setSelection(position);
                    }
                }
                // Request 0 is the gallery pick. The content Uri is resolved to a file path before
                // it is added to the grid.
                if (requestCode == 0) {//选图
                    String path = BaseUtil.getImagePath(mContext, data.getData());//从系统相册中选择照片
                    addPicLayout.addPic(path);//添加照片
                }
            }
            // The camera (request 2) may return no Intent data or an empty one; the photo is read
            // from the file AddPicLayout wrote.
            try {
                // Any exception thrown while adding the captured photo is caught and ignored.
                if (requestCode == 2) {//摄影
                    if (AddPicLayout.takePhotoFile != null) {
                        String picPath = AddPicLayout.takePhotoFile.getAbsolutePath();
                        addPicLayout.addPic(picPath);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 百度唤醒控制台语音
     */
    private void showBaiduDialog() {

        Intent intent = new Intent();
        BaseUtil.bindParams(intent, mContext);
        // The stored recognizer arguments default to "" and are forwarded to the recognizer under
        // the same "args" key.
        String argStr = PreferenceManager.getDefaultSharedPreferences(this).getString("args", "");
        if (argStr != null) {
            intent.putExtra("args", argStr);
        }
        intent.setAction("com.baidu.action.RECOGNIZE_SPEECH");
        // Request code 1. The reply is handled by the recognition branch of onActivityResult.
        startActivityForResult(intent, 1);
        // The keyboard is hidden so it does not cover the recognizer dialog.
        imm.hideSoftInputFromWindow(article_content_edittext.getWindowToken(), 0);
    }

    private void initBaiduYuyin() {
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

}
