/*
 * Robolectric tests call the touch API through HgApi, created afresh in @Before after App.fresh
 * resets PortalStandIn and saved state. Async task classes are executed and their results taken
 * under a 10 s bound, so a hung request fails the test instead of blocking it; HgApi's synchronous
 * getters are called directly. The tests cover feed parsing, session-bound feeds around autoLogin
 * and logout, null results while the server is down, XmlPullParserUtils' text and skip rules,
 * MS932 conversion, cut-off input, and Http connections after error answers.
 */
package jp.co.ixrorio.launcher.touchapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.util.Xml;

import java.io.StringReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import jp.co.ixrorio.hcsdk.util.Http;
import jp.co.ixrorio.hcsdk.util.Tools;
import jp.co.ixrorio.launcher.util.XmlPullParserUtils;
import jp.co.ixrorio.portal.PortalStandIn;
import jp.co.ixrorio.testing.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** J19: each touch API call, through HgApi as BrowserGameActivity creates it, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TouchApiTest {

	@Before
	public void createApi() throws Exception {
		App.fresh(null, null);
		HgApi.createInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * AsyncTask.get with a timeout waits for the background result and throws TimeoutException
	 * after 10 s.
	 */
	private static <R> R run(AsyncTask<?, ?, R> task) throws Exception {
		return task.get(10, TimeUnit.SECONDS);
	}

	/**
	 * Flattens a game list to its svcid values in entry order, so each ordering compares as one
	 * string.
	 */
	private static List<String> names(GameList list) {
		List<String> names = new ArrayList<String>();
		for (GameList.Entry e : list.entries) names.add(e.svcid);
		return names;
	}

	/** Notices, maintenance, banners and the three game lists */
	@Test
	public void portalFeeds() throws Exception {
		NewNoticeInfo notice = run(new AsyncGetNewNoticeInfo().execute());
		assertEquals("メンテナンスのお知らせ", notice.entries.get(0).contenttext);
		MaintenanceInfo maintenance = run(new AsyncGetMaintenanceInfo().execute());
		assertEquals("MAHJONG01", maintenance.entries.get(0).id);
		BannerList banners = run(new AsyncGetBannerList().execute());
		assertEquals("ネット将棋", banners.entries.get(0).bannername);
		// The same three games come back in three orders: popular through the task with "pop", new
		// and all through HgApi's getters.
		assertEquals("[OTHERGAME, YOUR_GAME_ID, MAHJONG01]", names(run(new AsyncGetGameList().execute("pop"))).toString());
		assertEquals("[MAHJONG01, YOUR_GAME_ID, OTHERGAME]", names(HgApi.getInstance().getGameListNew()).toString());
		assertEquals("[YOUR_GAME_ID, OTHERGAME, MAHJONG01]", names(HgApi.getInstance().getGameListAll()).toString());
	}

	/** Quick start, message count and cards answer for nobody until a touch auto login opened a session */
	@Test
	public void memberFeedsFollowTheSession() throws Exception {
		// Before any login these feeds answer as for nobody: no quick-start entries and a count of
		// "0".
		assertEquals(0, run(new AsyncGetQuickStartList().execute()).entries.size());
		assertEquals("0", run(new AsyncGetMessageCountTask().execute()).entries.get(0).totalcount);

		String tid = Tools.getDeviceID(RuntimeEnvironment.getApplication());
		AutoLogin login = HgApi.getInstance().autoLogin("YOUR_GAME_ID", "YOUR_GAME_KEY", "cred0001", tid);
		assertTrue(login.isAuthenticated());
		assertEquals("othello01", login.getMemberID());

		QuickStartList played = run(new AsyncGetQuickStartList().execute());
		assertEquals("ネット将棋", played.entries.get(0).svcname);
		assertEquals("5", run(new AsyncGetMessageCountTask().execute()).entries.get(0).totalcount);
		// around Tokyo station, 5 km: the two Tokyo cards, the first one got
		CardList cards = run(new AsyncGetCardListTask(35.68, 139.76, 35.68, 139.76, 5000).execute());
		assertEquals(2, cards.entries.size());
		assertEquals("Y", cards.entries.get(0).isget);
		assertEquals("N", cards.entries.get(1).isget);

		// After logout the message count is "0" again, so the session ended with the logout.
		Logout logout = HgApi.getInstance().logout(tid);
		assertEquals("ok", logout.entries.get(0).param1);
		assertEquals("0", HgApi.getInstance().getMessageCount().entries.get(0).totalcount);
	}

	/** Blog, area banner; an auto login with a wrong key is not authenticated */
	@Test
	public void blogAreaBannerAndRejectedLogin() throws Exception {
		BlogInfo blog = run(new AsyncGetBlogInfoTask().execute());
		assertEquals("オセロ大会のお知らせ", blog.entries.get(0).title);
		AreaBanner area = run(new AsyncGetAreaBanner().execute());
		assertEquals(2, area.entries.size());
		// A wrong game key fails the key check, so no session is opened.
		assertTrue(!HgApi.getInstance().autoLogin("YOUR_GAME_ID", "WRONG_KEY", "cred0001", "tid").isAuthenticated());
	}

	/** The touch server down: each call gives null, no exception */
	@Test
	public void serverDownGivesNull() throws Exception {
		// With PortalStandIn.down set, async tasks and direct getters alike turn the failure into
		// null.
		PortalStandIn.down = true;
		assertNull(run(new AsyncGetBannerList().execute()));
		assertNull(HgApi.getInstance().getMaintenanceInfo());
		assertNull(run(new AsyncGetCardListTask(0, 0, 0, 0, 1).execute()));
	}

	/** Parsing rules: text of nested and empty elements, unknown elements skipped, an MS932 answer */
	@Test
	public void xmlParsingRules() throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader("<a><b> x <i>y</i> z </b><c/><d><e>deep</e></d><f>after</f></a>"));
		// Each helper must leave the parser on the end tag of the element it read, so that one
		// next() reaches the next sibling: <b> here, then <c/>, <d> and <f>.
		parser.next();
		parser.next();
		assertEquals("x y z", XmlPullParserUtils.nextTrimText(parser));
		parser.next();
		assertEquals("", XmlPullParserUtils.nextText(parser));
		parser.next();
		XmlPullParserUtils.skipElementNode(parser);
		parser.next();
		assertEquals("f", parser.getName());

		String xml = "<?xml version=\"1.0\" encoding=\"MS932\"?><feed><id>autologin</id><unknown><x>1</x></unknown>"
				+ "<entry id=\"1\"><param1>資格</param1><param2>会員</param2></entry></feed>";
		// The bytes are MS932, converted to UTF-8 and parsed as ENC_UTF8; the Japanese params must
		// come through intact, and the unknown element with a child must be skipped.
		ByteBuffer utf8 = HgApi.convMS932toUTF8(ByteBuffer.wrap(xml.getBytes("MS932")));
		AutoLogin login = AutoLogin.load(HgApi.getInstance().toXmlPullParser(utf8, HgApi.ENC_UTF8));
		assertEquals("autologin", login.id);
		assertEquals("資格", login.getCredential());
		assertEquals("会員", login.getMemberID());

		// a cut-off answer, in the list or in an entry, is an error and not an endless loop
		Future<Integer> failures = Executors.newSingleThreadExecutor().submit(() -> {
			int n = 0;
			for (String cut : new String[] { "<feed><id>x</id>", "<feed><entry><title>x</title>" }) {
				ByteBuffer bytes = ByteBuffer.wrap(cut.getBytes("UTF-8"));
				// duplicate gives each loader its own position over the same bytes, so one read
				// does not leave the next at the end.
				try { BlogInfo.load(HgApi.getInstance().toXmlPullParser(bytes.duplicate(), HgApi.ENC_UTF8)); } catch (XmlPullParserException e) { n++; }
				try { CardList.load(HgApi.getInstance().toXmlPullParser(bytes.duplicate(), HgApi.ENC_UTF8)); } catch (XmlPullParserException e) { n++; }
				try { GameList.load(HgApi.getInstance().toXmlPullParser(bytes.duplicate(), HgApi.ENC_UTF8)); } catch (XmlPullParserException e) { n++; }
			}
			return n;
		});
		assertEquals(6, (int) failures.get(10, TimeUnit.SECONDS));
	}

	/** An error answer gives its connection back: more 404s than the pool holds, then a feed still arrives */
	@Test
	public void errorAnswersReleaseTheirConnection() throws Exception {
		// All four requests share one Http instance; if the 404 answers kept their connections,
		// the last request would wait for one and miss the 10 s bound.
		final Http http = new Http();
		Future<Boolean> feed = Executors.newSingleThreadExecutor().submit(() -> {
			for (int i = 0; i < 3; i++) assertFalse(http.execute(Http.get("http://touch.ixrorio.co.jp/none")).isOk());
			return http.execute(Http.get("http://touch.ixrorio.co.jp/api/mt.nhn")).isOk();
		});
		assertTrue(feed.get(10, TimeUnit.SECONDS));
	}
}
