/*
 * Shows the screen for an account whose verification is pending. The base-class hooks supply the
 * layout and turn off the event bus, custom transitions and translucency, and initViewsAndEvents
 * sets up the views. From here the doctor can reopen the verification form, go back, or call
 * customer service after confirming a dialog.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import com.umeng.analytics.MobclickAgent;

public class CheckingActivity extends BaseTitleActivity {

	@Override protected int getContentViewLayoutID() { return R.layout.checking_layout; }
	/**
	 * No loading view, no extras are read and no events are handled on this screen.
	 */
	@Override protected View getLoadingTargetView() { return null; }
	@Override protected void getBundleExtras(Bundle extras) { }
	@Override protected void initViewsAndEvents() { initViews(); }
	@Override protected boolean isBindEventBusHere() { return false; }
	@Override protected void onEventComming(HaoEvent event) { }
	@Override protected boolean toggleOverridePendingTransition() { return false; }
	@Override protected TransitionMode getOverridePendingTransitionMode() { return null; }
	@Override protected boolean isApplyKitKatTranslucency() { return false; }
	@Override protected boolean isApplyStatusBarTranslucency() { return false; }

	private void initViews() {
		setTitleVal("审核中");
		
		// Opens AuthActivity to edit the submitted details and finishes this screen, so back does
		// not return to it.
		findViewById(R.id.edit_userinfo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 修改认证资料
				startActivity(new Intent(CheckingActivity.this, AuthActivity.class));
				finish();
			}
		});

		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		findViewById(R.id.kefu_phone).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showCustomerServiceDialog();

			}
		});

	}
	
	/**
	 * 弹出拨打客服电话窗口
	 */
	final void showCustomerServiceDialog() {
		// The dialog cannot be cancelled with back or an outside tap, so only its two buttons
		// close it. "确定" hands off to BaseUtil.callPhone and "取消" just dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("拨打客服电话:010-00000000").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						BaseUtil.callPhone(CheckingActivity.this);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();	}
	
	
	
	/**
	 * Umeng analytics session tracking for this screen.
	 */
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
