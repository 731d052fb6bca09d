// Stand-in for Fotoapparat 1.x (io.fotoapparat, not served; the camera is a device): only the members the app calls.
package io.fotoapparat.parameter.selector;

import java.util.Collection;

public class FlashSelectors {
    private static SelectorFunction<Collection<String>, String> mode(final String mode) {
        return available -> available.contains(mode) ? mode : null;
    }

    public static SelectorFunction<Collection<String>, String> off() {
        return mode("off");
    }

    public static SelectorFunction<Collection<String>, String> on() {
        return mode("on");
    }
}
