/*
 * Response wrapper whose data field holds an ArrayList of Letter objects, read and replaced
 * through the getter and setter.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.Letter;

import java.util.ArrayList;

import totem.net.BaseResponse;

public class LetterRespsone extends BaseResponse {

	private ArrayList<Letter> data;

	public ArrayList<Letter> getData() {
		return data;
	}

	public void setData(ArrayList<Letter> data) {
		this.data = data;
	}
}
