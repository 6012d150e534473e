/* Stand-in for the NounSDK's splash ad callback, an outside ad SDK. */
package com.pangrowth.nounsdk.api;

public interface ISplashAdCallback {
    void onFail(int code);

    void onShow();

    void onClose(int code);

    void onClick();
}
