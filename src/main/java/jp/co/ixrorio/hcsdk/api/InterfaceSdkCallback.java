package jp.co.ixrorio.hcsdk.api;

import android.graphics.Bitmap;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import java.util.List;

/**
 * Result codes are plain ints; R_OK is 1, not 0, so a zero result matches none of these codes.
 */
public interface InterfaceSdkCallback 
{
    /** REST 処理結果 */
        public final int R_OK =1;
        /**
         * Codes 2 to 10 run without gaps; the play feature codes start at 51, leaving 11 to 50
         * unused.
         */
        public final int R_NOENTRY =2;
        public final int R_ALREADYENTRY =3;
        public final int R_REQUESTERR=4;
        public final int R_TICKETERR=5;
        public final int R_PAYLIMITERR=6;
        public final int R_SEQNUMERR=7;
        public final int R_MAINTE =8;
        public final int R_SERVERERR =9;
        public final int R_NOLOGIN =10;
        /** ＜最新SDK仕様適合プレイ機能（スタートボタン・スタート選択画面）＞ */
        public final int R_CONNECTERR =51;
        /**
         * A user cancel (52) is kept apart from a connection failure (51), so callers can branch
         * on result alone.
         */
        public final int R_USERCANCEL=52;
    /** REST 処理結果.－－－－－－－－－－－－－－*/

    /** REST コールバックIF */
        /** ログイン */
	 	public interface CBSDKLogin { void onResultLogin(int result,String message); }
	 	/**
	 	 * Logout reports in the same (result, message) shape as login.
	 	 */
	 	public interface CBSDKLogout { void onResultLogout(int result,String message); }
	 	/** ＜Timeline＞ゲーム開始報告結果関連 */
	 	public interface CBSDKStartGame { void onResultGameStart(int result,String message,String feed_title,String feed_caption); }
	 	public interface CBSDKAnotherGame { void onResultAnotherGame(int result,String message); }
	 	/** ＜イマコレ＞posting結果 */
	 	public interface CBSDKImakore { void onResultImakore(); }
	 	/** ＜ゲーム成果通知＞ゲーム登録結果報告 */
	 	public interface CBSDKFinishGame { void onResultFinishGame(int result, String message); }     

	 	public interface CBSDKShop {
	 		/**
	 		 *
	 		 * @param result
	 		 * @param message
	 		 */
	 		public void onResultShop(int result, String message);
	 	}

        /** ＜イマコレ＞アバター取得向け */
        public interface CBSDKGetAvater {
            /**
             *
             * @param result
             * @param message
             * @param data
             */
            void onResultGetAvatar(int result,String message, List<DataAvatar.Response> data);
        }
        // 天気情報
        public interface CBSDKGetWeather {
            /**
             *
             * @param result
             * @param message
             * @param data
             */
            void onResultGetWeather(int result,String message, DataWeather.Response data);
        }
        /** ＜イマコレ＞フィードＲＥＳＴの結果通知コールバック */
        public interface CBSDKFeedImapiko {
            /**
             *
             * @param result
             * @param message
             */
            void onResultFeedImapiko(int result,String message);
        }
        /** ＜組込ランチャダイアログ＞表示・存在制御 */
        public interface CBSDKLauncher {
            /**
             *
             * @param result
             */
            void onResultLauncherDialog(int result);
        }
        /** 自動ログイン完了 */
        public interface CBSDKAutoLogin {
            /**
             * No result or message is passed; the callback only signals that auto login finished.
             */
            void onAutoLoginCompleted();
        }

        /** ＜組込個別ログアウトダイアログ＞コールバック */
        public interface CBSDKLogoutDialog {
            /**
             * The API object is handed in so a custom dialog can answer through setYesLogoutDialog
             * or setNoLogoutDialog.
             */
            void showLogoutDialog( InterfaceIxrorioApi hgapi);
        }
        /** ＜組込プログレス＞コールバック */
        public interface CBSDKFGProgress {
            /**
             * 進捗バーの表示・非表示
             * @param visibility 以下のいずれかの情報
             						  View.VISIBLE《初期値》　表示
             						  View.INVISIBLE　非表示
             						  View.GONE　存在なし
             * @see android.view.View#setVisibility(int)
             */
            void setVisibilityFgProgessBar(int visibility);
            /**
             * 進捗状況のコールバック
             * @param progress　0-100迄の進捗状況
             * @see android.webkit.WebChromeClient#onProgressChanged(WebView, int)
             */
            void onFgProgressChanged(int progress);
        }
        /** ＜組込フル画面＞コールバック */
        public interface CBSDKWeb {
            /**
             * 進捗バーの表示・非表示
             * @see jp.co.ixrorio.hcsdk.api.InterfaceSdkCallback.CBSDKFGProgress#setVisibilityFgProgessBar(int)
             * @param visibility
             */
            void setVisibilityProgessBar(int visibility);
            /**
             * 進捗状況のコールバック
             * @see jp.co.ixrorio.hcsdk.api.InterfaceSdkCallback.CBSDKFGProgress#onFgProgressChanged(int)
             * @param view
             * @param newProgress
             */
            void onProgressChanged(WebView view, int newProgress);
        }
        /**
         * These match WebChromeClient's signatures; there, returning true means the handler owns
         * result and must call confirm or cancel, or the page's JavaScript call stays blocked.
         */
        public interface CBSDKWebJs {
            /**
             * JS上でスコアなどをやり取りする際にコールされるイベント
             * @param view
             * @param url JavaScriptのソース
             * @param message JS上のデータ
             * @param result
             * @return
             */
            boolean onJsPrompt(WebView view, String url, String message, String defaultValue,JsPromptResult result);
            /**
             * JS上でALERTが表示された時にコールされるイベント
             * @param view
             * @param url JavaScriptのソース
             * @param message JS上のデータ
             * @param result
             * @return
             */
            boolean onJsAlert(WebView view, String url, String message, JsResult result);
            /**
             * JS上でCONFIRMが表示された時にコールされるイベント
             * @param view
             * @param url JavaScriptのソース
             * @param message JS上のデータ
             * @param result
             * @return
             */
            boolean onJsConfirm(WebView view, String url, String message, JsResult result);
        }

        /**
         * Mirrors the WebViewClient page events; onReceivedError uses the int errorCode and
         * failingUrl form.
         */
        public interface CBSDKWebPage {
            void onPageStarted(WebView view, String url, Bitmap favicon);
            void onPageFinished(WebView view, String url);
            void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
        }

    /** REST コールバックIF.－－－－－－－－－－－－－－*/
} 
// REST I/F目次
// ゲーム統計情報
//   ＜ゲーム成果通知＞ゲーム登録結果報告／ＲＡＷデータを元にゲーム成果登録  　　　[ＡＰＩ：　finishGame]
//    　＜ゲーム成果通知＞　ゲーム開始報告　／　ゲーム開始成否関連のハンドリング[ＡＰＩ：  startGame]
//    　＜ゲーム成果通知＞　他ゲーム報告　　／　ライバルゲームプレイ報告   　　　[ＡＰＩ：anotherGame ]
// ＜イマコレ＞Posting
//     カード登録　　[ＡＰＩ：showImakore]
// ＜イマコレ＞フィードＲＥＳＴ
//     フィード登録  [APi: feedImapiko]　
 // ＜イマコレ＞アバター取得
 //     アバター取得  [APi: getAvatar] 

// ＜天気ＲＥＳＴ＞　天気などの情報情報取得
//	天気情報取得  [APi: getWeather]
