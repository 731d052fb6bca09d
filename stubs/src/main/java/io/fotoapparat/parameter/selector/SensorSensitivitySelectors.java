// Stand-in for Fotoapparat 1.x (io.fotoapparat, not served; the camera is a device): only the members the app calls.
package io.fotoapparat.parameter.selector;

import java.util.Collection;

public class SensorSensitivitySelectors {
    public static SelectorFunction<Collection<Integer>, Integer> highestSensorSensitivity() {
        return values -> {
            Integer best = null;
            for (Integer v : values) {
                if (best == null || v > best) {
                    best = v;
                }
            }
            return best;
        };
    }
}
