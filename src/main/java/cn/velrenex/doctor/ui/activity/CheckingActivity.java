package cn.velrenex.doctor.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import cn.velrenex.doctor.R;

import com.umeng.analytics.MobclickAgent;

/**
 * Screen shown while the doctor's account is under review; it offers editing the profile, going
 * back, or calling customer service.
 */
public class CheckingActivity extends BaseTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checking_layout);
		initViews();
	}

	private void initViews() {
		setTitleVal("审核中");
		
		findViewById(R.id.edit_userinfo).setOnClickListener(new EditUserInfoClickListener(this));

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
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog is not cancelable, so it closes only through the confirm or cancel listener.
		builder.setMessage("拨打客服电话:010-00000000").setCancelable(false)
				.setPositiveButton("确定", new CallDialogListener(this))
				.setNegativeButton("取消", new CancelDialogListener(this)).show();	}
	
	
	
	/**
	 * Analytics pause and resume calls are paired per screen so session time is counted only while
	 * this activity is visible.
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
