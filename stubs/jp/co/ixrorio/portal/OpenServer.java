/*
 * Portal stand-in, open server (open.ixrorio.co.jp): the SDK's REST endpoints, answered from
 * PortalStandIn's member and game tables. Every answer is <response><result>N</result>...;
 * a wrong key or record hash answers 4, an unknown credential 10.
 */
package jp.co.ixrorio.portal;

import static jp.co.ixrorio.portal.PortalStandIn.GAMES;
import static jp.co.ixrorio.portal.PortalStandIn.MEMBERS;
import static jp.co.ixrorio.portal.PortalStandIn.md5;

import java.util.Map;

class OpenServer {

	/** cards a member collects, one per won game; both make the folder complete */
	static final String[][] CARDS = { { "SP00001", "黒石" }, { "SP00002", "白石" } };
	static final String[] FOLDER = { "FD00001", "オセロ名人" };
	/** items of each member's avatar */
	static final Map<String, String[]> ITEMS = Map.of("othello01", new String[] { "hat01", "shirt02" },
			"othello02", new String[] { "glasses03" });
	/** lon, lat, weather, temperature, precipitation of the cities the weather is told for */
	static final String[][] WEATHER = { { "139.69", "35.69", "晴れ", "15.2", "0.0" },
			{ "135.50", "34.69", "くもり", "14.1", "0.0" }, { "141.35", "43.06", "雪", "-2.3", "1.5" } };

	static String memberOf(String credential) {
		for (Map.Entry<String, String> m : MEMBERS.entrySet()) {
			if (m.getValue().equals(credential)) return m.getKey();
		}
		return null;
	}

	/** 1 when the game is known, the key is md5(credential + tid + game key) and the credential is a member's */
	static int check(Map<String, String> p) throws Exception {
		String gameKey = GAMES.get(p.get("gid"));
		if (gameKey == null || !md5(p.get("p") + p.get("tid") + gameKey).equalsIgnoreCase(p.get("key"))) return 4;
		return memberOf(p.get("p")) == null ? 10 : 1;
	}

	static String response(int result, String more) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><result>" + result + "</result>"
				+ (result == 1 ? "" : "<error>" + errorOf(result) + "</error>") + more + "</response>";
	}

	static String errorOf(int result) {
		switch (result) {
		case 2: return "not entered";
		case 8: return "メンテナンス中です";
		case 10: return "not logged in";
		default: return "request error";
		}
	}

	static PortalStandIn.Answer answer(String path, Map<String, String> p) throws Exception {
		if (path.startsWith("/entry/")) return entry(path, p);
		int result = path.equals("/login/logout.nhn") ? (GAMES.containsKey(p.get("gid")) ? 1 : 4) : check(p);
		String member = memberOf(p.get("p"));
		String more = "";
		if (path.equals("/login/autologin.nhn")) {
			if (PortalStandIn.maintenance) result = 8;
			else if (result == 1) more = "<userid>" + member + "</userid>";
		} else if (path.equals("/game/startgame.nhn") || path.equals("/rta/regist.nhn")) {
			if (result == 1 && path.startsWith("/game")) {
				if (!PortalStandIn.ENTERED.contains(member + "/" + p.get("gid"))) result = 2;
				else more = "<accid>acc-" + member + "</accid><ticket>" + md5(member + System.nanoTime()).substring(0, 16) + "</ticket>";
			}
			more += result == 1 ? "<expires>600000</expires>" : "";
		} else if (path.equals("/game/record.nhn")) {
			if (result == 1 && !md5(recordString(p)).equals(p.get("hash"))) result = 4;
			if (result == 1) more = record(member, p);
		} else if (path.equals("/avatar/list.nhn")) {
			if (result == 1) more = avatars(p.get("accid"), p.get("size"), "true".equals(p.get("needitems")));
		} else if (path.equals("/weather/getweather.nhn")) {
			if (result == 1) more = weather(Double.parseDouble(p.get("lon")), Double.parseDouble(p.get("lat")));
		} else if (path.equals("/imapico/feed.nhn")) {
			if (result == 1 && (isEmpty(p.get("title")) || isEmpty(p.get("url")))) result = 4;
		} else if (!path.equals("/login/logout.nhn")) {
			PortalStandIn.Answer notFound = new PortalStandIn.Answer("not found");
			notFound.status = 404;
			return notFound;
		}
		return new PortalStandIn.Answer(response(result, more));
	}

	static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** The entry page: a member who opens it with a valid key is entered in the game. */
	static PortalStandIn.Answer entry(String path, Map<String, String> p) throws Exception {
		PortalStandIn.Answer page = new PortalStandIn.Answer("<html><body>entry</body></html>");
		page.type = "text/html";
		if (check(p) == 1 && path.equals("/entry/" + p.get("gid").toLowerCase() + "/index.nhn")) {
			synchronized (PortalStandIn.class) {
				PortalStandIn.ENTERED.add(memberOf(p.get("p")) + "/" + p.get("gid"));
			}
		}
		return page;
	}

	static String recordString(Map<String, String> p) {
		StringBuilder sb = new StringBuilder();
		for (String name : new String[] { "mission", "point", "win", "lose", "draw", "score", "rating", "slevel",
				"comment", "ranking", "kind", "lon", "lat" }) {
			sb.append(name).append('=').append(p.get(name) == null ? "" : p.get(name)).append('&');
		}
		return sb.append("key=").append(GAMES.get(p.get("gid"))).toString();
	}

	/** Stores the record; a won game earns the member's next card, and the last card completes the folder. */
	static synchronized String record(String member, Map<String, String> p) {
		PortalStandIn.RECORDS.add(p);
		if (Integer.parseInt(p.get("win")) <= 0) return "<foldernum>0</foldernum><cardnum>0</cardnum>";
		int wins = 0;
		for (Map<String, String> r : PortalStandIn.RECORDS) {
			if (member.equals(memberOf(r.get("p"))) && Integer.parseInt(r.get("win")) > 0) wins++;
		}
		int index = (wins - 1) % CARDS.length;
		String xml = "<cardcord><cardcode>" + CARDS[index][0] + "</cardcode><cardname>" + CARDS[index][1]
				+ "</cardname><cardnum>" + ((wins - 1) / CARDS.length + 1) + "</cardnum><rarelevel>" + (index + 1)
				+ "</rarelevel></cardcord>";
		boolean complete = wins == CARDS.length;
		if (complete) {
			xml += "<foldercord><foldercode>" + FOLDER[0] + "</foldercode><foldername>" + FOLDER[1] + "</foldername></foldercord>";
		}
		return "<foldernum>" + (complete ? 1 : 0) + "</foldernum><cardnum>1</cardnum>" + xml;
	}

	static String avatars(String accids, String size, boolean needItems) {
		StringBuilder sb = new StringBuilder("<avatars>");
		for (String accid : accids.split(",")) {
			String member = accid.substring(accid.indexOf('-') + 1);
			if (!accid.startsWith("acc-") || !ITEMS.containsKey(member)) continue;
			sb.append("<avatar><id>").append(accid).append("</id><memberid>").append(member)
				.append("</memberid><avatarid>av-").append(member).append("</avatarid><version>1</version><url>https://open.ixrorio.co.jp/avatar/")
				.append(member).append('_').append(size).append(".png</url><items>");
			for (String item : needItems ? ITEMS.get(member) : new String[0]) sb.append("<item>").append(item).append("</item>");
			sb.append("</items></avatar>");
		}
		return sb.append("</avatars>").toString();
	}

	/** The weather of the city nearest to lon/lat. */
	static String weather(double lon, double lat) {
		String[] nearest = null;
		double best = Double.MAX_VALUE;
		for (String[] city : WEATHER) {
			double d = Math.pow(Double.parseDouble(city[0]) - lon, 2) + Math.pow(Double.parseDouble(city[1]) - lat, 2);
			if (d < best) {
				best = d;
				nearest = city;
			}
		}
		return "<weather>" + nearest[2] + "</weather><decimalTemp>" + nearest[3] + "</decimalTemp><tenminPrecip>"
				+ nearest[4] + "</tenminPrecip>";
	}
}
