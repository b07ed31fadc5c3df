/*
 * Connects a game activity to the SDK's server requests, web UI and statistics, and keeps all
 * login state in the shared OpenSvData singleton `store`. Construction loads saved credentials,
 * sets the server URLs and the HTTP user agent, reads any credentials passed in the launch intent,
 * and creates the RTA scheduler. Each public request stores its callback in a per-request field
 * and posts work to a main-looper Handler that creates an OpenSvRest* object with `this`; the
 * matching onResult* method updates `store` and forwards to that field. A second request of the
 * same kind made before the first result replaces the first caller's callback. finishGame records
 * go through a persisted FifoFinishGame queue and are sent one at a time until the queue is empty.
 */
package jp.co.ixrorio.hcsdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.co.ixrorio.hcsdk.R;
import jp.co.ixrorio.hcsdk.api.ui.IxrorioTopUI;
import jp.co.ixrorio.hcsdk.api.ui.ImakoreUI;
import jp.co.ixrorio.hcsdk.internal.FifoFinishGame;
import jp.co.ixrorio.hcsdk.internal.FinishGameData;
import jp.co.ixrorio.hcsdk.internal.OpenSvData;
import jp.co.ixrorio.hcsdk.internal.OpenSvRestAutoLogin;
import jp.co.ixrorio.hcsdk.internal.OpenSvRestFeedImapiko;
import jp.co.ixrorio.hcsdk.internal.OpenSvRestFinishGame;
import jp.co.ixrorio.hcsdk.internal.OpenSvRestGetAvatar;
import jp.co.ixrorio.hcsdk.internal.OpenSvRestGetWeather;
import jp.co.ixrorio.hcsdk.internal.OpenSvRestLogout;
import jp.co.ixrorio.hcsdk.internal.OpenSvRestRTA;
import jp.co.ixrorio.hcsdk.internal.OpenSvRestStartGame;
import jp.co.ixrorio.hcsdk.internal.RTAScheduler;
import jp.co.ixrorio.hcsdk.internal.SdkResource;
import jp.co.ixrorio.hcsdk.util.AlphaConnectClient;
import jp.co.ixrorio.hcsdk.util.DLog;
import jp.co.ixrorio.hcsdk.util.DomainDetector;
import jp.co.ixrorio.hcsdk.util.Http;
import jp.co.ixrorio.hcsdk.util.Tools;
import jp.co.ixrorio.hcsdk.util.kpi.Exclusive;
import jp.co.ixrorio.hcsdk.util.kpi.Kpi;

/**
*	APIへのゲートウェイクラスです。
*	リクエストの管理、イベントの制御を のクラスが実装しています。
*/
public class IxrorioAPI implements InterfaceIxrorioApi, HgActivity.onEventListener {
    
    /**
     * Package and activity of the launcher app; used by isExistLauncher and for the explicit
     * intent built in callLuncher.
     */
    private static final String LAUNCHER_PKG_NAME="jp.co.ixrorio.hangamelauncher";
    private static final String LNCH_ACTIVITY_NAME="jp.co.ixrorio.hangamelauncher.mainActivity";
    /**
     * Prefix that is joined with a package name to form the market URI opened by goToMarket.
     */
    private static final String MARCKET_SEARCH_URI = "market://details?id=";
    /**
     * Game id that a launcher puts in the KEY_GAMEID extra; dispoIntent compares the incoming
     * extra against it to choose its launcher branch.
     */
    private static final String LNCH_GID = "HANGAMELAUNCHER";
    /**
     * Intent extra keys that this class both reads (dispoIntent) and writes (callLuncher,
     * AnotherGameStart), so a game started by another game reads exactly what the sender wrote.
     */
    private static final String KEY_MEMBERID = "MEMBERID";
    private static final String KEY_CREDENTIAL = "P";
    private static final String KEY_GAMEID = "GAMEID";
    /**
     * Query parameter names read from a browser URI in dispoIntent, kept separate from the intent
     * extra keys.
     */
    private static final String KEY_BROWSER_CREDENTIAL = "p";
    private static final String KEY_BROWSER_MEMBERID = "mid";

    /**
     * Singleton shared with the OpenSvRest* request classes; it holds the credential, user id,
     * account id, api key, GPS values and the finishGame count, and persists them through load and
     * save.
     */
    OpenSvData store;
    /**
     * Created on the activity's main looper, so every posted Runnable (dialogs, UI, request start)
     * runs on the UI thread.
     */
    private Handler mHandler = null;
    /**
     * Created lazily on the main thread by whichever UI method runs first. onResultLogin and
     * onResultLogout compare it by identity with the stored callback to tell whether the bar
     * started the request.
     */
    private IxrorioTopUI hgBar = null;
    private ImakoreUI hgImakore = null;
    /**
     * Hosting activity, used for dialogs, intents, persistence and finish(). Set in initClass, so
     * it is non-null after construction.
     */
    private Activity callerActivity = null;
    private HgActivity callerHgActivity = null;
    private RTAScheduler rtaScheduler;
    /**
     * Non-null only when the instance is built from an HgActivity (and, in the three-argument
     * variant, when lc is true); isAvailableLocationInfo returns false while it is null.
     */
    private LocationWriter locWriter = null;
    private boolean launcherFlag = false;

    /**
     * Extra listeners that are notified only when the login or logout was started by the top bar
     * rather than by the game.
     */
    private InterfaceSdkCallback.CBSDKLogin cbOutSideLogin = null;
    private InterfaceSdkCallback.CBSDKLogout cbOutSideLogout = null;

    /**
     * One callback slot per request type. The public request method writes it and the matching
     * onResult* method reads it, so only the most recent caller of each type is notified.
     */
    private InterfaceSdkCallback.CBSDKLogin cbLogin;
    private InterfaceSdkCallback.CBSDKAnotherGame cbAnotherGame;
    private InterfaceSdkCallback.CBSDKLogout cbLogout;
    private InterfaceSdkCallback.CBSDKStartGame cbStartGame;
    private InterfaceSdkCallback.CBSDKShop cbShop;
    private InterfaceSdkCallback.CBSDKFinishGame cbFinishGame;
    private InterfaceSdkCallback.CBSDKImakore cbImakore;
    private InterfaceSdkCallback.CBSDKLauncher cbLauncher;
    private InterfaceSdkCallback.CBSDKGetAvater cbAvatar;
    private InterfaceSdkCallback.CBSDKGetWeather cbWeather;
    private InterfaceSdkCallback.CBSDKFeedImapiko cbFeedImapiko;
    private InterfaceSdkCallback.CBSDKAutoLogin cbAutoLoginCompleted;

    /**
     * Public listener fields for web events, assigned through the setOnWeb* methods below.
     */
    public InterfaceSdkCallback.CBSDKWeb cbWebEvent = null;

    public InterfaceSdkCallback.CBSDKWebPage cbWebPageEvent = null;

    public InterfaceSdkCallback.CBSDKWebJs cbWebJsEvent = null;

    /**
     * Adapters used as the login callback when startGame or finishGame has to log in first; they
     * are created once in initClass and reused for every call.
     */
    public InsertCbStartGame insCbStartGame = null;
    public InsertCbFinishGame insCbFinishGame = null;

    public InterfaceSdkCallback.CBSDKLogoutDialog cbDialogLogout = null;

    /**
     * finishGame progress listener: checkFifoFinishGame sets it VISIBLE before sending and
     * onResultFinishGame sets it GONE.
     */
    public InterfaceSdkCallback.CBSDKFGProgress cbSDKFGProgress = null;

    /**
     * Records whether this instance took the Kpi Exclusive flag, so that only the holder releases
     * it and pops Kpi.
     */
    private boolean hasKpiExclusive = false;

    /**
     *   本クラスのインスタンスの生成
     *   @param  Activity アプリケーションのActivity  
     *   @param  string  ゲーム管理番号
     *   @param  string  暗号化キー
     *
     *   @return Object　本クラスのインスタンス
     */
    public IxrorioAPI( Activity ac, String gId, String key )
    {
        // The plain Activity form registers no event listener and no location writer, so
        // onEventResume is never called and location is reported as unavailable.
        initClass( ac, gId, key );
    }
    /**
     *   本クラスのインスタンスの生成
     *   @param  HgActivity アプリケーションのActivity  
     *   @param  string  ゲーム管理番号
     *   @param  string  暗号化キー
     *
     *   @return Object　本クラスのインスタンス
     */
    public IxrorioAPI( HgActivity ac, String gId, String key )
    {
        // The HgActivity forms also start a network-provider location writer and register this
        // object for the activity's pause and resume events.
        callerHgActivity = ac;
        if( callerHgActivity != null )
            locWriter = new LocationWriter( callerHgActivity, LocationManager.NETWORK_PROVIDER );

        ac.setOnEventListener(this);

        initClass( ac, gId, key );
    }

    /**
     * Same as the two-argument HgActivity form, except that lc decides whether the location writer
     * is created.
     */
    public IxrorioAPI( HgActivity ac, String gId, String key,boolean lc )
    {
        callerHgActivity = ac;
        if( callerHgActivity != null && lc )
            locWriter = new LocationWriter( callerHgActivity, LocationManager.NETWORK_PROVIDER );

        ac.setOnEventListener(this);

        initClass( ac, gId, key );
    }
    /**
     *  コンストラクタ共通処理
     *   @param  Activity アプリケーションのActivity  
     *   @param  string  ゲーム管理番号
     *   @param  string  暗号化キー     
     */
    private void initClass( Activity ac, String gId, String key )
    {
        // Shared by all constructors. The order matters: the device id and game key must be in
        // `store` before getLastLoginData computes the api key, and saved data must be loaded
        // before dispoIntent overwrites it with launch-supplied credentials.
        DomainDetector detector;

        callerActivity = ac;

        // Takes the Kpi exclusive flag for the length of initialisation; the matching release is
        // the call at the end of this method.
        setPendingStatisticsData( true );

        // Debug logging stays off by default and is turned back on below only when the connection
        // kind is not "REAL".
        DLog.stop(); //デバッグログを抑止

        //AlphaConnect接続（通信処理）
        detector = DomainDetector.getInstance(); //AlConnectクラスを作成
        detector.detect( ac );//AlConnect処理(サーバIPアドレス取得)開始

        //Httpユーティリティクラスの初期化
        Http.createInstance();
        Http.resetUserAgent(ac);
        Http.setUserAgent(Http.getUserAgent()+" IxrorioApp");

        //Handler作成（メインスレッドに対して）処理
        mHandler = new Handler( callerActivity.getMainLooper() );

        store = OpenSvData.getInstance();

        // The device id is stored first because getLastLoginData and updateMemberInfo both use tId
        // to derive the api key.
        store.tId = Tools.getDeviceID( callerActivity );//端末ID取得

        store.sdkVersion = SdkResource.sdkVersion;
        store.gId = gId;//管理番号を保持
        store.gameKey = key;//暗号化キーを保持

        // Loads the saved credential and computes apiKey from loginKey, tId and gameKey; all three
        // are assigned above.
        this.getLastLoginData(); //ログインデータを取得

        //AlConデータ格納
        AlphaConnectClient alConData = new AlphaConnectClient( ac.getApplicationContext() );       
        store.env="https://" + alConData.openServer + "/";
        store.envtouch="https://" + alConData.touchServer + "/";

        //デバックの場合のみ、ログ出力する
        if( ! alConData.kind.equals( "REAL" ) )
            DLog.start(); //デバッグログを出力

        //DebugLog 結果出力
        DLog.d( "Construct:GAMEID[" + store.gId + "]" );
        // Only whether a game key is present is logged; its value is masked.
        DLog.d( "Construct:GAMEKEY[" + ( store.gameKey != null ? "***" : "null" ) + "]" );
        DLog.d( "BROADCAST:ALCON:RESULT:KIND:[" + alConData.kind + "]" );
        DLog.d( "BROADCAST:ALCON:RESULT:OPEN:[" + alConData.openServer + "]" );
        DLog.d( "BROADCAST:ALCON:RESULT:TOUCH:[" + alConData.touchServer + "]" );
        DLog.d( "BROADCAST:ALCON:RESULT:VERSION:[" + alConData.alphaConnectVersion + "]" );

        // kpi の準備
        Kpi.createInstance( ac ,mHandler );

        //Handler作成（メインスレッドに対して）処理
        mHandler = new Handler( callerActivity.getMainLooper() );

        //Intentを精査します。
        dispoIntent();

        // Created here so that startGame and finishGame can pass them to login at any time after
        // construction.
        insCbStartGame = new InsertCbStartGame();
        insCbFinishGame = new InsertCbFinishGame();

        //RTAの準備
        rtaScheduler = new RTAScheduler( this );

        // Releases the exclusive flag taken at the start of initialisation and calls Kpi.pop, but
        // only if this instance acquired the flag.
        setPendingStatisticsData( false );
    }

    /**
     *  呼び出し元Activity から受け取ったintent を利用し
     *  遷移元(ランチャー、ブラウザ等)から渡された会員情報を精査し、
     *  保持しているデータを更新します
     */
    private void dispoIntent() {
        // Reads credentials from the launching intent. The sources are a browser URI (parameters
        // mid and p) and extras from the launcher or another game; a launch from the recent-apps
        // history is ignored.
        Intent intent = callerActivity.getIntent();
        Bundle bundle = intent.getExtras(); 

        // An activity relaunched from history receives its original intent again, so returning
        // here keeps old credentials from being applied a second time.
        if((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0){
            //履歴画面から直接起動したとき
            DLog.d( "onCreate:intent via history" );
            return;
        }

        // With no categories the code skips straight to the extras check. A LAUNCHER category
        // returns without reading extras. A BROWSABLE category parses the data URI and then also
        // falls through to the extras check.
        if( intent.getCategories() == null ) {

        } else if( intent.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
            //ﾗﾝﾁｬｰﾁｪｯｸ
            DLog.d( "onCreate:intent from launcher" );
            return;
        } else if( intent.getCategories().contains(Intent.CATEGORY_BROWSABLE)) {
            //URIScheme。
            DLog.d( "onCreate:intent from browser." );
            Uri uri = intent.getData();

            if( uri == null ) {
                DLog.d( "onCreate:no ID data from browser" );
                return;
            }

            DLog.d( "URI-PATH " + uri.toString() );
            String[] paths = uri.toString().split("\\?");

            if( paths == null || paths.length < 2 ||  paths[1].length() == 0 ) {
                DLog.d( "onCreate:can't get path strings from browser." );
                return;
            }

            String queryToken = "&";

            String[] querys = paths[1].split( queryToken );

            // At least two '&'-separated pieces are required, so a URI carrying only one parameter
            // is ignored.
            if( querys == null || querys.length < 2 ) {
                DLog.d( "onCreate:can't get querys(min:2) from browser." );
                return;
            }

            HashMap<String, String> queryMap = new HashMap<String, String>();

            // Pieces shorter than two characters are skipped. Each piece is split at its first
            // '=', so "p=a=b" gives key "p" and value "a=b". A piece without '=' or with an empty
            // key is skipped, and an empty value is stored as null.
            for( String query : querys ) {
                if( query.length() < 2 ) {
                    continue; //無し(満たない値)
                }
                //2語に分解(=値を含む場合も)
                int splitPoint = query.indexOf("=");

                if(splitPoint < 0)
                {
                    DLog.d( "onCreate:error. not 2 column found on split at [=]. " );
                    continue; //指定値無し(エラー)
                }

                String key = query.substring(0, splitPoint);
                String value = query.substring(splitPoint + 1);

                if( key.length() == 0 ) {
                    DLog.d( "onCreate:error. url can't find key. " );
                    continue; //キーがなし
                }

                if( value.length() == 0 ) {
                    queryMap.put(key, null); //無し(keyと=はあるが、値無し)
                    continue;
                }

                queryMap.put(key, value);
            }

            String memberId = queryMap.get(KEY_BROWSER_MEMBERID);
            String accessToken = queryMap.get(KEY_BROWSER_CREDENTIAL);

            DLog.d( "credential:" + ( accessToken != null ? "***" : "null" ) );

            // Without a member id nothing is stored. With a member id, the credential is saved
            // only if it is non-empty, so "mid=1&p=" changes nothing.
            if( memberId == null || memberId.length() == 0 ) {
                return;
            }

            if( accessToken != null && accessToken.length() > 0 ) {
                updateMemberInfo( memberId, accessToken );
            }
        }

        // Extras come from the launcher or from another game (see AnotherGameStart), which both
        // send KEY_GAMEID, KEY_MEMBERID and KEY_CREDENTIAL.
        if( bundle == null ){
            DLog.d( "onCreate:extra-data not found in intent." );
        } else {
            String gid = bundle.getString( KEY_GAMEID ); //遷移元のGIDチェック
            String userId;
            String loginKey;

            //GIDがLauncherだった場合のみ　以下を抜き出し参照する
            if( LNCH_GID.equals( gid ) ){
                userId = bundle.getString( KEY_MEMBERID ); //受け取ったUserIDを抽出
                loginKey = bundle.getString( KEY_CREDENTIAL );

                //取得値異常
                if(userId == null || userId.length() == 0 ||
                    loginKey == null || loginKey.length() == 0)
                {
                    Log.e( "HCSDK", "ハンゲームランチャ起動：userIdもしくはcredentialがnull" );
                    this.clearMemberInfo();
                }
                updateMemberInfo( userId, loginKey );

            }else if( gid == null || gid.length() == 0 ){
            } else { //GID不明
                userId = bundle.getString( KEY_MEMBERID ); //受け取ったUserIDを抽出
                loginKey = bundle.getString( KEY_CREDENTIAL );
                updateMemberInfo( userId, loginKey );
            }
        }            
    }

    /**
     *   Kpiにのみ使用可能のメソッド
     *
     *   Kpi計測時 sdk内部での競合を回避する為のメソッド
     *   計測の開始と終了を指定してください
     *
     *   @param セット時はtrue リリース時はfalse
     */
    public void setPendingStatisticsData( boolean set )
    {
        // Taking the flag succeeds only when no one holds it, and only then is hasKpiExclusive
        // set. Calling this with false releases the flag and pops Kpi only for that holder;
        // otherwise it does nothing.
        if ( set )
        {
            if ( Exclusive.isWorking() == false )
            {
                Exclusive.setWork();
                hasKpiExclusive = true;
            }
        }
        else
        {
            if ( hasKpiExclusive )
            {
                Exclusive.unsetWork();
                Kpi.pop();
                hasKpiExclusive = false;
            }
        }
    }

    /**
     *   Kpiにのみ使用可能のメソッド
     *
     *   とりあえずゲーム開始をさせる為のメソッド
     *   このメソッドを実行するとMemberIdが null の状態でStartGameしても
     *   ログインを勧めるダイアログを表示しなくなる
     *
     */
    public void setLoginNotRequired()
    {
        // With footprint set, startGame without a credential skips the "please log in" dialog and
        // goes straight to login with insCbStartGame. onKeyYesApprovalLoginAction sets the same
        // flag.
        store.footprint = true;
    }

    /**
     *   Kpiにのみ使用可能のメソッド
     *
     *   レポート時に使用するgameIdを後から変更する為のメソッド
     *   このメソッドを使用しgameIdを変更する場合は
     *   APIの実行前に実行する事
     *
     *   @param  string レポート時に使用したいgameId
     *
     */
    public void setGameIdForReport( String gameId )
    {
        // Changes only the id used by Kpi reporting; store.gId, which is sent to the launcher and
        // to other games, is not touched.
        Kpi.getInstance().setGameId( gameId );
    } 
    
    /**
     *   ランチャーの存在チェック処理
     *   @param  無し
     *   @return boolean : ランチャーの存在有無
     */
    public boolean isExistLauncher()
    {
        // True when launcherFlag is set or the launcher package is installed on the device.
        return (launcherFlag || Tools.isExistPackage( callerActivity, LAUNCHER_PKG_NAME ));
    }
    /**
     *   SDKで保持しているアカウントIDの取得処理
     *   @param  無し
     *   @return string : SDKが保持しているアカウントID
     */
    public String getAccId(){
        return( store.accId );
    }
    /**
     *   ゲームを終了しようと試みた場合のゲームにより定義された処理です。
     *   ｸﾞﾗﾑﾗﾝﾁｬｰ画面を開く/終了する/そのどれでもない場合の処理
     *   @param  無し　 
     *   @return 無し
     */
    public void exitGame(){

        // Dialog shown on the UI thread with three buttons: open the launcher, leave (go to the
        // home screen, then finish this activity), or cancel and redraw the bar buttons.
        mHandler.post(new Runnable() 
        {
            public void run(){
                new AlertDialog.Builder(callerActivity)
                   .setMessage( R.string.ask_exit )
                   .setPositiveButton( R.string.go_launcher, new DialogInterface.OnClickListener()
                   {
                        /**
                        *   ｸﾞﾗﾑﾗﾝﾁｬｰ画面を開くのキーダウン時の処理
                        */
                        public void onClick(DialogInterface dialog, int which)
                        {
                            callLuncher();
                        }
                   })
                   .setNeutralButton( R.string.go_exit, new DialogInterface.OnClickListener()
                   {
                        /**
                        *   ゲーム終了のキーダウン時の処理
                        */
                        public void onClick(DialogInterface dialog, int which)
                        {
                            goToHome();
                            exitApp();
                        }
                   })
                   .setNegativeButton( R.string.no, new DialogInterface.OnClickListener()
                   {
                        /**
                        *   何もしないのキーダウン時の処理
                        */
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if( hgBar != null ) hgBar.drawBarButtons();
                        }
                   })
                   .setCancelable( true )
                   .show();
            }
        });
    }
    /**
     *   ｸﾞﾗﾑﾗﾝﾁｬｰ画面を開く処理です。
     *   @param  無し　 
     *   @return 無し
     */
    public void goToLauncher(){
        // Same as exitGame but without the leave option.
        mHandler.post(new Runnable() 
        {
            public void run(){
                new AlertDialog.Builder(callerActivity)
                   .setMessage( R.string.ask_launcher )
                   .setPositiveButton( R.string.go_launcher, new DialogInterface.OnClickListener()
                   {
                        /**
                        *   ｸﾞﾗﾑﾗﾝﾁｬｰ画面を開くのキーダウン時の処理
                        */
                        public void onClick(DialogInterface dialog, int which)
                        {
                            callLuncher();
                        }
                   })
                   .setNegativeButton( R.string.no, new DialogInterface.OnClickListener()
                   {
                        /**
                        *   何もしないのキーダウン時の処理
                        */
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if( hgBar != null ) hgBar.drawBarButtons();
                        }
                   })
                   .setCancelable( true )
                   .show();
            }
        });
    }
    /**
     *   ｸﾞﾗﾑﾗﾝﾁｬｰ画面を開く処理です。
     *   @param  無し　 
     *   @return 無し
     */
    public void callLuncher(){
        // cbLauncher is told 1 before anything else, whether the launcher is present or not.
        if(cbLauncher!=null){
            cbLauncher.onResultLauncherDialog(1);
        }
        // ｸﾞﾗﾑﾗﾝﾁｬｰが存在している場合は、Intentを生成 
        if( isExistLauncher() ){
            Intent	intent	=	new	Intent(	Intent.ACTION_MAIN	);
            intent.setClassName(LAUNCHER_PKG_NAME,LNCH_ACTIVITY_NAME);
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            intent.putExtra( KEY_GAMEID, store.gId );//ゲームIDを渡す
            if( store.userId != null ) {
                intent.putExtra( KEY_MEMBERID, store.userId );//取得した値を渡す
                intent.putExtra( KEY_CREDENTIAL, store.loginKey );//取得した値を渡す
                intent.putExtra( "FINISHGAME_COUNT", store.finishGameCount );//取得した値を渡す
            } else {
                intent.putExtra( KEY_MEMBERID, "" );
                intent.putExtra( KEY_CREDENTIAL, "" );
                intent.putExtra( "FINISHGAME_COUNT", 0 );
            }
            callerActivity.startActivity( intent );
            exitApp();
        // ﾗﾝﾁｬｰが存在していない場合は、ﾏｰｹｯﾄへの誘導ﾀﾞｲｱﾛｸﾞが必要
        } else {
            // When no launcher is installed, the user is asked whether to open its market page.
            // Choosing yes goes through goToMarket, which also finishes this activity.
            mHandler.post(new Runnable() 
            {
                public void run()
                {
                    new AlertDialog.Builder( callerActivity )
                       .setMessage( R.string.ask_market )
                       .setPositiveButton( R.string.yes, new DialogInterface.OnClickListener()
                       {
                            //マーケットへ遷移する処理
                            public void onClick(DialogInterface dialog, int which)
                            {
                                goToMarket( MARCKET_SEARCH_URI + LAUNCHER_PKG_NAME );
                            }
                       })
                       .setNegativeButton( R.string.no, new DialogInterface.OnClickListener()
                       {
                            //何もしない
                            public void onClick(DialogInterface dialog, int which)
                            {
                                
                            }
                       })
                       .setCancelable( true )
                       .show();
                }
            });
        }  
    }
    /**
     *   端末のホーム画面に遷移する処理
     *   @param  無し　 
     *   @return 無し
     */
    private void goToHome(){
        // Failures such as a missing home activity are logged and not thrown, so the exit button
        // still reaches exitApp.
        try
        {
            Intent intent = new Intent( Intent.ACTION_MAIN );
            intent.addCategory( Intent.CATEGORY_HOME );
            callerActivity.startActivity( intent );
        }
        catch ( Exception e)
        {
            Log.e( "HCSDK", "goToHome():Exception:" + e.getMessage() );
        }
    }

    /**
     *   Market画面に遷移する処理
     *   @param  String ﾏｰｹｯﾄのuri 
     *   @return 無し
     */
    public void goToMarket( String uri )
    {
        // exitApp runs even if opening the URI threw, so the activity always finishes after this
        // call.
        try
        {
            Intent intent =
                new Intent( Intent.ACTION_VIEW, Uri.parse( uri ) );
            callerActivity.startActivity( intent );
        }
        catch ( Exception e )
        {
            Log.e( "HCSDK", "goToMarket():Exception:" + e.getMessage() );
        }
        
        exitApp();
    }
    /*   ゲーム終了の処理
     *   @param  無し　 
     *   @return 無し
     */    
	public void exitApp()
    {
		// The RTA scheduler is stopped before finish so that no further RTA requests are posted
		// for a finishing activity.
		if(rtaScheduler != null)
			rtaScheduler.onStop();

        callerActivity.finish();
	}
    /**
     *   ハングームバーを表示しているかチェックする
     *   @return boolean : 　trueはバー表示中 falseはバー非表示中
     */
    public boolean isShowIxrorioBar()
    {
        // Reports false until the bar has been created by one of the posted UI methods.
        return ( hgBar == null )? false : hgBar.isShow();
    }
    /**
     *   ハングームバーを表示させる

     *   @return 無し
     */
    public void showIxrorioBar()
    {
        // Mode 0 shows every bar button.
        showIxrorioBar( 0 );
    }

    /**
     *   ハングームバーを表示させる
     *   ゲーム起動時のパラメーターを受け取る

     *   @param  int : 0の場合すべてのボタン表示、1の場合HOMEと×ボタンのみの表示
     *   @return 無し
     */
    public void showIxrorioBar( final int mode )
    {
        // The bar is created on the UI thread the first time it is needed. Mode 1 passes false to
        // showIxrorioBar, and any other value passes true.
        final IxrorioAPI api = this;

        mHandler.post(new Runnable()
        {
            public void run()
            {
                if( hgBar == null ) hgBar = new IxrorioTopUI( callerActivity, api );

                if( mode == 1 )
                    hgBar.showIxrorioBar( false );
                else 
                    hgBar.showIxrorioBar( true );
            }
        });
    }
    /**
     *   ハングームバーの非表示状態にさせる。
     *
     *   @return 無し
     */
    public void hideIxrorioBar()
    {
        hideIxrorioBar( 0 );
    }
    /**
     *   ハングームバーの非表示状態にさせる。
     *   ゲーム起動時のパラメーターを受け取る
     *
     *   @return 無し
     */
    public void hideIxrorioBar( final int mode )
    {
        // Mirrors showIxrorioBar: mode 1 passes false to hideAll and any other value passes true.
        // If no bar exists yet, one is created first.
        final IxrorioAPI api = this;

        mHandler.post(new Runnable()
        {
            public void run()
            {
                if( hgBar == null ) hgBar = new IxrorioTopUI( callerActivity, api );

                if( mode == 1 )
                    hgBar.hideAll( false );
                else 
                    hgBar.hideAll( true );
            }
        });
    }


    /**
     *   SDKが保持しているMemberIDを返す
     *
     *   @return が保持しているMemberID
     */
    public String getMemberID()
    {
        return( store.userId );
    }
    /**
     *   ログインの有無をチェックする。
     *   アクセス可否の情報は保持したMemberID/access tokenの有無で判断する。
     *
     *   @return boolean ログインしている場合true/していない場合false
     */
    public boolean isLogin()
    {
        // Logged in here means only that a credential exists, so an empty string counts. startGame
        // and showShop also reject an empty credential.
        synchronized( this ) {
            return ( store.loginKey != null )?true:false;
        }
    }
    /**
    *      ログインの有無をチェックする。
     *      アクセス可否の情報は保持したMemberID/access tokenの有無で判断する。
    *
    *      @return boolean ログインしている場合true/していない場合false
     */
    public boolean isLoginCompleted()
    {
        // Also false while store.shouldReLogin() is true, meaning the credential still has to be
        // checked by autoLogin.
        synchronized( this ) {
            if( store.loginKey == null )
                return false;

            if( store.shouldReLogin() )
                return false;

            return true;
        }
    }
    /**
     *   位置情報を取得可能な状態か否かをチェックする。

     *   @return boolean true : 取得可 false: 取得不可
     */
    public boolean isAvailableLocationInfo()
    {
        // Available when a location writer exists and the coordinates are not both 0.0; for
        // example, (0.0, 35.0) counts as available.
        return ( locWriter != null && 
                 !( store.gpsLongitude == 0.0d && store.gpsLongitude == store.gpsLatitude ) );
    }
    /**
     *   保持している経度を返す。

     *   @return double 経度
     */
    public double getLocationLongitude()
    {
        return( store.gpsLongitude );
    }

    /**
     *   保持している緯度を返す

     *   @return double 緯度
     */
    public double getLocationLatitude()
    {
        return( store.gpsLatitude );
    }

    /**
     *   ログイン済みの会員情報を取得し、保持する
     */
    public void getLastLoginData()
    {
        // Loads the persisted values into `store` and derives apiKey from the loaded credential,
        // the device id and the game key.
        store.load( callerActivity );
        store.apiKey =  Tools.getApiKey( store.loginKey, store.tId , store.gameKey );
    }
    /**
     *   会員情報のクリア
     */
    public void clearMemberInfo(){
        // Clears the user id, credential, account id and api key together and persists the result,
        // so isLogin then returns false.
        store.userId = null;//保持しているMemberIDをクリア
        store.loginKey = null;//保持している・ログインキーをクリア
        store.accId = null;
        store.apiKey = null;
        store.save( callerActivity );
    }

    /**
     *   会員情報の更新と保存
     *   @param  string  メンバーID
     *   @param  string　ログインキー
     */
    public void updateMemberInfo( String mid, String cred ){

        //credential が無くなるときはaccountIDを削除する仕様
        if( ( cred == null ) || ( cred.length() < 0 ) ) {
            store.accId = null;
        } else {
            if( store.loginKey != null && store.loginKey.length() > 0 ) {
                // credential が変わるときはaccountID を削除する
                if( !store.loginKey.equals( cred ) ) {
                    store.accId = null;
                }
            }
        }

        store.userId = mid;
        store.loginKey = cred;
        store.apiKey = Tools.getApiKey( store.loginKey, store.tId, store.gameKey );
        store.save( callerActivity );
    }

    /**
     *   ログイン処理　
     *   ログイン情報が保持していない時、ログインのための処理を実行します。
     *   ログイン情報を所有している場合、自動でSDKが自動接続を試みます。

     *   @param  CBSDKLogin  ログイン可否の結果を返却する為のInterface
     *   @return 無し
     */
    public void login( InterfaceSdkCallback.CBSDKLogin cb ){

        // Persisted data is reloaded first, so a credential saved since construction is seen.
        // Without a credential the login web page opens in the bar; with one the call continues as
        // autoLogin.
        cbLogin = cb;

        store.load( callerActivity );

        if( store.loginKey == null ) {
            mHandler.post( new Runnable()
            {
                public void run()
                {
                    // showIxrorioBar only posts another Runnable, so the bar would not exist yet
                    // at this point; the explicit creation here lets openWeb run now, and the
                    // later posted Runnable reuses this bar.
                    showIxrorioBar();
                    if( hgBar == null ) hgBar = new IxrorioTopUI( callerActivity, IxrorioAPI.this );
                    hgBar.openWeb( IxrorioTopUI.HGB_MODE_LOGIN );
                }
            });
        } else {
            autoLogin( cb );
        }
    }

    /**
     *   他ゲーム起動
     *
     *   @param  CBSDKAnotherGame  ゲームからの離脱可否の結果を返却する為のInterface
     *   @return 無し
     */
    public void anotherGame( final InterfaceSdkCallback.CBSDKAnotherGame cb ){
        // The game list opens in the bar; the chosen game comes back through onResultGameList,
        // which notifies cbAnotherGame.
        cbAnotherGame = cb;

        mHandler.post(new Runnable() 
        {
            public void run(){
                showIxrorioBar();
                if( hgBar == null ) hgBar = new IxrorioTopUI( callerActivity, IxrorioAPI.this );
                hgBar.openWeb( IxrorioTopUI.HGB_MODE_ANOTHERGAME );
            }
        });
    }
    /**
     *   自動ログイン処理　
     *   ログイン情報が保持している場合自動ログイン情報の有効性チェックのため処理を実行します。

     *   @param  CBSDKLogin  ログイン可否の結果を返却する為のInterface
     *   @return 無し
     */
    public void autoLogin( final InterfaceSdkCallback.CBSDKLogin cb ){
        // When no re-login is due, cb is called at once on the caller's thread with R_OK, so cb
        // must not be null on that path. Otherwise the server check is posted and its result
        // arrives in onResultAutoLogin.
        cbLogin = cb;

        //call 再登録など発行！
        Kpi.setWelcom();

        if( store.shouldReLogin() ) {

            final IxrorioAPI api = this;

            mHandler.post( new Runnable()
            {
                public void run()
                {
                    OpenSvRestAutoLogin con = new OpenSvRestAutoLogin();
                    con.startLogin( api );
                }
            });
        } else {
            cb.onResultLogin( InterfaceSdkCallback.R_OK, null );
        }
    }

    /** 
    *   ログアウト処理　

    *   @param  CBSDKLogout  ログアウト可否の結果を返却する為のInterface
    *   @return 無し
    */
    public void logout( final InterfaceSdkCallback.CBSDKLogout cb ){
        // Only a held credential triggers the server request. Without one, onResultLogout reports
        // R_NOLOGIN synchronously, and the stored data is left unchanged.
        cbLogout = cb;

        if ( store.loginKey != null ) {

            final IxrorioAPI api = this ;
            
            mHandler.post(new Runnable() 
            {
                public void run()
                {
                    OpenSvRestLogout con = new OpenSvRestLogout();
                    con.startLogout( api );
                }
            });
        } else {        
            onResultLogout( InterfaceSdkCallback.R_NOLOGIN, "not logined." );
        }

    }
    /**
     *   ゲーム開始処理

     *   @param  CBSDKStartGame  ゲーム開始チェックの結果を返却する為のInterface
     *   @return 無し
     */

    public void startGame( InterfaceSdkCallback.CBSDKStartGame cb ){
        // Without a non-empty credential: the approval dialog is shown if footprint is false,
        // otherwise login runs with insCbStartGame, which starts the game after a successful
        // login.
        cbStartGame = cb;
        if( store.loginKey == null || store.loginKey.length() == 0 )
        {
            if( ! store.footprint )
                approvalLoginAction();
            else
                login( insCbStartGame );
        } else {
            startGame();
        }
    }
    /**
     *   ログインを勧めるダイアログを表示する。
     */
    private void approvalLoginAction() {
        // The dialog cannot be cancelled and has only a yes button, so the flow continues only
        // through onKeyYesApprovalLoginAction.
        mHandler.post(new Runnable() 
        {
            public void run(){
                new AlertDialog.Builder(callerActivity)
               .setMessage( R.string.ask_firstlogin )
               .setPositiveButton( R.string.yes, new DialogInterface.OnClickListener()
               {
                    /**
                    *   ログインボタンのキーダウン時の処理
                    *   ログイン処理を開始
                    */                    
                    public void onClick(DialogInterface dialog, int which)
                    {
                        onKeyYesApprovalLoginAction();
                    }
               })
               .setCancelable( false )
               .show();
            }
        });
    }

    /**
     * Setting footprint before calling startGame again sends this second pass to
     * login(insCbStartGame) instead of back to this dialog.
     */
    private void onKeyYesApprovalLoginAction(){
        store.footprint = true;
        startGame( cbStartGame );
    }

    /**
     * Sends the start-game request. The result arrives in onResultStartGame, which also handles
     * the entry and RTA follow-ups.
     */
    private void startGame(){
        final IxrorioAPI api = this ;

        mHandler.post(new Runnable()
        {
            public void run()
            {
                OpenSvRestStartGame con = new OpenSvRestStartGame();
                con.startGame( api );
            }
        });
    }

    /**
     *  SDK内のRTAスケジューラーからのコール
     */
    public void execRTA()
    {
        // Sends an RTA request on the UI thread; its result method, onResultRTA, does nothing.
        final IxrorioAPI api = this ;

        mHandler.post(new Runnable()
        {
            public void run()
            {
                OpenSvRestRTA con = new OpenSvRestRTA();
                con.startGame( api );
            }
        });
    }

    /**
     *   課金サービス処理

     *   @param  CBSDKShop  課金サービス画面呼び出しの結果を返却する為のInterface
     *   @return 無し
     */
    public void showShop( InterfaceSdkCallback.CBSDKShop cb ){
        // Without a credential the shop is not opened; cbShop receives R_NOLOGIN at once, with the
        // device id in the message.
        cbShop = cb;
        if( store.loginKey == null || store.loginKey.length() == 0 ) {        
            String mes = "tid:" + store.tId;
            onResultShop( InterfaceSdkCallback.R_NOLOGIN, mes );
        } else {
            mHandler.post(new Runnable() 
            {
                public void run(){
                    showIxrorioBar();
                    if( hgBar == null ) hgBar = new IxrorioTopUI( callerActivity, IxrorioAPI.this );
                    hgBar.openWeb( IxrorioTopUI.HGB_MODE_SHOP );
                }
            });
        }
    }
    /**
     *   プレイ終了ログの発行処理

     *   @param  CBSDKFinishGame  ゲーム終了チェックの結果を返却する為のInterface
     *   @return 無し
     */
    public void finishGame( InterfaceSdkCallback.CBSDKFinishGame cb
                           ,final String mission  //ミッション番号（各ゲームが付け足す数字。全角数字（０−９）で２桁指定、半角ＵＴＦ−８変換時に２倍）
                           ,final String point    //ポイント
                           ,final String win      //勝
                           ,final String lose     //負
                           ,final String draw     //引分

                           ,final String score    //スコア
                           ,final String rating   //レーティング
                           ,final String slevel   //スコアレベル
                           ,final String comment  //コメント（HC-SDKでUTF−８にURLエンコーディングして問題無い量）
                           ,final String ranking  //ランキング種別

                           ,final String kind     //種別ID（１：マルチプレイ、２：フレンド対戦、３：成績記録、それ以外：ＣＰ戦）
                           ,final double lon
                           ,final double lat
                           )
    {

        // Coordinates are stored as text through String.valueOf, so 139.5 becomes "139.5" and 0.0
        // becomes "0.0". The counter goes up for every call, whatever the result, and callLuncher
        // passes it to the launcher.
        cbFinishGame = cb;

        final FinishGameData fDataReq = new FinishGameData( mission, point, win, lose, draw, score, rating, slevel, comment, ranking, kind, String.valueOf( lon ), String.valueOf( lat ) );
        final FifoFinishGame fifoFG = new FifoFinishGame( callerActivity.getApplicationContext() );

        //FinishGameの回数をカウント
        store.finishGameCount++;

        // Without a credential, login is posted to the UI thread and the record is queued only
        // after the login result arrives.
        if ( store.loginKey == null )
        {
            mHandler.post(new Runnable() 
            {
                public void run()
                {
                    login( insCbFinishGame );
                }
            });

            //ログイン完了までwait
            Runnable waitForLogin = new Runnable()
            {
                public void run()
                {
                    insCbFinishGame.waitCb();

                    if ( insCbFinishGame.getResponseCode() != InterfaceSdkCallback.R_OK )
                    {
                        // On failure the record is queued without a user id and the failure is
                        // reported, which leads to the keep-or-discard dialog in
                        // askStoreFinishGameData.
                        fifoFG.add( fDataReq );
                        fifoFG.commit();
                        onResultFinishGame( insCbFinishGame.getResponseCode(), insCbFinishGame.getErrorMessage(), fDataReq, false, 0, 0, null, null );
                    }
                    else
                    {
                        // After a successful login the record is tagged with the new user id,
                        // persisted and then sent.
                        fDataReq.userId = store.userId;
                        fifoFG.add( fDataReq );
                        fifoFG.commit();
                        checkFifoFinishGame( fifoFG );
                    }
                }
            };

            new Thread( waitForLogin ).start();
        }
        else
        {
            fDataReq.userId = store.userId;
            fifoFG.add( fDataReq );
            fifoFG.commit();
            checkFifoFinishGame( fifoFG );
        }
    }

    /**
     * Shows the progress bar. If the queue holds records without a user id (isExist(null)), the
     * user's yes or no answer becomes flagNullUser for the send; otherwise the send uses false.
     */
    void checkFifoFinishGame( final FifoFinishGame fifoFG )
    {
        mHandler.post(new Runnable()
        {
            public void run()
            {
                if ( cbSDKFGProgress != null )
                {
                    cbSDKFGProgress.setVisibilityFgProgessBar(View.VISIBLE);
                }
            }
        });
        if ( fifoFG.isExist(null) )
        {
            mHandler.post(new Runnable() 
            {
                public void run()
                {
                    new AlertDialog.Builder( callerActivity )
                    .setMessage( R.string.ask_finnologin )
                    .setPositiveButton( R.string.yes, new DialogInterface.OnClickListener()
                    {
                        public void onClick( DialogInterface dialog, int which )
                        {
                            // ユーザ保持
                            callFifoFinishGame( fifoFG,true );
                        }
                    })
                    .setNegativeButton( R.string.no, new DialogInterface.OnClickListener()
                    {
                        public void onClick( DialogInterface dialog, int which )
                        {
                            // ユーザ保持しない
                            callFifoFinishGame(fifoFG,false);
                        }
                    })
                    .setCancelable( true )
                    .show();
                }
            });
        }
        else
        {
            callFifoFinishGame(fifoFG,false);
        }
    }

    /**
     * Sends only the head record chosen by getFirst for the current user and flag;
     * onResultFinishGame then sends the next one while any remain.
     */
    void callFifoFinishGame(final FifoFinishGame fifoFG, final boolean flagNullUser )
    {
        final IxrorioAPI api = this ;

        mHandler.post(new Runnable()
        {
            public void run()
            {
                OpenSvRestFinishGame con = new OpenSvRestFinishGame();
                con.finishGame( api, fifoFG.getFirst( store.userId, flagNullUser ), flagNullUser );
            }
        });
    }

    /**
     *   プレイ終了ログの発行処理

     *   @param  CBSDKFinishGame  ゲーム終了チェックの結果を返却する為のInterface
     *   @return 無し
     */
    public void finishGame( InterfaceSdkCallback.CBSDKFinishGame cb
                           ,final String mission //ミッション番号（各ゲームが付け足す数字。全角数字（０−９）で２桁指定、半角ＵＴＦ−８変換時に２倍）
                           ,final String point   //ポイント
                           ,final String win             //勝
                           ,final String lose    //負
                           ,final String draw    //引分

                           ,final String score           //スコア
                           ,final String rating  //レーティング
                           ,final String slevel  //スコアレベル
                           ,final String comment         //コメント（HC-SDKでUTF−８にURLエンコーディングして問題無い量）
                           ,final String ranking //ランキング種別

                           ,final String kind            //種別ID（１：マルチプレイ、２：フレンド対戦、３：成績記録、それ以外：ＣＰ戦）
                           )
    {
        // Uses the last stored GPS longitude and latitude as the coordinates.
        finishGame( cb, mission, point, win, lose, draw, score, rating, slevel, comment, ranking, kind, store.gpsLongitude, store.gpsLatitude );
    }

    /**
     *   そろえるの処理　

     *   @param  CBSDKImakore  SDKからの報告用callback
     *   @param  Activity  呼び出し元
     *   @return 無し
     */
    public void showImakore( InterfaceSdkCallback.CBSDKImakore cb , Activity ac)
    {
        // The UI is built with the activity passed in, not callerActivity, and only when none
        // exists yet; showing it is posted to the UI thread.
        cbImakore = cb;      
        if( hgImakore == null ) 
            hgImakore = new ImakoreUI( ac, this );

        mHandler.post(new Runnable() 
        {
            public void run()
            {
                hgImakore.showUI();
            }
        });
    }

    /**
     * Runs debugImakore on the UI before showing it.
     */
    public void showImakore( InterfaceSdkCallback.CBSDKImakore cb , Activity ac, boolean dbg)
    {
        cbImakore = cb;      
        if( hgImakore == null ) 
            hgImakore = new ImakoreUI( ac, this );

        mHandler.post(new Runnable() 
        {
            public void run()
            {
                hgImakore.debugImakore();
                hgImakore.showUI();
            }
        });
    }


    /**
    *  そろえる画面を停止
    */
    protected void hideImakore()
    {
        // Clearing the field after hiding makes the next showImakore build a new ImakoreUI.
        mHandler.post(new Runnable() 
        {
            public void run()
            {
                hgImakore.hideUI();
                hgImakore = null;
            }
        });
    }
    /**
     *   アバターの取得処理
     *   @param  CBSDKGetAvater  アバターの取得結果を返却する為のInterface
     *   @param  DataAvatar アバター制御項目定義保持用データクラス
     *   @return 無し
     */
    public void getAvatar( InterfaceSdkCallback.CBSDKGetAvater cb, DataAvatar dAva )
    {
        // The avatar request runs on the UI thread; its result goes to cbAvatar through
        // onResultGetAvatar.
        cbAvatar = cb;
        final DataAvatar finaldAva = dAva;

        final IxrorioAPI api = this ;

        mHandler.post(new Runnable()
        {
            public void run()
            {
                OpenSvRestGetAvatar con = new OpenSvRestGetAvatar();
                con.getAvatar( api, finaldAva );
            }
        });
    }

    /**
     *   天気情報の取得処理
     *   @param  CBSDKGetWeather  天気情報の取得結果を返却する為のInterface
     *   @return 無し
     */
    public void getWeather( InterfaceSdkCallback.CBSDKGetWeather cb )
    {
        // Asks for weather without explicit coordinates; the overload below passes the caller's
        // longitude and latitude.
        cbWeather = cb;


        final IxrorioAPI api = this ;

        mHandler.post(new Runnable()
        {
            public void run()
            {
                OpenSvRestGetWeather con = new OpenSvRestGetWeather();
                con.getWeather( api );
            }
        });

    }

    public void getWeather( InterfaceSdkCallback.CBSDKGetWeather cb ,double longitude,double latitude)
    {
        cbWeather = cb;

        final double finalLongitude = longitude;
        final double finalLatitude = latitude;

        final IxrorioAPI api = this ;

        mHandler.post(new Runnable()
        {
            public void run()
            {
                OpenSvRestGetWeather con = new OpenSvRestGetWeather();
                con.getWeather( api ,finalLongitude,finalLatitude);
            }
        });

    }

    /**
     *   イマピコの送信処理
     *   @param  CBSDKFeedImapiko  イマピコの送信結果を返却する為のInterface
     *   @return 無し
     */
    public void feedImapiko( InterfaceSdkCallback.CBSDKFeedImapiko cb, String title, String url )
    {
        // Title and URL are passed unchanged to the request; the result arrives in
        // onResultFeedImapiko.
        cbFeedImapiko = cb;
        final String finalTitle = title;
        final String finalUrl = url;

        final IxrorioAPI api = this ;

        mHandler.post(new Runnable()
        {
            public void run()
            {
                OpenSvRestFeedImapiko con = new OpenSvRestFeedImapiko();
                con.feedImapiko( api, finalTitle, finalUrl );
            }
        });
    }
    /**
    * 外部からのログインコールバック設定状態を返す。
    */
    public boolean isSetOnOutsideLoginCallBack(){
        // The outside callbacks are only stored here; see onResultLogin and onResultLogout for
        // when they are called.
        return cbOutSideLogin != null ? true : false;
    }
    /**
    *外部からのログインコールバック
    */
    public void setOnOutsideLoginCallBack(InterfaceSdkCallback.CBSDKLogin cb){
        cbOutSideLogin = cb;
    }
    /**
    * 外部からのログアウトコールバック設定状態を返す。
    */
    public boolean isSetOnOutsideLogoutCallBack(){
        return cbOutSideLogout != null ? true : false;
    }
    /**
    * 外部からのログアウトコールバック
    */
    public void setOnOutsideLogoutCallBack(InterfaceSdkCallback.CBSDKLogout cb){
        cbOutSideLogout = cb;
    }




    /**
    *   自動ログイン完了時のコールバックをセットする
    *   @param  CBSDKAutoLogin  自動ログインが完了したかどうかを返却するInterface    
    *   @return 無し
    */
    public void isSetOnAutoLoginCompleted( InterfaceSdkCallback.CBSDKAutoLogin cb ){
        // Despite its name this is a setter; it assigns the same field as setOnAutoLoginCompleted.
        cbAutoLoginCompleted = cb;
    }
    /**
    *   自動ログイン完了時のコールバックがセットされているかどうかを返す
    *   @return boolean セットされている場合true
    */
    public boolean isSetOnAutoLoginCompleted(){
    	return cbAutoLoginCompleted != null ? true : false ;
    }
    /**
    *   自動ログインが完了したかどうかを返す セットメソッド
    *   @param  CBSDKAutoLogin  自動ログインが完了したかどうかを返却するInterface    
    *   @return 無し
    */
    public void setOnAutoLoginCompleted( InterfaceSdkCallback.CBSDKAutoLogin cb ){
    	cbAutoLoginCompleted = cb;
    }
    /**
    *   ランチャーダイアログのコールバックをセットする
    *   @return 無し
    */
    public void setOnResultLauncherDialogCallback( InterfaceSdkCallback.CBSDKLauncher cb ){
        // Receives 1 whenever callLuncher runs.
        cbLauncher = cb;
    }
    
    /**
    *   Fgプログレスバーを使用するかセット。
    *
    *   @return boolean 結果
    */
    public boolean isSetOnFgProgress(){
    	return cbSDKFGProgress != null ? true : false;
    }
    /**
    *   Fgプログレスバーを使用するか   
    *   @param  CBSDKFGProgress
    *   @return 無し
    */
    public void setOnFgProgress( InterfaceSdkCallback.CBSDKFGProgress cb ){
        // Must be set before finishGame for the progress bar to be shown and hidden.
        cbSDKFGProgress = cb;
    }
    /**
    *   Webイベントのコールバックがセットされているかどうかを返す
    *   @return 無し
    */
    public boolean isSetOnWebEvent(){
    	return cbWebEvent != null ? true : false;
    }
    /**
    *   Webイベントのコールバックをセットする
    *   @param  CBSDKWeb Webイベントを返却するInterface    
    *   @return 無し
    */
    public void setOnWebEvent( InterfaceSdkCallback.CBSDKWeb cb ){
    	cbWebEvent = cb;
    }

    /**
    *   webviewからのjsonデータ有無
    *   @return trueだったら設定されている。
    */
    public boolean isSetOnWebJsEvent(){
        return cbWebJsEvent != null ? true : false;
    }
    /**
    *   webviewとjsのデータ連携用コールバックをセットする
    *   @param  CBSDKWebJs webviewとjsのデータ連携用インターフェイス
    *   @return 無し
    */
    public void setOnWebJsEvent( InterfaceSdkCallback.CBSDKWebJs cb ){
        cbWebJsEvent = cb;
    }
    /**
    *   Webページイベントのコールバックがセットされているかどうかを返す
    *   @return 無し
    */
    public boolean isSetOnWebPageEvent(){
        return cbWebPageEvent != null ? true : false;
    }
    /**
    *   Webページイベントのコールバックをセットする
    *   @param  CBSDKWebPage Webページイベントを返却するInterface    
    *   @return 無し
    */
    public void setOnWebPageEvent( InterfaceSdkCallback.CBSDKWebPage cb ){
        cbWebPageEvent = cb;
    }
    /**
    *   ログアウトダイアログのコールバックチェック
    *   @return boolean true セットされている false セットされていない
    */
    public boolean isSetLogoutDialogCallBack(){
    	return cbDialogLogout != null ? true : false;
    }
    /**
    *   ログアウトダイアログのコールバックセット
    *   @param  CBSDKLogoutDialog ログアウトダイアログ実行/未実行を返却するInterface
    *   @return 無し
    */
    public void setLogoutDialogCallBack( InterfaceSdkCallback.CBSDKLogoutDialog cb ){
    	cbDialogLogout = cb;
    }
    
    /**
    *   Yesボタン用コールバック起動処理
    *   @return 無し
    */
    public void setYesLogoutDialog( ){
        // Forwards the logout dialog answer to the bar on the UI thread; the bar must already
        // exist.
        mHandler.post(new Runnable()
        {
            public void run()
            {
                hgBar.setYesLogoutDialog();
            }
        });
        
    }
    /**
    *   Noボタン用コールバック起動処理
    *   @return 無し
    */
    public void setNoLogoutDialog( ){
        // Forwards the "no" answer to the bar on the UI thread, like setYesLogoutDialog.
        mHandler.post(new Runnable()
        {
            public void run()
            {
                hgBar.setNoLogoutDialog();
            }
        });
        
    }

    /**
     *   ユーザ側アクティビティからのポーズ時のコールバック
     *   @return 無し
     */
    public void onEventPause(){
    }

    /**
     *   ユーザ側アクティビティからのレジューム時のコールバック
     *   @return 無し
     */
    public void onEventResume(){
        // Reached only through the HgActivity listener registered in the HgActivity constructors.
        Kpi.setRun();
    }
    /**
     *   シングルプレイ開始時に呼び出される
     *   @return 無し
     */
    public void startSinglePlay() {
        // Marks single play in Kpi; startMultiPlay below records nothing.
        Kpi.setSinglePlay();
    }
    /**
     *   マルチプレイ開始時に呼び出される
     *   @return 無し
     */
    public void startMultiPlay() {
    }

    /**
    *   結果ハンドリング処理（SDK内部のHandler委譲）
    *   ログイン可否成功結果以外の情報をSDKで保持し
    * ゲーム本体へ値を通知しません
    *
    *   @param  int　　　　確認結果
    *   @param  String 　 ログインキー        
    *   @return 無し
    */
    public void onResultLogin(int res, String uId, String loginKey)
    {
        // On success the credential is persisted (apiKey recomputed, accId possibly cleared) and
        // Kpi gets a welcome event. cbLogin is told the result with an empty message in every
        // case.
        DLog.d( "API:onResultLogin" );

        if( res == InterfaceSdkCallback.R_OK ) {
            updateMemberInfo( uId, loginKey );
            Kpi.setWelcom();
        }
        //データをセッティングして、データをゲーム本体に渡します。
        if ( cbLogin != null )
        {
            cbLogin.onResultLogin( res, "" );
        }
        
        if ( cbOutSideLogin != null ) {
            // The outside listener is notified only when the bar object itself was the registered
            // login callback, meaning the login started from the bar rather than from the game.
            if ( cbLogin == hgBar ) {
                cbOutSideLogin.onResultLogin(res, "");
            }
        }
    }
    /**
    *   結果ハンドリング処理（SDK内部のHandler委譲）
    *   ゲーム一覧の結果以外の情報をSDKで保持し
    * ゲーム本体へ値を通知しません
    *
    *   @param  int　　　　確認結果
    *   @param  String 　 使用url        
    *   @return 無し
    */
    public void onResultGameList(int res, String url){
        // Handles the game picked from the game list. A type "S" game is launched if its package
        // is installed, otherwise its market page is opened; cbAnotherGame then receives the
        // result with the URL appended to the message.
        DLog.d( "API:onResultGamelist" );

        String err = "";

        if ( cbAnotherGame != null && res == InterfaceSdkCallback.R_OK )
        {
            // url は "::" 区切りで gameId、gameType、startUrl、marketUrl を持つ
            String temp = url.substring(2);
            int splitPos = temp.indexOf("::", 0);

            String gameId = temp.substring(0, splitPos);
            temp = url.substring(splitPos + 2);
            splitPos = temp.indexOf("::", 2);

            String gameType = temp.substring(2, splitPos);
            temp = temp.substring(splitPos);
            splitPos = temp.indexOf("::", 2);

            String startUrl = temp.substring(2, splitPos);
            temp = temp.substring(splitPos);
            splitPos = temp.indexOf("::", 2);

            String marketUrl = temp.substring(2, splitPos);

            if( gameType.equals( "S" ) )
            {
                // 文字列からパッケージ名とクラス名を取り出す
                String pkgName, clsName;

                // "a.b/.Main" gives package "a.b" and class "a.b.Main". Without a slash,
                // "a.b.Main" gives package "a.b" and the full string as the class. A name with no
                // dot throws IllegalArgumentException to the caller.
                int slash = startUrl.indexOf( '/' );

                if( slash > 0 ) {
                    pkgName = startUrl.substring( 0, slash );
                    clsName = startUrl.substring( slash + 1 );

                    if( clsName.charAt( 0 ) == '.' ) {
                        clsName = pkgName + clsName;
                    }
                } else {
                    int pos = startUrl.lastIndexOf( '.' );
                    
                    if( pos < 0 ) {
                        throw new IllegalArgumentException();
                    }
                    pkgName = startUrl.substring( 0, pos );
                    clsName = startUrl;
                }
                boolean check =  Tools.isExistPackage( callerActivity, pkgName );

                if( check ) {

                    AnotherGameStart( gameId, pkgName, clsName );

                } else {

                    AnotherGameMarket( marketUrl );

                }
            } else {
                // Any type other than "S" is reported as "gameType failed", but with the same
                // result code.
                err = "gameType failed";
            }
        }
        //データをセッティングして、データをゲーム本体に渡します。
        if ( cbAnotherGame != null )
        {
            err += " : url = " + url;
            cbAnotherGame.onResultAnotherGame( res, err);
        }
    }
    /**
        * ゲームスタートさせるメソッド
        *
        *  @param  String : 立ち上げるゲームのgId
        *  @param  String : 立ち上げるゲームのパッケージ名
        *  @param  String : 立ち上げるゲームのクラス名
        *  @return 無し
    */
    private void AnotherGameStart( final String gId, final String pkg, final String cls )
    {

        // Picking the current game only hides the bar's web UI, and this path assumes the bar
        // exists. Any other game is started with this game's id and credentials, which the target
        // reads in its dispoIntent "other game id" branch.
        if ( store.gId.equals(gId) )
        {
            hgBar.hideWebUI();
        }
        else
        {
            try {
                Intent intent = new Intent( Intent.ACTION_MAIN ); // クラス起動型にする
                intent.setClassName( pkg, cls );
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                intent.putExtra( KEY_GAMEID, store.gId );
                // ログイン済みの状態なら、このゲームのuserID、loginKey をセットしておく
                if( store.userId != null ) {
                    intent.putExtra(KEY_MEMBERID, store.userId );
                    intent.putExtra(KEY_CREDENTIAL, store.loginKey );
                }

                callerActivity.startActivity( intent );
            } catch (Exception e) {
                Log.e( "HCSDK", "error: AnotherGameStart " + e.getMessage() );
            }
        }
    }

    /**
        * マーケットへ飛ぶメソッド
        *
        *  @param  String : マーケットのurl
        *  @return 無し
    */
    private void AnotherGameMarket( final String marketName )
    {
        // Opening the market is posted to the UI thread, and goToMarket then finishes this
        // activity.
        mHandler.post(new Runnable()
        {
            public void run()
            {
                goToMarket( marketName );
            }
        });
    }

    /**
    *   結果ハンドリング処理（SDK内部のHandler委譲）
    *   自動ログイン可否成功結果以外の情報をSDKで保持し
    * ゲーム本体へ値を通知しません
    *
    *   @param  int　　　　確認結果
    *   @return 無し
    */
    public void onResultAutoLogin(int res, String error, String userId, String message)
    {

        // On success the server-supplied user id is stored with the unchanged credential, so accId
        // is kept, and the auto-login listener fires. cbLogin always receives the result and
        // error.
        DLog.d( "onResultAutoLogin:" + res );

        if( res == InterfaceSdkCallback.R_OK ) {
            updateMemberInfo( userId, store.loginKey );

            //自動ログインハンドラが設定されている場合のみ、コールバック
            if(cbAutoLoginCompleted != null) {
                cbAutoLoginCompleted.onAutoLoginCompleted();
            }
        }
        //データをセッティングして、データをゲーム本体に渡します。
        if ( cbLogin != null )
        {
            cbLogin.onResultLogin( res, error );
        }
        // A maintenance result shows the error text in a toast, and a success result shows the
        // server message; both toasts are posted to the UI thread.
        if( res == InterfaceSdkCallback.R_MAINTE && error != null) {
            final String mes = error;
            mHandler.post(new Runnable() 
            {
                public void run()
                {
                    Toast.makeText( callerActivity.getApplicationContext(), mes, Toast.LENGTH_LONG ).show();
                }
            });
        } else if( res == InterfaceSdkCallback.R_OK && message != null ) {
            final String mes = message;
            mHandler.post(new Runnable() 
            {
                public void run()
                {
                    Toast.makeText( callerActivity.getApplicationContext(), mes, Toast.LENGTH_LONG ).show();
                }
            });
        }
        // Redraws the bar buttons, if the bar exists, so they reflect the new login state.
        if( hgBar != null ) hgBar.drawBarButtons();
    }
    /**
    *   結果ハンドリング処理（SDK内部のHandler委譲）
    *   ログアウト可否結果を
    *   ゲーム本体へ値を通知します。
    *
    *   @param  int　　　　確認結果
    *   @param  String     エラーメッセージ
    *   @return 無し
    */
    public void onResultLogout( int res, String Error )
    {
        // Only reports the result; it does not clear the member data.
        DLog.d( "onResultLogout" );

        //データをセッティングして、データをゲーム本体に渡します。
        if ( cbLogout != null )
        {
            cbLogout.onResultLogout( res, Error );
        }
        
        if ( cbOutSideLogout != null ) {
            // As in onResultLogin, the outside listener is notified only when the bar was the
            // registered logout callback.
            if ( cbLogout == hgBar ) {
                cbOutSideLogout.onResultLogout( res, Error );
            }
        }
    }

    /**
    *   結果ハンドリング処理（SDK内部のHandler委譲）
    *   ゲーム開始判定結果を
    *   ゲーム本体へ値を通知します。
    *
    *   @param  int　　　　　 確認結果
    *   @param  int           credential取得周期（分）数
    *   @param  String　     エラーメッセージ
    *   @param  String　     取得したaccountID
    *     @param  String　    取得したログイン時に使用したチケット
    *   @return 無し
    */
    public void onResultStartGame( int res, int expires, String error, String accId, String ticket )
    {
        // R_NOENTRY opens the entry page in the bar, and onResultEntry then retries or reports the
        // failure. On success accId is saved and RTA is scheduled at half of expires, using
        // integer division (61 gives 30). On failure the saved accId is returned instead of the
        // one passed in.
        DLog.d( "onResultStartGame" );

        if ( res == InterfaceSdkCallback.R_NOENTRY )
        {
            mHandler.post(new Runnable() 
            {
                public void run()
                {
                    IxrorioAPI.this.showIxrorioBar();
                    if( hgBar == null ) hgBar = new IxrorioTopUI( callerActivity, IxrorioAPI.this );
                    hgBar.openWeb( IxrorioTopUI.HGB_MODE_ENTRY );
                }
            });

        }
        else
        {
            //取得結果格納（OK 以外の時は保持しているaccIdを返す）
            if( res == InterfaceSdkCallback.R_OK ) {

                store.accId = accId;
                store.save( callerActivity );

                rtaScheduler.onStart( new Date(), expires / 2 );

            } else {
                accId = store.accId;
            }

            //データをセッティングして、データをゲーム本体に渡します。
            if ( cbStartGame != null )
            {
                cbStartGame.onResultGameStart( res, error, accId, ticket );
            }
        }
    }

    /** RTA通信*/
    public void onResultRTA(int expires)
    {
    }

    /**
     *   内部処理
     *   ゲーム登録処理の結果ハンドリング

     *   @return 無し
     */


    public void onResultEntry( int res )
    {
        // A successful entry sends the start-game request again; a failed one is reported as a
        // start-game failure with an empty message.
        DLog.d( "onResultEntry:" + res );

        if( res == InterfaceSdkCallback.R_OK ) {
            startGame();
        } else {
            onResultStartGame( res,0,"",null,null );
        }
    }

    /**
    *   結果ハンドリング処理（SDK内部のHandler委譲）
    *   課金結果を
    *   ゲーム本体へ値を通知します。
    *
    *   @param  int　　　　確認結果
    *   @param  String　    エラーメッセージ
    *   @return 無し
    */
    public void onResultShop( int res, String Error )
    {
        // Called with R_NOLOGIN straight from showShop, or with the shop result from the bar.
        DLog.d( "onResultShop" );

        //データをセッティングして、データをゲーム本体に渡します。
        if ( cbShop != null )
        {
            cbShop.onResultShop( res, Error );
        }
    }

    /**
    *   結果ハンドリング処理（SDK内部のHandler委譲）
    *   プレイ終了ログの送信結果を
    *   ゲーム本体へ値を通知します。
    *
    *   @param  int　　　　            確認結果
    *   @param  String　               エラーメッセージ
    *   @param  FinishGameData         送信したﾌｨｰﾄﾞﾊﾞｯｸﾃﾞｰﾀ
    *   @param  int                    フォルダ数
    *   @param  int                    カード数
    *   @param  ArrayList              イマコレのフォルダの情報
    *   @param  ArrayList              イマコレのカードの情報
    *   @return 無し
    */
    public void onResultFinishGame( int res, String error, final  FinishGameData fDataReq,
                                    boolean flagNullUser, int foldersCnt, int cardCnt, ArrayList<OpenSvData.ImakoreCFolder> folders, ArrayList<OpenSvData.ImakoreCard> cards )
    {
        // On failure the user is asked whether to keep the record. On success the received cards
        // and folders are added, and the sent head record is removed and committed.
        DLog.d( "onResultFinishGame" );

        if( res != InterfaceSdkCallback.R_OK )
        {
            String userId = store.userId ;
            askStoreFinishGameData( userId, fDataReq, res, error );

        } else {

            // API コールが成功したのでイマコレを追加する ( ローカルイマコレの再構築 )
            store.addImakore( cards, folders );


            FifoFinishGame fifoFG = new FifoFinishGame( callerActivity.getApplicationContext() );
            fifoFG.removeFirst( store.userId, flagNullUser );
            fifoFG.commit();
            // While records for the same user and flag remain, the next one is sent and the method
            // returns. The game is not notified and the progress bar stays up, so three queued
            // records give three requests and one callback.
            if ( fifoFG.isExist( store.userId, flagNullUser ) )
            {
                //FIFOにまだデータが残っているので即時送信
                callFifoFinishGame( fifoFG, flagNullUser );
                return;
            }

            //データをセッティングして、データをゲーム本体に渡します。
            if ( cbFinishGame != null )
            {
                cbFinishGame.onResultFinishGame( res, error );
            }
        }
        // On the failure path the bar is hidden right away, even though the keep-or-discard dialog
        // is still open.
        if ( cbSDKFGProgress != null )
        {
            cbSDKFGProgress.setVisibilityFgProgessBar(View.GONE);
        }
    }

    /**
     * Cannot be cancelled. Yes commits the queue, keeping the record for a later send, and reports
     * R_OK. No removes the last record for uId and reports the original failure code and message.
     */
    private void askStoreFinishGameData( final String uId, final FinishGameData fDataReq, final int res, final String error )
    {
        final FifoFinishGame fifoFG = new FifoFinishGame( callerActivity.getApplicationContext() );

        mHandler.post(new Runnable() 
        {
            public void run()
            {
                new AlertDialog.Builder( callerActivity )
               .setMessage( R.string.ask_finstore )
               .setPositiveButton( R.string.yes, new DialogInterface.OnClickListener()
               {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // OKにしたときの処理
                        // 本体側へ OKで返す
                        fifoFG.commit();
                        if( cbFinishGame != null ) {
                            cbFinishGame.onResultFinishGame( InterfaceSdkCallback.R_OK, null );
                        }
                    }
               })
               .setNegativeButton( R.string.no, new DialogInterface.OnClickListener()
               {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // NGのときの処理
                        // 本体側へ NGで返す
                        fifoFG.removeLast( uId, false );
                        fifoFG.commit();
                        if( cbFinishGame != null ) {
                            cbFinishGame.onResultFinishGame( res, error );
                        }
                    }
               })
               .setCancelable( false )
               .show();
            }
        });

    }

    /**
    *   結果ハンドリング処理（SDK内部のHandler委譲）
    *   そろえる終了判定
    *   ゲーム本体へ値を通知します。
    *
    *   @return 無し
    */
    public void onResultImakore()
    {  
         // hideImakore posts again, so the UI is hidden two main-loop turns later, while cbImakore
         // is called at once on the current thread.
         DLog.d( "onResultImakore" );
         mHandler.post(new Runnable() 
         {
             public void run()
             {
                hideImakore();
             }
        });

        //データをセッティングして、データをゲーム本体に渡します。
        if ( cbImakore != null )
        {
            cbImakore.onResultImakore();
        }
    }
    /**
    *   結果ハンドリング処理（SDK内部のHandler委譲）
    *   アバターの取得結果を
    *   ゲーム本体へ値を通知します。
    *
    *   @param  int　　　　確認結果
    *   @param  String　    エラーメッセージ
    *   @param  List　    アバターの返却値
    *   @return 無し
    */
    public void onResultGetAvatar( int res, String err, List<DataAvatar.Response> avatars )
    {
        // Forwards the avatar list unchanged; a null callback drops the result.
        DLog.d( "onResultGetAvatar" );

        //データをセッティングして、データをゲーム本体に渡します。
        if ( cbAvatar != null )
        {
             cbAvatar.onResultGetAvatar( res, err, avatars );
        }
    }
    /**
    *   結果ハンドリング処理（SDK内部のHandler委譲）
    *   天気情報の取得結果を
    *   ゲーム本体へ値を通知します。
    *
    *   @param  int　　　　確認結果
    *   @param  String　    エラーメッセージ
    *   @param  DataWeather.Response　    天気情報の返却値
    *   @return 無し
    */
    public void onResultGetWeather( int res, String err, DataWeather.Response weather )
    {
        // Forwards the weather response unchanged; a null callback drops it.
        DLog.d( "onResultGetWeather" );

        //データをセッティングして、データをゲーム本体に渡します。
        if ( cbWeather != null )
        {
             cbWeather.onResultGetWeather( res, err, weather );
        }
    }
    /**
    *   結果ハンドリング処理（SDK内部のHandler委譲）
    *   イマピコの送信結果を
    *   ゲーム本体へ値を通知します。
    *
    *   @param  int　　　　 確認結果
    *   @param  String　    エラーメッセージ
    *   @return 無し
    */
    public void onResultFeedImapiko( int res, String err )
    {
        // Forwards the send result unchanged.
        DLog.d( "onResultFeedImapiko" );

        //データをセッティングして、データをゲーム本体に渡します。
        if ( cbFeedImapiko != null )
        {
             cbFeedImapiko.onResultFeedImapiko( res, err );
        }
    }

    /**
     * Passes the login result from the UI thread to the thread waiting in finishGame through this
     * object's monitor. Because it is a single shared instance, overlapping finishGame calls wait
     * on the same object.
     */
    public class InsertCbFinishGame implements InterfaceSdkCallback.CBSDKLogin
    {
        int resCode;
        String errMsg;

        /**
         * Stores the result before notify so that the woken thread reads the new values through
         * the getters.
         */
        public synchronized void onResultLogin( int responseCode, String errorMessage )
        {
            resCode = responseCode;
            errMsg = errorMessage;
            notify();
        }

        /**
         * Any exception, including an interrupt, is swallowed and the method returns; the getters
         * then give whatever values were stored last.
         */
        public synchronized void waitCb()
        {
            try
            {
                wait();
            }
            catch( Exception e )
            {

            }
        }

        public int getResponseCode()
        {
            return resCode;
        }

        public String getErrorMessage()
        {
            return errMsg;
        }
    }

    /**
     * A successful login sends the start-game request; a failure goes to onResultStartGame, which
     * forwards it to cbStartGame.
     */
    public class InsertCbStartGame implements InterfaceSdkCallback.CBSDKLogin
    {
        public void onResultLogin( int responseCode, String errorMessage )
        {
            if( responseCode == InterfaceSdkCallback.R_OK )
            {
                startGame();
            }
            else
            {
                onResultStartGame( responseCode, 0, errorMessage, null, null ); 
            }
        }
    }
}
