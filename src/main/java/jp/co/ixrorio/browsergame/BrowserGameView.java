/*
 * Wraps the shared browser widget as a game screen: the constructor hides the header, turns off
 * vertical scrolling and exposes one storage bridge to page scripts. Back presses walk the WebView
 * history. Sound requests from the page go to an optional sound player that this view owns.
 * Callers can show an indeterminate loading dialog, which is cancelled when a page finishes
 * loading.
 */
package jp.co.ixrorio.browsergame;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import jp.co.ixrorio.alphaconnectapi.Log;
import jp.co.ixrorio.browsergame.internal.IxrorioRoid;
import jp.co.ixrorio.launcher.util.SoundPoolPlayer;
import jp.co.ixrorio.launcher.widget.BrowserView;

/**
 * Hangame拡張 ブラウザゲームView
 */
public class BrowserGameView extends BrowserView {

    /**
     * Non-null while a dialog created by showLoadingDialog is live; the dialog's cancel listener
     * sets it back to null.
     */
    private ProgressDialog loadingDialog = null;

    private final IxrorioRoid roid;

    /**
     * Owned by this view once set, because replacing it releases the previous player.
     */
    private SoundPoolPlayer soundPoolPlayer = null;


    public BrowserGameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        findViewById(R.id.webViewHeader).setVisibility(View.GONE);
        final WebView webView = (WebView) findViewById(R.id.webView);
        webView.setVerticalScrollBarEnabled(false);
        this.roid = new IxrorioRoid(context);
        // Both script names reach this same instance, so page scripts using either name read and
        // write the same stored values.
        webView.addJavascriptInterface(roid, "roid");
        webView.addJavascriptInterface(roid, "ixrorio_roid");
    }

    public BrowserGameView(Context context) {
        this(context, null);
    }

    public BrowserGameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Consumes the back key; the back navigation itself happens in onKeyUp.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("GAME", "onKeyDown(): noAction");
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return false;
    }

    /**
     * On the back key, goes back in the WebView history if possible.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d("GAME", "onKeyUp(): noAction");
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                final WebView webView = (WebView) findViewById(R.id.webView);
                // The key is consumed only when going back is possible; otherwise false lets the
                // back key propagate to the next handler.
                if (canGoBack(webView)) {
                    // Stops any page still loading before navigating back.
                    webView.stopLoading();
                    webView.goBack();
                    return true;
                }
        }
        return false;
    }

    public void setSoundPoolPlayer(SoundPoolPlayer soundPoolPlayer) {
        // Passing null releases the current player and leaves none, so later sound requests only
        // log a warning.
        if (this.soundPoolPlayer != null) {
            this.soundPoolPlayer.release();
        }
        this.soundPoolPlayer = soundPoolPlayer;
    }

    @Override
    protected void onHgGameSound(String op, String soundName) {
        Log.d("GAME", soundName + " " + op);
        if (soundPoolPlayer == null) {
            Log.w("GAME", "soundPoolPlayer is null");
            return;
        }

        // Only the "start" operation plays anything; any other op is just logged above.
        if ("start".equals(op)) {
            soundPoolPlayer.start(soundName);
        }
    }


    public boolean isShowLoadingDialog() {
        return loadingDialog != null;
    }

    public void showLoadingDialog() {
        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setIndeterminate(true);
        loadingDialog.setMessage(getContext().getString(R.string.indicator_message));
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Clearing the field here makes isShowLoadingDialog report false again, whether
                // the user backed out or hideLoadingDialog or onLoadFinished cancelled the dialog.
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        });

        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            // Uses cancel rather than dismiss so the cancel listener runs and clears the field.
            loadingDialog.cancel();
        }
    }

    @Override
    protected void onLoadFinished(WebView view) {
        if (loadingDialog != null) {
            // The dialog is cancelled before the inherited load-finished handling runs.
            loadingDialog.cancel();
        }
        super.onLoadFinished(view);
    }
}
