// Stand-in for AndBase's item click listener of AbSlidingPlayView, under its obfuscated name
// com.ab.view.b.c as the code names it (a(position) = onClick).
package com.ab.view.b;

public interface c {
    void a(int position);
}
