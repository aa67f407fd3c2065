// Stand-in for AndBase's AbTaskPool under its obfuscated name com.ab.f.f: a(item) runs the item's
// listener a() on a background thread, then its b() on the main thread.
package com.ab.f;

import android.os.Handler;
import android.os.Looper;

public class f {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void a(final a_2 item) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (item.a == null) {
                    return;
                }
                item.a.a();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.a.b();
                    }
                });
            }
        }).start();
    }
}
