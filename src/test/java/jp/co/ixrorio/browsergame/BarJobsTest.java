/*
 * Robolectric tests that drive MainActivity's portal bar and act out the page's side. They call
 * the bar WebView's WebViewClient and WebChromeClient directly, through page and onJs* calls. Each
 * test starts from App.fresh and App.launch (or PortalJobsTest's loggedIn) and clicks views. It
 * then asserts on views, the HgIfStored preferences, started intents and JsResult answers. The
 * shared helpers shown, message, click and loggedIn are imported from PortalJobsTest, so changing
 * them changes these tests too.
 */
package jp.co.ixrorio.browsergame;

import static jp.co.ixrorio.browsergame.PortalJobsTest.click;
import static jp.co.ixrorio.browsergame.PortalJobsTest.loggedIn;
import static jp.co.ixrorio.browsergame.PortalJobsTest.message;
import static jp.co.ixrorio.browsergame.PortalJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import jp.co.ixrorio.hcsdk.R;
import jp.co.ixrorio.hcsdk.api.IxrorioAPI;
import jp.co.ixrorio.hcsdk.util.Tools;
import jp.co.ixrorio.portal.PortalStandIn;
import jp.co.ixrorio.testing.App;
import jp.co.ixrorio.webothello.MainActivity;
import jp.co.ixrorio.webothello.WebServiceJsInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The portal bar and its pages (the page's part played through the bar's WebViewClient / WebChromeClient). */
@RunWith(RobolectricTestRunner.class)
public class BarJobsTest {

	/**
	 * The SDK's R is imported here, so bare ids such as loginWebView, right_button and logout are
	 * SDK ids, and game ids must name jp.co.ixrorio.webothello.R in full.
	 */
	private static WebView bar(MainActivity activity) {
		return (WebView) activity.findViewById(R.id.loginWebView);
	}

	/** What the page does: navigates to an hg::sdk:: URL. */
	private static void page(MainActivity activity, String url) {
		// The return value of shouldOverrideUrlLoading is ignored here, unlike GameViewTest's
		// page, which asserts that the URL was intercepted.
		shadowOf(bar(activity)).getWebViewClient().shouldOverrideUrlLoading(bar(activity), url);
		App.idle();
	}

	private static MainActivity nobody() throws Exception {
		// Null member and null credential mean nothing is saved, so the bar starts out offering
		// login.
		App.fresh(null, null);
		return App.launch();
	}

	/** J4: the login button opens the login page; its success saves the member, the bar shows logout and MainActivity hears it */
	@Test
	public void loginFromBarSavesMemberAndShowsLogout() throws Exception {
		MainActivity activity = nobody();
		// right_button is the bar's login/logout button; with nobody logged in it must load the
		// login page.
		activity.findViewById(R.id.right_button).performClick();
		App.idle();
		// The login URL carries the device id as tid and the game id as gid.
		assertEquals("https://open.ixrorio.co.jp/login/index.nhn?tid=" + Tools.getDeviceID(activity) + "&gid=YOUR_GAME_ID",
				shadowOf(bar(activity)).getLastLoadedUrl());
		// The success URL is hg::sdk::login::success::<member>::<credential>; here othello01 must
		// appear in memberID and cred0001 under loginKey in the HgIfStored preferences.
		page(activity, "hg::sdk::login::success::othello01::cred0001");
		assertTrue(shown(activity, R.id.logout));
		assertEquals("othello01", ((TextView) activity.findViewById(R.id.memberID)).getText().toString());
		assertEquals("cred0001", activity.getSharedPreferences("HgIfStored", 0).getString("loginKey", null));
		assertTrue(shown(activity, R.id.ixrorioUI));
		// Hiding through hcSdk must take the whole ixrorioUI out of view once the app has idled.
		activity.hcSdk.hideIxrorioBar(1);
		App.idle();
		assertFalse(shown(activity, R.id.ixrorioUI));
	}

	/** J4: hg_wsji.login() from the game page opens the login page too; a cancelled login hides the bar */
	@Test
	public void pageLoginCancelledHidesBar() throws Exception {
		MainActivity activity = nobody();
		WebView game = (WebView) activity.gameView.findViewById(R.id.webView);
		((WebServiceJsInterface) shadowOf(game).getJavascriptInterface("hg_wsji")).login();
		// Idling after the bridge's login call lets the bar react before its last URL is checked.
		App.idle();
		assertTrue(shadowOf(bar(activity)).getLastLoadedUrl().contains("/login/index.nhn?"));
		// Cancelling the latest dialog backs out of the login page; the looper is then advanced
		// two seconds, so any timed hiding has run before visibility is checked.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, activity.findViewById(R.id.ixrorioUI).getVisibility());
		assertFalse(activity.hcSdk.isLogin());

		// a game's own SDK object opens the login page before its bar was ever shown
		new IxrorioAPI((Activity) activity, "YOUR_GAME_ID", "YOUR_GAME_KEY").login((res, message) -> { });
		// A separate IxrorioAPI on the same activity, with a callback that does nothing, must
		// still bring ixrorioUI into view.
		App.idle();
		assertTrue(shown(activity, R.id.ixrorioUI));
	}

	/** J4: a login after Start was pressed goes on to the touch auto login and the game */
	@Test
	public void loginAfterStartAutoLogsInAndLoadsGame() throws Exception {
		MainActivity activity = nobody();
		// Start is pressed before anyone is logged in, so the later login success must carry on
		// into the touch server auto login.
		activity.findViewById(jp.co.ixrorio.webothello.R.id.btn_start).performClick();
		activity.findViewById(R.id.right_button).performClick();
		App.idle();
		page(activity, "hg::sdk::login::success::othello01::cred0001");
		// Polls until the CookieManager holds a cookie for the touch server, then checks that the
		// autologin request arrived and the game WebView loaded its start URL.
		App.waitFor(() -> CookieManager.getInstance().getCookie("https://touch.ixrorio.co.jp/") != null);
		assertTrue(PortalStandIn.RECEIVED.contains("touch.ixrorio.co.jp /login/autologin.nhn"));
		assertEquals("http://game-server.example", shadowOf((WebView) activity.gameView.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	/**
	 * A gameinfo success for another game: after success come the game id OTHERGAME, then S, then
	 * the component as package/.Activity, then the market URL.
	 */
	private static final String OTHER = "hg::sdk::gameinfo::success::OTHERGAME::S::jp.co.ixrorio.shogi/.MainActivity::market://details?id=jp.co.ixrorio.shogi::";

	/** J7: another game is started with the member's extras when installed, else the market opens; this game's id only closes the list */
	@Test
	public void anotherGameStartsInstalledGameOrOpensMarket() throws Exception {
		MainActivity activity = loggedIn();
		activity.findViewById(jp.co.ixrorio.webothello.R.id.btn_gamelist).performClick();
		App.idle();
		assertEquals("https://touch.ixrorio.co.jp/game/gamelist.nhn", shadowOf(bar(activity)).getLastLoadedUrl());
		// An answer naming this game's own id must start no activity.
		page(activity, "hg::sdk::gameinfo::success::YOUR_GAME_ID::S::jp.co.ixrorio.webothello/.MainActivity::market://x::");
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Registering the shogi package with the shadow package manager makes it count as
		// installed for the next answer.
		PackageInfo shogi = new PackageInfo();
		shogi.packageName = "jp.co.ixrorio.shogi";
		shogi.applicationInfo = new ApplicationInfo();
		shogi.applicationInfo.packageName = shogi.packageName;
		shadowOf(activity.getPackageManager()).installPackage(shogi);
		activity.findViewById(jp.co.ixrorio.webothello.R.id.btn_gamelist).performClick();
		App.idle();
		page(activity, OTHER);
		// The component's .MainActivity is expanded against the package to
		// jp.co.ixrorio.shogi.MainActivity. GAMEID carries this game's id, not OTHERGAME,
		// alongside the member id and credential.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("jp.co.ixrorio.shogi.MainActivity", started.getComponent().getClassName());
		assertEquals("YOUR_GAME_ID", started.getStringExtra("GAMEID"));
		assertEquals("othello01", started.getStringExtra("MEMBERID"));
		assertEquals("cred0001", started.getStringExtra("P"));

		// Once the package is deleted, the same answer must open the market URL instead.
		shadowOf(activity.getPackageManager()).deletePackage("jp.co.ixrorio.shogi");
		activity.findViewById(jp.co.ixrorio.webothello.R.id.btn_gamelist).performClick();
		App.idle();
		page(activity, OTHER);
		assertEquals("market://details?id=jp.co.ixrorio.shogi", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	/** J14: the shop answers 10 to nobody; for a member its page opens and its success / close reach the callback */
	@Test
	public void shopOpensBillingPageForMemberOnly() throws Exception {
		// One-element arrays let the callbacks write results the test can read afterwards.
		final int[] result = new int[1];
		MainActivity activity = nobody();
		activity.hcSdk.showShop((res, message) -> result[0] = res);
		// Checked before any idling, so the answer 10 for nobody must arrive synchronously.
		assertEquals(10, result[0]);

		activity = loggedIn();
		final String[] message = new String[1];
		activity.hcSdk.showShop((res, mes) -> { result[0] = res; message[0] = mes; });
		App.idle();
		// The billing path uses the game id in lower case (YOUR_GAME_ID becomes your_game_id), and
		// p carries the saved credential cred0001.
		assertTrue(shadowOf(bar(activity)).getLastLoadedUrl().startsWith("https://open.ixrorio.co.jp/billing/your_game_id/index.nhn?p=cred0001&gid=YOUR_GAME_ID"));
		page(activity, "hg::sdk::shop::success");
		// Success answers 1, and the message is the raw hg:: URL itself.
		assertEquals(1, result[0]);
		assertEquals("hg::sdk::shop::success", message[0]);
		// The shop is opened again before close is sent, and close also arrives as its raw URL.
		activity.hcSdk.showShop((res, mes) -> message[0] = mes);
		App.idle();
		page(activity, "hg::sdk::shop::close");
		assertEquals("hg::sdk::shop::close", message[0]);
	}

	/** Records how the page's dialog was answered. */
	static class Answer implements JsResult.ResultReceiver {
		JsResult result;
		public void onJsResultComplete(JsResult result) {
			this.result = result;
		}
	}

	/** J20: alert, confirm and prompt from a bar page show as dialogs and hand the answer back */
	@Test
	public void pageDialogsAnswerThePage() throws Exception {
		MainActivity activity = nobody();
		activity.findViewById(R.id.right_button).performClick();
		App.idle();
		// Kept now because the alert dialogs below replace it as the latest dialog; cancelling it
		// at the end must cancel the page's loading.
		Dialog connecting = ShadowDialog.getLatestDialog();
		WebView view = bar(activity);

		Answer alert = new Answer();
		// The alert text becomes the dialog's message, and the positive button must confirm the
		// JsResult.
		shadowOf(view).getWebChromeClient().onJsAlert(view, "u", "注意", new JsResult(alert));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("注意", message(dialog));
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(alert.result.getResult());

		JsResult confirm = new JsResult(new Answer());
		shadowOf(view).getWebChromeClient().onJsConfirm(view, "u", "よろしいですか", confirm);
		// The negative button on a confirm must cancel the JsResult rather than confirm it.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(shadowOf(confirm).wasCancelled());

		Answer prompt = new Answer();
		shadowOf(view).getWebChromeClient().onJsPrompt(view, "u", "名前は？", "ゲスト", new JsPromptResult(prompt));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The prompt dialog uses the layout ids R.id.input and R.id.message, not
		// android.R.id.message as the message helper does; its input starts with the default ゲスト.
		EditText input = (EditText) dialog.findViewById(R.id.input);
		assertEquals("名前は？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		assertEquals("ゲスト", input.getText().toString());
		input.setText("太郎");
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// The edited text 太郎, not the default, must come back as the string result.
		assertEquals("太郎", ((JsPromptResult) prompt.result).getStringResult());

		// the page's loading cancelled: a late alert is answered, not left waiting
		connecting.cancel();
		App.idle();
		JsResult late = new JsResult(new Answer());
		shadowOf(view).getWebChromeClient().onJsAlert(view, "u", "遅い", late);
		// After the loading is cancelled, an alert is cancelled straight away instead of showing a
		// dialog that would leave the page waiting.
		assertTrue(shadowOf(late).wasCancelled());
	}
}
