/*
 * Hosts a WebView inside a browser frame with a title bar, back, close, refresh and stop buttons,
 * a progress bar and a "home" page. WebView callbacks come into the inner ViewClient and
 * ChromeClient, which drive the progress bar and the refresh/stop flip, and route "hg::" URLs to
 * per-command handlers. Those handlers mostly forward to the registered Listener. The fields
 * receivedError, loadingHome and loadHomeNeeded are shared between the load methods and the page
 * callbacks: they decide when the home page must be reloaded and when the back history is cleared.
 * setHome must be called before any home load, since homeUrl starts out null.
 */
package jp.co.ixrorio.launcher.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.List;

import jp.co.ixrorio.alphaconnectapi.Log;
import jp.co.ixrorio.launcher.util.AnimationUtils;
import jp.co.ixrorio.lib.R;
import jp.co.ixrorio.hcsdk.util.ViewFlipperControl;

public class BrowserView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Event listener
     */
    public static interface Listener {
        /**
         * Called only from the close button's click handler; every Listener call in this class is
         * skipped when no listener has been set.
         */
        void onClickCloseBrowser(final BrowserView browserView);
        void onHgBadgeUpdate(final BrowserView browserView);
        void onHgWindowOpen(final BrowserView browserView, final String url);
        void onHgWindowClose(final BrowserView browserView);
        void onHgWindowCloseModal(final BrowserView browserView);
        void onHgWindowProfile(final BrowserView browserView);
        void onHgWindowMap(final BrowserView browserView);
        void onHgWindowLogin(final BrowserView browserView);
        /**
         * The arguments are in a different order from the URL: for
         * "hg::game::start::G1::T1::TR::N", gameType is T1, gameID is G1, nav_flag is N and
         * transient_type is TR.
         */
        void onHgGameStart(final String gameType, final String gameID, final String nav_flag, final String transient_type);
        void onHgFinishLogin(final BrowserView browserView, final String memberType, final String memberId);
        void onHgAppVer(final BrowserView browserView);
        /**
         * The listener fills the given Location in place; any coordinate left as NaN makes the
         * page receive 0,0 instead.
         */
        void onHgGps(Location location);
        void onHgIndicatorStart(final BrowserView browserView);
        void onHgIndicatorStop(final BrowserView browserView);
    }
    
    //--------------------------------------------------------------------------------
    // Constructor
    //--------------------------------------------------------------------------------
    
    public BrowserView(final Context context) {
        this(context, null);
    }
    
    public BrowserView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public BrowserView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // initialize animation
        backButtonInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in, 500);
        backButtonOutAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out, 500);
        progressInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in, 500);
        progressOutAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out, 500);        

        final LayoutInflater layoutInflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the content layout into this frame. Every later findViewById call relies on the
        // ids from that layout.
        layoutInflater.inflate(R.layout.browser_view_content, this);

        // Initialize WebView
        final WebView webView = (WebView)findViewById(R.id.webView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY); 
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new ViewClient());
        webView.setDrawingCacheEnabled(false);
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        // Appends a marker to the platform's default user agent, so pages can tell they are
        // running inside this app.
        final String userAgent = settings.getUserAgentString() + " IxrorioApp";
        settings.setUserAgentString(userAgent);
        settings.setPluginsEnabled(true);
        
        // Enable the flash plugin where the platform supports it.
        try {
            // Looked up by reflection because the method does not exist on every WebSettings. When
            // it is missing, the exception is logged and loading goes on without it.
            final Method setFlashPluginsEnabledMethod =
                WebSettings.class.getMethod("setFlashPluginsEnabled", boolean.class);
            setFlashPluginsEnabledMethod.invoke(settings, true);
        } catch (Exception e) {
            Log.d("Ag1", e.toString());
        }

        Button button;
        
        button = (Button)findViewById(R.id.btnCloseBrowser);
        button.setOnClickListener(this);

        button = (Button)findViewById(R.id.btnBack);
        button.setOnClickListener(this);
        button.setOnLongClickListener(this);

        button = (Button)findViewById(R.id.btnRefresh);
        button.setOnClickListener(this);
        button.setOnLongClickListener(this);

        button = (Button)findViewById(R.id.btnStop);
        button.setOnClickListener(this);

        final ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressBar.setVisibility(GONE);
        
        // Starts with the back button hidden, because there is no history yet. hideBackButton has
        // no effect if the layout already shows the close button.
        hideBackButton(false);
    }   
    
    public void requestWebViewFocus() {
        findViewById(R.id.webView).requestFocus();
    }

    public void setListener(final Listener listener) {
        this.listener = listener;
    }
    
    /**
     * WebView の幅を dp 単位で設定します.
     */
    public void setWebViewMaxWidth(final int dpWidth) {
        // When the WebView has no layout params yet, the call does nothing. Example: density 1.5
        // and dpWidth 320 give a width of 480 pixels.
        final WebView webView = (WebView)findViewById(R.id.webView);
        final ViewGroup.LayoutParams params = webView.getLayoutParams();
        if (null != params) {
            // convert dp to pixel
            final float scale = getContext().getResources().getDisplayMetrics().density;
            params.width = (int)(scale * dpWidth);
        }
    }
    
    /**
     * ホーム画面のタイトルとURLを設定します.
     */
    public void setHome(final String title, final String url) {
        homeTitle = title;
        homeUrl = url;
    }
    
    /**
     * ホーム画面(setHomeで登録したURLを表示)を表示します.
     */
    public void loadHome() {
        final WebView webView = (WebView)findViewById(R.id.webView);
        loadHome(webView);
    }

    /**
     * WebView を受け取って、ホーム画面(setHomeで登録したURLを表示)を表示します.
     */
    protected void loadHome(final WebView webView) {
        // loadingHome makes onPageFinished clear the history, so the home page becomes the first
        // entry and back cannot leave it. Clearing loadHomeNeeded marks a pending home reload as
        // done.
        loadHomeNeeded = false;
        loadingHome = true;
        
        setTitle(homeTitle);
        
        hideBackButton(false);

        // Stops any load in progress before starting the home load, so a late callback from the
        // old page does not overlap it.
        webView.stopLoading();
        webView.loadUrl(homeUrl);
        webView.clearView();
        
        // onPageStarted を待たずに読み込み開始の表示にする
        onLoadStarted(webView);
    }
    
    /**
     * エラーが発生したか、HomeURL以外だったらホーム画面をロードします.
     */
    public void loadHomeIfNeeded() {
        final WebView webView = (WebView)findViewById(R.id.webView);

        // load home url if recevied error.
        if (receivedError) {
            loadHome(webView);
            return;
        }

        // load home url if home url needed.
        if (loadHomeNeeded) {
            loadHome(webView);
            return;
        }
        
        // load home url if current url is not home url.
        final String url = webView.getUrl();
        if (null == url || false == url.equals(homeUrl)) {
            loadHome(webView);
            return;
        }
    }
    
    /**
     * Clear WebView cache
     */
    public void clearCache() {
        final WebView webView = (WebView)findViewById(R.id.webView);
        webView.clearCache(true);
    }

    /**
     * WebView にjavascriptを渡します.
     */
    public void callJavascript(final String javascript) {
        // Only "javascript:" URLs are accepted; any other string throws IllegalArgumentException
        // before the WebView is touched. A null argument fails on startsWith.
        if (false == javascript.startsWith("javascript:")) {
            throw new IllegalArgumentException("#loadJavascript can load only javascript.");
        }
        
        final WebView webView = (WebView)findViewById(R.id.webView);
        webView.loadUrl(javascript);
    }    

    /**
     * 「×」ボタンを有効にします.
     */
    public void enableCloseBrowserButton() {
        // showBackButton and hideBackButton do nothing while this close button is visible, so once
        // this is called the back button stays as it is.
        findViewById(R.id.btnCloseBrowser).setVisibility(VISIBLE);
    }
    
    /**
     * WebView の履歴を戻れるかを返します.
     * @return WebViewで戻れる場合、true を返します
     */
    public boolean canGoBack() {
        final WebView webView = (WebView)findViewById(R.id.webView);
        return canGoBack(webView);
    }

    /**
     * WebView を受け取って、その履歴を戻れるかを返します.
     * @return WebViewで戻れる場合、true を返します
     */
    protected boolean canGoBack(final WebView webView) {
        return webView.canGoBack();
    }

    /**
     * 画面タイトルを設定します.
     * @param title 画面タイトル
     */
    public void setTitle(final String title) {
        final TextView textView = (TextView)findViewById(R.id.title);
        textView.setText(title);
    }

    /**
     * 「×」ボタンを押された時に呼ばれます.
     */
    protected void onClickCloseBrowser() {
        if (null != listener) {
            listener.onClickCloseBrowser(this);
        }
    }

    /**
     * 「←」ボタンを押された時に呼ばれます.
     */   
    protected void onClickBack(View button) {
        final WebView webView = (WebView)findViewById(R.id.webView);
        // With history it navigates back. Otherwise the button fades out, because there is nothing
        // left to go back to.
        if (canGoBack(webView)) {
            webView.goBack();
        } else {
            button.startAnimation(backButtonOutAnim);
            button.setVisibility(View.GONE);
        }
    }

    /**
     * 「C」ボタンが押された時に呼ばれます.
     */
    protected void onClickRefresh() {
        final WebView webView = (WebView)findViewById(R.id.webView);
        // Stopping first makes sure a reload in the middle of a load restarts from the beginning.
        webView.stopLoading();
        webView.reload();
    }
    
    /**
     * Stop is clicked
     */
    protected void onClickStop() {
        final WebView webView = (WebView)findViewById(R.id.webView);
        webView.stopLoading();
    }
    
    /**
     * hg::window::open スキーム受け取ったときに呼ばれます.
     */
    protected void onHgWindowOpen(final String[] splitted) {
        if (null != listener && 3 < splitted.length) {
            listener.onHgWindowOpen(this, splitted[3]);
        }
    }
    
    /**
     * hg::window::close スキーム受け取ったときに呼ばれます.
     */
    protected void onHgWindowClose() {
        if (null != listener) {
            listener.onHgWindowClose(this);
        }
    }
    
    /**
     * hg::window::closemodal スキーム受け取ったときに呼ばれます.
     */
    protected void onHgWindowCloseModal() {
        if (null != listener) {
            listener.onHgWindowCloseModal(this);
        }
    }
    
    /**
     * hg::window::map スキーム受け取ったときに呼ばれます.
     */
    protected void onHgWindowMap() {
        if (null != listener) {
            listener.onHgWindowMap(this);
        }
    }
    
    /**
     * hg::window::profile スキーム受け取ったときに呼ばれます.
     */
    protected void onHgWindowProfile() {
        if (null != listener) {
            listener.onHgWindowProfile(this);
        }
    }

    /**
     * hg::window::login スキーム受け取ったときに呼ばれます.
     */
    protected void onHgWindowLogin() {
        if (null != listener) {
            listener.onHgWindowLogin(this);
        }
    }
    
    /**
     * hg::game::start スキーム受け取ったときに呼ばれます.
     */
    protected void onHgGameStart(final String[] splitted) {
        // At least six parts are needed for the ID, type and transient type. The seventh part, the
        // navi flag, is optional and is passed as null when absent.
        if (null != listener && 6 <= splitted.length) {
            final String gameID = splitted[3];
            final String gameType = splitted[4];
            final String transient_type = splitted[5];
            final String navi_flag;
            if (7 <= splitted.length) {
                navi_flag = splitted[6];
            } else {
                navi_flag = null;
            }
            listener.onHgGameStart(gameType, gameID, navi_flag, transient_type);
        }
    }

    /**
     * hg::app::ver スキーム受け取ったときに呼ばれます.
     */
    protected void onHgAppVer() {
        if (null != listener) {
            listener.onHgAppVer(this);
        }
    }
    
    /**
     * hg::webview::navibar:: スキーム受け取ったときに呼ばれます.
     */
    protected void onHgTitle(final String[] splitted) {
        if (4 <= splitted.length) {
            // Example: "hg::webview::navibar::My%20Page" sets the title to "My Page".
            // URLDecoder.decode without a charset uses the platform default encoding.
            setTitle(URLDecoder.decode(splitted[3]));
        }
    }
    
    /**
     * Answers the page at once by calling its receiveGps(lat,lng) function. It sends 0,0 when no
     * listener is set or when either coordinate is still NaN.
     */
    protected void onHgGps(final WebView webView) {
        if (null == listener) {
            webView.loadUrl("javascript:receiveGps(0,0)");
        } else {
            final Location location = new Location();
            listener.onHgGps(location);
            if (!Double.isNaN(location.latitude) && !Double.isNaN(location.longitude)) {
                final String javascript = "javascript:receiveGps(" + location.latitude + "," + location.longitude + ")";
                webView.loadUrl(javascript);
            } else {
                webView.loadUrl("javascript:receiveGps(0,0)");
            }
        }
    }
    
    public static class Location {
        /**
         * NaN marks a coordinate the listener did not provide; onHgGps checks for it before
         * sending real values.
         */
        public double latitude = Double.NaN;
        public double longitude = Double.NaN;
    }
    
    /**
     * sound スキーム受け取ったときに呼ばれます.
     */
    protected void onHgGameSound(final String action, final String soundName) {
    }
    
    /**
     * hg::launch::login:: スキーム受け取ったときに呼ばれます.
     */
    protected void onHgLaunchLogin(final String[] splitted) {
        // Example: "hg::launch::login::x::TYPE::ID" splits into six parts. The member type at
        // index 4 is decoded as MS932, while the ID at index 5 is passed on raw.
        if (6 <= splitted.length) {
            final String type = urlDecodeMS932(splitted[4]);
            final String id = splitted[5];
            
            // Cookies from the login are flushed to storage before the page is replaced and the
            // listener is told.
            CookieSyncManager.getInstance().sync();
            
            // loadHomeNeeded makes the next loadHomeIfNeeded reload the real home page.
            // loadingHome makes the coming onPageFinished clear the history.
            loadHomeNeeded = true;
            loadingHome = true;
            
            final WebView webView = (WebView)findViewById(R.id.webView);
            // Replaces the page with empty content, using homeUrl as both the base URL and the
            // history URL, instead of loading the home page itself.
            webView.loadDataWithBaseURL(homeUrl, "", "", "utf-8", homeUrl);
            
            if (null != listener) {
                listener.onHgFinishLogin(this, type, id);
            }
        }
    }
    
    protected void onHgBadgeUpdate() {
        if (null != listener) {
            listener.onHgBadgeUpdate(this);
        }
    }
    
    public static String urlDecodeMS932(String encoded) {
        String decoded;
        try {
            // If the runtime does not support MS932, decoding falls back to the platform default
            // encoding, so the method does not throw for that reason.
            decoded = URLDecoder.decode(encoded, "ms932");
        } catch (UnsupportedEncodingException e) {
            decoded = URLDecoder.decode(encoded);
        }
        
        return decoded;
    }

    //--------------------------------------------------------------------------------
    // Android Event Listener
    //--------------------------------------------------------------------------------
    
    @Override
    public void onClick(final View v) {
        // One listener serves all four buttons and dispatches on the view id. Clicks from any
        // other view are ignored.
        switch (v.getId()) {
        case R.id.btnCloseBrowser:
            onClickCloseBrowser();
            break;
        case R.id.btnBack:
            onClickBack(v);
            break;
        case R.id.btnRefresh:
            onClickRefresh();
            break;
        case R.id.btnStop:
            onClickStop();
            break;
        default:
            break;
        }
    }
    
    @Override
    public boolean onLongClick(final View button) {
    boolean longClickHandled;
    // A long press on back or refresh jumps straight to the home page and consumes the event; any
    // other view is left to default handling.
    switch (button.getId()) {
    case R.id.btnBack:
        loadHome();
        longClickHandled = true;
        break;
    case R.id.btnRefresh:
        loadHome();
        longClickHandled = true;
        break;
    default:
        longClickHandled = false;
        break;
    }
    return longClickHandled;
    }
    
    /**
     * 端末のキーが押された時に呼ばれます. Backキーは WebView で戻れる時に処理します.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean handled;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Claims the key press only when the WebView has history, so onKeyUp gets the matching
            // release. Otherwise the back key goes on to the parent and the activity.
            handled = canGoBack();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        
        return handled;
    }

    /**
     * 端末のキーが離された時に呼ばれます. Backキーは WebView の履歴を戻ります.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        boolean handled;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            final WebView webView = (WebView)findViewById(R.id.webView);
            if (canGoBack(webView)) {
                // Stops the current load before going back, so the page being left does not keep
                // loading.
                webView.stopLoading();
                webView.goBack();
                handled = true;
            } else {
                handled = false;
            }
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        
        return handled;
    }
    
    //--------------------------------------------------------------------------------
    // Other public method
    //--------------------------------------------------------------------------------
    
    public void updateBackButtonVisivility(boolean animate) {
        if (canGoBack()) {
            showBackButton(animate);
        } else {
            hideBackButton(animate);
        }
    }
    
    public void showBackButton(boolean animate) {
        // Works only while the close button is hidden. The visibility check keeps a button that is
        // already shown from replaying its fade-in.
        if (findViewById(R.id.btnCloseBrowser).getVisibility() != View.VISIBLE) {
            final View btnBack = findViewById(R.id.btnBack);
            if (btnBack.getVisibility() != View.VISIBLE) {
                if (animate) {
                    btnBack.startAnimation(backButtonInAnim);
                }
                btnBack.setVisibility(View.VISIBLE);
            }
        }
    }
    
    public void hideBackButton(boolean animate) {
        if (findViewById(R.id.btnCloseBrowser).getVisibility() != View.VISIBLE) {
            final View btnBack = findViewById(R.id.btnBack);
            // Same rule as showBackButton: skipped while the close button is visible, and the
            // fade-out plays only when the button is not already gone.
            if (View.GONE != btnBack.getVisibility()) {
                if (animate) {
                    btnBack.startAnimation(backButtonOutAnim);
                }
                btnBack.setVisibility(View.GONE);
            }
        }
    }
    
    public void showRefreshButton() {
        // The refresh and stop buttons share one ViewFlipperControl, so showing one of them
        // replaces the other.
        final ViewFlipperControl flipper = (ViewFlipperControl)findViewById(R.id.rightButtons);
        flipper.showViewById(R.id.btnRefresh);
    }
    
    public void showStopButton() {
        final ViewFlipperControl flipper = (ViewFlipperControl)findViewById(R.id.rightButtons);
        flipper.showViewById(R.id.btnStop);
    }

    //--------------------------------------------------------------------------------
    // Event Listener of WebView
    //--------------------------------------------------------------------------------

    protected void onLoadStarted(final WebView view) {
        final ProgressBar pb = (ProgressBar)findViewById(R.id.progressBar);
        // The visibility check makes repeated start callbacks harmless; the fade-in and the switch
        // to the stop button happen once per load.
        if (pb.getVisibility() != View.VISIBLE) {
            pb.startAnimation(progressInAnim);
            pb.setVisibility(View.VISIBLE);
            showStopButton();
        }
    }

    protected void onLoadFinished(final WebView view) {
        final ProgressBar pb = (ProgressBar)findViewById(R.id.progressBar);
        // Runs both after success and after an error. Once the bar is gone, the back button is
        // recomputed from the new history and the stop button flips back to refresh.
        if (View.GONE != pb.getVisibility()) {
            pb.startAnimation(progressOutAnim);
            pb.setVisibility(View.GONE);
            updateBackButtonVisivility(true);
            showRefreshButton();
        }
    }

    protected void onIndicatorStart() {
        if (null != listener) {
            listener.onHgIndicatorStart(this);
        }
    }

    protected void onIndicatorStop() {
        if (null != listener) {
            listener.onHgIndicatorStop(this);
        }
    }
    
    protected void onHgScheme(final WebView view, final String url) {
        // The order of the prefix tests matters: "hg::window::closemodal" and "hg::window::login"
        // are tested before "hg::window::close", because that shorter prefix would also match
        // "hg::window::closemodal".
        if (url.startsWith("hg::badge::update::")) {
            onHgBadgeUpdate();
        } else if (url.startsWith("hg::webview::navibar::")) {
            final String[] splitted = url.split("::");
            onHgTitle(splitted);
        } else if (url.startsWith("hg::launch::login::")) {
            final String[] splitted = url.split("::");
            onHgLaunchLogin(splitted);
        } else if (url.startsWith("hg::window::open::")) {
            final String[] splitted = url.split("::");
            onHgWindowOpen(splitted);
        } else if (url.startsWith("hg::window::map::")) {
            onHgWindowMap();
        } else if (url.startsWith("hg::window::profile::")) {
            onHgWindowProfile();
        } else if (url.startsWith("hg::game::start::")) {
            final String[] splitted = url.split("::");
            onHgGameStart(splitted);
        } else if (url.startsWith("hg::app::ver")) {
            onHgAppVer();
        } else if (url.startsWith("hg::window::closemodal")) {
            onHgWindowCloseModal();
        } else if (url.startsWith("hg::window::login")) {
            onHgWindowLogin();
        } else if (url.startsWith("hg::gps::")) {
            onHgGps(view);
        } else if (url.startsWith("hg::window::close")) {
            onHgWindowClose();
        } else if (url.startsWith("hg::indicator::start::")) {
            onIndicatorStart();
        } else if (url.startsWith("hg::indicator::stop::")) {
            onIndicatorStop();
        } else {
            // Any unrecognised hg URL is treated as a sound command when it has at least five
            // parts and the third is "sound". For example, "hg::game::sound::bgm::play" gives
            // sound "bgm" and action "play".
            final String[] splitted = url.split("::");
            if (5 <= splitted.length && splitted[2].equals("sound")) {
                final String soundName = splitted[3];
                final String action = splitted[4];
                onHgGameSound(action, soundName);
            }
        }
    }

    private void onStartYouTube(final String url) {
        final Context context = getContext();
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // If an activity can handle the URL, the intent is pinned to the package of the first
            // match. The intent is started either way, and any failure, including no handler at
            // all, shows the dialog instead.
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                ResolveInfo ri = list.get(0);
                intent.setPackage(ri.activityInfo.packageName);
            }
            context.startActivity(intent);
        } catch (final Exception exception) {
            final String positiveText = "閉じる";
            new AlertDialog.Builder(context)
                .setMessage("YouTubeを視聴できません")
                .setPositiveButton(positiveText, null)
                .setCancelable(true)
                .show();
        }
    }
    
    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(final WebView view, final int progress) {
            final ProgressBar pb = (ProgressBar)findViewById(R.id.progressBar);
            // Feeds the WebView's 0 to 100 progress straight into the bar; visibility is handled
            // by onLoadStarted and onLoadFinished.
            pb.setProgress(progress);
        }
    }
    
    public class ViewClient extends WebViewClient {
        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            // A new page load clears the error flag, so only an error during the latest load makes
            // loadHomeIfNeeded go home.
            receivedError = false;
            BrowserView.this.onLoadStarted(view);
        }
        
        @Override
        public void onPageFinished(final WebView view, final String url) {
            // After a home load, the history is cleared once so the home page is the root. The
            // flag is reset first so that later pages keep their history.
            if (loadingHome) {
                loadingHome = false;
                view.clearHistory();
            }
            BrowserView.this.onLoadFinished(view);
        }
        
        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            // Records the error for loadHomeIfNeeded and ends the progress display, because a page
            // finished callback may not follow.
            receivedError = true;
            BrowserView.this.onLoadFinished(view);
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Returns true for YouTube and hg:: URLs so the WebView does not try to load these
            // custom schemes. Other URLs get the default WebViewClient decision.
            Log.d("Ag1", url);
            final boolean result;
            if (url.startsWith("vnd.youtube:")) {
                onStartYouTube(url);
                result = true;
            } else if (url.startsWith("hg::")) {
                onHgScheme(view, url);
                result = true;
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
            
            return result;
        }
    }

    //--------------------------------------------------------------------------------
    // Data Member
    //--------------------------------------------------------------------------------

    private String homeTitle;
    /**
     * Stays null until setHome is called, and is used as the target for every home load.
     */
    private String homeUrl;
    
    private Listener listener = null;
    
    /**
     * Set by onReceivedError and cleared by onPageStarted; it is read only by loadHomeIfNeeded.
     */
    private boolean receivedError = false;
    /**
     * Set by the home and login loads, and cleared by the first onPageFinished after that, which
     * also clears the history.
     */
    private boolean loadingHome = false;
    /**
     * Set by the login handler and cleared by loadHome, so the pending reload happens once.
     */
    private boolean loadHomeNeeded = false;

    private final Animation backButtonInAnim;
    private final Animation backButtonOutAnim;
    private final Animation progressInAnim;
    private final Animation progressOutAnim;
}
