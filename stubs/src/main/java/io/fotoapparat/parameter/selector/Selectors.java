// Stand-in for Fotoapparat 1.x (io.fotoapparat, not served; the camera is a device): only the members the app calls.
package io.fotoapparat.parameter.selector;

public class Selectors {
    /** The first selector that chooses something. */
    @SafeVarargs
    public static <Input, Output> SelectorFunction<Input, Output> firstAvailable(final SelectorFunction<Input, Output>... functions) {
        return input -> {
            for (SelectorFunction<Input, Output> f : functions) {
                Output out = f.select(input);
                if (out != null) {
                    return out;
                }
            }
            return null;
        };
    }
}
