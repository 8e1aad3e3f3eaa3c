/*
 * Shows a patient's general record: age, bml, childbearing history, man_stat and an optional
 * report image. onCreateView binds the views, then requests "/user/bingli/normal" with the access
 * token and the "patient_id" extra from the activity's intent. The reply goes to a NormalCallback
 * built with this fragment. showData reads the normal field, shows or hides the report container,
 * and hands the report address to the image loader. Resume and pause report this page's start and
 * end to the analytics agent.
 */
package cn.velrenex.doctor.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.MedicalNormal;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import totem.app.BaseFragment;
import totem.http.HttpClient;

public class NormalFragment extends BaseFragment {

    private TextView ageView;

    private TextView bmlView;

    private TextView childbearingHistoryView;

    private TextView manstatView;

    private ImageView reportImageView;

    private LinearLayout reportContainer;

    /**
     * Null until assigned from outside this class, and showData reads it without a check.
     */
    MedicalNormal normal;

    private Context activityContext = this.getActivity();

    private void loadNormal() {
        // The patient id comes from the hosting activity's intent, the same way
        // MenstruationFragment gets it.
        String patientId  = getActivity().getIntent().getStringExtra("patient_id");
        RequestParams params = new RequestParams();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        params.put("patient_id", patientId);
        String url = "/user/bingli/normal";
        HttpClient.requestApi(getActivity(), url, params, new NormalCallback(this));
    }

    private void initViews(View view) {
        ageView = (TextView) view.findViewById(R.id.medical_normal_age);
        bmlView = (TextView) view.findViewById(R.id.medical_normal_bml);
        childbearingHistoryView = (TextView) view.findViewById(R.id.medical_normal_childbearing_history);
        manstatView = (TextView) view.findViewById(R.id.medical_normal_manstat);
        reportImageView = (ImageView) view.findViewById(R.id.medical_normal_report_img);
        reportContainer = (LinearLayout) view.findViewById(R.id.normal_iv_container);
    }

    /**
     * Package-private and final so classes in this package can call it; it assumes initViews has
     * bound every view.
     */
    final void showData() {
        ageView.setText(normal.getAge());
        bmlView.setText(normal.getBml());
        childbearingHistoryView.setText(normal.getHistory());
        manstatView.setText(normal.getMan_stat());
        // Both null and the empty string count as having no report. In that case the container is
        // hidden and gets no click listener.
        if (normal.getJing_report() == null || normal.getJing_report().equals("")) {
            reportContainer.setVisibility(View.GONE);
        } else {
            reportContainer.setVisibility(View.VISIBLE);
            // A new ReportImageClickListener holding this fragment is attached each time data is
            // shown with a report present.
            reportContainer.setOnClickListener(new ReportImageClickListener(this));
        }
        // This runs in both branches, so the loader is called even when the report value is null
        // or empty.
        imageLoader.displayImage(normal.getJing_report(), reportImageView);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medical_normal, null);
        initViews(view);
        loadNormal();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NormalFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NormalFragment");
    }


}
