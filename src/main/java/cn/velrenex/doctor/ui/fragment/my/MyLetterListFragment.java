/*
 * Lists private-letter conversations, read from a local database, for the notification screen. The
 * first setup shows cached rows from `LetterChatUtil.searchLetterDB`. Only when that cache is
 * empty does it fetch the list from the server, replace the cache and reload from it. A tap clears
 * the row's unread count and opens the chat. A long press asks for confirmation and then deletes
 * the conversation from the database. Event-bus `chat_detail` events for chat type 3 move the
 * matching conversation to the top. After such changes, a static reference to
 * `MineNotificationActivity` is told to update its letter indicator.
 */
package cn.velrenex.doctor.ui.fragment.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.MyLetterDbResponse;
import cn.velrenex.doctor.ui.activity.home.PrivateChatActivity;
import cn.velrenex.doctor.ui.activity.my.MineNotificationActivity;
import cn.velrenex.doctor.ui.adapter.MyLetterListAdapter;
import cn.velrenex.doctor.ui.fragment.base.BaseHaoFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.chat.LetterChatUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.dialog.DefaultDialog;

import renmetia.ChatDetail;
import renmetia.ChatLetterList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class MyLetterListFragment extends BaseHaoFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @Bind(R.id.no_tongzhi_title)
    TextView no_tongzhi_title;
    @Bind(R.id.no_tongzhi_context)
    TextView no_tongzhi_context;
    @Bind(R.id.release_load_failure)
    LinearLayout release_load_failure;

    @Bind(R.id.letter_list)
    ListView listView;
    private MyLetterListAdapter adapter;
    /**
     * Static, so it is shared by every instance and set by `newInstance`; each use checks it for
     * null first.
     */
    static MineNotificationActivity mineNotificationActivity;
    /**
     * The same cap is used for the database query and for the server request's `limit`.
     */
    private int limit = 1000;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.my_letter_layout;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onFirstUserVisible() {
    }


    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void initViewsAndEvents() {
        initView();

        // `initView` comes first because `loadDBData` notifies the adapter that `initView`
        // creates.
        loadDBData();
        // The server is contacted only when the local cache produced no rows.
        if (BaseUtil.isEmpty(myChatList)) {
            loadChats();
        }
    }

    /**
     * Both branches clear `myChatList` first, so after this call the list mirrors the database
     * exactly, and it is empty when the database is.
     */
    private void loadDBData() {
        List<ChatLetterList> letterDbList = LetterChatUtil.searchLetterDB(mContext, limit);
        if (!BaseUtil.isEmpty(letterDbList)) {
            myChatList.clear();
            myChatList.addAll(letterDbList);
            adapter.notifyDataSetChanged();
        } else {
            myChatList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes no arguments Bundle; the only state it passes is the activity, stored in the static
     * field.
     */
    public static MyLetterListFragment newInstance(MineNotificationActivity activity) {
        MyLetterListFragment fragment = new MyLetterListFragment();
        mineNotificationActivity = activity;
        return fragment;
    }

    /**
     * Backing list shared by reference with `MyLetterListAdapter`.
     */
    ArrayList<ChatLetterList> myChatList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView() {

        no_tongzhi_context.setText("还没有朋友私信你哦~");
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        if (adapter == null) {
            adapter = new MyLetterListAdapter(getActivity(), myChatList);
        }
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();



    }

    private void loadChats() {
        final HashMap<String, String> map = new HashMap<String, String>();
        // Requests up to `limit` conversations starting at offset 0 for the user id kept in
        // preferences.
        map.put("doctor_id", PreferenceUtilsUserInfo.getString(mContext, "user_id", ""));
        map.put("start", "0");
        map.put("limit", "" + limit);
        Call<MyLetterDbResponse> call = HttpService.getAppConnent().postLetterList(HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse(getActivity(), false, call, MyLetterDbResponse.class, new RetrofItResponse() {

            @Override
            public void beforeConnect(Object addLoading) {
            }

            @Override
            public void success(Object response) {
                MyLetterDbResponse result = (MyLetterDbResponse) response;
                if (result.isSuccess()) {
                    ArrayList<ChatLetterList> tempList = new ArrayList<>();
                    tempList.clear();
                    // An empty or null `data` leaves the cache and the shown list untouched.
                    if (!BaseUtil.isEmpty(result.data)) {
                        tempList.addAll(result.data);
                        // The cached table is wiped before inserting, so the server's list
                        // replaces the cached rows. The list is then reloaded from the database
                        // rather than from `tempList`.
                        App.getChatSession(mContext).getChatLetterListDao().deleteAll();
                        LetterChatUtil.insertLetterDB(mContext, tempList);
                        loadDBData();
                    }
                }
            }

            @Override
            public void fail(String errcode, boolean isSysError) {
                // Only a failure shows the load-failure view; a non-success reply shows nothing.
                release_load_failure.setVisibility(View.VISIBLE);

            }
        });

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a click arriving while the list is empty.
        if (myChatList != null && myChatList.size() > 0) {
            ChatLetterList item = myChatList.get(position);
            // The unread count is zeroed on the in-memory item and the row redrawn before the chat
            // page opens.
            item.setUnread_num(0);
            myChatList.set(position, item);
            adapter.notifyDataSetChanged();
            PrivateChatActivity.startLetterChatPage(mContext, item);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (myChatList != null && myChatList.size() > 0) {
            final ChatLetterList chatLetterList = myChatList.get(position);
            if (chatLetterList != null) {
                DefaultDialog defaultDialog = new DefaultDialog(mContext) {
                    @Override
                    public void okClickCallBack() {
                        // Deletes the row from the database and then rereads the whole list,
                        // instead of removing it from `myChatList` directly.
                        LetterChatUtil.deleteLetterDB(context, chatLetterList);
                        loadDBData();
                        if (mineNotificationActivity != null) {
                            mineNotificationActivity.setLetterRed();
                        }
                        dismiss();
                        ToastUtil.showToast(context, "删除成功");
                    }

                    @Override
                    public void cancleClickCallBack() {
                        dismiss();
                    }
                };
                defaultDialog.setTitle("确定删除此患者吗？");
                // Shows the other party's name: the receiver when the current user sent the
                // letter, otherwise the sender.
                if (chatLetterList.getSender_id().equals(PreferenceUtilsUserInfo.getString(mContext, "user_id", ""))) {
                    defaultDialog.setContent(chatLetterList.getReceiver_name());

                } else {
                    defaultDialog.setContent(chatLetterList.getSender_name());
                }

                defaultDialog.show();
            }
        }

        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }

    @Override
    protected void onEventComming(HaoEvent event) {
        // Only `chat_detail` events carrying a `ChatDetail` of chat type 3 affect this list.
        if (event.getEventType().equals("chat_detail")) {
            ChatDetail detail = (ChatDetail) event.getData();
            if (detail == null) {
                return;
            }
            if (detail.getChat_type() != 3)
                return;
            if (!BaseUtil.isEmpty(myChatList)) {//更新当前列表的状态
                // Only the first row with a matching `chat_id` is moved to index 0. For example,
                // with [A, B, C] and an event for C, the list becomes [C, A, B], and a single-row
                // list stays as it is.
                for (int i = 0; i < myChatList.size(); i++) {
                    if (myChatList.get(i).getChat_id().equals(detail.getChat_id())) {
                        ChatLetterList chatLetterList = myChatList.get(i);
                        if (myChatList.size() > 1) {
                            if (myChatList.get(i) != null) {
                                myChatList.remove(i);
                            }
                            myChatList.add(0, chatLetterList);
                        }
                        adapter.notifyDataSetChanged();
                        if (mineNotificationActivity != null) {
                            mineNotificationActivity.setLetterRed();
                        }
                        break;
                    }
                }
            } else {
                // With no rows loaded, the event triggers a reload from the database instead of a
                // reorder.
                loadDBData();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the activity's letter indicator every time the fragment resumes.
        if (mineNotificationActivity != null) {
            mineNotificationActivity.setLetterRed();
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Registers this fragment on the event bus so `onEventComming` receives events.
        return true;
    }

}
