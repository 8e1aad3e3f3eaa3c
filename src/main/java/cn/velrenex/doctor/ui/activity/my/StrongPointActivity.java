/*
 * Edits a doctor's specialties, made up of free text plus any of 14 fixed labels picked from a
 * grid. The STRONG_POINT extra arrives as "text|label,label". It is split at the last "|": the
 * left part fills the text field and the right part becomes the selected list StringArr. Grid taps
 * toggle labels in StringArr, and a copy of the list is sent to the adapter for highlighting. Save
 * rebuilds the same format and returns it with RESULT_OK under "strong_point".
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

// 个人中心---专长
public class StrongPointActivity extends BaseTitleActivity {
	private GridView point_grid;
	private String[] arr = { "输卵管不通", "卵巢早衰", "宫腔镜", "腹腔镜",
			"子宫内膜疾病", "多囊卵巢", "习惯流产", "促排卵","辅助生殖",
			"试管婴儿","排卵障碍","内膜异位","中医治疗","男科不育"}; // 当前医生擅长类型
	private EditText strong_text;
	/**
	 * First holds the raw extra, then only the comma-separated label part after the last "|".
	 */
	private String strong = "";
	ArrayList<String> arrayList;
	myAdapter adapter;
	public static final String STRONG_POINT = "strong_point";
	private Boolean removeTAG = true; // 操作指令 true表示 添加最后一个到集合 false
										// 表示删除集合
	private ArrayList<String> StringArr; // 存放当前医生所选择的擅长类型
	/**
	 * Built only on save, by appending to the empty starting value, and then returned as the
	 * result.
	 */
	String AllPoint = ""; // 最后要返回的 医生所擅长的类型



	@Override
	protected boolean isApplyKitKatTranslucency() {
		return false;
	}

	@Override
	protected boolean isApplyStatusBarTranslucency() {
		return false;
	}

	@Override
	protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		return null;
	}

	@Override
	protected boolean toggleOverridePendingTransition() {
		return false;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.strong_point_layout;
	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected void onEventComming(HaoEvent event) {

	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void initViewsAndEvents() {

		setTitleVal("专长");
		setRightBtn2Text("保存");
		// The list must exist before the extras are parsed into it, and before initView hands it
		// to the adapter.
		StringArr = new ArrayList<String>();
		strong_text = (EditText) findViewById(R.id.strong_text);



		if (getIntent().getExtras() == null) {
			// do nothing

		} else if (getIntent().getExtras().getString(STRONG_POINT) != null
				&& !"".equals(getIntent().getExtras().getString(STRONG_POINT))) {

			// For example, "own text|卵巢早衰,宫腔镜" puts "own text" in the field and selects 卵巢早衰 and
			// 宫腔镜. A value with no "|" is treated entirely as the label list, and the field stays
			// empty.
			strong = getIntent().getExtras().getString(STRONG_POINT);

			if (strong.contains("|")) {
				// Split at the last "|", since the free text itself may contain "|".
				String strone[] = { strong.substring(0, strong.lastIndexOf("|")),
						strong.substring(strong.lastIndexOf("|") + 1) };
				strong_text.setText(strone[0]);

				if (strone[1].length() > 0) {
					strong = strone[1];
				} else {
					// Text ending in "|" leaves nothing after it, so the selection list is
					// empty.
					strong = "";
				}
			}

			// Empty pieces are skipped, so "a,,b" yields [a, b], and an empty label part yields
			// nothing.
			String s[] = strong.split(",");
			for (int i = 0; i < s.length; i++) {
				if (!TextUtils.isEmpty(s[i])) {
					StringArr.add(s[i]);
				}
			}

		}

		strong_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		initView();
	}

	private void initView() {
		point_grid = (GridView) findViewById(R.id.point_grid);
		arrayList = new ArrayList<String>();
		for (int i = 0; i < arr.length; i++) {
			arrayList.add(arr[i]);
		}
		adapter = new myAdapter(this, arrayList);
		if (StringArr.size() > 0) {
			adapter.setSelectData(StringArr);
		}
		point_grid.setAdapter(adapter);
		point_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// An empty list gets the tapped label, and removeTAG is set to false so the block
				// below does not add it a second time.
				if (StringArr.size() == 0) {
					StringArr.add(arrayList.get(position));
					removeTAG = false;
				} else {
					// The loop removes the label on a match and breaks with removeTAG false. With
					// no match, removeTAG ends true and the label is appended below. For example,
					// with [宫腔镜] selected, tapping 腹腔镜 appends it.
					for (int i = 0; i < StringArr.size(); i++) {
						if (StringArr.get(i).equals(arrayList.get(position))) {
							// remove(Object) takes out only the first equal entry.
							StringArr.remove(arrayList.get(position));
							removeTAG = false;
							break;
						} else {
							removeTAG = true;
						}
					}

				}
				if (removeTAG) {
					StringArr.add(arrayList.get(position));
					removeTAG = true;
				}

				// The adapter keeps its own copy, so the list must be resent after every change
				// before notifyDataSetChanged redraws the grid.
				adapter.setSelectData(StringArr);
				adapter.notifyDataSetChanged();
			}

		});

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.left_btn:

			this.finish();
			break;

		case R.id.right_btn2:

			// Save needs either non-blank text or at least one selected label; otherwise a toast
			// asks for input.
			if (!"".equals(strong_text.getText().toString().trim())
					|| StringArr.size() > 0) {
				if (!"".equals(strong_text.getText().toString().trim())) {
					// For example, text "x" with labels [a, b] gives "x|a,b", labels alone give
					// "a,b", and text alone gives "x|". Each form parses back to the same field
					// text and selection on the next open.
					AllPoint = strong_text.getText().toString().trim() + "|";
				}

				if (StringArr.size() > 0) {
					for (int i = 0; i < StringArr.size(); i++) {
						if (i == (StringArr.size() - 1)) {
							AllPoint += StringArr.get(i);
						} else {

							AllPoint += StringArr.get(i) + ",";
						}
					}
				}

				Intent intent = new Intent();
				// The literal key equals STRONG_POINT, so the caller can read the result with the
				// same constant.
				intent.putExtra("strong_point", AllPoint);

				setResult(RESULT_OK, intent);
				finish();

			} else {
				ToastUtil.toast(StrongPointActivity.this, "请输入或选择专长");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Shows the fixed labels in grid order and highlights any label found in its own copy of the
	 * selection.
	 */
	class myAdapter extends BaseAdapter {

		private Activity activity;
		private ArrayList<String> arrayList;
		private ArrayList<String> StringArr;

		private myAdapter(Activity context, ArrayList<String> arrayLists) {
			activity = context;
			arrayList = arrayLists;
			StringArr = new ArrayList<String>();
		}

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return arrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so onItemClick relies on position rather than id.
			return 0;
		}

		public void setSelectData(ArrayList<String> Arr) {
			// Clearing before addAll replaces the copy rather than merging into it, so deselected
			// labels lose their highlight.
			StringArr.clear();
			StringArr.addAll(Arr);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler viewHodler;
			// A new cell gets a holder stored in its tag, and recycled cells reuse that holder to
			// skip the findViewById lookups.
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.strong_point_item,
						null);
				viewHodler = new ViewHodler();
				viewHodler.point_text = (TextView) convertView
						.findViewById(R.id.point_text);
				viewHodler.select_image = (ImageView) convertView
						.findViewById(R.id.select_image);
				convertView.setTag(viewHodler);
			} else {
				viewHodler = (ViewHodler) convertView.getTag();
			}

			// Colour and check mark are reset on every bind, because a recycled cell may still
			// show the previous label's highlight.
			viewHodler.point_text.setText(arrayList.get(position));
			viewHodler.point_text.setTextColor(0xff333333);
			viewHodler.select_image.setVisibility(View.GONE);
			if (arr != null) {
				if (StringArr.size() > 0) {
					for (int i = 0; i < StringArr.size(); i++) {
						if (StringArr.get(i).equals(arrayList.get(position))) {
							viewHodler.select_image.setVisibility(View.VISIBLE);
							viewHodler.point_text.setTextColor(0xff0ac3c5);
						}
					}

				}
			}

			return convertView;
		}

		class ViewHodler {
			TextView point_text;
			ImageView select_image;
		}
	}
}
