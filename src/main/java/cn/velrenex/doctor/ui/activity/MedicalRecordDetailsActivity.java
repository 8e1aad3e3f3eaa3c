/*
 * Shows one of four medical-record fragments in a single container, with a matching row of four
 * tabs. onCreate gets the fragment manager and any fragment already in the container. initViews
 * then wires the tab views, selects the tab named by the intent, and adds a fragment only when the
 * container was empty. Each tab click highlights its tab through selectTab and replaces the
 * container's content with the fragment at that index.
 */
package cn.velrenex.doctor.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.fragment.DrugFragment;
import cn.velrenex.doctor.ui.fragment.MenstruationFragment;
import cn.velrenex.doctor.ui.fragment.NormalFragment;
import cn.velrenex.doctor.ui.fragment.SurgeryFragment;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import totem.app.BaseFragmentActivity;

public class MedicalRecordDetailsActivity extends BaseFragmentActivity {
	private FragmentManager fragmentManager;
	private Fragment currentFragment;

	/**
	 * The four view arrays and the fragments list are indexed alike: 0 normal, 1 menstruation, 2
	 * surgery, 3 drug.
	 */
	private ImageView[] icons = new ImageView[4];
	private TextView[] labels = new TextView[4];
	private TextView[] underlines = new TextView[4];
	private LinearLayout[] containers = new LinearLayout[4];
	private ArrayList<Fragment> fragments;

	private void initViews() {
		fragments = new ArrayList<Fragment>();

		icons[0] = (ImageView) findView(R.id.medical_normal_iv);
		labels[0] = (TextView) findView(R.id.medical_normal_tv);
		icons[1] = (ImageView) findView(R.id.medical_menstruation_iv);
		labels[1] = (TextView) findView(R.id.medical_menstruation_tv);
		icons[2] = (ImageView) findView(R.id.medical_surgery_iv);
		labels[2] = (TextView) findView(R.id.medical_surgery_tv);
		icons[3] = (ImageView) findView(R.id.medical_drug_iv);
		labels[3] = (TextView) findView(R.id.medical_drug_tv);

		underlines[0] = (TextView) findView(R.id.first_ul);
		underlines[1] = (TextView) findView(R.id.second_ul);
		underlines[2] = (TextView) findView(R.id.fourth_ul);
		underlines[3] = (TextView) findView(R.id.fifth_ul);

		containers[0] = (LinearLayout) findView(R.id.normal_ll);
		containers[1] = (LinearLayout) findView(R.id.menses_ll);
		containers[2] = (LinearLayout) findView(R.id.surgery_ll);
		containers[3] = (LinearLayout) findView(R.id.drug_ll);

		fragments.add(new NormalFragment());
		fragments.add(new MenstruationFragment());
		fragments.add(new SurgeryFragment());
		fragments.add(new DrugFragment());

		// The extra must be 0 to 3, or fragments.get and the array reads throw. Without the extra,
		// the first tab is shown.
		int index = getIntent().getIntExtra("medical_record_index", 0);
		selectTab(index);

		// A fragment restored into the container is kept and no second one is added. The
		// highlighted tab still follows the intent index.
		if (currentFragment == null) {
			currentFragment = fragments.get(index);
			fragmentManager
					.beginTransaction()
					.add(R.id.medical_detials_container, currentFragment)
					.commitAllowingStateLoss();
		}
	}

	/**
	 * Selects exactly one tab and greys the other three. An index outside 0 to 3 leaves all four
	 * unselected.
	 */
	private void selectTab(int index) {

		for (int i = 0; i < 4; ++i) {
			if (i == index) {
				icons[i].setSelected(true);
				// The selected label gets the teal colour and unselected labels the grey. The
				// icon, underline and container also carry the selected state.
				labels[i].setTextColor(Color.parseColor("#0ac3c5"));
				underlines[i].setSelected(true);
				containers[i].setSelected(true);
			} else {
				icons[i].setSelected(false);
				labels[i].setTextColor(Color.parseColor("#a5a5a5"));
				underlines[i].setSelected(false);
				containers[i].setSelected(false);
			}

		}

	}

	public void btnBack(View view) {
		finish();
	}

	public void drugClick(View view) {
		selectTab(3);
		currentFragment = fragments.get(3);
		// commitAllowingStateLoss lets the switch go through even after state has been saved, at
		// the cost that the change may be lost if the activity is recreated. The same fragment
		// instances are reused on every switch.
		fragmentManager
				.beginTransaction()
				.replace(R.id.medical_detials_container, currentFragment)
				.commitAllowingStateLoss();

	}

	public void menstruationClick(View view) {
		selectTab(1);
		currentFragment = fragments.get(1);
		fragmentManager
				.beginTransaction()
				.replace(R.id.medical_detials_container, currentFragment)
				.commitAllowingStateLoss();

	}

	public void normalClick(View view) {
		selectTab(0);
		currentFragment = fragments.get(0);
		fragmentManager
				.beginTransaction()
				.replace(R.id.medical_detials_container, currentFragment)
				.commitAllowingStateLoss();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager must be set before initViews, which uses it to add the first fragment.
		fragmentManager = getSupportFragmentManager();
		// looked up after super.onCreate so a restored fragment is reused
		currentFragment = fragmentManager
				.findFragmentById(R.id.medical_detials_container);
		setContentView(R.layout.activity_medical_record_details);
		initViews();
	}

	public void surgeryClick(View view) {
		selectTab(2);
		currentFragment = fragments.get(2);
		fragmentManager
				.beginTransaction()
				.replace(R.id.medical_detials_container, currentFragment)
				.commitAllowingStateLoss();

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
