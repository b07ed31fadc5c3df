/*
 * Portal stand-in, touch server (touch.ixrorio.co.jp, touch.portal.example): the touch API's
 * XML feeds. Auto login answers in MS932 and opens a session (cookie HGSESSION).
 */
package jp.co.ixrorio.portal;

import static jp.co.ixrorio.portal.PortalStandIn.SESSIONS;
import static jp.co.ixrorio.portal.PortalStandIn.md5;

import java.util.Map;

class TouchServer {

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
		PortalStandIn.Answer notFound = new PortalStandIn.Answer("not found");
		notFound.status = 404;
		return notFound;
	}
}
