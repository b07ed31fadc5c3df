/*
 * Wraps ViewFlipper so that an IllegalArgumentException from the platform's detach handling is
 * swallowed instead of crashing the view teardown.
 */
package jp.co.ixrorio.hcsdk.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * ViewFlipper#onDetachedFromWindow が IllegalArgumentException を投げる不具合を回避するクラスです。
 */
public class ViewFlipperWorkAround extends ViewFlipper {

    public ViewFlipperWorkAround(Context context) {
        super(context);
    }

    public ViewFlipperWorkAround(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            // Stopping explicitly keeps the flip timer from running after the failed detach.
            stopFlipping();
        }
    }
}
