/*
 * BaseAdapter that leaves row building to getScaleView and passes each newly created row to
 * ScaleHelper.scaleView, ignoring any scaling failure.
 */
package cn.velrenex.doctor.abandoned.scaleview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ScaleAdapter extends BaseAdapter {
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Captured before delegating because getScaleView replaces convertView; rows handed in for
		// reuse skip scaling.
		boolean create = convertView==null;
		convertView = getScaleView(position, convertView, parent);
		if(create){
			try {
				ScaleHelper.getInstance().scaleView(convertView);
			}catch(Exception e) {
				// 缩放失败时忽略，避免闪退
			}
		}
		return convertView;
	}


	public abstract View getScaleView(int position, View convertView, ViewGroup parent);
}
