/*
 * Caches the signed-in user's profile and per-user flags in the private SharedPreferences file
 * named by USERINFO. setUserPreference copies eleven fields from a User into the file in one
 * editor, and getUserPreference rebuilds a User from the same keys. clearCalNote overwrites those
 * keys with the same "" and -1 values that the reader uses as defaults. The single-value put and
 * get helpers serve the other key constants and return early when given a null context.
 */
package cn.velrenex.doctor.util.preference;

import android.content.Context;
import android.content.SharedPreferences;

import cn.velrenex.doctor.model.User;

public class PreferenceUtilsUserInfo {


    public static final String  ISVAILD     = "isVaild" ;
	public static final String  IS_RECOMM   = "is_recomm" ;	
	public static final String  AGE         = "age" ;
	public static final String  CREATE_TIME = "create_time" ;
	public static final String  GENDER      = "gender" ;
	public static final String  ACCESS_TOKEN = "access_token" ;
	public static final String  AVATAR      = "avatar" ;
	public static final String  MOBILE      = "mobile" ;
	public static final String  NAME        = "name" ;
	public static final String  USER_ID     = "user_id" ;
	public static final String GROUP_DATE = "group_date";
	public static final String GROUPLEIXIN = "group_leixing";
	public static final String  ADDR      = "addr" ;
	public static final String USERNAME      = "username" ;
    public static final String SUIFANG_DB_SYNCHRONOUS      = "suifang_username" ;
	public static final String PASSWORD      = "password" ;
	public static final String HOSPITALPROVINCE = "hoatapalprovince";//所在医院的省市
	public static final String READ_ARTICLE = "read_article";//是否阅读了十二招
	public static final String QUANZI_YINDAO = "quanzi_yindao";//圈子是否引导
	public static final String QUANZI_NEIRONG_YINDAO = "quanzi_neirong_yindao";//圈子内容页是否引导
	public static final String CAN_READPDF = "can_readpdf";//能否阅读pdf标志
	public static final String ZX_HOME_RED = "zx_home_red";//咨询首页是否有红点
	public static final String SZ_HOME_RED = "sz_home_red";//随诊首页是否有红点
	public static final String SF_HOME_RED = "sf_home_red";//随访首页是否有红点
	public static final String KS_HOME_RED = "ks_home_red";//科室圈标签首页是否有红点
	/**
	 * Uses the same stored key as ZX_HOME_RED, so both names read and write one entry.
	 */
	public static final String  LETTER_RED       = "zx_home_red" ;//站内信标签首页是否有红点
	public static final String  CHAT_TOKEN      = "chat_token" ;

	public static final String  UPDATA_MYPATIENT      = "updata_mypatient" ;//是否需要刷新我的病人
	/**
	 * The stored key is upper case, unlike the others; renaming it would leave values already
	 * saved under the old key unread.
	 */
	public static final String  ISLOAD_ALL_MYPATIENT      = "ISLOAD_ALL_MYPATIENT" ;//是否需要加载剩余的数据
	public static final String LOGIN_TYPE = "login_type";
	public static final String USER_CONTINUAL_PUNCH_DAY = "user_continual_punch_day";//用户连续打卡天数
	public static final String USER_VELRENEX_TOTAL = "user_velrenex_total";//用户好孕邦个数
	/**
	 * Names the one file that every method here opens through getSharedPreferences.
	 */
	private static String USERINFO = "userinfo";
	
	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
	}
	
	public static void putString(Context context,String key,String value){
		// With a null context the write is dropped without any signal to the caller.
		if (context==null) return;
		getSharedPreferences(context).edit().putString(key, value).commit();
	}
	
	public static void putInt(Context context,String key,int value){
		if (context==null) return;
		getSharedPreferences(context).edit().putInt(key, value).commit();
	}
	
	public static void putBoolean(Context context,String key,boolean value){
		if (context==null) return;
		getSharedPreferences(context).edit().putBoolean(key, value).commit();
	}
	
	public static boolean getBoolean(Context context,String key,boolean defValue){
		if (context==null) return defValue;
		return getSharedPreferences(context).getBoolean(key, defValue);
	}
	
	/**
	 * With a null context this returns 0, not defalut, whereas getBoolean returns its default in
	 * that case.
	 */
	public static int getInt(Context context,String key,int defalut){
		if (context==null) return 0;
		return getSharedPreferences(context).getInt(key, defalut);
	}
	
	/**
	 * With a null context this returns an empty string regardless of defValue.
	 */
	public static String getString(Context context,String key,String defValue){
		if (context==null) return "";
		return getSharedPreferences(context).getString(key, defValue);
	}

	/**
	 * Resets exactly the eleven keys that setUserPreference writes, using the "" and -1 values
	 * getUserPreference falls back to, so a User read afterward looks like one read from an empty
	 * file. Other keys, such as CHAT_TOKEN or the red-dot flags, are left as they were.
	 */
	public static void clearCalNote(Context context){
		SharedPreferences.Editor sp = getSharedPreferences(context).edit();
		sp.putString(USER_ID, "");
		sp.putInt(IS_RECOMM, -1);
		sp.putInt(ISVAILD, -1);
		sp.putString(MOBILE, "");
		sp.putString(NAME, "");
		sp.putString(AVATAR, "");
		sp.putInt(GENDER, -1);
		sp.putInt(AGE, -1);
		sp.putInt(LOGIN_TYPE, -1);
		sp.putLong(CREATE_TIME, -1);
		sp.putString(ACCESS_TOKEN, "");
		sp.apply();
		sp.commit();
	}//清除用户信息

	/**
	 * Each key is written with the same type getUserPreference reads it with (string, int or
	 * long); changing only one side makes the read throw ClassCastException. Neither context nor
	 * user is checked for null here.
	 */
	public static void setUserPreference(Context context, User user) {
		SharedPreferences.Editor sp = getSharedPreferences(context).edit();
		sp.putString(USER_ID, user.getUser_id());
		sp.putInt(IS_RECOMM, user.getIs_recomm());
		sp.putInt(ISVAILD, user.getIsvaild());
		sp.putString(MOBILE, user.getMobile());
		sp.putString(NAME, user.getName());
		sp.putString(AVATAR, user.getAvatar());
		sp.putInt(GENDER, user.getGender());
		sp.putInt(AGE, user.getAge());
		sp.putInt(LOGIN_TYPE, user.getLogin_type());
		sp.putLong(CREATE_TIME, user.getCreate_time());
		sp.putString(ACCESS_TOKEN, user.getAccess_token());
		sp.apply();
		sp.commit();
	}//登陆时保存用户信息

	/**
	 * Fields never saved come back as "" for strings and -1 for numbers, so a fresh install yields
	 * user_id "" and age -1.
	 */
	public static User getUserPreference(Context context) {//获取用户信息
		User user = new User();
		SharedPreferences sp = getSharedPreferences(context);
		user.setUser_id(sp.getString(USER_ID, ""));
		user.setIs_recomm(sp.getInt(IS_RECOMM, -1));
		user.setIsvaild(sp.getInt(ISVAILD, -1));
		user.setMobile(sp.getString(MOBILE, ""));
		user.setName(sp.getString(NAME, ""));
		user.setAvatar(sp.getString(AVATAR, ""));
		user.setGender(sp.getInt(GENDER, -1));
		user.setAge(sp.getInt(AGE, -1));
		user.setLogin_type(sp.getInt(LOGIN_TYPE, -1));
		user.setCreate_time( (sp.getLong(CREATE_TIME, -1)));
		user.setAccess_token(sp.getString(ACCESS_TOKEN, ""));
		return user;
	}
}
