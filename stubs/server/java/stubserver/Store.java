// Stand-in for the app's server: the records it keeps in memory, one list per kind, loaded from seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    private final Map<String, List<JsonObject>> kinds = new HashMap<>();
    /** Stored files by name (seed kind "files" with base64 content, and uploads), served at /files/NAME. */
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();

    /** Loads {"kind":[records…]}; "{server}" in any string becomes the stand-in's URL. */
    void load(String seedJson, String serverUrl) {
        JsonObject root = new JsonParser().parse(seedJson.replace("{server}", serverUrl)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getValue().isJsonArray()) continue; // e.g. a "_comment" key
            List<JsonObject> list = list(e.getKey());
            for (JsonElement r : (JsonArray) e.getValue()) list.add(r.getAsJsonObject());
        }
        for (JsonObject f : list("files")) {
            if (!f.has("base64") && !f.has("text")) continue; // "text": the content as text (pages, plain PDFs)
            String name = Store.str(f.get("name"));
            files.put(name, f.has("text") ? Store.str(f.remove("text")).getBytes(StandardCharsets.UTF_8)
                    : Base64.getDecoder().decode(Store.str(f.remove("base64"))));
            fileTypes.put(name, f.has("type") ? Store.str(f.get("type")) : "application/octet-stream");
            f.addProperty("url", serverUrl + "/files/" + name);
        }
    }

    public synchronized List<JsonObject> list(String kind) {
        List<JsonObject> l = kinds.get(kind);
        if (l == null) kinds.put(kind, l = new ArrayList<>());
        return l;
    }

    /** First record of the kind whose field equals value (as text), or null. */
    JsonObject find(String kind, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject r : list(kind)) if (value.equals(str(r.get(field)))) return r;
        return null;
    }

    /** One more than the largest numeric value of the field in the kind (kind null: in every kind). */
    long nextId(String kind, String field) {
        long max = 0;
        for (List<JsonObject> l : kind == null ? new ArrayList<>(kinds.values()) : java.util.Collections.singletonList(list(kind))) {
            for (JsonObject r : l) {
                try { max = Math.max(max, Long.parseLong(str(r.get(field)))); } catch (NumberFormatException ignored) { }
            }
        }
        return max + 1;
    }

    static String str(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String read(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
