/*
 * Holds shared constants: the log tag, the SDK version string and a storage key.
 */
package jp.co.ixrorio.hcsdk.internal;

public class SdkResource
{
	public static final String logName = "HCSDK";
public static final String sdkVersion = "A-1.1.12";

    public static final String storageKey =
            "STORAGE_KEY_PLACEHOLDER";

}
