/*
 * Supplies one shared two-argument function that darkens an ARGB color's channels by an overlay
 * alpha, callable directly through blend or generically through invoke with boxed numbers.
 */
package cn.dratevan.common;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ColorBlender extends Lambda implements Function2 {
    public static final ColorBlender INSTANCE = new ColorBlender();

    ColorBlender() {
        super(2);
    }

    // Darkens the RGB channels by the given overlay alpha; the result is always fully opaque
    public final int blend(int color, int alphaOverlay) {
        // A zero overlay returns the color untouched, alpha byte included.
        if (alphaOverlay == 0) {
            return color;
        } else {
            float alpha = 1 - (float) alphaOverlay / 255.0F;
            // Each channel is scaled and rounded; overlay 51 gives alpha 0.8, so channel 200
            // becomes 160.
            return -16777216 | (int) ((float) (color >> 16 & 255) * alpha + 0.5) << 16 | (int) ((float) (color >> 8 & 255) * alpha + 0.5) << 8 | (int) ((float) (color & 255) * alpha + 0.5);
        }
    }

    @Override
    public Object invoke(Object color, Object alphaOverlay) {
        // Arguments must be Numbers; anything else throws ClassCastException.
        return this.blend(((Number) color).intValue(), ((Number) alphaOverlay).intValue());
    }
}
