/*
 * Shows one patient's menstruation record (first age, cycle, days and state) in four text views.
 * onCreateView binds the views first and then sends the access token and the "patient_id" extra
 * from the hosting activity's intent to "/user/bingli/menses". The reply goes to a MensesCallback
 * built with this fragment. showData copies the menses field into the views, so both initViews and
 * the assignment of menses must happen before it runs. Resume and pause report this page's start
 * and end to the analytics agent.
 */
package cn.velrenex.doctor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.Menses;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import totem.app.BaseFragment;
import totem.http.HttpClient;

public class MenstruationFragment extends BaseFragment {

    private TextView firstAgeView;

    private TextView cycleView;

    private TextView daysView;

    private TextView statView;

    /**
     * Null until assigned from outside this class, and showData reads it without a check.
     */
    Menses menses;

    private void loadMenses() {
        // The patient id comes from the activity's intent, not from fragment arguments, so every
        // fragment in that activity sees the same patient.
        String patientId  = getActivity().getIntent().getStringExtra("patient_id");
        RequestParams params = new RequestParams();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        params.put("patient_id", patientId);
        HttpClient.requestApi(getActivity(), "/user/bingli/menses", params, new MensesCallback(this));
    }

    private void initViews(View view) {
        firstAgeView = (TextView) view.findViewById(R.id.medical_menses_first_age);
        cycleView = (TextView) view.findViewById(R.id.medical_menses_cycle);
        daysView = (TextView) view.findViewById(R.id.medical_menses_days);
        statView = (TextView) view.findViewById(R.id.medical_menses_stat);
    }

    /**
     * Package-private and final so classes in this package can call it; it assumes all four views
     * are bound.
     */
    final void showData() {
        firstAgeView.setText(this.menses.getFirst_age());
        cycleView.setText(this.menses.getMenses_cycle());
        daysView.setText(this.menses.getMenses_day());
        statView.setText(this.menses.getMenses_stat());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fagment_medical_menstruation, null);
        initViews(view);
        // The views are bound before the request is sent, so they exist by the time a reply could
        // be shown.
        loadMenses();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MenstruationFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MenstruationFragment");
    }

}
