/*
 * Holds the process-wide server choice: detect reads the kind, server names and version from the
 * shared preferences of a separate helper package and keeps them only when kind and both server
 * names are present, otherwise resetting to the real servers; the getters then return the last
 * detected values.
 */
package jp.co.ixrorio.hcsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DomainDetector
{
    public static final String OPEN_SERVER_REAL = "open.ixrorio.co.jp";
    public static final String TOUCH_SERVER_REAL = "touch.ixrorio.co.jp";
    public static final String SERVICE_DOMAIN_NAME_REAL = "REAL";

    public static final String SHARED_PREFERENCES_NAME = "AlphaConnect";
    public static final String KEY_OPEN_SERVER = "openServer";
    public static final String KEY_TOUCH_SERVER = "touchServer";
    public static final String KEY_SERVICE_DOMAIN_NAME = "serverKind";
    public static final String KEY_VERSION = "alconVersion";

    public static final String ALPHA_CONNECT_PKG_NAME = "jp.co.ixrorio.hcsdk.alphacon";

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static final DomainDetector singleton = new DomainDetector();

    public static DomainDetector getInstance()
    {
        return singleton;
    }

    ////////////////////////////////////////////////////////////////////////////////

    private boolean isReal = true;
    private String serviceDomainName = SERVICE_DOMAIN_NAME_REAL;
    private String openServerName = OPEN_SERVER_REAL;
    private String touchServerName = TOUCH_SERVER_REAL;
    private String alconVersion = null;
    private boolean isSuppressLog = true;

    protected DomainDetector()
    {
    }

    /**
     * Must be called before the getters reflect the device; until then they return the real
     * defaults, with isReal true.
     */
    public void detect(Context ctx)
    {
        // Both flags are reset first so a repeated detect starts clean; on the fallback path
        // isReal is not set again and stays true.
        isReal = true;
        isSuppressLog = true;

        try
        {
            // AlphaConnectが無い場合などはExceptionが発生するので、それをキャッチする。
            Context aCtx = ctx.createPackageContext(
                    DomainDetector.ALPHA_CONNECT_PKG_NAME, Context.CONTEXT_IGNORE_SECURITY);
            SharedPreferences prefs = aCtx.getSharedPreferences(
                    DomainDetector.SHARED_PREFERENCES_NAME, 0);
            String serviceDomainName = prefs.getString(DomainDetector.KEY_SERVICE_DOMAIN_NAME, null);
            String openServerName = prefs.getString(DomainDetector.KEY_OPEN_SERVER, null);
            String touchServerName = prefs.getString(DomainDetector.KEY_TOUCH_SERVER, null);
            String alconVersion = prefs.getString(KEY_VERSION, null);

            // Reached only when the helper package and its preferences could be read, so logging
            // is unsuppressed even if the values below turn out incomplete.
            isSuppressLog = false;

            if (null != serviceDomainName
                && null != openServerName
                && null != touchServerName)
            {
                this.serviceDomainName = serviceDomainName;
                this.openServerName = openServerName;
                this.touchServerName = touchServerName;
                this.alconVersion = alconVersion;
                // Only the exact string "REAL" counts as real; any other kind, such as "ALPHA",
                // makes isReal false. The version is taken even when null.
                this.isReal = (DomainDetector.SERVICE_DOMAIN_NAME_REAL.equals(serviceDomainName));
                return;
            }
        }
        catch (Exception e)
        {
            // nop
        }
        // Fallback for a missing package, any exception, or an incomplete set of values; the
        // version is cleared so it does not survive from an earlier detect.
        this.serviceDomainName = DomainDetector.SERVICE_DOMAIN_NAME_REAL;
        this.openServerName = DomainDetector.OPEN_SERVER_REAL;
        this.touchServerName = DomainDetector.TOUCH_SERVER_REAL;
        this.alconVersion = null;
    }

    public boolean isReal()
    {
        return isReal;
    }

    public String getServiceDomainName()
    {
        return this.serviceDomainName;
    }

    public String getTouchServerName()
    {
        return this.touchServerName;
    }

    public String getOpenServerName()
    {
        return this.openServerName;
    }

    /**
     * @return AlphaConnectのバージョンを返します。 値が取得できない場合はnullを返します。
     */
    public String getAlphaConnectVersion()
    {
        return this.alconVersion;
    }

    public boolean isSuppressLog()
    {
        return this.isSuppressLog;
    }
}
