/*
 * Wraps one shared Gson instance so that callers get null instead of an exception when JSON cannot
 * be parsed.
 */
package cn.velrenex.doctor.util;

import cn.velrenex.doctor.http.GroupResponse;
import cn.velrenex.doctor.model.Group;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson 封装：解析失败时返回 null
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Casting to Type sends the class overload through the same catch block.
        return fromJson(json, (Type) clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 分组列表回复 {"data":[…]} 中的分组 */
    public static List<Group> parseGroupList(String json) {
        GroupResponse response = fromJson(json, GroupResponse.class);
        // Null when the reply cannot be parsed; otherwise whatever getData holds, which may itself
        // be null.
        return response == null ? null : response.getData();
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
