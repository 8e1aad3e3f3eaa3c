/*
 * Shows one referral request and lets the doctor act on it. getBundleExtras fills order_id,
 * doctor_id and show_type, and initViewsAndEvents reads them, so the extras must be read first.
 * initViewsAndEvents uses show_type to decide whether the bottom bar shows, and which labels and
 * confirm dialogs its two buttons get. It then calls initData, which posts the ids and hands the
 * returned bean to adapterData to fill the views. Confirming a dialog calls saveData with an
 * option code. On success, that code becomes the new show_type and initViewsAndEvents runs again,
 * redrawing the bar and reloading the data.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.ReferralRequestRepson;
import cn.velrenex.doctor.model.ReferralRequestBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.activity.group.DoctorHomeActivity;
import cn.velrenex.doctor.ui.activity.other.ShowWebImageActivity;
import cn.velrenex.doctor.ui.adapter.MoveImageAdapter;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ImageUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.NoScrollGridView;
import cn.velrenex.doctor.widget.dialog.ConfirmDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;

import totem.net.BaseResponse;

/**
 * 主要功能: 转诊信息显示acitivity
 */
public class ReferralShowAcitivity extends BaseTSwipActivity {

    /**
     * Keys for the extras read in getBundleExtras: order id and doctor id are read as strings,
     * show type as an int.
     */
    public static String ORDER_ID = "order_id";
    public static String DOCTOR_ID = "doctor_id";
    public static String SHOW_TYPE = "show_type";

    @Bind(R.id.iv_avatar)
    SimpleDraweeView iv_avatar;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_position)
    TextView tv_position;
    @Bind(R.id.tv_hospital)
    TextView tv_hospital;
    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.tv_patient)
    TextView tv_patient;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_doctor_phone)
    TextView tv_doctor_phone;
    @Bind(R.id.tv_patient_phone)
    TextView tv_patient_phone;
    @Bind(R.id.tv_message)
    TextView tv_message;
    @Bind(R.id.tv_bottom_left)
    TextView tv_bottom_left;
    @Bind(R.id.tv_bottom_right)
    TextView tv_bottom_right;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;

    /**
     * These "" defaults are replaced in getBundleExtras; Bundle.getString returns null for an
     * absent key, so a missing extra makes the field null rather than "".
     */
    private String order_id = "";//申请转诊id
    private String doctor_id = "";//申请转诊医生id
    private String user_id = "";//患者id
    /**
     * Bundle.getInt returns 0 for an absent key, so a caller that omits SHOW_TYPE gets the
     * pending-incoming mode with both buttons.
     */
    private int show_type = 0;//0:转入未处理 1:转入已通过，2:转入已拒绝，3:转出已入院,4:转出未入院,-1:转出通用

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_referral_show;
    }

    @Override
    protected View getLoadingTargetView() {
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
    protected void getBundleExtras(Bundle extras) {
        order_id = extras.getString(ORDER_ID);
        doctor_id = extras.getString(DOCTOR_ID);
        show_type = extras.getInt(SHOW_TYPE);
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        // Values outside -1..4 match no case, leaving ll_bottom at its current visibility and the
        // dialogs unchanged.
        setTitleVal("转诊请求");
        switch (show_type) {
            case -1:
                ll_bottom.setVisibility(View.GONE);
                break;
            case 0://等待接收的转入转诊
                ll_bottom.setVisibility(View.VISIBLE);
                // The dialogs are rebuilt each time this state is entered, because saveData's
                // success path calls this method again with a new show_type.
                okDialog = new ConfirmDialog(mContext, "确定要接受转诊吗?", new ConfirmDialog.ClickCallBack() {
                    @Override
                    public void onOkClick() {
                        // Trace: in state 0, tapping 同意 opens this dialog; OK posts option 1,
                        // success sets show_type to 1, and the bar is redrawn with 未到院/已到院 and the
                        // arrival dialogs.
                        saveData(1);
                        okDialog.dismiss();
                    }

                    @Override
                    public void onCancleClick() {
                        okDialog.dismiss();
                    }
                });
                cancleDialog = new ConfirmDialog(mContext, "确定要拒绝转诊吗?", new ConfirmDialog.ClickCallBack() {
                    @Override
                    public void onOkClick() {
                        // Option 2 becomes show_type 2 on success, which hides the bottom bar.
                        saveData(2);
                        cancleDialog.dismiss();
                    }

                    @Override
                    public void onCancleClick() {
                        cancleDialog.dismiss();
                    }
                });
                tv_bottom_left.setText("拒绝");
                tv_bottom_right.setText("同意");

                break;
            case 1://已同意的转入转诊
                ll_bottom.setVisibility(View.VISIBLE);
                okDialog = new ConfirmDialog(mContext, "确认患者已入院", new ConfirmDialog.ClickCallBack() {
                    @Override
                    public void onOkClick() {
                        // Options 3 and 4 both lead to states that hide the bottom bar, so no
                        // further action is offered after arrival is recorded.
                        saveData(3);
                        okDialog.dismiss();
                    }

                    @Override
                    public void onCancleClick() {
                        okDialog.dismiss();
                    }
                });
                cancleDialog = new ConfirmDialog(mContext, "确认患者未入院？", new ConfirmDialog.ClickCallBack() {
                    @Override
                    public void onOkClick() {
                        saveData(4);
                        cancleDialog.dismiss();
                    }

                    @Override
                    public void onCancleClick() {
                        cancleDialog.dismiss();
                    }
                });
                tv_bottom_left.setText("未到院");
                tv_bottom_right.setText("已到院");
                break;
            case 2://已拒绝的转入转诊
                ll_bottom.setVisibility(View.GONE);
                break;
            case 3://已确认入院的转出转诊
                ll_bottom.setVisibility(View.GONE);
                break;
            case 4://未入院的转出转诊
                ll_bottom.setVisibility(View.GONE);
                break;
        }
        // The progress dialog shown here is dismissed in both initData callbacks, and also covers
        // the redraw that follows a successful save.
        showDialog();
        initData();
    }

    @OnClick({R.id.tv_bottom_left, R.id.tv_bottom_right, R.id.ll_case_history, R.id.ll_doctor_info})
    public void onViewClick(View v) {
        // The two bottom buttons are only reachable while ll_bottom is visible, which happens only
        // in states 0 and 1, where both dialogs have just been assigned.
        switch (v.getId()) {
            case R.id.ll_case_history:
                Intent mIntent = new Intent(mContext, ReferralShowCaseHistoryAcitivity.class);
                // user_id stays "" until adapterData copies it from the loaded bean.
                mIntent.putExtra(ReferralShowCaseHistoryAcitivity.USER_ID, user_id);
                mContext.startActivity(mIntent);
                break;
            case R.id.ll_doctor_info:
                //跳转医生主页
                Intent intent = new Intent(mContext, DoctorHomeActivity.class);
                // The doctor screen takes the doctor's id under the key "user_id".
                intent.putExtra("user_id", doctor_id);
                mContext.startActivity(intent);
                break;
            case R.id.tv_bottom_left:
                cancleDialog.show();
                break;
            case R.id.tv_bottom_right:
                okDialog.show();
                break;
        }
    }

    private void adapterData(ReferralRequestBean mBean) {
        user_id = mBean.getUser_id();
        // A request with no patient id hides the case history entry, so it cannot open with an
        // empty id.
        if (TextUtils.isEmpty(user_id)) {
            ll_case_history.setVisibility(View.GONE);
        } else {
            ll_case_history.setVisibility(View.VISIBLE);
        }
        // Without an avatar path the view keeps whatever image the layout gives it.
        if (!TextUtils.isEmpty(mBean.getAvatar()))
            iv_avatar.setImageURI(ImageUtil.getImageHeardUri(mBean.getAvatar()));
        tv_name.setText(mBean.getDoct_name());
        tv_position.setText(mBean.getDoct_pro());
        tv_hospital.setText(mBean.getDoct_hospital());
        tv_type.setText(mBean.getService());
        tv_patient.setText(mBean.getUser_name());
        // to_date_time picks a suffix for the date: 0 morning, 1 afternoon, 2 evening. For
        // example, date D with value 1 shows "D下午". Any other value leaves tv_time unchanged.
        switch (mBean.getTo_date_time()) {
            case 0:
                tv_time.setText(mBean.getTo_date() + "上午");
                break;
            case 1:
                tv_time.setText(mBean.getTo_date() + "下午");
                break;
            case 2:
                tv_time.setText(mBean.getTo_date() + "晚上");
                break;
        }
        tv_doctor_phone.setText(mBean.getDoct_mobile());
        tv_patient_phone.setText(mBean.getUser_mobile());
        tv_message.setText(mBean.getFrom_remark());
        // The grid is made visible even when imgs is empty, in which case it gets no adapter and
        // so shows no items.
        gv_img.setVisibility(View.VISIBLE);
        Pattern p = Pattern.compile("[,]");
        if (!TextUtils.isEmpty(mBean.getImgs())) {
            // Splitting on commas turns "a.jpg,b.jpg" into a two-item list; Pattern.split drops
            // trailing empty strings, so "a.jpg," gives one item.
            List<String> list = Arrays.asList(p.split(mBean.getImgs()));
            MoveImageAdapter adapter = new MoveImageAdapter(mContext, list);
            gv_img.setAdapter(adapter);
            // The grid gives up focus so that the request at the end of this method can land on
            // tv_name.
            gv_img.setFocusable(false);
            gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, ShowWebImageActivity.class);
                    // The viewer receives the full comma-joined string rather than the split list,
                    // together with the index of the tapped item.
                    intent.putExtra("image_urls", mBean.getImgs());
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                }
            });
        }
        tv_name.setFocusable(true);
        tv_name.setFocusableInTouchMode(true);
        tv_name.requestFocus();//将焦点移到医生姓名上
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        // The load request sends the access token, the doctor id and the order id as form fields.
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("doct_id", doctor_id);
        map.put("order_id", order_id);
        Call<ReferralRequestRepson> call = HttpService.getHybsConnent().postZhuanDocInfo(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, ReferralRequestRepson.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object call) {
            }

            @Override
            public void success(Object response) {
                dismissDialog();
                ReferralRequestRepson mResponse = (ReferralRequestRepson) response;
                // A response without data only closes the progress dialog and leaves the views as
                // they are.
                if (mResponse.data != null) {
                    adapterData(mResponse.data);
                }
            }

            @Override
            public void fail(String msg, boolean isNetError) {
                dismissDialog();
            }
        });
    }

    /**
     * Sends the chosen option code for this order; the caller passes 1–4 from the confirm dialogs.
     */
    private void saveData(final int option) {
        showDialog();
        HashMap map = new HashMap<>();
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("order_id", order_id);
        // The option is sent as text, so 3 becomes "3".
        map.put("option", option + "");
        Call<BaseResponse> call = HttpService.getHybsConnent().postZhuanSave(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object call) {

            }

            @Override
            public void success(Object response) {
                // show_type must be updated before initViewsAndEvents runs, because that method's
                // switch reads it to pick the new layout of the bottom bar.
                show_type = option;
                initViewsAndEvents();
            }

            @Override
            public void fail(String msg, boolean isNetError) {
                dismissDialog();
                // The server's message is preferred, with a generic failure text when it is empty.
                if (!TextUtils.isEmpty(msg))
                    showToast(msg);
                else
                    showToast("提交失败");
            }
        });
    }

    /**
     * Both dialogs stay null until a state 0 or state 1 pass through initViewsAndEvents assigns
     * them.
     */
    private ConfirmDialog okDialog;
    private ConfirmDialog cancleDialog;

    @Bind(R.id.ll_case_history)
    LinearLayout ll_case_history;
    @Bind(R.id.fl_main)
    FrameLayout fl_main;
    @Bind(R.id.gv_img)
    NoScrollGridView gv_img;

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng page session starts here and is closed by the matching onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
