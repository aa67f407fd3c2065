// Stand-in for DanmakuFlameMaster's master.flame.danmaku.ui.widget.DanmakuView: a plain view that
// draws nothing but keeps the items added and its state. As the code calls it: a(parser, context)
// =prepare (then the callback's prepared), o()=start, k()=pause, l()=resume, g()=release,
// i()=isPrepared, m()=isPaused, a(bool)=showFPS, b(item)=addDanmaku.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.a.c;
import master.flame.danmaku.a.f;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements f {
    private final List<d> items = new ArrayList<d>();
    private c.a callback;
    /**
     * Stored but never called, since this view handles no touches; the library's view reports
     * tapped items to it.
     */
    private f.a clickListener;
    private boolean prepared;
    private boolean paused = true;
    private long startTime;
    private long pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(c.a callback) {
        this.callback = callback;
    }

    public void setOnDanmakuClickListener(f.a listener) {
        clickListener = listener;
    }

    /**
     * Ignores the parser and context and reports prepared on the next main-loop turn; the library
     * loads the parser's items before reporting.
     */
    public void a(BaseDanmakuParser parser, DanmakuContext context) {
        prepared = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (prepared && callback != null) {
                    callback.b();
                }
            }
        });
    }

    public void a(boolean show) {
    }

    public void o() {
        startTime = SystemClock.uptimeMillis();
        paused = false;
    }

    public void k() {
        if (!paused) {
            pausedAt = SystemClock.uptimeMillis();
            paused = true;
        }
    }

    public void l() {
        if (paused && startTime != 0) {
            startTime += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
        }
    }

    public void g() {
        prepared = false;
        paused = true;
        items.clear();
    }

    public boolean i() {
        return prepared;
    }

    public boolean m() {
        return paused;
    }

    public void b(d danmaku) {
        items.add(danmaku);
    }

    public long getCurrentTime() {
        if (startTime == 0) {
            return 0;
        }
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - startTime;
    }
}
