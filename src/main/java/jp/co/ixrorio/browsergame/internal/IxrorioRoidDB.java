/*
 * Keeps string values on disk under the app cache directory, with one subdirectory per service ID
 * and one file per key, each file holding its value's bytes. Names pass through escape so any ID
 * or key becomes a single path segment, and getAll reverses that with unescape to rebuild the
 * original keys. Every public method is synchronized on the instance and catches its own
 * exceptions, logging them and returning null, false or "{}" instead. Because the files sit in the
 * cache directory, the platform may delete them when storage runs low.
 */
package jp.co.ixrorio.browsergame.internal;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

import jp.co.ixrorio.alphaconnectapi.Log;

public class IxrorioRoidDB {

    private final Context context;
    public IxrorioRoidDB(Context context) {
        this.context = context;
    }

    public synchronized String get(String serviceID, String key) {
        try {
            final File dir = new File(context.getCacheDir(), escape(serviceID));
            // Returns null when the service directory or the key file is missing, or when reading
            // fails.
            if (!dir.exists()) {
                Log.d("Ag1", "roid.get: " + key + " (no dir)");
                return null;
            }

            final File file = new File(dir, escape(key));
            if (!file.exists()) {
                Log.d("Ag1", "roid.get: " + key + " (no file)");
                return null;
            }

            final String v = read(file);
            Log.d("Ag1", "roid.get: " + key);

            return v;

        } catch (Exception e) {
            Log.d("Ag1", "roid.get: " + key + " " + e.toString());
            return null;
        }
    }

    public synchronized boolean put(String serviceID, String key, String value) {
        try {
            final File dir = new File(context.getCacheDir(), escape(serviceID));
            if (!dir.exists()) {
                dir.mkdirs();
                Log.d("Ag1", "roid.put: mkdirs");
            }

            // FileOutputStream truncates an existing file, so put overwrites the previous value; a
            // null value fails at getBytes and put returns false.
            final File file = new File(dir, escape(key));
            final FileOutputStream fos = new FileOutputStream(file);
            try {
                // Encoded with the platform default charset, the same one read uses to decode.
                fos.write(value.getBytes());
            } finally {
                fos.close();
            }
            Log.d("Ag1", "roid.put: " + key + " " + file.length() + " bytes");

            return true;

        } catch (Exception e) {
            Log.d("Ag1", "roid.put: " + key + " " + e.toString());
            return false;
        }
    }

    public synchronized void remove(String serviceID, String key) {
        try {
            final File dir = new File(context.getCacheDir(), escape(serviceID));
            // Removing from a missing service or an absent key does nothing.
            if (!dir.exists()) {
                Log.d("Ag1", "roid.remove: " + key + " (no dir)");
                return;
            }

            final File file = new File(dir, escape(key));
            if (!file.exists()) {
                Log.d("Ag1", "roid.remove: " + key + " (no file)");
                return;
            }

            file.delete();
            Log.d("Ag1", "roid.remove: " + key + " ok");

        } catch (Exception e) {
            Log.d("Ag1", "roid.remove: " + key + " " + e.toString());
        }
    }

    public synchronized void clear(String serviceID) {
        try {
            final File dir = new File(context.getCacheDir(), escape(serviceID));
            if (!dir.exists()) {
                return;
            }

            // A plain file at the service path is deleted directly; a directory is removed with
            // all its contents.
            if (dir.isDirectory()) {
                deleteDirs(dir);
            } else {
                dir.delete();
            }
            Log.d("Ag1", "roid.clear: " + serviceID);

        } catch (Exception e) {
            Log.d("Ag1", "roid.clear: " + serviceID + " " + e.toString());
        }
    }

    public synchronized String getAll(String serviceID) {
        try {
            final File dir = new File(context.getCacheDir(), escape(serviceID));
            if (!dir.exists()) {
                return "{}";
            }

            // If the service path is a plain file, list returns null and the resulting exception
            // yields "{}".
            final String[] list = dir.list();
            final StringBuilder buffer = new StringBuilder();
            buffer.append('{');
            // The first pair is written without a comma and each later one with a leading comma.
            // For example, files "a+b" holding 1 and "c" holding x produce {"a b":"1","c":"x"}.
            // Values are always JSON strings, and entry order follows dir.list, which is
            // unspecified.
            if (list.length > 0) {
                String key = list[0];
                String val = read(new File(dir, key));
                key = unescape(key);
                buffer.append(JSONObject.quote(key)).append(':').append(JSONObject.quote(val));
                for (int i = 1; i < list.length; i++) {
                    key = list[i];
                    val = read(new File(dir, key));
                    key = unescape(key);
                    buffer.append(',').append(JSONObject.quote(key)).append(':').append(JSONObject.quote(val));
                }
            }
            buffer.append('}');

            final String result = buffer.toString();
            Log.d("Ag1", "roid.getAll: " + result);

            return result;

        } catch (Exception e) {
            Log.d("Ag1", "roid.getAll: " + serviceID + " " + e.toString());
            return "{}";
        }
    }

    private static String read(File file) throws IOException {
        // The buffer is sized to the file's length and filled in a loop, because a single read may
        // return fewer bytes than requested.
        final byte[] buf = new byte[(int) file.length()];
        final FileInputStream fis = new FileInputStream(file);
        try {
            for (int pos = 0, remain = buf.length; remain > 0;) {
                final int size = fis.read(buf, pos, remain);
                // The stream ended before the buffer was full, as when the file shrank after its
                // length was taken, and the value is then reported as null.
                if (-1 == size) {
                    return null;
                }
                remain -= size;
                if (0 == remain) {
                    break;
                }
                pos += size;
            }
        } finally {
            fis.close();
        }
        return new String(buf);
    }

    private static String escape(String key) {
        // URLEncoder turns "/" into %2F and a space into "+", and a literal "+" into %2B. So "my
        // key/1" becomes the single name "my+key%2F1".
        String escaped = URLEncoder.encode(key);
        // "." and ".." would resolve to the same or the parent directory
        if (".".equals(escaped) || "..".equals(escaped)) {
            // Turns "." into "%2E" and ".." into "%2E%2E", which unescape decodes back to the
            // dots.
            escaped = escaped.replace(".", "%2E");
        }
        return escaped;
    }

    private static String unescape(String text) {
        // Reverses escape, so getAll reports keys as the caller gave them.
        return URLDecoder.decode(text);
    }

    private static void deleteDirs(File dir) {
        // Children are deleted first because File.delete does not remove a non-empty directory.
        for (File file: dir.listFiles()) {
            if (file.isDirectory()) {
                deleteDirs(file);
            } else {
                file.delete();
            }
        }
        dir.delete();
    }

}
