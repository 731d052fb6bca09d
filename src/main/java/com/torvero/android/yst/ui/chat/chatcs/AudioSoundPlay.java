/*
 * Plays a chat voice message and animates its speaker icon for the message's duration. A call to
 * play while mPlaying is true stops the current playback instead of starting the new message;
 * otherwise it starts a MediaPlayerDownload on the audio file named in the message and starts a
 * frame animation on the left or right icon. A background thread waits one second per unit of
 * soundTime while mPlaying stays true, then a Handler stops playback and restores a static icon
 * frame. mPlaying is the flag that stop, play and that thread share.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.torvero.android.yst.ui.chat.adapter.ChatAdapter;
import com.torvero.yst.dao.beans.ChatMsgBean;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.xmpp.ChatProtocol;

public class AudioSoundPlay {

	MediaPlayerDownload mPlay;
	Context context;
	ChatAdapter.AdaWrap adaWrap;
	AnimationDrawable frameAnimation;
	boolean mPlaying = false;

	public AudioSoundPlay(Context context) {
		this.context = context;
	}

	private void doPlay(ChatMsgBean msg2) {
		mPlay = new MediaPlayerDownload(context);
		String url = msg2.message;
		String fName = ChatProtocol.getAudioFile(url);
		mPlay.play(fName);

		// Type 2 uses the left-side views, and every other type uses the right.
		if (msg2.type == 2) {
			play_left(msg2);
		} else {
			play_right(msg2);
		}
	}

	private void play_left(ChatMsgBean msg2) {
		ImageView iv = adaWrap.yst_iv_aud_left;
		iv.setImageDrawable(null);
		iv.setBackgroundResource(ResUtils.getAnimId(context, "yst_chat_audio_left_xml"));
		// Get the background, which has been compiled to an AnimationDrawable
		// object.
		frameAnimation = (AnimationDrawable) iv.getBackground();
		// Start the animation (looped playback by default).
		frameAnimation.start();
		setAnimaPlayCircle(iv, frameAnimation, msg2.soundTime, msg2.type);
	}

	private void play_right(ChatMsgBean msg2) {
		ImageView iv = adaWrap.yst_iv_aud_right;
		iv.setImageDrawable(null);
		iv.setBackgroundResource(ResUtils.getAnimId(context, "yst_chat_audio_right_xml"));
		// Get the background, which has been compiled to an AnimationDrawable
		// object.
		frameAnimation = (AnimationDrawable) iv.getBackground();
		// Start the animation (looped playback by default).
		frameAnimation.start();

		setAnimaPlayCircle(iv, frameAnimation, msg2.soundTime, msg2.type);
	}

	// 按语音时长等待，播放结束后停止并恢复静态图标
	private void setAnimaPlayCircle(final ImageView iv, final AnimationDrawable frameAnimation, final int soundTime, final int type) {
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// stop runs only if playback is still marked active, but the icon is reset either
				// way.
				if (mPlaying) {
					stop();
				}
				if (type == 2) {
					iv.setBackgroundResource(ResUtils.getDrawableId(context, "yst_chat_audio_left_3"));
				} else {
					iv.setBackgroundResource(ResUtils.getDrawableId(context, "yst_chat_audio_right_3"));
				}
			};
		};
		new Thread() {
			public void run() {
				try {
					int i = 0;
					// The loop ends early once stop clears mPlaying, so after a manual stop the
					// icon resets within about a second; a soundTime of zero or less resets it at
					// once.
					while (mPlaying && i < soundTime) {
						++i;
						Thread.sleep(1000);
					}
					handler.sendMessage(handler.obtainMessage(0, null));
				} catch (final Exception e) {
					Lg.error(e);
					handler.sendMessage(handler.obtainMessage(1, e.toString()));
				}
			};
		}.start();
	}

	public void play(ChatMsgBean msg2, ChatAdapter.AdaWrap adaWrap) {
		this.adaWrap = adaWrap;
		// A second tap, even on a different message, only stops the current one.
		if (mPlaying == true) {
			stop();
			return;
		} else {
			mPlaying = true;
			doPlay(msg2);
		}

	}

	public void stop() {
		mPlaying = false;
		if (frameAnimation != null && frameAnimation.isRunning()) {
			frameAnimation.stop();
		}
		if (mPlay != null) {
			mPlay.stop();
		}
	}

}
