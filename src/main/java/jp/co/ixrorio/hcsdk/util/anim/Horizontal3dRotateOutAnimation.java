/*
 * Horizontal rotation that runs the whole turn in the first half of the animation and keeps the
 * view invisible for the second half.
 */
package jp.co.ixrorio.hcsdk.util.anim;

import android.view.animation.Transformation;

/**
 * 水平方向(左右)に回転するアニメーションです。
 * 回転の後半はalphaを0にして、非表示状態にさせます。
 */
public class Horizontal3dRotateOutAnimation extends Horizontal3dRotateAnimation {

    /**
     * コンストラクタ
     * @param fromDegress 回転開始角度
     * @param toDegrees　回転終了角度
     */
	public Horizontal3dRotateOutAnimation(final float fromDegress, final float toDegrees) {
		super(fromDegress, toDegrees);
	}

    @Override
	protected void applyTransformation(final float interpolatedTime, final Transformation t) {
    	
        // 前半で回転させ、後半は非表示
    	if (0.5 <= interpolatedTime) {
    		t.setAlpha(0f);
    	}
    	else {
    		// Doubling maps 0..0.5 onto 0..1, so at 0.25 a 0 to -90 turn is at -45 degrees.
    		super.applyTransformation(2f * interpolatedTime, t);
    	}
    }
}
