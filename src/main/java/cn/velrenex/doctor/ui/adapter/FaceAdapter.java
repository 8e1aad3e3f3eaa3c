/*
 * Fills a grid of ChatBiaoqing faces, where each entry's id is used as a drawable resource. Each
 * cell takes one of three forms: the delete icon, a blank cell when the entry has no character
 * text, or the face image with the entry kept in the image view's tag.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ChatBiaoqing;

import java.util.List;

import totem.widget.HaoBaseAdapter;

public class FaceAdapter extends HaoBaseAdapter {

	private LayoutInflater inflater;
	private List<ChatBiaoqing> data; 
	private int size = 0;

	public FaceAdapter(Context context, List<ChatBiaoqing> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
		// The count is fixed here, so items added to or removed from the list later are not
		// reflected in getCount.
		size = data.size();
	}
	
	@Override
	public int getCount() {
		return size;
	}
	
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatBiaoqing biaoqing=data.get(position);
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_face, null);
			viewHolder.iv_face = (ImageView) convertView.findViewById(R.id.item_iv_face);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The delete icon is matched by resource id before the character check, so it shows even
		// when its character text is empty.
		if(biaoqing.getId()==R.drawable.face_del_icon){
			convertView.setBackgroundDrawable(null);
			viewHolder.iv_face.setImageResource(biaoqing.getId());
		}else if (TextUtils.isEmpty(biaoqing.getCharacter())) {
			// Clearing the image as well as the background stops a recycled cell from showing the
			// previous face.
			convertView.setBackgroundDrawable(null);
			viewHolder.iv_face.setImageDrawable(null);
		} else {
			// The entry is stored on the image view so code holding only the view can recover
			// which face it shows; the other two cases do not set this tag.
			viewHolder.iv_face.setTag(biaoqing);
			viewHolder.iv_face.setImageResource(biaoqing.getId());
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView iv_face;
	}

}
