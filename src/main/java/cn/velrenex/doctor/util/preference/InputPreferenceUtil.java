/*
 * Stores and reads draft group-message input in a private SharedPreferences file named by
 * INPUT_PREF. That file is separate from the other preference helpers, so equal keys there do not
 * collide. Each put method opens its own editor and writes synchronously with commit, and each get
 * method returns the caller's default when the key is absent.
 */
package cn.velrenex.doctor.util.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 输入框缓存
 * */
public class InputPreferenceUtil {

    private static final String INPUT_PREF = "velrenex_docinput_pref";
    public static final String GROUP_INPUT_TEXT = "group_input_text";//群发图文输入
    public static final String GROUP_INPUT_IMAGE = "group_input_image";//群发图文上传

     /**
     * @see android.content.Context#getSharedPreferences(String, int)
     */
     public static SharedPreferences getSharedPreferences(Context context) {
         return context.getSharedPreferences(INPUT_PREF, Context.MODE_PRIVATE);
     }
     /**
      * Writes empty strings rather than removing the keys, so a later getString on either key
      * returns "" instead of the caller's default.
      */
     public static void clearGroupContent(Context context){
         putString(context,GROUP_INPUT_TEXT,"");
         putString(context,GROUP_INPUT_IMAGE,"");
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
     public static void putStringSet(Context context, String key, List<String> list) {
         // Copying into a HashSet drops duplicates and order: a list of a, a, b is stored as the
         // two-element set {a, b}.
         Set<String> set=new HashSet<>();
         for (String s : list) {
             set.add(s);
         }
         getSharedPreferences(context).edit().putStringSet(key, set).commit();
     }

     public static int getInt(Context context, String key, int defValue) {
         return getSharedPreferences(context).getInt(key, defValue);
     }

     public static long getLong(Context context, String key, long defValue) {
         return getSharedPreferences(context).getLong(key, defValue);
     }

     public static String getString(Context context, String key, String defValue) {
         return getSharedPreferences(context).getString(key, defValue);
     }
     /**
      * Reads the set written by putStringSet, or defValue when that key has never been stored in
      * this file.
      */
     public static Set<String> StringSet(Context context, String key, Set<String> defValue) {
         return getSharedPreferences(context).getStringSet(key, defValue);
     }
}
