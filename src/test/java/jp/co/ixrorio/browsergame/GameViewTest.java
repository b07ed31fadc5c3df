/*
 * Robolectric tests of the game WebView inside MainActivity's gameView. Most start from started,
 * which presses Start. They act as the page either by calling the bridge objects fetched from the
 * shadow WebView by their JavaScript names, or by feeding URLs to its WebViewClient through page.
 * The sound test reads private fields by reflection, so renaming soundPoolPlayer, soundPool or
 * soundIds breaks it. Results are checked through shadow state: loaded URLs, started intents,
 * dialogs, cookies, the KPI store and the cache directory.
 */
package jp.co.ixrorio.browsergame;

import static jp.co.ixrorio.browsergame.PortalJobsTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Map;

import jp.co.ixrorio.browsergame.internal.IxrorioRoid;
import jp.co.ixrorio.hcsdk.internal.OpenSvData;
import jp.co.ixrorio.hcsdk.util.kpi.DataKpiLog;
import jp.co.ixrorio.hcsdk.util.kpi.KpiLocalStore;
import jp.co.ixrorio.launcher.util.SoundPoolPlayer;
import jp.co.ixrorio.launcher.widget.BrowserView;
import jp.co.ixrorio.testing.App;
import jp.co.ixrorio.webothello.MainActivity;
import jp.co.ixrorio.webothello.R;
import jp.co.ixrorio.webothello.WebServiceJsInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The game view: start, the page's bridges and hg:: schemes, sounds and the back key (the page's part played here). */
@RunWith(RobolectricTestRunner.class)
public class GameViewTest {

	/**
	 * The webothello R is imported here; the lookup is scoped to gameView because the game WebView
	 * lives inside it.
	 */
	private static WebView game(MainActivity activity) {
		return (WebView) activity.gameView.findViewById(R.id.webView);
	}

	/** What the game page does: navigates to a URL the game view's WebViewClient intercepts. */
	private static void page(MainActivity activity, String url) {
		// Asserts that the URL is intercepted, so a scheme the client lets through fails the test
		// at this point.
		assertTrue(shadowOf(game(activity)).getWebViewClient().shouldOverrideUrlLoading(game(activity), url));
		App.idle();
	}

	/**
	 * No saved member; Start is pressed and the app idled, so the game WebView already has its
	 * clients and bridges.
	 */
	private static MainActivity started() throws Exception {
		App.fresh(null, null);
		MainActivity activity = App.launch();
		activity.findViewById(R.id.btn_start).performClick();
		App.idle();
		return activity;
	}

	/** J2: Start when not logged in drops session cookies, hides the start panel and loads the real start URL */
	@Test
	public void startNotLoggedInLoadsRealGame() throws Exception {
		App.fresh(null, null);
		// The cookie is set before launch so the test can see Start drop it.
		CookieManager.getInstance().setCookie("http://game-server.example", "session=1");
		MainActivity activity = App.launch();
		activity.findViewById(R.id.btn_start).performClick();
		App.idle();
		assertNull(CookieManager.getInstance().getCookie("http://game-server.example"));
		assertEquals(View.GONE, activity.findViewById(R.id.panel_start).getVisibility());
		assertEquals(View.VISIBLE, activity.gameView.getVisibility());
		assertEquals("http://game-server.example", shadowOf(game(activity)).getLastLoadedUrl());
		// When not on the alpha server, the alpha label is INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.ixrorioHeadAlphaPrint).getVisibility());
	}

	/** J2: with the AlphaConnect settings saying ALPHA, the alpha URL is loaded and the bar shows its alpha label */
	@Test
	public void startWithAlphaConnectLoadsAlphaGame() throws Exception {
		App.fresh(null, null);
		Context app = RuntimeEnvironment.getApplication();
		// Installs the jp.co.ixrorio.hcsdk.alphacon package with a data directory beside this
		// app's, so createPackageContext finds where its AlphaConnect preferences live.
		PackageInfo alcon = new PackageInfo();
		alcon.packageName = "jp.co.ixrorio.hcsdk.alphacon";
		alcon.applicationInfo = new ApplicationInfo();
		alcon.applicationInfo.packageName = alcon.packageName;
		alcon.applicationInfo.dataDir = new File(app.getDataDir().getParentFile(), "alphacon").getPath();
		shadowOf(app.getPackageManager()).installPackage(alcon);
		// commit writes serverKind ALPHA and the two server hosts synchronously, so they are in
		// place before the activity is launched.
		app.createPackageContext(alcon.packageName, Context.CONTEXT_IGNORE_SECURITY).getSharedPreferences("AlphaConnect", 0).edit()
			.putString("serverKind", "ALPHA").putString("openServer", "alpha-open.ixrorio.co.jp")
			.putString("touchServer", "alpha-touch.ixrorio.co.jp").commit();
		MainActivity activity = App.launch();
		activity.findViewById(R.id.btn_start).performClick();
		App.idle();
		// ALPHA switches the game to the alpha start URL and makes the alpha label visible.
		assertEquals("http://alpha.game-server.example/test.nhn", shadowOf(game(activity)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ixrorioHeadAlphaPrint).getVisibility());
	}

	/** J8: hg_wsji hands the page the base64 image, opens URLs, and reports single and multi play */
	@Test
	public void webServiceBridge() throws Exception {
		MainActivity activity = started();
		WebServiceJsInterface hgWsji = (WebServiceJsInterface) shadowOf(game(activity)).getJavascriptInterface("hg_wsji");
		assertEquals("iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAAAb0lEQVR42u3XyQkAIAxE0fRkT1ZrT3rzIq5kGXACnv87SSJyOSmXunpiMbuoGeY1rALRij8htONXCKv4EcI6vkR4xaeIUIB3fED8DYiKdwQBBBAQDuBPCAHgPgCxkkEspRBrOcRhAnGaQRynHud5AwvClZqjGjv/AAAAAElFTkSuQmCC", hgWsji.getImg());
		hgWsji.jumpToUrl("http://blog.portal.example/1");
		// jumpToUrl does not load the URL in the game; it starts an ACTION_VIEW intent with it as
		// data.
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://blog.portal.example/1", view.getDataString());
		// Only the last KPI entry is checked, and it must be singleplay even though startMultiGame
		// ran after startSingleGame.
		hgWsji.startSingleGame();
		hgWsji.startMultiGame();
		// A new KpiLocalStore loaded from the activity reads back what the bridge stored.
		KpiLocalStore store = new KpiLocalStore(activity);
		store.load();
		DataKpiLog last = store.getAll().get(store.getAll().size() - 1);
		assertEquals("singleplay", last.kind);
	}

	/** J9: roid keeps values per service id in the cache directory; odd keys and ids stay inside it */
	@Test
	public void roidStorage() throws Exception {
		MainActivity activity = started();
		IxrorioRoid roid = (IxrorioRoid) shadowOf(game(activity)).getJavascriptInterface("roid");
		// put must accept awkward ids and keys such as .., . and a/b.
		assertTrue(roid.put("othello", "best", "42"));
		assertTrue(roid.put("othello", "..", "dots"));
		assertTrue(roid.put("a/b", ".", "slash"));
		roid.log("saved");
		assertEquals("42", roid.get("othello", "best"));
		assertEquals("dots", roid.get("othello", ".."));
		assertEquals("slash", roid.get("a/b", "."));
		// Another service id sees none of othello's values.
		assertNull(roid.get("other", "best"));
		// Three puts under two service ids (othello and a/b) must leave exactly 2 entries in the
		// cache directory, so neither a/b nor the .. key creates further paths there.
		assertEquals(2, activity.getCacheDir().list().length);
		roid.remove("othello", "..");
		// getAll renders a service's remaining values as a JSON object string.
		assertEquals("{\"best\":\"42\"}", roid.getAll("othello"));
		roid.clear("othello");
		assertEquals("{}", roid.getAll("othello"));
		// clear on othello leaves the a/b service's values in place.
		assertEquals("slash", roid.get("a/b", "."));
		// quotes, backslashes and line breaks stay inside their JSON strings
		assertTrue(roid.put("quotes", "say \"hi\"", "a\\b\n\"c\":1"));
		assertEquals("a\\b\n\"c\":1", new JSONObject(roid.getAll("quotes")).getString("say \"hi\""));
	}

	/** J10: a sound scheme plays the sound bound under that name; an unknown name plays nothing */
	@SuppressWarnings("unchecked")
	@Test
	public void soundSchemePlaysBoundSound() throws Exception {
		MainActivity activity = started();
		// The field names read by reflection must match the private fields of BrowserGameView and
		// SoundPoolPlayer.
		Field playerField = BrowserGameView.class.getDeclaredField("soundPoolPlayer");
		playerField.setAccessible(true);
		SoundPoolPlayer player = (SoundPoolPlayer) playerField.get(activity.gameView);
		Field poolField = SoundPoolPlayer.class.getDeclaredField("soundPool");
		poolField.setAccessible(true);
		SoundPool pool = (SoundPool) poolField.get(player);
		Field idsField = SoundPoolPlayer.class.getDeclaredField("soundIds");
		idsField.setAccessible(true);
		Map<String, Integer> ids = (Map<String, Integer>) idsField.get(player);
		// Exactly nine sound names are bound.
		assertEquals(9, ids.size());
		// Robolectric gives every asset sound id 0: give each bound name an id of its own path
		for (String name : ids.keySet()) ids.put(name, pool.load("webGameSound/" + name + ".ogg", 1));

		// hg::game::sound::<name>::start plays the sound bound to that name; otlwin is checked by
		// the path its id was loaded from.
		page(activity, "hg::game::sound::otlwin::start");
		assertTrue(shadowOf(pool).wasPathPlayed("webGameSound/otlwin.ogg"));
		assertFalse(shadowOf(pool).wasPathPlayed("webGameSound/otlstone.ogg"));
		// The played list is cleared so the checks below see only the next two schemes.
		shadowOf(pool).clearPlayed();
		// fanfare must play none of the bound sounds, and stop on otlstone must not play it.
		page(activity, "hg::game::sound::fanfare::start");
		page(activity, "hg::game::sound::otlstone::stop");
		for (String name : ids.keySet()) assertFalse(shadowOf(pool).wasPathPlayed("webGameSound/" + name + ".ogg"));
	}

	/** J10: gps, indicator, navibar title, window open/close, launch login and YouTube schemes */
	@Test
	public void pageSchemes() throws Exception {
		MainActivity activity = started();
		// With no position set, hg::gps:: answers by loading javascript:receiveGps(0.0,0.0) into
		// the game.
		page(activity, "hg::gps::");
		assertEquals("javascript:receiveGps(0.0,0.0)", shadowOf(game(activity)).getLastLoadedUrl());
		// Values set on the OpenSvData singleton reach the page as latitude then longitude:
		// receiveGps(35.68,139.76).
		OpenSvData.getInstance().gpsLatitude = 35.68;
		OpenSvData.getInstance().gpsLongitude = 139.76;
		page(activity, "hg::gps::");
		assertEquals("javascript:receiveGps(35.68,139.76)", shadowOf(game(activity)).getLastLoadedUrl());

		// indicator start shows a dialog, and indicator stop must close it again.
		page(activity, "hg::indicator::start::");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		page(activity, "hg::indicator::stop::");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The title is percent-decoded as UTF-8, so %E5%AF%BE%E5%B1%80 is shown as 対局.
		page(activity, "hg::webview::navibar::%E5%AF%BE%E5%B1%80");
		assertEquals("対局", ((TextView) activity.gameView.findViewById(R.id.title)).getText().toString());

		// window::open loads the given URL in the same game WebView.
		page(activity, "hg::window::open::http://game-server.example/rule.html");
		assertEquals("http://game-server.example/rule.html", shadowOf(game(activity)).getLastLoadedUrl());
		// The launch login scheme is sent before window::close; only the close's effect, gameView
		// GONE, is asserted.
		page(activity, "hg::launch::login::x::member::othello01");
		page(activity, "hg::window::close");
		assertEquals(View.GONE, activity.gameView.getVisibility());

		// This scheme is not loaded in the WebView; it starts an activity with the URL as data.
		page(activity, "vnd.youtube:abc123");
		assertEquals("vnd.youtube:abc123", shadowOf(activity).getNextStartedActivity().getDataString());

		// the game start scheme hands the listener type, id, navigation flag and transient type
		final Object[][] start = new Object[1][];
		// A dynamic proxy implements BrowserView.Listener and records only the arguments of
		// onHgGameStart.
		activity.gameView.setListener((BrowserView.Listener) Proxy.newProxyInstance(BrowserView.class.getClassLoader(),
				new Class<?>[] { BrowserView.Listener.class }, (proxy, method, args) -> {
					if (method.getName().equals("onHgGameStart")) start[0] = args;
					return null;
				}));
		// The URL's fields OTHERGAME, S, modal, on reach the listener reordered as S, OTHERGAME,
		// on, modal.
		page(activity, "hg::game::start::OTHERGAME::S::modal::on");
		assertEquals("[S, OTHERGAME, on, modal]", Arrays.toString(start[0]));
	}

	private static void back(MainActivity activity) {
		// A full press, down then up, is dispatched, then the app is idled so any dialog is
		// showing before the checks.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		App.idle();
	}

	/** J10: the back key asks to exit (MainActivity's setting); with browser back on it goes back in the page */
	@Test
	public void backKey() throws Exception {
		MainActivity activity = started();
		// canGoBack is true, yet by default back must ask to exit and never call goBack.
		shadowOf(game(activity)).setCanGoBack(true);
		back(activity);
		assertEquals(activity.getString(R.string.ask_exit), message(ShadowAlertDialog.getLatestAlertDialog()));
		assertEquals(0, shadowOf(game(activity)).getGoBackInvocations());

		// Dialogs are reset so the null check proves the second press showed none.
		ShadowAlertDialog.reset();
		// With browser back turned on, the same press must call goBack exactly once instead.
		activity.setOnKeyBackDoBrowserBack(true);
		back(activity);
		assertEquals(1, shadowOf(game(activity)).getGoBackInvocations());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
