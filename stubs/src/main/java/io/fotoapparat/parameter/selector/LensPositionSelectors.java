// Stand-in for Fotoapparat 1.x (io.fotoapparat, not served; the camera is a device): only the members the app calls.
package io.fotoapparat.parameter.selector;

import java.util.Collection;

import io.fotoapparat.parameter.LensPosition;

public class LensPositionSelectors {
    public static SelectorFunction<Collection<LensPosition>, LensPosition> lensPosition(final LensPosition position) {
        return available -> available.contains(position) ? position : null;
    }
}
