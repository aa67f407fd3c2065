// Stand-in for AndBase's AbTaskListener under its obfuscated name com.ab.f.c: a() = get (runs in
// the background), b() = update (runs on the main thread afterwards).
package com.ab.f;

public interface c {
    void a();

    void b();
}
