// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.IDisplayer, as the code
// calls it (g() = getDensity).
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    float g();
}
