/*
 * Lets a doctor write a new medical report or edit an existing one, passed in as a bean extra, and
 * submits it to the server. On open it either fetches the full report by id when launched from a
 * chat, fetches a title for a new report by chat id, or fills the fields from the bean. The submit
 * button checks that question and analysis are filled, then save sends an add request when the
 * bean has no id and an edit request otherwise. A successful save posts an event, sets
 * MedicalReportActivity.needUpdate so the list reloads on resume, and closes the screen. Opinions
 * picked on another screen arrive as events and are appended to the treatment text.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.MedicalReportResponse;
import cn.velrenex.doctor.http.MedicalReportTitleResponse;
import cn.velrenex.doctor.model.MedicalReportBean;
import cn.velrenex.doctor.model.OpinionBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.activity.group.SeekHelpOpinionActivity;
import cn.velrenex.doctor.ui.activity.group.SeekHelpOpinionTabAcitivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import totem.net.BaseResponse;

public class MedicalReportEditActivity extends BaseTSwipActivity {

    @Bind(R.id.tv_content)
    TextView tv_content;

    @Bind(R.id.et_question)
    EditText et_question;
    @Bind(R.id.et_analysis)
    EditText et_analysis;
    @Bind(R.id.et_answer)
    EditText et_answer;
    @Bind(R.id.sv_main)
    ScrollView sv_main;

    /**
     * Not null after getBundleExtras, since a missing extra is replaced with an empty bean; its id
     * chooses between add and edit.
     */
    private MedicalReportBean mBean;
    /**
     * True from the moment a save request is sent; it is reset only when the request fails, so
     * each instance saves at most once.
     */
    private boolean saveing = false;
    public static String MEDICAL_REPORT_BEAN = "medical_report_bean";
    /**
     * When this extra is true, the report is loaded from the server by the bean's id instead of
     * from the bean's own fields.
     */
    public static String FROM_CHAT = "from_chat";
    private boolean fromChat = false;

    @Override
    protected void onEventComming(HaoEvent event) {
        // Only opinion events are handled. Example: existing text "A" and opinion "B" give "A\nB";
        // empty existing text gives just "B".
        if (event.getEventType().equals(SeekHelpOpinionActivity.OPINION_INFO)) {
            OpinionBean opinion = (OpinionBean) event.getData();
            if (opinion != null) {
                // Trimmed, so text made only of whitespace counts as empty and gets no leading
                // line break.
                String old = et_answer.getText().toString().trim();

                String add = "";
                if (!TextUtils.isEmpty(old)) {
                    add = old + "\n";
                }
                add += opinion.getContent();
                et_answer.setText(add);
            }
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getParcelable returns null when the extra is absent, which the next check handles.
        mBean = extras.getParcelable(MEDICAL_REPORT_BEAN);
        if (mBean == null) {
            mBean = new MedicalReportBean();
        }
        fromChat = extras.getBoolean(FROM_CHAT, false);

    }


    @Override
    protected void initViewsAndEvents() {
        setTitleVal("医疗报告");
        if (fromChat) {
            // getData sends mBean's id as report_id, so this path relies on the bean carrying an
            // id.
            getData();
        } else {

            // A bean without an id is a new report: only the title is fetched and the text fields
            // start empty.
            if (TextUtils.isEmpty(mBean.getId())) {
                getTitleString();
            }else {
                // Editing from the list: the fields are filled from the bean that was passed in,
                // with no request.
                et_question.setText(mBean.getQuestion());
                et_analysis.setText(mBean.getAnalyse());
                et_answer.setText(mBean.getReatement_idea());
            }

        }

    }


    @OnClick({R.id.tv_add_report, R.id.tv_option})
    public void onViewClick(View view){
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_add_report:
                // Only question and analysis are required; the treatment text may be empty.
                if (TextUtils.isEmpty(et_question.getText().toString().trim())) {
                    showToast("请填写问题");
                    return;
                }
                if (TextUtils.isEmpty(et_analysis.getText().toString().trim())) {
                    showToast("请填写分析");
                    return;
                }
                showDialog();

                // While a save is in flight, or after one has succeeded, a tap only shows a wait
                // message.
                if (saveing) {
                    showToast("提交中....请稍后");
                    return;
                }else {
                    save();
                }
                break;
            case R.id.tv_option:
                // Opens the opinion picker; a chosen opinion comes back through onEventComming.
                intent.setClass(mContext, SeekHelpOpinionTabAcitivity.class);
                startActivity(intent);
                break;
        }
    }


    private void save() {

        // Returns before saveing is set, so the user can tap again once the network is back.
        if (!BaseUtil.isNetWorkConnected(mContext)){
            showToast(mResources.getString(R.string.no_net_connet));
            return;
        }


        HashMap<String, String> params = new HashMap<>();
        Call<BaseResponse> call;
        // Add sends the doctor, user and chat ids, the title and the three texts; edit sends only
        // the id and the three texts, so the title is not changed.
        if (TextUtils.isEmpty(mBean.getId())) {
            call = HttpService.getAppConnent().postReportAdd(HttpRetrofitUtil.setAppFlag(params));

            params.put("doct_id", PreferenceUtilsUserInfo.getString(mContext, "user_id", ""));
            params.put("user_id", mBean.getUser_id());
            params.put("chat_id", mBean.getChat_id());
            params.put("title", tv_content.getText().toString().trim());
            params.put("question", et_question.getText().toString().trim());
            params.put("analyse", et_analysis.getText().toString().trim());
            params.put("reatement_idea", et_answer.getText().toString().trim());
        }else {
            call = HttpService.getAppConnent().postReportEdit(HttpRetrofitUtil.setAppFlag(params));
            params.put("id", mBean.getId());
            params.put("question", et_question.getText().toString().trim());
            params.put("analyse", et_analysis.getText().toString().trim());
            params.put("reatement_idea", et_answer.getText().toString().trim());
        }

        // Set just before the request is sent, so the check in onViewClick blocks further submits.
        saveing = true;

        HttpRetrofitUtil.httpResponse(mContext,false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object result) {
            }

            @Override
            public void success(Object result) {
                // Posts the event before closing, so other screens listening for it are told of
                // the new or changed report.
                EventBus.getDefault().post(new HaoEvent<>("send_medicalreport"));
                dismissDialogAndFinish();

                BaseResponse response = (BaseResponse) result;
                // A server message takes precedence; without one, the toast says added or modified
                // depending on whether the bean had an id.
                if (TextUtils.isEmpty(response.getMsg())) {
                    if (TextUtils.isEmpty(mBean.getId())) {
                        showToast("添加成功");
                    }else {
                        showToast("修改成功");
                    }
                }else {
                    showToast(response.getMsg());
                }
                // Makes the list screen refetch on its next resume.
                MedicalReportActivity.needUpdate = true;
            }


            @Override
            public void fail(String msg, boolean type) {
                // Cleared only on failure, so the user can submit again.
                saveing = false;
                dismissDialog();
                // Falls back to a fixed message when the server gives none.
                showToast(TextUtils.isEmpty(msg) ? "提交失败" : msg);
            }
        });
    }

    private void getTitleString() {

        // Same no-network pattern as getData: the retry reruns this method.
        if (!BaseUtil.isNetWorkConnected(mContext)){
            showNoNet(view -> getTitleString());
            return;
        }
        showLoad();

        HashMap<String, String> params = new HashMap<>();
        // The server derives the title from the chat id.
        params.put("chat_id", mBean.getChat_id());
        Call<MedicalReportTitleResponse> call = HttpService.getAppConnent().postReportTitle(HttpRetrofitUtil.setAppFlag(params));
        HttpRetrofitUtil.httpResponse((Activity) mContext,false, call, MedicalReportTitleResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object result) {

            }

            @Override
            public void success(Object result) {

                MedicalReportTitleResponse response = (MedicalReportTitleResponse) result;
                // Null data leaves the title blank; the loader is hidden either way.
                if (response.data != null) {
                    tv_content.setText(response.data);
                }

                hideLoad();
            }

            @Override
            public void fail(String msg, boolean type) {
                hideLoad();

                // The error view's tap reruns the title request.
                showEmpty("出错咯...点击刷新试试?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTitleString();
                    }
                });
            }
        });
    }

    private void getData() {

        if (!BaseUtil.isNetWorkConnected(mContext)){
            showNoNet(view -> getData());
            return;
        }
        showLoad();

        HashMap<String, String> params = new HashMap<>();
        params.put("report_id", mBean.getId());
        Call<MedicalReportResponse> call = HttpService.getAppConnent().postReportInfo(HttpRetrofitUtil.setAppFlag(params));
        HttpRetrofitUtil.httpResponse((Activity) mContext,false, call, MedicalReportResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object result) {

            }

            @Override
            public void success(Object result) {

                MedicalReportResponse response = (MedicalReportResponse) result;
                // Null data leaves all fields as they were, including the title.
                if (response.data != null) {
                    tv_content.setText(response.data.getTitle());
                    et_question.setText(response.data.getQuestion());
                    et_analysis.setText(response.data.getAnalyse());
                    et_answer.setText(response.data.getReatement_idea());
                }


                hideLoad();
            }

            @Override
            public void fail(String msg, boolean type) {
                hideLoad();

                showEmpty("出错咯...点击刷新试试?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();
                    }
                });


            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    protected View getLoadingTargetView() {
        // The loading, empty and no-network views are placed over the scroll view.
        return sv_main;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_medical_report_edit;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns true, which pairs with the opinion handling in onEventComming.
        return true;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }
}
