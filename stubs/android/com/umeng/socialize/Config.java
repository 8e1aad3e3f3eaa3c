// Stand-in for the Umeng share SDK (not served here): the progress dialog shown while sharing.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    /**
     * Nothing in this stub ever shows this dialog, while the Umeng SDK shows it during a share.
     */
    public static Dialog dialog;
}
