// Stand-in for Fotoapparat 1.x (io.fotoapparat, not served; the camera is a device): only the members the app calls.
package io.fotoapparat.parameter.selector;

import java.util.Collection;

/** Ranges as {min, max}. */
public class PreviewFpsRangeSelectors {
    public static SelectorFunction<Collection<int[]>, int[]> rangeWithHighestFps() {
        return ranges -> {
            int[] best = null;
            for (int[] r : ranges) {
                if (best == null || r[1] > best[1] || r[1] == best[1] && r[0] > best[0]) {
                    best = r;
                }
            }
            return best;
        };
    }
}
