/*
 * Gives each installation one UUID that stays the same across runs. The first construction reads
 * it from private preferences; if none is stored, it derives one from ANDROID_ID or generates a
 * random one, then stores it so later runs take the stored branch. getInstance caches a single
 * instance for the whole process, built on the application context.
 */
package cn.velrenex.doctor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * 设备唯一标识：由 ANDROID_ID 生成，取不到时随机生成，保存后不再变化
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static DeviceUuidFactory instance;
    private final UUID uuid;

    public static synchronized DeviceUuidFactory getInstance(Context context) {
        if (instance == null) {
            // Falls back to the given context when getApplicationContext returns null.
            instance = new DeviceUuidFactory(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    private DeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        if (id != null) {
            // A stored value always wins over ANDROID_ID, so the UUID never changes once saved,
            // even if ANDROID_ID later differs.
            uuid = UUID.fromString(id);
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // 部分设备的 ANDROID_ID 都是这个值，不能用
        if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
            // nameUUIDFromBytes gives a name-based UUID, so the same ANDROID_ID always maps to the
            // same UUID, even after preferences are cleared.
            uuid = UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8")));
        } else {
            uuid = UUID.randomUUID();
        }
        // commit writes synchronously, so the value is on disk before the constructor returns.
        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
