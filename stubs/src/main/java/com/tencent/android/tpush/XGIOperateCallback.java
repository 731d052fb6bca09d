// Stand-in for Tencent XG push (com.tencent.android.tpush, not served): only the members the app calls.
package com.tencent.android.tpush;

/** Answer to a push operation such as a registration. */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
