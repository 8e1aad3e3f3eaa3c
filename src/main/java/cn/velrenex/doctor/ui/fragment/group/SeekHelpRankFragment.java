/*
 * Shows a ranking of doctors by adopted opinions for one period, type, with a header for the
 * current user's own rank above a list of the top entries. initViewsAndEvents restores type from
 * the arguments, builds the row adapter and the header view, puts the header above the list, sets
 * up row clicks and calls getData. getData posts the request and hands each result to
 * beforeConnect, success or fail. These fill mList, redraw the header through mHead.convert, and
 * switch between the base class's loading, empty and no-network views. Tapping a ranked row opens
 * that doctor's home screen.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.SeekHelpRankResponse;
import cn.velrenex.doctor.model.SeekHelpRankBean;
import cn.velrenex.doctor.ui.activity.group.DoctorHomeActivity;
import cn.velrenex.doctor.ui.adapter.UniversalAdapter;
import cn.velrenex.doctor.ui.adapter.UniversalHeadView;
import cn.velrenex.doctor.ui.adapter.UniversalHolder;
import cn.velrenex.doctor.ui.fragment.base.BaseHaoFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 意见采纳排行
 */
public class SeekHelpRankFragment extends BaseHaoFragment {
    @Bind(R.id.lv_main)
    ListView lv_main;

    private UniversalAdapter<SeekHelpRankBean> mAdapter;
    private UniversalHeadView<SeekHelpRankResponse> mHead;

    /**
     * Images for the first three rows, indexed by row position.
     */
    private int[] imgs = {R.drawable.ico_jiangbei_one, R.drawable.ico_jiangbei_two, R.drawable.ico_jiangbei_three};
    private List<SeekHelpRankBean> mList = new ArrayList<SeekHelpRankBean>();
    /**
     * Period sent as the type field of the request; the header handles the values "", "pre" and
     * "all".
     */
    private String type = "";
    public boolean initFinish = false;

    /**
     * Keeps type both on the instance and in the arguments, and initViewsAndEvents prefers the
     * arguments whenever the key is present.
     */
    public static SeekHelpRankFragment newInstance(String type) {
        SeekHelpRankFragment fragment = new SeekHelpRankFragment();
        fragment.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        // Only a bundle that holds the key overrides the field, so a missing key keeps the current
        // value.
        if (getArguments() != null && getArguments().containsKey("type")) {
            type = getArguments().getString("type");
        }

        mAdapter = new UniversalAdapter<SeekHelpRankBean>(mContext, mList, R.layout.item_seek_help_rank) {
            @Override
            public void convert(UniversalHolder holder, SeekHelpRankBean bean, int position) {
                // Author fields are set only when the bean has an author; otherwise those views
                // are not touched for this row.
                if (bean.getAuthor() != null) {
                    holder
                            .setImageURL(R.id.iv_avatar, bean.getAuthor().getAvatar())
                            .setText(R.id.tv_name, bean.getAuthor().getLoginname())
                            .setText(R.id.tv_position, bean.getAuthor().getDoct_pro())
                            .setText(R.id.tv_hospital, bean.getAuthor().getDoct_hospital());
                }

                // Positions 0 to 2 show an image from imgs and hide the number; later positions
                // hide the image and show position plus one. The modulo keeps the index in range
                // for every row, even though the image is visible only on the first three.
                // Example: position 4 shows 5.
                holder.setText(R.id.tv_confirm_count, bean.getAdoption() + "")
                        .setVisible(R.id.iv_rank, position < 3)
                        .setImageResource(R.id.iv_rank, imgs[position % 3])
                        .setVisible(R.id.tv_rank, position >= 3)
                        .setText(R.id.tv_rank, String.valueOf(position + 1));
            }
        };


        mHead = new UniversalHeadView<SeekHelpRankResponse>(mContext, R.layout.item_seek_help_rank_head) {
            @Override
            public void convert(SeekHelpRankResponse response) {
                // Calendar months start at 0, so one is added to get 1 to 12; for "pre", January
                // maps back to 12.
                Calendar now = Calendar.getInstance();
                int mon = now.get(Calendar.MONTH) + 1;
                // The user's own rank text is replaced only when sort is non-empty.
                if (!TextUtils.isEmpty(response.sort)) {
                    setText(R.id.tv_rank, response.sort);
                }

                // Titles depend on type: an empty string means this month, "pre" the previous
                // month and "all" all time; any other type leaves the titles unchanged.
                switch (type) {
                    case "":
                        setText(R.id.tv_time, mon + "月份全部医生排行");
                        setText(R.id.tv_rank_text, "本月我的排名:");
                        break;
                    case "pre":
                        setText(R.id.tv_time, (mon == 1 ? 12 : mon - 1) + "月份全部医生排行"
                        );
                        setText(R.id.tv_rank_text, "上月我的排名:");
                        break;
                    case "all":
                        setText(R.id.tv_time, "全部医生排行");
                        setText(R.id.tv_rank_text, "我的排名:");
                        break;
                    default:
                        break;
                }

                // Without response.my the header stops after the titles; without an author, only
                // the adoption count is set.
                SeekHelpRankBean bean = response.my;
                if (bean == null) {
                    return;
                }

                setText(R.id.tv_confirm_count, bean.getAdoption() + "");

                if (bean.getAuthor() == null) {
                    return;
                }
                setImageURL(R.id.iv_avatar, bean.getAuthor().getAvatar());
                setText(R.id.tv_name, bean.getAuthor().getLoginname());
                setText(R.id.tv_position, bean.getAuthor().getDoct_pro());
                setText(R.id.tv_hospital, bean.getAuthor().getDoct_hospital());
            }
        };

        // The header is added before setAdapter and takes list position 0, which is why the click
        // handler shifts positions by one.
        lv_main.addHeaderView(mHead.getView());
        lv_main.setAdapter(mAdapter);

        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, and list position n maps to mList entry n - 1, so
                // position 1 opens the top-ranked doctor.
                if (position == 0) {
                    return;
                }
                if (mList.get(position - 1).getAuthor() == null) {
                    return;
                }
                Intent intent = new Intent(mContext, DoctorHomeActivity.class);
                String userId = mList.get(position - 1).getAuthor().get_id();
                intent.putExtra("user_id", userId);
                startActivity(intent);
            }
        });
        getData();
    }

    private void getData() {

        Map<String, String> map = new HashMap<>();
        // The request carries the global access token and the period type, and the map goes
        // through setAppFlag before posting.
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("type", type);

        Call<SeekHelpRankResponse> call = HttpService.getDtrConnent().postHelpList(HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse(mContext, true, call, SeekHelpRankResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object ret) {
                // A response with top_list entries fills mList and the header at once. Otherwise
                // it shows the loading view, or the no-network view whose tap calls getData again.
                SeekHelpRankResponse response = (SeekHelpRankResponse) ret;
                if (response == null || BaseUtil.isEmpty(response.top_list)) {
                    if (BaseUtil.isNetWorkConnected(mContext)) {
                        showLoad();
                    } else {
                        showNoNet(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    }
                } else {
                    mList.clear();
                    mList.addAll(response.top_list);
                    mAdapter.notifyDataSetChanged();
                    mHead.convert(response);
                }
            }

            @Override
            public void success(Object ret) {
                initFinish = true;
                SeekHelpRankResponse response = (SeekHelpRankResponse) ret;
                // An empty top_list does not clear mList, so rows already shown, for example by
                // beforeConnect, stay in place; a non-empty top_list replaces them.
                if (BaseUtil.isEmpty(response.top_list)) {
                    response.top_list = new ArrayList<SeekHelpRankBean>();
                } else {
                    mList.clear();
                }
                mList.addAll(response.top_list);
                mAdapter.notifyDataSetChanged();
                mHead.convert(response);

                // This empty view has no click action, unlike the error view in fail.
                if (BaseUtil.isEmpty(mList)) {
                    showEmpty("暂时没有排行榜信息..", null);
                } else {
                    hideLoad();
                }
            }

            @Override
            public void fail(String message, boolean isNetSuccess) {
                initFinish = true;
                // The flag is true for a network error (see RetrofItResponse). Any other failure
                // leaves the list as it is and only takes down the loading view.
                if (!isNetSuccess) {
                    hideLoad();
                    return;
                }
                // A network error replaces the list area with an error view whose tap runs getData
                // again.
                showEmpty("出错咯.....点击刷新试试?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();
                    }
                });
            }
        });
    }


    @Override
    protected int getContentViewLayoutID() {
        // This layout must provide the lv_main id that the binder requires.
        return R.layout.layout_only_list;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // Returns the list to the base class. This fragment calls the inherited showLoad,
        // showEmpty, showNoNet and hideLoad rather than a refresh layout's.
        return lv_main;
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
        // Only calls the base class; nothing else is released here.
        super.onDestroyView();
    }
}
