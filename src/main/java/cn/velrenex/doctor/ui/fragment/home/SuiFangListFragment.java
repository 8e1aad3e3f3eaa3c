/*
 * Shows the follow-up chat rows of one doctor group in a pull-to-refresh list and opens a chat
 * screen when a row is tapped. Each load posts a page request to the server, merges the returned
 * rows into the local ChatSZList table through insertList, and then rebuilds the visible rows from
 * that table, newest last reply first. When the request fails, SearchLoad fills the list from the
 * table alone, newest create time first. sfChatList is the same list instance the adapter draws,
 * so each change to it must be followed by notifyDataSetChanged. pageIndex and the adapter's
 * dataEmpty flag are shared by the loaders, the refresh callbacks and the event handler.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.FollowupListResponse;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.home.ChatTabActivity;
import cn.velrenex.doctor.ui.fragment.base.BaseHaoFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.chat.ChatUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.dao.query.Query;

import renmetia.ChatDetail;
import renmetia.ChatSZList;
import renmetia.ChatSZListDao;
import renmetia.DaoSession;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

import totem.util.StringUtils;
import totem.widget.HighlightRelativeLayout;

public class SuiFangListFragment extends BaseHaoFragment {
    private ListView listView;
    private DaoSession daoSession;
    /**
     * Next page to load. Refresh resets it to 1, and each load that adds rows increments it. It
     * also decides whether the request's start offset is 0 or the current list size.
     */
    private int pageIndex = 1;
    private FollowupAdapter adapter;
    /**
     * Rows on screen. The adapter holds this same instance, so the list is cleared and refilled in
     * place and never reassigned.
     */
    private List<ChatSZList> sfChatList = new ArrayList<>();
    private Date refreshTime;
    private boolean hasMore;
    private DisplayImageOptions mAvatarOpts;
    private ImageLoader imageLoader;
    private HybRefreshLayout hyb_refresh;
    /**
     * Chat id of the row opened most recently. openActivity sets it and onResume resets it to an
     * empty string. onEventMainThread does not reorder rows for events about this chat.
     */
    private String intoChat_id;
    /**
     * Page size sent to the server and also used as the limit of every local query.
     */
    private int limitSize = 20;
    private SuiFangListFragment followupFragment;
    /**
     * Group filter read from the fragment arguments. The value 0 makes the local queries take rows
     * from every group.
     */
    long groupId;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.followup_list;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns false, so event registration is done by hand in initViewsAndEvents and undone in
        // onDestroy.
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Registration is guarded because EventBus rejects registering the same subscriber twice.
     * Bundle.getLong gives 0 when group_id is absent, and 0 means no group filter. initView reads
     * getView(), so this must run after the fragment's view exists. mAvatarOpts is built after
     * initView, but only the adapter's getView reads it, when rows are drawn.
     */
    @Override
    protected void initViewsAndEvents() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        groupId = getArguments().getLong("group_id");
        daoSession = App.getChatSession(getActivity());
        initView(getView());
        mAvatarOpts = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar)
                .showImageOnFail(R.drawable.avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(360))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Pull-down resets pageIndex and loads page 1. Load-more requests pageIndex: after one full
     * page of 20 rows pageIndex is 2, so the request asks for page 2 with start 20. The adapter is
     * created only once, so a repeated initView keeps the same adapter bound to sfChatList.
     */
    private void initView(View view) {
        imageLoader = ImageLoader.getInstance();
        hyb_refresh = (HybRefreshLayout) view.findViewById(R.id.hyb_refresh);
        hyb_refresh.setLayoutRefreshListener(new LayoutRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadFollowList(1);
            }

            @Override
            public void onLoadMore() {
                loadFollowList(pageIndex);
            }

            @Override
            public void onLoadMorefinish() {

            }

            @Override
            public void onRefreshfinish() {

            }
        });
        listView = (ListView) view.findViewById(R.id.suif_list);
        if (null == adapter) {
            adapter = new FollowupAdapter(getActivity(), sfChatList);
        }
        listView.setAdapter(adapter);
    }

    /**
     * Jumps back near the top only when the first visible row is past position 10. With row 15
     * first on screen the selection moves to position 1, and with row 8 first nothing changes.
     */
    public void setScrollTop() {
        if (null != listView && listView.getFirstVisiblePosition() > 10) {
            listView.setSelection(1);
        }
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the opened-chat id lets chat_detail events for the chat just left reorder the
        // list again.
        intoChat_id = "";
        MobclickAgent.onPageStart("FollowupListFragment"); //统计页面
        // When the global unbind flag is set, it is cleared and a refresh is posted. The
        // unconditional call below posts another, so in that case two delayed page-1 loads run.
        if (GlobalConstant.UNBIND) {
            GlobalConstant.UNBIND = false;
            autoRefresh();
        }
        autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Posts a page-1 reload 200 ms later on a Handler bound to the calling thread's looper, so it
     * must be called from a looper thread, here the main thread. pageIndex is reset inside the
     * runnable, just before the load starts.
     */
    public void autoRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                loadFollowList(1);
            }
        }, 200);

    }


    public void loadFollowList(final int page) {
        // Load-more stays off while the request runs. It is enabled again only when a local query
        // that follows returns at least 20 rows.
        hyb_refresh.setCanLoadMore(false);//隐藏下拉加载更多，然后多走一次开启
        HashMap<String, String> map = new HashMap<>();
        map.put("limit", limitSize + "");
        map.put("page", "" + page);
        map.put("group_id", "" + groupId);
        map.put("doctor_id", PreferenceUtilsUserInfo.getString(getActivity(), "user_id", ""));
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        // start is a row offset: 0 for a refresh, otherwise the number of rows already shown, for
        // example 40 after two full pages. It follows the field pageIndex, while page is the
        // argument passed in.
        if (pageIndex == 1 || null == sfChatList) {
            map.put("start", 0 + "");
        } else {
            map.put("start", sfChatList.size() + "");
        }
        Call<FollowupListResponse> call = HttpService.getAppConnent().postVisitList(HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse(getActivity(), false, call, FollowupListResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object object) {
            }

            @Override
            public void success(Object object) {
                hyb_refresh.finishAll();
                FollowupListResponse response = (FollowupListResponse) object;
                // Success clears dataEmpty before merging, so a list that showed the placeholder
                // row shows real rows again.
                if (response.isSuccess()) {
                    adapter.dataEmpty = false;
                    insertList(response.getData(), page);
                } else {
                    // On a server-side error the placeholder appears only for a first page with
                    // nothing shown. Any message is toasted only while the fragment is still
                    // attached.
                    if (pageIndex == 1 && BaseUtil.isEmpty(sfChatList)) {
                        adapter.dataEmpty = true;
                        adapter.notifyDataSetChanged();
                    }
                    if (response != null && response.getMessage() != null && !TextUtils.isEmpty(response.getMessage()) && getActivity() != null) {
                        ToastUtil.toast(getActivity(), response.getMessage());
                    }
                }

            }

            @Override
            public void fail(String msg, boolean connectSuccess) {
                // A failed request always falls back to the local table. A failed first page also
                // sets hasMore to false and redraws first.
                if (page == 1) {
                    hasMore = false;
                    adapter.notifyDataSetChanged();
                    SearchLoad();
                } else {
                    SearchLoad();
                }
            }
        });
    }

    /**
     * Clears the list only for a first page. It then reads the next limitSize rows whose Type_list
     * is 2, newest create time first, skipping the rows already shown: with 20 rows shown it reads
     * rows 21 to 40. Group 0 drops the group condition.
     */
    private void SearchLoad() {
        hyb_refresh.finishAll();
        if (pageIndex == 1 && sfChatList != null) {
            sfChatList.clear();
        }
        Query<ChatSZList> queryBuilder;
        if (groupId == 0) {
            queryBuilder = daoSession.getChatSZListDao().queryBuilder().where(ChatSZListDao.Properties.Type_list.eq(2))
                    .orderDesc(ChatSZListDao.Properties.Create_time).offset(sfChatList.size()).limit(limitSize)
                    .build();
        } else {
            queryBuilder = daoSession.getChatSZListDao().queryBuilder()
                    .where(ChatSZListDao.Properties.Group_id.eq(groupId), ChatSZListDao.Properties.Type_list.eq(2))
                    .orderDesc(ChatSZListDao.Properties.Create_time).offset(sfChatList.size()).limit(limitSize)
                    .build();
        }

        List<ChatSZList> loadList = queryBuilder.list();
        // When rows are found, pageIndex advances and load-more is enabled only for a full page.
        // The literal 20 equals the initial limitSize but is not tied to it.
        if (!BaseUtil.isEmpty(loadList)) {
            sfChatList.addAll(loadList);
            adapter.notifyDataSetChanged();
            pageIndex++;
            if (loadList.size() >= 20) {
                hyb_refresh.setCanLoadMore(true);
            }
        } else {
            // When nothing is found, a later page toasts that there is no more, while an empty
            // first page switches the adapter to its placeholder row.
            if (getActivity() != null && pageIndex != 1) {
                ToastUtil.toast(getActivity(), "没有更多了");
            }
            if (pageIndex == 1) {
                adapter.dataEmpty = true;
                adapter.notifyDataSetChanged();
            }

        }
    }


    /**
     * For each server row with a chat id, stored rows with that chat id and Type_list 2 are looked
     * up. A match gives the server row the stored id, Type_list and, when not null, unread count,
     * so the update keeps the local badge count. With no match the row is inserted with Type_list
     * 2. The shown rows are then rebuilt from the table.
     */
    private void insertList(List<ChatSZList> list, int page) {
        if (!BaseUtil.isEmpty(list)) {
            List<ChatSZList> noteList = new ArrayList<ChatSZList>();
            for (int i = 0; i < list.size(); i++) {
                String chat_id = list.get(i).getChat_id();
                // When chat_id is empty the lookup is skipped and noteList still holds the
                // previous row's result. The equals check below keeps that result from being
                // applied to this row.
                if (!TextUtils.isEmpty(chat_id)) {
                    noteList = getNoteDao().queryBuilder().where(ChatSZListDao.Properties.Chat_id.eq(chat_id), ChatSZListDao.Properties.Type_list.eq(2))
                            .build().list();
                }
                if (!BaseUtil.isEmpty(noteList)) {
                    if (noteList.get(0) != null) {
                        if (noteList.get(0).getChat_id().equals(chat_id)) {
                            list.get(i).setId(noteList.get(0).getId());
                            list.get(i).setType_list(noteList.get(0).getType_list());
                            if (noteList.get(0).getUnread_num() != null) {
                                list.get(i).setUnread_num(noteList.get(0).getUnread_num());
                            }
                            ChatUtil.updateSZDB(getActivity(), list.get(i));
                        }
                    }

                } else {

                    ChatSZList notesInsert = list.get(i);
                    notesInsert.setType_list(2);
                    ChatUtil.insertSZDB(getActivity(), notesInsert);
                }
            }
        } else {
            // An empty server page clears the list and shows the placeholder only on page 1. For
            // later pages the local query below still runs.
            if (page == 1 ) {
                sfChatList.clear();
                adapter.dataEmpty = true;
                adapter.notifyDataSetChanged();
            }
        }


        // Page 1 reads the first limitSize stored rows, newest last reply first. Later pages skip
        // the rows already shown, for example offset 20 and limit 20 for the second page. This
        // ordering differs from SearchLoad, which sorts by create time.
        Query<ChatSZList> queryBuilder;
        if (page == 1) {
            if (groupId == 0) {
                queryBuilder = daoSession.getChatSZListDao().queryBuilder().where(ChatSZListDao.Properties.Type_list.eq(2))
                        .orderDesc(ChatSZListDao.Properties.Last_reply_time).limit(limitSize).build();
            } else {
                queryBuilder = daoSession.getChatSZListDao().queryBuilder()
                        .where(ChatSZListDao.Properties.Group_id.eq(groupId), ChatSZListDao.Properties.Type_list.eq(2))
                        .orderDesc(ChatSZListDao.Properties.Last_reply_time).limit(limitSize)
                        .build();
            }

        } else {
            if (groupId == 0) {
                queryBuilder = daoSession.getChatSZListDao().queryBuilder().where(ChatSZListDao.Properties.Type_list.eq(2))
                        .offset(sfChatList.size()).limit(limitSize).orderDesc(ChatSZListDao.Properties.Last_reply_time)
                        .build();
            } else {
                queryBuilder = daoSession.getChatSZListDao().queryBuilder()
                        .where(ChatSZListDao.Properties.Group_id.eq(groupId), ChatSZListDao.Properties.Type_list.eq(2))
                        .offset(sfChatList.size()).limit(limitSize).orderDesc(ChatSZListDao.Properties.Last_reply_time)
                        .build();
            }

        }
        // Each list() call runs the query again, so this block reads the table several times. Page
        // 1 replaces the shown rows and later pages append them. pageIndex advances only when rows
        // came back, so an empty later page leaves it unchanged and load-more stays off.
        if (queryBuilder != null) {
            if (!BaseUtil.isEmpty(queryBuilder.list())) {
                if (page == 1) {
                    sfChatList.clear();
                    sfChatList.addAll(queryBuilder.list());
                    pageIndex++;
                    if (sfChatList.size() == 0) {
                        adapter.dataEmpty = true;
                    }
                } else {
                    sfChatList.addAll(queryBuilder.list());
                    pageIndex++;
                }

                if (queryBuilder.list().size() >= 20) {
                    hyb_refresh.setCanLoadMore(true);
                }

                adapter.notifyDataSetChanged();

            }
        }
    }

    private ChatSZListDao getNoteDao() {
        return daoSession.getChatSZListDao();
    }


    /**
     * Marks the chat as read before leaving: the unread count is zeroed, the row is replaced at
     * its position and written back with insertOrReplace, so the badge is gone when the list is
     * shown again. intoChat_id records the open chat so that its own chat_detail events do not
     * move it. The row goes to the chat screen as the follow_data extra.
     */
    private void openActivity(Class targetActivity, ChatSZList chat, int fromtag, int position) {
        chat.setUnread_num(0);
        sfChatList.set(position, chat);
        intoChat_id = chat.getChat_id();
        adapter.notifyDataSetChanged();
        getNoteDao().insertOrReplace(chat);
        Intent intent = new Intent(getActivity(), targetActivity);
        intent.putExtra("follow_data", chat);
        intent.putExtra("from_tag", fromtag); //从随访过来的为5
        startActivity(intent);
    }

    /**
     * Draws sfChatList, or a single placeholder row while dataEmpty is set.
     */
    class FollowupAdapter extends BaseAdapter {
        /**
         * 两种不同的布局视图
         */
        public static final int VIEW_TYPE_NORMAL= 0;
        public static final int VIEW_TYPE_EMPTY = 1;

        private Context context;
        private List<ChatSZList> data = new ArrayList<>();
        /**
         * Set by the fragment's loaders. While it is true, getCount returns 1 and every position
         * uses the empty layout, whatever the list holds.
         */
        public boolean dataEmpty = false;

        /**
         * data is the fragment's own list rather than a copy, so the fragment's changes appear
         * after notifyDataSetChanged.
         */
        public FollowupAdapter(Context context, List<ChatSZList> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            if (dataEmpty) {
                return 1;
            } else {
                return data.size();
            }
        }

        @Override
        public ChatSZList getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return data.size();
        }

        /**
         * Two view types keep ListView from passing an empty-layout view to the normal branch as
         * convertView, where getTag would not return a ViewHolder.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * 根据item的条件return相应的整型值去判断需要加载哪种布局，return值一定不能超过ViewTypeCount
         * @param position
         * @return
         */
        @Override
        public int getItemViewType(int position) {
            if (dataEmpty) {
                return VIEW_TYPE_EMPTY;
            }else {
                return VIEW_TYPE_NORMAL;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);
            // The placeholder view has no holder and binds no data.
            if (type == VIEW_TYPE_EMPTY) {
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_no_follow, null);
                }
                return convertView;

            } else {
                final ViewHolder holder;
                // A ViewHolder caches the child lookups. A reused row takes its holder from the
                // tag instead of searching the view again.
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.followup_new_item, null);

                    holder = new ViewHolder();
                    holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
                    holder.jiaoliu = (ImageView) convertView.findViewById(R.id.jiaoliu);
                    holder.nameView = (TextView) convertView.findViewById(R.id.name);
                    holder.descView = (TextView) convertView.findViewById(R.id.desc);
                    holder.follow_sex = (TextView) convertView.findViewById(R.id.follow_sex);
                    holder.times = (TextView) convertView.findViewById(R.id.times);
                    holder.jiaoliu_text = (TextView) convertView.findViewById(R.id.jiaoliu_text);
                    holder.administrative_office = (TextView) convertView.findViewById(R.id.administrative_office);
                    holder.add_bingli = (LinearLayout) convertView.findViewById(R.id.add_bingli);
                    holder.go_chat = (RelativeLayout) convertView.findViewById(R.id.go_chat);
                    holder.follow_is_reader = (TextView) convertView.findViewById(R.id.follow_is_reader);
                    holder.button_patient = (HighlightRelativeLayout) convertView.findViewById(R.id.button_patient);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final ChatSZList followup = getItem(position);
                // The badge is hidden first because a recycled row may still show the previous
                // item's count. It shows only when the bind status is present and the unread count
                // is positive: unread 3 shows 3, while 0 or null keeps it hidden.
                holder.follow_is_reader.setVisibility(View.GONE);

                //未读消息
                if (followup.getIs_bind() != null && followup.getUnread_num() != null && followup.getUnread_num() > 0) {
                    holder.follow_is_reader.setVisibility(View.VISIBLE);
                    holder.follow_is_reader.setText(followup.getUnread_num() + "");
                }
                if (followup.getUnread_num() != null && followup.getUnread_num() <=0) {
                    holder.follow_is_reader.setVisibility(View.GONE);

                }

                // Listeners are set again on every bind, so a recycled row opens the item it now
                // holds, at the position captured here.
                holder.add_bingli.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (followup != null) {
                            openActivity(ChatTabActivity.class, followup,5,position);

                        }
                    }
                });
                holder.go_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (followup != null) {
                            // getIs_bind returns an object that may be null, so it is checked
                            // before unboxing. Status 2 means the patient ended the follow-up; chat
                            // is then refused but the other buttons still open the record.
                            if (followup.getIs_bind() != null && followup.getIs_bind() == 2) {
                                ToastUtil.toast(context,"患者已解除随诊关系，无法继续对话，您可继续追踪该病人数据");
                            } else {
                                // Before the chat opens, the main activity, if there is one, is
                                // told to update its red dot.
                                MainActivity mainActivity = MainActivity.getMainActivity();
                                if ( null != mainActivity ) {
                                    mainActivity.upDataRedDoit();
                                }
                                openActivity(ChatTabActivity.class, followup,5,position);
                            }
                        }
                    }
                });
                // Rows with Is_bind 2 get the alternate chat icon and text color, and all others
                // get the normal ones. Both branches set the values, so a recycled row is always
                // reset.
                if (followup.getIs_bind() != null && followup.getIs_bind() == 2) {
                    holder.jiaoliu.setBackgroundResource(R.drawable.ico_jiaoliu_two);
                    holder.jiaoliu_text.setTextColor(0xffaaaaaa);
                } else {
                    holder.jiaoliu.setBackgroundResource(R.drawable.ico_follow_jiaoliu);
                    holder.jiaoliu_text.setTextColor(0xff2dcbcc);
                }

                holder.nameView.setText(followup.getMark_name());
                holder.button_patient.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (followup != null) {
                            openActivity(ChatTabActivity.class, followup,5,position);
                        }
                    }
                });
                String user_img = followup.getUser_img();
                // An empty image url sets the default avatar directly, which also replaces any
                // picture left in a recycled row. Other urls go through the image loader with the
                // rounded, cached avatar options.
                if (StringUtils.isEmpty(user_img)) {
                    Drawable drawable = getResources().getDrawable(R.drawable.avatar);
                    holder.avatarView.setImageDrawable(drawable);
                } else {//加载图片
                    imageLoader.displayImage(user_img, holder.avatarView, mAvatarOpts);
                }
                return convertView;
            }
        }

        class ViewHolder {
            ImageView avatarView;
            ImageView jiaoliu;
            TextView follow_is_reader;
            TextView administrative_office;
            TextView nameView;
            TextView descView;
            TextView times;
            TextView follow_sex;
            TextView jiaoliu_text;
            RelativeLayout go_chat;
            LinearLayout add_bingli;
            HighlightRelativeLayout button_patient;
        }
    }

    public void setFragMent(SuiFangListFragment followupFragment) {
        this.followupFragment = followupFragment;
    }

    @Override
    protected void onEventComming(HaoEvent haoEvent) {

    }

    @Override
    @Subscribe
    public void onEventMainThread(final HaoEvent haoEvent) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (haoEvent.getEventType().equals("chat_detail")) {
                            // The reorder is done on a copy, which is then copied back into
                            // sfChatList so the adapter keeps the same list instance.
                            final List<ChatSZList> listJson = new ArrayList<ChatSZList>();
                            listJson.addAll(sfChatList);
                            if (haoEvent.getData() != null) {
                                if (!BaseUtil.isEmpty(listJson)) {
                                    ChatDetail chat_detail = (ChatDetail) haoEvent.getData();
                                    // Only events with an empty chat id, or for a chat other than
                                    // the one just opened, are handled. For rows A, B, C, an event
                                    // for C gives C, A, B.
                                    if (TextUtils.isEmpty(chat_detail.getChat_id()) || !chat_detail.getChat_id().equals(intoChat_id)) {
                                        for (int i = 0; i < listJson.size(); i++) {
                                            if (listJson.get(i).getChat_id().equals(chat_detail.getChat_id())) {
                                                ChatSZList remind = listJson.get(i);
                                                if(listJson.get(i)!=null){
                                                    listJson.remove(i);
                                                }
                                                listJson.add(0, remind);
                                                sfChatList.clear();
                                                sfChatList.addAll(listJson);
                                                adapter.notifyDataSetChanged();
                                                return;
                                            }
                                        }

                                        // If the chat is not on screen, every stored row with
                                        // Type_list 2, from any group, is searched. The first
                                        // match is put at the top of the shown list.
                                        List<ChatSZList> unchatcount = daoSession.getChatSZListDao().queryBuilder().where(ChatSZListDao.Properties.Type_list.eq(2)).build().list();
                                        if (!BaseUtil.isEmpty(unchatcount)) {
                                            for (int i = 0; i < unchatcount.size(); i++) {
                                                // The index i belongs to unchatcount, not listJson,
                                                // so the stored row is removed from listJson only if
                                                // it is already there, then placed at the top.
                                                if (unchatcount.get(i).getChat_id().equals(chat_detail.getChat_id())) {
                                                    ChatSZList remind = unchatcount.get(i);
                                                    if(listJson.contains(remind)){
                                                        listJson.remove(remind);
                                                    }
                                                    listJson.add(0, remind);
                                                    sfChatList.clear();
                                                    sfChatList.addAll(listJson);
                                                    adapter.notifyDataSetChanged();
                                                    return;
                                                }
                                            }
                                        }

                                    }

                                }
                            }
                        }
                    }
                });
            }

        } catch (Exception ex) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page timing that onResume opened under the same page name.
        MobclickAgent.onPageEnd("FollowupListFragment");
    }

}
