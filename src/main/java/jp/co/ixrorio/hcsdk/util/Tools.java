/*
 * Static helpers for an Android app: reading the device's ANDROID_ID with a fixed fallback,
 * converting between byte arrays and uppercase hex text, MD5 hashing a string, and checking
 * through PackageManager whether a package is installed. getApiKey and digestToHex chain md5 into
 * toHexString, and getApiKey hashes credential, device ID and game key joined in that order.
 */
package jp.co.ixrorio.hcsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.security.MessageDigest;

/**
 * ツール類
 */
public class Tools {

    /**
     * 開発機で使うデバイスID。
     */
    private static final String DEVEL_DEVICE_ID = "HANGAMEANDROID";

    /**
     * デバイスIDを取得します。
     * 
     * @param context コンテキスト
     * @return デバイスID
     */
    public static String getDeviceID(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            deviceId = DEVEL_DEVICE_ID;
        }
        return deviceId;
    }

    /**
     * バイト配列を16進文字列にして返します。
     * 
     * @param data バイト配列
     * @return 16進文字列
     */
    public static String toHexString(byte[] data) {
        // Each byte is masked with 0xFF so a negative byte still prints as two digits; for example
        // byte -1 becomes 255 and is written FF, so {0x0A, -1} gives "0AFF".
        final StringBuilder string = new StringBuilder(data.length * 2);
        for (byte b : data) {
            string.append(String.format("%02X", (b & 0xFF)));
        }
        return string.toString();
    }

    /**
     * 16進文字列をバイト配列にして返します。
     * 
     * @param hexString 16進文字列
     * @return バイト配列
     */
    public static byte[] hexToByteArray(String hexString) {
        // Two hex characters make one byte, and an odd length drops the last character, so "0AF"
        // gives the single byte 0x0A; Integer.parseInt throws NumberFormatException on a pair that
        // is not hex.
        final byte[] array = new byte[hexString.length() / 2];
        for (int i = 0; i < array.length; i++) {
            array[i] = (byte)Integer.parseInt(hexString.substring(i * 2, (i + 1) * 2), 16);
        }
        return array;
    }

    /**
     * 文字列をmd5にかけた結果を返します。
     * 
     * @param data 文字列
     * @return md5にかけた結果。失敗した場合には空のデータを返します。
     */
    public static byte[] md5(String data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that charset.
            return messageDigest.digest(data.getBytes());
        } catch (Exception e) {
            // Any failure yields an empty array, which toHexString turns into an empty string.
            return new byte[] {};
        }
    }

    /**
     * 文字列をmd5にかけて、16進文字列にして返します。
     * 
     * @param data 文字列
     * @return md5にかけて、16進文字列にした結果。
     */
    public static String digestToHex(String data) {
        return toHexString(md5(data));
    }

    /**
     * APIキーを取得します。
     * 
     * @param credential クレデンシャル
     * @param deviceId デバイスID
     * @param gameKey ゲームキー
     * @return apiKey
     */
    public static String getApiKey(String credential, String deviceId,
            String gameKey) {
        return toHexString(md5(credential + deviceId + gameKey));
    }
    
    /**
     * 指定されたパッケージがインストールされているか否かを判断します。
     * 
     * @param activity
     *        Activity
     * @param packageName
     *        判断したいパッケージ名
     * @return パッケージがインストールされていればtrue
     */
   public static boolean isExistPackage(Activity activity, String packageName) { 
       if (packageName == null || packageName.length() == 0 ) {
           return false; 
       }
       final PackageManager pm = activity.getPackageManager(); 
       ApplicationInfo ai = null;
       try {
           ai = pm.getApplicationInfo(packageName, 0);
       } catch (PackageManager.NameNotFoundException e) {
           // 例外が発生する場合は対象パッケージは存在しない
           ai = null;
       }
       return ai != null;
   }
}
