/*
 * Lists articles with a title and a choice icon in each row. An article counts as chosen when its
 * title matches any entry in chose_list. Rows are recycled through a tagged view holder. Neither
 * setData nor clearData calls notifyDataSetChanged, so visible rows change only when they are next
 * drawn.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.FoundArtcie;

import java.util.ArrayList;
import java.util.List;

public class SendArticleAdapter extends BaseAdapter{
	private Context context;
	private List<FoundArtcie> data;
	/**
	 * Holds the chosen articles; it is compared by title only, so two articles sharing a title are
	 * marked together.
	 */
	List<FoundArtcie> chose_list = new ArrayList<>();
	public SendArticleAdapter(Context context,List<FoundArtcie> data){
		this.context=context;
		this.data=data;
	}
	/**
	 * Clears the list and then adds all entries, so the adapter keeps its own list of the same
	 * beans rather than the caller's list object.
	 */
	public void setData(List<FoundArtcie> chose_lists){
		chose_list.clear();
		chose_list.addAll(chose_lists);
	}
	public void clearData(){
		chose_list.clear();
	}
	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Returns null and 0 below whatever the position, so code that looks up items through the
	 * adapter gets no bean or id back.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		ViewHolder vh = null;
		if (v == null) {
			vh = new ViewHolder(v = LayoutInflater.from(context).inflate(R.layout.item_send_article, null));
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		FoundArtcie mBean = data.get(position);
		if (mBean != null) {
			vh.article_title.setText(mBean.getArt_title());
		}
		// The icon is reset to unchosen first, so a recycled row that was chosen before does not
		// keep its mark.
		vh.left_chose.setBackgroundResource(R.drawable.ico_chose_one);

		// Each chosen entry is checked; with chosen titles "A" and "B", a row titled "B" ends up
		// with ico_chose_two, and a row titled "C" keeps ico_chose_one.
		if(mBean != null && chose_list.size()>0){
			for (int i = 0; i <chose_list.size() ; i++) {
					// Titles are compared null-safely, and a null row bean is skipped just as
					// the title line above skips it.
					if(TextUtils.equals(chose_list.get(i).getArt_title(), mBean.getArt_title())){
						vh.left_chose.setBackgroundResource(R.drawable.ico_chose_two);
					}
			}
		}

		return v;
	}
	class ViewHolder{
		@Bind(R.id.left_chose)
		ImageView left_chose;
		@Bind(R.id.article_title)
		TextView article_title;
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
