/*
 * Shows a splash view, either by making a view that is already in the layout visible or by adding
 * a new HgSplashKitView over the activity's content, and hides it later through the handler. Both
 * show paths keep the view in splashView, and remove() clears that field, so a second remove()
 * does nothing. The drawing cache is on while the splash is shown and off once it is hidden.
 */
package jp.co.ixrorio.lib;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import jp.co.ixrorio.view.HgSplashKitView;

/**
 * スプラッシュ画面を制御するための補助クラス
 *
 */
public class HgSplash {

	/**
	 * スプラッシュ画面の非表示を実行するためのハンドラ
	 */
	private Handler handler;
	/**
	 * スプラッシュ画面を表示するActivity
	 */
	private Activity activity;
	/**
	 * スプラッシュ画面のView
	 */
	private View splashView;
	/**
	 * 初期化
	 * 
	 * @param activity スプラッシュ表示のコンテキストとなるActivity
	 * @param handler 非表示の実行に使うHandler
	 */
	public HgSplash(Activity activity, Handler handler) {
		this.handler = handler;
		this.activity = activity;
	}

	/**
	 * スプラッシュ画面を表示する（スプラッシュ画面のViewをＸＭＬ内に包含）<br>
	 * 実際にスプラッシュ画面の位置やリソースを定義するのは このスプラッシュ画面のViewの定義部分で行う。
	 * 
	 * @param viewId スプラッシュ画面が表示に使うViewのＩＤ
	 */
	public void showSplash(int viewId) {
		// findViewById returns null when no view with this ID is in the current content, and the
		// next line would then throw, so call this after setContentView.
		splashView = this.activity.findViewById(viewId);
		splashView.setDrawingCacheEnabled(true);
		splashView.setVisibility(View.VISIBLE);
		splashView.invalidate();
	}

	/**
	 * スプラッシュ画面を表示する（Activity の場で直接Viewを生成）<br>
	 * このメソッドは HgSplashKitView を使用する。
	 */
	public void showSplash() {
		splashView = new HgSplashKitView(this.activity);
		splashView.setDrawingCacheEnabled(true);
		this.activity.addContentView(splashView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		splashView.invalidate();
	}

	/**
	 * スプラッシュ画面を表示から消去する
	 */
	public void remove() {
		// Hiding is posted rather than done at once, so the view is changed on the thread of the
		// handler's looper, whichever thread calls remove().
		this.handler.post(new Runnable() {
			public void run() {
				if (splashView != null) {
					// GONE only hides the view; one added by showSplash() stays attached to the
					// content.
					splashView.setVisibility(View.GONE);
					splashView.setDrawingCacheEnabled(false);
					splashView = null;
				}
			}
		});
	}
}
