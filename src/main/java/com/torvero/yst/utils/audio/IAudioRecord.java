package com.torvero.yst.utils.audio;

import java.io.File;

public interface IAudioRecord {

	void beginRecord();
	/**
	 * 结束录音
	 */
	void stopRecord();
	/**
	 * 发送录音
	 * @param time
	 */
	void onSend(int time);

	/**
	 * set audio file
	 * @param audio_file
	 */
	void setAudiFile(File audio_file);
}
