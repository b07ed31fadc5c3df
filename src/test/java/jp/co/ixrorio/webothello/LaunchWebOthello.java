/*
 * Starts PortalStandIn, builds and sets up MainActivity under native graphics, advances the main
 * looper 2 s, prints the visible view tree under the content view and saves the decor view as a
 * PNG. print walks the tree recursively and skips any view that is not VISIBLE together with its
 * children.
 */
package jp.co.ixrorio.webothello;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import jp.co.ixrorio.portal.PortalStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way the phone does (Robolectric is the host here): builds MainActivity,
 * with the portal stand-in (stubs/) answering, prints what its screen shows and writes the screen to target/screen.png.
 * Run with: mvn -q test -Dtest=LaunchWebOthello
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchWebOthello {

	/**
	 * A view is printed with its resource entry name and any TextView text; a view with neither is
	 * not printed, but its children still are. A ViewAnimator shows only its current child, so
	 * only that child is walked.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) return;
		String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		if (!name.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + " " + name + text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			if (group instanceof android.widget.ViewAnimator) {
				print(((android.widget.ViewAnimator) group).getCurrentView(), indent + "  ");
				return;
			}
			for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
		}
	}

	@Test
	public void launch() throws Exception {
		PortalStandIn.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View root = activity.getWindow().getDecorView();
		System.out.println("== Web Othello: what the screen shows ==");
		print(activity.findViewById(android.R.id.content), "");
		// The bitmap takes the decor view's laid-out size, so setup() must have measured it; a
		// zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream throws if target/
		// does not exist.
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen written to " + png.getAbsolutePath());
	}
}
