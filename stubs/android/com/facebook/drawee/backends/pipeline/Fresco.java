// Stand-in for Fresco (its real AARs need Android-only native libraries). Images are loaded by
// SimpleDraweeView through Universal Image Loader, which the app initialises itself; this only
// records that initialisation happened.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    private static Context context;

    public static void initialize(Context context) {
        Fresco.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static boolean hasBeenInitialized() {
        return context != null;
    }
}
