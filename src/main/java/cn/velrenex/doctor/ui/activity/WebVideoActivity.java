/*
 * Shows a help page in a WebView, taking the URL and title from the "help_url" and "help_title"
 * intent extras and loading only when the URL is non-empty. initViews wires up the views, web
 * settings and clients, then starts the first load. The refresh area calls the same loadHelpPage
 * again, which hides the no-network layout and the WebView and shows the loading indicator before
 * loading. The lifecycle methods forward pause and resume to the WebView and to the Umeng
 * analytics agent.
 */
package cn.velrenex.doctor.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.velrenex.doctor.R;

import com.umeng.analytics.MobclickAgent;

import totem.app.BaseActivity;

public class WebVideoActivity extends BaseActivity implements View.OnClickListener {
	WebView webView;
	LinearLayout noNetLayout;
	private LinearLayout netRefreshLayout;
	private String helpUrl = "";
	private String helpTitle = "";
	boolean isFirstLoad = true;

	private void initViews() {
		noNetLayout = (LinearLayout) this.findViewById(R.id.nonet_layout);
		this.noNetLayout.setVisibility(View.GONE);
		this.netRefreshLayout = (LinearLayout) this.findViewById(R.id.net_refreash);
		this.netRefreshLayout.setOnClickListener(this);

		webView = (WebView) this.findViewById(R.id.help_webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// JavaScript is already enabled just above; this call adds zoom, DOM storage, database and
		// wide-viewport options.
		this.configureWebSettings(webSettings);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new HelpWebViewClient(this));
		this.helpTitle = getIntent().getStringExtra("help_title");
		this.helpUrl = getIntent().getStringExtra("help_url");
		if (!TextUtils.isEmpty(helpUrl)) {
			loadHelpPage(helpUrl);
		}
	}

	private void configureWebSettings(WebSettings webSettings) {
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
	}

	/**
	 * Hides both the no-network layout and the WebView while the loading indicator shows, then
	 * starts the load.
	 */
	private void loadHelpPage(String loadUrl) {
		if (webView != null) {
			this.noNetLayout.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
			this.showLoading();
			webView.loadUrl(loadUrl);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.net_refreash:
			// With no URL passed, the refresh tap does nothing.
			if (!TextUtils.isEmpty(helpUrl)) {
				loadHelpPage(helpUrl);
			}
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.show_help_layout);
		this.initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (webView != null)
			webView.onPause();
		// Pairs with MobclickAgent.onResume for Umeng session statistics.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null)
			webView.onResume();
		MobclickAgent.onResume(this);

	}
}
