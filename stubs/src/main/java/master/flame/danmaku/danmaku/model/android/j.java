// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer under its obfuscated name
// master.flame.danmaku.danmaku.model.android.j: a(item, paint, fromWorkerThread) = measure (sets
// o/p, the item's width and height), a(item, canvas, left, top) = drawBackground,
// a(item, line, canvas, left, top, paint) = drawStroke.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.d;

public class j extends b {
    public void a(d danmaku, TextPaint paint, boolean fromWorkerThread) {
        CharSequence text = danmaku.b == null ? "" : danmaku.b;
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint,
                (int) Math.ceil(StaticLayout.getDesiredWidth(text, paint))).build();
        danmaku.o = layout.getWidth() + 2 * danmaku.m;
        danmaku.p = layout.getHeight() + 2 * danmaku.m;
    }

    public void a(d danmaku, Canvas canvas, float left, float top) {
    }

    public void a(d danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
    }
}
