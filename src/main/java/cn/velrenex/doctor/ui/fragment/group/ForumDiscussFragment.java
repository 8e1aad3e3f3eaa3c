/*
 * Shows one chat room's messages in a list kept oldest-first. initData pulls history pages
 * anchored on the oldest loaded chat_id and prepends them, addNewMessage appends live messages,
 * and speak posts text or an image URL and appends what the server echoes back. unReadCount and
 * isScrollBottom are shared by the scroll listener, the unread badge and addNewMessage, so new
 * messages move the list only when the user is already at the bottom. isConnecting keeps history
 * requests from overlapping, and mBean must come from newInstance before any request is sent.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.ForumMessageFeed;
import cn.velrenex.doctor.model.ForumListBean;
import cn.velrenex.doctor.model.ForumMessageBean;
import cn.velrenex.doctor.ui.activity.group.ForumTabActivity;
import cn.velrenex.doctor.ui.adapter.ForumMessageAdapter;
import cn.velrenex.doctor.ui.fragment.base.BaseHaoFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.PullLoadMoreListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import retrofit2.Call;

/**
 * 圆桌讨论：聊天室的讨论消息（历史分页、实时消息、发送文字与图片）
 * 图片由ForumTabActivity选择并上传，上传后调用sendImg
 */
public class ForumDiscussFragment extends BaseHaoFragment implements View.OnClickListener {

    /** 消息类型：文字、图片（与ForumMessageAdapter一致） */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_IMG = 1;

    private PullLoadMoreListView lv_main;
    private TextView tv_unread;
    private EditText et_content;

    private ForumMessageAdapter mAdapter;
    /** 旧消息在前：历史页反转后插到开头，新消息追加到末尾 */
    private List<ForumMessageBean> mList = new ArrayList<>();
    /**
     * Set only by newInstance and not saved in arguments, so an instance recreated by the system
     * has null here and every request returns early.
     */
    private ForumListBean mBean;
    /**
     * Next history page to request; reset to 1 by the first load and incremented after every
     * successful page.
     */
    private int page = 1;
    /**
     * Messages appended while the user is scrolled up, or before views exist; shown on tv_unread.
     */
    private int unReadCount = 0;
    /**
     * True when the last row is visible; starts true so the first live messages scroll into view.
     */
    private boolean isScrollBottom = true;
    /**
     * Set while a history request is in flight so a second pull-up is ignored.
     */
    private boolean isConnecting = false;

    public static ForumDiscussFragment newInstance(ForumListBean bean) {
        ForumDiscussFragment mFragment = new ForumDiscussFragment();
        mFragment.mBean = bean;
        return mFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_forum_discuss;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent event) {
    }

    @Override
    protected void initViewsAndEvents() {
        View root = getView();
        lv_main = (PullLoadMoreListView) root.findViewById(R.id.lv_main);
        tv_unread = (TextView) root.findViewById(R.id.tv_unread);
        et_content = (EditText) root.findViewById(R.id.et_content);
        tv_unread.setOnClickListener(this);
        root.findViewById(R.id.tv_send).setOnClickListener(this);
        root.findViewById(R.id.iv_photo).setOnClickListener(this);

        mAdapter = new ForumMessageAdapter(mContext, mList, lv_main);
        // Load-more here pulls older history; it is turned off once a page comes back empty.
        lv_main.setCanLoadMore(true);
        lv_main.setAdapter(mAdapter);
        lv_main.setPullLoadMoreListener(new PullLoadMoreListView.PullLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isConnecting) {
                    return;
                }
                // flag 1 keeps page and the current list and asks for the next older page.
                initData(1);
            }
        });
        lv_main.setmOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Rows below the visible range, e.g. 50 rows with first visible 30 and 12 visible
                // gives 8 below.
                int newCount = totalItemCount - firstVisibleItem - visibleItemCount;
                // Only ever lowers the count: scrolling down past unread rows shrinks the badge,
                // e.g. 10 unread with 8 rows below shows 8.
                if (unReadCount > newCount) {
                    unReadCount = newCount;
                    tv_unread.setText(unReadCount + "");
                }
                // Recomputed on every scroll callback, so addNewMessage always sees the latest
                // position.
                isScrollBottom = (firstVisibleItem + visibleItemCount) == totalItemCount;
                if (isScrollBottom) {
                    unReadCount = 0;
                    tv_unread.setVisibility(View.GONE);
                }
            }
        });
        initData(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_unread:
                tv_unread.setVisibility(View.GONE);
                unReadCount = 0;
                mAdapter.notifyDataSetChanged();
                // Jumps to the newest message after the badge is cleared.
                lv_main.setSelection(mList.size() - 1);
                break;
            case R.id.tv_send:
                String text = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    showToast("请输入内容");
                    return;
                }
                // The image field is empty for text; the input is cleared only after the send
                // succeeds.
                speak(TYPE_TEXT, text, "");
                break;
            case R.id.iv_photo:
                // 结果回到ForumTabActivity.onActivityResult，上传后再调用sendImg
                PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
                intent.setPhotoCount(1);
                intent.setShowCamera(true);
                mContext.startActivityForResult(intent, ForumTabActivity.PHOTO_SELECT);
                break;
        }
    }

    /**
     * 历史消息：flag 0首次加载（page置1），flag 1加载更早一页
     */
    private void initData(final int flag) {
        if (mBean == null) {
            return;
        }
        // The first load shows a blocking dialog; pull-up loads use the list footer instead, and
        // only they check the network first.
        if (flag == 0) {
            page = 1;
            showDialog();
        } else if (!BaseUtil.isNetWorkConnected(mContext)) {
            // Ends the footer spinner so the list can be pulled again.
            lv_main.onLoadMoreComplete();
            showToast(mResources.getString(R.string.no_net_connet));
            return;
        }
        isConnecting = true;
        Map<String, String> map = new HashMap<>();
        map.put("chatroom_id", mBean.getId());
        map.put("page", page + "");
        map.put("limit", "20");
        // Paging anchor: the chat_id of the oldest loaded message, or empty when nothing is
        // loaded. Live and sent messages share mList, so the anchor is the head of the combined
        // list.
        map.put("start_id", BaseUtil.isEmpty(mList) ? "" : mList.get(0).getChat_id());
        Call<ForumMessageFeed> call = HttpService.getAppConnent().postRoomChatList(HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse(mContext, false, call, ForumMessageFeed.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object object) {
            }

            @Override
            public void success(Object object) {
                // Closes the dialog or the footer, matching the flag that started the request.
                hideViews(flag);
                isConnecting = false;
                ForumMessageFeed feed = (ForumMessageFeed) object;
                final List<ForumMessageBean> data = (feed == null || feed.data == null) ? new ArrayList<ForumMessageBean>() : feed.data;
                if (data.isEmpty()) {
                    // Stays off until initViewsAndEvents runs again.
                    lv_main.setCanLoadMore(false);
                }
                // Reversed before prepending so mList stays oldest-first, e.g. a page [c, b, a] in
                // front of [d, e] gives [a, b, c, d, e].
                Collections.reverse(data);
                mList.addAll(0, data);
                mAdapter.notifyDataSetChanged();
                // Advances even when the page was empty.
                page++;
                // 首次加载停在最底部，加载历史时保持原来可见的消息不动
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (lv_main != null) {
                            // Run after a 100 ms delay so the list has laid out the new rows;
                            // after prepending, index data.size() is the row that was first
                            // before, e.g. 20 new rows keep the old first row at position 20.
                            lv_main.setSelection(flag == 0 ? mList.size() - 1 : data.size());
                        }
                    }
                }, 100);
            }

            @Override
            public void fail(String msg, boolean isNetError) {
                // Failure leaves page and mList unchanged, so the next pull asks for the same
                // page.
                hideViews(flag);
                isConnecting = false;
            }
        });
    }

    private void hideViews(int flag) {
        if (flag == 0) {
            hideDialog();
        } else if (lv_main != null) {
            lv_main.onLoadMoreComplete();
        }
    }

    /**
     * 发送已上传图片的地址；调用前ForumTabActivity已showDialog
     */
    public void sendImg(String url) {
        // An empty URL means no image to send; the dialog opened by the activity is closed here.
        if (TextUtils.isEmpty(url)) {
            hideDialog();
            return;
        }
        speak(TYPE_IMG, "", url);
    }

    private void speak(final int type, final String content, final String img) {
        if (mBean == null) {
            hideDialog();
            return;
        }
        showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("chatroom_id", mBean.getId());
        // The room's chat_id, or empty when the bean has none.
        map.put("chat_id", mBean.getChat_id() == null ? "" : mBean.getChat_id());
        map.put("type", type + "");
        map.put("content", content);
        map.put("img", img);
        Call<ForumMessageFeed> call = HttpService.getAppConnent().postRoomChatSpeak(HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse(mContext, false, call, ForumMessageFeed.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object object) {
            }

            @Override
            public void success(Object object) {
                hideDialog();
                // Cleared only on success, so text from a failed send stays for another try.
                if (type == TYPE_TEXT && et_content != null) {
                    et_content.setText("");
                }
                ForumMessageFeed feed = (ForumMessageFeed) object;
                if (feed != null && !BaseUtil.isEmpty(feed.data)) {
                    for (ForumMessageBean bean : feed.data) {
                        // Echoed messages pass the same newness check as live ones, so one already
                        // delivered live is skipped.
                        addNewMessage(bean, true);
                    }
                } else {
                    // 服务器未返回消息时按本人发送的内容显示
                    ForumMessageBean bean = new ForumMessageBean();
                    bean.setType(type);
                    bean.setContent(content);
                    bean.setImg(img);
                    bean.setSender_id(PreferenceUtilsUserInfo.getString(mContext, "user_id", ""));
                    bean.setRoomchat_id(mBean.getId());
                    // Appended directly, bypassing addNewMessage's time check and the unread
                    // badge.
                    mList.add(bean);
                    showBottom();
                }
            }

            @Override
            public void fail(String msg, boolean isNetError) {
                hideDialog();
                // Falls back to a generic text when the server gives no message.
                showToast(TextUtils.isEmpty(msg) ? "发送失败" : msg);
            }
        });
    }

    private void showBottom() {
        // mAdapter is null until initViewsAndEvents; the message is still in mList and shows once
        // the adapter is built over that list.
        if (mAdapter == null) {
            return;
        }
        mAdapter.notifyDataSetChanged();
        lv_main.setSelection(mList.size() - 1);
    }

    /**
     * 新到消息：不比最后一条新的（create_time）丢弃；当前可见且在底部时直接显示，否则计入未读
     */
    public void addNewMessage(ForumMessageBean bean, boolean isShow) {
        if (bean == null) return;
        // Equal timestamps count as duplicates, e.g. with the last at 1000, a message at 1000 or
        // 999 is dropped and 1001 is added. Only the newest message is compared, so an older one
        // arriving late is not inserted.
        if (mList.size() > 0 && bean.getCreate_time() <= mList.get(mList.size() - 1).getCreate_time()) {
            return;
        }
        mList.add(bean);
        // Before views exist the message is only counted; the adapter built later over mList shows
        // it.
        if (mAdapter == null) {
            unReadCount++;
            return;
        }
        // isShow false forces the unread path even at the bottom.
        if (isScrollBottom && isShow) {
            tv_unread.setVisibility(View.GONE);
            showBottom();
        } else {
            unReadCount++;
            tv_unread.setVisibility(View.VISIBLE);
            // Only the text is capped at 99+; the count keeps growing.
            tv_unread.setText(unReadCount > 99 ? "99+" : unReadCount + "");
            mAdapter.notifyDataSetChanged();
        }
    }

    public int getUnReadCount() {
        // Includes messages counted before views were created.
        return unReadCount;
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
    public void onDestroyView() {
        super.onDestroyView();
        // mAdapter stays set here; a rebuilt view creates a new adapter in initViewsAndEvents.
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }
}
