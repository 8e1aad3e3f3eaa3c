/*
 * Shows another user's profile header with that user's articles listed below. From it the viewer
 * can follow or unfollow, open the followee or fan lists, or start a private chat. onCreate
 * prepares the image loader, builds the header and list in initViews (which also reads the user
 * id), and then requests page 1. loadPage's reply fills the header through bindMasterInfo and
 * appends articles to the list the adapter shows. bindMasterInfo also sets attentionAction, which
 * the follow button passes to changeConcern. A successful change flips that action, adjusts the
 * fan count and rebinds the header.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.AppContext;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.other.BaseTitleActivity;
import cn.velrenex.doctor.model.GroupArtListBean;
import cn.velrenex.doctor.model.MasterInfo;
import cn.velrenex.doctor.model.Move;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.activity.home.PrivateChatActivity;
import cn.velrenex.doctor.ui.activity.my.FriendListActivity;
import cn.velrenex.doctor.ui.adapter.GroupAllAdapter;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import renmetia.ChatLetterList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;

import totem.http.HttpClient;
import totem.http.HttpHandler;
import totem.widget.PullToRefreshListView;

public class MineHomePageActivity extends BaseTitleActivity implements
		OnClickListener, OnItemClickListener {

	private ImageView avatarView;
	private TextView nameView;
	private ImageView vIconView;
	private TextView doctProView;
	private TextView hospitalView;
	private TextView concernCountView;
	private TextView fansCountView;
	PullToRefreshListView listView;
	GroupAllAdapter adapter;
	Date lastUpdate;
	TextView attentionButton;
	TextView plusView;

	/**
	 * The last page that returned articles. Load-more asks for page + 1.
	 */
	int page = 1;
	private String userId = "";
	/**
	 * Holds "add" or "cancel", set from is_concern by bindMasterInfo and used as the last path
	 * segment of the follow request. It stays empty until the profile loads.
	 */
	String attentionAction = "";

	/**
	 * The profile from the latest reply. It is null until the first reply, which the
	 * private-message click checks.
	 */
	MasterInfo masterInfo;
	ArrayList<Move> moves = new ArrayList<Move>();

	ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	PullToRefreshListView.PullToRefreshListener listener = new PullToRefreshListView.PullToRefreshListener() {

		@Override
		public void onRefresh() {
			loadPage(1);
		}

		@Override
		public void onLoadMore() {
			loadPage(page + 1);
		}
	};

	private void initViews() {
		// The inflated header carries its own back button and title bar, and the activity's title
		// layout is hidden.
		hideTitleLayout();
		// 获取头部个人信息
		listView = (PullToRefreshListView) findViewById(R.id.home_page_list);
		// Pull-to-refresh is off and load-more is on. The first page is requested directly from
		// onCreate.
		listView.setCanRefresh(false);
		listView.setCanLoadMore(true);
		listView.setPullToRefreshListener(listener);
		listView.setOnItemClickListener(this);
		View view = View.inflate(this, R.layout.mine_home_list_title, null);
		view.findViewById(R.id.add_attention).setOnClickListener(this);
		view.findViewById(R.id.look_attention).setOnClickListener(this);
		view.findViewById(R.id.look_fans).setOnClickListener(this);

		nameView = (TextView) view.findViewById(R.id.home_page_name);
		doctProView = (TextView) view.findViewById(R.id.home_page_doct_pro);
		hospitalView = (TextView) view.findViewById(R.id.home_page_hospital);
		concernCountView = (TextView) view
				.findViewById(R.id.hoem_page_concern_count);
		fansCountView = (TextView) view.findViewById(R.id.hoem_page_fans_count);
		attentionButton = (TextView) view.findViewById(R.id.add_attention);
		plusView = (TextView) view.findViewById(R.id.jia);
		avatarView = (ImageView) view.findViewById(R.id.mine_header);
		vIconView = (ImageView) view.findViewById(R.id.mine_v);

		RelativeLayout titleBar = (RelativeLayout) view
				.findViewById(R.id.title_black_bar);
		// Drawable alpha runs from 0 to 255, so 50 makes the bar background about one fifth
		// opaque.
		titleBar.getBackground().setAlpha(50);
		view.findViewById(R.id.btn_back_ser).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		attentionButton.setOnClickListener(this);
		view.findViewById(R.id.send_private_message).setOnClickListener(this);

		// The header becomes a list row ahead of the articles, which onItemClick has to skip.
		listView.addHeaderView(view);

		// The articles field, not this local list, goes to the adapter, so articles filled by
		// loadPage reach the adapter.
		ArrayList<GroupArtListBean> moves = new ArrayList<GroupArtListBean>();
		if (adapter == null) {
			adapter = new GroupAllAdapter(this, articles);
		}
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// Read after the views are built and before onCreate calls loadPage, which sends it as
		// uid.
		userId = getIntent().getStringExtra("user_id");

	}

	ArrayList<GroupArtListBean> articles = new ArrayList<GroupArtListBean>();

	/**
	 * Requests one page of the profile and its articles. Page 1 clears the article list; then any
	 * master object rebinds the header and any non-empty all_article array is appended. Fewer than
	 * 20 articles, for example 12, ends load-more, while 20 keeps it on.
	 */
	private void loadPage(final int pageIndex) {
		RequestParams params = new RequestParams();
		params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
		params.put("uid", userId);
		params.put("page", "" + pageIndex);
		params.put("limit", "20");
		HttpClient.requestUrl(this,
				"https://dtr.doctorapp.example/api/v1/user_rel/detail", params,
				new HttpHandler<JSONObject>() {
					@Override
					public void onSuccess(JSONObject data) {
						listView.onRefreshComplete();
						super.onSuccess(data);
						// The profile and articles both sit under "return". A reply without it
						// changes nothing except clearing the list on page 1.
						JSONObject retObj = data.optJSONObject("return");
						if (pageIndex == 1) {
							articles.clear();
						}
						if (retObj != null) {
							JSONObject masterObj = retObj
									.optJSONObject("master");
							if (masterObj != null) {
								masterInfo = MasterInfo.json2bean(
										MasterInfo.class, masterObj);
								bindMasterInfo(masterInfo);
							}
							JSONArray array = retObj
									.optJSONArray("all_article");
							if (array != null && array.length() > 0) {
								GroupArtListBean tmp = null;
								page = pageIndex;
								for (int index = 0; index < array.length(); ++index) {
									try {
										tmp = GroupArtListBean.json2bean(
												GroupArtListBean.class,
												array.getJSONObject(index));
										articles.add(tmp);
									} catch (JSONException e) {
										// A row that fails to parse is skipped, and the rest are
										// still added.
										e.printStackTrace();
									}
								}
								adapter.notifyDataSetChanged();
								if (array.length() < 20) {
									listView.setCanLoadMore(false);
								} else {
									listView.setCanLoadMore(true);
								}
							}

						}
					}

					@Override
					public void onFailure(String msg, String code) {
						listView.onRefreshComplete();
						AppContext.showToast("获取信息失败");
					}
				});
	}

	/**
	 * Fills the header from the profile. Called after each profile reply and after each successful
	 * follow change.
	 */
	private void bindMasterInfo(MasterInfo masterInfo) {

		nameView.setText(masterInfo.getName());
		doctProView.setText(masterInfo.getDoct_pro());
		hospitalView.setText(masterInfo.getHospital());
		concernCountView.setText(masterInfo.getConcern_count());
		fansCountView.setText(masterInfo.getFans_count());
		// The V badge shows only when the title equals one of the two listed titles. Any other
		// title, or null, hides it, since equals is called on the literal.
		if ("主任医师".equals(masterInfo.getDoct_pro())||"副主任医师".equals(masterInfo.getDoct_pro())) {
			vIconView.setVisibility(View.VISIBLE);
		} else {
			vIconView.setVisibility(View.GONE);
		}

		// A null or empty avatar leaves the image view as it is.
		if (masterInfo.getAvatar() != null && !masterInfo.getAvatar().equals("")) {
			imageLoader.displayImage(masterInfo.getAvatar(), avatarView,
					displayOptions);
		}

		// "0" means not followed: the button offers to follow, the plus sign shows, and the next
		// action is "add". Any other value, including null, counts as followed and sets "cancel".
		if ("0".equals(masterInfo.getIs_concern())) {
			attentionButton.setText("关注");
			plusView.setVisibility(View.VISIBLE);
			attentionAction = "add";
		} else {
			attentionButton.setText("已关注");
			plusView.setVisibility(View.GONE);
			attentionAction = "cancel";
		}

	}

	/**
	 * The tag is appended to the concern URL path. On success the local profile is updated without
	 * a refetch. The fan count moves by one, for example "12" to "13" after "add", so it must be a
	 * decimal integer string or Integer.valueOf throws. is_concern and attentionAction then flip.
	 */
	private void changeConcern(final String tag) {
		RequestParams params = new RequestParams();
		params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
		params.put("uid", userId);
		HttpClient.requestUrl(this,
				"https://dtr.doctorapp.example/api/v1/user_rel/concern/" + tag,
				params, new HttpHandler<JSONObject>() {
					@Override
					public void onSuccess(JSONObject data) {
						super.onSuccess(data);
						if (tag.equals("add")) {
							attentionAction = "cancel";
							masterInfo.setFans_count((Integer.valueOf(masterInfo
									.getFans_count()) + 1) + "");
							masterInfo.setIs_concern("1");
							AppContext.showToast("关注成功");
						} else {
							attentionAction = "add";
							masterInfo.setFans_count((Integer.valueOf(masterInfo
									.getFans_count()) - 1) + "");
							masterInfo.setIs_concern("0");
							AppContext.showToast("取消关注成功");
						}
						bindMasterInfo(masterInfo);
					}

					@Override
					public void onFailure(String msg, String code) {
						super.onFailure(msg, code);
					}
				});
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.add_attention:
			changeConcern(attentionAction);
			break;
		case R.id.look_attention:
			 intent = new Intent(context, FriendListActivity.class);
			// Flag 0 goes with the look_attention click and flag 1 with look_fans. Both pass the
			// same user id.
			intent.putExtra("friendlist_from_flag", 0);
			intent.putExtra("user_id", userId);
			startActivity(intent);
			break;
		case R.id.look_fans:
			 intent = new Intent(context, FriendListActivity.class);
			intent.putExtra("friendlist_from_flag", 1);
			intent.putExtra("user_id", userId);
			startActivity(intent);
			break;
		case R.id.send_private_message:
			// Until the profile has loaded there is no name to give the chat, so the click is
			// ignored.
			if (masterInfo == null) {
				break;
			}
			// The viewed user's id and name are set as the letter's sender.
			ChatLetterList letter = new  ChatLetterList();
			letter.setSender_id(userId);
			letter.setSender_name(masterInfo.getName());
			PrivateChatActivity.startLetterChatPage(this, letter);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_home_page_layout);
		// The loader and options must exist before any reply reaches bindMasterInfo. Avatars are
		// cached in memory and on disk, drawn with 70-pixel rounded corners, and decoded as
		// RGB_565, which uses two bytes per pixel and has no alpha.
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(70))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		initViews();
		loadPage(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Positions 0 and 1 are not articles, so position 2 maps to articles index 0.
		if (articles != null && articles.size() > 0 && position >= 2) {
			Intent intent = new Intent(MineHomePageActivity.this,
					GroupArticalActivity.class);
			intent.putExtra("group_articleid", articles.get(position - 2)
					.getId());
			startActivity(intent);
		}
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
