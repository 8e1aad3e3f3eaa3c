/*
 * Keeps app-wide settings in the private SharedPreferences file named by NURSE_PREF, such as
 * calendar note drafts, hint and first-run flags, an ad address and an auth string. Callers pass
 * one of the public key constants to the generic put and get methods. Every write commits
 * synchronously through its own editor. AUTH is private, so the auth string is reached only
 * through putAuth and getAuth.
 */
package cn.velrenex.doctor.util.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *
 * 用于存储常量用户数据的配置信息
 *
 */

public class PreferenceUtils {

	private static final String NURSE_PREF = "velrenex_doc_pref";
	private static final String AUTH = "auth";
	/**经期**/
	public static final String CAL_DAY_NOTE_ZHENGZHUANG = "cal_day_note_zhengzhuang";
	public static final String CAL_DAY_NOTE_TONGFANG = "cal_day_note_tongfang";
	public static final String CAL_DAY_NOTE_YESUAN = "cal_day_note_yesuan";
	public static final String CAL_DAY_NOTE_BTEST = "cal_day_note_btest";
	public static final String CAL_DAY_NOTE_BAIDAI = "cal_day_note_baidai";
	public static final String CAL_DAY_NOTE_SHIZHI = "cal_day_note_shizhi";
	public static final String CAL_DAY_NOTE_BBT = "cal_day_note_bbt";
	public static final String CAL_DAY_NOTE_ZAOZAOYUN = "cal_day_note_zaozaoyun";
	/**第一次進入**/
	public static final String FRAST_INTO = "frast_into";
	/**
	 * Holds the same string as CAL_DAY_NOTE_ZAOZAOYUN, so a value written under either name is
	 * read back under the other, and clearCalNote also blanks it.
	 */
	public static final String LOCAL_CITY = "cal_day_note_zaozaoyun";

	/**圈子首页是否有红点**/
	public static final String CIRCLE_YINDAO = "circle_yindao14";

	public static final String QUNFA_YINDAO = "qunfa_yindao";

	public static final String FOLLOW_YIDNAO = "follow_yindao";

	/**孕训首页是否有红点**/
	public static final String ZIXU_YINDAO = "zixu_yindao";

	/**成员管理是否有调动**/
	public static final String CHENYUAN_YINDAO = "chenyuan_yindao";

	public static final String AD_URL = "ad_url";//首页广告
	public static final String AD_PATH = "ad_path";

	/**上次咨询时间**/
	public static final String USER_ADVISORY_TIME = "user_advisory_time";

	/**用户选择的头像地址**/
	public static final String SELECT_PIC_PATH = "select_pic_path";

	public static final String USER_HELP_CAL_SHOW = "user_help_cal_show";	//是否显示日历页面提示
	public static final String USER_HELP_CALCAOZUO_SHOW = "user_help_calcaozuo_show";	//是否显示日历操作页面提示
	public static final String USER_HELP_CALDAY_SHOW = "user_help_calday_show";	//是否显示日记操作页面提示
	public static final String USER_HELP_ADD_SHOW = "user_help_add_show";	//是否显示发表页面提示
	public static final String USER_HELP_MED_SHOW = "user_help_med_show";	//是否显示药箱页面提示
	public static final String USER_HELP_CENSOR_SHOW = "user_help_censor_show";	//是否显示排卵页面提示
	/**
	 * @see android.content.Context#getSharedPreferences(String, int)
	 */
	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(NURSE_PREF, Context.MODE_PRIVATE);
	}

	/**
	 * Returns true without reading any stored value or needing a context.
	 */
	public static boolean isLogin(){//是否登录
		return true;
	}
	
	/**
	 * Blanks all eight calendar note keys with empty strings, one commit per key, so a get
	 * afterward returns "" rather than the caller's default.
	 */
	public static void clearCalNote(Context context){
		putString(context, PreferenceUtils.CAL_DAY_NOTE_BBT, "");
		putString(context, PreferenceUtils.CAL_DAY_NOTE_TONGFANG, "");
		putString(context, PreferenceUtils.CAL_DAY_NOTE_YESUAN, "");
		putString(context, PreferenceUtils.CAL_DAY_NOTE_BAIDAI, "");
		putString(context, PreferenceUtils.CAL_DAY_NOTE_SHIZHI, "");
		putString(context, PreferenceUtils.CAL_DAY_NOTE_ZHENGZHUANG, "");
		putString(context, PreferenceUtils.CAL_DAY_NOTE_BTEST, "");
		putString(context, PreferenceUtils.CAL_DAY_NOTE_ZAOZAOYUN, "");
	}

	public static void putInt(Context context, String key, int value) {
		getSharedPreferences(context).edit().putInt(key, value).commit();
	}

	public static void putLong(Context context, String key, long value) {
		getSharedPreferences(context).edit().putLong(key, value).commit();
	}

	public static void putString(Context context, String key, String value) {
		getSharedPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * Groups the write in one editor; when no auth has been saved, getAuth returns an empty
	 * string.
	 */
	public static void putAuth(Context context, String auth) {
		SharedPreferences.Editor sp = getSharedPreferences(context).edit();
		sp.putString(AUTH, auth);
		sp.commit();
	}

	/**
	 * Duplicates in the list collapse and order is lost, since the values go into a HashSet before
	 * storing.
	 */
	public static void putStringSet(Context context, String key, List<String> list) {
		Set<String> set=new HashSet<>();
		for (String s : list) {
			set.add(s);
		}
		getSharedPreferences(context).edit().putStringSet(key, set).commit();
	}

	/**
	 * Reading a key with a getter of another type than the one it was written with makes
	 * SharedPreferences throw ClassCastException, so each key's type must stay fixed across put
	 * and get.
	 */
	public static int getInt(Context context, String key, int defValue) {
		return getSharedPreferences(context).getInt(key, defValue);
	}

	public static long getLong(Context context, String key, long defValue) {
		return getSharedPreferences(context).getLong(key, defValue);
	}

	public static String getString(Context context, String key, String defValue) {
		return getSharedPreferences(context).getString(key, defValue);
	}

	public static String getAuth(Context context) {
		return getSharedPreferences(context).getString(AUTH, "");
	}

	/**
	 * Returns the stored set for the key, or defValue when that key has never been written in this
	 * file.
	 */
	public static Set<String> StringSet(Context context, String key, Set<String> defValue) {
		return getSharedPreferences(context).getStringSet(key, defValue);
	}
}
