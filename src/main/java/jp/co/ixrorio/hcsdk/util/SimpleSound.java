/*
 * Plays one sound resource at a time with a single MediaPlayer held in smp. play first calls stop
 * to stop and release any current player, then load creates a player for the resource and
 * registers this object for completion. When playback ends, onCompletion releases the finished
 * player and clears smp so a later load can create a new one.
 */
package jp.co.ixrorio.hcsdk.util;

import android.content.Context;
import android.media.MediaPlayer;

import jp.co.ixrorio.hcsdk.R;

/**
 * 
 * SEを再生出来る簡素なクラス
 *
 */

public class SimpleSound implements MediaPlayer.OnCompletionListener {
	public final static int SSOUND_NOSOUND = -1;

	public final static int SSOUND_SE_IMAKORE_CARD = R.raw.tc_memento_icon;
	public final static int SSOUND_SE_IMAKORE_FOLDER = R.raw.tc_folder_complete;


	public final static int SSOUND_SE_MAX = 2;

	private Context m_context;
	private MediaPlayer smp;

	public SimpleSound( Context context) {
		m_context = context;
		smp = null;
	}

	/**
	 * 対象のMediaPlayerを作成する
	 * 
	 * @param num 音のリソースID
	 * @return 作成した場合はtrue、既にMediaPlayerがある場合はfalse
	 */
	public boolean load(int num) {
		boolean result = false;

		if (smp != null) {
		} else {
			result = true;
			smp = MediaPlayer.create(m_context, num);
			smp.setOnCompletionListener(this);
		}

		return result;
	}

	/**
	 * 再生中のを止めて指定の音を再生する。
	 * 
	 * @param num 音のリソースID
	 */
	public void play(int num) {
		stop();

		// load returns true only when smp is null, which the stop call above has just ensured.
		if (load(num)) {
			smp.seekTo(0);
			smp.start();
		}
	}

	/**
	 * 音を止めSEの解放。
	 */
	public void stop() {
		if (smp != null) {
			smp.stop();

			smp.release();

			smp = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		smp.release();
		smp = null;
	}
}
