/*
 * Wraps one MediaPlayer so that repeated play calls toggle a clip between starting, pausing and
 * resuming, with mStatus choosing the branch and the playback listeners resetting it when the clip
 * ends.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.media.MediaPlayer;

import com.torvero.yst.utils.Lg;

import java.io.IOException;

public class MediaPlayerUtils {

	private static final int STATUS_ERROR = 2;
	private static final int STATUS_PAUSE = 3;
	private static final int STATUS_PLAYING = 1;
	private static final int STATUS_STOP = 0;

	/**
	 * Starts at STOP, and both ERROR and STOP send the next play call down the load-and-start
	 * branch.
	 */
	private int mStatus = STATUS_STOP;

	private MediaPlayer mPlayer = null;

	public MediaPlayerUtils() {
		mPlayer = new MediaPlayer();
	}

	public boolean isPlaying() {
		return mPlayer.isPlaying();
	}

	public void pause() {
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
				mStatus = STATUS_PAUSE;
				Lg.debug("pause.");
			}
		}
	}

	/**
	 * 播放文件
	 * 
	 * @param realPath
	 * @throws IOException
	 */
	public void play(String realPath) throws IOException {
		// realPath is read only in the load branch, so a call made while playing or paused toggles
		// whichever clip is already loaded.
		if (mStatus == STATUS_PLAYING) {
			pause();
		} else if (mStatus == STATUS_PAUSE) {
			resume();
		} else {
			Lg.debug("playing..." + realPath);
			mStatus = STATUS_PLAYING;
			// reset returns the player to idle, so setDataSource is accepted even after an earlier
			// clip.
			mPlayer.reset();
			mPlayer.setDataSource(realPath);
			mPlayer.prepare();
			mPlayer.start();
		}

		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				Lg.debug("  --play end--");
				mStatus = STATUS_STOP;
			}
		});

		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Lg.debug("_____play error!!!!!");
				mStatus = STATUS_ERROR;
				// Returning false makes the player also call the completion listener, so the
				// status ends at STOP.
				return false;
			}
		});

	}

	public void resume() {
		if (mPlayer != null) {
			mPlayer.start();
			mStatus = STATUS_PLAYING;
			Lg.debug("resume.");
		}
	}

	public void stop() {
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
				Lg.debug("stop.");
				mStatus = STATUS_STOP;
			}
		}
	}

}
