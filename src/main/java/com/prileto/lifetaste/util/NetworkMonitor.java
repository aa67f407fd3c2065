/*
 * Turns connectivity broadcasts into three callbacks. Each broadcast is reduced to NONE, MOBILE or
 * WIFI and compared with lastType, and only a differing value reaches the listener; lastType is
 * then updated either way. register() must run before anything is heard and records the starting
 * type. unregister() stops delivery, and both methods can be called repeatedly.
 */
package com.prileto.lifetaste.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener when the device goes onto mobile data, onto Wi-Fi, or loses the network.
 * Only changes are reported; the state at register() is taken as the starting point.
 */
public class NetworkMonitor {

    public interface NetworkListener {
        void onMobileConnected();

        void onWifiConnected();

        void onDisconnected();
    }

    private static final int NONE = 0, MOBILE = 1, WIFI = 2;

    private final Context context;
    private NetworkListener listener;
    /**
     * -1 means no baseline yet; while it holds, a broadcast only records the type and reports
     * nothing.
     */
    private int lastType = -1;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            int type = currentType();
            // Repeated broadcasts for the same type, for example two in a row on Wi-Fi, produce no
            // callback.
            if (lastType != -1 && type != lastType && listener != null) {
                if (type == MOBILE) {
                    listener.onMobileConnected();
                } else if (type == WIFI) {
                    listener.onWifiConnected();
                } else {
                    listener.onDisconnected();
                }
            }
            // Updated even when no listener is set, so a listener set later only hears changes
            // from that point on.
            lastType = type;
        }
    };

    public NetworkMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(NetworkListener listener) {
        this.listener = listener;
    }

    public void register() {
        // The registered flag prevents double registration and keeps unregister from reaching the
        // system when nothing is registered.
        if (!registered) {
            // Taking the baseline before registering means a broadcast that reports the current
            // state is not treated as a change.
            lastType = currentType();
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    private int currentType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        // Any connected network that is not Wi-Fi, such as Ethernet, counts as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }
}
