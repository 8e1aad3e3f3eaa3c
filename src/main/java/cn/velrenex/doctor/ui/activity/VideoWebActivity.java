/*
 * Plays web video in a full-screen WebView with no title bar, loading the URL from the launching
 * intent's "video_url" extra, and shows a progress dialog from creation until a page finishes
 * loading. When the page asks for a custom (full-screen video) view, VideoChromeClient moves that
 * view into the video_fullView container, hides the WebView and switches to landscape. Hiding it
 * reverses those steps and returns to portrait. The customView and customViewCallback fields are
 * shared by that client, the back-key handling and exitFullscreen. The lifecycle methods pause,
 * resume and tear down the WebView.
 */
package cn.velrenex.doctor.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cn.velrenex.doctor.R;

public class VideoWebActivity extends Activity {
	/**
	 * Holds the same key that onCreate reads as a literal.
	 */
	public static String videoUrlExtra = "video_url";
	private WebView webView;
	private FrameLayout fullViewContainer;
	/**
	 * Non-null exactly while a full-screen view is attached; isCustomViewShowing and the back key
	 * test it.
	 */
	private View customView;
	/**
	 * Saved in onShowCustomView so that onHideCustomView can tell the page its view was removed.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback;
	private VideoChromeClient chromeClient;
	private ProgressDialog loadingDialog = null;

	public class VideoChromeClient extends WebChromeClient {
		private View loadingProgressView;

		@Override
		public View getVideoLoadingProgressView() {
			// Inflated once on the first request and reused for every later video.
			if (loadingProgressView == null) {
				LayoutInflater inflater = LayoutInflater.from(VideoWebActivity.this);
				loadingProgressView = inflater.inflate(R.layout.video_loading_progress, null);
			}
			return loadingProgressView;
		}

		@Override
		public void onHideCustomView() {
			// With no view showing there is nothing to undo, so a second hide call returns here.
			if (customView == null) {
				return;
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			customView.setVisibility(View.GONE);
			fullViewContainer.removeView(customView);
			// Clearing it makes isCustomViewShowing false, so the next back press finishes the
			// activity instead of leaving full-screen.
			customView = null;
			fullViewContainer.setVisibility(View.GONE);
			customViewCallback.onCustomViewHidden();
			webView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			webView.setVisibility(View.INVISIBLE);
			// A second request while a view is already shown is refused by reporting it hidden
			// straight away, which keeps the first view in place.
			if (customView != null) {
				callback.onCustomViewHidden();
				return;
			}
			fullViewContainer.addView(view);
			customView = view;
			customViewCallback = callback;
			fullViewContainer.setVisibility(View.VISIBLE);
		}

	}

	public boolean isCustomViewShowing() {
		if (customView != null) {
			return true;
		} else {
			return false;
		}
	}

	public void exitFullscreen() {
		chromeClient.onHideCustomView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public class VideoWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every navigated URL in this same WebView rather than handing it to another
			// app.
			view.loadUrl(url);
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Closes the dialog opened in onCreate; this runs for every finished page, and later
			// calls find the dialog already dismissed.
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.web_demo);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("视频页面加载中...");
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(true);
		loadingDialog.show();

		webView = (WebView) findViewById(R.id.webView);
		fullViewContainer = (FrameLayout) findViewById(R.id.video_fullView);

		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSavePassword(true);
		settings.setSaveFormData(true);
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setSupportMultipleWindows(true);
		chromeClient = new VideoChromeClient();
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(new VideoWebViewClient());
		// Requires an extras bundle on the intent; the key equals videoUrlExtra.
		webView.loadUrl(getIntent().getExtras().getString("video_url"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		super.onDestroy();
		fullViewContainer.removeAllViews();
		// The page is blanked, then the WebView is detached from both clients, destroyed, and the
		// field cleared.
		webView.loadUrl("about:blank");
		webView.stopLoading();
		webView.setWebChromeClient(null);
		webView.setWebViewClient(null);
		webView.destroy();
		webView = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first leaves full-screen and consumes the key; otherwise the page is blanked
			// and the activity finished.
			if (isCustomViewShowing()) {
				exitFullscreen();
				return true;
			} else {
				webView.loadUrl("about:blank");
				finish();
			}
		}
		// All other keys, and back after finish, are reported as not handled.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
		// pauseTimers pauses JavaScript timers for every WebView in the process; onResume restarts
		// them.
		webView.pauseTimers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		super.onResume();
		webView.onResume();
		webView.resumeTimers();
		// Keeps landscape if it was requested (full-screen video playing); otherwise forces
		// portrait.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
