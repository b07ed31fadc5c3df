/*
 * Checks MainActivity's first screen after App.fresh with no saved member: the start panel, its
 * buttons, the browser frame and the portal bar are visible, the splash view is gone, and a file
 * placed in the cache dir before launch has been deleted. findSplash searches the decor view depth
 * first for the first HgSplashKitView.
 */
package jp.co.ixrorio.webothello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.ixrorio.testing.App;
import jp.co.ixrorio.view.HgSplashKitView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Returns null when there is none, so the test would then fail with a NullPointerException
	 * rather than an assertion.
	 */
	private static HgSplashKitView findSplash(View view) {
		if (view instanceof HgSplashKitView) return (HgSplashKitView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				HgSplashKitView found = findSplash(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	/** J1: the main screen opens with start panel, game view and portal bar; the splash goes; the cache is cleared */
	@Test
	public void launchShowsStartPanelGameViewAndLoginBar() throws Exception {
		App.fresh(null, null);
		// An empty file made before the launch; its absence afterwards shows that the launch
		// clears the cache directory.
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.png");
		new FileOutputStream(cached).close();

		MainActivity activity = App.launch();

		assertEquals(View.VISIBLE, activity.findViewById(R.id.panel_start).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_start).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_gamelist).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.browser_frame).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ixrorioUI).getVisibility());
		// isShown also requires every ancestor to be visible, unlike the getVisibility checks
		// above.
		assertTrue(activity.findViewById(R.id.login).isShown());
		assertEquals(View.GONE, findSplash(activity.getWindow().getDecorView()).getVisibility());
		assertFalse(cached.exists());
	}
}
