/*
 * Screen that shows a QR code for a payment URL and polls the order while it is open. newInstance
 * stores the URL and order id in fields. onViewCreated draws the first code from that URL and
 * starts polling in AppointmentViewModel2 with a MomoPayCallback, whose non-empty URLs replace the
 * code. Polling stops when the fragment is hidden or its view is destroyed, and the view cache is
 * cleared after that.
 */
package com.zaldezo.provider.mvvm.ui.appointment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.viewmodel.appointment.AppointmentViewModel2;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MomoPayFragment extends BaseViewModelFragment<AppointmentViewModel2> {

    public static final Companion Companion = new Companion();

    public String momoPayUrl;

    public final void setMomoPayUrl(String momoPayUrl) {
        this.momoPayUrl = momoPayUrl;
    }

    private long orderId;

    public final void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    @Override
    public Class<AppointmentViewModel2> getViewModelClass() {
        return AppointmentViewModel2.class;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_momo_pay, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((TextView) getCachedView(R.id.lt_tv_title)).setText(R.string.dialog_select_payment_momo);
        ((ImageView) getCachedView(R.id.lt_imv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MomoPayFragment.this.popFragment();
            }
        });
        drawQrCode(this.momoPayUrl);
        // Passes the order id together with the fixed value 600L. Each URL the view model delivers
        // to MomoPayCallback redraws the code.
        getViewModel().startPolling(600L, this.orderId, new MomoPayCallback());
    }

    private HashMap viewCache7;

    private final void drawQrCode(String url) {
        try {
            // 200 is the requested side length in pixels. ZXing may return a larger matrix when
            // the code plus its margin does not fit, and the bitmap takes the matrix's actual
            // size.
            Bitmap qrCode = generateQrCode(url, 200);
            // generateQrCode returns null after logging any encoding failure, so the image keeps
            // its previous bitmap. If this runs after the view is gone, the lookup yields null and
            // the resulting exception ends in this catch.
            if (qrCode != null) {
                ((ImageView) getCachedView(R.id.fmp_imv_qaCode)).setImageBitmap(qrCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Going back hides this screen (FragmentNavigator.popBackStack): the polling stops with it. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            getViewModel().stopPolling();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Polling is stopped here as well because a fragment can lose its view by removal or
        // replacement without ever being hidden.
        getViewModel().stopPolling();
        clearViewCache();
    }

    /**
     * Opaque white for unset modules. Set modules use opaque black.
     */
    private int backgroundColor = Color.WHITE;
    private int foregroundColor = Color.BLACK;

    public final Bitmap generateQrCode(String content, int size) throws WriterException {
        try {
            // The null hints map leaves ZXing's defaults in place, including its quiet-zone
            // margin.
            BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, null);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[(width * height)];
            // Pixels are filled row-major: module (x, y) lands at y * width + x. For example, on a
            // 200-wide matrix module (3, 2) goes to index 403, and setPixels reads the array back
            // with stride width.
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ? this.foregroundColor : this.backgroundColor;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public View getCachedView(int id) {
        if (this.viewCache7 == null) {
            this.viewCache7 = new HashMap();
        }
        // A miss, including a stored null, falls through to findViewById. With no root view, null
        // is returned without caching.
        View view = (View) this.viewCache7.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache7.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache7;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public final MomoPayFragment newInstance(String momoPayUrl, long orderId) {
            MomoPayFragment momoPayFragment = new MomoPayFragment();
            momoPayFragment.setMomoPayUrl(momoPayUrl);
            momoPayFragment.setOrderId(orderId);
            return momoPayFragment;
        }

    }

    private final class MomoPayCallback extends Lambda implements Function1 {

        private void onUrlReceived(String url) {
            CharSequence charSequence = url;
            boolean empty = true;
            // Null and empty strings are ignored, so a poll result without a URL leaves the
            // current code on screen.
            if (!(charSequence == null || charSequence.length() == 0)) {
                empty = false;
            }
            if (!empty) {
                MomoPayFragment.this.drawQrCode(url);
                return;
            }
        }

        @Override
        public Object invoke(Object url) {
            onUrlReceived((String) url);
            return Unit.INSTANCE;
        }

        MomoPayCallback() {
            super(1);
        }

    }

}
