// Stand-in for DanmakuFlameMaster's BaseDanmaku under its obfuscated name
// master.flame.danmaku.danmaku.model.d, with the fields the code sets: b=text, f=textColor,
// i=textShadowColor, k=textSize, m=padding, n=priority, o=paintWidth, p=paintHeight, x=isLive;
// d(time)=setTime.
package master.flame.danmaku.danmaku.model;

public class d {
    public final int type;
    public CharSequence b;
    public int f;
    public int i;
    public float k;
    public int m;
    public byte n;
    public float o;
    public float p;
    public boolean x;
    private long time;

    public d(int type) {
        this.type = type;
    }

    public void d(long time) {
        this.time = time;
    }
}
