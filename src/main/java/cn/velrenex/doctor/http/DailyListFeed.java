/*
 * BaseFeed subclass that carries a list of DailyListBean entries in data; the list is null until
 * it is assigned.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.BaseFeed;
import cn.velrenex.doctor.model.DailyListBean;

import java.util.ArrayList;

public class DailyListFeed extends BaseFeed{

	private ArrayList<DailyListBean> data;

	public ArrayList<DailyListBean> getData() {
		return data;
	}

	public void setData(ArrayList<DailyListBean> data) {
		this.data = data;
	}
	
}
