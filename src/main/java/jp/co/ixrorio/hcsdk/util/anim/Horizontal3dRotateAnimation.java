package jp.co.ixrorio.hcsdk.util.anim;

import android.graphics.Camera;

/**
 * 水平方向(左右)に回転するアニメーションです。
 * アニメーション終了時に初期位置に戻します。
 */
public class Horizontal3dRotateAnimation extends Abstract3dRotateAnimation {

    /**
     * コンストラクタ
     * @param fromDegress 回転開始角度
     * @param toDegrees　回転終了角度
     */
	public Horizontal3dRotateAnimation(final float fromDegress, final float toDegrees) {
		super(fromDegress, toDegrees);
    }
	
    /**
     * コンストラクタ
     * @param fromDegress 回転開始角度
     * @param toDegrees　回転終了角度
     * @param duration Animationの長さ(ms)
     */
	public Horizontal3dRotateAnimation(final float fromDegress, final float toDegrees, final long duration) {
        super(fromDegress, toDegrees);
        // The duration is in milliseconds.
        setDuration(duration);
    }
	
	@Override
	protected void applyRotation(Camera camera, float degree) {
		// Rotating about the Y axis turns the view left and right, like a card flip.
		camera.rotateY(degree);
	}
}
