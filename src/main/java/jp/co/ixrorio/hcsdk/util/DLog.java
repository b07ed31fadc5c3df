package jp.co.ixrorio.hcsdk.util;

import android.util.Log;

/**
 *
 * @brief DLogクラス<br>
 * 本クラスはデバッグ用Logcatの出力を制御するためのクラスです。
 * デフォルトはOFFで、SDKの初期化前または後にstartメソッドで出力をONにします。
 *
 */
public class DLog
{
	/**
	 * DebugFlag
	 */
	private static boolean flagD = false;

	/**
	 * SDK表示 Debugタグ
	 */
	private static final String tagSdk = "HCSDK";

	/**
	 * Log出力開始宣言<br>
	 * 本メソッではLog出力の開始を宣言します。
	 */
	public static void start()
	{
		// The flag is static, so one call turns logging on for the whole process.
		flagD = true;
	}

	/**
	 * Log出力停止宣言<br>
	 * 本メソッドはLog出力の停止を宣言します。
	 */
	public static void stop()
	{
		flagD = false;
	}

	/**
	 * DebugLog出力<br>
	 * @param tag<br>String
	 * @param mes<br>String
	 */
	public static void d(String tag, String mes)
	{
		// Both overloads check the same flag; when it is off, nothing reaches Logcat.
		if (flagD)
		{
			Log.d(tag, mes);
		}
	}

	/**
	 * DebugLog出力<br>
	 * @param mes<br>String
	 */
	public static void d(String mes)
	{
		if (flagD)
		{
			// Uses the fixed "HCSDK" tag, the same value as SdkResource.logName.
			Log.d(tagSdk, mes);
		}
	}
}
