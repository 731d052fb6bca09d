// Stand-in for Fotoapparat 1.x (io.fotoapparat, not served; the camera is a device): only the members the app calls.
package io.fotoapparat.parameter.selector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Sizes as {width, height}. */
public class AspectRatioSelectors {
    /** Of the 4:3 sizes, the one the given selector chooses. */
    public static SelectorFunction<Collection<int[]>, int[]> standardRatio(final SelectorFunction<Collection<int[]>, int[]> selector) {
        return sizes -> {
            List<int[]> standard = new ArrayList<>();
            for (int[] s : sizes) {
                if (Math.abs((double) Math.max(s[0], s[1]) / Math.min(s[0], s[1]) - 4.0 / 3.0) < 0.1) {
                    standard.add(s);
                }
            }
            return selector.select(standard);
        };
    }
}
