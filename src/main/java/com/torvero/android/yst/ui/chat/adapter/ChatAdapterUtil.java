/*
 * Sizes voice-message bubbles, formats chat timestamps, and loads images into chat ImageViews from
 * a local project folder, downloading them on a background thread when they are missing.
 * getScreenWidth caches the screen width and density in static fields on its first call, and the
 * bubble-sizing methods read them. loadImg and downFile map a URL to a local file by its short
 * name. downFile runs downloads of the same URL one at a time under a keyed lock and passes the
 * result back through a Handler, which loads the file into the view and notifies the listener.
 */
package com.torvero.android.yst.ui.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.BitDrawStreamTools;
import com.torvero.yst.utils.DateUtils;
import com.torvero.yst.utils.FileDownloadUtils;
import com.torvero.yst.utils.FileUtils;
import com.torvero.yst.utils.ImageFileUtils;
import com.torvero.yst.utils.KeyedLock;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.ScreenUtils;

import java.io.File;
import java.util.Date;

public class ChatAdapterUtil {
	/**
	 * Stays 1 until the first getScreenWidth call stores the screen density.
	 */
	static double scrRate = 1;
	/**
	 * Zero means the screen has not been measured yet, so getScreenWidth measures it.
	 */
	static int scrWidth = 0;
	/**
	 * Corner radius used whenever downFile loads an image, whatever radius the caller of loadImg
	 * asked for.
	 */
	private static final int CONST_ROUND_SIZE = 18;

	/**
	 * Width starts at 60 px and grows 10 px per second of audio, capped at screen width minus 160
	 * times scrRate; e.g. len 5 gives 110, and with width 1080 and rate 3 the cap is 600.
	 */
	public static void analyseBg_left(Context ctx, ChatAdapter.AdaWrap wrap, int len) {

		int len1 = 60 + 10 * len;
		if (len1 > getScreenWidth(ctx) - 160 * scrRate) {
			len1 = (int) (getScreenWidth(ctx) - 160 * scrRate);
		}
		wrap.yst_iv_aud_len_left.getLayoutParams().width = len1;
		// The label shows the seconds followed by two apostrophes, and the text view is emptied
		// because an audio bubble carries no text.
		wrap.txt_aud_time_left.setText(len + "''");
		wrap.yst_txt_left.setText("");
	}

	public static void analyseBg_right(Context ctx, ChatAdapter.AdaWrap wrap, int len) {
		// Here both terms are scaled by density; e.g. rate 2 and len 5 give 120 + 100 = 220.
		int len1 = (int) (60 * scrRate + 10 * scrRate * len);
		if (len1 > getScreenWidth(ctx) - 160 * scrRate) {
			len1 = (int) (getScreenWidth(ctx) - 160 * scrRate);
		}
		wrap.yst_iv_aud_len_right.getLayoutParams().width = len1;
		wrap.txt_aud_time_right.setText(len + "''");
		wrap.yst_txt_right.setText("");
	}

	/**
	 * A filled circle of diameter min is drawn first, then SRC_IN keeps source pixels only where
	 * that circle is; the source is drawn at the origin, so it should be a square of at least min.
	 */
	private static Bitmap createCircleImage(Bitmap source, int min) {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		canvas.drawCircle(min / 2, min / 2, min / 2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, 0, 0, paint);
		return target;
	}

	public static void createVideoImg(String url, String path) {

	}

	public static void downFile(final Context ctx, final String url, final ImageView iv, final IDownloadListener listener) {
		// Two URLs with the same short name resolve to the same local file.
		final String localPath = Const.getProjectPath(ctx) + File.separator + FileUtils.getShortName(url);
		// When the file already exists it is loaded directly and the listener is not called.
		if (!new File(localPath).exists()) {
			// The Handler uses the calling thread's looper; what 0 means success, 1 failure, and
			// the listener gets obj as a string: the file name or the error text.
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					if (msg.what == 0 && iv != null) {
						loadImgFromLocal(ctx, iv, localPath, CONST_ROUND_SIZE);
					}
					if (listener != null) {
						listener.onDownloadEnd(msg.obj + "");
					}
				};
			};
			new Thread() {
				public void run() {
					try {
						// Keyed by URL, so concurrent calls for one URL download in turn, and
						// finally releases the lock even after an exception.
						mDownloadLock.lock(url);
						FileDownloadUtils.doDownlad_noThread(url, localPath, new FileDownloadUtils.ICallbackDownload() {
							public void connecting(final String str) {
							};

							public void dowloading(final String path, final int process) {
							};

							public void failed(final String msg) {
								handler.sendMessage(handler.obtainMessage(1, msg));
							};

							public void failed_noFindFile(final String msg) {
								handler.sendMessage(handler.obtainMessage(1, msg));
							};

							public void sucess(final String fileName) {
								handler.sendMessage(handler.obtainMessage(0, fileName));
							};
						});
					} catch (Exception e) {
						Lg.error(e);
						// An exception is reported to the handler as a failure carrying its string
						// form.
						handler.sendMessage(handler.obtainMessage(1, e + ""));
					} finally {
						mDownloadLock.unlock(url);
					}
				};
			}.start();
		} else {
			if (iv != null) {
				loadImgFromLocal(ctx, iv, localPath, CONST_ROUND_SIZE);
			}
		}
	}

	/**
	 * Shared by every downFile call in the process.
	 */
	private static final KeyedLock<String> mDownloadLock = new KeyedLock<String>();

	public static Bitmap getCroppedRoundBitmap(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		int w = bitmap.getWidth(), h = bitmap.getHeight();

		// E.g. 200x300 becomes a 200x200 crop starting at y 50; 300x200 becomes a 200x200 crop
		// starting at x 50.
		if (h > w) {
			bitmap = Bitmap.createBitmap(bitmap, 0, (h - w) / 2, w, w);
		} else if (h < w) {
			bitmap = Bitmap.createBitmap(bitmap, (w - h) / 2, 0, h, h);
		}
		return createCircleImage(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()));
	}

	/**
	 * 聊天时间格式化：今天、昨天显示"今天/昨天 时:分"，更早的按 yst_monday 格式显示
	 */
	public static String getDateFormat(final Context ctx, final String dateYMD) {
		try {
			String hm;
			hm = DateUtils.formatDateTime(DateUtils.parseDateTime(dateYMD), "HH:mm");
			Date date = DateUtils.parseDate(dateYMD);
			// Formatting and reparsing truncates today to midnight, so the comparisons below work
			// by calendar day.
			Date today = DateUtils.parseDate(DateUtils.formatDate(DateUtils.date()));
			// Holds midnight one day before today; anything earlier gets the full format.
			final Date date_week = DateUtils.addDate(today, -1);
			if (date.getTime() >= today.getTime()) { // 天
				return ctx.getResources().getString(ResUtils.getStringId(ctx, "yst_today")) + hm;
			} else if (date.getTime() < date_week.getTime()) {// 周
				// The string resource is used as the format pattern, with the already formatted
				// time appended to it.
				return DateUtils.formatDateTime(DateUtils.parseDateTime(dateYMD), ctx.getResources().getString(ResUtils.getStringId(ctx, "yst_monday")) + hm);
			} else {
				return ctx.getResources().getString(ResUtils.getStringId(ctx, "yst_yestoday")) + hm;
			}
		} catch (final Exception e) {
			Lg.error(e.toString());
		}
		// Any parse or resource failure ends here with an empty string.
		return "";
	}

	/**
	 * ctx must be an Activity on the first call or the cast throws; afterwards the cached width is
	 * returned for any context.
	 */
	public static int getScreenWidth(final Context ctx) {
		if (scrWidth == 0) {
			final Activity con = (Activity) ctx;
			ScreenUtils su = ScreenUtils.getInstance(con);
			scrWidth = su.getWidth();
			scrRate = ScreenUtils.getInstance(con).getDensity();
		}
		return scrWidth;
	}

	/**
	 * An existing file is loaded with the given round, while a download loads with
	 * CONST_ROUND_SIZE instead.
	 */
	public static void loadImg(final Context ctx, final ImageView iv, final String url, final int round, final int emptyImgId) {
		if (url == null || url.length() == 0) {
			iv.setImageResource(emptyImgId);
			return;
		}
		final String localPath = Const.getProjectPath(ctx) + File.separator + FileUtils.getShortName(url);
		if (new File(localPath).exists()) {
			loadImgFromLocal(ctx, iv, localPath, round);
		} else {
			try {
				downFile(ctx, url, iv, null);
			} catch (final Exception e) {
				Lg.error(e);
			}
		}
	}

	private static void loadImgFromLocal(final Context ctx, final ImageView iv, final String url, int round) {
		// Callers pass the full local path as url, and it is resolved once more through FileUtils;
		// a missing file or an undecodable bitmap leaves the view unchanged.
		final String localPath = FileUtils.getLocalFileName(ctx, url);
		if (new File(localPath).exists() && iv != null) {
			Bitmap bt = ImageFileUtils.getBitmap(localPath);
			if (bt != null) {
				if (round > 0) {
					bt = BitDrawStreamTools.getInstance().toRoundCorner(bt, round);
				}
				iv.setImageDrawable(BitDrawStreamTools.getInstance().bitmap2Drawable(bt));
			}
		}
	}

	/**
	 * Called on the downFile caller's thread once a started download ends.
	 */
	public static interface IDownloadListener {
		public void onDownloadEnd(String result);
	}

}
