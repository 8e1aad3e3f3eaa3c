/*
 * A fragment that shows a patient's medical record in an embedded Cordova web view and hosts
 * Cordova plugins by implementing CordovaInterface. newInstance stores one of two chat list
 * entries; onCreateView then reads the user, chat and group from it in initHeader, and initWebView
 * builds the record URL from the access token and that user id and loads it. The header's group
 * row opens a group chooser, the no-network layout reloads the last URL, and results of activities
 * started by a plugin are passed back to that plugin. The web view is destroyed together with the
 * fragment's view.
 */
package cn.velrenex.doctor.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.home.EditDescActivity;
import cn.velrenex.doctor.ui.activity.home.GroupsChooseActivity;

import com.umeng.analytics.MobclickAgent;

import renmetia.ChatAdviseList;
import renmetia.ChatSZList;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;

import totem.app.BaseFragment;

public class BingliActivity extends BaseFragment implements View.OnClickListener, CordovaInterface {
    @Nullable
    CordovaWebView webView;
    LinearLayout noNetLayout;
    TextView actionBtn;
    Dialog dialog;
    Activity hostActivity;
    /**
     * Holds the plugin that last started an activity so onActivityResult can hand the result back
     * to it.
     */
    CordovaPlugin callbackPlugin;
    /**
     * Handed to Cordova plugins through getThreadPool for background work; a cached pool creates
     * threads as needed and reuses idle ones.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    boolean needLoading = true;
    private ChatSZList szList;
    private ChatAdviseList adviseList;
    private View rootView;
    private TextView titleText;
    private TextView groupText;
    /**
     * Static, so every instance shares it and the last header initialized decides the user id
     * built into the record URL.
     */
    public static String userId = "";
    private String chatId = "";
    private String groupId = "";
    private String groupName = "";
    private String followResult = "";
    private boolean isRefresh = false;
    private String bingliUrl = "";
    private Handler handler = new ActivityHandler(this);
    private int isBind;
    private String statusText = "";
    private String selectedGroup;
    private LinearLayout netRefreshLayout;
    private String groupNameExtra = "";


    /**
     * If both entries are given, initHeader uses szList and ignores the other; if neither is, the
     * header fields keep their defaults.
     */
    public static BingliActivity newInstance(ChatSZList s, ChatAdviseList a) {
        BingliActivity fr = new BingliActivity();
        fr.szList = s;
        fr.adviseList = a;
        return fr;
    }

    private String buildBingliUrl() {
        titleText.setText("病历详情");
        // Path parts are joined with File.separator, a slash on Android, giving
        // base/api/new/app/doctor_new/token/bingli/userId/android; because this method also sets
        // the title, titleText must already be looked up, as initWebView does first.
        bingliUrl = "https://s.clinic-app.example" + File.separator +
                "api/new/app/doctor_new" + File.separator +
                GlobalConstant.ACCESS_TOKEN + File.separator +
                "bingli" + File.separator + userId + File.separator + "android";
        return bingliUrl;
    }

    private void initHeader(View view) {
        TextView name = (TextView) view.findViewById(R.id.name);//顶部右侧用户姓名的textview
        RelativeLayout chose_grouping = (RelativeLayout) view.findViewById(R.id.chose_grouping);//分类列表
        groupText = (TextView) view.findViewById(R.id.group_text);

        // An szList entry fills the group row and mark name; an adviseList entry has no group, so
        // the group chooser row is hidden and the user name is shown instead.
        if (szList != null) {
            userId = szList.getUser_id();
            chatId = szList.getChat_id() + "";
            groupId = szList.getGroup_id() + "";
            groupName = szList.getGroup_name() + "";
            // isBind stays at its int default of 0 when the entry gives no bind value.
            if (szList.getIs_bind() != null) {
                isBind = szList.getIs_bind();
            }
            if (!TextUtils.isEmpty(groupName)) {
                groupText.setText(groupName);
            }
            if (!TextUtils.isEmpty(szList.getMark_name())) {
                name.setText(szList.getMark_name());
            }

        } else if (adviseList != null) {
            userId = adviseList.getUser_id();
            chatId = adviseList.getChat_id() + "";
            chose_grouping.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(adviseList.getUser_name())) {
                name.setText(adviseList.getUser_name());
            }
        }
    }

    /*WebView web     初始化*/
    private void initWebView(View view) {
        view.findViewById(R.id.chose_grouping).setOnClickListener(this);//分组选择

        noNetLayout = (LinearLayout) view.findViewById(R.id.nonet_layout);
        noNetLayout.setVisibility(View.GONE);
        noNetLayout.setOnClickListener(this);

        netRefreshLayout = (LinearLayout) view.findViewById(R.id.net_refreash);
        netRefreshLayout.setOnClickListener(this);

        titleText = (TextView) view.findViewById(R.id.tvTitle);//顶部左侧病历详情文字
        webView = (CordovaWebView) view.findViewById(R.id.bingli_webview);

        // Passing this fragment as the CordovaInterface lets plugins start activities and reach
        // the thread pool through it.
        webView.init(this, new BingliWebViewClient(this, this, webView),
                new CordovaChromeClient(this, webView), Config.getPluginEntries(),
                Config.getWhitelist(), Config.getExternalWhitelist(),
                Config.getPreferences());
        // Message 1 is posted to the handler just before each load, here and in reloadUrl.
        handler.sendEmptyMessage(1);
        webView.loadUrl(buildBingliUrl());
    }

    private void unbind(final String status) {
        // The dialog depends on the action button's current label: one label asks to unbind, the
        // other to delete, and any other label shows nothing; both confirm listeners receive the
        // same status.
        if ("解除绑定".equals(actionBtn.getText().toString())) {

            new AlertDialog.Builder(hostActivity).setTitle("你确定要删除此患者吗")
                    .setMessage("删除患者可能会影响你您的有效添加率和有效随诊率")
                    .setPositiveButton("确定", new UnbindConfirmListener(this, status))
                    .setNegativeButton("取消", new UnbindCancelListener(this))
                    .show();
        }
        if ("删除患者".equals(actionBtn.getText().toString())) {

            new AlertDialog.Builder(hostActivity).setTitle("你确定要删除此患者吗？").setMessage("删除患者可能会影响你您的有效添加率和有效随诊率")
                    .setPositiveButton("确定", new DeletePatientConfirmListener(this, status))
                    .setNegativeButton("取消", new DeletePatientCancelListener(this))
                    .show();
        }
    }

    @Override
    public Object onMessage(String s, Object o) {
        return null;
    }

    @Override
    public void startActivityForResult(CordovaPlugin cordovaPlugin, Intent intent, int i) {
        // The plugin is remembered before starting the activity so its result can be routed back
        // in onActivityResult.
        this.callbackPlugin = cordovaPlugin;
        super.startActivityForResult(intent, i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackPlugin != null) {
            CordovaPlugin plugin = callbackPlugin;
            // The field is cleared before the plugin runs, so if the plugin starts another
            // activity from its callback, the new plugin it registers is not wiped out afterwards.
            callbackPlugin = null;
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin cordovaPlugin) {

    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public void onClick(View v) {
        Intent i = null;
        switch (v.getId()) {
            case R.id.nonet_layout:
                // A retry is only made once a URL has been built or set through reloadUrl.
                if (!TextUtils.isEmpty(bingliUrl)) {
                    reloadUrl(bingliUrl);
                }
                break;
            case R.id.right_btn:
                i = new Intent(hostActivity, EditDescActivity.class);
                // The host activity's own extras are copied so the editor gets the same arguments;
                // request code 50 marks its result.
                i.putExtras(this.getActivity().getIntent().getExtras());
                if (!"".equals(followResult)) {
                    i.putExtra("follow_result", followResult);
                }
                if (!"".equals(groupNameExtra)) {
                    i.putExtra("group_name", groupNameExtra);
                }
                startActivityForResult(i, 50);
                break;
            case R.id.chose_grouping:
                // The current group label is passed as originalContent; request code 20 marks the
                // chooser's result.
                String originalContent = groupText.getText().toString().trim();
                i = new Intent(hostActivity, GroupsChooseActivity.class);
                i.putExtra("originalContent", originalContent);
                startActivityForResult(i, 20);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bingli_layout, null);
        hostActivity = getActivity();
        Config.init(getActivity());
        // initHeader must run first: it sets userId, which buildBingliUrl reads during
        // initWebView.
        initHeader(rootView);
        initWebView(rootView);

        return rootView;
    }


    /**
     * 设置分组
     */
    public void setGroupName(String name) {
        // The name is kept even when the view is absent, and onResume applies it again.
        selectedGroup = name;
        if (groupText != null) {
            groupText.setText(selectedGroup);
        }
    }

    /**
     * 重新加载
     */
    public void reloadUrl(String url) {
        // The URL is stored even when the web view is missing, so a later no-network retry uses
        // it.
        bingliUrl = url;
        needLoading = true;
        if (webView != null) {
            handler.sendEmptyMessage(1);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            // Lets Cordova release the web view when the fragment's view goes away.
            webView.handleDestroy();
        }
    }

    /**
     * 友盟统计
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        // Restores a group chosen while groupText was not yet set up or was replaced.
        if (groupText != null && !TextUtils.isEmpty(selectedGroup)) {
            groupText.setText(selectedGroup);
        }
    }
}
