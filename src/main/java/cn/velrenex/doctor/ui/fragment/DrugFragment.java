/*
 * Shows a patient's medication records page by page in an XListView, each record with a date, its
 * symptoms and their images, and its drugs with counts. The patient id comes from the host
 * activity's "patient_id" intent extra. loadDrugs and requestDrugPage send the same request, 10
 * records per page, to the same API path and differ only in their callback. DrugAdapter reads the
 * sympDrugs field directly, so that list must be set before the adapter is attached. Page views
 * are reported to MobclickAgent on resume and pause.
 */
package cn.velrenex.doctor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.Drug;
import cn.velrenex.doctor.model.Symp;
import cn.velrenex.doctor.model.SympDrug;
import cn.velrenex.doctor.util.XListView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import totem.app.BaseFragment;
import totem.http.HttpClient;

public class DrugFragment extends BaseFragment {

  ArrayList<SympDrug> sympDrugs;
  XListView listView;
  /**
   * Reset to 1 each time the view is created.
   */
  int pageIndex;
  DrugAdapter adapter;
  /**
   * Overwritten with every image index in addImages, so after a bind it holds the index of the
   * last image added.
   */
  private int currentImageIndex;

  final void loadDrugs(int page) {
    // getActivity() must be non-null here; onCreateView calls this while the fragment is attached.
    String patientId = getActivity().getIntent().getStringExtra("patient_id");

    RequestParams params = new RequestParams();
    params.put("patient_id", patientId);
    params.put("page_size", "10");
    params.put("page_index", page);
    params.put("access_token", GlobalConstant.ACCESS_TOKEN);

    String drugsUrl = "/user/bingli/drug";
    HttpClient.requestApiPath(getActivity(), drugsUrl, params, new LoadDrugsCallback(this));
  }

  public void requestDrugPage(final int page) {
    String patientId = getActivity().getIntent().getStringExtra("patient_id");

    RequestParams params = new RequestParams();
    params.put("patient_id", patientId);
    params.put("page_size", "10");
    params.put("page_index", page);
    params.put("access_token", GlobalConstant.ACCESS_TOKEN);

    String drugsUrl = "/user/bingli/drug";

    HttpClient.requestApiPath(getActivity(), drugsUrl, params, new RequestDrugsCallback(this));
  }

  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    // Each new view starts again from the first page and requests it before the list listener is
    // set.
    pageIndex = 1;
    View view = inflater.inflate(R.layout.fragment_medical_surgery, null);
    listView = (XListView) view.findViewById(R.id.medical_check_listview);
    listView.setPullLoadEnable(true);
    loadDrugs(pageIndex);

    listView.setXListViewListener(new XListViewListener(this));
    return view;
  }

  class DrugItemHolder {

    TextView dateView;
    TextView symptomView;
    LinearLayout imageContainer; // 图片容器
    LinearLayout drugContainer; // 药物容器

  }

  class DrugAdapter extends BaseAdapter {


    /**
     * A single holder shared by the adapter; getView assigns it before addImages reads it, so
     * addImages only works when called from getView.
     */
    DrugItemHolder holder = null;

    @Override
    public int getCount() {
      return sympDrugs.size();
    }

    @Override
    public Object getItem(int position) {
      return sympDrugs.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A new row is inflated on every call, so the drug and image views added below always start
      // in empty containers.
      convertView = LayoutInflater.from(getActivity()).inflate(R.layout.drug_list_item, null);

      holder = new DrugItemHolder();
      holder.dateView = (TextView) convertView.findViewById(R.id.medical_drug_date);
      holder.symptomView = (TextView) convertView.findViewById(R.id.meidical_drug_symptom);
      holder.imageContainer = (LinearLayout) convertView.findViewById(R.id.drug_container);
      holder.drugContainer = (LinearLayout) convertView.findViewById(R.id.drug_out_ll);

      ArrayList<Drug> drugs = sympDrugs.get(position).getDrug();
      ArrayList<Symp> symps = sympDrugs.get(position).getSymp();
      final String date = sympDrugs.get(position).getDate();
      holder.dateView.setText(date);
      // 新建LinearLayout，使用药物名和使用频率的TextView来填充
      for (int i = 0; i < drugs.size(); i++) {
        TextView tempViewa = new TextView(getActivity());
        TextView tempView = new TextView(getActivity());
        LinearLayout tempLineLayout = new LinearLayout(getActivity());
        tempLineLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams ll_params =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll_params.setMargins(10, 22, 10, 0); // left,top,right,bottom
        tempLineLayout.setLayoutParams(ll_params);
        LinearLayout.LayoutParams tvParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(30, 0, 0, 0);
        tempView.setLayoutParams(tvParams);
        Drug drug = drugs.get(i);
        tempViewa.setText(drug.getDrug_name());
        tempViewa.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tempView.setText(drug.getDurg_count() + "次");
        tempView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tempLineLayout.addView(tempViewa);
        tempLineLayout.addView(tempView);
        holder.drugContainer.addView(tempLineLayout);
      }
      StringBuffer str = new StringBuffer();
      // Joins the symptoms with newlines and no trailing one, so ["a", "b"] becomes "a\nb". The
      // text is set on each pass, so it ends as the full string, and each symptom's images go into
      // the same image container.
      for (int i = 0; i < symps.size(); i++) {
        Symp symp = symps.get(i);
        if (i + 1 == symps.size()) {
          str.append(symp.getSymptom());
        } else {
          str.append(symp.getSymptom() + "\n");
        }
        // Adds 1.2 px of extra line spacing with a 1.1 multiplier.
        holder.symptomView.setLineSpacing(1.2f, 1.1f);
        holder.symptomView.setText(str.toString());
        addImages(symp.getImgs());
      }
      return convertView;
    }

    /**
     * Splits on commas and adds a 180 x 180 px image with a 15 px left and bottom margin for each
     * piece. An empty string yields one empty piece and so one image, and a null string throws.
     * Every image's listener receives the whole comma-separated string.
     */
    private void addImages(String imagesString) {
      String[] strs = imagesString.split("\\,");
      for (int i = 0; i < strs.length; i++) {
        currentImageIndex = i;
        Log.v("strslength", "" + strs.length);
        ImageView tempImg = new ImageView(getActivity());
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(180, 180);
        imgParams.setMargins(15, 0, 0, 15);
        tempImg.setLayoutParams(imgParams);
        tempImg.setFocusable(true);
        tempImg.setClickable(true);
        imageLoader.displayImage(strs[i], tempImg);
        holder.imageContainer.addView(tempImg);
        tempImg.setOnClickListener(new OnImageClickListener(this, imagesString));
      }
    }

  }

  @Override
  public void onPause() {
    super.onPause();
    // Ends the page view that onResume started, so the start and end calls stay paired.
    MobclickAgent.onPageEnd("DrugFragment");
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("DrugFragment");
  }
}
