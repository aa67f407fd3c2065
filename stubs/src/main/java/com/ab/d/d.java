// Stand-in for AndBase's DownFile bean under its obfuscated name com.ab.d.d, as the code calls it:
// a(String)=setName, b(String)=setDescription, a(int)=setState, b(int)=setId, c(String)=setDownUrl,
// d(String)=setSuffix, d()=getState, e()=getDownUrl, g()=getDownLength, h()=getTotalLength.
// States: 0 not started, 1 finished, 2 downloading, 3 paused.
package com.ab.d;

public class d {
    private int id;
    private String name;
    private String description;
    private volatile int state;
    private String downUrl;
    private String suffix;
    volatile long downLength;
    volatile long totalLength;

    public void a(String name) {
        this.name = name;
    }

    public void b(String description) {
        this.description = description;
    }

    public void a(int state) {
        this.state = state;
    }

    public void b(int id) {
        this.id = id;
    }

    public void c(String downUrl) {
        this.downUrl = downUrl;
    }

    public void d(String suffix) {
        this.suffix = suffix;
    }

    public int d() {
        return state;
    }

    public String e() {
        return downUrl;
    }

    public long g() {
        return downLength;
    }

    public long h() {
        return totalLength;
    }
}
