/*
 * Base activity for a browser game that ties the SDK, the touch server login, the game web view,
 * the SDK bar and the splash screen together. A subclass calls setGameInfo before onCreate.
 * onCreate shows the splash, builds the SDK with that game info, wires the view callbacks and
 * calls initGame, and the subclass must call onEndInitGame to remove the splash. Starting the game
 * either auto-logs in to the touch server (when the SDK is logged in) or goes straight on as
 * authenticated. A successful login hides the start panel and loads the real or alpha URL. The
 * back key either steps back in the game page or asks the SDK to exit.
 */
package jp.co.ixrorio.browsergame;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import jp.co.ixrorio.alphaconnectapi.Log;
import jp.co.ixrorio.browsergame.internal.BrowserCb;
import jp.co.ixrorio.hcsdk.api.HgActivity;
import jp.co.ixrorio.hcsdk.api.InterfaceSdkCallback;
import jp.co.ixrorio.hcsdk.api.IxrorioAPI;
import jp.co.ixrorio.hcsdk.internal.OpenSvData;
import jp.co.ixrorio.hcsdk.util.DomainDetector;
import jp.co.ixrorio.hcsdk.util.Tools;
import jp.co.ixrorio.launcher.touchapi.AsyncAutoLogin;
import jp.co.ixrorio.launcher.touchapi.AutoLogin;
import jp.co.ixrorio.launcher.touchapi.HgApi;
import jp.co.ixrorio.launcher.util.SoundPoolPlayer;
import jp.co.ixrorio.launcher.widget.BrowserView;
import jp.co.ixrorio.lib.HgSplash;

/**
 * Hangame拡張 ブラウザゲームActivity
 * SDK、タッチAPI、ゲームView、Hangameバー、スプラッシュを結び付ける。
 */
public abstract class BrowserGameActivity extends HgActivity implements InterfaceSdkCallback.CBSDKLogin {

    protected IxrorioAPI hcSdk;

    protected BrowserGameView gameView;

    /** 「ゲーム開始」ボタン押下済み */
    protected boolean flagGameStart = false;

    private String gameId;
    private String gameKey;
    private String realUrl;
    private String alphaUrl;

    private HgSplash splash;

    private boolean onKeyBackDoBrowserBack = true;

    /**
     * ゲーム情報を設定する(super.onCreate より前に呼ぶこと)
     */
    protected void setGameInfo(String gameId, String gameKey, String realUrl, String alphaUrl) {
        // These values are read in onCreate and touch login, so a later call leaves the SDK built
        // with null game info.
        this.gameId = gameId;
        this.gameKey = gameKey;
        this.realUrl = realUrl;
        this.alphaUrl = alphaUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash goes up before any SDK work and stays until onEndInitGame removes it.
        splash = new HgSplash(this, new Handler(getMainLooper()));
        splash.showSplash();

        // The activity registers itself as the outside-login callback, so SDK login results arrive
        // through the CBSDKLogin methods.
        hcSdk = new IxrorioAPI(this, gameId, gameKey);
        hcSdk.setOnOutsideLoginCallBack(this);
        HgApi.createInstance(this);

        gameView = (BrowserGameView) findViewById(R.id.browser_frame);
        gameView.setListener(new BrowserCb(gameView, hcSdk) {
            @Override
            public void onHgAppVer(BrowserView browserView) {
                Log.d("BG", "onHgAppVer");
            }
        });
        hcSdk.showIxrorioBar();
        initGame();
    }

    /**
     * Webゲームコンテンツ初期化。終わったら onEndInitGame() を呼ぶこと。
     */
    public abstract void initGame();

    /**
     * ゲーム初期化完了(スプラッシュを消す)
     */
    protected void onEndInitGame() {
        splash.remove();
    }

    /**
     * @param doBrowserBack true: 戻るキーでゲームページを戻る / false: 終了を確認する
     */
    protected void setOnKeyBackDoBrowserBack(boolean doBrowserBack) {
        onKeyBackDoBrowserBack = doBrowserBack;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down so that the whole back handling happens once, in onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The view gets the event only when browser-back is enabled. If it is disabled, or the
            // view reports it did not handle the key, the SDK exit flow runs instead.
            if (!onKeyBackDoBrowserBack || !gameView.onKeyUp(keyCode, event)) {
                hcSdk.exitGame();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    protected void setSoundPoolPlayer(SoundPoolPlayer soundPoolPlayer) {
        gameView.setSoundPoolPlayer(soundPoolPlayer);
    }

    /**
     * 別のゲーム(ゲーム一覧)を表示する
     */
    protected void showAnotherGameButton() {
        hcSdk.anotherGame(new InterfaceSdkCallback.CBSDKAnotherGame() {
            public void onResultAnotherGame(int result, String message) {
                Log.d("BG", "onResultAnotherGame:" + result + " " + message);
            }
        });
    }

    /**
     * ゲーム開始(ログイン中なら自動ログインしてから)
     */
    protected void startBrowserGame() {
        flagGameStart = true;
        // When not logged in, touch auto-login is skipped and the game is shown as if
        // authentication succeeded.
        if (hcSdk.isLogin()) {
            touchAutoLogin();
        } else {
            onEndTouchServerLogin(true);
        }
    }

    /**
     * タッチサーバへ自動ログインする。結果は onEndTouchServerLogin へ。
     */
    protected void touchAutoLogin() {
        new AsyncAutoLogin() {
            @Override
            protected void onPostExecute(AutoLogin result) {
                // A null result, for example from a failed request, counts as not authenticated.
                onEndTouchServerLogin(result != null && result.isAuthenticated());
            }
        }.execute(gameId, gameKey, OpenSvData.getInstance().loginKey, Tools.getDeviceID(this));
    }

    /**
     * タッチサーバログイン完了。成功ならゲームを表示して開始URLを読み込む。
     */
    protected void onEndTouchServerLogin(boolean authenticated) {
        if (authenticated) {
            findViewById(R.id.panel_start).setVisibility(View.GONE);
            gameView.setVisibility(View.VISIBLE);
            // The start URL is chosen by domain. For example, isReal() true loads realUrl, and
            // false loads alphaUrl.
            gameView.setHome("", DomainDetector.getInstance().isReal() ? realUrl : alphaUrl);
            gameView.loadHome();
        } else {
            // On failure the game view stays hidden, and only its loading dialog is dismissed
            // before the toast.
            gameView.hideLoadingDialog();
            Toast.makeText(this, R.string.inf_comm, Toast.LENGTH_LONG).show();
        }
    }

    protected void startSinglePlay() {
        hcSdk.startSinglePlay();
    }

    protected void startMultiPlay() {
        hcSdk.startMultiPlay();
    }
}
