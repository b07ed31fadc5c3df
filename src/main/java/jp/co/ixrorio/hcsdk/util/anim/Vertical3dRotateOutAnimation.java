/*
 * Vertical (X-axis) rotation that makes the whole turn in the first half of the animation, after
 * which the view stays invisible.
 */
package jp.co.ixrorio.hcsdk.util.anim;

import android.view.animation.Transformation;

/**
 * 垂直方向に回転するアニメーションです。</br>
 * ベースは{@link Vertical3dRotateAnimation}ですが、回転角度に従って<br/>
 * 片方からViewを表示をするために、alphaを使って対応しています。<br/>
 * このクラスはアニメーション途中でalpha値を0にして、Viewを表示させないようにします。
 * 
 */
public class Vertical3dRotateOutAnimation extends Vertical3dRotateAnimation {

    /**
     * コンストラクタ
     * @param fromDegress 回転開始角度
     * @param toDegrees　回転終了角度
     */
	public Vertical3dRotateOutAnimation(final float fromDegress, final float toDegrees) {
		super(fromDegress, toDegrees);
	}

	@Override
	protected void applyTransformation(final float interpolatedTime, final Transformation t) {
		
        // 前半で回転させ、後半は非表示
		if (0.5 <= interpolatedTime) {
			t.setAlpha(0f);
		}
		else {
			// Doubling maps 0..0.5 onto 0..1, so at 0.25 a 0 to 90 turn is at 45 degrees.
			super.applyTransformation(2f * interpolatedTime, t);
		}
	}
}
