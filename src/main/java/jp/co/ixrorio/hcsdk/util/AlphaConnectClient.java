/*
 * Reads server settings stored by a separate helper package in its shared preferences, and falls
 * back to the real servers when that package or its kind value is missing; results are left in
 * public fields.
 */
package jp.co.ixrorio.hcsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import jp.co.ixrorio.hcsdk.internal.SdkResource;

public class AlphaConnectClient
{
    private static final String ALCON_PKGNAME = "jp.co.ixrorio.hcsdk.alphacon";
    private static final String ALCON_RESULT_KEY_KIND = "serverKind";
    private static final String ALCON_RESULT_KEY_OPEN = "openServer";
    private static final String ALCON_RESULT_KEY_TOUCH = "touchServer";
    private static final String ALCON_RESULT_KEY_VERSION = "alconVersion";

    private static final String PREFS_NAME = "AlphaConnect";

    public static final String KIND_REAL = "REAL";

    public static final String KIND_ALPHA = "ALPHA";

    public String alphaConnectVersion;
    public String kind = null;
    public String openServer;
    public String touchServer;

    public AlphaConnectClient(Context context)
    {
        Context ctx = null;
        try
        {
            // CONTEXT_IGNORE_SECURITY lets this context be created for another app's package; a
            // missing package throws NameNotFoundException, leaving ctx null.
            ctx = context.createPackageContext(ALCON_PKGNAME,
                    Context.CONTEXT_IGNORE_SECURITY);
        }
        catch(PackageManager.NameNotFoundException e)
        {
            // If such a package is not found, keeps null.
        }
        catch(Exception e)
        {
            // Other failures are logged and also leave ctx null, so defaults apply.
            Log.e(SdkResource.logName, "AlCon:Exception:" + e.toString());
        }

        // SharedPreference->Defaults
        if(null != ctx)
        {
            SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, 0);
            alphaConnectVersion = prefs.getString(ALCON_RESULT_KEY_VERSION, null);
            kind = prefs.getString(ALCON_RESULT_KEY_KIND, null);
            openServer = prefs.getString(ALCON_RESULT_KEY_OPEN, null);
            touchServer = prefs.getString(ALCON_RESULT_KEY_TOUCH, null);
        }

        // Set default values.
        if(kind == null)
        {
            // Defaults depend on kind alone: when kind was stored, the version and server fields
            // keep whatever the preferences held, null included.
            alphaConnectVersion = "0";
            kind = KIND_REAL;
            openServer = "open.ixrorio.co.jp";
            touchServer = "touch.ixrorio.co.jp";
        }
    }
}
