/*
 * Shows the user's current payout account and opens the screens that choose or edit it. Every
 * onResume posts the access token to the account-show endpoint. A reply with code 1 fills the
 * masked account panel and stores the account in bankInfo and its type in code_message. Any other
 * code, or a failed request, hides the panel and shows the chooser instead. The click handler
 * reads those two fields to pick which screen to open and which extras to pass. The static
 * instance lets AddPayWayActivity finish this screen after a bind, and isDestroyed keeps late
 * replies away from the views.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.BankInfoResponse;
import cn.velrenex.doctor.model.BankInfo;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import java.util.HashMap;

import retrofit2.Call;

/**
 * 添加收款方式
 */
public class AddDepositActivity extends BaseTitleActivity implements View.OnClickListener {

    private TextView pay_account_number;
    private TextView pay_type_name;
    /**
     * Type of the loaded account, or -1 when none is loaded; the click handler treats -1 the same
     * as a null bankInfo.
     */
    private int code_message = -1;
    private TextView chose_pay_way;
    private TextView chose_deposit;
    /**
     * Holds the most recent instance, assigned in initViewsAndEvents; AddPayWayActivity finishes
     * it through getAddeposit after a successful bind.
     */
    static AddDepositActivity addDepositActivity;

    public static AddDepositActivity getAddeposit() {
        return addDepositActivity;
    }

    private RelativeLayout pay_way_content;
    private BankInfo bankInfo;
    /**
     * Set in onDestroy and checked by the success callback, because the network reply can arrive
     * after the screen is gone.
     */
    public boolean isDestroyed = false;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.add_deposit_layout;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        // Published before the views are set up, so getAddeposit returns this screen for as long
        // as it is alive.
        addDepositActivity = this;
        initView();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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
    public void onResume() {
        super.onResume();
        // Loading here rather than once at creation means returning from another screen shows the
        // current binding again.
        initData();
    }

    private void initData() {

        //获取数据
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        Call<BankInfoResponse> call = HttpService.getFollowConnent().postAccountShow(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BankInfoResponse.class, new RetrofItResponse() {


            @Override
            public void beforeConnect(Object object) {

            }

            @Override
            public void success(Object object) {
                dismissDialog();
                // The reply may arrive after the user left; the view updates are skipped for a
                // finishing or destroyed screen.
                if (isDestroyed || isFinishing()) {
                    return;
                }
                BankInfoResponse response = (BankInfoResponse) object;
                if (response == null) {
                    return;
                }
                // Code 1 means an account exists: show the masked panel, hide the chooser prompt
                // and relabel the button for editing.
                if (response.getCode() == 1) {
                    pay_way_content.setVisibility(View.VISIBLE);
                    chose_pay_way.setVisibility(View.GONE);
                    chose_deposit.setText("修改收款方式");


                    // Kept for the click handler, which forwards its values to the next screen.
                    bankInfo = response.getData();
                    if (bankInfo != null) {
                        code_message = bankInfo.getAccount_type();
                        // Type 1 values are masked as email addresses; every other type, 0
                        // included, goes through the bank-card masking.
                        if (code_message == 1) {
                            setEmail(bankInfo.getAccount_val());
                            pay_type_name.setText(bankInfo.getAccount_name());
                        } else {
                            setBankNumber(bankInfo.getAccount_val());
                            pay_type_name.setText(bankInfo.getAccount_name());
                        }
                    }
                } else {
                    // Both fields are cleared so onClick sees no account and opens the chooser
                    // without extras.
                    bankInfo = null;
                    code_message = -1;
                    pay_way_content.setVisibility(View.GONE);
                    chose_deposit.setText("选择收款方式");
                    showToast(response.getMessage());
                    chose_pay_way.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void fail(String message,boolean hideLoadingImage) {
                // A failed request shows the empty-account state but leaves bankInfo and
                // code_message as they were.
                dismissDialog();
                pay_way_content.setVisibility(View.GONE);
                chose_deposit.setText("选择收款方式");
                chose_pay_way.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    private void initView() {

        setTitleVal("收款方式");

        pay_account_number = (TextView) findViewById(R.id.pay_account_number);
        pay_type_name = (TextView) findViewById(R.id.pay_type_name);
        chose_pay_way = (TextView) findViewById(R.id.chose_pay_way);
        chose_deposit = (TextView) findViewById(R.id.chose_deposit);
        pay_way_content = (RelativeLayout) findViewById(R.id.pay_way_content);
        pay_way_content.setOnClickListener(this);
        findViewById(R.id.chose_deposit).setOnClickListener(this);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.yiwen).setOnClickListener(this);
        // Starts with an empty account line: with an empty string the masking loop never runs and
        // the text is set to empty.
        setBankNumber("");


    }

    /**
     * 邮箱脱敏
     */
    private void setEmail(String msg) {
        String message = "";
        String message_copy = "" + msg;
        boolean is_email_detail = false;
        for (int i = 0; i < msg.length(); i++) {
            if (i == 0) {
                message += message_copy.charAt(i);
            } else if (("" + message_copy.charAt(i)).equals("@")) {
                message += message_copy.charAt(i);
                is_email_detail = true;
            } else if (is_email_detail) {
                message += message_copy.charAt(i);
            } else {
                message += "*";
            }
        }
        pay_account_number.setText(message);
    }

    private void setPhone(String msg) {
        String message = "";
        String message_copy = "" + msg;
        for (int i = 0; i < msg.length(); i++) {
            if (i < 3) {
                message += message_copy.charAt(i);
            } else {
                message += "*";
            }
        }
        pay_account_number.setText(message);
    }

    /**
     * 银行卡号脱敏处理
     */
    private void setBankNumber(String msg) {
        String message = "";
        // The first 12 characters become stars, with a space after each fourth one (indexes 3, 7,
        // 11). Each later character is appended and a space is put in front of the whole string.
        // So 1234567890123456 becomes four spaces followed by **** **** **** 3456, and input of 12
        // characters or fewer is all stars.
        for (int i = 0; i < msg.length(); i++) {
            if (i < 12) {
                if (i != 0 && (i + 1) % 4 == 0) {
                    message = message + "* ";
                } else {
                    message = message + "*";
                }
            } else {
                message = message + msg.charAt(i);
                message = " " + message;
            }
        }
        pay_account_number.setText(message);
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chose_deposit:
                // No loaded account: open the chooser screen with no extras.
                if (bankInfo == null || code_message == -1) {
                    startActivity(new Intent(AddDepositActivity.this, HaveDepositActivity.class));
                    return;
                }
                Intent intent = new Intent(AddDepositActivity.this, HaveDepositActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type_pay", code_message);
                bundle.putString("account_val", bankInfo.getAccount_val());
                bundle.putString("id_card", bankInfo.getId_card());
                bundle.putString("account_name", bankInfo.getAccount_name());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.pay_way_content:
                // Without a loaded account, a click on the panel does nothing.
                if (bankInfo == null || code_message == -1) {
                    return;
                }
                intent = new Intent(AddDepositActivity.this, AddPayWayActivity.class);
                bundle = new Bundle();
                bundle.putInt("type_pay", code_message);
                bundle.putString("account_val", bankInfo.getAccount_val());
                bundle.putString("id_card", bankInfo.getId_card());
                bundle.putString("account_name", bankInfo.getAccount_name());
                // type_pay_null repeats the type; AddPayWayActivity uses it to choose the Alipay
                // form (1) or the bank form (any other value).
                bundle.putInt("type_pay_null", code_message);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.yiwen:
                startActivity(new Intent(AddDepositActivity.this, YiwenActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        isDestroyed = true;
        super.onDestroy();
    }
}
