/*
 * Lets the doctor rename, add and delete groups, keeping a remote group service and the locally
 * stored patient records in step. loadHomeGroupList fetches the groups, and its success hands them
 * to initListView, which makes groupsList the data of a WithIdAdapter; each row carries its Group
 * as the tag of the name field. A row tap or btnOnClick switches that row between read-only and
 * editing, and saving sends an add request when the group id is 0 and an update request otherwise.
 * A long press opens a delete confirmation. A successful update or delete rewrites cached patients
 * through updataPrientDb, while a successful add reloads the whole list.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.GroupResponse;
import cn.velrenex.doctor.model.Group;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.adapter.WithIdAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.chat.ChatUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import com.umeng.analytics.MobclickAgent;

import renmetia.MyPatient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import totem.util.LogUtils;

/**
 * onClick handles the title bar ids left_btn, which closes the screen, and right_btn2, which opens
 * the add dialog.
 */
public class GroupEditActivity extends BaseTitleActivity implements View.OnClickListener {

    private List<Map<String, Object>> data;
    private SimpleAdapter simpleAdapter;
    private ListView lvGroupEdit; // 分组列表
    private WithIdAdapter withIdAdapter; //自定义Adapter
    private List<String> selectedList = new LinkedList<>(); //保存选中的信息
    /**
     * These hold the views of the row tapped last. They stay null until a row is tapped, and the
     * cancel button of the delete dialog reads them to return that row to read-only.
     */
    private RelativeLayout relativeLayout;
    private EditText etGroupName; //组名
    private Button btnEdit; //编辑/保存 按钮
    /**
     * The add dialog from showMyDialog, kept so that a successful add can close it.
     */
    private Dialog dialog; //创建add dialog的dialog
    /**
     * The list shared with withIdAdapter; removing a Group from it and then calling
     * notifyDataSetChanged is how a deleted row leaves the screen.
     */
    private List<Group> groupsList;

    /**
     * The list request is started first and the listeners are attached while it is pending. The
     * adapter set at the end is whatever withIdAdapter holds at that moment, and initListView sets
     * the adapter again once the groups arrive.
     */
    @Override
    protected void initViewsAndEvents() {
        lvGroupEdit = (ListView) findViewById(R.id.lv_display);

        setTitleVal("编辑分组");
        setRightBtn2Text("添加");
        //网络获取listData:组名
        loadHomeGroupList();
        lvGroupEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The cast needs the root of the row layout to be a RelativeLayout. The row's
                // views go into fields so the delete dialog's cancel button can reach them later.
                relativeLayout = (RelativeLayout) view;
                etGroupName = (EditText) relativeLayout.findViewById(R.id.group_name);
                btnEdit = (Button) relativeLayout.findViewById(R.id.btn_edit);
                final String formerName = etGroupName.getText().toString(); //暂存点击的分组的名字
                // The button label doubles as the row state: 修改 means read-only and 保存 means
                // editing, so each tap flips between the two branches.
                if (btnEdit.getText().toString().equals("修改")) { //可编辑
                    // The row must let its children take focus before the EditText can get focus
                    // and the keyboard; the save branch blocks child focus again.
                    relativeLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                    etGroupName.setEnabled(true);
                    etGroupName.setFocusable(true);
                    etGroupName.setFocusableInTouchMode(true);
                    etGroupName.requestFocus();
                    //弹出键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput
                            (etGroupName, 0);
                    // Right padding of 100 pixels is applied only while editing and is reset to 0
                    // after a valid save.
                    etGroupName.setPadding(0, 0, 100, 0);
                    btnEdit.setBackgroundResource(R.drawable.btn_shape_get_identify_code);
                    btnEdit.setText("保存");
                } else if (btnEdit.getText().toString().equals("保存")) {//不可编辑
                    relativeLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    etGroupName.setEnabled(false);
                    btnEdit.setBackgroundResource(R.drawable.btn_shape);
                    // The Group for this row is read from the tag of the name field, the same tag
                    // the delete dialog reads.
                    Group group_temp = (Group) etGroupName.getTag();
                    //如果字数合理,则修改该分组名称
                    String updateName = etGroupName.getText().toString();
                    // A name of the wrong length shows a toast and restores the old name; otherwise
                    // the add or update call below is made.
                    if (updateName.length() <= 0 || updateName.length() > 6) {

                        //如果为空
                        if (updateName.length() <= 0) {
                            showToast("组名应在1到6个字之间,请重新编辑");

                        } else if (updateName.length() >= 6) {
                            showToast("组名应在1到6个字之间,请重新编辑");
                        }

                        // Restores the text captured when the row was tapped. For example, an
                        // empty entry or a 7-character entry goes back to the earlier name, and
                        // the label returns to 修改.
                        etGroupName.setText(formerName);
                        btnEdit.setText("修改");
                    } else {
                        // The tagged Group is renamed in place before the request is sent,
                        // whatever the request's outcome.
                        group_temp.setGroup_name(updateName);
                        // Id 0 marks a group known only on screen, so saving it creates the group
                        // remotely instead of updating one.
                        if (0 == group_temp.getGroup_id()) {
                            addGroupItem(etGroupName.getText().toString());
                        } else {
                            updateGroupItem(group_temp.getGroup_id(), updateName);
                        }

                        etGroupName.setPadding(0, 0, 0, 0);
                        btnEdit.setText("修改");
                    }

                }
            }
        });
        //点击长按
        lvGroupEdit.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View itemView, int position, long id) {
                //且弹出确认删除dialog
                new AlertDialog.Builder(mContext).setTitle("确认").setMessage("确定删除该条信息？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The Group is read from the row's name-field tag when the delete
                                // is confirmed, not looked up by position.
                                Group groupClick = (Group) itemView.findViewById(R.id.group_name).getTag();

                                //如果组id为0，则直接在展现列表删除，不需要执行删除操作
                                if (0 != groupClick.getGroup_id()) {
                                    deleteGroupItem(groupClick.getGroup_id(), groupClick.getGroup_name());
                                }
                                // List.remove(Object) matches by equals, so the tagged instance
                                // itself is what gets taken out of groupsList.
                                groupsList.remove(groupClick);   //无论删除都会删除展示列表中的数据
                                withIdAdapter.notifyDataSetChanged();

                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel resets only the row tapped last. The null checks cover a
                                // long press made before any row was tapped.
                                if (relativeLayout != null) {
                                    relativeLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                }
                                if (etGroupName != null) {
                                    etGroupName.setEnabled(false);

                                }
                                if (btnEdit != null) {
                                    btnEdit.setBackgroundResource(R.drawable.btn_shape);
                                    btnEdit.setText("修改");
                                }
                            }
                        }).show();
                return false;
            }
        });
        //设置自定义的Adapter
        lvGroupEdit.setAdapter(withIdAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.left_btn:
                finish();
                break;
            case R.id.right_btn2:
                showMyDialog();
                break;

        }
    }

    /**
     * @param groups 将group格式与simpleAdapter列表一致
     */
    public List<Map<String, Object>> fillAdapterList(List<Group> groups) {
        List<Map<String, Object>> groupdatas = new LinkedList<>();
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                Group groupTemp = groups.get(i);
                map.put("moveIcon", R.id.move_icon);
                map.put("groupName", groups.get(i).getGroup_name());
                map.put("groupId", groups.get(i).getGroup_id());
                map.put("btnEdit", "保存");
                LogUtils.i("HYB", groupTemp.getGroup_name());
                groupdatas.add(map);
            }

        } else {
            LogUtils.i("HYB", "groups为空");
        }
        return groupdatas;
    }

    /**
     * @param temp_groupId   删除的组id
     * @param temp_groupName 删除的组name
     */
    public void deleteGroupItem(final long temp_groupId, final String temp_groupName) {
        // The request sends the id, an empty name and the access token as string fields, so an id
        // of 12 travels as "12".
        HashMap<String, String> map = new HashMap<>();
        map.put("group_id", temp_groupId + "");
        map.put("group_name", "");
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        Call<GroupResponse> call = HttpService.getFollowConnent().postGroupDel(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, GroupResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object tag) {
            }

            @Override
            public void success(Object obj) {
                dismissDialog();
                // On success, cached patients of the deleted group are moved by updataPrientDb to
                // the fallback group.
                updataPrientDb(temp_groupId, temp_groupName, false);
                showToast("删除成功");

            }

            @Override
            public void fail(String errorInfo, boolean netFailure) {
                dismissDialog();
                showToast(R.string.loadonfailure);
            }
        });

    }

    /**
     * @param groupName dialog中编辑框编辑的组名字
     */
    public void addGroupItem(String groupName) {
        // Called from the add dialog and when saving a row whose id is 0. On success it closes the
        // dialog if one exists and reloads the full list, which replaces groupsList and the
        // adapter, so the rows then carry the ids returned by the server.
        HashMap<String, String> map = new HashMap<>();
        map.put("group_id", "");
        map.put("group_name", groupName);
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        Call<GroupResponse> call = HttpService.getFollowConnent().postGroupAdd(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, GroupResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object tag) {
            }

            @Override
            public void success(Object obj) {
                dismissDialog();
                GroupResponse data = (GroupResponse) obj;
                // dialog stays null until showMyDialog has run once, hence the check.
                if (dialog != null) {
                    dialog.dismiss();
                }
                loadHomeGroupList();
                showToast("添加成功");
            }

            @Override
            public void fail(String errorInfo, boolean netFailure) {
                dismissDialog();
                showToast(R.string.loadonfailure);
            }
        });

    }

    /**
     * @param groupName    更新后的组名
     */
    public void updateGroupItem(final long temp_groupId, final String groupName) {

        // On success, the cached patients of this group take the new name through updataPrientDb.
        // The list is not reloaded, because the caller has already renamed the tagged Group.
        HashMap<String, String> map = new HashMap<>();
        map.put("group_id", temp_groupId + "");
        map.put("group_name", groupName);
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        Call<GroupResponse> call = HttpService.getFollowConnent().postGroupUpdata(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, GroupResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object tag) {
            }

            @Override
            public void success(Object obj) {
                dismissDialog();
                updataPrientDb(temp_groupId, groupName, true);
                showToast("修改成功");

            }

            @Override
            public void fail(String errorInfo, boolean netFailure) {

                dismissDialog();
                showToast(R.string.loadonfailure);
            }
        });

    }

    /**
     * 编辑、保存按钮点击事件
     */
    public void btnOnClick(View v) {

        // v must be a direct child of the row's RelativeLayout that holds the name field. This
        // handler uses local views, so it leaves untouched the fields that the delete dialog's
        // cancel button reads.
        RelativeLayout relativeLayout = (RelativeLayout) v.getParent();
        EditText etGroupName = (EditText) relativeLayout.findViewById(R.id.group_name);

        final String formerName = etGroupName.getText().toString(); //暂存点击的分组的名字

        Button btnEdit = (Button) v;
        LogUtils.i("HYB", "formerGroupName is " + formerName);
        //已修改状态
        if (btnEdit.getText().toString().equals("修改")) {
            relativeLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            etGroupName.setEnabled(true);
            etGroupName.setFocusable(true);
            etGroupName.setFocusableInTouchMode(true);
            etGroupName.requestFocus();
            //弹出键盘
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput
                    (etGroupName, 0);
            etGroupName.setPadding(0, 0, 100, 0);
            btnEdit.setBackgroundResource(R.drawable.btn_shape_get_identify_code);
            btnEdit.setText("保存");
        }
        //未修改状态
        else if (btnEdit.getText().toString().equals("保存")) {

            relativeLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            etGroupName.setEnabled(false);
            btnEdit.setBackgroundResource(R.drawable.btn_shape);
            Group group_temp = (Group) etGroupName.getTag();
            //如果字数合理,则修改该分组名称
            String updateName = etGroupName.getText().toString();
            if (updateName != null) {

                //如果为空
                if (updateName.length() == 0) {
                    showToast("组名不能为空");
                    btnEdit.setText("修改");
                    withIdAdapter.notifyDataSetChanged();
                    return;
                } else if (updateName.length() > 6) {
                    showToast("组名应在1到6个字之间，请重新编辑");
                    btnEdit.setText("修改");
                    // The field gets the first six characters of the name held before editing; for
                    // example, a previous name of 8 characters is cut to 6.
                    etGroupName.setText(formerName.substring(0, 6));

                    return;

                }
            }

            // A valid name of 1 to 6 characters reaches here and is sent as an add when the id is
            // 0, or as an update otherwise.
            group_temp.setGroup_name(updateName);
            if (0 == group_temp.getGroup_id()) {
                addGroupItem(etGroupName.getText().toString());
            } else {
                if (Long.valueOf(group_temp.getGroup_id()) != null) {
                    updateGroupItem(group_temp.getGroup_id(), updateName);
                }
            }

            etGroupName.setPadding(0, 0, 0, 0);
            btnEdit.setText("修改");
        }
    }


    /**
     * @param groupName    修改或者删除时更改本地数据库
     * @param isUpdata     true 判断是更新还是删除
     */
    private void updataPrientDb(long temp_groupId, String groupName, boolean isUpdata) {
        // The cast needs ChatUtil to return an ArrayList. When no cached patient belongs to the
        // group, the method returns with nothing written.
        List<MyPatient> mpList = (ArrayList<MyPatient>) ChatUtil.searchAllMyPatientList(mContext, temp_groupId);
        if (BaseUtil.isEmpty(mpList)) {
            return;
        }
        try {
            // When updating, each patient keeps the group id and takes the new name. When
            // deleting, each patient is moved to id "0" with the name 其他.
            if (isUpdata) {
                //遍历所有分组修改信息
                for (int i = 0; i < mpList.size(); i++) {

                    MyPatient mp = mpList.get(i);
                    mp.setGroup_id(temp_groupId + "");
                    mp.setGroup_name(groupName);
                    ChatUtil.upDataMyPatientDB(mContext, mp);
                }
            } else {
                //有删除操作则将组名变成“其他”
                for (int i = 0; i < mpList.size(); i++) {
                    MyPatient mp = mpList.get(i);
                    mp.setGroup_id("0");
                    mp.setGroup_name("其他");
                    ChatUtil.upDataMyPatientDB(mContext, mp);
                }
            }

        } catch (Exception e) {

        }

    }

    /**
     * 初始化数据，添加数据
     */
    public void initListView(List<Group> groupsList) {
        // An empty but non-null list only shows a toast and keeps the previous adapter. A null
        // list falls to the else branch and is passed to the adapter as it is.
        this.groupsList = groupsList;
        if (this.groupsList != null && this.groupsList.size() <= 0) {
            ToastUtil.toast(this, "暂无分组信息");
        } else {
            withIdAdapter = new WithIdAdapter(mContext, this.groupsList);
            lvGroupEdit.setAdapter(withIdAdapter);
        }
    }

    /**
     * 获取医生所属家庭分组信息
     */

    private void loadHomeGroupList() {
        // Only the access token is sent. A response whose isSuccess is false leaves the list as it
        // was.
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        Call<GroupResponse> call = HttpService.getFollowConnent().postGroupList(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, GroupResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object tag) {
            }

            @Override
            public void success(Object obj) {
                GroupResponse data = (GroupResponse) obj;
                if (data.isSuccess()) {
                    initListView(data.getData());
                }


            }

            @Override
            public void fail(String errorInfo, boolean netFailure) {
                dismissDialog();
                showToast(R.string.loadonfailure);
            }
        });

    }

    /**
     * 显示添加分组dialog
     */
    private void showMyDialog() {

        // A new Dialog is built on each open and stored in the dialog field so that addGroupItem
        // can close it after a successful add.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_group_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        final EditText edit_text = (EditText) dialog.findViewById(R.id.edit_text);

        // 确定按钮的点击事件
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is refused, and the name is trimmed before
                // sending, so " A " is sent as "A". No 6-character limit applies here, unlike a
                // row save.
                if (!edit_text.getText().toString().trim().equals("")) {
                    addGroupItem(edit_text.getText().toString().trim());
                } else {
                    showToast("请输入组名");
                }
            }
        });
        // 取消按钮的点击事件
        dialog.findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The window is centred, wraps the height of its content and stays fully opaque through
        // alpha 1.0.
        window.setGravity(Gravity.CENTER);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.alpha = 1.0f;
        window.setAttributes(layoutParams);
        dialog.show();

    }

    /**
     * 设置友盟统计用
     */
    @Override
    public void onResume() {
        // The analytics agent gets a resume here and a matching pause in onPause.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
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
        return R.layout.activity_groups_edit;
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
