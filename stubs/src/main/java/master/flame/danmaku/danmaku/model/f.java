// Stand-in for DanmakuFlameMaster's DanmakuTimer under its obfuscated name
// master.flame.danmaku.danmaku.model.f.
package master.flame.danmaku.danmaku.model;

public class f {
}
