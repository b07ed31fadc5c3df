package jp.co.ixrorio.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import jp.co.ixrorio.hcsdk.internal.OpenSvData;
import jp.co.ixrorio.portal.PortalStandIn;
import jp.co.ixrorio.webothello.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: a fresh app state, a saved member, the launch, and waiting for background work. */
public class App {

	/** Starts the portal stand-in, forgets its state and the SDK's singletons, and saves the given member (or nobody). */
	public static void fresh(String memberId, String credential) throws Exception {
		PortalStandIn.start();
		PortalStandIn.reset();
		// The static instance is cleared so the next launch builds it again from the cleared
		// preferences, and no member leaks from one test into the next.
		Field instance = OpenSvData.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// putString with null removes the key, so fresh(null, null) saves nobody. commit writes
		// synchronously, so the launch that follows sees the change.
		RuntimeEnvironment.getApplication().getSharedPreferences("HgIfStored", Context.MODE_PRIVATE).edit().clear()
			.putString(OpenSvData.STOREKEY_UID, memberId).putString(OpenSvData.STOREKEY_P, credential).commit();
	}

	public static MainActivity launch() {
		return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	public static MainActivity launch(Intent intent) {
		// setup runs create, start and resume. Idling afterwards runs what those steps posted.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background tasks post their results there); 10 s at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 2000 rounds of 5 ms sleep, about 10 s. The sleep gives background threads time
		// to post their results.
		for (int i = 0; i < 2000 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		if (!condition.call()) throw new AssertionError("timed out");
	}
}
