/*
 * Base activity that gives subclasses dummy list data and the theme's action bar height, and sends
 * Umeng session calls on pause and resume.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.content.res.TypedArray;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;

import cn.velrenex.doctor.R;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ObservableActivity extends AppCompatActivity {
	public static ArrayList<String> createItems(int count) {
		final ArrayList<String> items = new ArrayList<String>();
		// Labels run from 1 to count, so count 3 gives Item 1 to Item 3, and zero or less gives an
		// empty list.
		for (int i = 1; i <= count; i++) {
			items.add("Item " + i);
		}
		return items;
	}

	public static ArrayList<String> getDummyData() {
		return createItems(20);
	}

	protected int getActionBarSize() {
		int actionBarHeight;
		final TypedValue tv = new TypedValue();
		final int[] abSzAttr = new int[] { R.attr.actionBarSize };
		// tv.data is 0, so the attribute is read from the theme alone. The result is -1 when the
		// attribute is unset.
		final TypedArray a = obtainStyledAttributes(tv.data, abSzAttr);
		actionBarHeight = a.getDimensionPixelSize(0, -1);
		a.recycle();
		return actionBarHeight;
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
