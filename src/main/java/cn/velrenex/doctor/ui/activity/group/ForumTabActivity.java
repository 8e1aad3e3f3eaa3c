package cn.velrenex.doctor.ui.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.ForumRoomInfoFeed;
import cn.velrenex.doctor.model.ForumListBean;
import cn.velrenex.doctor.model.ForumMessageBean;
import cn.velrenex.doctor.model.ForumQuestionBean;
import cn.velrenex.doctor.model.ForumStateBean;
import cn.velrenex.doctor.model.NewDoctorBean;
import cn.velrenex.doctor.service.ChatCenterCallback;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.fragment.group.ForumDiscussFragment;
import cn.velrenex.doctor.ui.fragment.group.ForumQuestionFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.ImageUtil;
import cn.velrenex.doctor.util.aliyun.HybSendUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.dialog.HybShareDialog;
import cn.velrenex.doctor.widget.layout.ForumViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import renmetia.ChatDetail;

import io.karim.MaterialTabs;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * 讲座和讨论
 */
public class ForumTabActivity extends BaseAppCompatActivity {

  @Bind(R.id.mt_title) MaterialTabs mt_title;
  @Bind(R.id.vp_main) ForumViewPager vp_main;
  @Bind(R.id.tv_unread_discuss) TextView tv_unread_discuss;
  @Bind(R.id.tv_unread_question) TextView tv_unread_question;
  @Bind(R.id.iv_info) ImageView iv_info;
  @Bind(R.id.ll_info) LinearLayout ll_info;
  @Bind(R.id.tv_title) TextView tv_title;
  @Bind(R.id.iv_avatar) SimpleDraweeView iv_avatar;
  @Bind(R.id.tv_name) TextView tv_name;
  @Bind(R.id.tv_pro) TextView tv_pro;
  @Bind(R.id.tv_info) TextView tv_info;
  @Bind(R.id.tv_type_left) TextView tv_type_left;
  @Bind(R.id.tv_time) TextView tv_time;
  @Bind(R.id.tv_number) TextView tv_number;
  @Bind(R.id.tv_type_right) TextView tv_type_right;
  private ForumQuestionFragment questionFragment;
  private ForumDiscussFragment discussFragment;
  private ForumListBean mBean;
  private boolean showInfo = false;
  public static String FORUM_INFO = "forum_info";
  public static final int PHOTO_SELECT = 0X52;

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.activity_forum_tab;
  }

  @Override
  protected View getLoadingTargetView() {
    return null;
  }

  @Override
  protected void getBundleExtras(Bundle extras) {
    // Reads the room passed by the caller; if the extra is absent, mBean stays null and initInfo
    // returns early, but onResume, onPause and onDestroy would still dereference it.
    mBean = (ForumListBean) extras.getParcelable(FORUM_INFO);
  }

  @Override
  protected void initViewsAndEvents() {
    // The ChatCenterCallback connection is dropped for this screen; messages reach it as HaoEvents
    // in onEventComming instead.
    ChatCenterCallback.getChatCenter().DisConnect(this);
    vp_main.setActivity(this);
    initInfo();

    // Both fragments are created once and reused by the adapter, so getItem always returns these
    // same instances and the activity can call them directly.
    questionFragment = ForumQuestionFragment.newInstance(mBean);
    discussFragment = ForumDiscussFragment.newInstance(mBean);
    vp_main.setAdapter(new ForumPagerAdapter());
    vp_main.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Switching tabs folds the room info panel away, and clears that tab's unread badge
        // because its messages are now visible.
        HideInfo();
        switch (position) {
          case 0:
            tv_unread_question.setVisibility(View.GONE);
            break;
          case 1:
            tv_unread_discuss.setVisibility(View.GONE);
            break;
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });

    mt_title.setViewPager(vp_main);
  }

  /**
   * 初始化数据
   */
  private void initInfo() {
    // Without a room bean no header is filled and the panel is never shown.
    if (mBean == null) {
      return;
    }
    // Marks the info toggle as open up front; ShowInfo later sets the same state when the panel
    // slides in.
    iv_info.setSelected(true);
    if (!TextUtils.isEmpty(mBean.getShow_img())) {
      iv_avatar.setImageURI(ImageUtil.getImageHeardUri(mBean.getShow_img()));
    }
    tv_title.setText(mBean.getRoom_name());
    tv_number.setText(mBean.getOnline_user_count() + "");
    tv_time.setText(mBean.getTime_desc());
    tv_info.setText(mBean.getActive_desc());
    // Only the first doctor in the list is shown in the header; ll_doctor clicks open that same
    // doctor.
    if (BaseUtil.isNotEmpty(mBean.getDoctors()) && mBean.getDoctors().get(0) != null) {
      tv_name.setText(mBean.getDoctors().get(0).doct_name);
      tv_pro.setText(mBean.getDoctors().get(0).doct_pro);
    }
    ForumStateBean forumStateBean = ForumStateBean.init(mBean.getState(), mResources);
    tv_type_left.setText(forumStateBean.getForumState());
    tv_type_right.setText(forumStateBean.getPeopleState());
    tv_type_left.setBackgroundResource(forumStateBean.getForumState_bg());
    tv_number.setTextColor(forumStateBean.getNumberColor());
    tv_type_right.setTextColor(forumStateBean.getPeopleStateColor());

    // Parks the panel above its slot so the delayed ShowInfo can slide it down. At this point
    // layout may not have run, so getHeight() can still be 0.
    ViewHelper.setTranslationY(ll_info, 0 - ll_info.getHeight());
    // The 500 ms delay gives the layout time to measure ll_info before the slide-in reads its
    // height.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        ll_info.setVisibility(View.VISIBLE);
        ShowInfo();
      }
    }, 500);
  }

  @OnClick({R.id.iv_info, R.id.iv_left, R.id.iv_share, R.id.ll_doctor})
  public void onViewClick(View view) {
    switch (view.getId()) {
      case R.id.iv_info://房间信息
        if (showInfo) {
          HideInfo();
        } else {
          ShowInfo();
        }
        break;
      case R.id.iv_left://返回
        finish();
        break;
      case R.id.iv_share://分享
        new HybShareDialog(mContext, false) {
          @Override
          public ShareAction shareClickCallBack(boolean isShareRoomName) {
            // mBean is used here without a null check, so sharing assumes the room bean was
            // supplied.
            String shareUrl = "http://mall.clinic-app.example/hmall/share/chatrooms/" + mBean.getId();
            String title = mBean.getRoom_name();
            UMImage thumb = new UMImage(ForumTabActivity.this.mContext, "http://images.clinic-app.example/doctor/logo/108.png");
            ShareAction shareAction = new ShareAction((Activity) ForumTabActivity.this.mContext);
            shareAction.withTargetUrl(shareUrl)
                    .withTitle(isShareRoomName ? title : "医友-在线讲堂")
                    .withText(title)
                    .withMedia(thumb);
            return shareAction;
          }
        }.show();
        break;
      case R.id.ll_doctor://医生
        if (mBean == null || BaseUtil.isEmpty(mBean.getDoctors())) {
          break;
        }
        NewDoctorBean doctorBean = mBean.getDoctors().get(0);
        if (doctorBean == null || TextUtils.isEmpty(doctorBean.doct_id)) {
          break;
        }
        // Tapping your own avatar does nothing; the id is compared with the stored user_id, which
        // defaults to "" when none is saved.
        if (PreferenceUtilsUserInfo.getString(mContext, "user_id", "").equals(doctorBean.doct_id)) {
          //如果是自己
          return;
        }
        Intent intent = new Intent(mContext, DoctorHomeActivity.class);
        intent.putExtra("user_id", doctorBean.doct_id);
        mContext.startActivity(intent);

        break;
    }
  }

  /**
   * Refreshes the room from the server; only the online count on screen is updated, but mBean is
   * replaced with the fresh data. Failures are ignored.
   */
  private void getRoomInfo() {
    HashMap<String, String> param = new HashMap<>();
    param.put("chatroom_id", mBean.getId());
    Call<ForumRoomInfoFeed> call = HttpService.getAppConnent().postRoomInfo(
            HttpRetrofitUtil.setAppFlag(param));
    HttpRetrofitUtil.httpResponse((Activity) mContext, false, call, ForumRoomInfoFeed.class, new RetrofItResponse() {

      @Override
      public void beforeConnect(Object obj) {

      }

      @Override
      public void success(Object obj) {
        ForumRoomInfoFeed feed = (ForumRoomInfoFeed) obj;
        if (feed.data != null) {
          // Later reads of mBean, such as chat ids and sharing, use this refreshed copy.
          mBean = feed.data;
          tv_number.setText(mBean.getOnline_user_count() + "");
        }
      }

      @Override
      public void fail(String msg, boolean isNetError) {

      }
    });
  }

  /**
   * Tab order here must match the indexes used in onPageSelected and onEventComming: 0 is
   * lectures, 1 is discussion.
   */
  public class ForumPagerAdapter extends FragmentPagerAdapter {
    private String[] mTitles = new String[]{"讲座", "讨论"};

    public ForumPagerAdapter() {
      super(getSupportFragmentManager());
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return mTitles[position];
    }

    @Override
    public int getCount() {
      return mTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
      // Any position other than 0 maps to the discussion fragment; getCount limits positions to 0
      // and 1.
      switch (position) {
        case 0:
          return questionFragment;
        default:
          return discussFragment;
      }
    }
  }

  /**
   * No-op when already hidden, so repeated page changes do not restart the animation. Slides the
   * panel up by its own height over 300 ms.
   */
  public void HideInfo() {
    if (!showInfo) {
      return;
    }
    showInfo = false;
    iv_info.setSelected(false);
    AnimatorSet animatorSet = new AnimatorSet();
    ObjectAnimator ss = ObjectAnimator.ofFloat(ll_info, "translationY", new float[]{0f, 0 - ll_info.getHeight()});
    ss.setDuration(300);
    animatorSet.play(ss);
    animatorSet.start();
  }

  /**
   * No-op when already shown. Each time the panel opens, the room info is fetched again, which
   * refreshes the online count.
   */
  private void ShowInfo() {
    if (showInfo) {
      return;
    }
    showInfo = true;
    iv_info.setSelected(true);
    AnimatorSet animatorSet = new AnimatorSet();
    ObjectAnimator ss = ObjectAnimator.ofFloat(ll_info, "translationY", 0 - ll_info.getHeight(), 0f);
    ss.setDuration(300);
    animatorSet.play(ss);
    animatorSet.start();
    getRoomInfo();
  }

  @Override
  protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode != RESULT_OK) {
      return;
    }
    // Photos picked for the discussion tab are uploaded here, and the first returned URL is posted
    // as an image message.
    if (requestCode == PHOTO_SELECT && data != null) {
      final ArrayList<String> pathList = data.getStringArrayListExtra("SELECTED_PHOTOS");
      if (pathList == null || pathList.size() == 0) {
        return;
      }
      // The progress dialog is hidden only on an empty result; the fail callback leaves it
      // showing.
      discussFragment.showDialog();
      HybSendUtil.getInstance(mContext).sendPics(pathList, new HybSendUtil.SendPicsCallBack() {

        @Override
        public void sendPicsFail(String msg) {

        }

        @Override
        public void sendPicsSuccess(final String url) {

        }

        @Override
        public void sendPicsSuccess(final List<String> urls) {
          // The upload callback may arrive off the main thread, so fragment and UI work is posted
          // to the UI thread.
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (BaseUtil.isEmpty(urls)) {
                discussFragment.hideDialog();
                return;
              }
              // Only the first URL is sent, even if several photos were picked.
              discussFragment.sendImg(urls.get(0));
            }
          });

        }

        @Override
        public void getProgress(String filePath, int i, int length, int complete, int total) {
        }
      });
    }
  }

  @Override
  public void onDestroy() {
    // Leaves the chat room again on destroy as well as in onPause.
    RongIMClient.getInstance().quitChatRoom(mBean.getId(), null);
    super.onDestroy();
  }

  @Override public void onResume() {
    super.onResume();
    // The chat room is joined while visible and left in onPause, so messages only arrive for the
    // foreground screen. The -1 is passed as the message-count argument.
    RongIMClient.getInstance().joinChatRoom(mBean.getId(), -1, null);
    MobclickAgent.onPageStart("GroupFragment");
  }

  @Override public void onPause() {
    super.onPause();
    RongIMClient.getInstance().quitChatRoom(mBean.getId(), null);
    MobclickAgent.onPageEnd("GroupFragment");
  }

  @Override
  protected TransitionMode getOverridePendingTransitionMode() {
    return null;
  }

  @Override
  protected boolean toggleOverridePendingTransition() {
    return false;
  }

  @Override
  protected boolean isBindEventBusHere() {
    return true;
  }

  @Override
  protected void onEventComming(HaoEvent event) {
    if (TextUtils.isEmpty(event.getEventType())){
      return;
    }
    switch (event.getEventType()){
      case "forum_discuss":
        ChatDetail chatDetail = (ChatDetail) event.getData();
        // Drops events for other rooms; discussion messages are matched by chat id, while
        // questions below are matched by room id.
        if (null == chatDetail || !mBean.getChat_id().equals(chatDetail.getChat_id())) return;
        //新接收到的消息
        discussFragment.addNewMessage(new ForumMessageBean(chatDetail), vp_main.getCurrentItem() == 1);
        // The badge is updated only while the other tab is showing; counts above 99 display as
        // "99+".
        if (vp_main.getCurrentItem() == 0 && discussFragment.getUnReadCount() != 0) {
          tv_unread_discuss.setVisibility(View.VISIBLE);
          if (discussFragment.getUnReadCount() > 99) {
            tv_unread_discuss.setText("99+");
          } else {
            tv_unread_discuss.setText(discussFragment.getUnReadCount() + "");
          }
        }
        break;
      case "forum_question":
        ForumQuestionBean forumQuestionBean = (ForumQuestionBean) event.getData();
        if (null == forumQuestionBean || !mBean.getId().equals(forumQuestionBean.getChatroom_id())) return;
        //新接收到的消息
        questionFragment.addNewMessage(forumQuestionBean, vp_main.getCurrentItem() == 0);
        if (vp_main.getCurrentItem() == 1 && questionFragment.getUnReadCount() != 0) {
          tv_unread_question.setVisibility(View.VISIBLE);
          if (questionFragment.getUnReadCount() > 99) {
            tv_unread_question.setText("99+");
          } else {
            tv_unread_question.setText(questionFragment.getUnReadCount() + "");
          }
        }
        break;
    }
  }

  @Override
  protected boolean isApplyKitKatTranslucency() {
    return false;
  }

  @Override
  protected boolean isApplyStatusBarTranslucency() {
    return false;
  }
}
