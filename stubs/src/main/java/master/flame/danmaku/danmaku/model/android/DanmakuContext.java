// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.android.DanmakuContext, as
// the code calls it: a()=create, t=its DanmakuFactory; a(style, values)=setDanmakuStyle,
// a(bool)=setDuplicateMergingEnabled, c(f)=setScrollSpeedFactor, b(f)=setScaleTextSize,
// a(stuffer, proxy)=setCacheStuffer, a(map)=setMaximumLines, b(map)=preventOverlapping,
// a(n)=setDanmakuMargin. The settings are only kept.
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

/**
 * Keeps each setting in a private field that no code here reads back, so none of them changes how
 * items are measured or shown; the library's context pushes each change to its displayer and
 * notifies its configuration listeners.
 */
public class DanmakuContext {
    public final DanmakuFactory t = new DanmakuFactory();
    private int style;
    private float[] styleValues;
    private boolean duplicateMerging;
    private float scrollSpeedFactor = 1f;
    private float scaleTextSize = 1f;
    private b cacheStuffer;
    private b.a cacheStufferProxy;
    private Map<Integer, Integer> maximumLines;
    private Map<Integer, Boolean> preventOverlapping;
    private int margin;

    public static DanmakuContext a() {
        return new DanmakuContext();
    }

    public DanmakuContext a(int style, float[] values) {
        this.style = style;
        this.styleValues = values;
        return this;
    }

    public DanmakuContext a(boolean enabled) {
        duplicateMerging = enabled;
        return this;
    }

    public DanmakuContext c(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext b(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext a(b stuffer, b.a proxy) {
        cacheStuffer = stuffer;
        cacheStufferProxy = proxy;
        return this;
    }

    public DanmakuContext a(Map<Integer, Integer> lines) {
        maximumLines = lines;
        return this;
    }

    public DanmakuContext b(Map<Integer, Boolean> overlapping) {
        preventOverlapping = overlapping;
        return this;
    }

    public DanmakuContext a(int margin) {
        this.margin = margin;
        return this;
    }
}
