/*
 * Shows the signed-in doctor's survey list and acts on one picked survey. onCreate binds views,
 * init reads the entry mode from the intent and shows the matching buttons, and getData loads the
 * list into a shared list that the adapter displays. Tapping a row records selectPosition and
 * opens ll_tankuang. The actions there (send, group send, pick, results, preview, delete) all read
 * the survey at selectPosition and do nothing while it is -1. Send and pick return a result code
 * and survey URL to the caller and finish.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.DiaoChaBiaoRespsone;
import cn.velrenex.doctor.model.DiaoChaBiaoBean;
import cn.velrenex.doctor.ui.activity.h5.DiaoChaBiaoWebActivity;
import totem.app.BaseBarActivity;
import cn.velrenex.doctor.ui.adapter.DiaoChaBiaoAdapter;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import totem.net.BaseResponse;
import totem.widget.PullToRefreshListView;

public class DiaoChaBiaoActivity extends BaseBarActivity {
	@Bind(R.id.lv_pull)
	PullToRefreshListView lv_pull;
	@Bind(R.id.ll_none)
	LinearLayout ll_none;
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.ll_fasong)
	LinearLayout ll_fasong;// 发送按钮
	@Bind(R.id.ll_qunfa)
	LinearLayout ll_qunfa;// 群发按钮
	@Bind(R.id.ll_jieguo)
	LinearLayout ll_jieguo;// 查看结果按钮
	@Bind(R.id.ll_xuanze)
	LinearLayout ll_xuanze;// 群发中选择按钮
	@Bind(R.id.ll_tankuang)
	LinearLayout ll_tankuang;
	private DiaoChaBiaoAdapter adapter;
	/**
	 * The adapter holds this same instance, so updates must clear and refill it in place rather
	 * than replace it.
	 */
	private List<DiaoChaBiaoBean> list = new ArrayList<DiaoChaBiaoBean>();
	/**
	 * -1 means no survey is picked; each action in onViewClick returns early on a negative value.
	 */
	private int selectPosition = -1;
	/**
	 * Becomes true after the first successful load, so onResume reloads only after onCreate's own
	 * request has succeeded.
	 */
	private boolean isInit = false;
	/**
	 * Set in onCreate to the newest instance so other code can reach it through
	 * getDiaoChaBiaoActivity.
	 */
	public static DiaoChaBiaoActivity activity;
	public static DiaoChaBiaoActivity getDiaoChaBiaoActivity() {
		return activity;
	}
	/**
	 * Intent extra key read in init; a missing extra reads as 0, which matches neither code and
	 * selects the default mode.
	 */
	public static String COME_TYPE="come_type";
	public static int DUIHUA_CODE=6661;//从对话中点击调用调查表进入
	public static int QUNFA_CODE=6662;//从群发中点击调用调查表进入
	private int showType=0;//来源：DUIHUA_CODE为对话，QUNFA_CODE为群发，其它为直接进入

	@OnClick({ R.id.iv_left, R.id.iv_right, R.id.ll_delete, R.id.tv_quxiao,
		R.id.ll_fasong, R.id.ll_qunfa, R.id.ll_jieguo, R.id.ll_yulan,R.id.ll_xuanze, R.id.v_kong })
	public void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:
			startActivity(new Intent(context, DiaoChaBiaoKuActivity.class));
			break;
		
		case R.id.ll_delete:// 删除
			// The guard also covers a tap that produced position - 1 = -1 in the row listener.
			if (selectPosition < 0) {
				return;
			}
			deleteItem();
			break;
		case R.id.tv_quxiao:// 取消
			showTanKuang(false, -1);
			break;
		case R.id.ll_fasong:// 发送
			if (selectPosition < 0) {
				return;
			}
			chatSend();
			break;
		case R.id.ll_qunfa:// 群发
			if (selectPosition < 0) {
				return;
			}
			// Opens the group-send screen with the picked survey's fill-in URL and name, rather
			// than returning them like qunfaSend does.
			startActivity(new Intent(context, QunFaActivity.class).putExtra(QunFaActivity.DIAOCHABIAO_URL,list.get(selectPosition).tianxieurl)
					.putExtra(QunFaActivity.DIAOCHABIAO_NAME,list.get(selectPosition).temp_name));
			break;
		case R.id.ll_xuanze:// 选择
			if (selectPosition < 0) {
				return;
			}
			qunfaSend();
			break;
		case R.id.ll_jieguo:// 结果
			if (selectPosition < 0) {
				return;
			}
			Intent intent = new Intent(this, DiaoChaBiaoJieGuoActivity.class);
			intent.putExtra(DiaoChaBiaoJieGuoActivity.DIAOCHABIAO_ID,
					list.get(selectPosition).surveyid);
			startActivity(intent);
			break;
		case R.id.ll_yulan:// 预览
			if (selectPosition < 0) {
				return;
			}
			Intent intent2 = new Intent(this, DiaoChaBiaoWebActivity.class);
			intent2.putExtra(DiaoChaBiaoWebActivity.TITLE_NAME, "调查表详情");
			intent2.putExtra(DiaoChaBiaoWebActivity.WEBURL,
					list.get(selectPosition).yulanurl);
			// Passes the entry mode on so the preview screen knows where this screen was opened
			// from.
			intent2.putExtra(DiaoChaBiaoWebActivity.COME_TYPE,showType);
			startActivity(intent2);
			break;
		case R.id.v_kong:// 点击空白处关闭弹框
			showTanKuang(false, -1);
			break;
		default:
			break;
		}
	}
	public void chatSend(){
		// Returns DUIHUA_CODE as the result code with the fill-in URL under "diaochabiao_url",
		// then closes so the caller receives it.
		context.setResult(DUIHUA_CODE, new Intent().putExtra("diaochabiao_url",list.get(selectPosition).tianxieurl));
		finish();
	}
	public void qunfaSend(){
		// Returns QUNFA_CODE with the same URL and name extras that the ll_qunfa branch sends to
		// QunFaActivity.
		context.setResult(QUNFA_CODE,new Intent().putExtra(QunFaActivity.DIAOCHABIAO_URL,list.get(selectPosition).tianxieurl)
				.putExtra(QunFaActivity.DIAOCHABIAO_NAME,list.get(selectPosition).temp_name));
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diaochabiao);
		ButterKnife.bind(this);
		activity = this;
		// init must run before getData because the success callback calls notifyDataSetChanged on
		// the adapter that init creates.
		init();
		showLoading();
		getData();
	}

	private void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The doctor id comes from stored user info and falls back to an empty string when none is
		// saved.
		map.put("doct_id", PreferenceUtilsUserInfo.getString(this, "user_id", ""));
		Call<DiaoChaBiaoRespsone> call = HttpService.getHybpayConnent()
				.postMySurVer(map);
		HttpRetrofitUtil.httpResponse(context, false, call,
				DiaoChaBiaoRespsone.class, new RetrofItResponse() {

					@Override
					public void beforeConnect(Object date) {

					}

					@Override
					public void fail(String message, boolean network) {
						hiddenLoadingView();
						lv_pull.setVisibility(View.GONE);
						ll_none.setVisibility(View.VISIBLE);
					}

					@Override
					public void success(Object date) {
						// Set before the null check, so even a null response enables reloads in
						// onResume.
						isInit = true;
						hiddenLoadingView();
						DiaoChaBiaoRespsone response = (DiaoChaBiaoRespsone) date;
						if (response == null) {
							return;
						}
						// A non-empty result replaces the whole list; an empty one hides the list
						// and shows ll_none.
						if (response.data.size() > 0) {
							lv_pull.setVisibility(View.VISIBLE);
							lv_pull.refreshComplete(new Date());
							list.clear();
							list.addAll(response.data);
							adapter.notifyDataSetChanged();
							ll_none.setVisibility(View.GONE);
							lv_pull.setVisibility(View.VISIBLE);
						} else {
							lv_pull.setVisibility(View.GONE);
							ll_none.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	private void deleteItem() {
		// The panel is hidden without resetting selectPosition, since the next line still needs it
		// to pick the survey id.
		ll_tankuang.setVisibility(View.GONE);
		showLoading();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("doctor_id", PreferenceUtilsUserInfo.getString(this, "user_id", ""));
		map.put("surveys_id", list.get(selectPosition).surveyid);
		Call<BaseResponse> call = HttpService.getAppConnent().deleteSurvey(map);
		HttpRetrofitUtil.httpResponse(context, false, call,
				BaseResponse.class, new RetrofItResponse() {

					@Override
					public void beforeConnect(Object date) {
					}

					@Override
					public void fail(String message, boolean network) {
						hiddenLoadingView();
						// Shows the server message, or a default failure text when it is empty.
						ToastUtil.showToast(context,

								TextUtils.isEmpty(message) ? "删除失败" : message);
					}

					@Override
					public void success(Object date) {
						hiddenLoadingView();
						BaseResponse response = (BaseResponse) date;
						ToastUtil.showToast(context,
								TextUtils.isEmpty(response.getMessage()) ? "删除成功"
										: response.getMessage());
						// Reloads the list from the server after a delete instead of removing the
						// row locally.
						getData();
					}
				});
	}

	private void init() {
		tv_title.setText("我的调查表");
		Intent intent=getIntent();
		if(intent!=null&&intent.getExtras()!=null){
			// getInt yields 0 when the extra is absent.
			showType=intent.getExtras().getInt(COME_TYPE);
		}
		showMenuItem();
		// Only pull-down refresh is enabled, and it reloads through getData; onLoadMore is left
		// empty.
		lv_pull.setCanRefresh(true);
		lv_pull.setCanLoadMore(false);
		lv_pull.setPullToRefreshListener(new PullToRefreshListView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				getData();
			}

			@Override
			public void onLoadMore() {

			}
		});
		lv_pull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts one from the tapped position, so tapping position 3 picks list index 2
				// and position 0 gives -1, which disables the actions.
				showTanKuang(true, position - 1);

			}
		});
		adapter = new DiaoChaBiaoAdapter(this, list);
		lv_pull.setAdapter(adapter);
		// Starts with the panel hidden and nothing picked.
		showTanKuang(false, -1);
	}

	private void showTanKuang(boolean isVisibility, int tempPosition) {
		// The selection is always overwritten, so closing with -1 also clears the choice.
		selectPosition = tempPosition;
		if (isVisibility) {
			ll_tankuang.setVisibility(View.VISIBLE);
		} else {
			ll_tankuang.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示选项
	 */
	private void showMenuItem() {
		// Hides all four mode buttons first, then shows only the ones for showType: send for
		// dialogue, pick for group send, and group send plus results otherwise.
		ll_fasong.setVisibility(View.GONE);
		ll_qunfa.setVisibility(View.GONE);
		ll_jieguo.setVisibility(View.GONE);
		ll_xuanze.setVisibility(View.GONE);
		if (showType==DUIHUA_CODE) {
			ll_fasong.setVisibility(View.VISIBLE);
		} else if (showType==QUNFA_CODE) {
			ll_xuanze.setVisibility(View.VISIBLE);
		} else {
			ll_qunfa.setVisibility(View.VISIBLE);
			ll_jieguo.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open panel and clears the selection instead of leaving the screen;
		// otherwise the default back handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& ll_tankuang.getVisibility() == View.VISIBLE) {
			showTanKuang(false, -1);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (isInit) {
			getData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
