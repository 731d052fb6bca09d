// Stand-in for Matisse (com.zhihu.matisse, not served): only the members the app calls.
package com.zhihu.matisse.engine;

/** Loader of Matisse's own thumbnails; the system picker used here draws its own. */
public interface ImageEngine {
}
