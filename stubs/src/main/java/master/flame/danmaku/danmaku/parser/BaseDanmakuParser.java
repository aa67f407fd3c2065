// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.parser.BaseDanmakuParser, as the
// code calls it: c() = getDisplayer (screen density from the system).
package master.flame.danmaku.danmaku.parser;

import android.content.res.Resources;

import master.flame.danmaku.danmaku.model.IDisplayer;

public abstract class BaseDanmakuParser {
    /**
     * Never null; the library's parser holds null until setDisplayer.
     */
    private final IDisplayer displayer = new IDisplayer() {
        @Override
        public float g() {
            return Resources.getSystem().getDisplayMetrics().density;
        }
    };

    public IDisplayer c() {
        return displayer;
    }
}
