/*
 * Base fragment with shared helpers: action bar and screen sizes, dummy list data, one reusable
 * toast, soft keyboard control, and a single loading dialog. onAttach stores context and sets
 * isActive, and onDetach clears it. Toasts, keyboard calls and the loading dialog do nothing while
 * the fragment is detached. Loading is shown and hidden in pairs, with showLoading and
 * hiddenLoadingView sharing the loadingProgress field.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.group.ObservableActivity;
import cn.velrenex.doctor.ui.adapter.recycleview.SimpleHeaderRecyclerAdapter;
import cn.velrenex.doctor.ui.adapter.recycleview.SimpleRecyclerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public abstract class ObservableFragment extends Fragment{

	protected Context context;
	protected ProgressDialog loadingProgress;
	private Toast mToast;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	public static ArrayList<String> getDummyData() {
		return ObservableActivity.getDummyData();
	}

	/**
	 * Resolves the actionBarSize attribute through the activity's theme. Returns 0 with no
	 * activity, or -1 when the attribute has no dimension.
	 */
	protected int getActionBarSize() {
		Activity activity = getActivity();
		if (activity == null) {
			return 0;
		}
		TypedValue typedValue = new TypedValue();
		int[] textSizeAttr = new int[]{R.attr.actionBarSize};
		int indexOfAttrTextSize = 0;
		TypedArray a = activity.obtainStyledAttributes(typedValue.data, textSizeAttr);
		int actionBarSize = a.getDimensionPixelSize(indexOfAttrTextSize, -1);
		// The TypedArray must be recycled after the value is read.
		a.recycle();
		return actionBarSize;
	}

	protected int getScreenHeight() {
		Activity activity = getActivity();
		if (activity == null) {
			return 0;
		}
		// Height of the activity's content view, which is 0 until that view has been laid out.
		return activity.findViewById(android.R.id.content).getHeight();
	}

	protected void setDummyData(ListView listView) {
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getDummyData()));
	}

	protected void setDummyDataWithHeader(ListView listView, View header) {
		// The header is added before the adapter is set, because older ListView versions accept
		// headers only before setAdapter.
		listView.addHeaderView(header);
		setDummyData(listView);
	}

	protected void setDummyData(GridView gridView) {
		gridView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getDummyData()));
	}

	protected void setDummyData(RecyclerView recyclerView) {
		recyclerView.setAdapter(new SimpleRecyclerAdapter(getActivity(), getDummyData()));
	}

	protected void setDummyDataWithHeader(RecyclerView recyclerView, View headerView) {
		recyclerView.setAdapter(new SimpleHeaderRecyclerAdapter(getActivity(), getDummyData(), headerView));
	}
	
	
	/** 对应actvitiyState */
	private boolean isActive;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = getActivity();
		isActive = true;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		isActive = false;
	}
	/** 默认样式 */
	public void showToast(String text) {
		showToast(text, Gravity.CENTER);
	}
	public void showToast(int textId) {
		showToast(getString(textId), Gravity.CENTER);
	}
	/**
	 * Hides the keyboard first so it does not cover the toast.
	 */
	public void showToast(String text, int gravityCenter) {
		if(!isActive){
			return;
		}
	    hiddenKeyboard();
	    
		// One Toast is created lazily and reused, so a new call replaces the text shown instead of
		// queueing another toast.
		if(mToast == null) mToast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
			
		mToast.setGravity(gravityCenter, 0, 0);
		mToast.setText(text);
		mToast.show();
	}
	/** 影藏输入法 */
	public void hiddenKeyboard(){
		Activity activity = getActivity();
		if(isActive && activity != null){
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					activity.getWindow().getDecorView().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/** 显示输入法 */
	public void showKeyboard(View view){
		FragmentActivity activity = getActivity();
		if(isActive && activity != null){
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
		}
	}
	/** 默认风格 */
	public void showLoading() {
		showLoading(getString(R.string.totem_loading));
	}
	public void showLoading(int msgId) {
		showLoading(null, getString(msgId));
	}
	public void showLoading(String msg) {
		showLoading(null,msg);
	}
	
	public void showLoading(int titleId,int msgId) {
		showLoading(getString(titleId),getString(msgId));
	}
	/**
	 * 显示loading
	 * */
	public void showLoading(String title,String msg) {
		if(!isActive){
			return;
		}
		// A null message falls back to the default loading text. The int overloads pass a null
		// title, which leaves the dialog untitled.
		if (msg == null) {
			msg = getString(R.string.totem_loading);
		}

		// Only one dialog exists at a time. While it is showing, further calls are ignored,
		// including their new title or message.
		if (loadingProgress == null) {
			loadingProgress = new ProgressDialog(getActivity());
			loadingProgress.setTitle(title);
			loadingProgress.setMessage(msg);
			loadingProgress.show();
			
			/** 点按返回键对话框可以消失 */
			loadingProgress.setCancelable(true); 
			/** 点击对话框外不会取消 */
			loadingProgress.setCanceledOnTouchOutside(false);
		}
		
	}

	/**
	 * 隐藏loading
	 * */
	public void hiddenLoadingView() {
		if (loadingProgress != null) {
			loadingProgress.dismiss();
			// Cleared so the next showLoading builds a new dialog.
			loadingProgress = null;
		}
	}
	

}
