// Stand-in for DanmakuFlameMaster's DrawHandler under its obfuscated name master.flame.danmaku.a.c;
// only its Callback (c.a) is used: b()=prepared, a(timer)=updateTimer, a(item)=danmakuShown,
// a()=drawingFinished.
package master.flame.danmaku.a;

import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.danmaku.model.f;

public class c {
    public interface a {
        void b();

        void a(f timer);

        void a(d danmaku);

        void a();
    }
}
