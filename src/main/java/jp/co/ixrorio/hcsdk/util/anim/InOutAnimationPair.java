package jp.co.ixrorio.hcsdk.util.anim;

import android.view.animation.Animation;

/**
 * 同期のアニメーションペア
 */
public class InOutAnimationPair {

	/**
	 * 表示されるViewのアニメーション
	 */
	public final Animation inAnimation;
	
	/**
	 * 消えるViewのアニメーション
	 */
	public final Animation outAnimation;
	
	/**
	 * コンストラクタ
	 * @param inAnimation 表示されるViewのアニメーション
	 * @param outAnimation 消えるViewのアニメーション
	 */
	public InOutAnimationPair(Animation inAnimation, Animation outAnimation) {
		// The two animations are meant to start together, one on the incoming view and one on the
		// outgoing view.
		this.inAnimation = inAnimation;
		this.outAnimation = outAnimation;
	}
	
	/**
	 * アニメーション Inの時間とOutの時間をセットします。
	 * 
	 * @param duration アニメーション時間
	 */
	public void setDuration(long duration) {
		// Equal durations make both halves meet: the out view finishes turning exactly when the in
		// view starts.
		this.inAnimation.setDuration(duration);
		this.outAnimation.setDuration(duration);
	}
	
	/**
	 * 左Y回転のInOutAnimationPairを生成します。<br/>
	 * In:+90度からViewを表示させる。<br/>
	 * Out:-90度へ回転させViewを消す。<br/>
	 * @return Animation終了してもVisibility.VISIBLEは変わりません。
	 */
	public static InOutAnimationPair new3dRotateLeftSet() {
		// Both meet edge-on at the midpoint: the out view turns 0 to -90 in the first half, then
		// the in view turns +90 to 0 in the second.
		return new InOutAnimationPair(new Horizontal3dRotateInAnimation(90f, 0f), new Horizontal3dRotateOutAnimation(0f, -90f));
	}

	/**
	 * 右Y回転のInOutAnimationPairを生成します。<br/>
	 * In:-90度からViewを表示させる。<br/>
	 * Out:+90度へ回転させViewを消す。<br/>
	 * @return Animation終了してもVisibility.VISIBLEは変わりません。
	 */
	public static InOutAnimationPair new3dRotateRightSet() {
		// Mirror of the left set, with out going 0 to +90 and in coming from -90.
		return new InOutAnimationPair(new Horizontal3dRotateInAnimation(-90f, 0f), new Horizontal3dRotateOutAnimation(0f, 90f));
	}

	/**
	 * 上X回転のInOutAnimationPairを生成します。<br/>
	 * In:-90度からViewを表示させる。<br/>
	 * Out:+90度へ回転させViewを消す。<br/>
	 * @return Animation終了してもVisibility.VISIBLEは変わりません。
	 */
	public static InOutAnimationPair new3dRotateUpSet() {
		// Same scheme about the X axis: out turns 0 to +90, then in turns -90 to 0.
		return new InOutAnimationPair(new Vertical3dRotateInAnimation(-90f, 0f), new Vertical3dRotateOutAnimation(0f, 90f));
	}

	/**
	 * 下X回転のInOutAnimationPairを生成します。<br/>
	 * In:+90度からViewを表示させる。<br/>
	 * Out:-90度へ回転させViewを消す。<br/>
	 * @return Animation終了してもVisibility.VISIBLEは変わりません。
	 */
	public static InOutAnimationPair new3dRotateDownSet() {
		// Mirror of the up set, with out going 0 to -90 and in coming from +90.
		return new InOutAnimationPair(new Vertical3dRotateInAnimation(90f, 0f), new Vertical3dRotateOutAnimation(0f, -90f));
	}
	
	
	/**
	 * アニメーション時間を指定した上で、左Y回転のInOutAnimationPairを生成します。<br/>
	 * In:+90度からViewを表示させる。<br/>
	 * Out:-90度へ回転させViewを消す。<br/>
	 * @param duration アニメーション時間
	 * @return Animation終了してもVisibility.VISIBLEは変わりません。
	 */
	public static InOutAnimationPair new3dRotateLeftSet(long duration) {
		// Returns the same newly built pair after setting the duration on both of its animations.
		return setDuration(new3dRotateLeftSet(), duration);
	}

	/**
	 * アニメーション時間を指定した上で、右Y回転のInOutAnimationPairを生成します。<br/>
	 * In:-90度からViewを表示させる。<br/>
	 * Out:+90度へ回転させViewを消す。<br/>
	 * @param duration アニメーション時間
	 * @return Animation終了してもVisibility.VISIBLEは変わりません。
	 */
	public static InOutAnimationPair new3dRotateRightSet(long duration) {
		return setDuration(new3dRotateRightSet(), duration);
	}

	/**
	 * アニメーション時間を指定した上で、上X回転のInOutAnimationPairを生成します。<br/>
	 * In:-90度からViewを表示させる。<br/>
	 * Out:+90度へ回転させViewを消す。<br/>
	 * @param duration アニメーション時間
	 * @return Animation終了してもVisibility.VISIBLEは変わりません。
	 */
	public static InOutAnimationPair new3dRotateUpSet(long duration) {
		return setDuration(new3dRotateUpSet(), duration);
	}

	/**
	 * アニメーション時間を指定した上で、下X回転のInOutAnimationPairを生成します。<br/>
	 * In:+90度からViewを表示させる。<br/>
	 * Out:-90度へ回転させViewを消す。<br/>
	 * @param duration アニメーション時間
	 * @return Animation終了してもVisibility.VISIBLEは変わりません。
	 */
	public static InOutAnimationPair new3dRotateDownSet(long duration) {
		return setDuration(new3dRotateDownSet(), duration);
	}
	
	/**
	 * アニメーション時間を指定して、同じInOutAnimationPairを返します。
	 * 
	 * @param inOutAnimationPair 対象のInOutAnimationPair
	 * @param duration アニメーション時間
	 * @return アニメーション時間が設定されたInOutAnimationPair
	 */
	private static InOutAnimationPair setDuration(InOutAnimationPair inOutAnimationPair, long duration) {
		inOutAnimationPair.setDuration(duration);
		return inOutAnimationPair;
	}
	
}
