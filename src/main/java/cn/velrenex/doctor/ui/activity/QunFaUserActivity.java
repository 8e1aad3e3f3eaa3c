/*
 * Lets the doctor tick patients within one subgroup and returns the ticks to the caller. initViews
 * reads from the intent the subgroup id, type, group_type, a running total and any earlier picks.
 * loadUsers then requests that subgroup's users and hands the reply to QunFaUserCallback. Row taps
 * and the select-all button change selectedUsers and keep dataSize, the count shown on the confirm
 * button, in step. Both the title-bar back button and the hardware back key return selectedUsers
 * and groupType with result code 100.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.QunFaUserBean;
import cn.velrenex.doctor.ui.adapter.QunFaUserAdapter;
import cn.velrenex.doctor.util.ListUtil;
import cn.velrenex.doctor.util.pref.PrefUtil;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import totem.http.HttpClient;
import totem.widget.PullToRefreshListView;

/**
 * 群发对象
 */
public class QunFaUserActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshListView userListView;
    QunFaUserAdapter adapter;
    private TextView confirmButton;

    /**
     * Backs the adapter; onItemClick reads from it with the list's one-row position offset.
     */
    ArrayList<QunFaUserBean> users = new ArrayList<QunFaUserBean>();
    private String groupId = "";
    private String userType = "";
    String groupType = "";
    private String groupName = "";
    /**
     * Total picks shown on the confirm button. It is seeded from the caller's "dataSize" extra, so
     * it can include picks from other subgroups.
     */
    private int dataSize = 0;
    /**
     * true means the button currently offers select-all. applySelectAll receives the value after
     * the flip, so false selects everything.
     */
    boolean allSelected = true;

    PullToRefreshListView.PullToRefreshListener refreshListener = new QunFaUserRefreshListener(this);

    private void loadUsers() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("access_token", AppConfig.accessToken);
        requestParams.put("doctor_id", PrefUtil.getString(context, "user_id", ""));
        requestParams.put("group_id", groupId);
        requestParams.put("type", userType);

        String url = AppConfig.buildUrl("/api/v1/msg/group/user");
        HttpClient.get(this, url, requestParams, new QunFaUserCallback(this));
    }

    /**
     * Rebuilds selectedUsers from scratch: false copies every loaded user and true leaves it
     * empty. With dataSize 7, previousCount 2 and 5 users, select-all gives max(0, 5) + 5 = 10.
     */
    private void applySelectAll(final boolean allSelected) {
        int previousCount = selectedUsers.size();
        if (selectedUsers != null && selectedUsers.size() > 0) {
            selectedUsers.clear();
        }
        if (!allSelected) {
            selectedUsers.addAll(users);
        } else {
            selectedUsers.clear();
        }

        // dataSize also counts other groups' picks, so only this group's change is applied to it.
        dataSize = Math.max(0, dataSize - previousCount) + selectedUsers.size();
        updateConfirmCount();
        adapter.setSelect(selectedUsers);
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            groupId = getIntent().getStringExtra("group_id");
            groupName = getIntent().getStringExtra("group_name");
            userType = getIntent().getStringExtra("type");
            groupType = getIntent().getStringExtra("group_type");
            dataSize = getIntent().getIntExtra("dataSize", 0);
            // The extra is read twice, once to test for emptiness and once to copy, so the
            // caller's picks start this screen preselected.
            if (!ListUtil.isEmpty((List<QunFaUserBean>) getIntent().getSerializableExtra("listArr"))) {
                selectedUsers.addAll((Collection<QunFaUserBean>) getIntent().getSerializableExtra("listArr"));
            }
        }
        if (!TextUtils.isEmpty(groupName)) {
            setTitleVal(groupName);
        }
        setRightBtn2Text("全选");
        confirmButton = ((TextView) findViewById(R.id.ok_btn));
        userListView = ((PullToRefreshListView) findViewById(R.id.qunfa_list));
        userListView.setCanRefresh(false);
        userListView.setCanLoadMore(false);
        userListView.setOnItemClickListener(this);
        userListView.setPullToRefreshListener(refreshListener);
        adapter = new QunFaUserAdapter(this, users);
        userListView.setAdapter(adapter);

        confirmButton.setOnClickListener(new QunFaUserConfirmListener(this));
        // Pushes restored picks into the adapter only when there are any.
        if (selectedUsers.size() > 0) {
            adapter.setSelect(selectedUsers);
        }
        // Shows the inherited total before any user is loaded.
        updateConfirmCount();
    }

    private void updateConfirmCount() {
        String countString = "确定(" + dataSize + ")";
        confirmButton.setText(countString);
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_btn:
                Intent intent = new Intent();
                intent.putExtra("list_Arr", selectedUsers);
                intent.putExtra("group_type", groupType);
                // Result code 100; the extras match what onKeyDown sends for the hardware back
                // key.
                setResult(100, intent);
                finish();
                break;
            case R.id.right_btn2:
                if (allSelected) {
                    allSelected = false;
                    setRightBtn2Text("取消全选");
                    applySelectAll(allSelected);
                } else {
                    setRightBtn2Text("全选");
                    allSelected = true;
                    applySelectAll(allSelected);
                }
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qunfa_user_list);
        initViews();
        loadUsers();
    }

    /**
     * Scratch flag for onItemClick. Every path that sets it also resets it to false, so no state
     * carries over between taps.
     */
    private boolean found = false;

    /**
     * Declared after the methods but still set by the field initializers during construction,
     * before onCreate runs.
     */
    ArrayList<QunFaUserBean> selectedUsers = new ArrayList<QunFaUserBean>();

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
        // Position i maps to users[i - 1].
        QunFaUserBean arr = users.get(i - 1);
        if (arr != null) {
            if (selectedUsers.size() == 0) {
                selectedUsers.add(arr);
                dataSize++;
            } else {
                // Toggles by user_id. With picks [A, B], tapping B sets found at A, then removes B
                // and clears found. Tapping C sets found on every pass, so C is appended.
                for (int j = 0; j < selectedUsers.size(); j++) {
                    if (selectedUsers.get(j).getUser_id().equals(arr.getUser_id())) {//重复操作
                        selectedUsers.remove(j);
                        // Kept at zero or above, since the total may include counts passed in by
                        // the caller.
                        if (dataSize > 0) {
                            dataSize--;
                        }
                        found = false;
                        break;
                    } else {//没有重复
                        found = true;//标记下
                        continue;
                    }
                }
                // 没有重复的时候
                if (found) {
                    found = false;
                    selectedUsers.add(arr);
                    dataSize++;
                }
            }
            updateConfirmCount();
            adapter.setSelect(selectedUsers);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the same result as left_btn before finishing, then lets the base class handle the
        // key as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("list_Arr", selectedUsers);
            intent.putExtra("group_type", groupType);
            setResult(100, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
