/*
 * Robolectric tests drive MainActivity's hcSdk through jobs that need no portal page: the imakore
 * card show, the exit and launcher dialogs, member hand-over from intents, last known location and
 * KPI logging. Each test resets state with App.fresh or the loggedIn helper, then launches with
 * App.launch. It advances the main looper with App.idle or idleFor so posted UI work and dialogs
 * are in place before it asserts. Dialogs are taken with ShadowAlertDialog.getLatestAlertDialog
 * and pressed with click, and KPI entries are read back through a fresh KpiLocalStore.
 */
package jp.co.ixrorio.browsergame;

import static jp.co.ixrorio.browsergame.PortalJobsTest.click;
import static jp.co.ixrorio.browsergame.PortalJobsTest.loggedIn;
import static jp.co.ixrorio.browsergame.PortalJobsTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.ixrorio.hcsdk.R;
import jp.co.ixrorio.hcsdk.api.ui.ImakoreUI;
import jp.co.ixrorio.hcsdk.util.Tools;
import jp.co.ixrorio.hcsdk.util.kpi.DataKpiLog;
import jp.co.ixrorio.hcsdk.util.kpi.KpiLocalStore;
import jp.co.ixrorio.hcsdk.util.kpi.PUDID;
import jp.co.ixrorio.testing.App;
import jp.co.ixrorio.webothello.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The SDK's jobs that need no portal page: imakore, exit and launcher, hand-over, location, KPI. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

	/**
	 * Reads the current text of the view with this id; a view that is not a TextView throws
	 * ClassCastException.
	 */
	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** J13: each stored card and completed folder is shown in turn with its sound, empty collections skipped, then the callback */
	@Test
	public void imakoreShowsEachCardAndFolderThenCallsBack() throws Exception {
		// sounds[0] counts calls of the media info provider, one per sound the SDK loads; a 100 ms
		// duration with no preparation delay lets each sound end at once.
		final int[] sounds = new int[1];
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds[0]++;
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
		App.fresh(null, null);
		MainActivity activity = App.launch();
		final boolean[] done = new boolean[1];
		activity.hcSdk.showImakore(() -> done[0] = true, activity, true);
		// idle runs only work that is due now, so the first card and its one sound are already
		// there while the timed slide-in, display and slide-out still wait.
		App.idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imakore).getVisibility());
		assertEquals("料理レシピ辞典", text(activity, R.id.imakoreTextC1));
		assertEquals("1枚獲得しました", text(activity, R.id.imakoreTextC3));
		assertEquals(1, sounds[0]);
		// one unit: 0.8 s in, 5 s shown, 0.8 s out, 0.5 s pause
		List<String> shown = new ArrayList<String>();
		// Steps 500 ms at a time, at most 200 steps (100 s of looper time). One unit is 0.8 + 5 +
		// 0.8 + 0.5 = 7.1 s, so eight items take about 57 s, inside that bound.
		for (int i = 0; i < 200 && !done[0]; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			// A folder shows its name in imakoreTextF1 and a card in imakoreTextC1, so the visible
			// one decides which text is recorded.
			String now = activity.findViewById(R.id.imakoreTextF1).getVisibility() == View.VISIBLE ? text(activity, R.id.imakoreTextF1) : text(activity, R.id.imakoreTextC1);
			// Keeps first-seen order and drops repeats, because one item stays on screen for
			// several steps; the two 第１１集 titles differ only in their space, so both count.
			if (!shown.contains(now)) shown.add(now);
		}
		// The collected list is the failure message, showing how far the show got if it never
		// called back.
		assertTrue(shown.toString(), done[0]);
		assertEquals("[料理レシピ辞典, シルクのエプロン, 曹操・孫権・劉備の桃園の誓い, 第１１集　トイコック, トイコック, 黄金のフライパン, "
				+ "フランス人形「シャーロット」, 第１１集 トイコック]", shown.toString());
		// Nine sounds against eight collected texts: sounds are counted per item shown, while
		// shown drops repeated texts.
		assertEquals(9, sounds[0]);
		assertEquals(View.GONE, activity.findViewById(R.id.imakore).getVisibility());

		// hidden while a card waits on its timer, then while one slides in: nothing shows again
		ImakoreUI imakore = new ImakoreUI(activity, activity.hcSdk);
		imakore.debugImakore();
		imakore.showUI();
		// 2 s is past the 0.8 s slide-in, so the first item is on screen with its display timer
		// pending when hideUI runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		imakore.hideUI();
		// showUI followed straight away by hideUI catches an item while it is still sliding in.
		imakore.showUI();
		imakore.hideUI();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(View.GONE, activity.findViewById(R.id.imakore).getVisibility());
		// 9 + 2: one sound per showUI call and none after, so hideUI ended each sequence before
		// another item loaded.
		assertEquals(11, sounds[0]);
	}

	/**
	 * Registers a package under the launcher's name in Robolectric's package manager so the SDK
	 * sees it installed; no activity is declared, because the test only reads the started intent.
	 */
	private static void installLauncher(Context context) {
		PackageInfo launcher = new PackageInfo();
		launcher.packageName = "jp.co.ixrorio.hangamelauncher";
		launcher.applicationInfo = new ApplicationInfo();
		launcher.applicationInfo.packageName = launcher.packageName;
		shadowOf(context.getPackageManager()).installPackage(launcher);
	}

	/** J16: exitGame's dialog: no keeps the game, exit goes home and finishes */
	@Test
	public void exitGameAsksThenExits() throws Exception {
		App.fresh(null, null);
		MainActivity activity = App.launch();
		activity.hcSdk.exitGame();
		App.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.ask_exit), message(dialog));
		// The negative button closes the dialog and leaves the activity running.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.hcSdk.exitGame();
		App.idle();
		// Each exitGame call shows a new dialog, so the latest one is taken again; neutral is the
		// exit choice and starts a home-category intent.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(activity.isFinishing());
	}

	/** J16: goToLauncher starts an installed launcher with the member's extras (cbLauncher hears it); without it the market is offered */
	@Test
	public void launcherStartedWithMemberOrMarketOffered() throws Exception {
		// No launcher package is installed on this activity, so callLuncher asks about the store
		// page instead.
		MainActivity activity = loggedIn();
		final int[] heard = new int[1];
		activity.hcSdk.setOnResultLauncherDialogCallback(result -> heard[0] = result);
		activity.hcSdk.callLuncher();
		App.idle();
		AlertDialog market = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.ask_market), message(market));
		click(market, DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=jp.co.ixrorio.hangamelauncher", shadowOf(activity).getNextStartedActivity().getDataString());

		// A second activity for the installed case, so the first activity's started intent is not
		// read again.
		activity = loggedIn();
		activity.hcSdk.setOnResultLauncherDialogCallback(result -> heard[0] = result);
		installLauncher(activity);
		activity.hcSdk.goToLauncher();
		App.idle();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.ask_launcher), message(ask));
		click(ask, DialogInterface.BUTTON_POSITIVE);
		Intent started = shadowOf(activity).getNextStartedActivity();
		// The extras carry the game id, member id and credential under GAMEID, MEMBERID and P, the
		// same names handOverFromLauncherOrBrowser sends in.
		assertEquals("jp.co.ixrorio.hangamelauncher.mainActivity", started.getComponent().getClassName());
		assertEquals("YOUR_GAME_ID", started.getStringExtra("GAMEID"));
		assertEquals("othello01", started.getStringExtra("MEMBERID"));
		assertEquals("cred0001", started.getStringExtra("P"));
		assertEquals(1, heard[0]);
		assertTrue(activity.isFinishing());
	}

	/** J17: the launcher and a browser hand over a member; a missing credential or a start from history does not */
	@Test
	public void handOverFromLauncherOrBrowser() throws Exception {
		App.fresh(null, null);
		// A launcher-style intent logs the member in from its extras although App.fresh saved
		// nobody.
		Intent fromLauncher = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
			.putExtra("GAMEID", "HANGAMELAUNCHER").putExtra("MEMBERID", "othello02").putExtra("P", "cred0002");
		MainActivity activity = App.launch(fromLauncher);
		assertTrue(activity.hcSdk.isLogin());
		assertEquals("othello02", activity.hcSdk.getMemberID());

		// Each case starts from App.fresh so that no member saved by the previous case remains.
		App.fresh(null, null);
		Intent noCredential = new Intent(fromLauncher);
		// The same intent without P: no login.
		noCredential.removeExtra("P");
		activity = App.launch(noCredential);
		assertFalse(activity.hcSdk.isLogin());

		App.fresh(null, null);
		// The browser route is a VIEW intent in the BROWSABLE category with mid and p as query
		// parameters.
		Intent fromBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("webothello://start?mid=othello01&p=cred0001"))
			.setClass(RuntimeEnvironment.getApplication(), MainActivity.class).addCategory(Intent.CATEGORY_BROWSABLE);
		activity = App.launch(fromBrowser);
		assertEquals("othello01", activity.hcSdk.getMemberID());

		App.fresh(null, null);
		// FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY marks a relaunch from recents; the same extras then
		// log nobody in.
		activity = App.launch(new Intent(fromLauncher).addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY));
		assertFalse(activity.hcSdk.isLogin());
	}

	/** J17: on resume the last known network location is kept */
	@Test
	public void resumeKeepsLastKnownLocation() throws Exception {
		App.fresh(null, null);
		// Permissions, the enabled network provider and the last known fix are all set before the
		// launch, since the location is read on resume.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(35.68);
		here.setLongitude(139.76);
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		MainActivity activity = App.launch();
		assertTrue(activity.hcSdk.isAvailableLocationInfo());
		assertEquals(35.68, activity.hcSdk.getLocationLatitude(), 1e-9);
		assertEquals(139.76, activity.hcSdk.getLocationLongitude(), 1e-9);
	}

	/**
	 * getAll is null when nothing was loaded or stored, so null becomes an empty list and size
	 * checks still work.
	 */
	private static List<DataKpiLog> kpi(Context context) {
		KpiLocalStore store = new KpiLocalStore(context);
		store.load();
		return store.getAll() == null ? new ArrayList<DataKpiLog>() : store.getAll();
	}

	/** J18: resume and welcome are recorded with the device's PUDID; pending events wait for the release; setGameIdForReport names them */
	@Test
	public void kpiEventsRecordedAndHeldWhilePending() throws Exception {
		MainActivity activity = loggedIn();
		List<DataKpiLog> logs = kpi(activity);
		// The launch writes run, then welcome after the login, both under the default game id with
		// the device's PUDID in hex.
		assertEquals("run", logs.get(0).kind);
		assertEquals("welcome", logs.get(1).kind);
		assertEquals("YOUR_GAME_ID", logs.get(0).gameId);
		assertEquals(Tools.toHexString(PUDID.get(activity)), logs.get(0).pudid);

		activity.hcSdk.setGameIdForReport("REPORT_ID");
		// While pending is true, startSinglePlay's event is held back, so the store still holds
		// only the two launch entries.
		activity.hcSdk.setPendingStatisticsData(true);
		activity.hcSdk.startSinglePlay();
		assertEquals(2, kpi(activity).size());
		// Releasing the hold writes the held event, tagged with the report id set before it.
		activity.hcSdk.setPendingStatisticsData(false);
		logs = kpi(activity);
		assertEquals(3, logs.size());
		assertEquals("singleplay", logs.get(2).kind);
		assertEquals("REPORT_ID", logs.get(2).gameId);
	}

	/** J18: entries older than eight days are disabled when the store is loaded */
	@Test
	public void kpiStoreDisablesOldEntries() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		KpiLocalStore store = new KpiLocalStore(context);
		// One day in ms; entries 9 and 7 days old fall on either side of the eight-day limit.
		long day = 86400000L;
		store.add(new DataKpiLog("run", "G", "P", System.currentTimeMillis() - 9 * day));
		store.add(new DataKpiLog("run", "G", "P", System.currentTimeMillis() - 7 * day));
		// Saved here and reread by kpi(), whose load disables the 9-day entry.
		store.save();
		List<DataKpiLog> logs = kpi(context);
		assertFalse(logs.get(0).isEnable());
		assertTrue(logs.get(1).isEnable());
		// A store that was never loaded gives null from getAll, which is why kpi() guards against
		// null.
		assertNull(new KpiLocalStore(context).getAll());
	}
}
