package com.meizu.ads.nativead2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.ads.PlainAd;

import java.util.List;

/**
 * Stand-in for the Meizu ad SDK (not the real SDK): a loaded express native ad whose media view
 * is the plain ad view; render reports success and the show.
 */
public class ExpressNativeAd {
    private final View mediaView;
    private NativeAdInteractionListener listener;

    public interface NativeAdLoadListener {
        void onAdError(int code, String message);

        void onAdLoaded(List<ExpressNativeAd> adList);
    }

    public interface NativeAdInteractionListener {
        void onRenderSuccess();

        void onRenderFail(int code, String msg);

        void onAdShow();

        void onAdClick();

        void onAdClosed();
    }

    ExpressNativeAd(Activity activity) {
        mediaView = PlainAd.view(activity, "Close", v -> {
            if (listener != null) {
                listener.onAdClick();
            }
        }, v -> {
            if (remove() && listener != null) {
                listener.onAdClosed();
            }
        });
    }

    private boolean remove() {
        if (mediaView.getParent() == null) {
            return false;
        }
        ((ViewGroup) mediaView.getParent()).removeView(mediaView);
        return true;
    }

    public void setInteractionListener(NativeAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getMediaView() {
        return mediaView;
    }

    public void render() {
        if (listener != null) {
            listener.onRenderSuccess();
            listener.onAdShow();
        }
    }

    public void destroy() {
        listener = null;
        remove();
    }
}
