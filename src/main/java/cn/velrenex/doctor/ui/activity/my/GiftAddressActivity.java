/*
 * Collects a delivery address for redeeming a gift with points. Saved address fields are loaded
 * from the private "address" preferences file. When the confirm button is tapped, the fields are
 * checked and saved back, then the user's current score is fetched. If the intent supplied a
 * non-empty "need_sco", a CounseDialog shows the required and held points. Its OK button sends the
 * exchange request, using the trimmed fields and the "daily_id" gift id. On success the screen
 * opens SourceTabActivity with the DUIHUAN extra and finishes. The exchanging flag blocks repeated
 * OK taps while a request is pending.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.MineLevelFeed;
import cn.velrenex.doctor.model.MineLevel;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.dialog.CounseDialog;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import totem.net.BaseResponse;

/**
 * 兑换 收件人地址
 */
public class GiftAddressActivity extends BaseTSwipActivity {
    /**
     * Gift id read from the "daily_id" extra and sent as "id" in the exchange request; it stays
     * null when the intent has no extras.
     */
    private String id;
    private EditText person; //收货人
    private EditText phone; //收货人电话
    private EditText address_detail; //详细地址
    private EditText beizhu_liuyan; //备注

    /**
     * Trimmed copies taken when confirm passes validation; sendData reads these, so edits made
     * after the confirm dialog opens are not sent.
     */
    private String person_text; //收货人
    private String phone_text; //收货人电话
    private String address_detail_text; //详细地址
    private String beizhu_liuyan_text; //备注
    /**
     * Point cost passed to the dialog as its first argument; when null or empty, getUserInfo shows
     * "无法兑换" instead of the dialog.
     */
    private String need;//礼物积分
    CounseDialog counseDialog;
    /**
     * Set on the first OK tap and cleared only in sendData's fail; success finishes the activity,
     * so it never needs resetting there.
     */
    private boolean exchanging;

    @Override
    protected void initViewsAndEvents() {
        setTitleVal("收货地址");
        initView();
    }


    private void initView() {

        if (getIntent().getExtras() != null) {
            id = getIntent().getExtras().getString("daily_id");
            need = getIntent().getExtras().getString("need_sco");
        }

        // Uses the same file and keys the confirm handler writes, so the last validated address
        // reappears next time; missing keys give empty fields.
        SharedPreferences sharedPreferences = getSharedPreferences("address", Context.MODE_PRIVATE);
        person = (EditText) findViewById(R.id.person);
        phone = (EditText) findViewById(R.id.phone);
        address_detail = (EditText) findViewById(R.id.address_detail);
        beizhu_liuyan = (EditText) findViewById(R.id.beizhu_liuyan);

        person.setText(sharedPreferences.getString("person_text", ""));
        phone.setText(sharedPreferences.getString("phone_text", ""));
        address_detail.setText(sharedPreferences.getString("address_detail_text", ""));
        beizhu_liuyan.setText(sharedPreferences.getString("beizhu_liuyan_text", ""));

        findViewById(R.id.ok_duihua).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {

                // Checks run in order and stop at the first failure with a single toast; the
                // remark field is optional and never checked.
                if ("".equals((person.getText().toString()).trim())) {
                    showToast("收货人不能为空");
                    return;
                }
                // Only the length is tested after trimming: "13800138000" passes, while "138 0013
                // 8000" has 13 characters and is rejected.
                if ("".equals((phone.getText().toString()).trim()) || phone.getText().toString().trim().length() != 11) {
                    showToast("手机号为空或手机号格式不正确");
                    return;
                }
                if ("".equals((address_detail.getText().toString()).trim())) {
                    showToast("详细地址不能为空");
                    return;
                }

                person_text = person.getText().toString().trim();
                phone_text = phone.getText().toString().trim();
                address_detail_text = address_detail.getText().toString().trim();
                beizhu_liuyan_text = beizhu_liuyan.getText().toString().trim();

                // Saved before any network call, so the address persists even if the score lookup
                // or the exchange fails later.
                SharedPreferences sharedPreferences = getSharedPreferences("address", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("person_text", person.getText().toString().trim());
                editor.putString("phone_text", phone.getText().toString().trim());
                editor.putString("address_detail_text", address_detail.getText().toString().trim());
                editor.putString("beizhu_liuyan_text", beizhu_liuyan.getText().toString().trim());
                // commit writes synchronously, so the values are stored before getUserInfo starts.
                editor.commit();

                // Only looks up the score here; the exchange itself starts from the dialog's OK
                // button.
                getUserInfo();


            }
        });


    }

    /**
     * Each call builds a new dialog and overwrites counseDialog; cancel just dismisses it and
     * leaves the exchanging flag as it is.
     */
    private void show(String need,String have) {
        counseDialog=new CounseDialog(GiftAddressActivity.this,need,have) {
            @Override
            public void okClickCallBack() {
                // The loading dialog is shown at once, but the exchange request only starts one
                // second later; further OK taps are ignored until the request fails.
                if (exchanging) {
                    return;
                }
                exchanging = true;
                showDialog();
                // A Handler made with no arguments uses the calling thread's looper, so sendData
                // runs on that same thread one second later.
                new Handler().postDelayed(new Runnable(){

                    public void run() {
                        sendData();
                    }

                }, 1000);

            }

            @Override
            public void cancleClickCallBack()
            {
                counseDialog.dismiss();
            }
        };
        counseDialog.show();
    }


    private void getUserInfo() {
        // This loading dialog is dismissed in both the success and fail callbacks below.
        showDialog();

        Map<String, String> map = new HashMap<>();
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);

        Call<MineLevelFeed> call = HttpService.getDtrConnent().postUserScore(HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse(mContext, false, call, MineLevelFeed.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object flag) {

            }

            @Override
            public void success(Object result) {
                dismissDialog();
                MineLevelFeed data = (MineLevelFeed) result;
                // A null result ends silently; the loading dialog has already been closed.
                if (data != null) {

                    MineLevel mine = data.getData();
                    if (need!=null&&!need.equals("")) {
                        // The score is turned into text, e.g. need "500" and score 320 open the
                        // dialog with "500" and "320".
                        show(need,mine.getScore()+"");
                    }else{
                        showToast("无法兑换");
                    }

                }
            }

            @Override
            public void fail(String errorkey, boolean what) {
                dismissDialog();
                showToast("无法兑换");
            }
        });

    }


    /**
     * Runs from the delayed runnable; both callbacks dismiss the loading dialog shown before the
     * delay.
     */
    private void sendData() {


        Map<String, String> map = new HashMap<>();
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("id", id);
        map.put("user_name", person_text);
        map.put("user_phone", phone_text);
        map.put("user_addr", address_detail_text);
        map.put("user_remark", beizhu_liuyan_text);

        Call<BaseResponse> call = HttpService.getDtrConnent().postGiftEexchange(HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object flag) {

            }

            @Override
            public void success(Object result) {
                dismissDialog();
                BaseResponse baseResponse = (BaseResponse) result;
                showToast(baseResponse.getMsg());
                // After toasting the server message, the user is sent to SourceTabActivity with
                // the DUIHUAN extra, and this screen finishes.
                Intent intent = new Intent(GiftAddressActivity.this, SourceTabActivity.class);
                intent.putExtra(SourceTabActivity.DUIHUAN, "duihuan");
                startActivity(intent);
                finish();
                // The confirmation dialog is closed explicitly, because finish does not dismiss
                // it.
                if (counseDialog!=null) {
                    counseDialog.dismiss();
                }
            }

            @Override
            public void fail(String errorkey, boolean what) {
                // On failure the loading dialog from okClickCallBack is dismissed here, and
                // the confirm dialog stays open so OK can be tapped again.
                exchanging = false;
                dismissDialog();
                showToast(errorkey);
            }
        });

    }


    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_gift_address;
    }

    @Override
    protected void onEventComming(HaoEvent event) {


    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns false, so this screen does not receive events; that matches the empty
        // onEventComming.
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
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
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng onResume and onPause calls are made in pairs, so the analytics session matches
        // the time the screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
