// Stand-in for com.kubility.demo.MP3Recorder (an MP3 recorder over the native LAME library, not on Maven Central):
// records 16-bit mono PCM with android.media.AudioRecord and encodes it with jump3r (pure-Java LAME) into the file.
package com.kubility.demo;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileOutputStream;

public class MP3Recorder {
	public static final int MSG_REC_STARTED = 1;
	public static final int MSG_REC_STOPPED = 2;
	public static final int MSG_ERROR_AUDIO_RECORD = -4;
	public static final int MSG_ERROR_AUDIO_ENCODE = -5;

	private final File file;
	private final int sampleRate;
	private Handler handler;
	private volatile boolean recording;

	public MP3Recorder(File file, int sampleRate, Context context) {
		this.file = file;
		this.sampleRate = sampleRate;
	}

	public void setHandle(Handler handler) {
		this.handler = handler;
	}

	private void send(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	public void start() {
		if (recording) {
			return;
		}
		final int bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), sampleRate / 5 * 2);
		final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		recording = true;
		new Thread() {
			public void run() {
				LameEncoder encoder = new LameEncoder(
						new javax.sound.sampled.AudioFormat(sampleRate, 16, 1, true, false), 32,
						LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
				byte[] pcm = new byte[encoder.getPCMBufferSize()];
				byte[] mp3 = new byte[encoder.getMP3BufferSize()];
				try {
					FileOutputStream out = new FileOutputStream(file);
					try {
						record.startRecording();
						send(MSG_REC_STARTED);
						while (recording) {
							int n = record.read(pcm, 0, pcm.length);
							if (n < 0) {
								send(MSG_ERROR_AUDIO_RECORD);
								break;
							}
							if (n > 0) {
								out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, n, mp3));
							}
						}
						out.write(mp3, 0, encoder.encodeFinish(mp3));
					} finally {
						out.close();
						record.stop();
						record.release();
						encoder.close();
					}
					send(MSG_REC_STOPPED);
				} catch (Exception e) {
					send(MSG_ERROR_AUDIO_ENCODE);
				}
			}
		}.start();
	}

	public void stop() {
		recording = false;
	}
}
