/*
 * Portal stand-in, touch server (touch.ixrorio.co.jp, touch.portal.example): the touch API's
 * XML feeds, computed from its small data set (games, played lists, message counts, cards with
 * positions, blog, notices) and the member of the session cookie that arrives. Auto login answers in MS932 and opens a session (cookie HGSESSION).
 */
package jp.co.ixrorio.portal;

import static jp.co.ixrorio.portal.PortalStandIn.SESSIONS;
import static jp.co.ixrorio.portal.PortalStandIn.md5;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class TouchServer {

	/** id, name, genre, players (pop order), released (new order), rta, in maintenance, start url */
	static final String[][] GAMES = {
		{ "YOUR_GAME_ID", "Webオセロ", "table", "1200", "2012-04-01", "12", "N", "jp.co.ixrorio.webothello/.MainActivity" },
		{ "OTHERGAME", "ネット将棋", "table", "3400", "2011-10-01", "0", "N", "jp.co.ixrorio.shogi/.MainActivity" },
		{ "MAHJONG01", "麻雀", "table", "800", "2012-06-15", "5", "Y", "jp.co.ixrorio.mahjong/.MainActivity" } };
	/** member -> games played */
	static final Map<String, String[]> PLAYED = Map.of("othello01", new String[] { "OTHERGAME", "YOUR_GAME_ID" });
	/** member -> feed count, mail count */
	static final Map<String, int[]> MESSAGES = Map.of("othello01", new int[] { 3, 2 }, "othello02", new int[] { 1, 0 });
	/** folder, card, name, lat, lon, mission */
	static final String[][] CARDS = { { "FD00001", "SP00001", "黒石", "35.6812", "139.7671", "東京駅で対局" },
		{ "FD00001", "SP00002", "白石", "35.6586", "139.7454", "東京タワーで対局" },
		{ "FD00002", "SP00101", "金の盤", "34.7025", "135.4959", "大阪駅で対局" } };
	/** member -> cards got */
	static final Map<String, String> GOT = Map.of("othello01", "SP00001");
	/** title, url, open date */
	static final String[][] BLOG = { { "オセロ大会のお知らせ", "http://blog.portal.example/1", "2012-05-01" },
		{ "新カード追加", "http://blog.portal.example/2", "2012-05-10" } };
	/** text, date, link */
	static final String[][] NOTICES = { { "メンテナンスのお知らせ", "2012-05-20", "http://touch.portal.example/notice/1" } };

	static String element(String name, Object value) {
		return "<" + name + ">" + value + "</" + name + ">";
	}

	/** The games in the list's order: pop by players, new by release date, all as they stand. */
	static List<String[]> games(String type) {
		List<String[]> list = new ArrayList<String[]>(Arrays.asList(GAMES));
		if ("pop".equals(type)) list.sort((a, b) -> Integer.parseInt(b[3]) - Integer.parseInt(a[3]));
		if ("new".equals(type)) list.sort((a, b) -> b[4].compareTo(a[4]));
		return list;
	}

	static String gameEntry(String[] g, boolean banner) {
		return "<entry id=\"" + g[0] + "\">" + element("svcid", g[0]) + element(banner ? "bannername" : "svcname", g[1])
				+ element("maintenance", g[6]) + element(banner ? "imageurl1" : "imageurl", "http://touch.ixrorio.co.jp/img/" + g[0] + ".png")
				+ element("genre", g[2]) + element("gametype", "S") + element("rtaview", "Y") + element("rta", g[5])
				+ element("svcurl", "http://touch.ixrorio.co.jp/game/" + g[0]) + element("starturl", g[7])
				+ element("storeurl", "market://details?id=" + g[7].substring(0, g[7].indexOf('/'))) + "</entry>";
	}

	/** Metres between two points. */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371000 * 2 * Math.asin(Math.sqrt(a));
	}

	static String feeds(String path, Map<String, String> p, String member) {
		StringBuilder sb = new StringBuilder();
		if (path.equals("/api/cbbs/newnotice.nhn")) {
			for (String[] n : NOTICES) sb.append("<entry id=\"" + n[1] + "\">" + element("contenttext", n[0]) + element("regdt", n[1]) + element("linkurl", n[2]) + "</entry>");
			return feed("newnotice", sb.toString());
		} else if (path.equals("/api/mt.nhn")) {
			for (String[] g : GAMES) if (g[6].equals("Y")) sb.append("<entry id=\"" + g[0] + "\">" + element("param1", g[1] + "はメンテナンス中です") + "</entry>");
			return feed("maintenance", sb.toString());
		} else if (path.equals("/api/banner.nhn") || path.equals("/api/gamelist.nhn")) {
			boolean banner = path.equals("/api/banner.nhn");
			for (String[] g : games(banner ? "pop" : p.get("type"))) sb.append(gameEntry(g, banner));
			return feed(banner ? "banner" : "gamelist", sb.toString());
		} else if (path.equals("/api/playedlist.nhn")) {
			for (String id : member == null || !PLAYED.containsKey(member) ? new String[0] : PLAYED.get(member)) {
				for (String[] g : GAMES) if (g[0].equals(id)) sb.append(gameEntry(g, false));
			}
			return feed("playedlist", sb.toString());
		} else if (path.equals("/api/messagecnt.nhn")) {
			int[] c = member == null || !MESSAGES.containsKey(member) ? new int[2] : MESSAGES.get(member);
			return feed("messagecnt", "<entry id=\"" + member + "\">" + element("totalcount", c[0] + c[1])
					+ element("feedcount", c[0]) + element("mmailcount", c[1]) + "</entry>");
		} else if (path.equals("/imacolle/getcardlist.nhn")) {
			double lat = Double.parseDouble(p.get("lat")), lon = Double.parseDouble(p.get("lon"));
			for (String[] c : CARDS) {
				if (distance(lat, lon, Double.parseDouble(c[3]), Double.parseDouble(c[4])) > Double.parseDouble(p.get("radius"))) continue;
				sb.append("<entry id=\"" + c[1] + "\">" + element("foldercode", c[0]) + element("cardcode", c[1]) + element("cardname", c[2])
						+ element("imgurl", "http://touch.ixrorio.co.jp/card/" + c[1] + ".png")
						+ element("isget", member != null && c[1].equals(GOT.get(member)) ? "Y" : "N")
						+ element("lat", c[3]) + element("lon", c[4]) + element("missiontext", c[5]) + "</entry>");
			}
			return feed("mapCard", sb.toString());
		} else if (path.equals("/imacolle/bloginfo.nhn")) {
			for (String[] b : BLOG) sb.append("<entry>" + element("title", b[0]) + element("url", b[1]) + element("opendt", b[2]) + "</entry>");
			return feed("blog", element("rtncode", "0") + sb);
		} else if (path.equals("/imacolle/areabanner.nhn")) {
			for (String f : new String[] { "FD00001", "FD00002" }) sb.append("<entry>" + element("imgurl", "http://touch.ixrorio.co.jp/area/" + f + ".png") + element("urllink", "http://touch.ixrorio.co.jp/imacolle/" + f) + "</entry>");
			return feed("areabanner", element("rtncode", "0") + sb);
		}
		return null;
	}

	static String feed(String objtype, String entries) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><feed><id>" + objtype + "</id><objtype>" + objtype
				+ "</objtype>" + entries + "</feed>";
	}

	static PortalStandIn.Answer answer(String host, String path, Map<String, String> p, String cookie) throws Exception {
		String session = cookie == null ? null : cookie.replaceAll(".*HGSESSION=([^;]*).*", "$1");
		if (path.equals("/login/autologin.nhn")) {
			PortalStandIn.Answer answer = new PortalStandIn.Answer(feed("autologin", ""));
			if (OpenServer.check(p) == 1) {
				String member = OpenServer.memberOf(p.get("p"));
				String id = md5(member + System.nanoTime());
				synchronized (PortalStandIn.class) {
					SESSIONS.put(id, member);
				}
				answer.headers.put("Set-Cookie", "HGSESSION=" + id + "; Path=/");
				answer.body = feed("autologin", "<entry id=\"" + member + "\"><param1>" + p.get("p")
						+ "</param1><param2>" + member + "</param2></entry>");
			}
			answer.body = answer.body.replace("encoding=\"UTF-8\"", "encoding=\"MS932\"");
			answer.charset = "MS932";
			return answer;
		}
		if (path.equals("/login/logout.nhn")) {
			boolean known;
			synchronized (PortalStandIn.class) {
				known = session != null && SESSIONS.remove(session) != null;
			}
			return new PortalStandIn.Answer(feed("logout", "<entry id=\"" + p.get("tid") + "\"><param1>"
					+ (known ? "ok" : "nosession") + "</param1></entry>"));
		}
		String member;
		synchronized (PortalStandIn.class) {
			member = session == null ? null : SESSIONS.get(session);
		}
		String feed = feeds(path, p, member);
		if (feed != null) return new PortalStandIn.Answer(feed);
		PortalStandIn.Answer notFound = new PortalStandIn.Answer("not found");
		notFound.status = 404;
		return notFound;
	}
}
