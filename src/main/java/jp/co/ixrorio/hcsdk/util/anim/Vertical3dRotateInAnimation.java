/*
 * Vertical (X-axis) rotation that hides the view for the first half of the animation and turns it
 * fully over the second half.
 */
package jp.co.ixrorio.hcsdk.util.anim;

import android.view.animation.Transformation;

/**
 * 垂直方向に回転するアニメーションです。</br>
 * ベースは{@link Vertical3dRotateAnimation}ですが、回転角度に従って<br/>
 * 片方からViewを表示をするために、alphaを使って対応しています。<br/>
 * 
 * このクラスの場合は回転の前半はalphaを0にして、後半から表示させます。
 * 
 */
public class Vertical3dRotateInAnimation extends Vertical3dRotateAnimation {

    /**
     * コンストラクタ
     * @param fromDegress 回転開始角度
     * @param toDegrees　回転終了角度
     */
	public Vertical3dRotateInAnimation(final float fromDegress, final float toDegrees) {
		super(fromDegress, toDegrees);
	}

	@Override
	protected void applyTransformation(final float interpolatedTime, final Transformation t) {
		
        // 前半は非表示、後半で回転させる
		if (0.5 > interpolatedTime) {
			t.setAlpha(0f);
		}
		else {
			// Maps 0.5..1 onto 0..1, so at 0.75 a -90 to 0 turn is at -45 degrees.
			final float transformedTime = (interpolatedTime - 0.5f) * 2f;
			super.applyTransformation(transformedTime, t);
		}
	}
}
