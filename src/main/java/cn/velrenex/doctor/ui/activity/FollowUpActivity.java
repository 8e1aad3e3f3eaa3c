/*
 * Shows the doctor's follow-up QR card. onCreate hides the title bar, binds the views and calls
 * loadQrCode. loadQrCode shows the avatar saved in preferences and requests the QR data with the
 * access token, handing the reply to FollowQrCallback. showCertificate fills the name, hospital,
 * profession and QR image from the certificate field.
 */
package cn.velrenex.doctor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.other.BaseTitleActivity;
import cn.velrenex.doctor.model.Certificate;
import cn.velrenex.doctor.util.AppPreferences.PrefUtil;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;
import totem.http.HttpClient;

public class FollowUpActivity extends BaseTitleActivity {

	private ImageView qrImage;
	private CircleImageView avatarImage;
	private TextView nicknameText;
	private TextView hospitalText;

	Certificate certificate;

	private void bindViews() {
		qrImage = (ImageView) findView(R.id.quickmark);
		nicknameText = (TextView) findView(R.id.follow_up_nickname);
		avatarImage = (CircleImageView) findView(R.id.follow_up_avatar);
		hospitalText = (TextView) findView(R.id.follow_up_hospital_pro);

	}

	final void showCertificate() {
		// certificate must be set before this runs, since every line here reads from it.
		nicknameText.setText(certificate.getNickname());
		hospitalText.setText("医院：" + certificate.getHospital() + "  职称：" + certificate.getProfession());
		imageLoader.displayImage(certificate.getQr_url(), qrImage);
	}

	public void loadQrCode() {
		RequestParams params = new RequestParams();
		// The avatar is drawn from the locally saved value at once, without waiting for the
		// request.
		String avatar = PrefUtil.getString(this, "avatar", "");
		imageLoader.displayImage(avatar, avatarImage);
		params.put("access_token", GlobalConstant.ACCESS_TOKEN);
		HttpClient.requestPath(this, "/user/follow_qr", params, new FollowQrCallback(this));
	}

	/**
	 * Layout click handler that closes the screen.
	 */
	public void btnBack(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_followup);
		hideTitleLayout();
		bindViews();
		loadQrCode();

	}

	public void shareToPatient(View view) {
		// Only shows a not-yet-available toast; nothing is shared.
		Toast.makeText(context, "此功能尚未开放", Toast.LENGTH_SHORT).show();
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
