/*
 * Callback activity for the share library that closes itself when the parent onCreate throws, so
 * the exception does not escape.
 */
package cn.velrenex.doctor;

import android.os.Bundle;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        }catch (Exception e){
            finish();
        }
    }
}
