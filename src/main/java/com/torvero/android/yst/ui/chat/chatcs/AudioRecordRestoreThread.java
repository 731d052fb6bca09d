package com.torvero.android.yst.ui.chat.chatcs;

import android.os.Handler;

class AudioRecordRestoreThread extends Thread {

	final Handler				handler;

	final AudioRecordAnimal	owner;

	AudioRecordRestoreThread(AudioRecordAnimal owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			owner.btn_audio_center.setOnTouchListener(owner.touchLisntener);
		} catch (Exception e) {
		}

		handler.sendMessage(handler.obtainMessage(0, null));
	}

}
