/*
 * Shows the doctor's department patient-chat list, kept in the local greenDAO table of ChatSZList
 * rows whose Type_list is 3. Each refresh or load-more posts a paged request to the server; on
 * success, insertList merges the returned rows into that table and then rebuilds ksList from the
 * table, so the list always shows database rows. On network failure, SearchLoad fills the page
 * from the table alone. The field page is the shared cursor: each branch that adds rows increments
 * it, and the start offset is derived from ksList's size. EventBus "chat_detail" events move the
 * matching conversation to the top of the list, except for the conversation the user last opened
 * from here.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import cn.velrenex.doctor.service.ChatCenterCallback;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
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
import de.greenrobot.dao.query.QueryBuilder;

import renmetia.ChatDetail;
import renmetia.ChatSZList;
import renmetia.ChatSZListDao;
import renmetia.DaoSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

import totem.util.StringUtils;
import totem.widget.HighlightRelativeLayout;

/**
 * The ListView adapter reads ksList directly, so every path that changes ksList must call
 * adapter.notifyDataSetChanged afterwards.
 */
public class KeShiNewAcitivity extends BaseTSwipActivity {
    private ListView listView;
    private HybRefreshLayout hyb_refresh;
    /**
     * Next page to request; 1 means a fresh load that replaces the list. It is incremented only
     * after database rows are actually appended.
     */
    private int page=1;
    private DisplayImageOptions mAvatarOpts;
    private DaoSession daoSession;
    /**
     * Backing list shared with FollowupAdapter by reference; it is cleared and refilled in place
     * so the adapter keeps seeing the same object.
     */
    private List<ChatSZList> ksList=new ArrayList<>();
    private FollowupAdapter adapter;

    /**
     * Chat id of the row last opened from this screen; onResume resets it to empty so that
     * incoming events are no longer suppressed.
     */
    private String intoChat_id="";

    /**
     * Returns false because this activity registers with EventBus itself in initViewsAndEvents and
     * unregisters in onDestroy.
     */
    @Override protected boolean isBindEventBusHere() {
        return false;
    }
    @Override protected void onEventComming(HaoEvent event) {

    }

    @Override protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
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
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.keshi_fragment_layout;
    }

    @Override
    protected void initViewsAndEvents() {
        // The isRegistered check keeps a second call from registering twice, which EventBus
        // rejects.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        daoSession = App.getChatSession(mContext);

        ChatCenterCallback.getChatCenter().DisConnect(KeShiNewAcitivity.this);
        initView();

    }
    @Override
    public void onResume() {
        super.onResume();
        // Clearing the opened chat id here means events for that chat are ignored only while its
        // chat screen is in front.
        intoChat_id="";
        MobclickAgent.onResume(this);
        // Every return to the screen, including the first, reloads page 1, so no separate initial
        // load is made in initView.
        autoRefresh();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    @Override public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    private void initView() {

        setTitleVal("我的科室");
        hyb_refresh = (HybRefreshLayout) findViewById(R.id.hyb_refresh);
        hyb_refresh.setCanLoadMore(true);
        // Pull-to-refresh restarts from page 1. Load-more reuses the current page value, which the
        // previous successful load has already advanced.
        hyb_refresh.setLayoutRefreshListener(new LayoutRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadFollowList(page);
            }

            @Override
            public void onLoadMore() {
                loadFollowList(page);
            }

            @Override
            public void onLoadMorefinish() {

            }

            @Override
            public void onRefreshfinish() {

            }
        });
        listView= (ListView) findViewById(R.id.keshi_list);

        // The adapter is created once and keeps the same ksList reference for the life of the
        // activity.
        if (adapter == null) {
            adapter = new FollowupAdapter(this, ksList);
        }
        listView.setAdapter(adapter);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
          case R.id.left_btn:
                // Clears the "ks_home_red" preference before leaving; the back key below does the
                // same, so both exit paths reset it.
                PreferenceUtilsUserInfo.putString(mContext,"ks_home_red","");
                finish();
                break;
        }
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the back key is handled; other keys and the back key itself still go to the
            // superclass.
            PreferenceUtilsUserInfo.putString(mContext,"ks_home_red","");
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // The 200 ms delay posts the page-1 load to the main looper, so it runs after onResume
        // returns.
        Handler mhanler = new Handler();
        mhanler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                loadFollowList(page);
            }
        }, 200);

    }

    /**
     * Two row types: normal patient rows, and one placeholder row shown when dataEmpty is true.
     */
    class FollowupAdapter extends BaseAdapter{
        public static final int  VIEW_TYPE_NORMAL=0;
        public static final int VIEW_TYPE_EMPTY=1;
        private Context context;
        private List<ChatSZList> data=new ArrayList<>();
        /**
         * Set by the load paths when page 1 ends with nothing to show, and cleared again on a
         * successful server response.
         */
        public boolean dataEmpty=false;
        public FollowupAdapter(Context context, List<ChatSZList> data) {
            super();
            this.context = context;
            this.data = data;
            // Builds the avatar display options into the outer mAvatarOpts field: the default
            // avatar drawable while loading and on failure, memory and disk caching, a rounded
            // displayer, and RGB_565 bitmaps.
            mAvatarOpts = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.avatar ).showImageOnFail(R.drawable.avatar).cacheInMemory(true) .cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(360)) .bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        @Override
        public int getCount() {
            // Returning VIEW_TYPE_EMPTY (1) as the count makes the list show exactly one
            // placeholder row whatever data holds.
            if(dataEmpty){
                return VIEW_TYPE_EMPTY;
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
        public int getViewTypeCount() {
            return 2;
        }
        /**
         * The type depends only on dataEmpty, not on position, so all rows share one type at a
         * time.
         */
        @Override
        public int getItemViewType(int position) {
            if(dataEmpty){
                return VIEW_TYPE_EMPTY;
            }else {
                return VIEW_TYPE_NORMAL;
            }
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType=getItemViewType(position);
            // The placeholder layout has no holder; a recycled view is returned as is.
            if(viewType==VIEW_TYPE_EMPTY){
                if(convertView==null){
                    convertView=View.inflate(context, R.layout.item_no_follow, null);
                }
                return convertView;
            }else {
                ViewHolder holder;
                if(convertView==null){
                    convertView = View.inflate(context, R.layout.followup_new_item, null);
                    holder = new ViewHolder();
                    holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
                    holder.jiaoliu = (ImageView) convertView.findViewById(R.id.jiaoliu);
                    holder.nameView = (TextView) convertView.findViewById(R.id.name);
                    holder.descView = (TextView) convertView.findViewById(R.id.desc);
                    holder.follow_sex=(TextView)convertView.findViewById(R.id.follow_sex);
                    holder.times = (TextView) convertView.findViewById(R.id.times);
                    holder.jiaoliu_text=(TextView)convertView.findViewById(R.id.jiaoliu_text);
                    holder.administrative_office=(TextView)convertView.findViewById(R.id.administrative_office);
                    holder.add_bingli=(LinearLayout)convertView.findViewById(R.id.add_bingli);
                    holder.go_chat=(RelativeLayout)convertView.findViewById(R.id.go_chat);
                    holder.follow_is_reader=(TextView)convertView.findViewById(R.id.follow_is_reader);

                    holder.button_patient=(HighlightRelativeLayout)convertView.findViewById(R.id.button_patient);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                final ChatSZList followup = getItem(position);
                // Reset first because views are recycled; a badge left over from another row would
                // otherwise stay visible. It is shown only when is_bind is non-null and the unread
                // count is above zero.
                holder.follow_is_reader.setVisibility(View.GONE);
                if(followup.getIs_bind()!=null){
                    if(followup.getUnread_num()!=null&&followup.getUnread_num()>0){
                        holder.follow_is_reader.setVisibility(View.VISIBLE);
                        holder.follow_is_reader.setText(followup.getUnread_num() + "");
                    }
                }

                if(followup.getUnread_num()!=null&&followup.getUnread_num()<=0){
                    holder.follow_is_reader.setVisibility(View.GONE);
                }

                holder.add_bingli.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(followup!=null){
                            // Adding a record, tapping the chat area and tapping the patient row
                            // all open the same ChatTabActivity with tag 6 and this row's
                            // position.
                            openActivity(ChatTabActivity.class,followup,6,position);
                        }
                    }
                });
                holder.go_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(followup!=null){
                            // An is_bind of 2 blocks the chat with a toast. Any other value, or
                            // null, refreshes MainActivity's red dot if that activity exists and
                            // then opens the chat.
                            if(followup.getIs_bind()!=null&&followup.getIs_bind()==2){
                                ToastUtil.toast(context,"患者已解除随诊关系，无法继续对话，您可继续追踪该病人数据");
                            }else {
                                // 红点
                                MainActivity mainActivity = MainActivity.getMainActivity();
                                if (mainActivity != null) {
                                    mainActivity.upDataRedDoit();
                                }
                                openActivity(ChatTabActivity.class,followup,6,position);
                            }
                        }
                    }
                });

                // The same is_bind == 2 test switches the chat icon and its label colour, so the
                // row's look matches the click behaviour above.
                if(followup.getIs_bind()!=null&&followup.getIs_bind()==2){
                    holder.jiaoliu.setBackgroundResource(R.drawable.ico_jiaoliu_two);
                    holder.jiaoliu_text.setTextColor(0Xffaaaaaa);
                }else {
                    holder.jiaoliu.setBackgroundResource(R.drawable.ico_follow_jiaoliu);
                    holder.jiaoliu_text.setTextColor(0Xff2dcbcc);
                }
                holder.nameView.setText(followup.getMark_name());

                holder.button_patient.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(followup!=null){
                            openActivity(ChatTabActivity.class,followup,6,position);
                        }
                    }
                });

                holder.descView.setText(followup.getLast_reply_content());
                // The raw last reply text is set first; reply types 1 to 4 replace it with a
                // bracketed label. Any other number leaves the raw text, and a non-numeric type
                // makes parseInt throw, which is caught and also leaves the raw text.
                try {
                    if (!TextUtils.isEmpty(followup.getLast_reply_type())) {
                        holder.descView.setVisibility(View.VISIBLE);
                        switch (Integer.parseInt(followup.getLast_reply_type())) {
                            case 1:// [图片]
                                holder.descView.setText("[图片]");
                                break;
                            case 2:// [语音]
                                holder.descView.setText("[语音]");
                                break;
                            case 3:// [随诊邀请]
                                holder.descView.setText("[随诊邀请]");
                                break;
                            case 4:// [调查表]
                                holder.descView.setText("[调查表]");
                                break;
                        }
                    }
                } catch (Exception e) {
                    // 类型错误，显示原文
                    e.printStackTrace();
                }
                // An empty image URL gets the bundled avatar directly instead of a load request.
                // Otherwise ImageLoader fills the recycled ImageView using the shared options.
                String user_img=followup.getUser_img();
                if (StringUtils.isEmpty(user_img) ) {
                    Drawable drawable = getResources().getDrawable(R.drawable.avatar);
                    holder.avatarView .setImageDrawable(drawable);
                } else {
                    ImageLoader.getInstance().displayImage(user_img, holder.avatarView, mAvatarOpts);
                }

                return convertView;
            }
        }


        class ViewHolder {
            ImageView avatarView,jiaoliu;
            TextView administrative_office,nameView, follow_sex,descView,jiaoliu_text, times,follow_is_reader;
            LinearLayout add_bingli;

            HighlightRelativeLayout button_patient;
            RelativeLayout go_chat;
        }

    }

    /**
     * The parameter shadows the field page, but start is computed from the field. All callers pass
     * the field's value, so both agree. Example: after one full first load ksList has 20 rows and
     * page is 2, so load-more sends page=2, start=20.
     */
    public void loadFollowList(final int page) {
        // Load-more stays off while the request runs. It is turned back on only when a database
        // read returns a full batch of 20.
        hyb_refresh.setCanLoadMore(false);
        Map<String, String> map = new HashMap<String, String>();
        map.put("limit", "20");
        map.put("page", page + "");
        map.put("keshi","1");
        map.put("doctor_id", PreferenceUtilsUserInfo.getString(mContext, "user_id", ""));
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);

        // Page 1 always sends start 0, even when old rows are still shown, because the response
        // replaces them.
        int size=0;
        if(this.page != 1 && ksList!=null){
            size=ksList.size();
        }
        map.put("start", size+"");

        // setAppFlag adds app-level fields to the map before the post; the call is run through
        // HttpRetrofitUtil with this activity.
        Call<FollowupListResponse> call = HttpService.getAppConnent().postFollowNlist(HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse((Activity) mContext, false, call, FollowupListResponse.class, new RetrofItResponse() {

            @Override
            public void beforeConnect(Object showLoadingProgress) {

            }

            @Override
            public void success(Object o) {
                hyb_refresh.finishAll();
                FollowupListResponse followupResponse = (FollowupListResponse) o;
                // Only a successful response goes through insertList. A non-success response
                // changes no rows; it can only show the empty placeholder on page 1 when nothing
                // is loaded, and toast the server message if there is one.
                if(followupResponse.isSuccess()){

                    adapter.dataEmpty = false;
                    // 处理数据
                    insertList(followupResponse.getData(),page);
                    adapter.notifyDataSetChanged();
                }else {
                    if(page==1){
                        if(BaseUtil.isEmpty(ksList)){
                            // 空页面
                            adapter.dataEmpty = true;
                            adapter.notifyDataSetChanged();
                        }
                    }
                    if(followupResponse!=null&&followupResponse.getMessage()!=null&&!TextUtils.isEmpty(followupResponse.getMessage())){
                        ToastUtil.toast(KeShiNewAcitivity.this, followupResponse.getMessage());
                    }
                }
            }
            @Override
            public void fail(String msg, boolean fail) {
                hyb_refresh.finishAll();
                // On page 1 the shown rows are cleared before the database fallback, so the screen
                // then holds only cached rows.
                if(page==1){
                    ksList.clear();
                    SearchLoad();
                    adapter.notifyDataSetChanged();
                }else {
                    SearchLoad();
                }

            }
        });
    }

    /**
     *  跳转链接
     */
    private void openActivity(Class c, ChatSZList info, int tag,int position) {
        // The unread count is zeroed in memory and in the database before leaving, so the badge is
        // already gone when the user returns. position must still be valid in ksList because set()
        // replaces that index.
        info.setUnread_num(0);
        ksList.set(position,info);
        adapter.notifyDataSetChanged();
        getNoteDao().insertOrReplace(info);
        // Stored so that onEventMainThread skips "chat_detail" events for this chat while its
        // screen is open.
        intoChat_id=info.getChat_id();
        Intent intent = new Intent(KeShiNewAcitivity.this,c);
        intent.putExtra("follow_data", info);
        intent.putExtra("from_tag", tag);
        startActivity(intent);
    }

    /**
     * Offline fallback: pages through cached rows ordered by Create_time, unlike insertList, which
     * orders by Last_reply_time.
     */
    private void  SearchLoad(){
        hyb_refresh.finishAll();
        // On page 1 the list is emptied first, so the offset ksList.size() below becomes 0 and
        // reading starts from the newest cached row.
        if(page==1 && ksList!=null){
            ksList.clear();
        }
        QueryBuilder<ChatSZList> qb2 = daoSession.getChatSZListDao().queryBuilder().where(ChatSZListDao.Properties.Type_list.eq(3)).orderDesc( ChatSZListDao.Properties.Create_time ).offset(ksList.size()).limit(20);
        Query<ChatSZList> query = qb2.build();
        if(query!=null){
            List<ChatSZList> list = query.list();
            if(!BaseUtil.isEmpty(list)){
                ksList.addAll(list);
                adapter.notifyDataSetChanged();
                page++;
                // A batch of 20 or more means more may remain, so load-more is turned back on. A
                // shorter batch leaves it off.
                if(list.size()>=20){
                    hyb_refresh.setCanLoadMore(true);
                }
            }else {
                // An empty batch shows "no more" only on later pages; on page 1 it shows the empty
                // placeholder instead.
                if(mContext!=null&&page!=1){
                    ToastUtil.toast(mContext,"没有更多了");
                }
                if(page==1){
                    // 空页面
                    adapter.dataEmpty = true;
                    adapter.notifyDataSetChanged();
                }
            }
        }else {
            if(page==1){
                // 空页面
                adapter.dataEmpty = true;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * retmode is the page number of the request: 1 replaces the list and any other value appends.
     * Each server row is matched to a cached row by chat_id and Type_list 3, then written back to
     * the database, and the next 20 rows are read back from the database.
     */
    private void insertList(List<ChatSZList> results,int retmode){
        if(!BaseUtil.isEmpty(results)){
            List<ChatSZList> list_SZ = new ArrayList<>();
            for(int i=0;i<results.size();i++){
                String chat_id = results.get(i).getChat_id();
                if(!TextUtils.isEmpty(chat_id)){
                    // When chat_id is empty this lookup is skipped and list_SZ keeps whatever the
                    // previous iteration found.
                    list_SZ=getNoteDao().queryBuilder().where(ChatSZListDao.Properties.Chat_id.eq(chat_id),ChatSZListDao.Properties.Type_list.eq(3)).build().list();

                }
                if(!BaseUtil.isEmpty(list_SZ)){
                    // On a match, the server row takes the cached row's id, Type_list and, when
                    // present, unread count, so the update rewrites that same record and keeps the
                    // local unread badge.
                    if(list_SZ.get(0).getChat_id().equals(chat_id)){
                        results.get(i).setId(list_SZ.get(0).getId());
                        results.get(i).setType_list(list_SZ.get(0).getType_list());
                        if(list_SZ.get(0).getUnread_num()!=null){
                            results.get(i).setUnread_num(list_SZ.get(0).getUnread_num());
                        }
                        ChatUtil.updateSZDB(mContext, results.get(i));
                    }
                }else {
                    // Rows not in the cache are tagged Type_list 3 before insertion; without the
                    // tag the queries on this screen would never return them.
                    ChatSZList chat_SZ= results.get(i);
                    chat_SZ.setType_list(3);
                    ChatUtil.insertSZDB(mContext, chat_SZ);
                }
            }
        }else {
            // An empty page-1 response means the department has no patients, so the list is
            // cleared and the placeholder is shown.
            if(retmode==1){
                // 空页面
                ksList.clear();
                adapter.dataEmpty = true;
                adapter.notifyDataSetChanged();
            }
        }

        Query<ChatSZList> query=null;
        // Page 1 reads the newest 20 rows by Last_reply_time. Later pages skip the rows already
        // shown: with 20 shown, offset 20 returns rows 21 to 40.
        if(retmode==1){
            query= daoSession.getChatSZListDao().queryBuilder().where(ChatSZListDao.Properties.Type_list.eq(3)).orderDesc( ChatSZListDao.Properties.Last_reply_time).limit(20).build();
        }else {
            query= daoSession.getChatSZListDao().queryBuilder().where(ChatSZListDao.Properties.Type_list.eq(3)).offset(ksList.size()).limit(20).orderDesc( ChatSZListDao.Properties.Last_reply_time).build();
        }
        if(query!=null&& !BaseUtil.isEmpty(query.list())){
            // Page 1 replaces the list, so rows no longer sent by the server but still cached will
            // also appear. Both branches advance page only when rows were actually read.
            if(retmode==1){
                ksList.clear();
                ksList.addAll(query.list());
                page++;
                adapter.dataEmpty = ksList.size()==0;
            }else {
                ksList.addAll(query.list());
                page++;
            }
            // Example: a page-1 read returning exactly 20 rows enables load-more, and page becomes
            // 2 for the next request.
            if(query.list().size()>=20){
                hyb_refresh.setCanLoadMore(true);
            }
            adapter.notifyDataSetChanged();
        }else {
            // If page 1 reads nothing and the list is empty, only the flag is set; the adapter is
            // not notified here.
            if(retmode==1 && ksList.size()==0){
                // 空页面
                adapter.dataEmpty = true;
            }
        }
    }
    /**
     *
     广播数据
     */
    @Override @Subscribe public void onEventMainThread(final HaoEvent haoEvent) {
        // The work is posted with runOnUiThread because it edits ksList and notifies the adapter,
        // both of which must happen on the main thread.
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only "chat_detail" events carrying a ChatDetail are handled, and only when
                    // the list is not empty; the cast assumes that payload type.
                    if(haoEvent.getEventType().equals("chat_detail")){
                        List<ChatSZList> list=new ArrayList<>();
                        list.addAll(ksList);
                        if(haoEvent.getData()!=null&&!BaseUtil.isEmpty(list)){
                            ChatDetail chatDetail = (ChatDetail)haoEvent.getData();
                            // Messages for the chat opened from this screen are skipped; onResume
                            // clears intoChat_id, and the next refresh reorders the list.
                            if(!TextUtils.isEmpty(chatDetail.getChat_id())&&chatDetail.getChat_id().equals(intoChat_id)){
                                return;
                            }
                            boolean set=false;
                            // Works on a copy so ksList can be rebuilt in one step. The matched
                            // row is moved to index 0, so with rows A, B, C and a message for C
                            // the order becomes C, A, B.
                            for(int i=0;i<list.size();i++){
                                if(list.get(i).getChat_id().equals(chatDetail.getChat_id())){
                                    ChatSZList user = list.get(i);
                                    if(list.get(i)!=null){
                                        list.remove(i);
                                    }
                                    list.add(0, user);
                                    ksList.clear();
                                    ksList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                    set=true;
                                    break;
                                }
                            }
                            // If the chat is not among the loaded rows, it is looked up among all
                            // cached Type_list 3 rows and prepended. Nothing is removed, so the
                            // list grows by one.
                            if(!set){
                                // 第二种 直接从数据库去取
                                List<ChatSZList> list_chat = daoSession.getChatSZListDao().queryBuilder().where(ChatSZListDao.Properties.Type_list.eq(3)).build().list();
                                if(!BaseUtil.isEmpty(list_chat)){
                                    for(int m=0;m<list_chat.size();m++){
                                        if(list_chat.get(m).getChat_id().equals(chatDetail.getChat_id())){
                                            ChatSZList user = list_chat.get(m);
                                            list.add(0, user);
                                            ksList.clear();
                                            ksList.addAll(list);
                                            adapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }catch (Exception e){

        }
    }
    /**
     * Same DAO as daoSession.getChatSZListDao(); used for the unread update in openActivity and
     * the lookups in insertList.
     */
    private ChatSZListDao getNoteDao() {
        return daoSession.getChatSZListDao();
    }

}
