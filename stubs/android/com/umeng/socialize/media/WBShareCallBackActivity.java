// Stand-in for the Umeng share SDK (not served here): the Sina Weibo callback screen.
// With no Weibo client there is no result to take in, so it closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
