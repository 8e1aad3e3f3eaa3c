/*
 * Pages a fixed list of ready-made views in a ViewPager. Each page's key object is the view
 * itself, which is added to the container on instantiate and removed on destroy.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class LunchViewPageAdpter extends PagerAdapter {  

	private List<View> pagers;  
	private Context context;
	public LunchViewPageAdpter(Context context,List<View> views) {  
		pagers = views;  
		this.context=context;
	}  

	@Override  
	public int getCount() {  
		return pagers.size();  
	}  

	@Override  
	public Object instantiateItem(ViewGroup container, int position) {  
		container.addView(pagers.get(position));  
		return pagers.get(position);  
	}  

	@Override  
	public void destroyItem(ViewGroup container, int position, Object object) {  
		container.removeView((View) object);  
	}  

	@Override  
	public boolean isViewFromObject(View view, Object object) {  
		// An identity check is enough because instantiateItem returns the page view as its key.
		return view== object;  
	}  

}
