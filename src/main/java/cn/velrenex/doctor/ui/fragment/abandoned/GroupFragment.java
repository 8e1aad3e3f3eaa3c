/*
 * Shows one tab of a group screen as a pull-to-refresh list, filled with topic articles or, when
 * type is 3, with topic users. newInstance sets type and topicType, and initViews binds the list,
 * picks the adapter for that type and schedules a first refresh. The shared refreshListener then
 * sends refresh and load-more to loadTopics or loadTopicUsers, keeping the current page in the
 * page field. Each loader fetches pages of 20, clears its backing list on page 1, appends the
 * results, turns load-more on or off, shows or hides the empty layout, and stops the list
 * indicators. Item clicks check a verification state cached from preferences before opening an
 * article.
 */
package cn.velrenex.doctor.ui.fragment.abandoned;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.FriendListBean;
import cn.velrenex.doctor.model.GroupArtListBean;
import cn.velrenex.doctor.model.Move;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.ui.activity.my.CheckingActivity;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.adapter.FriendListAdapter;
import cn.velrenex.doctor.ui.adapter.GroupAllAdapter;
import cn.velrenex.doctor.util.AppPreferences;
import cn.velrenex.doctor.util.BaseUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import totem.app.BaseFragment;
import totem.http.HttpClient;
import totem.http.HttpResponseInfo;
import totem.widget.PullToRefreshListView;

public class GroupFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Selects the content: 3 loads users into friendList, and any other value loads topics into
     * articleList. loadTopics also turns 0, 1, 2 and every other value into its own type request
     * parameter.
     */
    int type;

    LinearLayout loadFailureLayout;
    PullToRefreshListView moveList;
    GroupAllAdapter groupAdapter;
    FriendListAdapter friendAdapter;
    Date lastUpdateDate;
    /**
     * Backing list of friendAdapter. Only loadTopicUsers changes it, in place, so the adapter sees
     * the changes after a notify.
     */
    ArrayList<FriendListBean> friendList = new ArrayList<FriendListBean>();

    /**
     * Passed to FriendListAdapter so its rows can post messages that GroupHandlerCallback handles
     * with a reference to this fragment.
     */
    private Handler handler = new Handler(new GroupHandlerCallback(this));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shared by reference with groupAdapter. loadTopics clears and appends to it in place and then
     * notifies the adapter, so it must never be reassigned.
     */
    ArrayList<GroupArtListBean> articleList = new ArrayList<GroupArtListBean>();

    /**
     * Stores type and topicType straight in fields before the view exists, because initViews reads
     * type to choose the adapter.
     */
    public static GroupFragment newInstance(int type, String topicType) {
        GroupFragment gf = new GroupFragment();
        gf.type = type;
        gf.topicType = topicType;
        return gf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain release_load_failure and move_list, because initViews looks both
        // up by id.
        View convertView = inflater.inflate(R.layout.group_release_layout, null);

        initViews(convertView);

        return convertView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Waits 200 ms on a Handler bound to the calling thread's looper, then asks the list to
     * pull-refresh without animation. The null check guards against the list field being unset
     * when the runnable fires.
     */
    private void refreshDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (moveList != null) {
                    moveList.autoPullRefreshWithoutAnimate();
                }
            }
        }, 200);
    }

    /**
     * Page counter shared by both loaders through refreshListener. Refresh resets it to 1, and
     * load-more increments it before requesting, so after page 1 the next load-more asks for page
     * 2.
     */
    int page = 1;

    PullToRefreshListView.PullToRefreshListener refreshListener = new PullToRefreshListView.PullToRefreshListener() {

        @Override
        public void onRefresh() {
            // Resetting to 1 makes the loader clear its list before appending, so a refresh
            // replaces the content rather than duplicating it.
            page = 1;
            if (type == 3) {
                loadTopicUsers(page);
            } else {
                loadTopics(page);
            }
        }

        @Override
        public void onLoadMore() {
            page++;

            if (type == 3) {
                loadTopicUsers(page);
            } else {
                loadTopics(page);
            }
        }
    };

    private void loadTopics(final int pageIndex) {

        RequestParams paramsParams = new RequestParams();

        // Value 0 sends an empty type, 1 and 2 send their own values, and any other value,
        // including 3, sends the last branch's value.
        if (type == 0) {
            paramsParams.put("type", "");
        } else if (type == 1) {
            paramsParams.put("type", "video");//视频
        } else if (type == 2) {
            paramsParams.put("type", "bingli");
        } else {
            paramsParams.put("type", "zhuanjia");
        }
        // Every request carries the global access token, the page index, a fixed page size of 20,
        // and topicType, which defaults to an empty string.
        paramsParams.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        paramsParams.put("page", "" + pageIndex);
        paramsParams.put("limit", "20");
        paramsParams.put("t_type", topicType);
        HttpClient.request(getActivity(), "https://api.service.example/api/v1/topics", paramsParams, new HttpClient.Callback() {
            @Override
            public void onSuccess(int code, byte[] response, Header[] headers) {
                try {
                    String res = new String(response);
                    if (res != null) {
                        JSONObject jsonRes = new JSONObject(res);
                        // Only status 1 changes the list. Any other status, or a JSON parse error,
                        // skips to the finally block, which just stops the list indicators.
                        if (jsonRes.optInt("status") == 1) {
                            if (pageIndex == 1) {
                                articleList.clear();

                            }


                            JSONArray jsonCommonts = jsonRes.optJSONArray("data");
                            JSONArray hotCommonts = jsonRes.optJSONArray("hots");

                            // A missing data or hots array becomes an empty string, which Gson
                            // parses to null. The null and isEmpty checks below handle that case.
                            List<GroupArtListBean> commonts = new Gson().fromJson(jsonCommonts == null ? "" : jsonCommonts.toString(), new TypeToken<List<GroupArtListBean>>() {
                            }.getType());
                            List<GroupArtListBean> hots = new Gson().fromJson(hotCommonts == null ? "" : hotCommonts.toString(), new TypeToken<List<GroupArtListBean>>() {
                            }.getType());

                            // Hot items are marked as stuck, cut to the first three (five hots
                            // give three), and added ahead of this page's regular items.
                            if (!BaseUtil.isEmpty(hots)) {
                                //添加置顶
                                for (GroupArtListBean hot : hots) {
                                    hot.setStick(1);
                                }

                                if (hots.size() >= 3) {
                                    hots = hots.subList(0, 3);
                                }

                                articleList.addAll(hots);
                            }

                            if (!BaseUtil.isEmpty(commonts)) {
                                articleList.addAll(commonts);
                            }


                            // The page-size test counts regular items only, not hots. Twenty items
                            // leave load-more on, while 13 or a missing array turn it off because
                            // no further page is expected.
                            if (commonts == null || commonts.size() < 20) {
                                moveList.setCanLoadMore(false);
                            } else {
                                moveList.setCanLoadMore(true);
                            }
                            groupAdapter.notifyDataSetChanged();


                            // The empty layout appears only when the whole list, hots included,
                            // has nothing after this page. It is set up again each time it is
                            // shown.
                            if (BaseUtil.isEmpty(articleList)) {
                                if (loadFailureLayout != null) {
                                    initLoadFailureLayout(loadFailureLayout);
                                    loadFailureLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (loadFailureLayout != null) {
                                    loadFailureLayout.setVisibility(View.GONE);
                                }

                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every parsed or unparsed response, so the refresh and load-more
                    // indicators stop whichever gesture started the request.
                    if (moveList != null)
                        moveList.stopLoadMore();
                    if (moveList != null)
                        moveList.stopRefresh();
                }
            }

            @Override
            public void onFailure(HttpResponseInfo info) {
                if (moveList != null)
                    moveList.stopLoadMore();
                if (moveList != null)
                    moveList.stopRefresh();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void initViews(View convertView) {
        loadFailureLayout = (LinearLayout) convertView.findViewById(R.id.release_load_failure);
        moveList = (PullToRefreshListView) convertView.findViewById(R.id.move_list);
        moveList.setCanRefresh(true);
        moveList.setCanLoadMore(true);
        moveList.setPullToRefreshListener(refreshListener);

        moveList.setOnItemClickListener(this);
        // Only one adapter is created per instance: friendAdapter for type 3, otherwise
        // groupAdapter. Each loader notifies its own adapter.
        if (type == 3) {
            friendAdapter = new FriendListAdapter(getActivity(), friendList, handler);
            moveList.setAdapter(friendAdapter);
        } else {
            // Types 0, 1 and 2 pass an explicit boolean to GroupAllAdapter, with only type 0
            // passing true. Any other non-3 value uses the two-argument constructor.
            if (type == 0) {
                groupAdapter = new GroupAllAdapter(getActivity(), articleList, true);
            } else if (type == 1) {
                groupAdapter = new GroupAllAdapter(getActivity(), articleList, false);
            } else if (type == 2) {
                groupAdapter = new GroupAllAdapter(getActivity(), articleList, false);
            } else {
                groupAdapter = new GroupAllAdapter(getActivity(), articleList);
            }
            moveList.setAdapter(groupAdapter);
        }

        // Read once when the view is built, with -1 when the key is absent. A click with -1 or any
        // value other than 0, 1 or 2 does nothing.
        validState = AppPreferences.PrefUtil.getInt(getActivity(), "isVaild", -1);
        refreshDelayed();
    }

    private int validState;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // State 0 opens AuthActivity, 2 opens CheckingActivity, and only 1 opens the clicked
        // article.
        if (validState == 0) {
            startActivity(new Intent(context, AuthActivity.class));
        } else if (validState == 1) {
            if (!BaseUtil.isEmpty(articleList)) {
                // The click position is shifted by one before indexing, so position 1 opens
                // articleList index 0. In a type 3 fragment articleList stays empty, so clicks
                // open nothing.
                if (articleList.size() > position - 1) {
                    Intent intent = new Intent(getActivity(), GroupArticalActivity.class);
                    intent.putExtra("group_articleid", articleList.get(position - 1).getId());
                    startActivity(intent);
                }
            }
        } else if (validState == 2) {
            startActivity(new Intent(context, CheckingActivity.class));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The global flag lets other screens ask for a reload. It is cleared right after
        // scheduling, so one request gives one refresh.
        if (GlobalConstant.QUANZI_REFRS) {
            refreshDelayed();
            GlobalConstant.QUANZI_REFRS = false;
        }
        MobclickAgent.onResume(getActivity());
    }

    /**
     * Same paging contract as loadTopics but with no type parameter, parsing data into friendList
     * and notifying friendAdapter. It is reached only when type is 3.
     */
    final void loadTopicUsers(final int pageIndex) {

        RequestParams paramsParams = new RequestParams();

        paramsParams.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        paramsParams.put("page", "" + pageIndex);
        paramsParams.put("limit", "20");
        paramsParams.put("t_type", topicType);
        HttpClient.request(getActivity(), "https://api.service.example/api/v1/topic/users/list", paramsParams, new HttpClient.Callback() {
            @Override
            public void onSuccess(int code, byte[] response, Header[] headers) {
                String res = new String(response);

                JSONObject jsonRes = null;
                try {
                    jsonRes = new JSONObject(res);
                    // A non-1 status leaves friendList unchanged, and the finally block still
                    // stops both indicators.
                    if (jsonRes.optInt("status") == 1) {
                        if (pageIndex == 1) {
                            friendList.clear();
                        }
                        JSONArray jsonFriends = jsonRes.optJSONArray("data");

                        List<FriendListBean> friends = new Gson().fromJson(jsonFriends == null ? "" : jsonFriends.toString(), new TypeToken<List<FriendListBean>>() {
                        }.getType());
                        if (friends != null) {
                            friendList.addAll(friends);
                        }

                        // Fewer than 20 users, or a null parse, ends paging. A full page of 20
                        // keeps load-more enabled.
                        if (friends == null || friends.size() < 20) {
                            moveList.setCanLoadMore(false);
                        } else {
                            moveList.setCanLoadMore(true);
                        }

                        friendAdapter.notifyDataSetChanged();
                        if (BaseUtil.isEmpty(friendList)) {
                            if (loadFailureLayout != null) {
                                initLoadFailureLayout(loadFailureLayout);
                                loadFailureLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (loadFailureLayout != null) {
                                loadFailureLayout.setVisibility(View.GONE);
                            }

                        }
                        if (moveList != null) {
                            moveList.stopLoadMore();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (moveList != null) {
                        moveList.stopRefresh();
                        moveList.stopLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(HttpResponseInfo info) {
                if (moveList != null) {
                    moveList.stopLoadMore();
                    moveList.stopRefresh();
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Sent as t_type by both loaders. It stays empty unless newInstance supplies a value.
     */
    private String topicType = "";

    private List<Move> moves = new ArrayList<>();

}
