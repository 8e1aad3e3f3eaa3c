/*
 * Shows the user's gift exchange records. onCreateView inflates and binds the views, attaches an
 * adapter over convertsList and sends one request keyed by the access token. A non-empty result
 * fills the list, adds a notice footer and makes taps open the gift detail screen; an empty list
 * hides the list and shows gone_text instead. onResume and onPause report the page to the
 * analytics agent, and onDestroyView releases the view bindings.
 */
package cn.velrenex.doctor.ui.fragment.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.ConvertFeed;
import cn.velrenex.doctor.model.Convert;
import cn.velrenex.doctor.ui.activity.my.GiftInfoActivity;
import cn.velrenex.doctor.ui.adapter.ConvertAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import totem.app.BaseFragment;

public class ConvertRecordFragment extends BaseFragment {

    private ConvertAdapter convertAdapter;

    @Bind(R.id.convert_list)
    ListView customListView;
    @Bind(R.id.gone_text)
    TextView gone_text;

    /**
     * Shared with the adapter; it is cleared and refilled in place, so notifyDataSetChanged is
     * enough for the list to show the new rows.
     */
    private List<Convert> convertsList = new ArrayList<Convert>();


    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters set on the layout's root are not
        // applied against the container.
        View view = inflater.inflate(R.layout.fragment_convert, null);
        ButterKnife.bind(this, view);

        convertAdapter = new ConvertAdapter(getActivity(), convertsList);
        customListView.setAdapter(convertAdapter);
        // Runs each time the view is created, so every new view fetches the records again.
        startLoad();
        return view;
    }

    /**
     * 加载兑换记录
     */
    private void startLoad() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        Call<ConvertFeed> call = HttpService.getDtrConnent().postGiftRecord(HttpRetrofitUtil.setAppFlag(params));
        // The cache flag is false and beforeConnect is empty, so only the success or fail callback
        // changes the screen.
        HttpRetrofitUtil.httpResponse(mContext, false, call, ConvertFeed.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object object) {

            }

            @Override
            public void fail(String msg, boolean show) {
                // A toast appears only when the callback's show flag is true.
                if (show)
                    showToast(msg);
            }

            @Override
            public void success(Object object) {
                try {
                    ConvertFeed convertFeed = (ConvertFeed) object;
                    if (convertFeed != null) {
                        ArrayList<Convert> converts = convertFeed.getData();
                        // A null feed changes nothing; a null or empty list switches to the
                        // gone_text view.
                        if (converts != null && converts.size() > 0) {
                            // Everything below needs an activity context, so nothing is updated
                            // while the fragment is detached.
                            if (getActivity() != null) {
                                TextView textView = new TextView(getActivity());
                                textView.setPadding(10, 10, 10, 10);
                                textView.setGravity(Gravity.LEFT);
                                textView.setBackgroundColor(0xFFF2F2F0);
                                textView.setTextSize(12);
                                textView.setLineSpacing(1, 0);
                                textView.setText(R.string.gift_notice);
                                // This call replaces the one two lines above, leaving 1 extra
                                // pixel between lines and a multiplier of 1.
                                textView.setLineSpacing(1, 1);
                                textView.setTextColor(Color.GRAY);
                                // The footer is an extra row after the records: with 3 records it
                                // sits at index 3.
                                customListView.addFooterView(textView);
                                // Clearing first makes a second successful load replace the rows
                                // instead of doubling them.
                                if (!BaseUtil.isEmpty(convertsList)) {
                                    convertsList.clear();
                                }
                                customListView.setVisibility(View.VISIBLE);
                                gone_text.setVisibility(View.GONE);
                                convertsList.addAll(converts);
                                convertAdapter.notifyDataSetChanged();

                                customListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
                                        int position = index;
                                        if (!BaseUtil.isEmpty(convertsList)) {
                                            // A tap on the footer gives an index equal to the list
                                            // size, for example 3 with 3 records, and 3 > 3 fails,
                                            // so no screen opens.
                                            if (convertsList.size() > position) {
                                                Intent intent = new Intent(
                                                        getActivity(),
                                                        GiftInfoActivity.class);
                                                Bundle bundle2 = new Bundle();
                                                // The gift id and the required score reach the
                                                // detail activity as "daily_id" and "need_sco".
                                                bundle2.putString("daily_id", convertsList.get(position).getGift_id());
                                                bundle2.putString("need_sco", convertsList.get(position).getEx_score());
                                                intent.putExtras(bundle2);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                });

                            }
                        } else {
                            customListView.setVisibility(View.GONE);
                            gone_text.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same page name, so the analytics agent can pair the
        // two calls.
        MobclickAgent.onPageStart("ConvertRrecordFragment");
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("ConvertRrecordFragment");
        super.onPause();
    }

    //释放资源
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the view fields to null after the base class has torn down its view.
        ButterKnife.unbind(this);
    }
}
