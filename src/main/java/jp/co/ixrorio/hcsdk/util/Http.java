/*
 * Wraps the Apache HTTP client for the SDK: one connection manager, one context holding a cookie
 * store and one set of timeout parameters are shared by every execute call on an instance, and
 * execute reads the whole body into a ByteBuffer inside a Response, gunzipping when the response
 * says so. Static helpers build GET and POST requests and add browser-like headers, a referer and
 * WebView cookies; syncIxrorioCookiesToWebView copies the client's cookies back into the WebView.
 * init must run before that sync so CookieSyncManager exists, and createInstance must run before
 * getInstance.
 */
package jp.co.ixrorio.hcsdk.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;

public class Http
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Singleton

    private static Http instance = null;

    /**
     * Lazily builds the shared instance with a 15000 ms timeout; later calls keep the first
     * instance.
     */
    public static void createInstance()
    {
        if(null == instance)
            instance = new Http(15 * 1000);
    }

    public static Http getInstance()
    {
        // Returns null until createInstance has run.
        if (null == instance)
            return null;
        else
            return instance;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // User Agent

    private static String userAgent = null;

    public static String getUserAgent()
    {
        return userAgent;
    }

    public static void setUserAgent(String str)
    {
        userAgent = str;
    }

    /**
     * uaの再取得。
     * @param context コンテキスト。
     */
    public static void resetUserAgent(final Context context)
    {
        // A throwaway WebView is created only to read its default user agent string and is
        // destroyed right after.
        WebView view = new WebView(context);
        userAgent = view.getSettings().getUserAgentString();
        view.destroy();
    }

    /**
     * WebView の CookieSyncManager を生成し、uaを取得します。
     * @param context コンテキスト。
     */
    public static void init(final Context context)
    {
        // CookieSyncManager.createInstance must come before CookieSyncManager.getInstance in
        // syncIxrorioCookiesToWebView, which otherwise throws IllegalStateException.
        CookieSyncManager.createInstance(context);
        resetUserAgent(context);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Client

    public final ClientConnectionManager manager;

    /**
     * Carries the cookie store, so cookies set by one response are sent on later requests through
     * the same instance.
     */
    public final BasicHttpContext context;

    public final BasicHttpParams clientParams;

    /**
     * Public construction gives an independent client with its own cookie store, separate from the
     * shared instance.
     */
    public Http()
    {
        this(15 * 1000);
    }

    private Http(int timeoutMillis)
    {
        this.manager = newManager();
        this.context = newContext();
        this.clientParams = newClientParams(timeoutMillis);
    }

    public CookieStore getCookieStore()
    {
        // Relies on newContext having stored a CookieStore under COOKIE_STORE.
        return (CookieStore)this.context.getAttribute(ClientContext.COOKIE_STORE);
    }

    /**
     * このクライアントの Cookie を WebView の CookieManager へコピーします。
     */
    public void syncIxrorioCookiesToWebView()
    {
        final CookieManager cookieManager = CookieManager.getInstance();
        for (Cookie cookie : getCookieStore().getCookies())
        {
            // The cookie's domain is used as the URL key; e.g. name "s", value "1", domain
            // ".example.com" and path "/" become "s=1; domain=.example.com; path=/".
            cookieManager.setCookie(cookie.getDomain(), cookie.getName() + "=" + cookie.getValue()
                    + "; domain=" + cookie.getDomain() + "; path=" + cookie.getPath());
        }
        // Flushes the CookieManager changes to storage.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Holds one of four outcomes: no response, with a cause, for a transport failure; a response
     * with neither content nor cause for status 400 or above, or for a missing entity; a response
     * with a cause when reading the body failed; or a response with content, the only case isOk
     * accepts.
     */
    public static class Response
    {
        private final HttpResponse httpResponse;
        private final ByteBuffer content;
        private final Exception cause;

        public Response(HttpResponse httpResponse, ByteBuffer content, Exception cause)
        {
            this.httpResponse = httpResponse;
            this.content = content;
            this.cause = cause;
        }

        /**
         * @return レスポンスがあり、コンテンツを読めた場合はtrue
         */
        public boolean isOk()
        {
            return this.httpResponse != null && this.content != null;
        }

        public boolean hasResponse()
        {
            return this.httpResponse != null;
        }

        public HttpResponse getHttpResponse()
        {
            return this.httpResponse;
        }

        public Header[] getHeaders(String name)
        {
            // Throws NullPointerException when there was no response, so check hasResponse first.
            return this.httpResponse.getHeaders(name);
        }

        /**
         * コンテンツを返します。
         *
         * @return 成功した場合はnull以外の値を返し、失敗した場合はnullを返します。
         */
        public ByteBuffer getContent()
        {
            return this.content;
        }

        /**
         * 例外を返します。
         *
         * @return 成功した場合はnull、失敗した場合は発生した例外を返します。
         */
        public Exception getCause()
        {
            return this.cause;
        }
    }

    /**
     * 指定したリクエストを実行してレスポンスを返します。
     *
     * @param request リクエスト
     * @return レスポンス
     */
    public Response execute(final HttpUriRequest request)
    {
        Response res;
        try
        {
            // Each call builds a new client object but reuses the shared manager, parameters and
            // cookie context, so connections and cookies carry over between calls.
            final DefaultHttpClient client = new DefaultHttpClient(this.manager, this.clientParams);
            final HttpResponse httpResponse = client.execute(request, this.context);

            final int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Status 400 and above is treated as failure; the body is consumed only to release the
            // connection back to the manager, so e.g. a 404 yields hasResponse true, isOk false
            // and no cause.
            if (HttpStatus.SC_BAD_REQUEST <= statusCode)
            {
                if (httpResponse.getEntity() != null)
                {
                    httpResponse.getEntity().consumeContent();
                }
                res = new Response(httpResponse, null, null);
            }
            else
            {
                try
                {
                    for (Header header : httpResponse.getHeaders("Content-Encoding"))
                    {
                        // Only an exact, case-sensitive "gzip" value selects decompression; any
                        // other encoding is read as raw bytes.
                        if (header.getValue().equals("gzip"))
                        {
                            res = new Response(
                                    httpResponse, readAllGzip(httpResponse.getEntity()), null);
                            return res;
                        }
                    }
                    res = new Response(httpResponse, readAll(httpResponse.getEntity()), null);
                }
                catch (Exception e)
                {
                    // Body read errors keep the response, so the status and headers remain
                    // available.
                    res = new Response(httpResponse, null, e);
                }
            }
        }
        catch (Exception e)
        {
            // Connection, timeout and protocol errors leave no response at all.
            res = new Response(null, null, e);
        }
        return res;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 指定したURLの GET リクエストを生成します。
     *
     * @param url URL
     * @return リクエスト
     */
    public static HttpGet get(final String url)
    {
        return new HttpGet(url);
    }

    /**
     * 指定したURLをパラメータによって GET リクエストを生成します。
     *
     * @param url URL
     * @param charset 文字セット
     * @param params パラメータ
     * @return リクエスト
     */
    public static synchronized HttpGet get(
            final String url, final String charset, final String... params)
    {
        // The "?" is added unconditionally, so url must carry no query; e.g. params "a","1","b","x
        // y" with UTF-8 append "a=1&b=x+y".
        return new HttpGet(url + "?" + URLEncodedUtils.format(toNameValuePairList(params), charset));
    }

    /**
     * 指定したURLをパラメータによって POST リクエストを生成します。
     *
     * @param url URL
     * @param charset 文字セット
     * @param params パラメータ
     * @return リクエスト
     */
    public static synchronized HttpPost post(
            final String url, final String charset, final String... params)
    throws UnsupportedEncodingException
    {
        final HttpPost request;
        request = new HttpPost(url);
        // An unknown charset name raises UnsupportedEncodingException here.
        request.setEntity(new UrlEncodedFormEntity(toNameValuePairList(params), charset));
        return request;
    }

    /**
     * パソコンからHTTPで接続する場合に送信するヘッダとして
     * 一般的と考えられるヘッダへ書き換えます。
     * @param request リクエスト
     * @return リクエスト
     */
    public static synchronized <Request extends HttpUriRequest>  Request addDefaultHeader(
            final Request request)
    {
        // addHeader appends rather than replaces, so calling this twice on one request duplicates
        // every header; User-Agent takes the value set by init, resetUserAgent or setUserAgent.
        request.addHeader("Host", request.getURI().getHost());
        request.addHeader("Connection", "keep-alive");
        request.addHeader("User-Agent", userAgent);
        request.addHeader("Cache-Control", "max-age=0");
        request.addHeader("Accept",
                "application/xml,application/xhtml+xml,text/html;"
                +"q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");
        request.addHeader("Accept-Encoding", "gzip,deflate,sdch");
        request.addHeader("Accept-Language", "ja,en-US;q=0.8,en;q=0.6");
        request.addHeader("Accept-Charset", "Shift_JIS,utf-8;q=0.7,*;q=0.3");
        return request;
    }

    /**
     * パソコンからHTTPで接続する場合に送信するヘッダとして
     * 一般的と考えられるヘッダへ書き換えます。
     * @param request リクエスト
     * @param referer Refererに挿入するURL
     * @return リクエスト
     */
    public static <Request extends HttpUriRequest> Request addDefaultHeader(
            final Request request, final String referer)
    {
        return addReferer(addDefaultHeader(request), referer);
    }

    /**
     * WebView が指定ドメインに持つ Cookie を Cookie ヘッダに追加します。
     * @param request リクエスト
     * @param domain ドメイン
     * @return リクエスト
     */
    public static <Request extends HttpUriRequest> Request addCookie(
            final Request request, final String domain)
    {
        // Reads cookies from the WebView side, the reverse direction of
        // syncIxrorioCookiesToWebView; when none are stored, no header is added.
        final String cookie = CookieManager.getInstance().getCookie(domain);
        if (cookie != null)
        {
            request.addHeader("Cookie", cookie);
        }
        return request;
    }

    /**
     * Refererヘッダを追加します。
     * @param request リクエスト
     * @param referer Refererに挿入するURL
     * @return リクエスト
     */
    public static <Request extends HttpUriRequest> Request addReferer(
            final Request request, final String referer)
    {
        request.addHeader("Referer", referer);
        return request;
    }

    /**
     * @param params 名前と値の対のリスト
     * @return パラメータリスト
     */
    public static List<NameValuePair> toNameValuePairList(final String... params)
    {
        // Parameters come as alternating names and values; e.g. "a","1","b","2" gives [a=1, b=2],
        // and an odd count such as three throws IllegalArgumentException.
        if((params.length % 2) !=0)
        {
            throw new IllegalArgumentException("params.length % 2 != 0");
        }

        final List<NameValuePair> list;
        list = new ArrayList<NameValuePair>(params.length / 2);
        for (int i=0; i < params.length; i+=2)
        {
            final String name, value;
            name = params[i];
            value = params[i + 1];
            list.add(new BasicNameValuePair(name, value));
        }
        return list;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static ClientConnectionManager newManager()
    {
        HttpParams params = new BasicHttpParams();
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(
                new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(
                new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // A thread-safe manager lets several execute calls on the shared instance run at once,
        // with http on port 80 and https on 443.
        return new org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager(
                params, schemeRegistry);
    }

    public static BasicHttpContext newContext()
    {
        BasicHttpContext context = new BasicHttpContext();
        context.setAttribute(ClientContext.COOKIE_STORE, new BasicCookieStore());
        return context;
    }

    /**
     * Both constructor paths and createInstance pass 15000 here, so connecting and reading each
     * time out after 15 s.
     */
    public static BasicHttpParams newClientParams(int timeoutMillis)
    {
        final BasicHttpParams params = new BasicHttpParams();

        // クッキーポリシー
        params.setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);

        // 接続タイムアウト
        HttpConnectionParams.setConnectionTimeout(params, timeoutMillis);
        // 通信タイムアウト
        HttpConnectionParams.setSoTimeout(params, timeoutMillis);

        return params;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static ByteBuffer readAll(final HttpEntity entity)
    throws IOException
    {
        // A missing entity gives null content, which execute then reports as a response with no
        // content and no cause.
        if(entity == null)
            return null;
        try
        {
            // getContentLength is -1 when unknown; it only sizes the first buffer, and
            // consumeContent in finally releases the connection even when reading fails.
            return readAll(new BufferedInputStream(entity.getContent())
                    , (int)entity.getContentLength());
        }
        finally
        {
            entity.consumeContent();
        }
    }

    public static ByteBuffer readAllGzip(final HttpEntity entity)
    throws IOException
    {
        if(entity == null)
            return null;
        try
        {
            // The size hint here is the compressed length, so it is only a starting capacity for
            // the larger decompressed data.
            return readAll(new GZIPInputStream(entity.getContent()), (int)entity.getContentLength());
        }
        finally
        {
            entity.consumeContent();
        }
    }

    public static ByteBuffer readAll(final InputStream input, int sizeHint)
    throws IOException
    {
        final byte[] input_array;
        final Buffer buffer;

        input_array = new byte[4096];
        // At least 4096 bytes are reserved, so a hint of -1 or 0 still starts at 4096; the buffer
        // grows past the hint as needed.
        buffer = new Buffer(Math.max(4096, sizeHint));
        for(;;)
        {
            final int size;
            size = input.read(input_array, 0, input_array.length);
            // Reads in 4096-byte chunks until end of stream; the input is not closed here.
            if(-1 == size)
                break;
            buffer.write(input_array, 0, size);
        }
        return buffer.getBuffer();
    }

    private static class Buffer extends ByteArrayOutputStream
    {
        public Buffer(int sizeHint)
        {
            super(sizeHint);
        }

        public ByteBuffer getBuffer()
        {
            // Wraps the internal array without copying; position is 0 and limit is the byte count,
            // while capacity may be larger, e.g. 100 bytes read into the 4096-byte start array
            // give limit 100 and capacity 4096.
            return ByteBuffer.wrap(buf, 0, size());
        }
    }
}
