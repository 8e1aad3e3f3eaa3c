package totem.util;

import com.google.gson.Gson;

/** Gson wrapper; null for null/blank or malformed JSON. */
public class JSONParser {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.trim().length() == 0) return null;
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
