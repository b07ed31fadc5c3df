/*
 * Fetches XML resources from the portal's touch server and turns each response into one of the
 * parsed result types. Most request methods build a URL from the detected server name and a fixed
 * path, while the new-notice request picks one of two complete URLs. Each then runs an HTTP GET,
 * with or without cookies, through one shared Http client, wraps the returned buffer in an
 * XmlPullParser positioned at the root element, and passes it to the matching load method. A
 * failed request becomes a null buffer and then a null parser, which BlogInfo, CardList, GameList
 * and Logout turn into a null result. createInstance must run before getInstance returns anything
 * but null.
 */
package jp.co.ixrorio.launcher.touchapi;

import android.content.Context;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;

import jp.co.ixrorio.alphaconnectapi.Log;
import jp.co.ixrorio.hcsdk.util.ByteBufferInputStream;
import jp.co.ixrorio.hcsdk.util.DomainDetector;
import jp.co.ixrorio.hcsdk.util.Http;
import jp.co.ixrorio.hcsdk.util.Tools;

import org.apache.http.client.methods.HttpUriRequest;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HgApi {

    public static final boolean DEBUG_DUMP = false;

    public static final String ENC_UTF8 = "utf-8";

    public static final String HTTP = "http://";

    public static final String HTTPS = "https://";

    /**
     * Set only by createInstance; getInstance returns null until then.
     */
    private static HgApi singleton;

    /**
     * One client serves all requests; get(HttpUriRequest) synchronizes on it, so requests from
     * different threads execute one at a time.
     */
    private final Http http = new Http();

    /**
     * Order matters: the domain must be detected before any URL is built from getTouchServerName
     * or isReal, and Http is initialised before its user agent is read and extended. Calling it
     * again replaces the singleton.
     */
    public static void createInstance(Context context) {
        // ドメイン検出
        DomainDetector.getInstance().detect(context);
        // HTTP初期化
        Http.init(context);
        Http.setUserAgent(Http.getUserAgent() + " PortalApp");
        // APIクラス構築
        singleton = new HgApi();
    }

    public static HgApi getInstance() {
        return singleton;
    }

    protected HgApi() {
    }

    // ******************************************************************

    public static final String NEW_NOTICE_PATH_REAL = HTTP + "touch.portal.example/api/cbbs/newnotice.nhn?objtype=info&bbsid=767";

    public static final String NEW_NOTICE_PATH_NON_REAL = HTTP + "alpha-touch.portal.example/api/cbbs/newnotice.nhn?objtype=info&bbsid=585";

    /**
     * 新着情報
     * 
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public NewNoticeInfo getNewNoticeInfo() throws XmlPullParserException, IOException {
        // Unlike the other requests, this one uses a complete fixed URL, chosen by whether the
        // detected domain is the real one.
        String newNoticePath = DomainDetector.getInstance().isReal() ? NEW_NOTICE_PATH_REAL : NEW_NOTICE_PATH_NON_REAL;
        return NewNoticeInfo.load(toXmlPullParser(get(newNoticePath), ENC_UTF8));
    }

    // ******************************************************************

    public static final String MAINTENANCE_INFO_PATH = "/api/mt.nhn?mic=a";

    /**
     * メンテナンス情報
     * 
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public MaintenanceInfo getMaintenanceInfo() throws XmlPullParserException, IOException {
        String path = HTTP + DomainDetector.getInstance().getTouchServerName() + MAINTENANCE_INFO_PATH;
        return MaintenanceInfo.load(toXmlPullParser(get(path), ENC_UTF8));
    }

    // ******************************************************************

    public static final String BANNER_LIST_PATH = "/api/banner.nhn?mic=a";

    /**
     * バナー情報
     * 
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public BannerList getBannerList() throws XmlPullParserException, IOException {
        String path = HTTP + DomainDetector.getInstance().getTouchServerName() + BANNER_LIST_PATH;
        return BannerList.load(toXmlPullParser(get(path), ENC_UTF8));
    }

    // ******************************************************************

    public static final String QUICK_START_PATH = "/api/playedlist.nhn?mic=a";

    /**
     * クィックスタート
     * 
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public QuickStartList getQuickStartList() throws XmlPullParserException, IOException {
        String path = HTTP + DomainDetector.getInstance().getTouchServerName() + QUICK_START_PATH;
        // Sent with cookies, as are the message count and card list requests.
        return QuickStartList.load(toXmlPullParser(getWithCookie(path), ENC_UTF8));
    }

    // ******************************************************************

    public static final String GAME_LIST_PATH = "/api/gamelist.nhn?mic=a&type=";

    /**
     * ゲームリスト（POP）
     * 
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public GameList getGameListPop() throws XmlPullParserException, IOException {
        return getGameList("pop");
    }

    /**
     * ゲームリスト（NEW）
     * 
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public GameList getGameListNew() throws XmlPullParserException, IOException {
        return getGameList("new");
    }

    /**
     * ゲームリスト（ALL）
     * 
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public GameList getGameListAll() throws XmlPullParserException, IOException {
        // An empty type leaves the query ending in "&type=".
        return getGameList("");
    }

    public GameList getGameList(String type) throws XmlPullParserException, IOException {
        // The type is appended as given: "pop" gives ".../api/gamelist.nhn?mic=a&type=pop".
        String path = HTTP + DomainDetector.getInstance().getTouchServerName() + GAME_LIST_PATH + type;
        return GameList.load(toXmlPullParser(get(path), ENC_UTF8));
    }

    // ******************************************************************

    public static final String MESSAGE_COUNT_PATH = "/api/messagecnt.nhn?mic=a";

    /**
     * メッセージカウント
     * 
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public MessageCount getMessageCount() throws XmlPullParserException, IOException {
        String path = HTTP + DomainDetector.getInstance().getTouchServerName() + MESSAGE_COUNT_PATH;
        return MessageCount.load(toXmlPullParser(getWithCookie(path), ENC_UTF8));
    }

    // ******************************************************************

    public static final String IMACOLLE_CARD_LIST_PATH = "/imacolle/getcardlist.nhn?objtype=mapCard";

    /**
     * ものがたりコレクション カード一覧
     * 
     * @param mylat
     * @param mylon
     * @param lat
     * @param lon
     * @param radius
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public CardList getCardList(double mylat, double mylon, double lat, double lon, int radius)
            throws XmlPullParserException, IOException {

        // The doubles and the int are concatenated with Java's default formatting, so mylat 35.5
        // and radius 500 produce "&mylat=35.5" and "&radius=500".
        String path = HTTP + DomainDetector.getInstance().getTouchServerName() + IMACOLLE_CARD_LIST_PATH + "&mylat="
                + mylat + "&mylon=" + mylon + "&lat=" + lat + "&lon=" + lon + "&radius=" + radius;

        return CardList.load(toXmlPullParser(getWithCookie(path), ENC_UTF8));
    }

    // ******************************************************************

    public static final String IMACOLLE_BLOG_INFO_PATH = "/imacolle/bloginfo.nhn?objtype=blog";

    /**
     * ものがたりコレクション ブログ情報
     * 
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public BlogInfo getBlogInfo() throws XmlPullParserException, IOException {
        String path = HTTP + DomainDetector.getInstance().getTouchServerName() + IMACOLLE_BLOG_INFO_PATH;
        return BlogInfo.load(toXmlPullParser(get(path), ENC_UTF8));
    }
    
    // ******************************************************************

    public static final String AUTO_LOGIN_PATH = "/login/autologin.nhn?objtype=autologin";

    /**
     * 自動ログイン
     * @param gameID
     * @param gameKey
     * @param credential
     * @param deviceID
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public AutoLogin autoLogin(String gameID, String gameKey, String credential, String deviceID) throws XmlPullParserException, IOException {
        // Sent over HTTPS. gameKey itself is not put in the URL; only the key that Tools.getApiKey
        // derives from it, the credential and the device ID is sent.
        String path = HTTPS + DomainDetector.getInstance().getTouchServerName() + AUTO_LOGIN_PATH
            + "&p=" + credential
            + "&tid=" + deviceID
            + "&gid=" + gameID
            + "&key=" + Tools.getApiKey(credential, deviceID, gameKey);
        // The response is re-encoded to UTF-8 first, so the parser can be given ENC_UTF8 like
        // every other request.
        return AutoLogin.load(toXmlPullParser(convMS932toUTF8(get(path)), ENC_UTF8));
    }

    /**
     * HTTP Cookie を WebView cookie と同期させる
     */
    public void syncIxrorioCookiesToWebView() {
        http.syncIxrorioCookiesToWebView();
    }
    
    // ******************************************************************

    public static final String LOGOUT_PATH = "/login/logout.nhn";

    /**
     * ログアウト
     * @param deviceID
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public Logout logout(String deviceID) throws XmlPullParserException, IOException {
        // LOGOUT_PATH has no query of its own, so the device ID starts one with "?".
        String path = HTTPS + DomainDetector.getInstance().getTouchServerName() + LOGOUT_PATH
            + "?tid=" + deviceID;
        return Logout.load(toXmlPullParser(get(path), ENC_UTF8));
    }
    
    // ******************************************************************

    public static final String AREA_BANNER = "/imacolle/areabanner.nhn?mic=a&objtype=areabanner";

    /**
     * エリアバナー情報取得
     * @return
     */
    public AreaBanner getAreaBanner() throws XmlPullParserException, IOException {
        String path = HTTP + DomainDetector.getInstance().getTouchServerName() + AREA_BANNER;
        return AreaBanner.load(toXmlPullParser(get(path), ENC_UTF8));
    }
    
    /**
     * MS932 の応答を UTF-8 に変換する（失敗時は元のバッファを返す）
     */
    public static ByteBuffer convMS932toUTF8(ByteBuffer src) {
        try {
            // Copies only the bytes between position and limit, which advances src's position to
            // its limit.
            byte[] bytes = new byte[src.remaining()];
            src.get(bytes);
            // Decodes as MS932, rewrites the XML declaration so it no longer names MS932, and
            // re-encodes with getBytes, which uses the platform default charset, UTF-8 on Android.
            // The replace matches only the exact text encoding="MS932".
            return ByteBuffer.wrap(new String(bytes, "ms932")
                .replace("encoding=\"MS932\"", "encoding=\"utf-8\"").getBytes());
        } catch (Exception e) {
            // Any failure, including a null src from a failed request, returns src unchanged, so
            // null passes on to toXmlPullParser.
            return src;
        }
    }

    public ByteBuffer get(String url) {
        return get(Http.addDefaultHeader(Http.get(url)));
    }
    
    /**
     * Cookie を付けて HTTP GET を実行する
     * @param url
     * @return
     */
    public ByteBuffer getWithCookie(String url) {
        // Adds cookies for the portal.example domain on top of the default headers.
        return get(Http.addCookie(Http.addDefaultHeader(Http.get(url)), "portal.example"));
    }
    
    /**
     * HTTP GETを実行
     * @param get
     * @return
     */
    private ByteBuffer get(HttpUriRequest get) {

        Http.Response rsp;

        synchronized (http) {
            // Only the execute call is locked; the response is read outside the lock.
            rsp = http.execute(get);
        }

        // A non-OK response gives null, and its cause, if any, is logged at debug level.
        if (rsp.isOk()) {
            return rsp.getContent();
        }

        final Exception cause = rsp.getCause();
        if (cause != null) {
            Log.d("Ag1", cause.getMessage(), cause);
        }
        return null;
    }

    /**
     * XmlPullParserに変換&初期化
     * 
     * @param bb
     * @param enc
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    public XmlPullParser toXmlPullParser(ByteBuffer bb, String enc) throws XmlPullParserException, IOException {

        // Null in, null out, so a failed GET reaches the load methods as a null parser.
        if (bb == null)
            return null;

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new ByteBufferInputStream(bb), enc);
        // Moves from START_DOCUMENT to the root element. The load methods advance before they look
        // at each event, so they see the root's children and stop at its end tag.
        parser.next(); // start document
        return parser;
    }

    /**
     * ByteBufferの内容をデバッグダンプします
     * 
     */
    @Deprecated
    public static ByteBuffer dump(ByteBuffer bb, String enc) {

        // Remembered so the buffer can be rewound after logging and still be parsed by the caller.
        int pos = bb.position();

        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new ByteBufferInputStream(bb), enc));
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                Log.d("Ag1", line);
            }
        } catch (Exception e) {
            Log.d("Ag1", e.getMessage(), e);
        } finally {
            // Runs even when reading fails, so the position is always restored.
            bb.position(pos);
        }
        return bb;
    }
}
