// Stand-in for DanmakuFlameMaster's IDanmakus under its obfuscated name
// master.flame.danmaku.danmaku.model.l: a list of items; d() = the last one, or null.
package master.flame.danmaku.danmaku.model;

import java.util.ArrayList;
import java.util.List;

public class l {
    final List<d> items = new ArrayList<d>();

    public d d() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }
}
