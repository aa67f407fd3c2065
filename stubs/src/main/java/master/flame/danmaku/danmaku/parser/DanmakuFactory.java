// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.parser.DanmakuFactory
// (a(type) = createDanmaku).
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.d;

public class DanmakuFactory {
    public d a(int type) {
        return new d(type);
    }
}
