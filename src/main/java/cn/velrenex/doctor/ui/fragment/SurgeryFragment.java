/*
 * Loads and lists one patient's surgery records. onCreateView builds the list and starts a single
 * request, and the reply replaces the shared records list that the ArrayAdapter reads. Each JSON
 * record shows its name and date fields on a two-line platform row. Pull-to-refresh is off, so the
 * list loads once each time the view is created.
 */
package cn.velrenex.doctor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.XListView;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import totem.app.BaseFragment;
import totem.http.HttpClient;
import totem.http.HttpHandler;

/**
 * 病历“手术史”：宿主 Intent 中 patient_id 患者的手术记录（名称与日期），与其他几页同一接口族
 * （/user/bingli/surgery）。
 */
public class SurgeryFragment extends BaseFragment {

    /**
     * Owned by this fragment and handed to the adapter by reference, so clearing and refilling it
     * here is what the list shows after notifyDataSetChanged.
     */
    private final ArrayList<JSONObject> records = new ArrayList<>();
    private ArrayAdapter<JSONObject> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medical_surgery, null);
        XListView listView = (XListView) view.findViewById(R.id.medical_check_listview);
        listView.setPullRefreshEnable(false);
        adapter = new ArrayAdapter<JSONObject>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, records) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the row and fills text1 from toString(); both
                // lines are then overwritten.
                View row = super.getView(position, convertView, parent);
                JSONObject record = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(record.optString("name"));
                ((TextView) row.findViewById(android.R.id.text2)).setText(record.optString("date"));
                return row;
            }
        };
        listView.setAdapter(adapter);
        loadSurgery();
        return view;
    }

    private void loadSurgery() {
        RequestParams params = new RequestParams();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        // patient_id comes from the host activity's Intent, not from fragment arguments; if the
        // extra is missing, null is passed here.
        params.put("patient_id", getActivity().getIntent().getStringExtra("patient_id"));
        HttpClient.requestApi(getActivity(), "/user/bingli/surgery", params, new HttpHandler<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONArray array = data.optJSONArray("data");
                records.clear();
                // A missing data array leaves the list cleared and empty.
                for (int i = 0; array != null && i < array.length(); i++) {
                    records.add(array.optJSONObject(i));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg, String code) {
                if (getActivity() != null) showToast(msg);
            }
        });
    }
}
