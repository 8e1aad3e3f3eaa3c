/*
 * Lists official notices (type 1) or user private messages (type 2) in a ListView inside a
 * HybRefreshLayout, 20 per page. onCreate reads the type from the arguments, initViews sets the
 * empty-state texts and attaches one adapter over letters, and every resume posts a
 * DelayedLetterLoadTask 200 ms later. loadMessages turns load-more off before each request, and
 * LetterMessagesCallback receives this fragment and the page. Taps on notices open either a
 * doctor's home page or a topic.
 */
package cn.velrenex.doctor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.Letter;
import cn.velrenex.doctor.ui.activity.DoctorHomeActivity;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.adapter.LetterAdapter;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;

import totem.app.BaseFragment;
import totem.http.HttpClient;

public class LetterFragment extends BaseFragment implements AdapterView.OnItemClickListener {

  private ListView listView; // list控件
  LinearLayout failureLayout; // 网络异常处理
  private String msgListUrl = "https://api.clinic.example/api/v1/user/msgList"; // 地址接口
  HybRefreshLayout refreshLayout; // 刷新控件
  LetterAdapter adapter; // 私信适配器

  ArrayList<Letter> letters = new ArrayList<>(); // 私信列表
  int page = 1; // 页码
  Date lastRefreshDate = new Date();

  /**
   * Stays 1 when the fragment is created with no arguments.
   */
  private int type = 1; // 1是官方通知 2是用户私信

  /**
   * Type is set on the field and also kept in arguments, so it survives re-creation.
   */
  public static LetterFragment newInstance(int type) {
    LetterFragment f = new LetterFragment();
    f.type = type;
    Bundle args = new Bundle();
    args.putInt("type", type);
    f.setArguments(args);
    return f;
  }

  private void scheduleRefresh() {
    new Handler().postDelayed(new DelayedLetterLoadTask(LetterFragment.this), 200);
  }

  private void initViews(View view) {

    if (type == 2) { // 用户私信的view，否则没有私信 type默认为1
      TextView tempTitle = (TextView) view.findViewById(R.id.no_tongzhi_title); // 标题
      TextView tempContext = (TextView) view.findViewById(R.id.no_tongzhi_context); // 内容
      tempTitle.setText("没有私信");
      tempContext.setText("您还没有收到任何私信");
    }

    failureLayout = (LinearLayout) view.findViewById(R.id.release_load_failure);

    listView = (ListView) view.findViewById(R.id.tongzhi_list);
    // 私信和官方通知都有的
    listView.setOnItemClickListener(this);
    refreshLayout = (HybRefreshLayout) view.findViewById(R.id.hyb_refresh);// 上拉加载更多控件

    refreshLayout.setLayoutRefreshListener(new LetterRefreshListener(this));

    // The adapter outlives the view and keeps the type it was built with, so a re-created view
    // shows the letters already loaded.
    if (adapter == null) {

      adapter = new LetterAdapter(getActivity(), letters, type);
    }
    listView.setAdapter(adapter);
    // Redraws any letters kept from before the view was re-created.
    adapter.notifyDataSetChanged();
  }

  final void loadMessages(final int page) {
    RequestParams requestParams = new RequestParams();
    requestParams.put("accesstoken", AppConfig.accessToken);
    requestParams.put("page", page + "");
    requestParams.put("limit", "20");
    // Type 1 sends no type parameter.
    if (type == 2) {// 这里type的意思 2为用户私信
      requestParams.put("type", "usermsg");
    }
    // refreshLayout must already exist, so this needs initViews to have run first.
    refreshLayout.setCanLoadMore(false);
    HttpClient.requestFullUrl(getActivity(), msgListUrl, requestParams,
        new LetterMessagesCallback(this, page));// 数据的callback容器
  }


  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // Falls back to the current field value, so a type set directly on the field survives when
      // the key is missing.
      type = getArguments().getInt("type", type);
    }
  }

  public View onCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.letter_layout, null);
    initViews(view);

    return view;
  }

  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Taps on private messages do nothing. A "concern" entry opens the author's DoctorHomeActivity
    // by uid and any other entry opens its topic; the position is used directly because this list
    // has no header.
    if (type != 2 && letters != null && letters.size() > 0) {

      if (letters.get(position).getType().equals("concern")) {
        Intent i = new Intent(getActivity(), DoctorHomeActivity.class);
        i.putExtra("user_id", letters.get(position).getAuthor().getUid());
        startActivity(i);
      } else {
        Intent i = new Intent(getActivity(), GroupArticalActivity.class);
        i.putExtra("group_articleid", letters.get(position).getTopic_id());
        startActivity(i);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, including the first display, so the list is reloaded each time the
    // page comes back.
    scheduleRefresh();
  }

}
