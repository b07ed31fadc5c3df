/*
 * Base for view animations that turn a view in 3D about its own center. initialize records the
 * center from the view size. On each frame, applyTransformation interpolates the angle between the
 * two given degrees and lets the subclass's applyRotation turn the shared Camera. It then copies
 * the camera matrix into the Transformation and shifts it so the turn pivots on that center.
 */
package jp.co.ixrorio.hcsdk.util.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 3dの回転アニメーションを表す抽象クラスです。
 * アニメーションが終了すると、元の位置に戻します。
 */
public abstract class Abstract3dRotateAnimation extends Animation {
	
	/**
	 * 回転開始角度
	 */
	private final float fromDegress;
	
	/**
	 * 回転終了角度
	 */
	private final float toDegrees;
	
	/**
	 * 3D変換に使うカメラ
	 */
    private final Camera camera = new Camera();
    
    /**
     * 中心のX座標
     */
    private float centerX;

    /**
     * 中心のY座標
     */
    private float centerY;
	
    /**
     * コンストラクタ
     * @param fromDegress 回転開始角度
     * @param toDegrees　回転終了角度
     */
	public Abstract3dRotateAnimation(final float fromDegress, final float toDegrees) {
		this.fromDegress = fromDegress;
		this.toDegrees = toDegrees;
	}

	/**
	 * {@inheritDoc}
	 */
    @Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		this.centerX = width / 2f;
		this.centerY = height / 2f;
	}
	
	@Override
	protected void applyTransformation(final float interpolatedTime, final Transformation t) {
		 
        final Matrix matrix = t.getMatrix();
 
        // 角度の計算
        final float degrees = this.fromDegress + (this.toDegrees - this.fromDegress) * interpolatedTime;
 
        final Camera camera = this.camera;
        // save and restore bracket the rotation so each frame starts from an unrotated camera
        // instead of adding to the previous frame's angle.
        camera.save();
 
        applyRotation(camera, degrees);
 
        camera.getMatrix(matrix);
        camera.restore();

        // Moving the center to the origin before the camera matrix and back after it makes the
        // view turn around its center; for example, a 200x100 view pivots at (100, 50).
        matrix.preTranslate(-this.centerX, -this.centerY);
        matrix.postTranslate(this.centerX, this.centerY);
	}

	/**
	 * 回転させます。
	 * サブクラスで自由に実装してください。
	 * 
	 * @param camera 3D変換に使うカメラ
	 * @param degree 回転させる角度
	 */
    protected abstract void applyRotation(Camera camera, float degree);
}
