package jp.co.ixrorio.browsergame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ixrorio.hcsdk.R;
import jp.co.ixrorio.hcsdk.api.DataAvatar;
import jp.co.ixrorio.hcsdk.api.DataWeather;
import jp.co.ixrorio.hcsdk.api.InterfaceSdkCallback;
import jp.co.ixrorio.hcsdk.api.IxrorioAPI;
import jp.co.ixrorio.hcsdk.api.ui.DefaultCb;
import jp.co.ixrorio.hcsdk.internal.FifoFinishGame;
import jp.co.ixrorio.hcsdk.internal.OpenSvData;
import jp.co.ixrorio.portal.PortalStandIn;
import jp.co.ixrorio.testing.App;
import jp.co.ixrorio.webothello.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The SDK's jobs that talk to the portal (its stand-in in stubs/), run from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PortalJobsTest {

	static boolean shown(MainActivity activity, int id) {
		// isShown is true only when this view and every ancestor are visible and attached to a
		// window.
		return activity.findViewById(id).isShown();
	}

	/** Launches with othello01 saved and waits for the bar's auto login to finish. */
	static MainActivity loggedIn() throws Exception {
		App.fresh("othello01", "cred0001");
		final MainActivity activity = App.launch();
		// The auto login answers asynchronously, so this waits for the logout button instead of
		// idling once.
		App.waitFor(() -> shown(activity, R.id.logout));
		return activity;
	}

	static void click(AlertDialog dialog, int which) {
		// Idles after the click so the work it posted runs before the caller checks.
		dialog.getButton(which).performClick();
		App.idle();
	}

	static String message(AlertDialog dialog) {
		// android.R.id.message is where AlertDialog places the text given by setMessage.
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/** J5: a saved credential is checked by auto login when the bar shows; the bar then offers logout */
	@Test
	public void autoLoginWithSavedCredentialShowsLogout() throws Exception {
		MainActivity activity = loggedIn();
		assertEquals("othello01", ((TextView) activity.findViewById(R.id.memberID)).getText().toString());
		// RECEIVED holds each request as host, space, path.
		assertTrue(PortalStandIn.RECEIVED.contains("open.ixrorio.co.jp /login/autologin.nhn"));
	}

	/** J5: an unknown credential (10) clears the member; maintenance (8) shows the server's message */
	@Test
	public void autoLoginRejectedOrInMaintenance() throws Exception {
		App.fresh("othello01", "stale");
		final MainActivity activity = App.launch();
		// A rejected credential must both show the login button and clear the member.
		App.waitFor(() -> shown(activity, R.id.login) && !activity.hcSdk.isLogin());

		App.fresh("othello01", "cred0001");
		PortalStandIn.maintenance = true;
		final MainActivity again = App.launch();
		// The toast shows the server's own message text.
		App.waitFor(() -> "メンテナンス中です".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shown(again, R.id.login));
	}

	/** J5, J6: a game's own SDK object auto-logs in before any bar was shown; with only its web callbacks set, its bar's logout still asks */
	@Test
	public void ownSdkLogsInBeforeItsBarThenLogoutAsks() throws Exception {
		App.fresh("othello01", "cred0001");
		final int[] result = new int[1];
		// A plain Activity, not MainActivity, so no bar has ever been shown.
		new IxrorioAPI(Robolectric.buildActivity(Activity.class).setup().get(), "YOUR_GAME_ID", "YOUR_GAME_KEY")
			.login((res, message) -> result[0] = res);
		App.waitFor(() -> result[0] != 0);
		// Idles once more so work still posted after the callback runs before the next launch.
		App.idle();
		assertEquals(1, result[0]);

		final MainActivity activity = loggedIn();
		IxrorioAPI api = new IxrorioAPI((Activity) activity, "YOUR_GAME_ID", "YOUR_GAME_KEY");
		DefaultCb web = new DefaultCb(activity);
		api.setOnWebEvent(web);
		api.setOnWebJsEvent(web);
		api.showIxrorioBar();
		App.idle();
		activity.findViewById(R.id.right_button).performClick();
		App.idle();
		assertEquals(activity.getString(R.string.ask_logout), message(ShadowAlertDialog.getLatestAlertDialog()));
	}

	/** J3: Start when logged in runs the touch auto login, hands its cookie to the WebView and loads the game */
	@Test
	public void startWhenLoggedInLogsIntoTouchServerAndLoadsGame() throws Exception {
		final MainActivity activity = loggedIn();
		activity.findViewById(jp.co.ixrorio.webothello.R.id.btn_start).performClick();
		// The connecting dialog shows on the click itself, before any idling.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		App.waitFor(() -> !shown(activity, R.id.panel_start));
		WebView game = (WebView) activity.gameView.findViewById(R.id.webView);
		assertEquals("http://game-server.example", shadowOf(game).getLastLoadedUrl());
		// The touch server's HGSESSION cookie is handed to the WebView's CookieManager.
		assertTrue(CookieManager.getInstance().getCookie("https://touch.ixrorio.co.jp/").contains("HGSESSION="));
	}

	/** J3: when the touch server can't be reached the dialog closes, the user is told and the start panel stays */
	@Test
	public void startFailsWhenTouchServerIsDown() throws Exception {
		final MainActivity activity = loggedIn();
		// Set after login so only the touch login fails.
		PortalStandIn.down = true;
		activity.findViewById(jp.co.ixrorio.webothello.R.id.btn_start).performClick();
		final String message = activity.getString(R.string.inf_comm);
		App.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shown(activity, R.id.panel_start));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** J6: the logout button asks; no keeps the member, yes clears it and tells the portal */
	@Test
	public void logoutAsksThenClearsMemberAndTellsPortal() throws Exception {
		final MainActivity activity = loggedIn();
		activity.findViewById(R.id.right_button).performClick();
		App.idle();
		// No keeps the member and the logout button.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.hcSdk.isLogin());
		assertTrue(shown(activity, R.id.logout));

		activity.findViewById(R.id.right_button).performClick();
		App.idle();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(activity.hcSdk.isLogin());
		assertTrue(shown(activity, R.id.login));
		// The member is cleared locally before the portal hears; the logout request arrives
		// asynchronously.
		App.waitFor(() -> PortalStandIn.RECEIVED.contains("open.ixrorio.co.jp /login/logout.nhn"));
	}

	/** J11: startGame answers 2 until the member entered through the entry page; then accid, ticket and the RTA timer */
	@Test
	public void startGameGoesThroughEntryPageThenStarts() throws Exception {
		final MainActivity activity = loggedIn();
		final Object[] result = new Object[3];
		activity.hcSdk.startGame((res, message, accId, ticket) -> {
			result[0] = res;
			result[1] = accId;
			result[2] = ticket;
		});
		final WebView bar = (WebView) activity.findViewById(R.id.loginWebView);
		// String.valueOf because getLastLoadedUrl is null until the bar loads something.
		App.waitFor(() -> String.valueOf(shadowOf(bar).getLastLoadedUrl()).contains("/entry/your_game_id/index.nhn"));
		// the page's part: it is loaded (which enters the member) and then closes itself
		InputStream page = new URL(shadowOf(bar).getLastLoadedUrl()).openStream();
		page.readAllBytes();
		page.close();
		shadowOf(bar).getWebViewClient().shouldOverrideUrlLoading(bar, "hg::sdk::entry::close");
		App.waitFor(() -> result[0] != null);
		assertEquals(1, result[0]);
		assertEquals("acc-othello01", result[1]);
		// The ticket is 16 characters long.
		assertEquals(16, ((String) result[2]).length());
		App.waitFor(() -> PortalStandIn.RECEIVED.contains("open.ixrorio.co.jp /rta/regist.nhn"));
	}

	/** J11: a key the portal can't verify answers 4 to the callback; not logged in asks to log in first */
	@Test
	public void startGameWithWrongKeyOrWithoutLogin() throws Exception {
		MainActivity activity = loggedIn();
		// The singleton's key is changed so the portal cannot verify the request.
		OpenSvData.getInstance().apiKey = "0123";
		final int[] result = new int[1];
		activity.hcSdk.startGame((res, message, accId, ticket) -> result[0] = res);
		App.waitFor(() -> result[0] != 0);
		assertEquals(InterfaceSdkCallback.R_REQUESTERR, result[0]);

		App.fresh(null, null);
		activity = App.launch();
		activity.hcSdk.startGame((res, message, accId, ticket) -> result[0] = res);
		App.idle();
		// Without a member the SDK asks to log in instead of answering the callback.
		assertEquals(activity.getString(R.string.ask_firstlogin), message(ShadowAlertDialog.getLatestAlertDialog()));
	}

	static int finish(MainActivity activity, String score, String win) throws Exception {
		final int[] result = new int[1];
		// win is the third argument and score the sixth.
		activity.hcSdk.finishGame((res, message) -> result[0] = res,
				"01", "10", win, "0", "0", score, "1500", "3", "good game", "1", "3");
		// && binds tighter than ||: stops on an answer or on a showing dialog, and returns 0 in
		// the dialog case.
		App.waitFor(() -> result[0] != 0 || ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return result[0];
	}

	/** J12: a record is accepted with its hash, and the card it earned is kept for the imakore screen */
	@Test
	public void finishGameRecordsAndStoresEarnedCard() throws Exception {
		MainActivity activity = loggedIn();
		assertEquals(1, finish(activity, "120", "1"));
		assertEquals(1, PortalStandIn.RECORDS.size());
		assertEquals("120", PortalStandIn.RECORDS.get(0).get("score"));
		assertEquals("黒石", OpenSvData.getInstance().getImakore(0).imakoreCards.get(0).cardname);
	}

	/** J12: a failed send asks to keep the result; a kept result is sent first next time, and only once */
	@Test
	public void finishGameKeepsFailedResultAndSendsItFirstNextTime() throws Exception {
		MainActivity activity = loggedIn();
		PortalStandIn.down = true;
		// 0: the callback did not run; the keep dialog showed instead.
		assertEquals(0, finish(activity, "100", "0"));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.ask_finstore), message(ask));
		click(ask, DialogInterface.BUTTON_POSITIVE);

		PortalStandIn.down = false;
		// Cleared so finish waits for the new answer rather than stopping at the earlier dialog.
		ShadowAlertDialog.reset();
		assertEquals(1, finish(activity, "200", "0"));
		// Two records, kept one first: the kept result is sent once, before the new one.
		assertEquals(2, PortalStandIn.RECORDS.size());
		assertEquals("100", PortalStandIn.RECORDS.get(0).get("score"));
		assertEquals("200", PortalStandIn.RECORDS.get(1).get("score"));

		// nobody logged in and the login page cancelled: the result kept is in the FIFO, for nobody yet
		App.fresh(null, null);
		ShadowAlertDialog.reset();
		activity = App.launch();
		final int[] result = new int[1];
		activity.hcSdk.finishGame((res, message) -> result[0] = res,
				"01", "10", "1", "0", "0", "300", "1500", "3", "good game", "1", "3");
		App.idle();
		// Cancels the login page's dialog, so the result cannot be sent.
		ShadowDialog.getLatestDialog().cancel();
		final String keep = activity.getString(R.string.ask_finstore);
		App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && keep.equals(message(ShadowAlertDialog.getLatestAlertDialog())));
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// The callback answers 1 although nothing was sent; the one kept result waits in the FIFO.
		assertEquals(1, result[0]);
		assertEquals(1, new FifoFinishGame(activity).size(null, false));
	}

	/** J15: getAvatar (each avatar with its own items), getWeather and feedImapiko hand the portal's answers back */
	@Test
	public void avatarWeatherAndFeed() throws Exception {
		MainActivity activity = loggedIn();
		final List<List<DataAvatar.Response>> avatars = new ArrayList<List<DataAvatar.Response>>();
		activity.hcSdk.getAvatar((res, message, data) -> avatars.add(data),
				new DataAvatar(new ArrayList<String>(Arrays.asList("acc-othello01", "acc-othello02")), "small", "full", false, true));
		App.waitFor(() -> !avatars.isEmpty());
		assertEquals(Arrays.asList("hat01", "shirt02"), avatars.get(0).get(0).items);
		assertEquals(Arrays.asList("glasses03"), avatars.get(0).get(1).items);

		final DataWeather.Response[] weather = new DataWeather.Response[1];
		activity.hcSdk.getWeather((res, message, data) -> weather[0] = data, 135.4, 34.7);
		App.waitFor(() -> weather[0] != null);
		assertEquals("くもり", weather[0].weather);

		final int[] fed = new int[1];
		activity.hcSdk.feedImapiko((res, message) -> fed[0] = res, "勝ちました", "http://game-server.example/");
		App.waitFor(() -> fed[0] != 0);
		assertEquals(1, fed[0]);
	}

	/** The portal down: an SDK call ends in R_REQUESTERR */
	@Test
	public void portalDownAnswersRequestError() throws Exception {
		MainActivity activity = loggedIn();
		// Set after login so only the feed request fails.
		PortalStandIn.down = true;
		final int[] fed = new int[1];
		activity.hcSdk.feedImapiko((res, message) -> fed[0] = res, "t", "u");
		App.waitFor(() -> fed[0] != 0);
		assertEquals(InterfaceSdkCallback.R_REQUESTERR, fed[0]);
	}
}
