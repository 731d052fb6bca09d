package com.torvero.android.yst.ui.chat.chatcs;

import android.os.Handler;

class AudioRecordAnimalClosure4 extends Thread {

	final Handler				handler;

	final AudioRecordAnimal	owner;

	AudioRecordAnimalClosure4(AudioRecordAnimal owner, Handler handler) {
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
