/*
 * Runs a message centre with three pages in a ViewPager: follow notifications, a LetterFragment
 * page and a MyLetterListFragment page. Each page has a header TextView, an underline and a red
 * badge. initViewsAndEvents looks up the views, builds the pager, asks the server for the follow
 * and notification counts, and sets the letter badge from LetterChatUtil. Header clicks and page
 * swipes both pass through the pager, so onPageSelected keeps header styling in step through
 * toggleButton. A "chat_detail" event from the event bus refreshes the letter badge.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.NotificationResponse;
import cn.velrenex.doctor.model.Notification;
import cn.velrenex.doctor.service.ChatCenterCallback;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTActivity;
import cn.velrenex.doctor.ui.fragment.my.LetterFragment;
import cn.velrenex.doctor.ui.fragment.my.MyLetterListFragment;
import cn.velrenex.doctor.ui.fragment.my.NotificationFollowFragment;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.chat.LetterChatUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import com.umeng.analytics.MobclickAgent;

import renmetia.ChatDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class MineNotificationActivity extends BaseTActivity implements View.OnClickListener {
    private Context context;
	private MineNotificationActivity mineNotificationActivity;
	private ViewPager mViewPager;
	private MyAdapter mAdapter;
	/**
	 * suizheng_red shows the follow count, tongzhi_red the notification count and sixin_red the
	 * letter count. All of them are assigned in initView.
	 */
	private TextView unrepliedButton,repliedButton, intimacy_msg, unreply_underline,reply_underline,intimacy_msg_underline,suizheng_red,tongzhi_red,sixin_red;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.mine_notification_layout;
	}

	@Override
	protected boolean isBindEventBusHere() {
		return true;
	}

	@Override
	protected void onEventComming(HaoEvent mHaoEvent) {
		// Only "chat_detail" events that carry a non-null ChatDetail refresh the badge. The detail
		// is checked for null and not used otherwise.
		if(mHaoEvent.getEventType().equals("chat_detail")){
			ChatDetail data = (ChatDetail) mHaoEvent.getData();
			if(data==null)
				return;
			setLetterRed();
		}

	}

	@Override
	protected void initViewsAndEvents() {
		ChatCenterCallback.getChatCenter().DisConnect(this);
		// Both self-references are set before initView, because initView passes
		// mineNotificationActivity to MyLetterListFragment and initsuizhengRed passes context to
		// the HTTP helper.
		mineNotificationActivity = this;
		context = this;
		initView();
		// This has to come after initView, since setLetterRed writes to sixin_red and sixin_red is
		// only found there.
		setLetterRed();
	}
	/**
	 * Reads the unread letter count from LetterChatUtil each time it is called. A count of 3 shows
	 * the badge with "3", and 0 or less hides it. This badge has no 99+ cap, so 150 shows as
	 * "150".
	 */
	public void setLetterRed(){
		int letterRedNum = LetterChatUtil.getLetterRedNum(context);
		if(letterRedNum > 0){
			sixin_red.setVisibility(View.VISIBLE);
			sixin_red.setText(letterRedNum + "");
		}else{
			sixin_red.setVisibility(View.GONE);
		}

	}
	
	private void initView() {
		setTitleVal("消息中心");
		mViewPager = (ViewPager) findViewById(R.id.mine_notification_viewpager);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Moving to page 1 hides the notification badge, so the count no longer shows once
				// that page has been opened. toggleButton then restyles the headers for every
				// position.
				if(position==1){
					if(tongzhi_red.getVisibility()==View.VISIBLE){//之前是可见的
						tongzhi_red.setVisibility(View.GONE);
					}
				}
				toggleButton(position);
			}
		});
		unrepliedButton = (TextView) findViewById(R.id.unreplied);
		repliedButton = (TextView) findViewById(R.id.replied);
		intimacy_msg = (TextView) findViewById(R.id.intimacy_msg);
		unreply_underline = (TextView) findViewById(R.id.unreply_underline);
		reply_underline = (TextView) findViewById(R.id.reply_underline);
		intimacy_msg_underline = (TextView) findViewById(R.id.intimacy_msg_underline);
		suizheng_red  = (TextView) findViewById(R.id.suizheng_red);
		tongzhi_red = (TextView) findViewById(R.id.tongzhi_red);
		sixin_red = (TextView) findViewById(R.id.sixin_red);
		// Clicks on the three headers go to onClick, which only changes the pager page. Styling
		// then follows from onPageSelected.
		findViewById(R.id.unreplied).setOnClickListener(this);
		findViewById(R.id.replied).setOnClickListener(this);
		findViewById(R.id.intimacy_msg).setOnClickListener(this);
		// List order sets the page index: 0 is the follow page, 1 is LetterFragment and 2 is
		// MyLetterListFragment. onClick, toggleButton and the page-1 badge rule all rely on this
		// order.
		ArrayList<Fragment> list = new ArrayList<>();
		NotificationFollowFragment instens = new NotificationFollowFragment();
		LetterFragment letterchat = LetterFragment.newInstance(1);
		MyLetterListFragment myLetterListFragment = MyLetterListFragment.newInstance(mineNotificationActivity);
		list.add(instens);
		list.add(letterchat);
		list.add(myLetterListFragment);
		mAdapter = new MyAdapter(getSupportFragmentManager(), list);
		mViewPager.setAdapter(mAdapter);

		// Runs last, once the badge views exist, because its success callback writes to
		// suizheng_red and tongzhi_red.
		initsuizhengRed();
	}

	private void initsuizhengRed(){
		// Sends the access token from GlobalConstant with type "all", then passes the map through
		// HttpRetrofitUtil.setAppFlag before the request is made.
		Map<String, String> cmap = new HashMap<>();
		cmap.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
		cmap.put("type", "all");
		Call<NotificationResponse> call = HttpService.getDtrConnent().postMsgCountnew(HttpRetrofitUtil.setAppFlag(cmap));
		HttpRetrofitUtil.httpResponse(context, false, call, NotificationResponse.class, new RetrofItResponse() {
			@Override
			public void beforeConnect(Object call) {

			}

			@Override
			public void success(Object response) {
				NotificationResponse notificationResponse = (NotificationResponse) response;

				// A null response or null data leaves both badges as they were. A total count of 0
				// or less hides both. Otherwise each badge follows its own count, so follow 0 with
				// notification 5 hides suizheng_red and shows "5" on tongzhi_red.
				if (notificationResponse != null) {
					Notification data = notificationResponse.getData();
					if (data != null) {
						if (data.getCount() > 0) {
							if (data.getFollow() > 0) {//随诊红点
								// Counts above 99 show as "99+" (for example, 150 shows as "99+").
								suizheng_red.setVisibility(View.VISIBLE);
								if(data.getFollow()>99){
									suizheng_red.setText("99+");
								}else{
									suizheng_red.setText(data.getFollow()+"");
								}
							} else {
								suizheng_red.setVisibility(View.GONE);
							}

							// The notification badge uses the same 99+ cap as the follow badge.
							if (data.getNotification() > 0) {//通知红点
								tongzhi_red.setVisibility(View.VISIBLE);
								if(data.getNotification()>99){
									tongzhi_red.setText("99+");
								}else{
									tongzhi_red.setText(data.getNotification()+"");
								}
							} else {
								tongzhi_red.setVisibility(View.GONE);
							}
						} else {
							suizheng_red.setVisibility(View.GONE);
							tongzhi_red.setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			public void fail(String str, boolean isMovie) {

			}
		});
	}

	
	/**
	 * 切换按钮
	 */
	private void toggleButton(int state) {
		// State 0 marks the first header and state 1 the second. Any other value, 2 in practice,
		// marks the letter header. Underlines use INVISIBLE rather than GONE, so they keep their
		// space and the header row does not shift. The active header gets the 0xdd2dcbcc colour
		// literal and the others get R.color.font_black.
		if (state == 0) {
			unreply_underline.setVisibility(View.VISIBLE);
			reply_underline.setVisibility(View.INVISIBLE);
			intimacy_msg_underline.setVisibility(View.INVISIBLE);
			unrepliedButton.setTextColor(0xdd2dcbcc);
			repliedButton.setTextColor(getResources().getColor(R.color.font_black));
			intimacy_msg.setTextColor(getResources().getColor(R.color.font_black));
		}  else if(state == 1){ //通知
			unreply_underline.setVisibility(View.INVISIBLE);
			intimacy_msg_underline.setVisibility(View.INVISIBLE);
			unrepliedButton.setTextColor(getResources().getColor(R.color.font_black));
			intimacy_msg.setTextColor(getResources().getColor(R.color.font_black));
			reply_underline.setVisibility(View.VISIBLE);
			repliedButton.setTextColor(0xdd2dcbcc);
		}else{//私信
			unreply_underline.setVisibility(View.INVISIBLE);
			reply_underline.setVisibility(View.INVISIBLE);
			intimacy_msg_underline.setVisibility(View.VISIBLE);
			unrepliedButton.setTextColor(getResources().getColor(R.color.font_black));
			repliedButton.setTextColor(getResources().getColor(R.color.font_black));
			intimacy_msg.setTextColor(0xdd2dcbcc);
		}
	}
	
	
	@Override
	protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		return null;
	}

	@Override
	protected boolean isApplyKitKatTranslucency() {
		return false;
	}
	
	@Override
	protected boolean isApplyStatusBarTranslucency() {
		return false;
	}
	
	@Override
	protected boolean toggleOverridePendingTransition() {
		return false;
	}

	@Override
	protected void getBundleExtras(Bundle bundle) {

	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	public void onClick(View v) {
		// left_btn and left_btn_layout both close the screen. Each header picks a page index that
		// matches the list order in initView.
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.unreplied:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.replied:
			mViewPager.setCurrentItem(1);
			break;
			case R.id.intimacy_msg:
				mViewPager.setCurrentItem(2);
				break;

		case R.id.left_btn_layout:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Session tracking here uses MobclickAgent.onResume and onPause with the activity
		// instance, not the named page calls.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	/**
	 * Copies the given fragments into its own list, so later changes to the caller's list do not
	 * change the pages. getItemPosition is left at the default, which keeps the pages fixed once
	 * they are created.
	 */
	public class MyAdapter extends FragmentPagerAdapter {

		ArrayList<Fragment> list = new ArrayList<>();

		public MyAdapter(FragmentManager fm, ArrayList<Fragment> list) {
			super(fm);
			this.list.addAll(list);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public Fragment getItem(int position) {
			// When the list is empty, getCount is 0 and the pager never asks for an item. A
			// position past the end of a non-empty list throws from ArrayList.get.
			if (list.size() > 0) {
				return list.get(position);
			} else {
				return null;
			}
		}
	}
}
