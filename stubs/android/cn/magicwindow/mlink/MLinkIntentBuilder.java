// Stand-in for the MagicWindow mLink SDK (not served here): opens a screen with the link
// parameters as string extras.
package cn.magicwindow.mlink;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class MLinkIntentBuilder {
    public static void buildIntent(Map<String, String> params, Context context, Class<?> target) {
        Intent intent = new Intent(context, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) intent.putExtra(e.getKey(), e.getValue());
        }
        context.startActivity(intent);
    }
}
