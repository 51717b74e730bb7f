package com.meizu.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Meizu ad SDK (not the real SDK): what its plain ads share. A load answers on
 * the main looper: loaded, or an error when the SDK is not initialised or the block id is empty.
 * A shown ad is a plain view with the word "Ad" and a close button; a click on it is reported,
 * the close button removes it.
 */
public abstract class PlainAd {
    /**
     * The callbacks that every plain ad's listener has.
     */
    public interface Listener {
        void onAdLoaded();

        void onAdError(int code, String msg);

        void onAdShow();

        void onAdClicked();
    }

    protected final Activity mActivity;
    private final String mBlockId;
    private final Listener mListener;
    private boolean mReady;
    protected View mView;

    protected PlainAd(Activity activity, String blockId, Listener listener) {
        mActivity = activity;
        mBlockId = blockId;
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            String error = !AdSDK.sInitialized ? "AdSDK is not initialised"
                    : TextUtils.isEmpty(mBlockId) ? "empty block id" : null;
            mReady = error == null;
            if (mReady) {
                onLoaded();
            } else {
                onError(-1, error);
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * Shows the loaded ad in host; the ad is used up.
     */
    protected void show(ViewGroup host, String closeWord) {
        mReady = false;
        mView = view(mActivity, closeWord, v -> mListener.onAdClicked(), v -> close());
        host.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mListener.onAdShow();
    }

    protected void close() {
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
            mView = null;
            onClosed();
        }
    }

    /**
     * The plain ad: white "Ad" on blue, with a black-on-amber close button at the top end.
     */
    public static View view(Context context, String closeWord, View.OnClickListener onAd, View.OnClickListener onClose) {
        FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(0xFF1565C0);
        ad.setOnClickListener(onAd);
        TextView word = new TextView(context);
        word.setText("Ad");
        word.setTextColor(Color.WHITE);
        word.setGravity(Gravity.CENTER);
        ad.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(context);
        close.setText(closeWord);
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(0xFFFFC107);
        close.setOnClickListener(onClose);
        ad.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return ad;
    }

    protected void onLoaded() {
        mListener.onAdLoaded();
    }

    protected void onError(int code, String msg) {
        mListener.onAdError(code, msg);
    }

    protected abstract void onClosed();
}
