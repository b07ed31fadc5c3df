/*
 * Base listener for browser view events that gives every callback a default. Login callbacks only
 * log, and badge, map and profile do nothing. Window open loads the given URL as home, and each
 * close variant blanks and hides the view. It also answers location requests from the SDK object
 * and shows or removes an indeterminate progress dialog for indicator events, so subclasses
 * override only what they need.
 */
package jp.co.ixrorio.browsergame.internal;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import jp.co.ixrorio.alphaconnectapi.Log;
import jp.co.ixrorio.browsergame.R;
import jp.co.ixrorio.hcsdk.api.IxrorioAPI;
import jp.co.ixrorio.launcher.widget.BrowserView;

public abstract class BrowserCb implements BrowserView.Listener {

    /**
     * The view passed at construction; close handling and the indicator dialog act on it rather
     * than on the sender argument.
     */
    private BrowserView bView;
    private IxrorioAPI hcsdk;
    private ProgressDialog hgIndicatorDialog;

    public BrowserCb(BrowserView bView, IxrorioAPI hcsdk) {
        this.bView = bView;
        this.hcsdk = hcsdk;
    }
    @Override
    public void onHgWindowLogin(BrowserView browserView) {
        Log.d("BG", "onHgWindowLogin");
    }
    @Override
    public void onHgFinishLogin(BrowserView browserView, String memberId, String credential) {
        Log.d("BG", "onHgFinishLogin");
    }
    @Override
    public void onHgBadgeUpdate(BrowserView browserView) {
    }
    @Override
    public void onHgWindowMap(BrowserView browserView) {
    }
    @Override
    public void onHgWindowProfile(BrowserView browserView) {
    }
    @Override
    public void onHgWindowOpen(final BrowserView bView, String url) {
        bView.setHome("", url);
        bView.loadHome();
        Log.d("BG", "onHgWindowOpen");
    }
    @Override
    public void onClickCloseBrowser(BrowserView sender) {
        onHgWindowClose(sender);
        Log.d("BG", "onClickCloseBrowser");
    }
    @Override
    public void onHgWindowClose(BrowserView sender) {
        bView.clearFocus();
        // Loading about:blank as home unloads the current page before the view is hidden.
        bView.setHome("", "about:blank");
        bView.loadHome();
        bView.setVisibility(View.GONE);
    }
    @Override
    public void onHgWindowCloseModal(BrowserView sender) {
        onHgWindowClose(sender);
        Log.d("BG", "onHgWindowCloseModal");
    }
    @Override
    public void onHgGameStart(String gameType, String gameID, String navFlag, String transientType) {
        // Only logs: for example ("a", "12", "1", "t") gives "startGame():a:12:1:t".
        final StringBuilder sb = new StringBuilder();
        sb.append("startGame():");
        sb.append(gameType).append(':');
        sb.append(gameID).append(':');
        sb.append(navFlag).append(':');
        sb.append(transientType);
        Log.d("BG", sb.toString());
        Log.d("BG", "onHgGameStart");
    }
    @Override
    public void onHgGps(BrowserView.Location response) {
        // Fills the caller's Location object in place; nothing is returned.
        response.latitude = hcsdk.getLocationLatitude();
        response.longitude = hcsdk.getLocationLongitude();
    }
    @Override
    public void onHgIndicatorStart(BrowserView sender) {
        final Context context = bView.getContext();
        // A new dialog is created on each start, and the field holds only the latest one.
        hgIndicatorDialog = new ProgressDialog(context);
        hgIndicatorDialog.setIndeterminate(true);
        hgIndicatorDialog.setMessage(context.getString(R.string.indicator_message));
        hgIndicatorDialog.setCancelable(true);
        hgIndicatorDialog.show();
    }
    @Override
    public void onHgIndicatorStop(BrowserView sender) {
        // A stop without a prior start, or a second stop, does nothing because the field is
        // cleared after dismissal.
        if (hgIndicatorDialog != null) {
            hgIndicatorDialog.dismiss();
            hgIndicatorDialog = null;
        }
    }
}
