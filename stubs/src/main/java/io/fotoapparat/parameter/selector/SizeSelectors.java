// Stand-in for Fotoapparat 1.x (io.fotoapparat, not served; the camera is a device): only the members the app calls.
package io.fotoapparat.parameter.selector;

import java.util.Collection;

/** Sizes as {width, height}. */
public class SizeSelectors {
    public static SelectorFunction<Collection<int[]>, int[]> biggestSize() {
        return sizes -> {
            int[] best = null;
            for (int[] s : sizes) {
                if (best == null || s[0] * s[1] > best[0] * best[1]) {
                    best = s;
                }
            }
            return best;
        };
    }
}
