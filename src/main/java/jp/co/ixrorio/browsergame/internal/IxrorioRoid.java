/*
 * Bridge object handed to page scripts. It logs messages and forwards per-service key/value
 * storage calls to a file-backed store, catching any exception so that a failure reaches the
 * script only as a fallback value: false for put, null for get, an empty JSON object for getAll,
 * and nothing for remove and clear.
 */
package jp.co.ixrorio.browsergame.internal;

import android.content.Context;

import jp.co.ixrorio.alphaconnectapi.Log;

public class IxrorioRoid {

    private final IxrorioRoidDB db;

    public IxrorioRoid(Context context) {
        this.db = new IxrorioRoidDB(context);
    }

    public void log(String message) {
        Log.i("ixrorio.roid", message);
    }

    public boolean put(String serviceID, String key, String value) {
        try {
            return db.put(serviceID, key, value);
        } catch (Exception e) {
            e.printStackTrace(System.err);
            return false;
        }
    }

    public String get(String serviceID, String key) {
        try {
            return db.get(serviceID, key);
        } catch (Exception e) {
            e.printStackTrace(System.err);
            return null;
        }
    }

    public void remove(String serviceID, String key) {
        try {
            db.remove(serviceID, key);
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    public void clear(String serviceID) {
        try {
            db.clear(serviceID);
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    public String getAll(String serviceID) {
        try {
            return db.getAll(serviceID);
        } catch (Exception e) {
            e.printStackTrace(System.err);
            return "{}";
        }
    }

}
