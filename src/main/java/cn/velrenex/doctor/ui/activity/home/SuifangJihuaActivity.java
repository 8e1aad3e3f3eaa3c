/*
 * Lets a user edit the list of plan entries held in a SuiFangDaGang for one patient, then submit
 * that list. initViewsAndEvents calls initDate. initDate takes the SuiFangDaGang from the intent's
 * "suifangdagang" Parcelable, or loads it with postVisitInit when that extra is absent, and only
 * then calls initView. So no view is bound until the data exists. The suiFangDaGang field is state
 * shared by initView, the add row, the adapter and the submit handler, which all work on its
 * getPlan() list. Submitting requires every entry to have a name, posts the list as JSON,
 * refreshes reminders and shows a confirmation dialog. Picking a reminder time is posted on its
 * own, straight away.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.SuifResponse;
import cn.velrenex.doctor.model.SuiFangDaGang;
import cn.velrenex.doctor.model.SuiFangJiHua;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.adapter.SuiFangJiHuaAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.GsonUtil;
import cn.velrenex.doctor.util.SuiFangTiXingUtil;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.chat.ChatUtil;
import cn.velrenex.doctor.util.chat.MyPatientUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.dialog.DefaultDialog;

import renmetia.MyPatient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import totem.net.BaseResponse;

/**
 * 随访计划
 */
public class SuifangJihuaActivity extends BaseTitleActivity {
    /**
     * Intent extra keys that initDate reads; callers put the follow id and patient id under these
     * keys.
     */
    public static String FOLLOW_ID = "follow_id";
    public static String PATIENT_ID = "patient_id";
    private ListView lv_jihua;
    private TextView tv_username;
    private TextView tv_age;
    private TextView tv_group_name;
    private LinearLayout ll_huanzhemessage;
    private LinearLayout ll_add;
    private LinearLayout ll_tixing;
    private TextView tv_day;
    /**
     * Outer scroll view; the add row scrolls it to the bottom so a newly appended entry is
     * visible.
     */
    private ScrollView sv_all;

    /**
     * Only starts loading. The views are bound later in initView, once suiFangDaGang holds data,
     * which may be after a network round trip.
     */
    @Override
    protected void initViewsAndEvents() {
        initDate();
    }

    /**
     * Binds the views and fills them from suiFangDaGang. It must run only after that object is
     * loaded, since getPlan() and getBase() are used directly.
     */
    private void initView() {
        setTitleVal("随访计划");
        setRightBtn2Text("提交");
        // Created here, so suiFangTiXingUtil exists only once initView has run; the submit success
        // path relies on it.
        suiFangTiXingUtil = new SuiFangTiXingUtil(this);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        ll_huanzhemessage = (LinearLayout) findViewById(R.id.ll_huanzhemessage);
        ll_tixing = (LinearLayout) findViewById(R.id.ll_tixing);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        lv_jihua = (ListView) findViewById(R.id.lv_jihua);
        sv_all = (ScrollView) findViewById(R.id.sv_all);
        // Rows are added by appending to getPlan() and calling notifyDataSetChanged, both here and
        // in the ll_add branch.
        adapter = new SuiFangJiHuaAdapter(this, suiFangDaGang.getPlan());
        // Seeds exactly three blank entries, each with initTime and option "add", so an empty plan
        // opens with three rows to fill.
        if (BaseUtil.isEmpty(suiFangDaGang.getPlan())) {//添加为空增加空字段
            SuiFangJiHua suiFangJiHua = new SuiFangJiHua();
            suiFangJiHua.initTime();
            suiFangJiHua.setOption("add");
            SuiFangJiHua suiFangJiHua1 = new SuiFangJiHua();
            suiFangJiHua1.initTime();
            suiFangJiHua1.setOption("add");
            SuiFangJiHua suiFangJiHua2 = new SuiFangJiHua();
            suiFangJiHua2.initTime();
            suiFangJiHua2.setOption("add");
            suiFangDaGang.getPlan().add(suiFangJiHua);
            suiFangDaGang.getPlan().add(suiFangJiHua1);
            suiFangDaGang.getPlan().add(suiFangJiHua2);
            adapter.notifyDataSetChanged();
        } else if (!TextUtils.isEmpty(temp_id) && !BaseUtil.isEmpty(suiFangDaGang.getPlan())) {//选择模板时所有计划标记为新增
            for (int i = 0; i < suiFangDaGang.getPlan().size(); i++) {
                suiFangDaGang.getPlan().get(i).setOption("add");
            }
        }
        lv_jihua.setAdapter(adapter);
        // The alert string is parsed as an index into day; for example "2" shows day[2], the third
        // label. Only the values 0 to 3 map to a label.
        if (!TextUtils.isEmpty(suiFangDaGang.getBase().getAlert()))
            tv_day.setText(day[Integer.parseInt(suiFangDaGang.getBase().getAlert())].toString());
        tv_group_name.setText(suiFangDaGang.getBase().getGroup_name());
        tv_username.setText(suiFangDaGang.getBase().getUser_name());
        tv_age.setText(suiFangDaGang.getBase().getAge());
        // All four click targets go to this activity's onClick, which branches on the view id.
        setRight2OnClickListener(this);
        ll_huanzhemessage.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        ll_tixing.setOnClickListener(this);
    }

    /**
     * Reminder labels. The position is both the shown label for a stored alert value and the
     * number posted when the user picks one, so the order links display to stored value.
     */
    private final String[] day = {"当天提醒", "提前一天", "提前两天", "提前三天"};
    private SuiFangJiHuaAdapter adapter;
    /**
     * Replaced in initDate, either by the intent value or by the server response, before initView
     * can run.
     */
    private SuiFangDaGang suiFangDaGang = new SuiFangDaGang();
    private String follow_id;
    private String patient_id;
    /**
     * Template id from PreviewSfMOdeActivity. When it is set, it is sent to postVisitInit and
     * makes initView mark every entry "add".
     */
    private String temp_id;
    private SuiFangTiXingUtil suiFangTiXingUtil;

    private void initDate() {
        // Without extras it returns before initView, so no view is filled and no listener is set.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        suiFangDaGang = getIntent().getExtras().getParcelable("suifangdagang");
        follow_id = getIntent().getExtras().getString(FOLLOW_ID);
        patient_id = getIntent().getExtras().getString(PATIENT_ID);
        temp_id = getIntent().getExtras().getString(PreviewSfMOdeActivity.TEMP_ID);
        // No Parcelable was passed, so the plan is fetched. temp_id is added to the request only
        // when it is non-empty.
        if (suiFangDaGang == null) {
            showDialog();
            Map<String, String> map = new HashMap<String, String>();
            map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
            map.put("patient_id", patient_id);
            map.put("follow_id", follow_id);
            if (!TextUtils.isEmpty(temp_id)) {
                map.put("temp_id", temp_id);
            }
            Call<SuifResponse> call = HttpService.getHybsConnent().postVisitInit(map);
            HttpRetrofitUtil.httpResponse(mContext, false, call, SuifResponse.class, new RetrofItResponse() {
                @Override
                public void success(Object object) {
                    dismissDialog();
                    SuifResponse mResponse = (SuifResponse) object;
                    // Only status 1 fills the screen; any other status just dismisses the progress
                    // dialog.
                    if (mResponse.getStatus() == 1) {
                        suiFangDaGang = mResponse.getData();
                        // initTime runs on every entry before initView, the same as in the intent
                        // path below, so both sources are prepared alike.
                        for (int i = 0; i < suiFangDaGang.getPlan().size(); i++) {
                            suiFangDaGang.getPlan().get(i).initTime();
                        }
                        // The local patient record is updated only on this network path, not when
                        // the data came from the intent.
                        updataDb(follow_id);
                        initView();
                    }
                }

                @Override
                public void fail(String msg, boolean isReLogin) {
                    dismissDialog();
                    ToastUtil.toast(SuifangJihuaActivity.this, "请求失败");
                    // A failed load closes the screen, since there is nothing to show.
                    SuifangJihuaActivity.this.finish();
                }

                @Override
                public void beforeConnect(Object object) {

                }
            });

        } else {
            for (int i = 0; i < suiFangDaGang.getPlan().size(); i++) {
                suiFangDaGang.getPlan().get(i).initTime();
            }
            initView();
        }
    }

    /**
     * 更新数据库
     */
    private void updataDb(String follow_id) {
        if (!TextUtils.isEmpty(follow_id)) {
            HaoEvent<String> event = new HaoEvent<String>("updata_mypatient", null);
            EventBus.getDefault().post(event);
            List<MyPatient> mList = ChatUtil.searchMyPatientListByChatId(mContext, follow_id);
            if (!BaseUtil.isEmpty(mList)) {
                MyPatient mPatient = mList.get(0);
                // Set before the delete and re-insert, so the stored copy carries type_list 2.
                mPatient.setType_list(2);
                ChatUtil.deleteMyPatientDB(mContext, mList);
                ChatUtil.insertSZDB(mContext, MyPatientUtil.getChatSZlist(mPatient));
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; this switch only adds the ids below.
        super.onClick(v);
        switch (v.getId()) {
            // Confirming here finishes and posts "suifang_back". The hardware back key's dialog
            // finishes without posting that event.
            case R.id.left_btn:
                AlertDialog.Builder builder = new AlertDialog.Builder(SuifangJihuaActivity.this);
                builder.setTitle("确实要退出吗?");
                builder.setMessage("您将失去未保存的信息");
                builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        HaoEvent<String> event = new HaoEvent<String>("suifang_back", null);
                        EventBus.getDefault().post(event);
                    }
                });
                builder.setNegativeButton("取消", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });
                builder.show();
                break;
            case R.id.right_btn2:
                //判断字段有无为空，为空Toast
                for (int i = 0; i < suiFangDaGang.getPlan().size(); i++) {
                    if (TextUtils.isEmpty(suiFangDaGang.getPlan().get(i).getName())) {
                        showToast("随访计划名称不能为空");
                        return;
                    }
                }
                showDialog();
                // An empty plan list passes the check above and is sent as an empty string rather
                // than as JSON.
                String plan = "";
                if (!BaseUtil.isEmpty(suiFangDaGang.getPlan())) {
                    plan = GsonUtil.toJson(suiFangDaGang.getPlan());
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
                map.put("patient_id", patient_id);
                // The saved plan is tied to the visit through the id in getBase().
                map.put("visit_id", suiFangDaGang.getBase().getId());
                map.put("plan", plan);
                Call<SuiFangDaGang> call = HttpService.getHybsConnent().postVisitPlanSave(map);
                HttpRetrofitUtil.httpResponse(mContext, false, call, SuiFangDaGang.class, new RetrofItResponse() {
                    @Override
                    public void success(Object object) {
                        dismissDialog();
                        ToastUtil.toast(SuifangJihuaActivity.this, "提交成功");
                        // Reminders for this patient are refreshed, then result 1000 is set for
                        // the caller. The activity closes from the confirmation dialog, not here.
                        suiFangTiXingUtil.upDataNaoZhong(patient_id);
                        setResult(1000);
                        intoSuccess();
                    }

                    @Override
                    public void fail(String msg, boolean isReLogin) {
                        dismissDialog();
                        // On failure the screen stays open, so the user's edits remain.
                        ToastUtil.toast(SuifangJihuaActivity.this, "请求失败");
                    }

                    @Override
                    public void beforeConnect(Object object) {

                    }
                });
                break;

            case R.id.ll_huanzhemessage:
                Intent mIntent = new Intent(SuifangJihuaActivity.this, HuanZheMessage.class);
                mIntent.putExtra("patient_id", patient_id);
                mIntent.putExtra("from_index", 5);
                startActivity(mIntent);
                break;
            case R.id.ll_add:
                // A new blank entry is prepared like the seeded ones: initTime, then option "add".
                SuiFangJiHua suiFangJiHua = new SuiFangJiHua();
                suiFangJiHua.initTime();
                suiFangJiHua.setOption("add");
                suiFangDaGang.getPlan().add(suiFangJiHua);
                adapter.notifyDataSetChanged();
                sv_all.fullScroll(ScrollView.FOCUS_DOWN);
                break;
            case R.id.ll_tixing:
                final AlertDialog.Builder builder3 = new AlertDialog.Builder(SuifangJihuaActivity.this);
                builder3.setTitle("请选择提醒时间");
                builder3.setItems(day, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        showDialog();
                        // The label changes at once; a failed request only shows a toast and
                        // leaves the new label in place.
                        tv_day.setText(day[which]);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
                        map.put("patient_id", patient_id);
                        map.put("type", "alert");
                        // The chosen position is sent as text; for example, picking day[2] posts
                        // "2".
                        map.put("content", which + "");
                        Call<BaseResponse> call = HttpService.getHybsConnent().postVisitUserInfoEdit(map);
                        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
                            @Override
                            public void success(Object object) {
                                dismissDialog();
                            }

                            @Override
                            public void fail(String msg, boolean isReLogin) {
                                dismissDialog();
                                ToastUtil.toast(SuifangJihuaActivity.this, "请求失败");
                            }

                            @Override
                            public void beforeConnect(Object object) {

                            }
                        });
                    }
                });
                builder3.show();
                break;
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_suifangjihua;
    }

    @Override
    protected void onEventComming(HaoEvent event) {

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
    protected boolean isBindEventBusHere() {
        return false;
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
     * Shows a dialog that cannot be cancelled and has its cancel button hidden. OK closes this
     * screen, opens SuiFangNewAcitivity and posts "begin_suifang"; the cancel callback only
     * dismisses.
     */
    private void intoSuccess() {
        DefaultDialog mDialog = new DefaultDialog(mContext) {

            @Override
            public void okClickCallBack() {
                dismiss();
                SuifangJihuaActivity.this.finish();
                SuifangJihuaActivity.this.startActivity(new Intent(context, SuiFangNewAcitivity.class));
                HaoEvent<String> event = new HaoEvent<String>("begin_suifang", null);
                EventBus.getDefault().post(event);
            }

            @Override
            public void cancleClickCallBack() {
                dismiss();

            }
        };
        mDialog.setCancelable(false);
        mDialog.setTitle("此患者已被加入到随访患者");
        mDialog.setCancleGoneVise(true);
        mDialog.setOKBtn("确定");
        mDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat events are ignored, so holding the back key does not stack dialogs. Returning
        // true consumes the press, so the screen closes only through the dialog's confirm button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SuifangJihuaActivity.this);
            builder.setTitle("确实要退出吗?");
            builder.setMessage("您将失去未保存的信息");
            builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SuifangJihuaActivity.this.finish();
                }
            });
            builder.setNegativeButton("取消", new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
