// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushRegisterResult (the SDK is not served): the
// device token a registration got.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private final String token;

    public XGPushRegisterResult(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + token + "]";
    }
}
