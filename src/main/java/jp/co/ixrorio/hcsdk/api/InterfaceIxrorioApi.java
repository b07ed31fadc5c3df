/*
 * Declares the SDK calls a game makes: login and logout, location queries, showing and hiding the
 * menu bar, report settings, leaving the app, registering progress and web listeners, REST-style
 * requests, play-start screens and pause/resume hooks. Requests return nothing. Each takes an
 * InterfaceSdkCallback listener, and its outcome arrives there as an int result code such as R_OK
 * and a message.
 */
package jp.co.ixrorio.hcsdk.api;

import android.app.Activity;

/**
 * Interface fields are implicitly public static final, so HGBMODE_NONE (0) and HGBMODE_NOANIM (1)
 * are shared constants. They are the values for the int argument of showIxrorioBar(int) and
 * hideIxrorioBar(int).
 */
public interface InterfaceIxrorioApi 
{
        /** ハングメニューバー表示モード */
            /** 無効 */
            public final int HGBMODE_NONE = 0;
            /** アニメーションなし */
            public final int HGBMODE_NOANIM = 1;

    	/** ログイン関連 */
            /** ログイン */
            void login(InterfaceSdkCallback.CBSDKLogin callback); 
            /** ログイン情報問い合わせ */
            public boolean isLogin();
            /** ログインチェック */
            public boolean isLoginCompleted();
            /** ログアウト */
            void logout(InterfaceSdkCallback.CBSDKLogout callback);
        /** ＜組み込み＞非ログインモード有効化 */
            void setLoginNotRequired();
        /** ＜組み込み＞自動ログインリスナー登録 */
            void setOnAutoLoginCompleted(InterfaceSdkCallback.CBSDKAutoLogin callback);
            /** ＜組み込み＞自動ログインリスナー登録クリア */
            boolean isSetOnAutoLoginCompleted();
        /** ＜組み込み＞個別ログアウトダイアログコールバック登録 */
            void setLogoutDialogCallBack(InterfaceSdkCallback.CBSDKLogoutDialog callback);
            /**
             * CBSDKLogoutDialog.showLogoutDialog receives this API object, so a custom dialog
             * registered through setLogoutDialogCallBack can call this method and
             * setNoLogoutDialog.
             */
            void setYesLogoutDialog();
            /**
             * Takes no arguments and returns nothing, so its effect is seen only through the
             * implementing object.
             */
            void setNoLogoutDialog();
            /** ＜組み込み＞個別ログアウトダイアログコールバッククリア */
            boolean isSetLogoutDialogCallBack();
        /** ログイン 関連.－－－－－－－－－－－－－－ */

        /** 端末位置情報 */
                /** 位置情報の有効/無効 問い合わせ */
            	public boolean isAvailableLocationInfo();
                /** 緯度 の取得
                 *  @return
                 *  緯度的情報 */
                public double getLocationLatitude();
                /**経度 の取得
                 *  @return
                 *  経度的情報 */
            	public double getLocationLongitude();
        /** 端末位置情報.－－－－－－－－－－－－－－*/

        /** 表示・存在制御 */
            /** 表示 */
            void showIxrorioBar();
            /** 非表示 */
            void hideIxrorioBar();
        /** ＜組み込み＞表示・存在制御.－－－－－－－－－－－－－－ */
                /** ＜組み込み＞ハンゲームメニューバー：表示 */
                void showIxrorioBar(int HG_B_MODE);
                /** ＜組み込み＞ハンゲームメニューバー：非表示 */
                void hideIxrorioBar(int HG_B_MODE);
                /** ＜組み込み＞ハンゲームメニューバーのTOP復帰キー：表示判定 */
                boolean isShowIxrorioBar();
        /** ＜組み込み＞メニューバー.－－－－－－－－－－－－－－ */
    /** 表示・存在制御.－－－－－－－－－－－－－－*/

	/** ＜組み込み＞ゲームユーザ情報フィードバック */
		/** ＜組み込み＞レポートセットゲームＩＤ */
		void setGameIdForReport(String gameId);
		/** ＜組み込み＞統計情報前回フラグセット */
		void setPendingStatisticsData(boolean isPending);
	/** ＜組み込み＞ゲームユーザ情報フィードバック.－－－－－－－－－－－－－－*/

    /** アプリ制御 */            
            /** 上位アプリ復帰 */
            void callLuncher();
            /** アプリ終了 */
            void exitGame();

            /** ＜組み込み＞進捗状況プログレスバーコールバック登録 */
            void setOnFgProgress(InterfaceSdkCallback.CBSDKFGProgress callback);
            /** ＜組み込み＞進捗状況プログレスバーコールバッククリア */
            boolean isSetOnFgProgress();
            /** ＜組み込み＞フル画面ウェブコールバック */
            void setOnWebEvent(InterfaceSdkCallback.CBSDKWeb callback);
            /** ＜組み込み＞フル画面ウェブコールバッククリア */
            boolean isSetOnWebEvent();
            /** ＜組み込み＞フル画面ウェブJS イベントコールバック */
            void setOnWebJsEvent(InterfaceSdkCallback.CBSDKWebJs callback);
            /** ＜組み込み＞フル画面ウェブJS イベントコールバッククリア */
            boolean isSetOnWebJsEvent();

    /** アプリ制御.－－－－－－－－－－－－－－*/

    /** RESTインターフェース */
        /** ＜イマコレ＞演出 */
        void showImakore(InterfaceSdkCallback.CBSDKImakore cb,Activity act);
        /** ＜天気情報＞取得 */
        void getWeather(InterfaceSdkCallback.CBSDKGetWeather cb);
        /**
         * An overload that takes latitude and longitude explicitly as doubles. These are the same
         * types that getLocationLatitude and getLocationLongitude return.
         */
        void getWeather(InterfaceSdkCallback.CBSDKGetWeather cb,double latitude, double longitude);
        /** ＜アバター権情報＞取得 */
        void getAvatar(InterfaceSdkCallback.CBSDKGetAvater cb,DataAvatar param);
        /** ＜イマコレ＞card整理画面を開く */
        void showShop(InterfaceSdkCallback.CBSDKShop cb);
        /** ＜ゲーム成果通知＞ゲーム結果報告 ： */
        void finishGame(InterfaceSdkCallback.CBSDKFinishGame cb,
                String title, String stageDesc, String result, String rank,
                String endType, String extra,
                String option1, String option2, String option3,
                String ranking_disp_concrete, String ranking_disp_relative);

        /**
         * Adds latitude and longitude after the same eleven String fields. All eleven are Strings
         * passed by position, so swapping two of them still compiles; callers must keep the
         * declared order.
         */
        void finishGame(InterfaceSdkCallback.CBSDKFinishGame cb,
                String title, String stageDesc, String result, String rank,
                String endType, String extra,
                String option1, String option2, String option3,
                String ranking_disp_concrete, String ranking_disp_relative,
                double latitude, double longitude);

        /** ＜ゲーム成果通知＞ゲーム開始報告 ： */
        void startGame(InterfaceSdkCallback.CBSDKStartGame cb
        );

        /** ＜ゲーム成果通知＞他ゲーム報告 ： */
        void anotherGame(InterfaceSdkCallback.CBSDKAnotherGame cb);

        /** ＜イマコレ＞フィード配信要求 ： */
        void feedImapiko(InterfaceSdkCallback.CBSDKFeedImapiko cb,String  hanagamememberid,String  msg);
    /** RESTインターフェース.－－－－－－－－－－－－－－*/

    /** ＜最新SDK仕様適合プレイ機能（スタートボタン・スタート選択画面）＞ */
        /** 選択画面起動 */
        public void startSinglePlay();
        /**
         * Paired with startSinglePlay. R_CONNECTERR and R_USERCANCEL are grouped under the same
         * play-function heading in InterfaceSdkCallback.
         */
        public void startMultiPlay();
	    /** ＜最新SDK仕様適合プレイ機能（スタートボタン・スタート選択画面）＞.－－－－－－－－－－－－－－ */
    
    /** ＜深堀Activity制御＞ */
        /** ActivityPause */
         public void onEventPause();
        /** ActivityResume */
        public void onEventResume();

    /** ＜深堀Activity制御＞.－－－－－－－－－－－－－－ */    
}
