/*
 * Searches hospitals as the user types and returns the chosen one to the caller. Each text change
 * with non-empty text posts the text as the province parameter. The response replaces the contents
 * of priovinceList, which the adapter reads directly, and notifyDataSetChanged redraws the list.
 * Tapping a row returns that Hospital under "hospital" with RESULT_OK. The top button instead
 * opens a dialog whose typed name is returned under "user_hospital".
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.HospitalResponse;
import cn.velrenex.doctor.model.Hospital;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

import totem.app.BaseActivity;

public class HosSeaActivity extends BaseActivity implements View.OnClickListener {

    private ListView search_list;
    /**
     * The adapter holds this same list object, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<Hospital> priovinceList = new ArrayList<Hospital>();
    private hosAdapter hosAdapter;
    private EditText city_hospital_seach;
    private HospitalResponse response;
    public static String LOCAL = "local";
    private boolean searchTag = true;
    private static int REQUESTCOND = 4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hospital_search_layout);
        // initView runs first so the watcher is attached; setting the LOCAL text afterwards then
        // starts the first search.
        initView();
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString(LOCAL) != null) {
                city_hospital_seach.setText(getIntent().getExtras().getString(LOCAL));
            }

        }

    }

    private void initView() {
        findViewById(R.id.add_hospital_top).setOnClickListener(this);
        search_list = (ListView) findViewById(R.id.search_list);

        hosAdapter = new hosAdapter(this, priovinceList);
        search_list.setAdapter(hosAdapter);
        city_hospital_seach = (EditText) findViewById(R.id.city_hospital_seach);
        city_hospital_seach.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box sends no request, so the previous results stay listed; each
                // non-empty change sends its own request.
                if (s.length() > 0) {
                    SearchCity(s.toString());
                }

            }
        });
        findViewById(R.id.cencel).setOnClickListener(this);

        search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent intent = new Intent();
                // position indexes priovinceList directly, the same list getView reads; the
                // Hospital is cast to Serializable to travel as an extra.
                intent.putExtra("hospital", (Serializable) priovinceList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });


        // Asks for the soft keyboard on the search box after a 500 ms delay, from the Timer's
        // thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) city_hospital_seach.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(city_hospital_seach, 0);
            }
        }, 500);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void SearchCity(String hos) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("province", hos);
        Call<HospitalResponse> call = HttpService.getDtrConnent()
                .postUserHospital(HttpRetrofitUtil.setAppFlag(paramsMap));

        HttpRetrofitUtil.httpResponse(context, false, call, HospitalResponse.class, new RetrofItResponse() {
            @Override
            public void success(Object t) {
                hiddenLoadingView();
                response = (HospitalResponse) t;
                // The old results are cleared before adding, so results never pile up across
                // searches.
                if (!BaseUtil.isEmpty(priovinceList))
                    priovinceList.clear();
                priovinceList.addAll(response.getHospitals());
                hosAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String msg, boolean netError) {
                hiddenLoadingView();
                // On failure the current results stay listed and a string resource is toasted.
                showToast(R.string.loadonfailure);
            }

            @Override
            public void beforeConnect(Object t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cencel:
                finish();
                break;
            case R.id.add_hospital_top:
                showHospital();

                break;
        }
    }


    private void showHospital() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context); //先得到构造器
        // With cancelable false, only the two buttons below dismiss the dialog.
        builder.setCancelable(false);
        View inflate = LayoutInflater.from(context).inflate(R.layout.hasedit_dialog_layout, null);
        final android.app.AlertDialog dialog = builder.create();
        //init dialog view
        dialog.setView(getLayoutInflater().inflate(R.layout.hasedit_dialog_layout, null));
        dialog.show();
        // The view set as content after show is inflate, so the lookups below use inflate rather
        // than the view passed to setView.
        dialog.getWindow().setContentView(inflate);

        final EditText edit_textview = (EditText) inflate.findViewById(R.id.edit_textview);
        TextView yes_btn = (TextView) inflate.findViewById(R.id.ok_btn);
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name keeps the dialog open and shows a prompt. A non-empty name is
                // returned under "user_hospital" with RESULT_OK, and this activity closes.
                if (!TextUtils.isEmpty(edit_textview.getText().toString())) {
                    dialog.dismiss();

                    Intent intent = new Intent();
                    String result = edit_textview.getText().toString();
                    //将Bundle添加到Intent当中
                    Bundle bundle = new Bundle();
                    bundle.putString("user_hospital", result);
                    intent.putExtras(bundle);
                    HosSeaActivity.this.setResult(RESULT_OK, intent);
                    finish();
                } else {

                    showToast("请输入医院名称");

                }
            }
        });
        TextView no_btn = (TextView) inflate.findViewById(R.id.cancle_btn);
        no_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView title_text = (TextView) inflate.findViewById(R.id.title_text);
        title_text.setText("医院名称");


    }


    /**
     * Keeps the list it is given by reference, so setData changes the caller's list in place, and
     * getCount and getView always read its current contents.
     */
    class hosAdapter extends BaseAdapter {
        private List<Hospital> arr;
        private Context context;

        hosAdapter(Context context, List<Hospital> arr) {
            this.arr = arr;
            this.context = context;
        }

        @Override
        public int getCount() {
            return arr.size();
        }

        @Override
        public Object getItem(int position) {
            return arr.get(position);
        }

        public void setData(List<Hospital> hospitalsBeans) {

            if (arr.size() > 0)
                arr.clear();
            arr.addAll(hospitalsBeans);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A row and its holder are created only when convertView is null; otherwise the holder
            // stored as the row's tag is reused. Each row shows only the hospital name.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_choose_province, null);
                holder = new ViewHolder();
                holder.tv_province_name = (TextView) convertView.findViewById(R.id.tv_province_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_province_name.setText(arr.get(position).getHospital_name());

            return convertView;
        }

        class ViewHolder {
            TextView tv_province_name;
        }
    }

}
