// Stand-in for DanmakuFlameMaster's IDanmakuView under its obfuscated name
// master.flame.danmaku.a.f, with its OnDanmakuClickListener f.a: a(items)=onDanmakuClick,
// b(items)=onDanmakuLongClick, a(view)=onViewClick.
package master.flame.danmaku.a;

import master.flame.danmaku.danmaku.model.l;

public interface f {
    interface a {
        boolean a(l danmakus);

        boolean b(l danmakus);

        boolean a(f view);
    }
}
