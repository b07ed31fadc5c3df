/*
 * Forwards debug, info and warning messages to android.util.Log, but drops them whenever
 * DomainDetector reports that logging is suppressed. The suppression flag is read again on every
 * call, so output follows the detector's current state rather than a value cached at startup.
 */
package jp.co.ixrorio.alphaconnectapi;

import jp.co.ixrorio.hcsdk.util.DomainDetector;

/**
 * AlphaConnect 接続時のみ出力するログ
 */
public class Log {

    private static boolean isSuppressed() {
        return DomainDetector.getInstance().isSuppressLog();
    }

    public static void d(String tag, String msg) {
        if (!isSuppressed()) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (!isSuppressed()) {
            android.util.Log.d(tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        if (!isSuppressed()) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (!isSuppressed()) {
            android.util.Log.w(tag, msg);
        }
    }
}
