package jp.co.ixrorio.hcsdk.util.kpi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds a device identifier as the SHA-1 of a fixed prefix, the Android ID and the Wi-Fi MAC address.
 */
public class PUDID {

	/** Fixed prefix mixed into the hash */
	private static byte[] OBFUSCATE_BYTES = "HG@".getBytes();
	
	/** Used when the Android ID cannot be read */
	private static byte[] DUMMY_ANDROID_ID = {0, 0, 0, 0, 0, 0, 0, 0};
	/** Used when the Wi-Fi MAC address cannot be read */
	private static byte[] DUMMY_ADDR = {0, 0, 0, 0, 0, 0};
	
	/**
	 * @param context
	 * @return the SHA-1 based device identifier
	 */
	public static byte[] get(final Context context) {
		// Update order is prefix, Android ID, then MAC. Changing that order, or the length of any
		// input, changes the identifier for every device. The result is a 20-byte SHA-1 digest.
		return hash(OBFUSCATE_BYTES, getAndroidID(context), getWifiMacAddress(context));
	}
	/**
	 * @param context
	 * @return the Android ID as 8 bytes, or DUMMY_ANDROID_ID on failure
	 */
	private static byte[] getAndroidID(final Context context) {
		byte[] android_id	= null;
		try {
			String androidIdString	= getAndroidIdString(context);
			android_id	= new byte[8];
			for (int i = 0; i < 8; i++) {
				// Takes the first 16 hex characters as 8 bytes. For example, "1a2b" is padded to
				// "0000000000001a2b" and gives six zero bytes, then 0x1a and 0x2b. A null ID or
				// any non-hex character switches the whole value to the fallback.
				android_id[i] = (byte) Integer.parseInt(androidIdString.substring(i * 2, i * 2 + 2), 16);
			}
		} catch (final Exception ignored) {
			android_id = DUMMY_ANDROID_ID;
		}
		return android_id;
	}
	/**
	 * @param context
	 * @return the Android ID as a hex string, left-padded with zeros to 16 characters
	 */
	private static String getAndroidIdString(final Context context) {
		String android_id	= Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		int len	= android_id.length();
		// pad to the full 64-bit hex length
		if (16 > len) {
			StringBuilder s	= new StringBuilder();
			for (int i = len; i < 16; i++) s.append('0');
			s.append(android_id);
			android_id	= s.toString();
		}
		return android_id;
	}
	/**
	 * @param context
	 * @return the Wi-Fi MAC address as 6 bytes, or DUMMY_ADDR on failure
	 */
	private static byte[] getWifiMacAddress(final Context context) {
		byte[] address= null;
		try {
			WifiManager wifi	= (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			String macAddress	= wifi.getConnectionInfo().getMacAddress();
			if (macAddress == null) {
				address	= DUMMY_ADDR;
			} else {
				address		= new byte[6];
				for (int i = 0; i < 6; ++i) {
					// Expects colon-separated pairs such as "aa:bb:cc:dd:ee:ff", reading 2
					// characters at offsets 0, 3, 6, 9, 12 and 15. A shorter or non-hex string
					// switches to the fallback.
					address[i] = (byte) Integer.parseInt(macAddress.substring(i * 3, i * 3 + 2), 16);
				}
			}
		} catch (final Exception ignored) {
			address = DUMMY_ADDR;
		}
		return address;
	}
	/**
	 * @param obfuscateBytes
	 * @param androidId
	 * @param macAddr
	 * @return the SHA-1 digest of the three inputs
	 */
	private static byte[] hash (final byte[] obfuscateBytes, final byte[] androidId, final byte[] macAddr) {
		// hash (sha1)
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance("SHA-1");
			messageDigest.update(obfuscateBytes);
			messageDigest.update(androidId);
			messageDigest.update(macAddr);
			return messageDigest.digest();
		} catch (NoSuchAlgorithmException e) {
			// SHA-1 is required on every Java platform, so this is not expected to happen.
			throw new RuntimeException(e);
		}
	}
}
