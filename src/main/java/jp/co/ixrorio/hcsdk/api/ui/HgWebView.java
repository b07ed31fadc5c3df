/*
 * Sends the hardware back key of this WebView to an IxrorioTopUI once one is set through
 * setCbKeyToButton. The key-down is consumed, and the key-up calls onClickBackButton. Other keys,
 * and all keys while no UI is set, get the normal WebView handling.
 */
package jp.co.ixrorio.hcsdk.api.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

/**
 * ウェブ
 */
public class HgWebView extends WebView {

	private IxrorioTopUI hgUI;

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 * @param attrs
	 */
	public HgWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * キーが下がった
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed on key-down so that WebView never runs its own back handling, and the
		// action happens once, on key-up.
		if (hgUI != null) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * キーが離されたとき
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret;
		if (hgUI != null) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				hgUI.onClickBackButton();
				ret = true;
			} else {
				ret = super.onKeyUp(keyCode, event);
			}
		} else {
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}

	/**
	 * Cb
	 * 
	 * @param hgUI
	 *            ＵＩ
	 */
	public void setCbKeyToButton(IxrorioTopUI hgUI) {
		this.hgUI = hgUI;
	}
}
