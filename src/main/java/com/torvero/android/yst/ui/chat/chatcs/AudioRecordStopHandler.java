package com.torvero.android.yst.ui.chat.chatcs;

import android.os.Handler;
import android.os.Message;

class AudioRecordStopHandler extends Handler {

	final boolean				cancelled;

	final AudioRecordAnimal	owner;

	AudioRecordStopHandler(AudioRecordAnimal owner, boolean cancelled) {
		this.owner = owner;
		this.cancelled = cancelled;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.stopAndReturn(!cancelled);
	}

}
