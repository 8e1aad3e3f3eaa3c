package cn.velrenex.doctor.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import cn.velrenex.doctor.ui.activity.home.FollowupNewActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.chat.ChatUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import renmetia.ChatDetail;
import renmetia.ChatRedNumber;
import renmetia.ChatRedNumberDao;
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
import totem.widget.PullToRefreshListView;

/**
 * 建立关系列表
 */
public class FollowupListFragment extends ListFragment implements FollowupNewActivity.RedPointCallBack {

    private PullToRefreshListView listView;
    private FollowupAdapter adapter;
    private DisplayImageOptions mAvatarOpts;
    private ImageLoader imageLoader;
    private Date refreshTime;
    private List<ChatSZList> followupList = new ArrayList<>();
    private DaoSession daoSession;
    private String intoChat_id = "";


    private FollowupNewActivity followupFragment;

    long groupId;
    private int pageIndex = 1;
    private int limitSize = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.followup_list, container, false);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        groupId = bundle.getLong("group_id");
        daoSession = App.getChatSession(getActivity());
        initView(rootView);

        mAvatarOpts = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar)
                .showImageOnFail(R.drawable.avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(360))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    private void initView(View view) {
        imageLoader = ImageLoader.getInstance();
        listView = (PullToRefreshListView) view.findViewById(android.R.id.list);

        listView.setCanRefresh(true);
        listView.setCanLoadMore(true);
        listView.setPullToRefreshListener(dataLoader);
        if (adapter == null)
            adapter = new FollowupAdapter(getActivity(), followupList);
        listView.setAdapter(adapter);

    }

    public void setScrollTop() {
        if (listView != null && listView.getFirstVisiblePosition() > 10) {
            listView.setSelection(1);
        }
    }

    public void updataList() {
        loadFollowList(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        intoChat_id = "";
        MobclickAgent.onPageStart("FollowupListFragment");
        //解除关联
        if (GlobalConstant.UNBIND) {
            GlobalConstant.UNBIND = false;
            autoRefresh();
        }

        //整合随诊列表
        if (GlobalConstant.SUIZHEN_LIST) {
            GlobalConstant.SUIZHEN_LIST = false;
            autoRefresh();
        }

        if (refreshTime == null || new Date().getTime() - refreshTime.getTime() > 10 * 60 * 1000) {
            autoRefresh();
        }
        if (followupFragment != null)
            followupFragment.setFollowupListFragment(this);
    }

    public void autoRefresh() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.triggerRefresh(false);
            }
        }, 200);
    }

    //加载随诊列表
    public void loadFollowList(final int page) {
        if (getActivity() == null)
            return;
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", "" + limitSize);
        params.put("page", "" + page);
        params.put("group_id", "" + groupId);
        params.put("doctor_id", PreferenceUtilsUserInfo.getString(getActivity(), "user_id", ""));
        int start = 0;
        if (page == 1) {
            start = 0;
            pageIndex = 1;
        } else {
            if (followupList != null)
                start = followupList.size();
        }
        params.put("start", "" + start);
        Call<FollowupListResponse> call = HttpService.getAppConnent().postFollowNlist(HttpRetrofitUtil.setAppFlag(params));
        HttpRetrofitUtil.httpResponse(getActivity(), false, call, FollowupListResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object object) {

            }

            @Override
            public void success(Object object) {
                listView.refreshComplete(refreshTime);
                listView.loadMoreComplete();
                FollowupListResponse resp = (FollowupListResponse) object;
                if (resp.isSuccess()) {
                    adapter.dataEmpty = false;
                    if (page == 1) {
                        if (BaseUtil.isEmpty(resp.getData())) {
                            deleteRedNumber();
                            Query query = getNoteDao().queryBuilder().where(
                                    ChatSZListDao.Properties.Type_list.eq(1),
                                    ChatSZListDao.Properties.Group_id.eq(groupId)
                            ).build();
                            if (query != null) {
                                List list = query.list();
                                if (!BaseUtil.isEmpty(list)) {
                                    for (int i = 0; i < list.size(); i++) {
                                        ChatUtil.deleteSZDB(getActivity(), (ChatSZList) list.get(i));
                                    }
                                }
                            }
                        }
                        refreshTime = new Date();
                        insertList(resp.getData(), page);
                    } else {
                        insertList(resp.getData(), page);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    if (pageIndex == 1 && BaseUtil.isEmpty(followupList)) {
                        adapter.dataEmpty = true;
                        adapter.notifyDataSetChanged();
                    }
                    if (resp != null && resp.getMessage() != null && !TextUtils.isEmpty(resp.getMessage()))
                        if (getActivity() != null)
                            ToastUtil.toast(getActivity(), resp.getMessage());
                }
            }

            @Override
            public void fail(String code, boolean isPrompt) {
                listView.refreshComplete(null);
                listView.loadMoreComplete();
                if (page == 1) {
                    followupList.clear();
                    adapter.notifyDataSetChanged();
                    SearchLoad();
                } else {
                    SearchLoad();
                }
            }
        });
    }

    private void deleteRedNumber() {
        try {
            QueryBuilder<ChatRedNumber> qb = daoSession.getChatRedNumberDao().queryBuilder();
            WhereCondition condition = ChatRedNumberDao.Properties.Chat_type.eq(2);
            Query<ChatRedNumber> query = qb.where(condition).build();
            if (query != null) {
                if (!BaseUtil.isEmpty(query.list())) {
                    List<ChatRedNumber> list = query.list();
                    for (int i = 0; i < list.size(); i++) {
                        ChatRedNumber redNumber = list.get(i);
                        if (redNumber != null && getActivity() != null) {
                            ChatUtil.deleteUnReadDB(getActivity(), redNumber);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private void SearchLoad() {
        listView.loadMoreComplete();
        if (pageIndex == 1) {
            if (followupList != null)
                followupList.clear();
        }
        Query<ChatSZList> query;
        if (groupId == 0) {
            query = daoSession.getChatSZListDao()
                    .queryBuilder()
                    .where(ChatSZListDao.Properties.Type_list.eq(1))
                    .orderDesc(ChatSZListDao.Properties.Last_reply_time)
                    .offset(followupList.size())
                    .limit(limitSize)
                    .build();
        } else {
            query = daoSession.getChatSZListDao()
                    .queryBuilder()
                    .where(ChatSZListDao.Properties.Group_id.eq(groupId), ChatSZListDao.Properties.Type_list.eq(1))
                    .orderDesc(ChatSZListDao.Properties.Last_reply_time)
                    .offset(followupList.size())
                    .limit(limitSize)
                    .build();
        }
        List<ChatSZList> datas = query.list();
        if (!BaseUtil.isEmpty(datas)) {
            followupList.addAll(datas);
            adapter.notifyDataSetChanged();
            pageIndex++;
        } else {
            if (getActivity() != null && pageIndex != 1)
                ToastUtil.toast(getActivity(), "没有更多了");
            if (pageIndex == 1) {
                adapter.dataEmpty = true;
                adapter.notifyDataSetChanged();
            }
        }
    }

    //服务器数据保存在数据库，数据替换删除
    private void insertList(List<ChatSZList> fergList, int page) {
        if (!BaseUtil.isEmpty(fergList)) {
            for (int i = 0; i < fergList.size(); i++) {//查询本地数据库是否有
                String followChat_id = fergList.get(i).getChat_id();
                if (TextUtils.isEmpty(followChat_id))
                    continue;
                List<ChatSZList> list = getNoteDao().queryBuilder().where(
                        ChatSZListDao.Properties.Chat_id.eq(followChat_id), ChatSZListDao.Properties.Type_list.eq(1)).build().list();

                if (!BaseUtil.isEmpty(list)) {//已经存在该数据则替换
                    if (list.get(0).getChat_id().equals(followChat_id)) {

                        fergList.get(i).setId(list.get(0).getId());
                        fergList.get(i).setType_list(list.get(0).getType_list());
                        if (list.get(0).getUnread_num() != null)
                            fergList.get(i).setUnread_num(list.get(0).getUnread_num());
                        ChatUtil.updateSZDB(getActivity(), fergList.get(i));
                    }
                } else {//插入数据库
                    ChatSZList follow = fergList.get(i);
                    follow.setType_list(1);//整合数据用
                    int number = 0;
                    if (getActivity() != null) {
                        ChatRedNumber chatRedNumber = ChatUtil.searchUnNumber(getActivity(), followChat_id);
                        if (chatRedNumber != null) {
                            number = chatRedNumber.getRed_number();
                            ChatUtil.deleteUnReadDB(getActivity(), chatRedNumber);
                        }
                    }
                    follow.setUnread_num(number);
                    ChatUtil.insertSZDB(getActivity(), follow);
                }
            }
        } else {
            if (page == 1) {
                followupList.clear();
                adapter.dataEmpty = true;
                adapter.notifyDataSetChanged();
            }
        }
        //查询数据库
        Query<ChatSZList> query = null;
        if (page == 1) {
            if (groupId == 0) {
                query = daoSession.getChatSZListDao()
                        .queryBuilder()
                        .where(ChatSZListDao.Properties.Type_list.eq(1))
                        .orderDesc(ChatSZListDao.Properties.Last_reply_time)
                        .limit(limitSize)
                        .build();
            } else {
                query = daoSession.getChatSZListDao()
                        .queryBuilder()
                        .where(ChatSZListDao.Properties.Group_id.eq(groupId), ChatSZListDao.Properties.Type_list.eq(1))
                        .orderDesc(ChatSZListDao.Properties.Last_reply_time)
                        .limit(limitSize)
                        .build();
            }
        } else {
            if (groupId == 0) {
                query = daoSession.getChatSZListDao()
                        .queryBuilder()
                        .where(ChatSZListDao.Properties.Type_list.eq(1))
                        .offset(followupList.size())
                        .limit(limitSize)
                        .orderDesc(ChatSZListDao.Properties.Last_reply_time)
                        .build();
            } else {
                query = daoSession.getChatSZListDao()
                        .queryBuilder()
                        .where(ChatSZListDao.Properties.Group_id.eq(groupId), ChatSZListDao.Properties.Type_list.eq(1))
                        .offset(followupList.size())
                        .limit(limitSize)
                        .orderDesc(ChatSZListDao.Properties.Last_reply_time)
                        .build();
            }
        }
        if (query != null && !BaseUtil.isEmpty(query.list())) {
            if (page == 1) {
                followupList.clear();
                followupList.addAll(query.list());
                pageIndex++;
                if (followupList.size() == 0)
                    adapter.dataEmpty = true;
            } else {
                followupList.addAll(query.list());
                pageIndex++;
            }
            adapter.notifyDataSetChanged();
        } else {
            if (page == 1) {
                if (followupList.size() == 0) {
                    followupList.clear();
                    adapter.dataEmpty = true;
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (getActivity() != null)
                    ToastUtil.toast(getActivity(), "没有更多了");
            }
        }
    }

    private ChatSZListDao getNoteDao() {
        return daoSession.getChatSZListDao();
    }


    PullToRefreshListView.PullToRefreshListener dataLoader = new PullToRefreshListView.PullToRefreshListener() {

        @Override
        public void onRefresh() {
            loadFollowList(1);
        }

        @Override
        public void onLoadMore() {
            loadFollowList(pageIndex);
        }
    };


    private class FollowupAdapter extends BaseAdapter {

        private List<ChatSZList> data = new ArrayList<ChatSZList>();
        private Context context;
        private String group_name;

        public static final int VIEW_TYPE_NORMAL = 0;
        public static final int VIEW_TYPE_EMPTY = 1;

        public FollowupAdapter(Context context, List<ChatSZList> data) {
            this.context = context;
            this.data = data;
        }

        public boolean dataEmpty = false;

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            if (dataEmpty) {
                return 1;
            }
            return data.size();
        }

        @Override
        public ChatSZList getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return data.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (dataEmpty)
                return VIEW_TYPE_EMPTY;
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == VIEW_TYPE_EMPTY) {
                if (convertView == null)
                    convertView = View.inflate(context, R.layout.item_no_follow, null);
                return convertView;
            }
            final ViewHolder holder;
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

            holder.follow_is_reader.setVisibility(View.GONE);
            if (followup.getIs_bind() != null && followup.getUnread_num() != null) {
                if (followup.getUnread_num() > 0) {
                    holder.follow_is_reader.setVisibility(View.VISIBLE);
                    holder.follow_is_reader.setText("" + followup.getUnread_num());
                }
            }
            if (followup.getUnread_num() != null) {
                if (followup.getUnread_num() <= 0)
                    holder.follow_is_reader.setVisibility(View.GONE);
            }
            holder.add_bingli.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (followup != null)
                        openActivity(ChatTabActivity.class, followup, 1, position);
                }
            });

            holder.times.setVisibility(View.GONE);
            holder.administrative_office.setVisibility(View.GONE);
            if (followup.getGroup_name() != null && !followup.getGroup_name().equals("")) {
                holder.times.setVisibility(View.GONE);
                holder.administrative_office.setVisibility(View.VISIBLE);
                holder.administrative_office.setText(followup.getGroup_name());
            }
            // 点击发起对话
            holder.go_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (followup != null) {
                        if (followup.getIs_bind() != null && followup.getIs_bind() == 2) {
                            ToastUtil.toast(context, "患者已解除随诊关系，无法继续对话，您可继续追踪该病人数据");
                        } else {
                            MainActivity mainActivity = MainActivity.getMainActivity();
                            if (mainActivity != null)//上方红点刷新
                                mainActivity.upDataRedDoit();
                            openActivity(ChatTabActivity.class, followup, 1, position);
                        }
                    }

                }
            });
            if (followup.getIs_bind() != null && followup.getIs_bind() == 2) {
                holder.jiaoliu.setBackgroundResource(R.drawable.ico_jiaoliu_two);
                holder.jiaoliu_text.setTextColor(0xffAAAAAA);

            } else {
                holder.jiaoliu.setBackgroundResource(R.drawable.ico_follow_jiaoliu);
                holder.jiaoliu_text.setTextColor(0xff2DCBCC);

            }
            holder.descView.setText(followup.getLast_reply_content());
            //消息类型
            try {
                if (!TextUtils.isEmpty(followup.getLast_reply_type())) {
                    holder.descView.setVisibility(View.VISIBLE);
                    switch (Integer.parseInt(followup.getLast_reply_type())) {
                        case 1:
                            holder.descView.setText("[图片]");
                            break;
                        case 2:
                            holder.descView.setText("[语音]");
                            break;
                        case 3:
                            holder.descView.setText("[随诊邀请]");
                            break;
                        case 4:
                            holder.descView.setText("[调查表]");
                            break;
                        default:
                            break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.nameView.setText(followup.getMark_name());
            if (followup.getIs_bind() != null && followup.getIs_bind() == 2) {
                holder.administrative_office.setVisibility(View.GONE);
                holder.times.setVisibility(View.VISIBLE);
                holder.times.setText("已解除绑定");
            }
            holder.button_patient.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (followup != null) {
                        openActivity(ChatTabActivity.class, followup, 1, position);
                    }
                }
            });
            String avatarUrl = followup.getUser_img();
            if (StringUtils.isEmpty(avatarUrl)) {
                Drawable back = getResources().getDrawable(R.drawable.avatar);
                holder.avatarView.setImageDrawable(back);
            } else {
                imageLoader.displayImage(avatarUrl, holder.avatarView, mAvatarOpts);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView avatarView;
            TextView nameView;
            TextView descView;
            TextView follow_sex;
            TextView times;
            TextView administrative_office;
            TextView jiaoliu_text;
            LinearLayout add_bingli;
            RelativeLayout go_chat;
            ImageView jiaoliu;
            HighlightRelativeLayout button_patient;
            TextView follow_is_reader;
        }
    }

    /**
     * 跳转其他界面
     */
    private void openActivity(Class<?> tarActivity, ChatSZList chatSZList, int from, int position) {
        chatSZList.setUnread_num(0);
        followupList.set(position, chatSZList);
        intoChat_id = chatSZList.getChat_id();
        adapter.notifyDataSetChanged();
        getNoteDao().insertOrReplace(chatSZList);
        Intent intent = new Intent(getActivity(), tarActivity);
        Bundle bundle = new Bundle();
        bundle.putInt("from_tag", from);
        bundle.putParcelable("follow_data", chatSZList);
        bundle.putString("is_bind", "" + chatSZList.getIs_bind());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

    }


    public void setFragMent(FollowupNewActivity fragment) {
        followupFragment = fragment;
    }

    @Override
    public void redCallBack(long chatGroup) {
        if (groupId == chatGroup)
            autoRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FollowupListFragment");
    }

    @Subscribe
    public void onEventMainThread(final HaoEvent haoEvent) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (haoEvent.getEventType().equals("chat_detail")) {
                            List<ChatSZList> tempFollowList = new ArrayList<>();
                            tempFollowList.addAll(followupList);
                            if (haoEvent.getData() != null && !BaseUtil.isEmpty(tempFollowList)) {
                                ChatDetail chatDetail = (ChatDetail) haoEvent.getData();
                                if (TextUtils.isEmpty(chatDetail.getChat_id()) || !chatDetail.getChat_id().equals(intoChat_id)) {
                                    for (int i = 0; i < tempFollowList.size(); i++) {
                                        if (tempFollowList.get(i).getChat_id().equals(chatDetail.getChat_id())) {
                                            ChatSZList followList = tempFollowList.get(i);

                                            if (tempFollowList.get(i) != null)
                                                tempFollowList.remove(i);
                                            tempFollowList.add(0, followList);
                                            followupList.clear();
                                            followupList.addAll(tempFollowList);
                                            adapter.notifyDataSetChanged();
                                            return;
                                        }
                                    }
                                    QueryBuilder<ChatSZList> sQb = daoSession.getChatSZListDao().queryBuilder().where(
                                            ChatSZListDao.Properties.Type_list.eq(1));
                                    if (groupId != 0)
                                        sQb.where(ChatSZListDao.Properties.Group_id.eq(groupId));
                                    List<ChatSZList> sList = sQb.build().list();
                                    if (!BaseUtil.isEmpty(sList)) {
                                        for (int i = 0; i < sList.size(); i++) {
                                            if (sList.get(i).getChat_id().equals(chatDetail.getChat_id())) {
                                                // not in the shown list yet, so only put it on top
                                                ChatSZList chatSZList = sList.get(i);
                                                tempFollowList.add(0, chatSZList);
                                                followupList.clear();
                                                followupList.addAll(tempFollowList);
                                                adapter.notifyDataSetChanged();
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }
}
