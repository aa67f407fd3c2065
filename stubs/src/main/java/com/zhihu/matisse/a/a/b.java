// Stand-in for Matisse's bundled image engine (engine.impl) under its obfuscated name
// com.zhihu.matisse.a.a.b, as the code names it.
package com.zhihu.matisse.a.a;

import com.zhihu.matisse.engine.ImageEngine;

public class b implements ImageEngine {
}
