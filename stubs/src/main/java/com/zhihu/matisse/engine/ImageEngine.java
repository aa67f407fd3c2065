// Stand-in for Matisse's com.zhihu.matisse.engine.ImageEngine (how the picker loads thumbnails).
package com.zhihu.matisse.engine;

/**
 * This interface declares no methods, while Matisse's declares the calls that load thumbnails and
 * images.
 */
public interface ImageEngine {
}
