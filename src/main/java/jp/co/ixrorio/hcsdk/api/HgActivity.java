/*
 * A base activity that passes its resume and pause lifecycle calls on to an optional
 * LocationWriter and an optional onEventListener, each registered through its setter. super runs
 * first in both callbacks, and then location is told before the listener. A listener left null is
 * skipped.
 */
package jp.co.ixrorio.hcsdk.api;

import android.app.Activity;

/**
 * 位置情報を扱う場合は
 * LocationWriter をインスタンス化して
 * setHandleEventLocation で登録しておく。
 *
 */
public abstract class HgActivity extends Activity {
	private final boolean	DEBUG_LOGGING = false;
	private LocationWriter	locb = null;
	private onEventListener	onEventListener = null;

	/**
	 * Passing null stops location forwarding from the next resume or pause.
	 */
	public void setHandleEventLocation(LocationWriter locb) {
		this.locb = locb;
	}

	public void setOnEventListener(onEventListener onEventListener) {
		this.onEventListener = onEventListener;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (this.locb != null) this.locb.onActivityResume();
		if (this.onEventListener != null) this.onEventListener.onEventResume();
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (this.locb != null) this.locb.onActivityPause();
		if (this.onEventListener != null) this.onEventListener.onEventPause();
	}
	public interface onEventListener {
		public void onEventResume();
		public void onEventPause();
	}
}
