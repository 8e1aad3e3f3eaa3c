/*
 * Lists survey templates fetched for the stored user id in a pull-to-refresh list, and lets the
 * user send an email address to the server through a dialog. onCreate binds the views, init sets
 * the texts, listeners and the adapter over the shared list, and getData posts doct_id and refills
 * that list. Tapping a row opens DiaoChaBiaoWebActivity on the row's yulanurl. Tapping tv_email
 * opens showMyDialog, whose OK button passes the trimmed address to sendEmail, which saves it for
 * next time and posts it. After the first successful load, each onResume reloads the list.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.DiaoChaBiaoRespsone;
import cn.velrenex.doctor.model.DiaoChaBiaoBean;
import cn.velrenex.doctor.ui.activity.h5.DiaoChaBiaoWebActivity;
import totem.app.BaseBarActivity;
import cn.velrenex.doctor.ui.adapter.DiaoChaBiaoAdapter;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import totem.net.BaseResponse;
import totem.widget.PullToRefreshListView;

public class DiaoChaBiaoKuActivity extends BaseBarActivity{
    @Bind(R.id.lv_pull)
    PullToRefreshListView lv_pull;
    @Bind(R.id.ll_none)
    LinearLayout ll_none;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_null1)
    TextView tv_null1;
    @Bind(R.id.tv_null2)
    TextView tv_null2;
    @Bind(R.id.iv_right)
    ImageView iv_right;
    @Bind(R.id.tv_email)
    TextView tv_email;
    @Bind(R.id.ll_tankuang)
    LinearLayout ll_tankuang;
    private DiaoChaBiaoAdapter adapter;
    /**
     * The adapter in init is given this same instance, and getData refills it in place.
     */
    private List<DiaoChaBiaoBean> list = new ArrayList<DiaoChaBiaoBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diaochabiao);
        ButterKnife.bind(this);
        init();
        getData();
    }

    private void getData() {
        showLoading();
        Map<String,String> map = new HashMap<>();
        // The user id is read from stored user preferences; when none is stored, an empty string
        // is sent.
        map.put("doct_id", PreferenceUtilsUserInfo.getString(this,"user_id",""));
        Call<DiaoChaBiaoRespsone> call = HttpService.getHybpayConnent().postMySurVerList(map);
        HttpRetrofitUtil.httpResponse(context,false,call, DiaoChaBiaoRespsone.class,new RetrofItResponse() {
            @Override
            public void beforeConnect(Object object) {
            }

            @Override
            public void success(Object object) {
                // Marks the first success, which lets onResume start reloading.
                isInit = true;
                hiddenLoadingView();
                DiaoChaBiaoRespsone response = (DiaoChaBiaoRespsone)object;
                if(response == null)
                    return;
                // The list stays visible even for zero rows, and ll_none is then shown alongside
                // it.
                lv_pull.setVisibility(View.VISIBLE);
                lv_pull.refreshComplete(new Date());
                list.clear();
                // response.data replaces all earlier rows, so a refresh does not append to old
                // results.
                list.addAll(response.data);
                adapter.notifyDataSetChanged();
                if(list.size() == 0){
                    ll_none.setVisibility(View.VISIBLE);
                }else{
                    ll_none.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail(String msg,boolean status) {
                hiddenLoadingView();
                // The pull-to-refresh indicator is ended on failure as well as on success.
                lv_pull.refreshComplete(new Date());
                // On failure the list is hidden only when no earlier rows exist; otherwise the
                // earlier rows stay visible so the user can pull to retry.
                if(list.size() == 0){
                    lv_pull.setVisibility(View.GONE);
                    ll_none.setVisibility(View.VISIBLE);
                }else{
                    lv_pull.setVisibility(View.VISIBLE);
                    ll_none.setVisibility(View.GONE);
                }
            }
        });
    }

    private void init() {
        tv_title.setText("模板库");
        ll_tankuang.setVisibility(View.GONE);
        iv_right.setVisibility(View.INVISIBLE);
        // The click on tv_email reaches showMyDialog through onViewClick.
        tv_email.setVisibility(View.VISIBLE);
        tv_null1.setText("暂时没有调查表模板");
        tv_null2.setText("");
        lv_pull.setCanRefresh(true);
        lv_pull.setCanLoadMore(false);
        lv_pull.setPullToRefreshListener(new totem.widget.PullToRefreshListView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        lv_pull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(DiaoChaBiaoKuActivity.this,DiaoChaBiaoWebActivity.class);
                intent.putExtra(DiaoChaBiaoWebActivity.TITLE_NAME,"调查表详情");
                // The row index is position minus one, so tapping position 1 opens the yulanurl of
                // list item 0.
                intent.putExtra(DiaoChaBiaoWebActivity.WEBURL,list.get(position-1).yulanurl);
                startActivity(intent);
            }
        });
        adapter = new DiaoChaBiaoAdapter(this, list);
        lv_pull.setAdapter(adapter);
    }

    /**
     * One handler serves both bound views, so each case must match an id that the view binder
     * attaches.
     */
    @OnClick({R.id.iv_left,R.id.tv_email})
    public void onViewClick(View view){
        switch(view.getId()){
            case R.id.iv_left:
               finish();
                break;
            case R.id.tv_email:
                showMyDialog();
                break;
        }
    }

    /**
     * Reassigned on every showMyDialog call. The OK and cancel listeners read this field, so they
     * dismiss the most recently built dialog.
     */
    private Dialog dialog;

    private void showMyDialog() {
        dialog = new Dialog(this);
        // 设置无标题
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        // The content is set after requestWindowFeature because a window feature has to be
        // requested before content is added.
        dialog.setContentView(R.layout.edit_dialog_layout);
        TextView title = (TextView) dialog.findViewById(R.id.edit_title);
        title.setText("您可在电脑上创建您的调查表，请在下方输入您的邮箱地址，我们会将网址链接发送到您的邮箱，打开邮箱点击链接您就可以在电脑上进行编辑");
        // The last address saved by sendEmail, read from the "email" preferences file; it is empty
        // on first use.
        final String mail = getSharedPreferences("email", MODE_PRIVATE).getString("email_text","");
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        final EditText edit_text = (EditText) dialog.findViewById(R.id.edit_text);
        final TextView textView = (TextView) dialog.findViewById(R.id.ok_btn);
        // The watcher is attached before the setText below, so the prefilled address already sets
        // the OK button's color.
        edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character, even a space, gives the OK text the first color, though OK still
                // rejects input that is blank after trimming.
                if(s.length() > 0){
                    textView.setTextColor(Color.parseColor("#2dcbcc"));
                }else{
                    textView.setTextColor(Color.parseColor("#aaaaaa"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edit_text.setText(mail);

        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or all-space input keeps the dialog open and only shows a prompt.
                if(!edit_text.getText().toString().trim().equals("")){
                    sendEmail(edit_text.getText().toString().trim());
                    ToastUtil.toast(context,"发送中..");
                    dialog.dismiss();
                }else{
                    ToastUtil.toast(context,"请输入邮箱");
                }
            }
        });

        dialog.findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The window attributes are applied just before show: the dialog is centered, its height
        // wraps its content, and alpha 1.0 makes it fully opaque.
        window.setGravity(Gravity.CENTER);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.alpha = 1.0f;
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * Builds the mail request with type "survey", empty art_id and attach_id, and the access token
     * from GlobalConstant, then posts it and toasts the outcome.
     */
    private void sendEmail(String mail) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        map.put("art_id", "");
        map.put("mail", mail);
        map.put("attach_id", "");
        map.put("type", "survey");
        // The address is saved before the request is sent, so it is prefilled next time even if
        // sending fails.
        if(!"".equals(mail)&& mail != null) {
            SharedPreferences.Editor editor = getSharedPreferences("email", MODE_PRIVATE).edit();
            editor.putString("email_text",mail);
            editor.apply();
        }
        // Posts through getHybsConnent, a different connection from the getHybpayConnent one the
        // list request uses.
        Call<BaseResponse> call = HttpService.getHybsConnent().postSendMail(map);
        HttpRetrofitUtil.httpResponse(context, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object object) {

            }
            @Override
            public void success(Object object) {
                BaseResponse response = (BaseResponse) object;
                // Only a non-empty server message is shown, so a success without a message shows
                // nothing.
                if(!TextUtils.isEmpty(response.getMsg())){
                    ToastUtil.toast(context,response.getMsg());
                }
            }
            @Override
            public void fail(String msg,boolean isCache) {
                ToastUtil.toast(context,msg);
            }
        });
    }

    /**
     * Set in getData's success callback; it stays false until the first load succeeds.
     */
    private boolean isInit = false;
    //友盟统计
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Skipped before the first success, so onResume does not repeat the request that onCreate
        // already started.
        if(isInit){
            getData();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
