// Stand-in for the Alivc player's com.alivc.player.VcPlayerLog: writes to android.util.Log.
package com.alivc.player;

import android.util.Log;

public class VcPlayerLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
