/*
 * Lets the user pick a hospital by province, by the current city or by search. The province list
 * is shown at once from JSON cached under "hoatapalprovince". It is then replaced by a server
 * response, which is cached again. A location client owned by the App object reports the city,
 * which is shown and cached under its own key. Every child screen is started with REQUEST_CODE,
 * and a RESULT_OK from any of them is passed straight to this screen's caller before it finishes.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.ProvinceGetResponse;
import cn.velrenex.doctor.model.Province;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.AppPreferences.CacheUtil;
import cn.velrenex.doctor.util.AppPreferences.PrefUtil;
import cn.velrenex.doctor.util.GsonUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import totem.util.LogUtils;

public class ProvinceChooseActivity extends BaseTitleActivity implements View.OnClickListener {
  private ListView provinceList;
  private TextView localCityView;
  /**
   * Shared by the search, current-city and province-list launches, so onActivityResult cannot tell
   * which of them answered and forwards them all alike.
   */
  static int REQUEST_CODE = 4;
  private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
  private LinearLayout searchHosLayout;
  /**
   * City saved from an earlier location fix. It is shown before location runs, and it decides
   * whether locating continues when a fix has no city.
   */
  private String cachedCity;
  ProvinceGetResponse provinceResponse;

  List<Province> provinces = new ArrayList<Province>();

  public LocationClient locationClient = null; // 定位SDK的核心类
  public LocationListener locationListener; // 定位监听类
  private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy; // 设置定位模式
  private String coordType = "id";

  /**
   * Configures the shared client. A scan span of 5000 asks for a new fix every 5 seconds until
   * stop is called, which happens only in the listener and in onDestroy.
   */
  private void initLocation() {
    LocationClientOption option = new LocationClientOption();
    option.setLocationMode(locationMode); // 设置定位模式
    option.setCoorType(coordType); // 设置返回的定位结果坐标系
    option.setAddrType("all");
    option.setScanSpan(5000); // 设置发起定位请求的间隔
    locationClient.setLocOption(option);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Passes the child's data through unchanged. A cancelled child leaves this screen open.
    if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
      setResult(RESULT_OK, data);
      LogUtils.d("data", (data == null) + "");
      finish();
    }
  }

  public void onClick(View v) {
    switch (v.getId()) {
      // The search row is hidden while search is open and shown again in onResume.
      case R.id.search_hos:
        searchHosLayout.setVisibility(View.GONE);
        Intent intent = new Intent(this, HosSeaActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
        break;
      case R.id.mine_city:
        Intent intent2 = new Intent(this, HospitalChooseActivity.class);
        // Sends whatever the city label currently shows as the province name.
        intent2.putExtra("provincename", localCityView.getText().toString());
        startActivityForResult(intent2, REQUEST_CODE);
        break;
      case R.id.left_btn:
        finish();
        break;
      default:
        break;
    }
  }

  @Override protected int getContentViewLayoutID() { return R.layout.activity_province_choose; }
  @Override protected View getLoadingTargetView() { return null; }
  @Override protected void getBundleExtras(Bundle extras) { }
  @Override protected void initViewsAndEvents() { }
  @Override protected boolean isBindEventBusHere() { return false; }
  @Override protected void onEventComming(HaoEvent event) { }
  @Override protected boolean toggleOverridePendingTransition() { return false; }
  @Override protected TransitionMode getOverridePendingTransitionMode() { return null; }
  @Override protected boolean isApplyKitKatTranslucency() { return false; }
  @Override protected boolean isApplyStatusBarTranslucency() { return false; }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleVal("选择省份");
    provinceList = (ListView) findViewById(R.id.lv_province_choose);
    // Reading the cache before the request lets the list appear without waiting for the network.
    // An empty cache leaves the list empty until the reply comes.
    String json = PrefUtil.getString(mContext, "hoatapalprovince", "");
    if (json != null && !json.equals("")) {
      ProvinceGetResponse provinceResponse = GsonUtil.fromJson(json, ProvinceGetResponse.class);
      if (provinceResponse.getData() != null && provinceResponse.getData().size() > 0) {
        provinces.addAll(provinceResponse.getData());
      }
    }
    // The adapter keeps the same list object as provinces. Clearing and refilling that list in the
    // callback and then calling notifyDataSetChanged updates the rows.
    final ProvinceAdapter adapter = new ProvinceAdapter(this, provinces);
    provinceList.setAdapter(adapter);
    provinceList.setFocusable(false);
    provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 选中省份后进入该省医院列表
        Intent intent = new Intent(ProvinceChooseActivity.this, HospitalChooseActivity.class);
        intent.putExtra("provincename", provinces.get(position).getProvince_name());
        startActivityForResult(intent, REQUEST_CODE);
      }
    });

    localCityView = (TextView) findViewById(R.id.local_city);
    findViewById(R.id.search_hos).setOnClickListener(this);
    findViewById(R.id.mine_city).setOnClickListener(this);

    searchHosLayout = (LinearLayout) findViewById(R.id.search_hos);
    searchHosLayout.setEnabled(true);
    // 取得缓存的地址信息
    cachedCity =
        CacheUtil.getString(ProvinceChooseActivity.this, "cal_day_note_zaozaoyun", "");
    if (cachedCity != null && !"".equals(cachedCity)) {
      localCityView.setText(cachedCity);
    } else {
      localCityView.setText("定位中..");
    }
    showDialog();
    LogUtils.d("HYB", "等待发送网络请求");
    // Posts an empty parameter map. On failure the dialog closes and the cached list stays.
    Call<ProvinceGetResponse> call = HttpService.getFollowConnent().postProvince(new HashMap<String, String>());
    HttpRetrofitUtil.httpResponse(mContext, false, call, ProvinceGetResponse.class, new RetrofItResponse() {
      @Override
      public void success(Object object) {
        dismissDialog();
        ProvinceGetResponse response = (ProvinceGetResponse) object;
        if (response.getData() != null && response.getData().size() > 0) {
          provinces.clear();
          provinces.addAll(response.getData());
          adapter.notifyDataSetChanged();
          // 缓存省份列表, 下次进入先显示
          PrefUtil.putString(mContext, "hoatapalprovince", GsonUtil.toJson(response));
        }
      }

      @Override
      public void fail(String msg, boolean isNetError) {
        dismissDialog();
      }

      @Override
      public void beforeConnect(Object object) {
      }
    });
    // The listener is registered before start so the first fix reaches this screen.
    locationClient = ((App) getApplication()).locationClient;
    locationListener = new LocationListener();
    locationClient.registerLocationListener(locationListener);
    initLocation();
    locationClient.start();
  }

  public class LocationListener implements BDLocationListener {
    @Override
    public void onReceiveLocation(BDLocation location) {
      // With no city and no cached city, the failure message shows and the client keeps running,
      // so a later fix can still fill in the city. With a cached city, the client stops and the
      // cached name stays.
      String city = location.getCity();
      if (city == null || "".equals(city)) {
        if (cachedCity == null || "".equals(cachedCity)) {
          localCityView.setText("定位失败,请打开设备的GPS或者自行选择城市");
        } else {
          locationClient.stop();
        }
      } else {
        locationClient.stop();
        // Drops the last character of the city name before showing and caching it, so a
        // three-character name keeps its first two.
        city = city.substring(0, city.length() - 1);
        localCityView.setText(city);
        // 保存网络获取的地址信息
        CacheUtil.putString(ProvinceChooseActivity.this, "cal_day_note_zaozaoyun", city);
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  public void onDestroy() {
    // The client belongs to the application, so the listener is unregistered here; otherwise the
    // client would keep this closed screen referenced and keep calling it.
    if (locationClient != null) {
      locationClient.unRegisterLocationListener(locationListener);
      locationClient.stop();
    }
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    if (searchHosLayout != null && searchHosLayout.getVisibility() == View.GONE) {
      searchHosLayout.setVisibility(View.VISIBLE);
    }
  }

  class ProvinceAdapter extends BaseAdapter {
    private List<Province> provinces;
    private Context context;

    ProvinceAdapter(Context context, List<Province> provinces) {
      this.provinces = provinces;
      this.context = context;
    }

    public int getCount() {
      return provinces.size();
    }

    public Object getItem(int position) {
      return provinces.get(position);
    }

    /**
     * Every row reports id 0, and the click handler uses the position instead.
     */
    public long getItemId(int position) {
      return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      // Reuses recycled rows through the ViewHolder tag and inflates a new row only when none is
      // given.
      if (convertView == null) {
        convertView = View.inflate(context, R.layout.item_choose_province, null);
        holder = new ViewHolder();
        holder.nameView = (TextView) convertView.findViewById(R.id.tv_province_name);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      holder.nameView.setText(provinces.get(position).getProvince_name());
      return convertView;
    }

    class ViewHolder {
      TextView nameView;
    }
  }
}
