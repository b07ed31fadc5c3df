/*
 * Maps names to sound assets and plays them through one SoundPool. A Builder collects name-to-path
 * bindings. The constructor opens each asset and loads it, and keeps the returned sound ID under
 * its name. A sound that failed to open has no ID, and playing it by name does nothing.
 */
package jp.co.ixrorio.launcher.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.ixrorio.alphaconnectapi.Log;

/**
 * 名前を付けたアセットのサウンドを SoundPool で再生します.
 */
public class SoundPoolPlayer {

    public static class Builder {
        /**
         * Insertion order is kept, so assets load in bind order. Binding the same name twice keeps
         * the later path.
         */
        private final Map<String, String> assets = new LinkedHashMap<String, String>();

        public Builder bind(String name, String assetPath) {
            assets.put(name, assetPath);
            return this;
        }

        public SoundPoolPlayer create(Context context) {
            return new SoundPoolPlayer(context, assets);
        }
    }

    private final SoundPool soundPool;

    private final Map<String, Integer> soundIds = new HashMap<String, Integer>();

    private SoundPoolPlayer(Context context, Map<String, String> assets) {
        // One stream per bound asset, so every sound can play at the same moment.
        soundPool = new SoundPool(assets.size(), AudioManager.STREAM_MUSIC, 0);
        for (Map.Entry<String, String> asset : assets.entrySet()) {
            try {
                final AssetFileDescriptor afd = context.getAssets().openFd(asset.getValue());
                // The ID is returned before decoding finishes. Playing immediately after creation
                // may therefore be silent.
                soundIds.put(asset.getKey(), soundPool.load(afd, 1));
                afd.close();
            } catch (IOException e) {
                // A missing asset is logged and skipped, so the other sounds still load.
                Log.w("SoundPoolPlayer", asset.getValue() + " " + e.toString());
            }
        }
    }

    /**
     * 名前で登録したサウンドを再生します. 登録されていない名前では何もしません.
     */
    public void start(String name) {
        final Integer soundId = soundIds.get(name);
        if (soundId != null) {
            // Plays at full volume on both channels, priority 0, without looping, at normal speed.
            soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    public void release() {
        // After release the pool cannot play, so start must not be called again.
        soundPool.release();
    }
}
