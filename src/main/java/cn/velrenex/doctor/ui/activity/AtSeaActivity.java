/*
 * Search screen for users who can be @-mentioned. Text typed into the input reaches a
 * SearchTextWatcher, and searchUsers sends the stored access token and the typed name to the
 * atList endpoint, handing the reply to an AtResponseCallback. Results appear through an
 * AiTeAdapter built over atBeans. A one-shot timer runs SearchTask 500 ms after the views are set
 * up, and the cancel button closes the screen.
 */
package cn.velrenex.doctor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.AtBeanRepson;
import cn.velrenex.doctor.model.AtBean;
import cn.velrenex.doctor.ui.adapter.AiTeAdapter;
import cn.velrenex.doctor.util.pref.PrefUtil;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;

import totem.app.BaseActivity;
import totem.http.HttpClient;

public class AtSeaActivity extends BaseActivity implements View.OnClickListener {
    AtBeanRepson atResponse;
    EditText searchInput;
    private ListView resultList;
    AiTeAdapter adapter;
    ArrayList<AtBean> atBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at_search_layout);
        initViews();
    }

    private void initViews() {
        resultList = (ListView) findViewById(R.id.search_list);
        // The adapter is made only once, so later calls keep the same adapter and atBeans list.
        if (adapter == null) adapter = new AiTeAdapter(this, atBeans);
        resultList.setAdapter(adapter);
        searchInput = (EditText) findViewById(R.id.city_hospital_seach);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        findViewById(R.id.cencel).setOnClickListener(this);
        resultList.setOnItemClickListener(new ResultItemClickListener(this));
        // Timer runs SearchTask once, 500 ms later, on its own background thread, not the UI
        // thread.
        new Timer().schedule(new SearchTask(this), 500);
    }

    final void searchUsers(String key) {
        RequestParams params = new RequestParams();
        // The token comes from preferences; if none is stored, an empty string is sent.
        params.put("accesstoken", PrefUtil.getString(this, "access_token", ""));
        params.put("name", key);
        HttpClient.get(this, "https://dtr.doctorapp.example/api/v1/topic/atList", params, new AtResponseCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is handled; other clicks do nothing.
        switch (v.getId()) {
            case R.id.cencel:
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics session tracking is paired with the call in onResume.
        MobclickAgent.onPause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
