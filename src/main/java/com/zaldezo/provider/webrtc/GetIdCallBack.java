/*
 * Declares one no-argument notification, onGetIdSuccess, for implementers to receive.
 */
package com.zaldezo.provider.webrtc;

public interface GetIdCallBack {
    void onGetIdSuccess();
}
