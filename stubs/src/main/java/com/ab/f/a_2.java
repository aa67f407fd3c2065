// Stand-in for AndBase's AbTaskItem under its obfuscated name com.ab.f.a_2: field a is its
// listener.
package com.ab.f;

public class a_2 {
    public c a;
}
