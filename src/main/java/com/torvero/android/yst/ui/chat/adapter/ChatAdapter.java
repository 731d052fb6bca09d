/*
 * Binds ChatMsgBean items to one row layout whose views are found by resource name and cached in
 * an AdaWrap tag. A row is either a divider line, chosen by the item's _id, or a bubble: left for
 * received items and right for sent ones. A bubble shows an image, audio, video, goods, order or
 * text content, picked by testing the message with ChatProtocol. Taps on avatars, failed marks and
 * links go back to the hosting screen through ICallback_chat. Long presses and taps on bubbles go
 * through TouchToLongClick to a popup or the audio player.
 */
package com.torvero.android.yst.ui.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvero.android.yst.ui.chat.ActivityChat;
import com.torvero.android.yst.ui.chat.chatcs.AudioSoundPlay;
import com.torvero.android.yst.ui.chat.chatcs.ChatPop;
import com.torvero.android.yst.ui.chat.chatcs.FaceImageUtils;
import com.torvero.android.yst.ui.chat.chatcs.TouchToLongClick;
import com.torvero.yst.dao.beans.ChatMsgBean;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.XmlUtils;
import com.torvero.yst.xmpp.ChatProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表：收到的在左，发出的在右（文字、图片、语音、视频、商品/订单）；转接、客服接待、会话结束显示为分隔行
 */
public class ChatAdapter extends BaseAdapter {

	/**
	 * Of these callbacks, this class calls only showSettingInfo, reSend and sendMsg.
	 */
	public interface ICallback_chat {
		void addNewRecMsg(String msg, String questionList);

		void onSendFileMsg(AdaWrap wrap, View v, ChatMsgBean bean, int holderPos);

		void reSend(String msgId, String message, ChatMsgBean bean);

		void sendMsg(String msg);

		void showSettingInfo(ChatMsgBean bean);
	}

	/**
	 * The code treats yst_txt_left_relation as the only field that may be missing from the layout.
	 */
	public static class AdaWrap {
		public TextView yst_txt_date, yst_txt_text;
		public View yst_layout_left, yst_layout_right, yst_layout_list_item;
		public ImageView yst_img_left_1, yst_img_right;
		public TextView yst_txt_left, yst_txt_right, yst_txt_left_relation;
		public ImageView yst_iv_img_left, yst_iv_img_right;
		public View yst_contain_left, yst_contain_right;
		public ImageView yst_iv_aud_left, yst_iv_aud_right;
		public View yst_iv_aud_len_left, yst_iv_aud_len_right;
		public TextView txt_aud_time_left, txt_aud_time_right;
		public View yst_video_play_left, yst_video_play_right;
		public View yst_progress, txt_send_failed;
		public TextView txt_progress;
	}

	private Context context;
	private List<ChatMsgBean> mList;
	private ICallback_chat callback;
	private String userImg, robotImg;
	private AudioSoundPlay mAudioPlay;
	private TouchToLongClick mTouch;
	/**
	 * Collects the avatar and both picture views of every inflated row, three per row, so freeeBmp
	 * can drop their drawables.
	 */
	private List<ImageView> mImages = new ArrayList<ImageView>();

	public ChatAdapter(Context context, List<ChatMsgBean> list, ICallback_chat callback, String userImg, String robotImg) {
		this.context = context;
		this.mList = list;
		this.callback = callback;
		this.userImg = userImg;
		this.robotImg = robotImg;
		this.mAudioPlay = new AudioSoundPlay(context);
		// Long press opens the popup for any item. A tap acts only on audio items (imgSoundType
		// 2).
		this.mTouch = new TouchToLongClick(context, new TouchToLongClick.ITouchCallback() {
			@Override
			public void onLongClickEvent(AdaWrap wrap, View view, ChatMsgBean bean, int position) {
				final ChatMsgBean item = bean;
				// The context given to the constructor must be an Activity or this cast fails.
				// Mode 1 is for received items and mode 2 for sent ones.
				ChatPop.showPopView((Activity) ChatAdapter.this.context, view, bean, bean.type == 2 ? 1 : 2,
						new ChatPop.IChatCallbackPop() {
							// Removes the item from the list passed to the constructor, the same
							// list the owner holds, then rebinds.
							public void onDelete(View v) {
								mList.remove(item);
								notifyDataSetChanged();
							}

							public void onSave(View v) {
							}

							public void onSend(View v) {
							}
						});
			}

			@Override
			public void onClickEvent(AdaWrap wrap, View view, ChatMsgBean bean, int position) {
				if (bean.imgSoundType == 2) {
					mAudioPlay.play(bean, wrap);
				}
			}
		});
	}

	/**
	 * Changing either fallback avatar rebinds every visible row.
	 */
	public void setUserImg(String userImg) {
		this.userImg = userImg;
		notifyDataSetChanged();
	}

	public void setRobotImg(String robotImg) {
		this.robotImg = robotImg;
		notifyDataSetChanged();
	}

	/** 释放列表中显示的图片 */
	public void freeeBmp() {
		// Rows reused after this are not re-added, since tracking happens only when a row is
		// inflated.
		for (ImageView iv : mImages) {
			iv.setImageDrawable(null);
		}
		mImages.clear();
	}

	public void destoryAudio() {
		mAudioPlay.stop();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ChatMsgBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when an item is removed.
		return position;
	}

	/**
	 * Resolves a view id from its resource name at run time.
	 */
	private int getId(String name) {
		return ResUtils.getId(context, name);
	}

	private AdaWrap newWrap(View v) {
		AdaWrap w = new AdaWrap();
		w.yst_layout_list_item = v.findViewById(getId("yst_layout_list_item"));
		w.yst_txt_text = (TextView) v.findViewById(getId("yst_txt_text"));
		w.yst_txt_date = (TextView) v.findViewById(getId("yst_txt_date"));
		w.yst_layout_left = v.findViewById(getId("yst_layout_left"));
		w.yst_layout_right = v.findViewById(getId("yst_layout_right"));
		w.yst_img_left_1 = (ImageView) v.findViewById(getId("yst_img_left_1"));
		w.yst_img_right = (ImageView) v.findViewById(getId("yst_img_right"));
		w.yst_txt_left = (TextView) v.findViewById(getId("yst_txt_left"));
		w.yst_txt_right = (TextView) v.findViewById(getId("yst_txt_right"));
		w.yst_txt_left_relation = (TextView) v.findViewById(getId("yst_txt_left_relation"));
		w.yst_iv_img_left = (ImageView) v.findViewById(getId("yst_iv_img_left"));
		w.yst_iv_img_right = (ImageView) v.findViewById(getId("yst_iv_img_right"));
		w.yst_contain_left = v.findViewById(getId("yst_contain_left"));
		w.yst_contain_right = v.findViewById(getId("yst_contain_right"));
		w.yst_iv_aud_left = (ImageView) v.findViewById(getId("yst_iv_aud_left"));
		w.yst_iv_aud_right = (ImageView) v.findViewById(getId("yst_iv_aud_right"));
		w.yst_iv_aud_len_left = v.findViewById(getId("yst_iv_aud_len_left"));
		w.yst_iv_aud_len_right = v.findViewById(getId("yst_iv_aud_len_right"));
		w.txt_aud_time_left = (TextView) v.findViewById(getId("txt_aud_time_left"));
		w.txt_aud_time_right = (TextView) v.findViewById(getId("txt_aud_time_right"));
		w.yst_video_play_left = v.findViewById(getId("yst_video_play_left"));
		w.yst_video_play_right = v.findViewById(getId("yst_video_play_right"));
		w.yst_progress = v.findViewById(getId("yst_progress"));
		w.txt_send_failed = v.findViewById(getId("txt_send_failed"));
		w.txt_progress = (TextView) v.findViewById(getId("txt_progress"));
		return w;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AdaWrap wrap;
		// Only a freshly inflated row builds a holder and is tracked. A recycled row takes its
		// holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(ResUtils.getLayoutId(context, "yst_activity_chat_new_item"),
					parent, false);
			wrap = newWrap(convertView);
			mImages.add(wrap.yst_img_left_1);
			mImages.add(wrap.yst_iv_img_left);
			mImages.add(wrap.yst_iv_img_right);
			convertView.setTag(wrap);
		} else {
			wrap = (AdaWrap) convertView.getTag();
		}
		final ChatMsgBean bean = getItem(position);

		// 分隔行：客服接待、转接、会话结束
		String divide = null;
		// These _id values mark divider rows. The row returns as soon as the divider text is set,
		// with the bubble area hidden.
		if (bean._id == ActivityChat.CHAT_CUSTOMER) {
			divide = "客服 " + bean.recUser + " 为您服务";
		} else if (bean._id == ActivityChat.CHAT_TRANSFER) {
			divide = "已转接给 " + bean.recUser;
		} else if (bean._id == ActivityChat.CHAT_CUSTOMER_END) {
			divide = "客服已结束会话";
		} else if (bean._id == ActivityChat.CHAT_SYSTEM_END) {
			divide = "会话已结束";
		}
		wrap.yst_txt_text.setVisibility(divide == null ? View.GONE : View.VISIBLE);
		wrap.yst_layout_list_item.setVisibility(divide == null ? View.VISIBLE : View.GONE);
		if (divide != null) {
			wrap.yst_txt_text.setText(divide);
			return convertView;
		}

		// The date shows only when sumTime is 0 and a date exists. The text is set whenever a date
		// exists, even while hidden.
		wrap.yst_txt_date.setVisibility(bean.sumTime == 0 && bean.modifyDate != null ? View.VISIBLE : View.GONE);
		if (bean.modifyDate != null) {
			wrap.yst_txt_date.setText(ChatAdapterUtil.getDateFormat(context, bean.modifyDate));
		}

		// type 2 means received. Any other value is drawn on the right as sent.
		boolean left = bean.type == 2;
		wrap.yst_layout_left.setVisibility(left ? View.VISIBLE : View.GONE);
		wrap.yst_layout_right.setVisibility(left ? View.GONE : View.VISIBLE);
		TextView txt = left ? wrap.yst_txt_left : wrap.yst_txt_right;
		ImageView img = left ? wrap.yst_iv_img_left : wrap.yst_iv_img_right;
		View audio = left ? wrap.yst_contain_left : wrap.yst_contain_right;
		View video = left ? wrap.yst_video_play_left : wrap.yst_video_play_right;
		// A recycled row may still show another message's content, so all four content views on
		// this side are hidden and then one is turned back on.
		txt.setVisibility(View.GONE);
		img.setVisibility(View.GONE);
		audio.setVisibility(View.GONE);
		video.setVisibility(View.GONE);
		if (wrap.yst_txt_left_relation != null) {
			wrap.yst_txt_left_relation.setVisibility(View.GONE);
		}

		String msg = bean.message;
		// The checks run in order. Message text that reads as an image, audio or video wins over
		// isGoods. isGoods 1 or 2 forces the goods or order title even when the text does not
		// match.
		if (ChatProtocol.isImgFile(msg)) {
			img.setVisibility(View.VISIBLE);
			ChatAdapterUtil.loadImg(context, img, ChatProtocol.getImgFile(msg), 18,
					ResUtils.getDrawableId(context, "yst_def_img"));
		} else if (ChatProtocol.isAudioFile(msg)) {
			audio.setVisibility(View.VISIBLE);
			if (left) {
				ChatAdapterUtil.analyseBg_left(context, wrap, bean.soundTime);
			} else {
				ChatAdapterUtil.analyseBg_right(context, wrap, bean.soundTime);
			}
		} else if (ChatProtocol.isVideoFile(msg)) {
			video.setVisibility(View.VISIBLE);
		} else if (bean.isGoods == 1 || ChatProtocol.isGoods(msg)) {
			txt.setVisibility(View.VISIBLE);
			txt.setText(XmlUtils.getFromXml(context, "GOODS_TITLE", ChatProtocol.getGoodsTitle(msg)));
		} else if (bean.isGoods == 2 || ChatProtocol.isOrder(msg)) {
			txt.setVisibility(View.VISIBLE);
			txt.setText(XmlUtils.getFromXml(context, "ORDER_TITLE", ChatProtocol.getOrderTitle(msg)));
		} else {
			txt.setVisibility(View.VISIBLE);
			setText(txt, msg);
			// Related questions appear only under received plain text, and only when the layout
			// has that view.
			if (left && bean.questionList != null && bean.questionList.length() > 0 && wrap.yst_txt_left_relation != null) {
				wrap.yst_txt_left_relation.setVisibility(View.VISIBLE);
				setText(wrap.yst_txt_left_relation, bean.questionList);
			}
		}

		// 头像：收到的用客服/机器人的，点头像看客服资料
		String face = left ? (bean.userImg != null && bean.userImg.length() > 0 ? bean.userImg
				: (ActivityChat.mRobotModel ? robotImg : userImg)) : null;
		if (left) {
			ChatAdapterUtil.loadImg(context, wrap.yst_img_left_1, face, 0,
					ResUtils.getDrawableId(context, "yst_def_userimg"));
			wrap.yst_img_left_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.showSettingInfo(bean);
				}
			});
		}

		// 发送状态：发送中、失败（点击重发）、上传进度
		wrap.yst_progress.setVisibility(!left && bean.isDoing == 1 ? View.VISIBLE : View.GONE);
		wrap.txt_send_failed.setVisibility(!left && bean.sendOK == 0 && bean.isDoing == 0 ? View.VISIBLE : View.GONE);
		// Set on every row, but the mark can be tapped only while it is visible.
		wrap.txt_send_failed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.reSend(bean.msgId, bean.message, bean);
			}
		});
		// The percentage appears only above 0, so an upload at 0% shows only the spinner.
		wrap.txt_progress.setVisibility(!left && bean.isDoing == 1 && bean.doPercent > 0 ? View.VISIBLE : View.GONE);
		wrap.txt_progress.setText(bean.doPercent + "%");

		// Rebinds the touch handler to this position's item every time, since a recycled view may
		// have shown another item.
		mTouch.setLongClickEvent(wrap, bean, position);
		return convertView;
	}

	/** 文字（表情转图片）；机器人的html回答中的问题链接点击后发给机器人 */
	private void setText(TextView txt, String msg) {
		// A null message shows as empty text.
		if (msg == null) {
			txt.setText("");
			return;
		}
		// HTML parsing needs both '<' and '>'. "a<b" has no '>', so it stays plain and goes
		// through face-image conversion.
		if (msg.indexOf("<") == -1 || msg.indexOf(">") == -1) {
			txt.setText(FaceImageUtils.getImageFromSDCARD(context, msg));
			return;
		}
		Spanned html = Html.fromHtml(msg);
		SpannableStringBuilder sb = new SpannableStringBuilder(html);
		// Each link is swapped for a clickable span over the same range. Tapping it sends the
		// link's URL as a chat message instead of opening it.
		for (final URLSpan span : sb.getSpans(0, sb.length(), URLSpan.class)) {
			int start = sb.getSpanStart(span), end = sb.getSpanEnd(span);
			sb.removeSpan(span);
			sb.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					callback.sendMsg(span.getURL());
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		txt.setText(sb);
		// Without LinkMovementMethod the clickable spans would not receive taps.
		txt.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
