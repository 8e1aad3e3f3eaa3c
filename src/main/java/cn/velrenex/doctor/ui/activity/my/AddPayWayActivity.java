/*
 * Lets the user bind either an Alipay account or a bank card as the payout account and submits it
 * to the account-bind endpoint. initView reads the extras sent by the account screen.
 * type_pay_null picks the Alipay form (1) or the bank form, and when the stored type matches that
 * form, the existing account and ID card number are shown masked. Focusing a prefilled field
 * clears both the field and its stored original, and at submit a non-empty original is sent in
 * place of the field text. So untouched prefilled fields send the real values and edited ones send
 * what was typed. After a successful bind, the account and chooser screens are finished and a
 * fresh account screen is started.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import retrofit2.Call;

import totem.net.BaseResponse;

/**
 * 添加收款方式
 */
public class AddPayWayActivity extends BaseTitleActivity implements View.OnClickListener {

    private TextView add_pay_way;
    private EditText id_card_number_text;
    private EditText bank_content;
    private EditText card_number_content;
    /**
     * Type of the existing account from the type_pay extra; it only decides whether the masked
     * prefill applies.
     */
    private int type;
    /**
     * Unmasked ID card number of the existing account; emptied when the ID field gains focus,
     * after which submit reads the typed text.
     */
    private String id_card;
    /**
     * Unmasked account value of the existing account; emptied when the card field gains focus,
     * after which submit reads the typed text.
     */
    private String account_val;
    private String account_name;
    /**
     * Form mode from the type_pay_null extra: 1 selects Alipay, any other value the bank-card
     * form. It is also sent as account_type.
     */
    private int type_pay_null;
    private LinearLayout wenxingtishi;
    /**
     * First holds the masked text put in the card field, then at submit the account value actually
     * sent.
     */
    private String card_number_copy;
    /**
     * First holds the masked ID shown after prefill, then at submit the ID actually sent.
     */
    private String id_card_number_copy;
    public boolean isDestroyed = false;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_pay_way;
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
        initView();
        // The order matters: initData reads type_pay_null and the field views that initView sets.
        initData();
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
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page to the analytics agent; it is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {

        TextView pay_username = (TextView) findViewById(R.id.pay_username);
        String name = PreferenceUtilsUserInfo.getString(this, "name", "");
        // The layout's default text is replaced only when a saved name exists.
        if (name != null && !name.equals("")) {
            pay_username.setText(name);
        }
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.add_pay_way).setOnClickListener(this);
        add_pay_way = (TextView) findViewById(R.id.add_pay_way);
        id_card_number_text = (EditText) findViewById(R.id.id_card_number_text);
        card_number_content = (EditText) findViewById(R.id.card_number_content);
        bank_content = (EditText) findViewById(R.id.bank_content);
        wenxingtishi = (LinearLayout) findViewById(R.id.wenxingtishi);

        LinearLayout user_bank = (LinearLayout) findViewById(R.id.user_bank);
        TextView card_number_text = (TextView) findViewById(R.id.card_number_text);

        // Without extras none of the form setup below runs, and type_pay_null keeps its default 0,
        // so initData treats the screen as the bank form.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 for a missing key, so an absent type_pay_null also selects the bank
            // form.
            type = extras.getInt("type_pay");
            account_val = extras.getString("account_val");
            id_card = extras.getString("id_card");
            account_name = extras.getString("account_name");
            type_pay_null = extras.getInt("type_pay_null");
            if (type_pay_null == 1) {//支付宝
                wenxingtishi.setVisibility(View.GONE);
                setTitleVal("添加支付宝");
                user_bank.setVisibility(View.GONE);
                card_number_text.setText("账户:");
                id_card_number_text.setHint("本人身份证号");
                card_number_content.setHint("支付宝账户");
                // Prefill only happens when the existing account is also Alipay (type 1); id_card
                // may be empty here but not null.
                if (account_val != null && !account_val.equals("") && id_card != null && type == 1) {
                    id_card_number_copy = setIdCardNumber(id_card);
                    // An 11-character account is masked as a phone number (first 3 characters
                    // kept); any other length is masked as an email.
                    if (account_val.length() == 11) {
                        card_number_copy = setPhone(account_val);
                    } else {
                        card_number_copy = setEmail(account_val);
                    }
                    card_number_content.setText(card_number_copy);
                    id_card_number_text.setText(id_card_number_copy);
                }
            } else {
                setTitleVal("添加银行卡");
                user_bank.setVisibility(View.VISIBLE);
                card_number_text.setText("卡号:");
                card_number_content.setHint("借记卡卡号");
                id_card_number_text.setHint("持卡人身份证号");
                // Prefill only happens when the existing account is a bank card (type 0); the bank
                // name is shown unmasked.
                if (account_val != null && !account_val.equals("") && id_card != null && type == 0) {
                    id_card_number_copy = setIdCardNumber(id_card);
                    card_number_copy = setBankNumber(account_val);
                    id_card_number_text.setText(id_card_number_copy);
                    card_number_content.setText(card_number_copy);
                    bank_content.setText(account_name);
                }
            }

            // The field shows masked text. On focus, both the field and the stored original are
            // cleared, so the user retypes the whole value and submit sends the typed text.
            card_number_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (!TextUtils.isEmpty(account_val)) {
                            account_val = "";
                            card_number_content.setText("");
                        }
                    }
                }
            });

            // The same reset is applied to the ID field, so after focusing it, submit reads the
            // typed ID instead of the stored one.
            id_card_number_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (!TextUtils.isEmpty(id_card)) {
                            id_card = "";
                            id_card_number_text.setText("");
                        }
                    }
                }
            });
        }
    }


    private void initData() {
        // All three watchers run one check: the submit label turns white when the card, ID and
        // bank fields all have text, and light grey otherwise. They are attached after the prefill
        // in initView, so prefilled text alone does not recolour the label.
        id_card_number_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (card_number_content.getText().toString().length() > 0 && id_card_number_text.getText().toString().length() > 0 && bank_content.getText().toString().length() > 0) {
                    add_pay_way.setTextColor(0xffffffff);
                } else {
                    add_pay_way.setTextColor(0xffe6e6e6);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        card_number_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (card_number_content.getText().toString().length() > 0 && id_card_number_text.getText().toString().length() > 0 && bank_content.getText().toString().length() > 0) {
                    add_pay_way.setTextColor(0xffffffff);
                } else {
                    add_pay_way.setTextColor(0xffe6e6e6);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (type_pay_null == 1) {
            // The Alipay form hides the bank field. Setting a single space makes it non-empty so
            // the three-field check can pass, and no watcher is attached to it.
            bank_content.setText(" ");
        } else {
            bank_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (card_number_content.getText().toString().length() > 0 && id_card_number_text.getText().toString().length() > 0 && bank_content.getText().toString().length() > 0) {
                        add_pay_way.setTextColor(0xffffffff);
                    } else {
                        add_pay_way.setTextColor(0xffe6e6e6);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        isDestroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_pay_way:
                // Validation reads the visible fields, which still hold masked text when a
                // prefilled value was left untouched.
                if (id_card_number_text.getText().toString().equals("")) {
                    showToast("请输入身份证号");
                    return;
                }
                if (card_number_content.getText().toString().equals("")) {
                    if (type_pay_null == 1) {
                        showToast("请输入支付宝账户");
                    } else {
                        showToast("请输入银行卡号");
                    }
                    return;
                }
                // Only the bank form requires a bank name; in the Alipay form the field holds a
                // space anyway.
                if (type_pay_null == 0 && bank_content.getText().toString().equals("")) {
                    showToast("请输入开户行");
                    return;
                }
                //提交数据
                HashMap<String, String> map = new HashMap<>();
                map.put("access_token", GlobalConstant.ACCESS_TOKEN);
                // The form mode is sent as the account type, matching the type the account screen
                // later reads back.
                map.put("account_type", type_pay_null + "");
                if (type_pay_null == 1) {
                    // Alipay accounts are sent with a fixed account name instead of a bank name.
                    account_name = "支付宝";
                    // A non-empty original means the field was never focused, so the real ID is
                    // sent instead of the masked text on screen.
                    if (!TextUtils.isEmpty(id_card)) {
                        id_card_number_copy = id_card;
                    } else {
                        id_card_number_copy = id_card_number_text.getText().toString();
                    }

                    if (!TextUtils.isEmpty(account_val)) {
                        card_number_copy = account_val;
                    } else {
                        card_number_copy = card_number_content.getText().toString();
                    }

                } else if (type_pay_null == 0) {
                    // The bank form sends the bank field text, which was prefilled from the
                    // existing account when the types matched.
                    account_name = bank_content.getText().toString();
                    if (!TextUtils.isEmpty(id_card)) {
                        id_card_number_copy = id_card;
                    } else {
                        id_card_number_copy = id_card_number_text.getText().toString();
                    }
                    if (!TextUtils.isEmpty(account_val)) {
                        card_number_copy = account_val;
                    } else {
                        card_number_copy = card_number_content.getText().toString();
                    }
                }

                map.put("account_val", card_number_copy);
                map.put("id_card", id_card_number_copy);
                map.put("account_name", account_name);
                Call<BaseResponse> call = HttpService.getFollowConnent().postAccountBind(map);
                HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {


                    @Override
                    public void beforeConnect(Object object) {

                    }

                    @Override
                    public void success(Object object) {
                        dismissDialog();
                        // Navigation is skipped if the screen closed while the request was
                        // running.
                        if (isDestroyed || isFinishing()) {
                            return;
                        }
                        Intent intent = new Intent(AddPayWayActivity.this, AddDepositActivity.class);
                        // The old account screen and the chooser are finished if they are still
                        // open. Then a fresh account screen is started, and its onResume loads the
                        // new binding.
                        if (AddDepositActivity.getAddeposit() != null && !AddDepositActivity.getAddeposit().isFinishing()) {
                            AddDepositActivity.getAddeposit().finish();
                        }
                        if (HaveDepositActivity.getHaveAddeposit() != null && !HaveDepositActivity.getHaveAddeposit().isFinishing()) {
                            HaveDepositActivity.getHaveAddeposit().finish();
                        }
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void fail(String message,boolean hideLoadingImage) {
                        dismissDialog();
                        // The message argument is not shown; a fixed string resource is shown
                        // instead.
                        showToast(R.string.loadonfailure);
                    }
                });
                break;
        }
    }

    private String setEmail(String msg) {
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
        return message;
    }

    private String setPhone(String msg) {
        String message = "";
        String message_copy = "" + msg;
        // Keeps the first 3 characters and stars the rest: 12345678901 becomes 123********.
        for (int i = 0; i < msg.length(); i++) {
            if (i < 3) {
                message += message_copy.charAt(i);
            } else {
                message += "*";
            }
        }
        return message;
    }

    /**
     * 银行卡号脱敏处理
     */
    private String setBankNumber(String msg) {
        String message = "";
        // Stars all but the last 4 characters, adding a space after the star at indexes 3, 7 and
        // 11. So 1234567890123456 becomes **** **** **** 3456, and input of 4 characters or fewer
        // is returned unchanged.
        for (int i = 0; i < msg.length(); i++) {
            if (i < msg.length() - 4) {
                if (i != 0 && (i + 1) % 4 == 0) {
                    message += "* ";
                } else {
                    message += "*";
                }
            } else {
                message += msg.charAt(i);
            }
        }
        return message;
    }

    private String setIdCardNumber(String msg) {
        String message = "";
        String message_copy = "";
        // Keeps the first and last characters and stars the rest: ABCDE becomes A***E. A single
        // character is returned as is, and an empty string gives an empty result.
        for (int i = 0; i < msg.length(); i++) {
            if (i == 0) {
                message_copy += msg.charAt(i);
            } else if (i == msg.length() - 1) {
                message_copy = message_copy + msg.charAt(i);
            } else {
                message_copy += "*";
            }
            message = message_copy;
        }
        return message;
    }
}
