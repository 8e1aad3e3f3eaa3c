/*
 * Shows a sign-in success screen. It spins the background image slowly and without end, and shows
 * the score text passed in the "addScro" extra. The screen closes when the go_daily view is tapped
 * or 5 seconds after it opens, whichever comes first, and it reports resume and pause to the
 * MobclickAgent analytics agent.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.R;

import com.umeng.analytics.MobclickAgent;

public class SignSuccessActivity extends Activity {
	private ImageView rotate_background;

	private TextView text_score;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_success);

		// This must be assigned before initView runs, because rotateAnima calls startAnimation on
		// this field.
		rotate_background = (ImageView) findViewById(R.id.rotate_background);

		initView();
	}

	private void initView() {
		// A turn from 0 to 720 degrees over 30000 ms is two full turns every 30 seconds, or 24
		// degrees per second, repeated forever.
		rotateAnima(0, 720);
		findViewById(R.id.go_daily).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		text_score=(TextView)findViewById(R.id.text_score);
		if(getIntent()!=null&&getIntent().getExtras()!=null){
			Bundle bundle=getIntent().getExtras();
		 // If the extras lack the "addScro" key, getString returns null.
		 String addScro=bundle.getString("addScro");
		 text_score.setText(addScro);
		}

		// 5s之后返回
		Handler handler = new Handler();
		// The handler posts to the main thread, and the runnable is not tied to the button, so
		// finish is called 5000 ms after initView either way.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				finish();
			}
		}, 5000);

	}

	/**
	 * 设置旋转动画
	 * 
	 * @param fromDegrees
	 *            -开始旋转的角度
	 * @param toDegrees
	 *            -结束旋转的角度
	 */
	private void rotateAnima(float fromDegrees, float toDegrees) {
		// Both pivots are 0.5 RELATIVE_TO_SELF, so the image turns around its own centre.
		RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees,
				toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// A linear interpolator keeps the speed constant, so each repeat joins the last one
		// without easing in or out.
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(30000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotate_background.startAnimation(rotateAnimation);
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
}
