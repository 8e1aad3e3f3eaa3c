/*
 * Shows a paged list of department patients fetched from "/follow/new_list" with keshi set to 1,
 * ten rows per page. Every onResume schedules a refresh 200 ms later, which goes through
 * refreshListener to reset pageIndex to 1 and call loadPage, while pull-up load-more requests the
 * next page. On success, page 1 replaces the adapter's rows and later pages append to them; the
 * adapter shows a single placeholder row when the first page is empty. Patient rows open
 * ChatTabActivity with the row's ChatSZList and from_tag 6, and two of the three click targets
 * show a toast instead for patients whose is_bind is 2.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.home.ChatTabActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.GsonUtil;
import cn.velrenex.doctor.util.ToastUtil;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;
import org.apache.http.Header;
import renmetia.ChatSZList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import totem.app.BaseFragment;
import totem.http.HttpClient;
import totem.util.StringUtils;
import totem.widget.PullToRefreshListView;
import totem.widget.SimpleBaseAdapter;

/**
 * 科室患者列表
 */
public class KeshiFragment extends BaseFragment {
    /**
     * Looked up by android.R.id.list in initView; its refresh and load-more callbacks both go to
     * refreshListener.
     */
    PullToRefreshListView listView;
    ChatListAdapter adapter;
    /**
     * Number of the page last requested; onRefresh sets it to 1 and onLoadMore increments it
     * before the request is sent.
     */
    int pageIndex = 1;
    boolean loaded;
    Date lastUpdateTime;
    /**
     * Static, so every instance shares the parent passed to the most recent newInstance call.
     */
    private static FollowParentFragment followParentFragment;
    /**
     * Built in the ChatListAdapter constructor and passed to the image loader for every avatar
     * URL.
     */
    private DisplayImageOptions imageOptions;


    /**
     * The parent is stored in the static field rather than in the fragment's arguments.
     */
    public static KeshiFragment newInstance(FollowParentFragment parentFragment) {
        KeshiFragment f = new KeshiFragment();
        followParentFragment = parentFragment;
        return f;
    }

    private void initView(View view) {
        listView = (PullToRefreshListView) view.findViewById(android.R.id.list);
        listView.setCanRefresh(true);
        listView.setPullToRefreshListener(refreshListener);
        // The adapter is created only once per fragment, so when the view is recreated its
        // existing rows are attached to the new list.
        if (adapter == null) {
            adapter = new ChatListAdapter(getActivity(), new ArrayList<ChatSZList>());
        }
        listView.setAdapter(adapter);
    }

    /**
     * 跳转
     */
    final void startDetailActivity(Class clazz, ChatSZList chatSZList, int from) {
        // Every caller in this file passes ChatTabActivity and from_tag 6; the ChatSZList goes
        // into the Intent as the "follow_data" extra.
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra("follow_data", chatSZList);
        intent.putExtra("from_tag", from);
        startActivity(intent);
    }

    /**
     * 加载页面数据
     */
    public void scheduleRefresh() {
        // The Handler is bound to the looper of the calling thread (the main thread when called
        // from onResume), so the refresh and its UI updates run there after 200 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshListener.onRefresh();
            }
        }, 200);

    }

    /**
     * 加载页面数据
     */
    public void loadPage(final int index) {
        RequestParams requestParams = new RequestParams();
        // The page size of 10 is the same number the first-page branch compares against to decide
        // whether load-more stays enabled.
        requestParams.put("page_size", 10 + "");
        requestParams.put("page_index", index + "");
        requestParams.put("keshi", 1 + "");
        requestParams.put("access_token", GlobalConstant.ACCESS_TOKEN);

        HttpClient.request(getActivity(), "/follow/new_list", requestParams, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // The response is parsed against the full generic type through a TypeToken and
                // then used through a raw DoctorAjaxResult, so the result field needs the cast
                // below.
                DoctorAjaxResult ajaxResult = (DoctorAjaxResult) GsonUtil.fromJson(
                        response,
                        new TypeToken<DoctorAjaxResult<DoctorFollowingFollowedListResult<ChatSZList>>>() {
                        }.getType());

                // Only code 0 changes the list; any other code leaves the adapter and the list
                // widget as they are.
                if (ajaxResult.code == 0) {
                    DoctorFollowingFollowedListResult<ChatSZList> values = (DoctorFollowingFollowedListResult<ChatSZList>) ajaxResult.result;
                    List<ChatSZList> followingList = values.following;
                    // Page 1 is the refresh path, reached from onRefresh; any higher index comes
                    // from onLoadMore.
                    if (index == 1) {
                        adapter.data.clear();
                        // An empty first page switches the adapter to its single placeholder row;
                        // showEmpty is set from each first page here.
                        adapter.showEmpty = BaseUtil.isEmpty(followingList);
                        adapter.data.addAll(followingList);
                        // Stamps the pull-to-refresh header with the current time as the last
                        // update.
                        listView.refreshComplete(new Date());
                        // Load-more stays available only when the first page came back full.
                        listView.setCanLoadMore(followingList.size() >= 10);
                        listView.setFooterDividersEnabled(true);
                    } else {
                        // An empty later page adds nothing and hides the footer dividers; the
                        // load-more flag is left as the first page set it.
                        if (followingList.size() == 0) {
                            listView.setFooterDividersEnabled(false);
                        } else {
                            listView.setFooterDividersEnabled(true);
                            adapter.data.addAll(followingList);
                        }
                        // Ends the load-more indicator for both empty and non-empty pages.
                        listView.loadMoreComplete();
                    }
                    // Shared by both branches, so the ListView redraws after either a replace or
                    // an append.
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                // Both indicators are ended whichever kind of request failed, because the handler
                // does not know which one was running.
                listView.refreshComplete(new Date());
                listView.loadMoreComplete();
            }

        });
    }

    /**
     * Drives every load: the list widget calls it on pull, and scheduleRefresh calls onRefresh
     * directly.
     */
    PullToRefreshListView.PullToRefreshListener refreshListener = new PullToRefreshListView.PullToRefreshListener() {

        @Override
        public void onRefresh() {
            pageIndex = 1;
            loadPage(pageIndex);
        }

        @Override
        public void onLoadMore() {
            // The pre-increment means the first load-more asks for page 2.
            loadPage(++pageIndex);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.keshi_fragment_layout, container, false);
        initView(root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check lets this run whether or not the fragment was ever registered
        // with EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, page 1 is reloaded and the list is reset to it.
        scheduleRefresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Inner class, so its listeners can call the fragment's startDetailActivity and getActivity
     * directly.
     */
    class ChatListAdapter extends SimpleBaseAdapter<ChatSZList> {
        public boolean showEmpty = false;

        public ChatListAdapter(Context context, List<ChatSZList> data) {
            super(context, data, R.layout.followup_new_item);
            // Rows show the avatar drawable while an image loads and when it fails, and cache
            // results in memory and on disk; RGB_565 uses two bytes per pixel, and the 360 corner
            // radius rounds the avatars.
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.avatar) // 设置图片在下载期间显示的图片
                    .showImageOnFail(R.drawable.avatar) // 设置图片Uri为空或是错误的时候显示的图片
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                    .displayer(new RoundedBitmapDisplayer(360)) // 设置成圆形图片
                    .bitmapConfig(Bitmap.Config.RGB_565).build(); // 创建配置过得DisplayImageOption对象
        }

        @Override
        public int getCount() {
            // With showEmpty set, the list has exactly one row, the placeholder, whatever data
            // holds.
            return showEmpty ? 1 : data.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the placeholder and type 0 a patient row; together with getViewTypeCount
            // returning 2, this keeps ListView from handing a placeholder view to a patient row.
            return showEmpty ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The placeholder row only needs inflating; it has no holder and no data binding.
            if (getItemViewType(position) == 1) {
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_no_followup, null);
                }
            } else {
                SimpleBaseAdapter.ViewHolder holder = null;
                if (convertView == null) {
                    // resId is the followup_new_item layout passed to the super constructor; the
                    // ViewHolder is stored as the view's tag so recycled views skip the lookups.
                    convertView = View.inflate(context, resId, null);
                    holder = new SimpleBaseAdapter.ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (SimpleBaseAdapter.ViewHolder) convertView.getTag();
                }
                reuseItemView(position, convertView, holder);
            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public void reuseItemView(final int position, View convertView, ViewHolder holder) {
            ImageView avatar = holder.getView(R.id.avatar);
            TextView name = holder.getView(R.id.name);
            TextView desc = holder.getView(R.id.desc);
            TextView followSex = holder.getView(R.id.follow_sex);
            TextView times = holder.getView(R.id.times);
            // Declared final so the click listeners below capture the row's own item.
            final ChatSZList followUp = getItem(position);
            ImageView jiaoliuImg = holder.getView(R.id.jiaoliu);
            TextView jiaoliuTv = holder.getView(R.id.jiaoliu_text);
            LinearLayout jiaoliuLayout = holder.getView(R.id.add_bingli);
            RelativeLayout addBingliLayout = holder.getView(R.id.go_chat);
            TextView follow_administrative_office = holder.getView(R.id.administrative_office);
            TextView follow_is_reader = holder.getView(R.id.follow_is_reader);
            // Listeners are set again on every bind so a recycled view always points at its
            // current item.
            jiaoliuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDetailActivity(ChatTabActivity.class, followUp, 6);


                }
            });

            addBingliLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getIs_bind is compared only after the null check, because the comparison
                    // with 2 unboxes the value; 2 is the state the toast reports as unbound.
                    if (followUp.getIs_bind() != null && followUp.getIs_bind() == 2) {
                        ToastUtil.showToast(getActivity(), "患者已解除绑定");
                        return;
                    }

                    startDetailActivity(ChatTabActivity.class, followUp, 6);


                }
            });

            // Unbound patients get the grey chat icon and text; all others get the teal ones.
            if (followUp.getIs_bind() != null && followUp.getIs_bind() == 2) {
                jiaoliuImg.setBackgroundResource(R.drawable.ico_jiaoliu_two);
                jiaoliuTv.setTextColor(0xffaaaaaa);
            } else {
                jiaoliuImg.setBackgroundResource(R.drawable.ico_follow_jiaoliu);
                jiaoliuTv.setTextColor(0xff2dcbcc);
            }
            View next = holder.getView(R.id.button_patient);

            name.setText(followUp.getUser_name());
            // times shows the unbound text for unbound patients and is cleared otherwise.
            if (followUp.getIs_bind() != null && followUp.getIs_bind() == 2) {
                times.setText("已解除绑定");
            } else {
                times.setText("");
            }

            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (followUp.getIs_bind() != null && followUp.getIs_bind() == 2) {
                        ToastUtil.showToast(getActivity(), "患者已解除绑定");
                        return;
                    }

                    startDetailActivity(ChatTabActivity.class, followUp, 6);

                }
            });

            String userImg = followUp.getUser_img();
            // An empty URL shows the local avatar directly instead of going through the image
            // loader.
            if (StringUtils.isEmpty(userImg)) {
                avatar.setImageDrawable(getResources().getDrawable(R.drawable.avatar));
            } else {
                imageLoader.displayImage(userImg, avatar, imageOptions);
            }
        }
    }
}
