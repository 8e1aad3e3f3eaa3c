/*
 * Turns one page of the doctor page list response into adapter rows. onSuccess picks the topic
 * list and its adapter from the fragment, and show parses the reply's data array with Gson into
 * that list, then updates load-more and the empty view. The page number given at construction
 * decides whether the list is replaced or extended, so each request needs its own instance.
 */
package cn.velrenex.doctor.ui.fragment;

import android.view.View;
import android.widget.BaseAdapter;

import cn.velrenex.doctor.model.GroupArtListBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;

import totem.http.HttpHandler;

/** 医生主页旧版列表一页话题的回复：第一页替换列表，之后追加；满 20 条才可上拉；列表空时显示空提示 */
class TopicListCallback extends HttpHandler<JSONObject> {

    final DocPageItemFragment fragment;
    private final int page;

    TopicListCallback(DocPageItemFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // A reply that arrives after the fragment's view is destroyed is dropped before any view
        // is touched.
        if (fragment.getView() == null) return;
        show(fragment.groupArticles, data, new TypeToken<List<GroupArtListBean>>() {
        }.getType(), fragment.groupAdapter);
    }

    <T> void show(List<T> items, JSONObject data, Type type, BaseAdapter adapter) {
        JSONArray array = data.optJSONArray("data");
        // A missing data array yields null rather than an empty list; page 1 is still cleared and
        // load-more is turned off.
        List<T> list = array == null ? null : new Gson().<List<T>>fromJson(array.toString(), type);
        if (page == 1) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        // Only a full page of 20 rows enables load-more, e.g. 20 rows enables it while 7 rows or
        // no array disables it.
        fragment.listView.setCanLoadMore(list != null && list.size() >= 20);
        adapter.notifyDataSetChanged();
        fragment.failureLayout.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(String msg, String code) {
        if (fragment.getView() == null) return;
        // Failure re-enables load-more so another pull can retry, and leaves the rows as they are.
        fragment.listView.setCanLoadMore(true);
        fragment.showToast(msg);
    }
}
