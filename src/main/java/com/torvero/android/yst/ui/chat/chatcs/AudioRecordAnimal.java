package com.torvero.android.yst.ui.chat.chatcs;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.audio.IAudioRecord;

import java.io.File;
import android.os.Handler;
import android.os.Message;

/**
 * 按住说话：按下开始录音并显示录音框，上滑到框外松开取消，松开发送
 */
public class AudioRecordAnimal {
	/**
	 * In pixels. MotionEvent Y is relative to the button, so values below 0 mean the finger is
	 * above its top edge.
	 */
	private static final int CANCEL_DISTANCE = 100;

	Activity context;
	View btn_audio_center;
	View yst_chat_container_audio;
	ImageView iv_audio, iv_audio_cancel;
	TextView txt_audio;
	IAudioRecord audioRecord;
	long mStartTime;
	boolean mCancel;

	final View.OnTouchListener touchLisntener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				start();
				break;
			case MotionEvent.ACTION_MOVE:
				showCancel(event.getY() < -CANCEL_DISTANCE);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Further touches are ignored while recording stops. AudioRecordRestoreThread puts
				// the listener back.
				btn_audio_center.setOnTouchListener(null);
				// mCancel is read at release time, so whatever the last MOVE showed decides
				// between send and cancel.
				new AudioRecordRestoreThread(AudioRecordAnimal.this,
						new AudioRecordStopHandler(AudioRecordAnimal.this, mCancel)).start();
				break;
			}
			return true;
		}
	};

	public AudioRecordAnimal(Context context) {
		// The context must be an Activity or this cast throws. The views are found by name in its
		// current layout, so this must run after that layout is set.
		this.context = (Activity) context;
		btn_audio_center = this.context.findViewById(getId("btn_audio_center"));
		yst_chat_container_audio = this.context.findViewById(getId("yst_chat_container_audio"));
		iv_audio = (ImageView) this.context.findViewById(getId("iv_audio"));
		iv_audio_cancel = (ImageView) this.context.findViewById(getId("iv_audio_cancel"));
		txt_audio = (TextView) this.context.findViewById(getId("txt_audio"));
		btn_audio_center.setOnTouchListener(touchLisntener);
	}

	private int getId(String name) {
		return ResUtils.getId(context, name);
	}

	public void setAudioRecord(IAudioRecord audioRecord) {
		this.audioRecord = audioRecord;
	}

	private void start() {
		mCancel = false;
		mStartTime = System.currentTimeMillis();
		showCancel(false);
		yst_chat_container_audio.setVisibility(View.VISIBLE);
		// setAudioRecord must be called before the first press, or this line throws. Each
		// recording is named after its start time in milliseconds.
		audioRecord.setAudiFile(new File(Const.getProjectPath(context), mStartTime + ".mp3"));
		audioRecord.beginRecord();
	}

	private void showCancel(boolean cancel) {
		mCancel = cancel;
		iv_audio.setVisibility(cancel ? View.GONE : View.VISIBLE);
		iv_audio_cancel.setVisibility(cancel ? View.VISIBLE : View.GONE);
		txt_audio.setText(cancel ? "松开手指，取消发送" : "手指上滑，取消发送");
	}

	/** 停止录音，send为true时发送（时长按秒，至少1秒） */
	public void stopAndReturn(boolean send) {
		yst_chat_container_audio.setVisibility(View.GONE);
		audioRecord.stopRecord();
		if (send) {
			// Truncated to whole seconds, with a minimum of 1: 2.7 s sends 2, and 0.4 s sends 1.
			int len = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
			audioRecord.onSend(len < 1 ? 1 : len);
		}
	}

	/**
	 * Created inside onTouch, so it is bound to the UI thread's looper. That puts stopAndReturn's
	 * view changes back on the UI thread after the worker thread posts.
	 */
	static class AudioRecordStopHandler extends Handler {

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

	static class AudioRecordRestoreThread extends Thread {

		final Handler				handler;

		final AudioRecordAnimal	owner;

		AudioRecordRestoreThread(AudioRecordAnimal owner, Handler handler) {
			this.owner = owner;
			this.handler = handler;
		}

		@Override
		public void run() {
			try {
				// Runs on a worker thread; any exception is swallowed, and the stop message is
				// sent either way.
				owner.btn_audio_center.setOnTouchListener(owner.touchLisntener);
			} catch (Exception e) {
			}

			handler.sendMessage(handler.obtainMessage(0, null));
		}

	}
}
