/*
 * Shows one patient's medical-record web page inside an embedded Cordova WebView and lets the
 * doctor save the patient's follow-up group, open lab results, or unbind or delete the patient.
 * Patient and chat ids come from either a ChatSZList follow-up or a ChatAdviseList session handed
 * to newInstance; initView copies them into fields before init builds the page URL from them.
 * WebView callbacks flip a load flag that decides whether the page or the no-network layout is
 * shown, and tapping the no-network layout reloads the last URL. The fragment also acts as the
 * CordovaInterface, giving plugins a thread pool and routing activity results back to them.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.GroupResponse;
import cn.velrenex.doctor.http.TestInfoResponse;
import cn.velrenex.doctor.model.Group;
import cn.velrenex.doctor.ui.activity.h5.BaseH5Activity;
import cn.velrenex.doctor.ui.activity.home.EditDescActivity;
import cn.velrenex.doctor.ui.activity.home.HuanZheMessage;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import com.umeng.analytics.MobclickAgent;

import renmetia.ChatAdviseList;
import renmetia.ChatSZList;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

import retrofit2.Call;

import totem.app.BaseFragment;
import totem.net.BaseResponse;

/**
 * Acts as its own CordovaInterface, so the Cordova web view calls back into this fragment for
 * plugin threads and activity results.
 */
public class BingliFragment extends BaseFragment implements View.OnClickListener, CordovaInterface {
    private View view;
    private Activity context;
    private ChatSZList followup;
    private ChatAdviseList session;
    CordovaPlugin activityResultCallback;
    private LinearLayout nonet_layout;
    private static final int SHOW_PROGRESS = 1;
    private static final int HIDE_PROGRESS = 2;
    private int from_index;
    private LinearLayout net_refreash;
    LinearLayout ll_test;
    /**
     * Cached pool handed to Cordova plugins through getThreadPool; it is created once per fragment
     * instance.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * Set false by onReceivedError and back to true by loadUrl; onPageFinished reads it to pick
     * the page or the no-network layout.
     */
    private boolean loadSuccess = true;
    private String patient_ids = "";       //用户id
    private String follow_id = "";         //随诊id
    private String group_id = "";          //分组id
    private String group_name = "";        //分组名称
    private CordovaWebView bingli_webview;
    private Group group;
    private String groupName;
    private boolean consult = false;
    private TextView jiebang;
    /**
     * Static, so every instance shares one value and the most recently initialised fragment wins;
     * the profile button and page URL read it at use time.
     */
    public static String patient_id = "";         //传到H5中的id
    private Dialog dialogs;
    private int is_bind;
    /**
     * Holds the last URL loaded, either from getBingliUrl or loadUrl, so the no-network retry can
     * reload it.
     */
    private String url = "";

    /**
     * Values are stored straight on the new instance; from_index is later passed on to
     * HuanZheMessage when the profile opens.
     */
    public static BingliFragment newInstance(ChatSZList followup, ChatAdviseList session, int from_index) {
        BingliFragment mFragment = new BingliFragment();
        mFragment.followup = followup;
        mFragment.session = session;
        mFragment.from_index = from_index;
        return mFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bingli_layout, null);
        context = getActivity();
        // Cordova config must be initialised here because init reads its plugin entries,
        // whitelists and preferences.
        Config.init(getActivity());
        // initView must run before init: it sets patient_id, which init needs for the page URL and
        // the lab-result query.
        initView(view);
        init(view);
        return view;
    }

    /**
     * 分组名
     */
    public void setGroupText(String groupName) {
        this.groupName = groupName;
    }

    private void initView(View view) {
        //姓名
        TextView name = (TextView) view.findViewById(R.id.name);
        //点击头像进入个人资料
        view.findViewById(R.id.button_patient).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), HuanZheMessage.class);
            intent.putExtra("patient_id", patient_id);
            intent.putExtra("from_index", from_index);
            startActivity(intent);
        });
        // A follow-up takes precedence over a session; with only a session the group fields stay
        // "", so saveData(null) later stops with the empty-group toast.
        if (followup != null) {
            patient_id = followup.getUser_id();
            // Concatenating with "" turns the numeric ids into strings and turns a null group name
            // into the text "null".
            follow_id = followup.getChat_id() + "";
            group_id = followup.getGroup_id() + "";
            group_name = followup.getGroup_name() + "";
            // getIs_bind returns a boxed value; the null check avoids unboxing null, leaving
            // is_bind at 0, which showDialog treats as no matching case.
            if (followup.getIs_bind() != null) {
                is_bind = followup.getIs_bind();
            }
            // The name view keeps its layout text when the mark name is null or empty.
            if (!TextUtils.isEmpty(followup.getMark_name())) {
                name.setText(followup.getMark_name());
            }
        } else if (session != null) {
            patient_id = session.getUser_id();
            follow_id = session.getChat_id() + "";
            if (!TextUtils.isEmpty(session.getUser_name())) {
                name.setText(session.getUser_name());
            }
        }

    }

    private void init(View view) {
        nonet_layout = view.findViewById(R.id.nonet_layout);
        nonet_layout.setVisibility(View.GONE);
        nonet_layout.setOnClickListener(this);
        net_refreash = view.findViewById(R.id.net_refreash);
        net_refreash.setOnClickListener(this);
        ll_test = view.findViewById(R.id.ll_test);
        bingli_webview = view.findViewById(R.id.bingli_webview);
        // The client overrides below drive which view is visible after each load.
        bingli_webview.init(this, new CordovaWebViewClient(this, bingli_webview) {

            /**
             * (non-Javadoc)
             * @see org.apache.cordova.CordovaWebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                // Example: a failed load sets loadSuccess false, so the no-network layout shows
                // and the web view is hidden; a tap there calls loadUrl, which resets the flag.
                if (loadSuccess) {
                    nonet_layout.setVisibility(View.GONE);
                    bingli_webview.setVisibility(View.VISIBLE);
                } else {
                    nonet_layout.setVisibility(View.VISIBLE);
                    bingli_webview.setVisibility(View.GONE);
                }
                hiddenLoadingView();
            }

            /**
             * (non-Javadoc)
             * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int, java.lang.String, java.lang.String)
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only records the failure; the visible view changes when onPageFinished runs.
                loadSuccess = false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses pages with certificate errors instead of loading them.
                handler.cancel();
            }
        }, new CordovaChromeClient(this, bingli_webview), Config.getPluginEntries(), Config.getWhitelist(), Config.getExternalWhitelist(), Config.getPreferences());
        // SHOW_PROGRESS hides both the web view and the no-network layout until the page finishes.
        handler.sendEmptyMessage(SHOW_PROGRESS);
        bingli_webview.loadUrl(getBingliUrl());
        // The lab-result query runs independently of the page load, so its button can appear
        // before the page does.
        getTestUrl();
    }

    public void loadUrl(String url) {
        this.url = url;
        // Reset before each load so an error from an earlier load does not hide a later successful
        // one.
        loadSuccess = true;
        // Before onCreateView the web view is null; the URL is still stored and only loads if
        // later retried.
        if (bingli_webview != null) {
            handler.sendEmptyMessage(SHOW_PROGRESS);
            bingli_webview.loadUrl(url);
        }
    }

    private String getBingliUrl() {
        // Joins the segments with File.separator, which is "/" on Android, ending with the access
        // token, "bingli", the patient id and "android".
        url = "https://s.medapp.example" + File.separator + "api/new/app/doctor_new" + File.separator + GlobalConstant.ACCESS_TOKEN + File.separator + "bingli" + File.separator + patient_id + File.separator + "android";
        return url;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nonet_layout:
                // Retry only happens when some URL has been loaded before.
                if (!TextUtils.isEmpty(url)) {
                    loadUrl(url);
                }
                break;
            case R.id.right_btn:
                Intent intent = new Intent(context, EditDescActivity.class);
                // Copies all extras from the host activity's intent; the result for request code
                // 50 arrives in onActivityResult below.
                Bundle bundle = getActivity().getIntent().getExtras();
                intent.putExtras(bundle);
                // Extra values are added only when non-empty; both fields start as "" and are not
                // set elsewhere in this class.
                if (!"".equals(edit_desc_text)) {
                    intent.putExtra("follow_result", edit_desc_text);
                }
                if (!"".equals(groupname)) {
                    intent.putExtra("group_name", groupname);
                }
                startActivityForResult(intent, 50);
                break;
        }
    }

    /**
     * Bound to the thread that creates the fragment, so messages update the views on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_PROGRESS:
                    nonet_layout.setVisibility(View.GONE);
                    bingli_webview.setVisibility(View.GONE);
                    break;
                case HIDE_PROGRESS:
                    nonet_layout.setVisibility(View.GONE);
                    bingli_webview.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    private String groupname = "";
    private String edit_desc_text = "";

    //保存分组
    public void saveData(Group group) {
        // A supplied group whose id renders as an empty string is rejected before the loading view
        // is shown.
        if (group != null && String.valueOf(group.getGroup_id()).equals("")) {
            showToast("您还未选择分组信息");
            return;
        }
        showLoading();
        HashMap<String, String> model = new HashMap<>();
        model.put("patient_id", patient_id);
        model.put("follow_id", follow_id);
        model.put("access_token", GlobalConstant.ACCESS_TOKEN);
        // With a group, its name and id are sent; without one, the values copied from the
        // follow-up in initView are used.
        if (group != null) {
            model.put("group_name", group.getGroup_name());
            model.put("group_id", group.getGroup_id() + "");
        } else {
            // This return happens after showLoading(), so the loading view is hidden before
            // returning.
            if (TextUtils.isEmpty(group_id)) {
                hiddenLoadingView();
                showToast("分组不能为空，请选择分组后再保存");
                return;
            }
            model.put("group_name", group_name);
            model.put("group_id", group_id);
        }
        // The model map is passed through HttpRetrofitUtil.setAppFlag before it becomes the
        // request body.
        Call<GroupResponse> call = HttpService.getAppConnent().postFollowUpdate(HttpRetrofitUtil.setAppFlag(model));
        HttpRetrofitUtil.httpResponse(mContext, false, call, GroupResponse.class, new RetrofItResponse<GroupResponse>() {
            @Override
            public void success(GroupResponse response) {
                hiddenLoadingView();
                // A successful response only hides the loading view; a toast appears only for an
                // unsuccessful response with a message.
                if (!response.isSuccess(context) && response.getMessage() != null) {
                    showToast(response.getMessage());
                    return;
                }
            }

            @Override
            public void beforeConnect(GroupResponse response) {
            }

            @Override
            public void fail(String message, boolean isSuccess) {
                hiddenLoadingView();
                showToast(R.string.loadonfailure);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets Cordova tear down the web view and its plugins when the fragment's view goes away.
        if (bingli_webview != null) {
            bingli_webview.handleDestroy();
        }
    }

    @Override
    public Object onMessage(String id, Object data) {
        // Cordova messages are not handled here; null is returned for every id.
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {

    }

    @Override
    public void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode) {
        // Remembers the plugin so onActivityResult can hand it the result.
        this.activityResultCallback = plugin;
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the last plugin that started an activity, whatever the
        // request code, including request 50 from the edit button.
        if (activityResultCallback != null) {
            activityResultCallback.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Builds a full-width bottom sheet dialog whose action button label depends on is_bind.
     */
    private void showDialog() {
        dialogs = new Dialog(getActivity());
        dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogs.setContentView(R.layout.unbind_layout);
        Window window = dialogs.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogs.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });
        dialogs.findViewById(R.id.jiebang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbind(follow_id);
            }
        });
        jiebang = (TextView) dialogs.findViewById(R.id.jiebang);
        // Values 1 and 2 both give the delete label, 3 gives the unbound label; any other value
        // keeps the layout's own text.
        switch (is_bind) {
            case 1:
                jiebang.setText("删除患者");
                break;
            case 2:
                jiebang.setText("删除患者");
                break;
            case 3:
                jiebang.setText("已解除绑定");
                break;
        }
        // Width was set to match parent above; these attributes take effect only after
        // setAttributes.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1f;
        window.setAttributes(lp);
        dialogs.show();
    }
    /**
     * 查看检验结果
     */
    public void getTestUrl() {
        // Asks the server whether this patient has a lab-result library and, if so, where its page
        // is.
        HashMap<String, String> model = new HashMap<>();
        model.put("user_id", patient_id);
        model.put("access_token", GlobalConstant.ACCESS_TOKEN);
        Call<TestInfoResponse> call = HttpService.getDtrConnent().postBingliLibrary(HttpRetrofitUtil.setAppFlag(model));
        HttpRetrofitUtil.httpResponse(mContext, false, call, TestInfoResponse.class, new RetrofItResponse<TestInfoResponse>() {
            @Override
            public void success(TestInfoResponse response) {
                // The button appears and opens the returned URL in BaseH5Activity only when data
                // is present and its library flag is true.
                if (response.data != null && response.data.libarary) {
                    ll_test.setVisibility(View.VISIBLE);
                    ll_test.setOnClickListener(v -> {
                        Intent intent = new Intent(mContext, BaseH5Activity.class);
                        intent.putExtra(BaseH5Activity.BUNDLE_URL, response.data.url);
                        startActivity(intent);
                    });
                } else {
                    // On failure nothing changes, so the button keeps its layout visibility.
                    ll_test.setVisibility(View.GONE);
                }
            }
            @Override
            public void beforeConnect(TestInfoResponse testInfoResponse) {
            }
            @Override
            public void fail(String message, boolean isSuccess) {
            }
        });
    }

    private void unbind(String follow_id) {
        // Which confirmation runs depends on the button's current label; neither branch changes
        // the label synchronously, so at most one dialog opens per tap.
        if ("解除绑定".equals(jiebang.getText().toString())) {
            //删除随访对话框
            new AlertDialog.Builder(context)
                    .setTitle("你确定要删除此患者吗")
                    .setMessage("删除患者可能会影响你您的有效添加率和有效随诊率")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            HashMap<String, String> model = new HashMap<>();
                            model.put("follow_id", follow_id);
                            // The request body carries only follow_id and goes out without
                            // setAppFlag.
                            Call<BaseResponse> call = HttpService.getFollowConnent().postFollowUnbind(model);
                            HttpRetrofitUtil.httpResponse(context, false, call, BaseResponse.class, new RetrofItResponse<BaseResponse>() {
                                @Override
                                public void success(BaseResponse res) {
                                    hiddenLoadingView();
                                    // Sets a global flag so code elsewhere can react to the
                                    // unbind.
                                    GlobalConstant.UNBIND = true;
                                    showToast("已成功解除绑定");
                                    jiebang.setText("已解除绑定");
                                }

                                @Override
                                public void beforeConnect(BaseResponse response) {
                                }

                                @Override
                                public void fail(String message, boolean isSuccess) {
                                    hiddenLoadingView();
                                    showToast("解除绑定失败");
                                }
                            });
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            dialogs.dismiss();
                        }
                    })
                    .show();
        }
        // Deleting uses the same unbind request as the branch above; only the messages and the
        // resulting label differ.
        if ("删除患者".equals(jiebang.getText().toString())) {
            new AlertDialog.Builder(context)
                    .setTitle("你确定要删除此患者吗？")
                    .setMessage("删除患者可能会影响你您的有效添加率和有效随诊率")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int whichButton) {
                            HashMap<String, String> model = new HashMap<>();
                            model.put("follow_id", follow_id);
                            Call<BaseResponse> call = HttpService.getFollowConnent().postFollowUnbind(model);
                            HttpRetrofitUtil.httpResponse(context, false, call, BaseResponse.class, new RetrofItResponse<BaseResponse>() {
                                @Override
                                public void success(BaseResponse res) {
                                    showToast("已成功删除信息");
                                    jiebang.setText("已删除信息");
                                    // Both the confirmation and the bottom sheet are closed after
                                    // a successful delete.
                                    dialog.dismiss();
                                    dialogs.dismiss();
                                }
                                @Override
                                public void beforeConnect(BaseResponse response) {
                                }
                                @Override
                                public void fail(String message, boolean isSuccess) {
                                    hiddenLoadingView();
                                    showToast("删除信息失败");
                                }
                            });
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        // Cancelling closes the confirmation and the bottom sheet together.
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            dialogs.dismiss();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking is tied to the host activity's resume and pause.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }
}
