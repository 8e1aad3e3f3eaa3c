// Stand-in for the MagicWindow mLink SDK (not served here): result of the pending-link check.
package cn.magicwindow.mlink;

import android.content.Context;

public interface YYBCallback {
    void onFailed(Context context);

    void onSuccess();
}
