/*
 * Handles the first page of drug records for DrugFragment. It parses data into SympDrug objects,
 * replaces both the list and the adapter, and turns pull-to-load on only for a full page.
 * RequestDrugsCallback reuses page() and falls back to this onSuccess.
 */
package cn.velrenex.doctor.ui.fragment;

import cn.velrenex.doctor.model.SympDrug;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import totem.http.HttpHandler;

/** 用药记录第一页的回复：建列表；不满 10 条时不再上拉加载 */
class LoadDrugsCallback extends HttpHandler<JSONObject> {

    final DrugFragment fragment;

    LoadDrugsCallback(DrugFragment fragment) {
        this.fragment = fragment;
    }

    ArrayList<SympDrug> page(JSONObject data) {
        // A missing or non-array data field, or a null from Gson, ends as an empty list, never
        // null.
        JSONArray array = data.optJSONArray("data");
        ArrayList<SympDrug> list = array == null ? null : new Gson().<ArrayList<SympDrug>>fromJson(array.toString(),
                new TypeToken<ArrayList<SympDrug>>() {
                }.getType());
        return list == null ? new ArrayList<SympDrug>() : list;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // Replies that arrive after the fragment's view is gone are ignored.
        if (fragment.getView() == null) return;
        ArrayList<SympDrug> page = page(data);
        fragment.sympDrugs = page;
        fragment.adapter = fragment.new DrugAdapter();
        fragment.listView.setAdapter(fragment.adapter);
        fragment.listView.setPullLoadEnable(page.size() >= 10);
    }

    @Override
    public void onFailure(String msg, String code) {
        if (fragment.getActivity() != null) fragment.showToast(msg);
    }
}
