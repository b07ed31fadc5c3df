/*
 * Default SDK callbacks that show web page and foreground progress in the activity window's
 * progress bar and answer JavaScript alert, confirm and prompt, and the logout question, with
 * modal dialogs. Both progress paths share one bar, because the foreground methods delegate to the
 * web ones. Every dialog is non-cancelable, so it ends only through its buttons, and each button
 * completes the pending result or reports the choice to the SDK.
 */
package jp.co.ixrorio.hcsdk.api.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import jp.co.ixrorio.hcsdk.R;
import jp.co.ixrorio.hcsdk.api.InterfaceIxrorioApi;
import jp.co.ixrorio.hcsdk.api.InterfaceSdkCallback;

/**
 * SDKの既定のコールバック
 * (進捗はActivityのウィンドウに表示、JSのalert/confirm/promptとログアウト確認はダイアログ)
 */
public class DefaultCb implements
		InterfaceSdkCallback.CBSDKWeb,
		InterfaceSdkCallback.CBSDKWebJs,
		InterfaceSdkCallback.CBSDKLogoutDialog,
		InterfaceSdkCallback.CBSDKFGProgress {

	private final Activity activity;

	public DefaultCb(Activity activity) {
		this.activity = activity;
	}

	public void setVisibilityProgessBar(int visibility) {
		// Any visibility other than VISIBLE, including INVISIBLE, hides the bar.
		activity.setProgressBarVisibility(visibility == View.VISIBLE);
	}

	public void onProgressChanged(WebView view, int newProgress) {
		// The 0–100 percent value is scaled to the window range 0–10000. For example, 50 becomes
		// 50 * 10000 / 100 = 5000. The multiplication comes first so integer division does not
		// round small values to zero.
		activity.setProgress(newProgress * (Window.PROGRESS_END - Window.PROGRESS_START) / 100);
	}

	public void setVisibilityFgProgessBar(int visibility) {
		setVisibilityProgessBar(visibility);
	}

	public void onFgProgressChanged(int progress) {
		// A null view is passed because onProgressChanged uses only the percentage.
		onProgressChanged(null, progress);
	}

	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(activity)
			.setMessage(message)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			})
			.setCancelable(false)
			.show();
		// Returning true tells the WebView that this callback shows the dialog and will complete
		// the result.
		return true;
	}

	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(activity)
			.setMessage(message)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			})
			.setCancelable(false)
			.show();
		return true;
	}

	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
		// Inflated without a parent because AlertDialog attaches it as the dialog content.
		final View content = activity.getLayoutInflater().inflate(R.layout.ixrorio_js_prompt_dialog, null);
		((TextView) content.findViewById(R.id.message)).setText(message);
		final EditText input = (EditText) content.findViewById(R.id.input);
		input.setText(defaultValue);
		new AlertDialog.Builder(activity)
			.setView(content)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The text is read when the button is pressed, so it reflects the user's edits
					// to the default value.
					result.confirm(input.getText().toString());
				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			})
			.setCancelable(false)
			.show();
		return true;
	}

	public void showLogoutDialog(final InterfaceIxrorioApi hgapi) {
		new AlertDialog.Builder(activity)
			.setMessage(R.string.ask_logout)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The logout decision is handed back to the SDK object that asked.
					hgapi.setYesLogoutDialog();
				}
			})
			.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					hgapi.setNoLogoutDialog();
				}
			})
			.setCancelable(false)
			.show();
	}
}
