/*
 * Lets the doctor pick an article from their collected news items and sends the choice back over
 * EventBus. loadChats fetches up to 500 items into the list the adapter shows, and any articles
 * passed in under CHOOSE_ARTICLE start out as the chosen set. A row tap, the back key and the left
 * title button each post chose_list as a send_article event and close the screen. The second right
 * button toggles between choosing every article and choosing none.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.FoundArticleResponse;
import cn.velrenex.doctor.model.FoundArtcie;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.adapter.SendArticleAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 文件描述：发送文章
 */

public class SendArticleActivity extends BaseTitleActivity {
    public static final String CHOOSE_ARTICLE = "choose_article";
    @Bind(R.id.lv_send_article)
    ListView lv_send_article;
    SendArticleAdapter adapter;
    /**
     * Shared with the adapter, so items appended here appear after notifyDataSetChanged.
     */
    List<FoundArtcie> data = new ArrayList<>();
    /**
     * Replaced by the incoming list when the intent carries a non-empty one; this same list is
     * what each of the three exits handled here posts to the caller.
     */
    List<FoundArtcie> chose_list = new ArrayList<>();
    /**
     * Set by the row-tap loop to say whether the tapped article was not found in chose_list and
     * should replace it.
     */
    private Boolean removeTAG = true;
    private boolean ischooseAll = false;

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_send_article;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        setRightBtn2Text("全选");
        setTitleVal("选择文章");
        hideRightBtn2();

        if (getIntent() != null && !BaseUtil.isEmpty(getIntent().getParcelableArrayListExtra(CHOOSE_ARTICLE)))
            chose_list = getIntent().getParcelableArrayListExtra(CHOOSE_ARTICLE);

        adapter = new SendArticleAdapter(mContext, data);
        lv_send_article.setAdapter(adapter);
        lv_send_article.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lv_send_article.setOnItemClickListener((adapterView, view, i, l) -> {
            // Tapping an article that is already chosen (matched by title) empties the selection,
            // and tapping any other article replaces the whole selection with it. With chose_list
            // [A], tapping A posts [] and tapping B posts [B]; with an empty list, tapping A posts
            // [A].
            if (chose_list.size() != 0) {
                for (int j = 0; j < chose_list.size(); j++) {
                    if (TextUtils.equals(chose_list.get(j).getArt_title(), data.get(i).getArt_title())) {
                        chose_list.clear();
                        removeTAG = false;
                        break;
                    } else {
                        // Only the last comparison's result survives the loop unless a match
                        // breaks out early, so removeTAG ends true exactly when no title matched.
                        removeTAG = true;
                    }
                }
            } else {
                chose_list.add(data.get(i));
                removeTAG = false;
            }

            if (removeTAG) {
                chose_list.clear();
                chose_list.add(data.get(i));
                removeTAG = true;
            }

            // The event carries chose_list itself, so the receiver sees the same list object.
            FoundArticleResponse pEvent = new FoundArticleResponse();
            pEvent.data = chose_list;
            HaoEvent<FoundArticleResponse> event = new HaoEvent<>("send_article", pEvent);
            EventBus.getDefault().post(event);
            finish();
        });
        loadChats();

    }

    @Override
    protected void onEventComming(HaoEvent pEvent) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back posts the current selection as a send_article event and closes the screen;
            // returning true stops the default back handling.
            FoundArticleResponse pEvent = new FoundArticleResponse();
            pEvent.data = chose_list;
            HaoEvent<FoundArticleResponse> haoEvent = new HaoEvent<>("send_article", pEvent);
            EventBus.getDefault().post(haoEvent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                FoundArticleResponse pEvent = new FoundArticleResponse();
                pEvent.data = chose_list;
                HaoEvent<FoundArticleResponse> event = new HaoEvent<>("send_article", pEvent);
                EventBus.getDefault().post(event);
                finish();
                break;
            case R.id.right_btn2:
                // Choose-all fills chose_list with every loaded article and hands it to the
                // adapter; the second press empties both and restores the label.
                if (!ischooseAll) {
                    chose_list.clear();
                    chose_list.addAll(data);
                    adapter.setData(chose_list);
                    adapter.notifyDataSetChanged();
                    ischooseAll = true;
                    setRightBtn2Text("取消全选");
                } else {
                    chose_list.clear();
                    adapter.clearData();
                    ischooseAll = false;
                    adapter.notifyDataSetChanged();
                    setRightBtn2Text("全选");

                }
                break;
        }
    }

    private void loadChats() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        params.put("type", "news");
        // Requests collected items of type news, at most 500, with the global access token.
        params.put("limit", "500");
        Call<FoundArticleResponse> call = HttpService.getFollowConnent().postCollectlist(params);
        HttpRetrofitUtil.httpResponse(mContext, false, call, FoundArticleResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object pObject) {

            }

            @Override
            public void success(Object pObject) {
                FoundArticleResponse mFollowResponse = (FoundArticleResponse) pObject;
                if (mFollowResponse != null && !BaseUtil.isEmpty(mFollowResponse.data)) {
                    // Appends to data; articles chosen in advance through the intent are handed to
                    // the adapter only when the reply has items.
                    data.addAll(mFollowResponse.data);
                    if (chose_list.size() > 0) {
                        adapter.setData(chose_list);
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String error, boolean isNetError) {
            }
        });
    }
}
