/*
 * Wraps every subclass screen in a shared title bar with a title, left and right image buttons, a
 * right text button and a loading overlay. Both setContentView overloads install the base layout,
 * put the subclass content into its content slot, then call baseInit to find the bar's views and
 * attach listeners. The protected helpers then show, hide or restyle those views. Because the view
 * fields are filled only in baseInit, every helper needs setContentView to have run first.
 */
package cn.velrenex.doctor.ui.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;

import totem.app.BaseBarActivity;
import totem.widget.loading.BookLoading;

public class BaseTitleActivity extends BaseBarActivity implements
		View.OnClickListener {

	/**
	 * All view fields stay null until baseInit runs. Apart from setTitleVal(String) and the
	 * loading pair, the helpers dereference them without checks.
	 */
	private TextView title = null;
	private RelativeLayout title_layout = null;

	private ImageView left = null;
	public ImageView right = null;
	private TextView right2 = null;
	private LinearLayout left_btn_layout = null;
	private BookLoading bookLoading = null;
	private RelativeLayout bookloading_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The requested layout never becomes the window root: base_title is installed and the
		// subclass layout is inflated into its content_layout, so the title bar always sits above
		// subclass content.
		super.setContentView(R.layout.base_title);
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		LayoutInflater.from(this).inflate(layoutResID, contentLayout);
		// This must follow the base layout call, because findViewById only sees views in the
		// current content tree.
		baseInit();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(R.layout.base_title);
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		contentLayout.addView(view);
		baseInit();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	private void baseInit() {
		title = (TextView) findViewById(R.id.title);
		left = (ImageView) findViewById(R.id.left_btn);
		right = (ImageView) findViewById(R.id.right_btn);
		right2 = (TextView) findViewById(R.id.right_btn2);
		left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);

		bookLoading = (BookLoading) findViewById(R.id.bookloading);
		bookloading_layout = (RelativeLayout) findViewById(R.id.bookloading_layout);

		// The activity starts as listener for all four controls, but onClick reacts only to
		// left_btn_layout. Taps on the icons do nothing until a subclass installs its own
		// listener.
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		right2.setOnClickListener(this);
		left_btn_layout.setOnClickListener(this);
	}

	/**
	 * Returns the title bar's measured height in pixels, which is 0 until the first layout pass.
	 */
	public int getHeight() {
		return title_layout.getHeight();
	}

	/**
	 * Replaces this activity as the icon's listener, so the base onClick no longer receives those
	 * taps.
	 */
	public void setRightOnClickListener(View.OnClickListener listerner) {
		right.setOnClickListener(listerner);
	}

	public void setRight2OnClickListener(View.OnClickListener listerner) {
		right2.setOnClickListener(listerner);
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_btn_layout) {
			finish();
		}

	}

	protected void showLeftBtn() {
		left.setVisibility(View.VISIBLE);
	}

	protected void showRightBtn() {
		right.setVisibility(View.VISIBLE);
	}

	protected void showRightBtn2() {
		right2.setVisibility(View.VISIBLE);
	}

	/**
	 * Hiding uses INVISIBLE, so a hidden button keeps its space in the bar.
	 */
	protected void hideLeftBtn() {
		left.setVisibility(View.INVISIBLE);
	}

	protected void hideRightBtn() {
		right.setVisibility(View.INVISIBLE);
	}

	protected void hideRightBtn2() {
		right2.setVisibility(View.INVISIBLE);
	}

	protected void setLeftBtnImg(int id) {
		left.setImageResource(id);
	}

	/**
	 * The right-button setters also force the button visible, so one call is enough to show and
	 * style it.
	 */
	protected void setRightBtnImg(int id) {
		right.setVisibility(View.VISIBLE);
		right.setImageResource(id);
	}

	protected void setRightBtn2Backimg(int id) {
		right2.setVisibility(View.VISIBLE);
		right2.setBackgroundResource(id);
	}

	protected void setRightBtn2Text(int id) {
		right2.setVisibility(View.VISIBLE);
		right2.setText(id);
	}

	protected void setRightBtn2Text(String content) {
		right2.setVisibility(View.VISIBLE);
		right2.setText(content);
	}

	protected void setRightBtn2Color(int color) {
		right2.setVisibility(View.VISIBLE);
		right2.setTextColor(color);
	}

	protected ImageView getRightBtnImg() {
		return right;
	}

	protected void setTitleVal(int id) {
		title.setText(id);
	}

	/**
	 * A null string is ignored and the current title stays.
	 */
	protected void setTitleVal(String title_val) {
		if (title_val != null && title != null) {
			title.setText(title_val);
		}
	}

	protected void setTitleValSize(int size) {
		title.setTextSize(size);
	}

	/**
	 * GONE removes the bar's space entirely, so the content moves up into it.
	 */
	protected void hideTitleLayout() {
		title_layout.setVisibility(View.GONE);
	}

	protected void showTitleLayout() {
		title_layout.setVisibility(View.VISIBLE);
	}

	protected void setHomeTitle(int resId) {
		title_layout.setBackgroundResource(resId);
	}

	/**
	 * Starts the animation only if it is not already running, so repeated calls don't restart it.
	 * Nothing happens when the layout lacks bookloading_layout.
	 */
	protected void showBookLoading() {
		if (bookloading_layout != null) {
			bookloading_layout.setVisibility(View.VISIBLE);
			if (!bookLoading.isStart()) {
				bookLoading.start();
			}
		}
	}

	/**
	 * The animation is stopped before the overlay is hidden.
	 */
	protected void hideBookLoading() {
		if (bookloading_layout != null) {
			if (bookLoading.isStart()) {
				bookLoading.stop();
			}
			bookloading_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
