/*
 * Result subtype holding one short pickup code, exposed read-only through its getter.
 */
package cn.dratevan.model.result;

import com.calnolor.framework.core.observer.Result;

public final class ShortPickupResult extends Result<Object> {

    private String short_pickup_code;

    public String getShortPickupCode() {
        return short_pickup_code;
    }
}
