package jp.co.ixrorio.hcsdk.util.anim;

import android.graphics.Camera;

/**
 * 垂直方向に回転するアニメーションです。
 * アニメーション終了時に初期位置に戻します。
 */
public class Vertical3dRotateAnimation extends Abstract3dRotateAnimation {

    /**
     * コンストラクタ
     * @param fromDegress 回転開始角度
     * @param toDegrees　回転終了角度
     */
    public Vertical3dRotateAnimation(final float fromDegress, final float toDegrees) {
        super(fromDegress, toDegrees);
    }

    /**
     * コンストラクタ
     * @param fromDegress 回転開始角度
     * @param toDegrees　回転終了角度
     * @param duration Animationの長さ(ms)
     */
    public Vertical3dRotateAnimation(final float fromDegress, final float toDegrees, final long duration) {
        super(fromDegress, toDegrees);
        // The duration is in milliseconds and is set on this animation after construction.
        setDuration(duration);
    }

    @Override
    protected void applyRotation(Camera camera, float degree) {
        // Rotating about the X axis tips the view up and down; the direction of a positive angle
        // follows Camera.
        camera.rotateX(degree);
    }
}
