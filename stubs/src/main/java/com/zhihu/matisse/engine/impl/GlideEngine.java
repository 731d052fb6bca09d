// Stand-in for Matisse (com.zhihu.matisse, not served): only the members the app calls.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
