/*
 * Loads the doctor's income figures from the server once and shows them. A title-bar popup menu
 * leads to a history screen or a service description screen, and a button opens
 * AddDepositActivity. An arrow toggles a bottom panel with slide animations while two text views
 * fade. IS_OPEN records the toggle state and is changed only when an arrow animation ends. Clicks
 * from views registered with this in initView go through onClick.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.NewIncomeResponse;
import cn.velrenex.doctor.model.NewIncome;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.dialog.ActionItem;
import cn.velrenex.doctor.widget.dialog.TitlePopup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import retrofit2.Call;

public class MineAccountActivity extends BaseTitleActivity {
	private TextView month_income;
	private TextView all_income;
	private TextView yestoday_text;
	private TextView money_text;
	private TextView month_service_income; //当前月的服务收入
	private TextView month_allowance_income;//当前月的津贴收入
	private TextView pay_way;
	private ImageView scroll_down;
	private LinearLayout buttom_layout;
	/**
	 * Positions follow the order of addAction calls in initMenu: 0 opens ShouruActivity and 1
	 * opens YiwenActivity. Reordering the menu items means updating this switch too.
	 */
	TitlePopup.OnItemOnClickListener menuItemOnClickListener = new TitlePopup.OnItemOnClickListener() {
		@Override public void onItemClick(ActionItem item, int position) {
			switch (position) {
				case 0:
					startActivity(new Intent(MineAccountActivity.this, ShouruActivity.class));
					break;
				case 1:
					startActivity(new Intent(MineAccountActivity.this, YiwenActivity.class));
					break;
			}
		}
	};
	/**
	 * Null until initMenu runs; shown from the right_btn click.
	 */
	private TitlePopup titlePopup;

	@Override protected int getContentViewLayoutID() {
		return R.layout.mine_account_layout;
	}

	@Override protected View getLoadingTargetView() {
		return null;
	}

	@Override protected void getBundleExtras(Bundle extras) {

	}

	/**
	 * initView must run before load so the text views exist when the response fills them.
	 */
	@Override protected void initViewsAndEvents() {
		initView();
		load();
	}

	private void initView() {
		setTitleVal("我的账户");
		setRightBtnImg(R.drawable.ico_follow_more);
		findViewById(R.id.go_pay_why).setOnClickListener(this);
		findViewById(R.id.right_btn).setOnClickListener(this);
		month_income= (TextView) findViewById(R.id.month_income);
		all_income= (TextView) findViewById(R.id.all_income);
		yestoday_text= (TextView) findViewById(R.id.yestoday_text);
		money_text= (TextView) findViewById(R.id.money_text);
		pay_way= (TextView) findViewById(R.id.pay_way);
		month_service_income= (TextView) findViewById(R.id.month_service_income);
		month_allowance_income= (TextView) findViewById(R.id.month_allowance_income);
		scroll_down= (ImageView) findViewById(R.id.scroll_down);
		buttom_layout= (LinearLayout) findViewById(R.id.buttom_layout);
		scroll_down.setOnClickListener(this);
		initMenu();
	}

	/**
	 * Handles views registered with this in initView.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_btn:
				finish();
				break;
			case R.id.right_btn:
				titlePopup.show(v);
				break;
			case R.id.go_pay_why:
				startActivity(new Intent(this,AddDepositActivity.class));
				break;
			case R.id.scroll_down:
				// IS_OPEN changes only in onAnimationEnd, so a tap during an animation starts the
				// same direction again.
				if (IS_OPEN) {
					endScoll();
				} else {
					startScoll();
				}

				break;
		}

	}

	/**
	 * Item order here sets the positions menuItemOnClickListener switches on.
	 */
	public void initMenu() {
		titlePopup = new TitlePopup(this);
		titlePopup.setMenuItemOnClickListener(menuItemOnClickListener);
		titlePopup.addAction(new ActionItem(this, "历史明细"));
		titlePopup.addAction(new ActionItem(this, "服务说明"));
	}

	/**
	 * 开始滚动
	 */

	private void startScoll() {
		// The bottom panel moves down 92dp in 400ms while the arrow moves 87dp in 500ms. The
		// arrow's listener fades the texts in at start, flips the arrow 180 degrees on X at end,
		// and marks the panel open.
		AnimatorSet animatorSet = new AnimatorSet();
		final ObjectAnimator moveButtomAnimator = ObjectAnimator.ofFloat(buttom_layout, "translationY", 0, BaseUtil.dp2px(this, 92));
		moveButtomAnimator.setDuration(400);
		moveButtomAnimator.setStartDelay(0);
		final ObjectAnimator moveButtomAnimator2 = ObjectAnimator.ofFloat(scroll_down, "translationY", 0, BaseUtil.dp2px(this, 87));
		moveButtomAnimator2.setDuration(500);
		moveButtomAnimator2.setStartDelay(0);
		moveButtomAnimator2.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
				TextAnimation(0,1);

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(scroll_down, "rotationX", 0, 180);
				rotationAnimator.setDuration(400);
				rotationAnimator.start();
				IS_OPEN = true;
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
		// play().with() starts both together; IS_OPEN is set when the longer, 500ms arrow
		// animation finishes.
		animatorSet.play(moveButtomAnimator).with(moveButtomAnimator2);
		animatorSet.start();

	}

	/**
	 * 渐渐消失动画布局
	 */
	private boolean IS_OPEN = false;
	/**
	 * Reverses the toggle: after a 100ms delay the panel moves from 95dp to 40dp over 300ms, and
	 * the arrow moves from 90dp back to 0. At the end the arrow flips back and IS_OPEN is cleared.
	 */
	private void endScoll() {
		AnimatorSet animatorSet = new AnimatorSet();
		final ObjectAnimator moveButtomAnimator = ObjectAnimator.ofFloat(buttom_layout, "translationY", BaseUtil.dp2px(this, 95), BaseUtil.dp2px(this, 40));
		moveButtomAnimator.setDuration(300);
		moveButtomAnimator.setStartDelay(100);
		final ObjectAnimator moveButtomAnimator2 = ObjectAnimator.ofFloat(scroll_down, "translationY", BaseUtil.dp2px(this, 90), 0);
		moveButtomAnimator2.setDuration(300);
		moveButtomAnimator2.setStartDelay(0);
		moveButtomAnimator2.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
				TextAnimation(1,0);

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(scroll_down, "rotationX", 180, 0);
				rotationAnimator.setDuration(250);
				rotationAnimator.start();
				IS_OPEN = false;
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
		animatorSet.play(moveButtomAnimator2).with(moveButtomAnimator);
		animatorSet.start();
	}
	/**
	 * a==0 means fade in, so the texts are made visible before alpha goes from 0 to 1. Any other a
	 * sets them GONE at once, before the fade runs. Both fades start after 200ms and last 400ms.
	 */
	private void TextAnimation(int a,int b){

		if(a==0){
			money_text.setVisibility(View.VISIBLE);
			yestoday_text.setVisibility(View.VISIBLE);
		}else{
			money_text.setVisibility(View.GONE);
			yestoday_text.setVisibility(View.GONE);

		}
		AnimatorSet animatorSet = new AnimatorSet();
		final ObjectAnimator moveTextAnimator = ObjectAnimator.ofFloat(money_text, "alpha",a,b);
		moveTextAnimator.setDuration(400);
		moveTextAnimator.setStartDelay(200);
		final ObjectAnimator moveTextAnimator2 = ObjectAnimator.ofFloat(yestoday_text, "alpha",a,b);
		moveTextAnimator2.setDuration(400);
		moveTextAnimator2.setStartDelay(200);
		animatorSet.play(moveTextAnimator).with(moveTextAnimator2);
		animatorSet.start();
	}

	/**
	 * Posts the access token and the stored user_id, or an empty string if none is stored, through
	 * setAppFlag. Only success updates the views; beforeConnect and fail do nothing, so on failure
	 * the views keep their layout text.
	 */
	public void load() {
		HashMap<String, String> parmas = new HashMap<>();
		parmas.put("access_token", GlobalConstant.ACCESS_TOKEN);
		parmas.put("doctor_id", PreferenceUtilsUserInfo.getString(mContext, "user_id", ""));
		Call<NewIncomeResponse> call = HttpService.getAppConnent().postIncomeAccount(HttpRetrofitUtil.setAppFlag(parmas));
		HttpRetrofitUtil.httpResponse((Activity) mContext, false, call, NewIncomeResponse.class, new RetrofItResponse() {
			@Override public void success(Object obj) {
				NewIncomeResponse response = (NewIncomeResponse) obj;
				NewIncome data=response.getData();
				if(data!=null) {
					if (month_income != null && all_income != null && pay_way != null) {//避免还没加载号就执行了load
						// Mapping follows the response fields: month_income gets
						// yesterday_service_income and money_text gets yesterday_allowance_income.
						// The views left out of the null check are assigned in the same initView
						// call as the ones it tests.
						month_income.setText(data.yesterday_service_income);
						all_income.setText(data.total_income);
						money_text.setText(data.yesterday_allowance_income);
						month_service_income.setText(data.current_month_service_income);
						month_allowance_income.setText(data.current_month_allowance_income);
						pay_way.setText(data.payment_type);
					}
				}

			}
			@Override public void beforeConnect(Object tag) {
			}
			@Override public void fail(String failMsg, boolean isCallServiceSuccess) {
			}
		});

	}

	@Override protected boolean isApplyStatusBarTranslucency() {
		return false;
	}

	@Override protected boolean isBindEventBusHere() {
		return false;
	}

	@Override protected boolean isApplyKitKatTranslucency() {
		return false;
	}

	@Override protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		return null;
	}

	@Override protected void onEventComming(HaoEvent event) {

	}

	/**
	 * Paired with onPause for analytics session timing of this screen.
	 */
	@Override public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
