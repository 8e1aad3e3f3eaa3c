/*
 * Shows the doctor's groups so that one can be picked and sent back to the calling screen. getData
 * fetches the groups, fillAdapterList turns each Group into a map, and a SimpleAdapter binds those
 * maps to the rows. Tapping a row returns that row's group under "data" with result code 200 and
 * closes the screen. The edit entry opens GroupEditActivity, and getData runs again on every
 * resume, so changes made there show up on return.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.GroupResponse;
import cn.velrenex.doctor.model.Group;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import totem.util.LogUtils;

public class GroupsChooseActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * The row maps behind the current SimpleAdapter; a row tap reads the id and name from it by
     * position.
     */
    private List<Map<String, Object>> data;
    private List<Group> groupsList;

    private ListView groupsListView; //创建listview
    /**
     * Groups collected by row taps. The completion branch of onClick joins them into the result
     * and then empties the list.
     */
    private List<Group> selectedList = new LinkedList<>(); //保存选中的信息


    @Override
    protected void initViewsAndEvents() {

        setTitleVal("选择分组");

        findViewById(R.id.groups_edit).setOnClickListener(this);
        groupsListView = (ListView) findViewById(R.id.groups_list);

        getData();

        groupsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //思路：点击一次选择，展示一个√，再点击一次，除去√。

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A fresh Group is built on each tap. If the tap only unchecks the box, the Group
                // stays empty and is still returned.
                Group group = new Group();

                CheckBox checkBox = (CheckBox) view.findViewById(R.id.item_groups_box);
                //如果checkBox  被选中,那么取消选中
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);

                    // The cast needs groupId to be a Long, as boxed by fillAdapterList from
                    // getGroup_id.
                    group.setGroup_id((Long) data.get(position).get("groupId"));
                    group.setGroup_name(data.get(position).get("groupName").toString());

                    selectedList.add(group);
                }
                // Each tap, checking or unchecking, ends the screen with result code 200 and the
                // group under "data".
                Intent result = new Intent();
                result.putExtra("data", group);
                setResult(200, result);
                finish();

            }
        });

    }

    private void getData() {
        // The list request sends an empty group_id and group_name along with the token.
        HashMap<String, String> map = new HashMap<>();
        map.put("group_id", "");
        map.put("group_name", "");
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        Call<GroupResponse> call = HttpService.getFollowConnent().postGroupList(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, GroupResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object tag) {
            }

            @Override
            public void success(Object obj) {
                dismissDialog();
                GroupResponse data = (GroupResponse) obj;
                groupsList = data.getData();
                // Assigns the activity field, not the local response variable of the same name, so
                // row taps index into the new maps.
                GroupsChooseActivity.this.data = fillAdapterList(groupsList);
                String[] from = {"groupId", "groupName", "checkBox"};
                // groupId is bound to view id 0, which matches no view, so the id stays in the map
                // but is never shown.
                int[] to = {0, R.id.item_groups_name, R.id.item_groups_box};
                SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, GroupsChooseActivity.this.data, R.layout.item_groups_choose, from, to);
                groupsListView.setAdapter(simpleAdapter);


            }

            @Override
            public void fail(String errorInfo, boolean netFailure) {
                dismissDialog();
                showToast(R.string.loadonfailure);
            }
        });

    }

    /**
     * 1、onResume中接收到数据，然后放入到adapter的数据源中
     * 2、用simpleAdapter 渲染adapter 到listview中
     */
    @Override
    public void onResume() {
        // Reloading on each resume picks up groups added, renamed or deleted in GroupEditActivity.
        getData();
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.groups_edit:
                //跳转到编辑页面
                Intent intent = new Intent(mContext, GroupEditActivity.class);
                startActivity(intent);
                break;
            case R.id.left_btn: //点击返回按钮
                finish();
                break;
            case R.id.right_btn2:   //点击完成按钮
                // Appends the toString of each selected Group, and both result extras carry this
                // same string.
                StringBuilder updatedGroups = new StringBuilder();
                //遍历 选中的组名
                for (int i = 0; i < selectedList.size(); i++) {
                    updatedGroups.append(selectedList.get(i));
                }


                //移除所有选中的选项
                selectedList.removeAll(selectedList);


                //点击完成，返回已选择的内容
                Intent result = new Intent();
                result.putExtra("updatedGroups", updatedGroups.toString());
                result.putExtra("updatedGroupsId", updatedGroups.toString());
                setResult(200, result);
                finish();
                break;
        }
    }

    /**
     * 将list 中的group 装载到simpleAdapter数据源中 即 map
     */
    public List<Map<String, Object>> fillAdapterList(List<Group> groups) {
        // One map per group with keys groupId, groupName and checkBox, the same keys as the from
        // array in getData. A null list gives an empty result and a log entry.
        List<Map<String, Object>> groupdatas = new LinkedList<>();
        if (groups != null) {

            for (int i = 0; i < groups.size(); i++) {

                Map<String, Object> map = new HashMap<String, Object>();
                Group groupTemp = groups.get(i);

                map.put("groupId", groupTemp.getGroup_id());
                map.put("groupName", groupTemp.getGroup_name());
                map.put("checkBox", "");
                LogUtils.i("HYB", groupTemp.getGroup_name());

                groupdatas.add(map);

            }

        } else {
            LogUtils.i("HYB", "groups为空");
        }
        return groupdatas;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the analytics resume call in onResume.
        MobclickAgent.onPause(this);
    }

    /**
     * Hooks for the base activity: no extras are read, no event bus is bound, no custom transition
     * or translucent bars are used, and there is no loading target view.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_groups_choose;
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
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
}
