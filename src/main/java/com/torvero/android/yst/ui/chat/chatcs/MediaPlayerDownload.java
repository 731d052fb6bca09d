/*
 * Plays remote audio through MediaPlayerUtils, using a local copy whose name comes from
 * FileUtils.getLocalFileName. play uses that copy when it exists; otherwise downFile fetches it on
 * a new thread. On success a Handler hands playback back to the thread that called downFile.
 * pause, resume, stop and isPlaying pass straight to the same player.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvero.yst.utils.FileDownloadUtils;
import com.torvero.yst.utils.FileUtils;
import com.torvero.yst.utils.Lg;

import java.io.File;

public class MediaPlayerDownload {


	Context context;
	public MediaPlayerUtils mPlay;

	public MediaPlayerDownload(Context context) {
		super();
		this.context = context;
		this.mPlay = new MediaPlayerUtils();
	}

	/**
	 * 播放本地的音频文件
	 * 
	 * @param filename
	 */
	private void playLocal(String filename) {
		// Playback errors are logged and swallowed, so callers never see them.
		try {
			mPlay.play(filename);

		} catch (Exception e1) {
			Lg.error(e1);
		}
	}


	/**
	 * 下载文件，下载成功后播放；
	 * 
	 * @param url
	 */
	public void downFile(final String url) {

		final String localFileName = FileUtils.getLocalFileName(context, url);

		// The no-argument Handler binds to the calling thread's Looper, so downFile must be called
		// on a thread that has one, such as the main thread.
		Handler handler = new Handler() {
			public void handleMessage(final Message msg) {
				if (msg.what == 0) {
					// Plays the precomputed localFileName, not the path carried in the message.
					playLocal(localFileName);
				}
			}
		};

		Thread t = new Thread() {
			public void run() {
				try {
					// Only success is acted on; the failure and progress callbacks are empty, so a
					// failed download produces no playback and no report.
					FileDownloadUtils.doDownlad_noThread(url, localFileName, new FileDownloadUtils.ICallbackDownload() {

						@Override
						public void sucess(String path) {
							handler.sendMessage(handler.obtainMessage(0, path));
						}

						@Override
						public void failed_noFindFile(String path) {

						}

						@Override
						public void failed(String path) {

						}

						@Override
						public void dowloading(String url, int percent) {

						}

						@Override
						public void connecting(String url) {

						}
					});
				} catch (Exception e) {
					Lg.error(e);
				}
			}
		};

		t.start();
	}

	public boolean isPlaying() {
		return mPlay.isPlaying();
	}

	public void pause() {
		mPlay.pause();
	}

	/**
	 * 播放网络文件;下载下来，播放。
	 * 
	 * @param url
	 */
	public void play(final String url){
		
		String localFileName = FileUtils.getLocalFileName(context, url);
		File f = new File(localFileName);
		if (f.exists()) {
			playLocal(localFileName);
		} else {
			// 网络
			try {
				downFile(url);
			} catch (Exception e) {
				Lg.error(e);
			}
		}
	};

	public void resume() {
		mPlay.resume();
	}

	public void stop() {
		mPlay.stop();
	}
}
