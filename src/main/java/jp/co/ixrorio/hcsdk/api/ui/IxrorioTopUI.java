/*
 * Drives an in-game header bar with an overlay WebView. The constructor fills any unset API
 * callback slots, finds the views, and wires two visible header buttons whose meaning depends on
 * btnModeLeft and btnModeRight. openWeb picks a page controller for a mode, shows a connecting
 * dialog and a white shutter, then loads the controller's top URL. onPageStarted, onPageFinished
 * and onReceivedError then update the button modes, the shutter and the dialog, with
 * webErrorOccured gating what they may show. Login, logout and page-result callbacks pass results
 * to IxrorioAPI and redraw the bar through drawBarButtons.
 */
package jp.co.ixrorio.hcsdk.api.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import jp.co.ixrorio.hcsdk.R;
import jp.co.ixrorio.hcsdk.api.IxrorioAPI;
import jp.co.ixrorio.hcsdk.api.InterfaceSdkCallback;
import jp.co.ixrorio.hcsdk.internal.OpenSvData;
import jp.co.ixrorio.hcsdk.internal.OpenSvWVC;
import jp.co.ixrorio.hcsdk.internal.OpenSvWVCEntry;
import jp.co.ixrorio.hcsdk.internal.OpenSvWVCGameList;
import jp.co.ixrorio.hcsdk.internal.OpenSvWVCLogin;
import jp.co.ixrorio.hcsdk.internal.OpenSvWVCShop;
import jp.co.ixrorio.hcsdk.internal.SdkResource;
import jp.co.ixrorio.hcsdk.util.ChromeClient;
import jp.co.ixrorio.hcsdk.util.DLog;
import jp.co.ixrorio.hcsdk.util.ViewFlipperControl;
import jp.co.ixrorio.hcsdk.util.anim.InOutAnimationPair;

/**
 * The instance is handed to api.login, api.logout and api.autoLogin as their callback, and it
 * becomes the page event handler when the app set none.
 */
public class IxrorioTopUI implements
		InterfaceSdkCallback.CBSDKWebPage,
		InterfaceSdkCallback.CBSDKLogin,
		InterfaceSdkCallback.CBSDKLogout {
	public final static boolean DEBUG = true;

	/**
	 * Mode values for openWeb; HGB_NONE or any other value makes openWeb do nothing.
	 */
	public final static int HGB_NONE = 0;
	public final static int HGB_MODE_LOGIN = 1;
	public final static int HGB_MODE_ENTRY = 2;
	public final static int HGB_MODE_SHOP = 3;
	public final static int HGB_MODE_ANOTHERGAME = 4;

	/**
	 * Meaning of the left header button; the touch and click listeners switch on btnModeLeft to
	 * pick the home or back action.
	 */
	private static final int BTNMODE_L_NONE = 0;
	private static final int BTNMODE_L_HOME = 1;
	private static final int BTNMODE_L_BACK = 2;

	/**
	 * Meaning of the right header button; AUTOLOGIN acts like NONE in every listener, so the
	 * button does nothing while auto-login is shown.
	 */
	private static final int BTNMODE_R_NONE = 0;
	private static final int BTNMODE_R_AUTOLOGIN = 1;
	private static final int BTNMODE_R_LOGIN = 2;
	private static final int BTNMODE_R_LOGOUT = 3;
	private static final int BTNMODE_R_WEBREFRESH = 4;
	private static final int BTNMODE_R_WEBSTOP = 5;

	private final Activity activity;
	private final IxrorioAPI hgApi;
	private DefaultCb defaultCb;
	private OpenSvWVC switchWVC;
	private OpenSvData osvData = null;
	private int btnModeLeft = BTNMODE_L_NONE;
	private int btnModeRight = BTNMODE_R_NONE;
	/**
	 * Set by onReceivedError, onClickCancelButton and onClickErrCancelButton, and cleared by
	 * openWeb, refresh and stop. While it is true, onPageStarted does nothing, and onPageFinished
	 * leaves the web UI, shutter and dialog untouched.
	 */
	private boolean webErrorOccured = false;

	final InOutAnimationPair left = InOutAnimationPair.new3dRotateLeftSet(400);
	final InOutAnimationPair right = InOutAnimationPair.new3dRotateRightSet(400);
	final InOutAnimationPair up = InOutAnimationPair.new3dRotateUpSet(400);
	final InOutAnimationPair down = InOutAnimationPair.new3dRotateDownSet(400);

	private final Animation aniUpOut;
	private final Animation aniDownIn;
	/**
	 * A separate up_out instance that carries an end listener hiding viewHgUI; hideAll(true)
	 * depends on it, while aniUpOut stays free of listeners for hideWebUI.
	 */
	private final Animation aniUpOutWithTimeout;
	private final Animation aniDownInFast;

	private final ViewFlipperControl viewFlipLeftWidgets;
	private final ViewFlipperControl viewFlipRightWidgets;
	private final ViewFlipperControl buttonsLoginWeb;
	private View viewHgHead;
	private View viewHgUI;
	private View viewWebTop;
	/**
	 * memberID shows the ID once login has completed; memberID2 shows it while login is not
	 * completed.
	 */
	private final TextView textViewMemberID;
	private final TextView textViewMemberID2;
	private HgWebView webViewWebUI;
	private ChromeClient webChromeClient;
	/**
	 * Overlay over the WebView that hides the page while it loads or has failed.
	 */
	View viewErrShutter;
	/**
	 * Created anew by each openDialogConnecting. onPageFinished (with no error) and
	 * onReceivedError dismiss it, so openWeb must have run before those callbacks arrive.
	 */
	private ProgressDialog dialogConnecting;

	/**
	 * Must run after the activity's content view holds the SDK layout: every view is looked up by
	 * id and used at once.
	 */
	public IxrorioTopUI(Activity activity, IxrorioAPI api) {
		this.activity = activity;
		this.hgApi = api;
		osvData = OpenSvData.getInstance();

		// Each slot is filled only when the app left it unset. A single DefaultCb is created
		// lazily and shared by every slot it fills, while page events go to this instance.
		if (!api.isSetOnWebEvent()) {
			defaultCb = new DefaultCb(activity);
			api.setOnWebEvent(defaultCb);
		}
		if (!api.isSetOnWebJsEvent()) {
			if (defaultCb == null)
				defaultCb = new DefaultCb(activity);
			api.setOnWebJsEvent(defaultCb);
		}
		if (!api.isSetOnWebPageEvent()) {
			api.setOnWebPageEvent(this);
		}
		if (!api.isSetLogoutDialogCallBack()) {
			if (defaultCb == null)
				defaultCb = new DefaultCb(activity);
			api.setLogoutDialogCallBack(defaultCb);
		}
		if (!api.isSetOnFgProgress()) {
			if (defaultCb == null)
				defaultCb = new DefaultCb(activity);
			api.setOnFgProgress(defaultCb);
		}

		aniUpOut = AnimationUtils.loadAnimation(activity, R.anim.up_out);
		aniDownIn = AnimationUtils.loadAnimation(activity, R.anim.down_in);
		aniUpOutWithTimeout = AnimationUtils.loadAnimation(activity, R.anim.up_out);
		aniUpOutWithTimeout.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				onEndAnimHideAll();
			}
		});
		aniDownInFast = AnimationUtils.loadAnimation(activity, R.anim.down_in);
		// Overrides the XML duration, so the header drops in faster in showAll than the web area
		// does with aniDownIn.
		aniDownInFast.setDuration(200);

		viewFlipLeftWidgets = (ViewFlipperControl) this.activity.findViewById(R.id.leftWidgets);
		viewFlipRightWidgets = (ViewFlipperControl) this.activity.findViewById(R.id.rightWidgets);
		buttonsLoginWeb = (ViewFlipperControl) this.activity.findViewById(R.id.loginWebButtons);

		// All three flippers share the left rotation pair for their in and out transitions.
		viewFlipLeftWidgets.setInAnimation(left.inAnimation);
		viewFlipLeftWidgets.setOutAnimation(left.outAnimation);
		viewFlipRightWidgets.setInAnimation(left.inAnimation);
		viewFlipRightWidgets.setOutAnimation(left.outAnimation);
		buttonsLoginWeb.setInAnimation(left.inAnimation);
		buttonsLoginWeb.setOutAnimation(left.outAnimation);

		viewHgHead = activity.findViewById(R.id.ixrorioHead);
		viewHgUI = activity.findViewById(R.id.ixrorioUI);
		viewWebTop = activity.findViewById(R.id.ixrorioWebTop);

		textViewMemberID = (TextView) viewHgHead.findViewById(R.id.memberID);
		textViewMemberID2 = (TextView) viewHgHead.findViewById(R.id.memberID2);
		webViewWebUI = (HgWebView) viewWebTop.findViewById(R.id.loginWebView);
		// Lets the WebView's back key call onClickBackButton.
		webViewWebUI.setCbKeyToButton(this);
		webViewWebUI.getSettings().setJavaScriptEnabled(true);
		webViewWebUI.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webViewWebUI.getSettings().setSaveFormData(true);
		webViewWebUI.getSettings().setSavePassword(false);
		// Receives this UI and the API's web and JS callback objects; its events are switched on
		// in openWeb and off in hideWebUI and stopConnectWeb.
		webChromeClient = new ChromeClient(this, api.cbWebEvent, api.cbWebJsEvent);
		webViewWebUI.setWebChromeClient(webChromeClient);
		viewErrShutter = viewWebTop.findViewById(R.id.hgErrShutter);

		// Touches on the two visible buttons are forwarded to whichever of these views the current
		// mode selects; clicks are handled by the mode switches below.
		final View homeButton = viewHgHead.findViewById(R.id.homeButton);
		final View backButton = viewHgHead.findViewById(R.id.backButton);
		final View loginButton = viewHgHead.findViewById(R.id.loginButton);
		final View logoutButton = viewHgHead.findViewById(R.id.logoutButton);
		final View refreshButton = viewHgHead.findViewById(R.id.refreshButton);
		final View stopButton = viewHgHead.findViewById(R.id.stopButton);
		final Button leftButton = (Button) viewHgHead.findViewById(R.id.left_button);
		final Button rightButton = (Button) viewHgHead.findViewById(R.id.right_button);
		leftButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// An unknown mode logs and then falls through into the NONE case. Returning false
				// lets the visible button still handle the touch and fire its click listener.
				switch (btnModeLeft) {
					default:
						Log.e("HCSDK", "leftButton:OnFocusChangeListener()：Mode Error:" + btnModeLeft);
					case BTNMODE_L_NONE:
						break;
					case BTNMODE_L_HOME:
						homeButton.onTouchEvent(event);
						break;
					case BTNMODE_L_BACK:
						backButton.onTouchEvent(event);
						break;
				}
				return false;
			}
		});
		rightButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (btnModeRight) {
					default:
						Log.e("HCSDK", "rightButton:OnFocusChangeListener()：Mode Error:" + btnModeRight);
					case BTNMODE_R_NONE:
					case BTNMODE_R_AUTOLOGIN:
						break;
					case BTNMODE_R_LOGIN:
						loginButton.onTouchEvent(event);
						break;
					case BTNMODE_R_LOGOUT:
						logoutButton.onTouchEvent(event);
						break;
					case BTNMODE_R_WEBREFRESH:
						refreshButton.onTouchEvent(event);
						break;
					case BTNMODE_R_WEBSTOP:
						stopButton.onTouchEvent(event);
						break;
				}
				return false;
			}
		});
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switch (btnModeLeft) {
					default:
						Log.e("HCSDK", "leftButton:OnClickListener()：Mode Error:" + btnModeLeft);
					case BTNMODE_L_NONE:
						break;
					case BTNMODE_L_HOME:
						onClickHomeButton();
						break;
					case BTNMODE_L_BACK:
						onClickBackButton();
						break;
				}
			}
		});
		leftButton.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				boolean dis = true;
				// Every known mode returns true without acting, which consumes the long press so
				// no click follows; only an unknown mode returns false.
				switch (btnModeLeft) {
					case BTNMODE_L_NONE:
					case BTNMODE_L_HOME:
					case BTNMODE_L_BACK:
						break;
					default:
						Log.e("HCSDK", "leftButton:OnLongClickListener()：Mode Error:" + btnModeLeft);
						dis = false;
						break;
				}
				return dis;
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switch (btnModeRight) {
					default:
						Log.e("HCSDK", "rightButton:onClickListner()：Mode Error:" + btnModeRight);
					case BTNMODE_R_NONE:
					case BTNMODE_R_AUTOLOGIN:
						break;
					case BTNMODE_R_LOGIN:
						onClickLoginButton();
						break;
					case BTNMODE_R_LOGOUT:
						onClickLogoutButton();
						break;
					case BTNMODE_R_WEBREFRESH:
						onClickRefreshButton();
						break;
					case BTNMODE_R_WEBSTOP:
						onClickStopButton();
						break;
				}
			}
		});
		rightButton.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				boolean dis = true;
				// In LOGIN mode a long press runs the logout flow, which does nothing unless
				// hgApi.isLogin(). In WEBREFRESH mode it reloads the page as a click would. An
				// unknown mode returns false, so the click still fires.
				switch (btnModeRight) {
					default:
						Log.e("HCSDK", "rightButton:OnLongClickListener()：Mode Error:" + btnModeRight);
						dis = false;
						break;
					case BTNMODE_R_NONE:
					case BTNMODE_R_AUTOLOGIN:
					case BTNMODE_R_LOGOUT:
					case BTNMODE_R_WEBSTOP:
						break;
					case BTNMODE_R_LOGIN:
						onClickLogoutButton();
						break;
					case BTNMODE_R_WEBREFRESH:
						dis = onLongClickRefreshButton();
						break;
				}
				return dis;
			}
		});
		// The bar starts hidden; showIxrorioBar or openWeb makes it visible.
		viewHgUI.setVisibility(View.GONE);

		showConnectionServer();
	}

	/**
	 * 認証ステージ
	 * 
	 * @param anim
	 *            アニメーションの有無
	 */
	public void showIxrorioBar(boolean anim) {
		// Does nothing when the bar is already visible. A logged-in member gets the auto-login
		// button state and an autoLogin call with this instance as callback; otherwise the buttons
		// are drawn from the current login state.
		if (!isShow()) {
			showAll(anim);

			if (hgApi.isLogin()) {
				showAutoLoginMode();
				hgApi.autoLogin(this);
			} else {
				drawBarButtons();
			}
		}
	}

	/**
	 * Web切り替え
	 * 
	 * @param mode
	 *            モード
	 */
	public void openWeb(int mode) {
		// Cleared first so an unknown mode leaves no controller and shows nothing. For example,
		// HGB_MODE_SHOP builds an OpenSvWVCShop, opens the dialog, raises a fully opaque white
		// shutter and loads its top URL.
		switchWVC = null;
		switch (mode) {
		case HGB_MODE_LOGIN:
			switchWVC = new OpenSvWVCLogin(hgApi, this);
			break;
		case HGB_MODE_ENTRY:
			switchWVC = new OpenSvWVCEntry(hgApi, this);
			break;
		case HGB_MODE_SHOP:
			switchWVC = new OpenSvWVCShop(hgApi, this);
			break;
		case HGB_MODE_ANOTHERGAME:
			switchWVC = new OpenSvWVCGameList(hgApi, this);
			break;
		}
		if (switchWVC != null) {
			openDialogConnecting();
			// Reset so that this load's page callbacks can show the web UI again.
			webErrorOccured = false;
			// Alpha 0xff at the start; OnProgressChanged lowers it as loading advances, and
			// onPageFinished hides the shutter.
			viewErrShutter.setBackgroundColor(Color.argb(0xff, 0xff, 0xff, 0xff));
			viewErrShutter.setVisibility(View.VISIBLE);
			webViewWebUI.setWebViewClient(switchWVC);
			webChromeClient.setAvailableEvent(true);
			loadUrl(switchWVC.getTopUrl());
			showAll(true);
		}
	}

	/**
	 * History is cleared before each load, so back navigation cannot return to pages from an
	 * earlier session or URL.
	 */
	private void loadUrl(String url) {
		webViewWebUI.clearHistory();
		webViewWebUI.loadUrl(url);
	}

	/**
	 * Web・認証バー非表示
	 * 
	 * 後に処理 onEndAnimHideAll();
	 * 
	 * @param anim
	 *            アニメーションあり
	 */
	public void hideAll(boolean anim) {
		if (viewHgUI.getVisibility() == View.VISIBLE) { // 画面を戻す
			if (anim) { // Back to Game:
				// With animation the hide is deferred to the end listener of aniUpOutWithTimeout,
				// so isShow stays true until the animation ends.
				viewHgHead.startAnimation(aniUpOutWithTimeout);
			} else {
				onEndAnimHideAll();
			}
		}
	}

	/**
	 * 表示状態を変更
	 */
	private void onEndAnimHideAll() {
		viewHgUI.setVisibility(View.GONE);
	}

	/**
	 * Web・認証バー表示
	 * 
	 * @param anim
	 *            アニメーションあり
	 */
	public void showAll(boolean anim) { // 画面を出
		// Acts only when hidden, so repeated calls don't restart the header animation.
		if (viewHgUI.getVisibility() != View.VISIBLE) {
			viewHgUI.setVisibility(View.VISIBLE);
			if (anim) { // Show Header:
				viewHgHead.startAnimation(aniDownInFast);
			}
		}
	}

	/**
	 * コンポーネント表示状態
	 * 
	 * @return 表示状態
	 */
	public boolean isShow() {
		return viewHgUI.getVisibility() == View.VISIBLE;
	}

	/**
	 * ボタン描画
	 */
	public void drawBarButtons() {
		// Left is always home. Logged in and completed gives logout, with the ID in memberID.
		// Logged in but not completed gives login, with the ID in memberID2. Not logged in gives
		// login and clears both ID fields.
		if (hgApi.isLogin()) {
			if (hgApi.isLoginCompleted()) {
				viewFlipLeftWidgets.showViewById(R.id.homeButton); // home
				btnModeLeft = BTNMODE_L_HOME;

				viewFlipRightWidgets.showViewById(R.id.logout); // logout
				btnModeRight = BTNMODE_R_LOGOUT;

				textViewMemberID.setText(hgApi.getMemberID());
			} else {
				viewFlipLeftWidgets.showViewById(R.id.homeButton); // home
				btnModeLeft = BTNMODE_L_HOME;

				viewFlipRightWidgets.showViewById(R.id.login); // login
				btnModeRight = BTNMODE_R_LOGIN;

				textViewMemberID2.setText(hgApi.getMemberID());
			}
		} else {
			viewFlipLeftWidgets.showViewById(R.id.homeButton); // home
			btnModeLeft = BTNMODE_L_HOME;

			viewFlipRightWidgets.showViewById(R.id.login); // login
			btnModeRight = BTNMODE_R_LOGIN;

			textViewMemberID.setText("");
			textViewMemberID2.setText("");
		}
	}

	/**
	 * 自動ログイン時の状態表示
	 */
	public void showAutoLoginMode() {
		viewFlipLeftWidgets.showViewById(R.id.homeButton); // home
		btnModeLeft = BTNMODE_L_HOME;

		viewFlipRightWidgets.showViewById(R.id.autoLogin); // autologin
		btnModeRight = BTNMODE_R_AUTOLOGIN;

		textViewMemberID.setText(hgApi.getMemberID());
	}

	/**
	 * Web
	 */
	public void showWebUI() { // display Top
		// Left becomes back on every call. The web area is revealed and focused only when hidden,
		// so repeated page callbacks don't replay the animation; focus lets the back key reach
		// HgWebView.
		viewFlipLeftWidgets.showViewById(R.id.backButton); // back
		btnModeLeft = BTNMODE_L_BACK;

		if (viewWebTop.getVisibility() != View.VISIBLE) {
			viewWebTop.setVisibility(View.VISIBLE);
			viewWebTop.setAnimation(aniDownIn);
			webViewWebUI.requestFocus();
		}
	}

	/**
	 * Web
	 */
	public void hideWebUI() {
		viewFlipLeftWidgets.showViewById(R.id.homeButton); // home
		btnModeLeft = BTNMODE_L_HOME;

		// Teardown runs only when the web area is shown: hide the keyboard, clear history, switch
		// off controller and chrome events, and load about:blank. The bar is redrawn in every
		// case.
		if (viewWebTop.getVisibility() == View.VISIBLE) {
			{ // Close inputmethod:
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(viewWebTop.getWindowToken(), 0);

				webViewWebUI.clearHistory();
			}
			viewWebTop.setAnimation(aniUpOut);
			viewWebTop.setVisibility(View.GONE);
			if (switchWVC != null) {
				switchWVC.setAvailableEvent(false);
				switchWVC = null;
			}
			webChromeClient.setAvailableEvent(false);
			webViewWebUI.removeAllViews();
			webViewWebUI.loadUrl("about:blank");
			hgApi.cbWebEvent.setVisibilityProgessBar(View.GONE);
		}
		drawBarButtons();
	}

	/**
	 * 接続中ダイアログ
	 */
	public void openDialogConnecting() {
		dialogConnecting = new ProgressDialog(activity);
		dialogConnecting.setIndeterminate(true);
		dialogConnecting.setMessage(activity.getString(R.string.run_connect));
		// Both this button and a back-key cancel reach the cancel listener, which runs
		// onClickCancelButton to stop loading and close the web UI.
		dialogConnecting.setButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialogConnecting.cancel();
			}
		});
		dialogConnecting.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				onClickCancelButton();
			}
		});
		dialogConnecting.show();
	}

	/**
	 * ネットワークエラー
	 * 
	 * @param errorCode
	 *            エラーコード
	 * @param description
	 *            説明
	 * @param failingUrl
	 *            URLパス
	 */
	protected void onErrorWeb(int errorCode, final String description, final String failingUrl) {
		// Stops the controller with R_CONNECTERR, then shows an alert that cannot be cancelled;
		// its only button sets webErrorOccured. The web UI closes at once, without waiting for the
		// alert.
		stopConnectWeb(InterfaceSdkCallback.R_CONNECTERR);
		new AlertDialog.Builder(activity)
			.setMessage(R.string.ask_cannotconnect)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					onClickErrCancelButton();
				}
			})
			.setCancelable(false)
			.show();
		hideWebUI();
	}

	/**
	 * 戻るボタン
	 */
	protected void onClickBackButton() {
		if (switchWVC != null) { // 戻るボタン
			// Goes back only while history exists and the current URL does not contain the
			// controller's top URL. At the top page the session is cancelled with R_USERCANCEL.
			// With no active controller nothing happens.
			if (webViewWebUI.canGoBack() && !webViewWebUI.getUrl().contains(switchWVC.getTopUrl())) { // Goback:
				webViewWebUI.goBack();
			} else {
				stopConnectWeb(InterfaceSdkCallback.R_USERCANCEL);
				hideWebUI();
			}
		}
	}

	/**
	 * ログインボタン
	 */
	protected void onClickLoginButton() {
		// The right button is disabled until a login result redraws the bar.
		btnModeRight = BTNMODE_R_NONE;
		hgApi.login(this);
	}

	/**
	 * Logs out and clears member info and the ID text, then redraws so the bar shows the
	 * logged-out state.
	 */
	public void setYesLogoutDialog() {
		drawBarButtons();
		hgApi.logout(this);
		hgApi.clearMemberInfo();
		textViewMemberID.setText("");
		drawBarButtons();
	}

	/**
	 * Declining only restores the right button, which onClickLogoutButton had set to NONE.
	 */
	public void setNoLogoutDialog() {
		drawBarButtons();
	}

	/**
	 * ログアウトボタン
	 */
	protected void onClickLogoutButton() {
		if (hgApi.isLogin()) {
			// The right button is disabled while the logout dialog is open; setYesLogoutDialog or
			// setNoLogoutDialog redraws it.
			btnModeRight = BTNMODE_R_NONE;
			hgApi.cbDialogLogout.showLogoutDialog(hgApi);
		}
	}

	/**
	 * ホームボタン
	 */
	protected void onClickHomeButton() {
		// The left button is disabled before leaving for the launcher, so repeated taps do
		// nothing.
		btnModeLeft = BTNMODE_L_NONE;
		hgApi.goToLauncher();
	}

	/**
	 * Webのリロード
	 */
	protected void onClickRefreshButton() {
		// Reloads the current URL with cleared history, switches the right button to stop, and
		// clears the error flag so the new page callbacks can show the web UI. With a null URL
		// only the button state changes.
		String url = webViewWebUI.getUrl();
		if (url != null) {
			webViewWebUI.stopLoading();
			webViewWebUI.clearHistory();
			loadUrl(url);
		}
		viewFlipRightWidgets.showViewById(R.id.loginWebButtons); // web
		buttonsLoginWeb.showViewById(R.id.stopButton);
		btnModeRight = BTNMODE_R_WEBSTOP;
		webErrorOccured = false;
	}

	/**
	 * 前のWebURLから再読み込み
	 * 
	 * @return disable
	 */
	protected boolean onLongClickRefreshButton() {
		// Returns true to consume the long press, so no click reload follows.
		onClickRefreshButton();
		return true;
	}

	/**
	 * Web停止
	 */
	protected void onClickStopButton() {
		webViewWebUI.stopLoading();
		webErrorOccured = false;
	}

	/**
	 * うぇぶ終了時
	 */
	protected void onClickCancelButton() {
		// The flag is set before stopping, so any onPageFinished that still arrives does not
		// reopen the web UI or touch the cancelled dialog.
		webErrorOccured = true;
		viewErrShutter.setVisibility(View.VISIBLE);
		stopConnectWeb(InterfaceSdkCallback.R_USERCANCEL);
		hideWebUI();
	}

	/**
	 * エラー時
	 */
	protected void onClickErrCancelButton() {
		webErrorOccured = true;
	}

	/**
	 * ログイン結果を検出, UIの後処理
	 */
	public void onResultLogin(int res, String mes) {
		// Member info is cleared only on R_NOLOGIN; any other result keeps it for the redraw.
		if (res == InterfaceSdkCallback.R_NOLOGIN) { // ログイン失敗時処理
			hgApi.clearMemberInfo();
		}
		drawBarButtons();
	}

	/**
	 * ログアウト結果を検出, UIの後処理
	 */
	public void onResultLogout(int res, String mes) {
		drawBarButtons();
	}

	/**
	 * JS:onResultLogin() の結果を検出
	 * 
	 * @param res
	 *            結果
	 * @param uId
	 *            ユーザID
	 * @param loginKey
	 *            ログインキー
	 */
	public void onWebResultLogin(int res, String uId, String loginKey) {
		// The result reaches the API before the web UI closes, so the redraw reflects the new
		// login state.
		hgApi.onResultLogin(res, uId, loginKey);
		hideWebUI();
		drawBarButtons();
	}

	/**
	 * JS:onResultGameList() の結果を変換
	 * 
	 * @param res
	 *            結果
	 * @param url
	 *            バックURL
	 */
	public void onWebResultGameList(int res, String url) {
		hgApi.onResultGameList(res, url);
		hideWebUI();
		drawBarButtons();
	}

	/**
	 * JS:onResultEntry() の結果を変換
	 * 
	 * @param res
	 *            結果
	 */
	public void onWebResultEntry(int res) {
		hgApi.onResultEntry(res);
		hideWebUI();
	}

	/**
	 * JS:onResultShop() の結果を変換
	 * 
	 * @param res
	 *            結果
	 * @param mes
	 *            メッセージ
	 */
	public void onWebResultShop(int res, String mes) {
		hgApi.onResultShop(res, mes);
		hideWebUI();
	}

	/**
	 * 読み込み進捗に応じてシャッターを透過
	 */
	public void OnProgressChanged(int progress) {
		// For example, progress 0 gives alpha 255, 40 gives 215 and 100 gives 155, so the shutter
		// stays partly opaque until onPageFinished hides it.
		viewErrShutter.setBackgroundColor(Color.argb(0xff - progress, 0xff, 0xff, 0xff));
	}

	/**
	 * オープン
	 */
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		DLog.d("onPageStarted. view:" + view.toString() + "url:" + url);
		// Skipped after an error or cancel, so a failed session cannot bring the web UI back.
		if (!webErrorOccured) {
			hgApi.cbWebEvent.setVisibilityProgessBar(View.VISIBLE);
			viewFlipRightWidgets.showViewById(R.id.loginWebButtons); // web
			buttonsLoginWeb.showViewById(R.id.stopButton);
			btnModeRight = BTNMODE_R_WEBSTOP;
			showWebUI();
		}
	}

	/**
	 * 終了
	 */
	public void onPageFinished(WebView view, String url) {
		DLog.d("onPageFinished. url:" + url);
		// The right button becomes refresh and the progress bar hides even after an error. Only
		// the web UI, shutter and dialog depend on the flag.
		viewFlipRightWidgets.showViewById(R.id.loginWebButtons); // web
		buttonsLoginWeb.showViewById(R.id.refreshButton);
		btnModeRight = BTNMODE_R_WEBREFRESH;

		hgApi.cbWebEvent.setVisibilityProgessBar(View.GONE);
		if (!webErrorOccured) {
			showWebUI();
			viewErrShutter.setVisibility(View.GONE);
			dialogConnecting.dismiss();
		}
	}

	/**
	 * WebViewError:
	 */
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		DLog.d("onReceivedError:errorCode:" + errorCode + " description:" + description +
				" url:" + failingUrl);
		// The flag and shutter are set before onErrorWeb, so any later onPageFinished for the
		// failed load leaves the page covered.
		viewErrShutter.setVisibility(View.VISIBLE);
		webErrorOccured = true;
		dialogConnecting.dismiss();
		onErrorWeb(errorCode, description, failingUrl);
	}

	/**
	 * うぇぶアプリの切り替え停止
	 */
	public void stopConnectWeb(int res) { // Kill web:
		// The progress bar and loading always stop. With an active controller, both event sources
		// are switched off, the controller gets the result code, and it is dropped, so later back
		// presses skip it.
		hgApi.cbWebEvent.setVisibilityProgessBar(View.GONE);
		webViewWebUI.stopLoading();
		if (switchWVC != null) { // Kill older
			webChromeClient.setAvailableEvent(false);
			switchWVC.setAvailableEvent(false);
			switchWVC.onStopLoading(res);
			switchWVC = null;
		}

	}

	/**
	 * SDK版数表示
	 */
	private void showConnectionServer() {
		// The alpha labels and SDK version show only when osvData.env contains "alpha"; otherwise
		// all three stay invisible but keep their layout space.
		if (osvData.env.indexOf("alpha") == -1) {
			activity.findViewById(R.id.ixrorioHeadAlphaPrint).setVisibility(View.INVISIBLE);
			activity.findViewById(R.id.SdkNamePrint).setVisibility(View.INVISIBLE);
			activity.findViewById(R.id.SdkVersionPrint).setVisibility(View.INVISIBLE);
		} else {
			activity.findViewById(R.id.ixrorioHeadAlphaPrint).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.SdkNamePrint).setVisibility(View.VISIBLE);
			TextView typeTextView = (TextView) activity.findViewById(R.id.SdkVersionPrint);
			typeTextView.setText(SdkResource.sdkVersion);
			typeTextView.setVisibility(View.VISIBLE);
		}

	}

}
