// Stand-in for Fotoapparat 1.x (io.fotoapparat, not served; the camera is a device): only the members the app calls.
package io.fotoapparat.parameter.selector;

/** Chooses one value out of what the camera offers. */
public interface SelectorFunction<Input, Output> {
    Output select(Input input);
}
