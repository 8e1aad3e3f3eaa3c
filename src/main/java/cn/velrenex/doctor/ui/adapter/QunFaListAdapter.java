/*
 * Drives a two-level list for picking recipient groups: group rows come from groupArray, and the
 * child rows of group i come from childArray.get(i). Each child's chosen users are kept in the
 * activity's dataList under the key "groupId_type". Tapping a child's tick either empties that
 * entry or calls getData, which posts a request for the group's users and stores the returned list
 * under the same key. After each change the adapter redraws through the activity's
 * qunFaListAdapter reference and calls context.setOkText(). setExpend supplies optional per-group
 * flags that drive only the group arrow's selected state.
 */
package cn.velrenex.doctor.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.QuFaUserResponse;
import cn.velrenex.doctor.model.QunFaGroupBean;
import cn.velrenex.doctor.model.QunFaItemListBean;
import cn.velrenex.doctor.ui.activity.home.QunFaListActivity;
import cn.velrenex.doctor.util.AnimUtil;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 群发二级菜单适配器
 */
public class QunFaListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private QunFaListActivity context;
    private LinkedList<QunFaGroupBean> groupArray;//一级列表数据源
    /**
     * Parallel to groupArray by index, so childArray.get(i) must exist for every group position i,
     * or getChildrenCount and getChildView throw IndexOutOfBoundsException.
     */
    private List<ArrayList<QunFaItemListBean>> childArray;//二级列表数据源
    /**
     * Indexed by group position. It may stay null or be shorter than the group count; getGroupView
     * then leaves the arrow as it is.
     */
    private boolean[] isOpen = null;

    public QunFaListAdapter(QunFaListActivity context, LinkedList<QunFaGroupBean> groupArray, List<ArrayList<QunFaItemListBean>> childArray) {
        this.context = context;
        this.inflater = context.getLayoutInflater();
        this.groupArray = groupArray;
        this.childArray = childArray;
    }

    public void setExpend(boolean[] isOpen) {
        // The array is kept by reference, so later changes the caller makes to it show on the next
        // redraw without calling this again.
        this.isOpen = isOpen;
    }

    //获取一级分组个数
    @Override
    public int getGroupCount() {
        return this.groupArray.size();
    }

    //获取一级分组下面二级分组个数，其实是一级分组下面子列表个数
    @Override
    public int getChildrenCount(int groupPosition) {
        return this.childArray.get(groupPosition).size();
    }

    //获取得到的一级列表，根据位置获取得到对应位置的数据
    @Override
    public Object getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    //获取得到的二级列表，根据一级列表位置和二级列表位置获得对应的数据
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.childArray.get(groupPosition).get(childPosition);
    }

    //一级列表id
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    //二级列表id
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only its index inside its group, so children of different groups share
        // ids; hasStableIds returns false accordingly.
        return childPosition;
    }

    //一级列表加载图片和内容展示，参数意思依次为：一级列表位置，是否展开，缓存view（用于一级列表简单复用），父view
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the parent's layout params while
            // leaving attachment to the list.
            convertView = inflater.inflate(R.layout.qunfa_group_layout, parent,
                    false);
        }
        TextView group_title = (TextView) convertView.findViewById(R.id.grouo_title);
        ImageView group_img = (ImageView) convertView.findViewById(R.id.grouo_img);

        if (!BaseUtil.isEmpty(groupArray)) {
            QunFaGroupBean bean = groupArray.get(groupPosition);
            // The title is written only when it is non-empty; otherwise the row keeps whatever
            // text the view already had.
            if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
                group_title.setText(bean.getTitle());
            }
        }

        // Example: with three flags and groupPosition 4 the length check fails and the arrow is
        // not touched.
        if (isOpen != null && isOpen.length > groupPosition) {
            group_img.setSelected(isOpen[groupPosition]);//更新一级按钮
        }
        return convertView;
    }

    //二级列表加载和展示，参数意思依次为：一级列表位置，二级列表位置，是否是最后一个二级列表，缓存view（用于二级列表简单复用），父view；
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Example: group_id "12" under a group of type "2" gives "12_2". The same key is used for
        // the count, the tick state, the click and getData, so one group id listed under two types
        // is tracked separately.
        final String  key = childArray.get(groupPosition).get(childPosition).getGroup_id() + "_" + groupArray.get(groupPosition).getType();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.qunfa_childitem_layout, parent,
                    false);
        }

        TextView text_title = (TextView) convertView.findViewById(R.id.child_title);
        TextView child_number_chose = (TextView) convertView.findViewById(R.id.child_number_chose);
        TextView child_number_total = (TextView) convertView.findViewById(R.id.child_number_total);
        ImageView select_image_ico = (ImageView) convertView.findViewById(R.id.select_image_ico);
        View group_line = convertView.findViewById(R.id.group_line);

        if (!BaseUtil.isEmpty(childArray)) {
            ArrayList<QunFaItemListBean> child_list = childArray.get(groupPosition);

            if (!BaseUtil.isEmpty(child_list)) {
                QunFaItemListBean bean = child_list.get(childPosition);
                text_title.setText(bean.getGroup_name());
                child_number_total.setText("/" + bean.getTotal());
                // The chosen count is the size of the list stored for this key, so the activity's
                // dataList must hold a list for every key shown.
                child_number_chose.setText(context.dataList.get(key).size() + "");
            }
        }


        // The divider shows only above the first child of each group.
        if (childPosition == 0) {
            group_line.setVisibility(View.VISIBLE);
        } else {
            group_line.setVisibility(View.GONE);
        }
        // The icon is reset to unselected first, because a recycled row may still show a selected
        // icon.
        select_image_ico.setBackgroundResource(R.drawable.ico_chose_one);
        if (!BaseUtil.isEmpty(context.dataList.get(key))) {
            select_image_ico.setBackgroundResource(R.drawable.ico_chose_two);
            AnimUtil.scaleAnim(select_image_ico);
        }
        // A new listener is set on every bind, capturing this row's key and positions, so a
        // recycled view never acts for its previous row.
        select_image_ico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing while the activity's dataList is null or empty.
                if (context.dataList == null || context.dataList.size() <= 0) {
                    return;
                }
                // A non-empty entry is cleared in place rather than removed, so the count line
                // still finds a list and shows 0; an empty entry triggers a fetch instead.
                if (!BaseUtil.isEmpty(context.dataList.get(key))) {
                    context.dataList.get(key).clear();
                    context.setOkText();
                    context.qunFaListAdapter.notifyDataSetChanged();

                } else {
                    getData(key, childArray.get(groupPosition).get(childPosition).getGroup_id(), groupArray.get(groupPosition).getType());
                }
            }
        });
        return convertView;
    }


    public void getData( final String key,String group_id,String type) {
        // The progress dialog opened here is dismissed in both the success and the fail callback.
        context.showDialog();

        Map<String, String> publicParams = new HashMap<>();
        publicParams.put("access_token", GlobalConstant.ACCESS_TOKEN);//Token
        publicParams.put("is_all", "0");
        publicParams.put("group_id", group_id);
        publicParams.put("doctor_id", PreferenceUtilsUserInfo.getString(context, "user_id", ""));
        publicParams.put("type", type);

        // The parameters pass through HttpRetrofitUtil.setAppFlag before being posted.
        Call<QuFaUserResponse> call = HttpService.getAppConnent().postQunfaGroupUser(HttpRetrofitUtil.setAppFlag(publicParams));
        HttpRetrofitUtil.httpResponse(context, false, call, QuFaUserResponse.class, new RetrofItResponse() {
            @Override
            public void success(Object obj) {

                context.dismissDialog();
                QuFaUserResponse d = (QuFaUserResponse) obj;
                // Only status 1 with non-empty data replaces the entry; any other reply just
                // closes the dialog, with no message and no change.
                if (d != null && d.getStatus() == 1 && !BaseUtil.isEmpty(d.getData())) {

                    context.dataList.put(key,d.getData());
                    // The adapter is reached through the activity's field, which may still be
                    // null, so the refresh is guarded.
                    if (context.qunFaListAdapter != null) {
                        context.qunFaListAdapter.notifyDataSetChanged();
                    }
                    context.setOkText();
                }

            }

            @Override
            public void fail(String error, boolean isTimeout) {

                context.dismissDialog();
                // On failure the error text is shown as a toast and dataList is left unchanged.
                ToastUtil.showToast(context, error);

            }

            @Override
            public void beforeConnect(Object obj) {

            }
        });
    }




    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are reported as unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
