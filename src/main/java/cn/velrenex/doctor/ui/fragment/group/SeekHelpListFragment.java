/*
 * Shows a paged list of help-seeking posts, or, when created with isMy set, the posts replied to,
 * with pull-to-refresh and load-more. initViewsAndEvents wires the row adapter, click handlers and
 * refresh listener, then starts the first load. Every load goes through getData, whose flag
 * decides the page reset or advance, cache use, and which indicator to close. Results arrive in
 * beforeConnect, success or fail, which change the shared mList and page and then call hideViews
 * with the same flag. Rows build their titles from text markers that getImgSpan turns into inline
 * icons.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.SeekHelpListResponse;
import cn.velrenex.doctor.model.SeekHelpListBean;
import cn.velrenex.doctor.ui.activity.group.SeekHelpCountAcitivity;
import cn.velrenex.doctor.ui.activity.group.SeekHelpDetailActivity;
import cn.velrenex.doctor.ui.adapter.ItemImgsAdapter;
import cn.velrenex.doctor.ui.adapter.UniversalAdapter;
import cn.velrenex.doctor.ui.adapter.UniversalHolder;
import cn.velrenex.doctor.ui.fragment.base.BaseHaoFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.DimenUtil;
import cn.velrenex.doctor.util.FrescoUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.VerticalImageSpan;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.GroupItemTagView;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class SeekHelpListFragment extends BaseHaoFragment {

  @Bind(R.id.lv_main)
  ListView lv_main;

  @Bind(R.id.refresh_Layout)
  HybRefreshLayout refresh_Layout;

  @Bind(R.id.tv_my)
  TextView tv_my;

  /**
   * mList is handed to this adapter and is only changed in place (clear, addAll), each time
   * followed by notifyDataSetChanged.
   */
  private UniversalAdapter<SeekHelpListBean> mAdapter;
  private List<SeekHelpListBean> mList = new ArrayList<>();
  /**
   * Chooses the reply-topics request over the general list request, the empty-state message, and
   * whether tv_my is shown; it is set only through newInstance.
   */
  private boolean isMy = false;
  /**
   * 1-based page sent to the server: reset to 1 for flags 0, 1 and 3, incremented for load more,
   * and decremented again if that request fails.
   */
  private int page = 1;
  /**
   * Becomes true after the first success or failure of any load and is never reset here.
   */
  public boolean initFinish = false;

  public static SeekHelpListFragment newInstance(boolean isMy) {
    SeekHelpListFragment mFragment = new SeekHelpListFragment();
    mFragment.isMy = isMy;
    return mFragment;
  }

  @Override
  protected View getLoadingTargetView() {
    return null;
  }

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.fragment_seekhelp;
  }

  @Override
  protected void onEventComming(HaoEvent event) {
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
  }

  @Override
  protected void initViewsAndEvents() {
    tv_my.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(mContext, SeekHelpCountAcitivity.class));
      }
    });

    // Each title starts with markers chosen from the bean, which getImgSpan later swaps for icons;
    // for example t_type 2 with fire 1 gives "*help* *fire* " before the post title.
    mAdapter = new UniversalAdapter<SeekHelpListBean>(mContext, mList, R.layout.item_group_list) {
      @Override
      public void convert(final UniversalHolder holder, SeekHelpListBean mBean, int position) {
        //主题标题
        String title = "";
        //判断是不是互助帖
        if (mBean.getT_type() == 2) {
          title += "*help* ";
        }
        //判断是不是日记
        if (mBean.getT_type() == 3) {
          title += "*diary* ";
        }
        //是否是火
        if (mBean.getFire() == 1) {
          title += "*fire* ";
        }
        //是否有图片
        if (mBean.isShow_icon()) {
          if (mBean.isHave_img()) {
            title += "*img* ";
          }
        } else {
          GridView gv_imgs = (GridView) holder.getView(R.id.gv_imgs);
          setGridItemImage(gv_imgs, mBean.getImgs());
          gv_imgs.setClickable(false);
          gv_imgs.setPressed(false);
          gv_imgs.setEnabled(false);
        }
        //用户信息
        if (mBean.getAuthor() != null) {
          holder.setText(R.id.tv_name, mBean.getAuthor().getLoginname());
          FrescoUtil.setImageHeadStyle((SimpleDraweeView) holder.getView(R.id.iv_avatar), mBean.getAuthor().getAvatar());

          // Age reads "未知" when null or already "未知", and otherwise gets "岁" appended; age and
          // stage are each hidden when their text is empty.
          holder.setVisible(R.id.tv_age, !TextUtils.isEmpty(mBean.getAuthor().getAge()))
                  .setText(R.id.tv_age, mBean.getAuthor().getAge() == null || "未知".equals(mBean.getAuthor().getAge()) ? "未知" : mBean.getAuthor().getAge() + "岁")
                  .setVisible(R.id.tv_stage, !TextUtils.isEmpty(mBean.getAuthor().getPhase_str())).setText(R.id.tv_stage, mBean.getAuthor().getPhase_str() == null ? "" : mBean.getAuthor().getPhase_str());
        }

        // This visibility call runs after setGridItemImage, so the grid ends up shown only when
        // show_icon is false and have_img is true, overriding what setGridItemImage set.
        holder.setText(R.id.tv_time, mBean.getFriendly_date())
                .setText(R.id.tv_see, mBean.getVisit_count() + "")
                .setText(R.id.tv_reply, mBean.getReply_count() + "")
                .setVisible(R.id.gv_imgs, !mBean.isShow_icon() && mBean.isHave_img())
                .setVisible(R.id.iv_tag, BaseUtil.isNotEmpty(mBean.getTags_arr()));
        ((TextView) holder.getView(R.id.tv_title)).setText(getImgSpan(title + " " + mBean.getTitle()));

        if (mBean.getTags_arr() != null) {
          ((GroupItemTagView) (holder.getView(R.id.git_tag))).init(mBean.getTags_arr());
        }

      }
    };

    lv_main.setAdapter(mAdapter);

    lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions at or past the list size and null entries are ignored; otherwise the post id
        // is passed to the detail screen as "seek_help_id".
        if (position >= mList.size()) {
          return;
        }

        SeekHelpListBean mBean = mList.get(position);
        if (mBean == null) {
          return;
        }

        Intent mIntent = new Intent(mContext, SeekHelpDetailActivity.class);
        mIntent.putExtra("seek_help_id", mBean.getId());
        startActivity(mIntent);

      }
    });

    // Pull-down reloads page 1 (flag 1) and pull-up asks for the next page (flag 2); the finish
    // callbacks do nothing.
    refresh_Layout.setLayoutRefreshListener(new LayoutRefreshListener() {
      @Override
      public void onRefresh() {
        getData(1);
      }

      @Override
      public void onLoadMore() {
        getData(2);
      }

      @Override
      public void onRefreshfinish() {
      }

      @Override
      public void onLoadMorefinish() {
      }
    });

    // First load; flag 0 is the only flag that passes useCache as true.
    getData(0);

  }

  /**
   * Reloads page 1 behind a progress dialog, which hideViews(3) closes.
   */
  public void refresh() {

    getData(3);

  }

  // flag: 0 first load (uses cache), 1 pull to refresh, 2 load more, 3 refresh with progress dialog
  private void getData(int flag) {
    // Flags 1 and 2 check the network first and, when offline, end their own indicator and show a
    // toast without sending a request; flags 0 and 3 always send.
    boolean useCache = false;
    switch (flag) {
      case 0:
        useCache = true;
        page = 1;
        break;
      case 1:
        if (!BaseUtil.isNetWorkConnected(mContext)) {
          refresh_Layout.finishRefresh();
          showToast(mResources.getString(R.string.no_net_connet));
          return;
        }
        useCache = false;
        page = 1;
        break;
      case 2:
        if (!BaseUtil.isNetWorkConnected(mContext)) {
          refresh_Layout.finishLoadMore();
          showToast(mResources.getString(R.string.no_net_connet));
          return;
        }
        useCache = false;
        page++;
        break;
      case 3:
        useCache = false;
        page = 1;
        showDialog();
        break;
    }

    Map<String, String> params = new HashMap<>();
    params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
    params.put("page", page + "");
    // t_id is the id of the last item currently in mList, or empty when the list is empty; the
    // same value is passed to httpResponseCacheTag as its tag.
    params.put("t_id", BaseUtil.isEmpty(mList) ? "" : mList.get(mList.size() - 1).getId());
    // success compares the returned count with this limit of 20 to decide whether more pages may
    // exist.
    params.put("limit", "20");

    Call call = isMy ? HttpService.getDtrConnent().postDoctReplytopics(HttpRetrofitUtil.setAppFlag(params)) :
            HttpService.getDtrConnent().postDoctlistdoc(HttpRetrofitUtil.setAppFlag(params));
    HttpRetrofitUtil.httpResponseCacheTag(mContext, useCache, params.get("t_id"), call, SeekHelpListResponse.class, new RetrofItResponse() {
      @Override
      public void beforeConnect(Object obj) {

        // A null or empty response leaves mList untouched and shows either the loading state or,
        // when offline, a no-network view whose tap runs a first load again; a non-empty one
        // replaces mList's contents.
        SeekHelpListResponse seekHelpListResponse = (SeekHelpListResponse) obj;
        if (seekHelpListResponse == null || BaseUtil.isEmpty(seekHelpListResponse.data)) {
          if (BaseUtil.isNetWorkConnected(mContext)) {
            refresh_Layout.showLoad();
          } else {
            refresh_Layout.showNoNet(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                getData(0);
              }
            });
          }

        } else {
          mList.clear();
          mList.addAll(seekHelpListResponse.data);
          mAdapter.notifyDataSetChanged();
        }
      }

      @Override
      public void success(Object mData) {
        initFinish = true;
        // Load-more is switched off and turned back on only when exactly 20 items came back: 20
        // items keep it on, 13 turn it off.
        refresh_Layout.setCanLoadMore(false);
        SeekHelpListResponse mResponses = (SeekHelpListResponse) mData;
        // Missing or empty data is replaced by an empty list so the addAll below still runs and
        // hideViews can show the empty state.
        if (BaseUtil.isEmpty(mResponses.data)) {
          mResponses.data = new ArrayList<>();
        }

        if (mResponses.data.size() == 20) {
          refresh_Layout.setCanLoadMore(true);
        }

        // Cases 0, 3 and 1 clear mList and fall through into case 2's addAll, so full loads
        // replace the list while load more appends to it.
        switch (flag) {
          case 0:
          case 3:
          case 1:
            mList.clear();
          case 2:
            mList.addAll(mResponses.data);
            break;
        }
        mAdapter.notifyDataSetChanged();
        hideViews(flag);
      }

      @Override
      public void fail(String message, boolean isCache) {
        initFinish = true;
        // hideViews runs before the error view, so for flag 0 an empty-list message or hidden
        // loading view is then replaced by the error message.
        hideViews(flag);
        switch (flag) {
          case 0:
          case 3:
          case 1:
            refresh_Layout.showEmpty("出错咯.....点击刷新试试?", new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                getData(0);
              }
            });
            break;
          case 2:
            showToast("连接错误");
            // Undoes the increment made in getData so the next load more asks for the same page:
            // page 3 fails, goes back to 2, and the retry asks for 3 again.
            page--;
            break;
        }
      }
    });

  }

  /**
   * Closes the indicator that the flag's request used. For flag 0 it also picks the empty state:
   * the isMy message has no retry action, while the general list retries a first load on tap; with
   * data it hides the loading view and shows tv_my only for isMy.
   */
  private void hideViews(int flag) {
    switch (flag) {
      case 0:
        if (BaseUtil.isEmpty(mList)) {
          if (isMy) {
            refresh_Layout.showEmpty("您还没有回答任何问题", null);
          } else {
            refresh_Layout.showEmpty("暂时没有求助贴", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                getData(0);
              }
            });
          }
        } else {
          refresh_Layout.hideLoad();
          if (isMy) {
            tv_my.setVisibility(View.VISIBLE);
          }
        }
        break;
      case 1:
        refresh_Layout.finishRefresh();
        break;
      case 2:
        refresh_Layout.finishLoadMore();
        break;
      case 3:
        hideDialog();
        break;
    }
  }

  /**
   * Each marker found by indexOf, at its first occurrence, gets a VerticalImageSpan covering
   * exactly its characters (lengths 6, 7, 6 and 5). For "*help* *fire*  Title" the help icon
   * covers 0 to 6 and the fire icon 7 to 13; help and diary bitmaps are scaled to x57 by x30, fire
   * and image bitmaps to x30 by x30.
   */
  private SpannableString getImgSpan(String title) {
    SpannableString mSpannableString = new SpannableString(title);
    Resources res = mContext.getResources();

    int indexHelp = title.indexOf("*help*");
    if (indexHelp > -1) {
      Bitmap bmpHelp = BitmapFactory.decodeResource(res, R.drawable.icon_topic_title_help);
      bmpHelp = Bitmap.createScaledBitmap(bmpHelp, DimenUtil.x57.getPx(mContext), DimenUtil.x30.getPx(mContext), true);
      mSpannableString.setSpan(new VerticalImageSpan(mContext, bmpHelp), indexHelp, indexHelp + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    int indexDiary = title.indexOf("*diary*");
    if (indexDiary > -1) {
      Bitmap bmpDisary = BitmapFactory.decodeResource(res, R.drawable.icon_topic_title_diary);
      bmpDisary = Bitmap.createScaledBitmap(bmpDisary, DimenUtil.x57.getPx(mContext), DimenUtil.x30.getPx(mContext), true);
      mSpannableString.setSpan(new VerticalImageSpan(mContext, bmpDisary), indexDiary, indexDiary + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    int indexFire = title.indexOf("*fire*");
    if (indexFire > -1) {
      Bitmap bmpFire = BitmapFactory.decodeResource(res, R.drawable.icon_huo);
      bmpFire = Bitmap.createScaledBitmap(bmpFire, DimenUtil.x30.getPx(mContext), DimenUtil.x30.getPx(mContext), true);
      mSpannableString.setSpan(new VerticalImageSpan(mContext, bmpFire), indexFire, indexFire + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    int indexImg = title.indexOf("*img*");
    if (indexImg > -1) {
      Bitmap bmpimg = BitmapFactory.decodeResource(res, R.drawable.icon_tag_image);
      bmpimg = Bitmap.createScaledBitmap(bmpimg, DimenUtil.x30.getPx(mContext), DimenUtil.x30.getPx(mContext), true);
      mSpannableString.setSpan(new VerticalImageSpan(mContext, bmpimg), indexImg, indexImg + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    return mSpannableString;
  }

  /**
   * Hides the grid when the string is empty or holds only commas, because split drops trailing
   * empty strings, so ",," yields no elements and "a,b" yields two paths.
   */
  public void setGridItemImage(GridView gv_imgs, String imgs) {
    if (TextUtils.isEmpty(imgs)) {
      gv_imgs.setVisibility(View.GONE);
      return;
    }
    List<String> imagePaths = Arrays.asList(imgs.split("[,]"));

    if (BaseUtil.isEmpty(imagePaths)) {
      gv_imgs.setVisibility(View.GONE);
      return;
    }
    gv_imgs.setAdapter(new ItemImgsAdapter(mContext, imagePaths, 3));
    gv_imgs.setVisibility(View.VISIBLE);
  }

  @Override
  protected boolean isBindEventBusHere() {
    return false;
  }
}
