/*
 * Lets the doctor search their patients by text and then either open a chat or hand the picked
 * patient back to the caller. Each non-empty edit of the search box, and each search key press,
 * posts the query with the doctor id to the server. A successful reply replaces the shared list
 * that the adapter shows. The isSearching flag stops text edits from starting a new request while
 * one is pending, and showType from the launch extras decides what a tap on a result does.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.MyPatientResponse;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.adapter.SearchPatientAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.chat.MyPatientUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import renmetia.ChatSZList;
import renmetia.MyPatient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

/**
 * 搜索我的病友
 */
public class SearchMyPatientActivity extends BaseTSwipActivity {
    @Bind(R.id.patient_seach)
    EditText patient_seach;
    @Bind(R.id.patient_list)
    ListView patient_list;
    private SearchMyPatientActivity activity;
    private SearchPatientAdapter searchPatientAdapter;
    private ArrayList<MyPatient> myPatient_List = new ArrayList<>();

    public static String SHOW_TYPE = "show_type";
    /**
     * Read from the extras under SHOW_TYPE; 1 makes a row tap return the patient as the activity
     * result, and any other value, including the default 0, opens the chat screen.
     */
    private int showType = 0;
    /**
     * Set when a request starts and cleared on success or failure; while it is set, text edits
     * start no request, but the search key still does.
     */
    private boolean isSearching = false;

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.search_patient_layout;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        activity = this;
        init();
    }

    private void init() {
        hideTitleLayout();
        patient_seach.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Fires on the keyboard's search action or on an Enter key event; event can be
                // null for IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!TextUtils.isEmpty(patient_seach.getText()
                            .toString())) {

                        searchPatientData(patient_seach.getText().toString());
                    } else {
                        ToastUtil.toast(mContext, "请输入搜索内容");
                    }
                    // Returning true consumes the action, also when the box was empty and only a
                    // toast was shown.
                    return true;
                }
                return false;
            }
        });

        searchPatientAdapter = new SearchPatientAdapter(activity, myPatient_List);
        patient_list.setAdapter(searchPatientAdapter);

        patient_seach.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing 'ab' quickly sends 'a' and skips 'b' if the first request is still
                // pending, so the results can lag behind the box until the next edit or the search
                // key.
                if (editable.toString().length() > 0 && !isSearching) {
                    searchPatientData(editable.toString());
                }
            }
        });
        patient_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {
                // Rows are read from myPatient_List by position, which stays in step with the
                // adapter because both share the same list.
                if (showType != 1) {
                    openActivity(myPatient_List.get(position));
                } else {
                    MyPatient bean = myPatient_List.get(position);
                    Intent intent = new Intent();
                    // Pick mode: the caller receives the mark name and user id under the referral
                    // request screen's keys, then this screen closes.
                    intent.putExtra(ReferralRequestAcitivity.USER_NAME, bean.getMark_name());
                    intent.putExtra(ReferralRequestAcitivity.USER_ID, bean.getUser_id());
                    setResult(RESULT_OK, intent);
                    activity.finish();
                }

            }
        });

        // Shows the soft keyboard for the search box 500 ms after setup; the task runs once on the
        // Timer's background thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) patient_seach.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.showSoftInput(patient_seach, 0);
            }

        }, 500);   //设置软键盘自动弹出

    }

    private void openActivity(MyPatient mypatient) {
        // Converts the patient into the chat-list entry that ChatTabActivity receives as
        // follow_data; from_tag 1 and is_bind, as text, travel in the same bundle.
        ChatSZList chatSZList = MyPatientUtil.getChatSZlist(mypatient);
        Intent intent = new Intent(activity, ChatTabActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from_tag", 1);
        bundle.putParcelable("follow_data", chatSZList);
        bundle.putString("is_bind", chatSZList.getIs_bind() + "");
        intent.putExtras(bundle);
        startActivity(intent);
    }


    private void searchPatientData(String query) {
        isSearching = true;
        HashMap<String, String> param = new HashMap<>();
        // The doctor id comes from stored user info, with an empty string if none is saved.
        param.put("doctor_id", PreferenceUtilsUserInfo.getString(activity, "user_id", ""));
        param.put("input", query);
        Call<MyPatientResponse> call = HttpService.getAppConnent().postSerchPatient(HttpRetrofitUtil.setAppFlag(param));
        HttpRetrofitUtil.httpResponse((Activity) mContext, false, call, MyPatientResponse.class, new RetrofItResponse() {
            @Override
            public void success(Object result) {
                isSearching = false;
                MyPatientResponse response = (MyPatientResponse) result;
                // A null reply leaves the current results as they are; an empty data list clears
                // them, so a query with no matches shows an empty list.
                if (response != null) {
                    if (!BaseUtil.isEmpty(response.data)) {
                        myPatient_List.clear();
                        myPatient_List.addAll(response.data);
                        searchPatientAdapter.notifyDataSetChanged();
                    } else {
                        myPatient_List.clear();
                        searchPatientAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void beforeConnect(Object pObject) {

            }

            @Override
            public void fail(String error, boolean isNetError) {
                // Failure only clears the flag, so the previous results stay on screen.
                isSearching = false;
            }
        });
    }


    @Override
    protected void onEventComming(HaoEvent pEvent) {

    }

    @OnClick({R.id.cencel})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.cencel) {
            finish();
        }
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
    protected void getBundleExtras(Bundle extras) {
        // getInt returns 0 when the key is absent, which selects the chat-opening mode.
        showType = extras.getInt(SHOW_TYPE);
    }
}
