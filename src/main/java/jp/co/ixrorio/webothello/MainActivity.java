/*
 * Hosts the board game page in a WebView and drives its start and login flow. onCreate sets the
 * layout and game settings, then hands control to the base activity. initGame wires the WebView,
 * the buttons and the sounds, and then calls onEndInitGame. Pressing Start sets flagGameStart and
 * branches on SDK login state. onResultLogin reads that same flag to resume the auto-login once a
 * login succeeds. Package-private wrappers let the page's script bridge call login and single or
 * multi play.
 */
package jp.co.ixrorio.webothello;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;

import java.io.File;

import jp.co.ixrorio.browsergame.BrowserGameActivity;
import jp.co.ixrorio.hcsdk.api.InterfaceSdkCallback;
import jp.co.ixrorio.launcher.util.SoundPoolPlayer;

/**
 * Webオセロ専用BrowserGame用雛形
 */
public class MainActivity extends BrowserGameActivity {
	/** 本番WebゲームURL */
	private static final String REAL_START_URL = "http://game-server.example";

	/** αWebゲームURL */
	private static final String ALPHA_START_URL = "http://alpha.game-server.example/test.nhn";

	/** 自GAME_IDを設定すること */
	private static final String MY_GAME_ID = "YOUR_GAME_ID";

	/** 自GameKeyを設定すること */
	private static final String MY_GAME_KEY = "YOUR_GAME_KEY";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 初期化処理より前にcontentViewを構築しておく
		setContentView(R.layout.main);
		// ゲーム情報(ゲームID、ゲームキー、本番URL、αURL)を設定する
		setGameInfo(MY_GAME_ID, MY_GAME_KEY,
			 REAL_START_URL,
				ALPHA_START_URL
		);
		
		// super.onCreate runs last, so the base activity receives the layout and game info already
		// in place.
		super.onCreate(savedInstanceState);
	}

	/**
	 * (オーバーライド)Webゲームコンテンツ初期化
	 */
	@Override
	public void initGame() {
		// The bridge holds this activity, so script calls through hg_wsji land in the wrapper
		// methods below.
		WebView webView = (WebView) findViewById(R.id.webView);
		// JavaScriptでJava側を操作したい場合のInterface。Web-Client側よりJSを通じてhg_wsji経由で行う。
		webView.addJavascriptInterface(new WebServiceJsInterface(webView, this), "hg_wsji");
		
		// キャッシュをクリアします。
		webView.clearCache(true);
		
		//●  ゲーム画像キャッシュファイルを手動で削除します。  ●//
	    try {
	    	// cacheのディレクトリを取得します。
	        File file = getCacheDir();
	        // cacheファイルのディレクトリ確認を行います。
	        if (file.isDirectory()) {
	        	// Only direct entries of the cache directory are deleted, and File.delete does not
	        	// remove a non-empty subdirectory.
	        	File[] files = file.listFiles();
	        	// ディレクトリの中に存在するcacheファイルを削除します。
	            for (int i = 0; i < files.length; i++) {
	                files[i].delete();
	            }
	        }
	    } catch (Exception exp) {
	        // Any exception here is logged under the tag "BG", and initialization goes on to the
	        // buttons and sounds.
	        Log.e("BG", "Error occur on cache file deleting.", exp);
	    }
	    
		// 戻るキーでブラウザバックを行わない
		setOnKeyBackDoBrowserBack(false);

		// 各ボタンの各種イベント定義。
		Button btnStart = (Button) findViewById(R.id.btn_start);
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listeners only delegate, so the real behavior lives in the private handlers.
				onClickStartButton();
			}
		});
		Button btnAnotherGame = (Button) findViewById(R.id.btn_gamelist);
		btnAnotherGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickAnotherGameButton();
			}
		});

		// init SoundPool
		this.setSoundPoolPlayer(new SoundPoolPlayer.Builder().bind("cancellation", "webGameSound/cancellation.ogg")
				.bind("complete", "webGameSound/complete.ogg").bind("decision", "webGameSound/decision.ogg")
				.bind("kinen", "webGameSound/kinen.ogg").bind("otldefeat", "webGameSound/otldefeat.ogg")
				.bind("otlexit", "webGameSound/otlexit.ogg").bind("otljoin", "webGameSound/otljoin.ogg")
				.bind("otlwin", "webGameSound/otlwin.ogg").bind("otlstone", "webGameSound/otlstone.ogg")
				.create(this));
		// ゲーム初期化完了メソッドの呼び出し。
		onEndInitGame();
	}

	// スタートボタン押下時動作。
	private void onClickStartButton() {
		startBrowserGame();
	}

	// 別のゲームボタン押下時動作。
	private void onClickAnotherGameButton() {
		super.showAnotherGameButton();
	}

	/**
	 * flagGameStart stays set after this call, so a later successful login in onResultLogin also
	 * triggers the auto-login.
	 */
	@Override
	protected void startBrowserGame() {
		// 「ゲーム開始」ボタン押下済みのフラグを立てる。
		flagGameStart = true;

		// IxrorioSDKログイン状態チェック
		if (hcSdk.isLogin()) {
			// ログインしている場合、ローディングを表示する。
			gameView.showLoadingDialog();
			// 自動ログイン
			touchAutoLogin();
		} else {
			// 非ログインの場合、セッションCookieを削除してからサーバログイン完了処理を行う
			CookieManager.getInstance().removeSessionCookie();
			// Without an SDK login, the auto-login step is skipped and the server-login end
			// handler is called directly with true.
			onEndTouchServerLogin(true);
		}
	}

	/** effective bar event of login and not login */
	@Override
	public void onResultLogin(final int result, final String errMsg) {
		// Any result other than R_OK hides the bar, whether or not Start was pressed.
		if (result != InterfaceSdkCallback.R_OK) {
			// ログインしない/失敗の場合、Hangameバーを隠す
			hcSdk.hideIxrorioBar(0);
		} else if (flagGameStart) {
			// 「ゲーム開始」押下後にログインした場合、自動ログインを行う
			gameView.showLoadingDialog();
			// A login that succeeds before Start is pressed does nothing here, because the flag is
			// still unset.
			touchAutoLogin();
		}
	}

	/**
	 * hcSdkログイン処理
	 */
	void login() {
		// This is reached from the page script via WebServiceJsInterface.login, and the outcome
		// arrives in onResultLogin.
		hcSdk.login(this);
	}

	/**
	 * Wrapper to single game
	 */
	void callStartSingleGame() {
		super.startSinglePlay();
	}

	/**
	 * Wrapper to multi game
	 */
	void callStartMultiGame() {
		super.startMultiPlay();
	}
}
