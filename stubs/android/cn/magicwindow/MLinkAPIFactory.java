// Stand-in for the MagicWindow mLink SDK (not served here). No server is asked: router(..)
// dispatches a link locally. The handler key is the link's "mlink" query parameter, else its
// last path segment; the other query parameters become the params map. Unknown keys go to the
// default handler. There are never pending (deferred) links, so checkYYB reports failure.
package cn.magicwindow;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import cn.magicwindow.mlink.MLinkCallback;
import cn.magicwindow.mlink.YYBCallback;

public class MLinkAPIFactory {
    private static final MLinkAPIFactory API = new MLinkAPIFactory();

    private final Map<String, MLinkCallback> handlers = new HashMap<>();
    private MLinkCallback defaultHandler;
    private Context context;

    public static MLinkAPIFactory createAPI(Context context) {
        if (API.context == null) API.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return API;
    }

    public void register(String key, MLinkCallback callback) {
        handlers.put(key, callback);
    }

    public void registerDefault(MLinkCallback callback) {
        defaultHandler = callback;
    }

    public void router(Uri uri) {
        router(context, uri);
    }

    public void router(Context context, Uri uri) {
        if (uri == null) return;
        Map<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) params.put(name, uri.getQueryParameter(name));
        }
        String key = params.remove("mlink");
        if (key == null) key = uri.getLastPathSegment();
        MLinkCallback cb = key == null ? null : handlers.get(key);
        if (cb == null) cb = defaultHandler;
        if (cb != null) cb.execute(params, uri, context);
    }

    public void checkYYB() {
    }

    public void checkYYB(Context context, YYBCallback callback) {
        if (callback != null) callback.onFailed(context);
    }
}
