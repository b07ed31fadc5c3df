/*
 * Horizontal rotation that keeps the view invisible for the first half of the animation and
 * performs the whole turn in the second half.
 */
package jp.co.ixrorio.hcsdk.util.anim;

import android.view.animation.Transformation;

/**
 * 水平方向(左右)に回転するアニメーションです。
 * 回転の前半はalphaを0にして、後半から表示させます。
 */
public class Horizontal3dRotateInAnimation extends Horizontal3dRotateAnimation {
	
    /**
     * コンストラクタ
     * @param fromDegress 回転開始角度
     * @param toDegrees　回転終了角度
     */
	public Horizontal3dRotateInAnimation(final float fromDegress, final float toDegrees) {
		super(fromDegress, toDegrees);
	}
	
    @Override
	protected void applyTransformation(final float interpolatedTime, final Transformation t) {
    	
        // 前半は非表示、後半で回転させる
    	if (0.5 > interpolatedTime) {
    		t.setAlpha(0f);
    	}
    	else {
    		// Maps 0.5..1 onto 0..1, so at 0.75 the turn is halfway, for example 45 degrees for a
    		// 90 to 0 turn.
    		final float transformedTime = (interpolatedTime - 0.5f) * 2f; 
    		super.applyTransformation(transformedTime, t);
    	}
    }
}
