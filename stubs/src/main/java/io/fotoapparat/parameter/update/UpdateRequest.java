// Stand-in for Fotoapparat 1.x (io.fotoapparat, not served; the camera is a device): only the members the app calls.
package io.fotoapparat.parameter.update;

import io.fotoapparat.parameter.selector.SelectorFunction;

/** Parameters to change on a started camera. */
public class UpdateRequest {
    public final SelectorFunction<?, ?> flash;

    private UpdateRequest(Builder builder) {
        this.flash = builder.flash;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        SelectorFunction<?, ?> flash;

        public Builder flash(SelectorFunction<?, ?> selector) {
            this.flash = selector;
            return this;
        }

        public UpdateRequest build() {
            return new UpdateRequest(this);
        }
    }
}
