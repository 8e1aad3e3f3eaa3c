/*
 * Lists the downloadable attachments of one article, identified by the art_id intent extra,
 * fetched once from the server with the access token. Tapping a row records a pdf_detail statistic
 * and opens the attachment URL in the PDF viewer. The adapter's send-email callback opens a dialog
 * prefilled with the last address saved in the "email" preferences. Confirming records a
 * pdf_download statistic, stores the address and asks the server to mail that attachment.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.DownLoadResponse;
import cn.velrenex.doctor.model.DownLoadBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.adapter.DownLoadAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.StatisticsUtil;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import com.artifex.mupdfdemo.PDFDownUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

import totem.net.BaseResponse;

public class LoadListActivity extends BaseTitleActivity implements DownLoadAdapter.SendEmailCallBack {

    /**
     * Set to this in initViewsAndEvents; it serves as the context for the dialog, preferences and
     * toasts.
     */
    private Activity activity;
    private ListView down_list;
    private DownLoadAdapter adapter;
    /**
     * Backs the adapter and the click handlers; positions from the list view and from the adapter
     * callback index into it.
     */
    private ArrayList<DownLoadBean> arrayList = new ArrayList<>();
    private String art_id = "";
    /**
     * Holds the most recent dialog so the mail request's success handler can dismiss it.
     */
    private Dialog dialog;

    @Override
    protected void initViewsAndEvents() {
        activity = this;
        setTitleVal("下载资料");
        // initView must run first: loadList's success handler calls adapter.notifyDataSetChanged,
        // and adapter is created in initView.
        initView();
        loadList();
    }

    private void initView() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Without extras art_id stays ""; if extras exist but lack the key, Bundle.getString
            // gives null, which is then sent as the request's art_id.
            art_id = getIntent().getExtras().getString("art_id");
        }
        down_list = (ListView) findViewById(R.id.down_list);
        down_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (arrayList.get(position) == null) {
                    return;
                }
                DownLoadBean downLoadBean = arrayList.get(position);
                // The statistic id joins the article and attachment ids, e.g. article 12 and
                // attachment 3 give "12_3".
                String pdf_id = downLoadBean.getArt_id() + "_" + downLoadBean.getAttach_id();
                StatisticsUtil.statistics(LoadListActivity.this, "pdf_detail", "view", pdf_id, "pdf", "");
                PDFDownUtil.openPdfView(LoadListActivity.this, arrayList.get(position).getAttach_url());
            }
        });
        adapter = new DownLoadAdapter(this, arrayList);
        adapter.setSendEmailCallBack(this);
        down_list.setAdapter(adapter);
    }

    /**
     * Posts the access token and art_id, plus whatever setAppFlag adds, and appends the returned
     * items to arrayList instead of replacing its contents.
     */
    private void loadList() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("access_token", GlobalConstant.ACCESS_TOKEN);
        hashMap.put("art_id", art_id);
        Call<DownLoadResponse> call = HttpService.getHybsConnent().postArticleList(HttpRetrofitUtil.setAppFlag(hashMap));
        HttpRetrofitUtil.httpResponse(mContext, false, call, DownLoadResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object object) {

            }

            @Override
            public void success(Object object) {
                DownLoadResponse downLoadResponse = (DownLoadResponse) object;
                // Empty data leaves the list and adapter unchanged.
                if (!BaseUtil.isEmpty(downLoadResponse.getData())) {
                    arrayList.addAll(downLoadResponse.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String errStr, boolean ifMsgKey) {
                // A failure only shows the error text; the list stays as it was.
                showToast(errStr);
            }
        });
    }

    /**
     * Builds a fresh dialog on each call and stores it in dialog; attach_id is captured for the
     * statistic and the mail request.
     */
    private void showMyDialog(final String attach_id) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.edit_dialog_layout);
        // The address saved by sendEmail prefills the box; mode 0 is Context.MODE_PRIVATE.
        String saveEmail = activity.getSharedPreferences(
                "email", 0)
                .getString("email_text", "");
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        final EditText edit_text = (EditText) dialog.findViewById(R.id.edit_text);
        final TextView textView = (TextView) dialog.findViewById(R.id.ok_btn);
        edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i,
                                          int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i,
                                      int i1, int i2) {
                // The OK label takes one colour while the box has text and another while it is
                // empty.
                if (s.length() > 0) {
                    textView.setTextColor(0xff2dcbcc);
                } else {
                    textView.setTextColor(0xffaaaaaa);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (saveEmail != null) {
            // Set after the watcher is attached, so prefilling a saved address also recolours the
            // OK label.
            edit_text.setText(saveEmail);
        }
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only a non-blank trimmed address proceeds; blank input shows a prompt and keeps
                // the dialog open. On success the dialog is dismissed before the request is sent.
                if (!(edit_text.getText().toString().trim()).equals("")) {
                    dialog.dismiss();
                    StatisticsUtil.statistics(activity, "pdf_download", "click", art_id + "_" + attach_id, "pdf", edit_text.getText().toString().trim());
                    sendEmail(edit_text.getText().toString().trim(), attach_id);
                    ToastUtil.toast(activity, "邮件后续会发送到您的邮箱，请注意查收");
                } else {
                    ToastUtil.toast(activity, "请输入邮箱");
                }

            }
        });
        dialog.findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // Centres the dialog, sizes its height to its content and makes it fully opaque; the
        // changed attributes take effect only once set back on the window.
        win.setGravity(Gravity.CENTER);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1f;
        win.setAttributes(lp);
        dialog.show();
    }

    /**
     * Saves a non-empty address under email_text before sending, so the next dialog is prefilled
     * even if the request fails.
     */
    private void sendEmail(String email, String attach_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("access_token", GlobalConstant.ACCESS_TOKEN);
        hashMap.put("art_id", art_id);
        hashMap.put("mail", email);
        hashMap.put("attach_id", attach_id);
        if (email != null && !"".equals(email)) {
            SharedPreferences sp = activity.getSharedPreferences("email", MODE_PRIVATE);
            SharedPreferences.Editor spEditor = sp.edit();
            spEditor.putString("email_text", email);
            spEditor.apply();
            spEditor.commit();
        }
        Call<BaseResponse> call = HttpService.getHybsConnent().postSendMail(HttpRetrofitUtil.setAppFlag(hashMap));
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object object) {

            }

            @Override
            public void success(Object object) {
                BaseResponse baseResponse = (BaseResponse) object;
                if (baseResponse != null) {
                    // The OK handler dismisses the dialog before calling sendEmail, so this acts
                    // only if a newer dialog is showing when the response arrives.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtil.toast(activity, baseResponse.getMsg());
                }
            }

            @Override
            public void fail(String errStr, boolean ifMsgKey) {
                showToast(errStr);
            }

        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; left_btn then closes this screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
        }
    }

    @Override
    public void sendEmail(int position) {
        if (!BaseUtil.isEmpty(arrayList) && arrayList.size() > position) {
            showMyDialog(arrayList.get(position).getAttach_id());
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.load_list_layout;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent mEvents) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the Umeng analytics library can track time
        // spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
