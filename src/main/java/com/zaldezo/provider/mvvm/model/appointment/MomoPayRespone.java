/*
 * Read-only holder for a QR code URL; no setter is declared.
 */
package com.zaldezo.provider.mvvm.model.appointment;

public final class MomoPayRespone {
    private String qrCodeURL;

    public final String getQrCodeURL() {
        return this.qrCodeURL;
    }
}
