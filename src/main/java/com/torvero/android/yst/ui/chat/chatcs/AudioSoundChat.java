/*
 * Records voice clips and uploads them as mp3 audio messages, reporting each send to a
 * caller-supplied callback. The constructor sets up the recorder and its animation only when the
 * record-audio permission check passes. A finished recording goes to sendFileToServer, which
 * checks the network, announces the pending message, then posts the file. The upload response is
 * parsed for a server file name, and onAfterSend gets either a rebuilt message with that name or
 * the original message marked failed. isFastDoubleClick keeps a static timestamp shared by every
 * instance.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.torvero.yst.api.Const;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvero.yst.utils.FileUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.NetUtils;
import com.torvero.yst.utils.ToastUtils;
import com.torvero.yst.utils.audio.AudioRecordUtils;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioSoundChat {
	/**
	 * All three methods get the same action value, the message id made in sendFileToServer, so a
	 * caller can match progress and results to the message announced earlier.
	 */
	public interface ICallbackAudio {
		public void onAfterSend(String action, String msg2, File file, int timeLen, boolean suc);

		public void onBeforeSend(String action, String msg, File file, int timeLen);

		public void onUploadProcess(String action, String msg, File file, int po);
	}

	AudioRecordAnimal audioAnimal;
	AudioRecordUtils audioRec;
	Activity context;
	ICallbackAudio callback;

	public AudioSoundChat(Activity context, ICallbackAudio callback) {
		this.context = context;
		this.callback = callback;
		int permissionCheck = context.checkPermission(Manifest.permission.RECORD_AUDIO, 0, 0);
		if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
			initConfig();
		} else {
			Lg.error("deney");
		}
	}

	private String getData(JSONObject root) {
		return root.optString("data");
	}

	private static long lastClickTime;

	/**
	 * The timestamp is only updated when false is returned, so taps keep being refused until 2000
	 * ms after the last accepted one. Example: accepted at 0 ms, a tap at 1500 ms gives true, and
	 * a tap at 2100 ms gives false and becomes the new start.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 2000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	protected void debug(String msg) {
		Lg.debug(msg);
	}

	/**
	 * The file must exist and be non-empty, otherwise failure is reported at once and nothing is
	 * posted.
	 */
	protected void doSendImageWithThread(final String action, final String fileName, final File file, final String msg, final int timeLen) {
		if (!file.exists() || file.length() <= 0) {
			error("文件不存在:" + fileName);
			callback.onAfterSend(action, msg, file, timeLen, false);
			return;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		try {
			params.put("fileData", file);
		} catch (FileNotFoundException e) {
			callback.onAfterSend(action, msg, file, timeLen, false);
			return;
		}
		params.put("action", "file");
		params.put("viIden", Const.vilden);
		params.put("comId", Const.comId);
		params.put("guestId", Const.sta_userNo);
		// Seconds since the epoch, sent as a string.
		long timestamp = System.currentTimeMillis() / 1000;// 时间戳
		params.put("actionTime", timestamp + "");// #当前时间
		params.put("type", "audio");
		params.put("format", "mp3");

		client.post(Const.m_url_file_upload, params, new AsyncHttpResponseHandler() {
			@Override
			public void onRetry(int retryNo) {
				super.onRetry(retryNo);
				error(retryNo + "-------返回重试次数---------");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String con = "";
				if (responseBody != null) {
					con = new String(responseBody);
				}
				debug(con);
				// Null means an empty body, unparsable JSON, or a status that did not report
				// success, and each of these is reported as a failure.
				String serverFileName = getFileName(con);
				if (serverFileName == null) {
					if (callback != null) {
						callback.onAfterSend(action, msg, file, timeLen, false);
					}
					return;
				}
				// Example: server name a.mp3 and timeLen 5 give
				// {"audio":{"fileName":"a.mp3","times": 5}}.
				String newMsg = String.format("{\"audio\":{\"fileName\":\"%s\",\"times\": %s}}",
						serverFileName, timeLen);
				if (callback != null) {
					callback.onAfterSend(action, newMsg, file, timeLen, true);
				}
			};

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				error(fileName + "上传失败!");
				e.printStackTrace();
				String errStr = "";
				if (errorResponse != null) {
					errStr = new String(errorResponse);
				}
				debug(errStr);
				if (callback != null) {
					callback.onAfterSend(action, msg, file, timeLen, false);
				}
			};

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
				Log.d("上传 Progress>>>>>", bytesWritten + " / " + totalSize);
				// Upload percentage, truncated toward zero: 512 of 2048 bytes gives 25.
				int n = (int) (bytesWritten * 1.0 / totalSize * 100);

				callback.onUploadProcess(action, fileName, file, n);
			};
		});
	}

	protected void error(Exception e) {
		Lg.error(e);
	}

	protected void error(String msg) {
		Lg.error(msg);
	}

	/**
	 * The status field holds a JSON string that is parsed a second time; a missing status gives an
	 * empty string, whose parse throws and leads to null.
	 */
	protected String getFileName(String response) {
		if (response == null || response.length() == 0) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(response);
			String status = json.optString("status");
			JSONObject statusRoot = new JSONObject(status);
			// Success needs succeed to be the string "1"; the file name is then read from the
			// top-level data field.
			if ("1".equals(statusRoot.optString("succeed"))) {
				return getData(json);
			} else {
				error(statusRoot.optString("error_desc"));
			}
		} catch (JSONException e) {
			error(e);
		}
		return null;
	}

	protected void info(String msg) {
		Lg.info(msg);
	}

	/**
	 * Each successful recording is passed, with its path and length, straight to sendFileToServer.
	 */
	public void initConfig() {
		audioAnimal = new AudioRecordAnimal(context);
		audioRec = new AudioRecordUtils(context, new AudioRecordUtils.AudioCallback() {
			@Override
			public void onFailed() {
				ToastUtils.show(context, "录音失败，可能是程序的录音权限被禁。请在手机授权管理打开程序的录音权限。");
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSucess(String prefix, String path, int len) {
				sendFileToServer(path, len);
			}
		});
		audioAnimal.setAudioRecord(audioRec);
	}

	public void sendFileToServer(String path, int len) {
		if (!NetUtils.getInstance(context).isNetworkConnected()) {
			ToastUtils.show(context, "无网络连接");
			return;
		}

		// The current time in milliseconds serves as the message id for every callback of this
		// send.
		final String msgId = System.currentTimeMillis() + "";
		// A provisional message carrying the local path, which on success is replaced by one
		// holding the server file name.
		String msg2 = String.format("{\"audio\":{\"fileName\":\"%s\",\"times\": %s}}", path, len);
		if (callback != null) {
			callback.onBeforeSend(msgId, msg2, new File(path), len);
		} else {
			error("callback is null!");
		}
		// send file;
		doSendImageWithThread(msgId, FileUtils.getShortName(path), new File(path), msg2, len);
	}
}
