// Stand-in for DanmakuFlameMaster's BaseCacheStuffer under its obfuscated name
// master.flame.danmaku.danmaku.model.android.b, with its Proxy b.a (a(item, fromWorkerThread) =
// prepareDrawing, a(item) = releaseResource).
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.d;

public abstract class b {
    public abstract static class a {
        public abstract void a(d danmaku, boolean fromWorkerThread);

        public abstract void a(d danmaku);
    }
}
