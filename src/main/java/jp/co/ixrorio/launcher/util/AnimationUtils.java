/*
 * Loads an Android view animation from a resource id and sets its duration to the given number of
 * milliseconds before returning it.
 */
package jp.co.ixrorio.launcher.util;

import android.content.Context;
import android.view.animation.Animation;

public class AnimationUtils {

    /**
     * アニメーションを読み込み、再生時間を設定します.
     */
    public static Animation loadAnimation(Context context, int id, long durationMillis) {
        final Animation animation = android.view.animation.AnimationUtils.loadAnimation(context, id);
        animation.setDuration(durationMillis);
        return animation;
    }
}
