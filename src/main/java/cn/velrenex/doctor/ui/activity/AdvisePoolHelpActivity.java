/*
 * Shows the consultation pool help page in a Cordova web view and acts as its CordovaInterface
 * host. onCreate must run Config.init before loadHelpPage, because the view is initialised from
 * Config's plugin entries, whitelists and preferences. Plugins get this activity and a shared
 * cached thread pool. When a plugin starts an activity for a result, it is remembered in
 * activePlugin so onActivityResult can hand the result back to it, and onDestroy lets the web view
 * release itself.
 */
package cn.velrenex.doctor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.other.BaseTitleActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;

public class AdvisePoolHelpActivity extends BaseTitleActivity implements
		CordovaInterface {

	CordovaWebView webView;

	/**
	 * The plugin waiting for an activity result; null when none is pending.
	 */
	CordovaPlugin activePlugin;

	/**
	 * Cached pool that creates threads on demand and reuses idle ones; plugins reach it through
	 * getThreadPool.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();

	boolean initialized = true;

	private void loadHelpPage() {
		setTitleVal("帮助");
		webView = (CordovaWebView) findViewById(R.id.help_content);
		webView.init(this, new HelpWebViewClient(this, this, webView),
				new CordovaChromeClient(this, webView),
				Config.getPluginEntries(), Config.getWhitelist(),
				Config.getExternalWhitelist(), Config.getPreferences());
		webView.loadUrl("https://s.service.example/api/follow/pool_info");
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public Object onMessage(String id, Object data) {
		return null;
	}

	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}

	/**
	 * Does nothing; a plugin is recorded only through startActivityForResult.
	 */
	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent,
			int requestCode) {
		this.activePlugin = command;
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (activePlugin != null) {
			CordovaPlugin plugin = activePlugin;
			// Cleared before dispatch, so a plugin that starts another activity from its handler
			// can register itself again.
			activePlugin = null;
			plugin.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
		Config.init(this);
		loadHelpPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards against webView never having been assigned.
		if (this.webView != null) {
			this.webView.handleDestroy();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
