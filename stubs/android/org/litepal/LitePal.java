// Stand-in for LitePal 1.x (not served here): holds the context and the SQLite database that
// DataSupport persists into ("litepal.db", one table per model class, named after the class).
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LitePal {
    private static Context context;
    private static SQLiteOpenHelper helper;

    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != LitePal.context) helper = null; // another application (a new test): its own database
        LitePal.context = app;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            Context c = context;
            if (c == null) {
                try { // LitePal.initialize not called: use the running application
                    c = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                } catch (Exception e) {
                    throw new IllegalStateException("LitePal.initialize(context) was not called", e);
                }
            }
            // The name and version are fixed here, while LitePal reads them from litepal.xml. Both
            // callbacks are empty, because tables come from DataSupport on first use rather than
            // from a mapping list.
            helper = new SQLiteOpenHelper(c, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
