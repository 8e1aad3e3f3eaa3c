/*
 * Opens the page named by the webUrl extra in a WebView with JavaScript, DOM storage, file access,
 * zoom and a wide viewport enabled. onCreate initialises the Cordova Config before setting up the
 * WebView. As a CordovaInterface it returns itself from getActivity and its own cached thread pool
 * from getThreadPool. Messages, result callbacks and plugin activity launches are ignored.
 */
package cn.velrenex.doctor.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.ToastUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

public class LookOriginalActivity extends BaseTitleActivity implements
		OnClickListener, CordovaInterface{
	private WebView webView;
	private LinearLayout noNetLayout;
	/**
	 * Created with the activity and handed out by getThreadPool; threads are created as work needs
	 * them and reused when idle.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();


	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.look_orig_layout);
		Config.init(this);// 初始化 Cordova 配置
		initWebView();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private boolean firstLoad = true;

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		noNetLayout = (LinearLayout) findViewById(R.id.nonet_layout);
		webView = (WebView) findViewById(R.id.found_content_look);
		webView.getSettings().setJavaScriptEnabled(true);// 设置支持js
		webView.getSettings().setSupportZoom(true);// 支持缩放
		webView.getSettings().setDomStorageEnabled(true);// dom缓存
		webView.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据
		webView.getSettings().setUseWideViewPort(true);// 支持宽视口
		webView.getSettings().setBuiltInZoomControls(true);// 使用内置缩放控件
		webView.getSettings().setLoadWithOverviewMode(true);// 按概览模式加载页面
		webView.requestFocus();
		String url = getActivity().getIntent().getExtras().getString("webUrl");
		// A missing or empty URL shows a toast and leaves the WebView blank.
		if(url==null||url.equals("")){
			ToastUtil.show(this, "url不存在");
		} else {
			webView.loadUrl(url);
		}

	}

	@Override
	public Activity getActivity() {
		return LookOriginalActivity.this;
	}

	@Override
	public Object onMessage(String arg0, Object arg1) {
		return null;
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin arg0) {

	}

	/**
	 * Plugin requests to start an activity are dropped, so no result ever reaches a plugin.
	 */
	@Override
	public void startActivityForResult(CordovaPlugin arg0, Intent arg1,
			int arg2) {

	}

	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}
}
