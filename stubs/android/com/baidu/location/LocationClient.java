// Stand-in for the Baidu location SDK (not served here): no positioning is done; a location
// reaches the listeners only through deliver(..), which a test calls while the client is started.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) { this.option = option; }
    public LocationClientOption getLocOption() { return option; }
    public void start() { started = true; }
    public void stop() { started = false; }
    public boolean isStarted() { return started; }

    public void deliver(BDLocation location) {
        if (!started) return;
        for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
    }
}
