/*
 * Uploads chat media and reports each stage through ICallbackChat. The media can be picked from
 * the gallery, taken with the camera, chosen as a video, or passed in as a file. Each pick method
 * creates a helper whose result callback makes a millisecond msgId, calls onBeforeSend, then hands
 * the file to doSendImageWithThread. That method builds a multipart form and chooses the type and
 * format from imgType or the file extension. It posts the form to Const.m_url_file_upload through
 * AsyncHttpClient and forwards progress to onUploadProcess. Each path after the upload starts ends
 * in one onAfterSend, whose filename comes from getFileName parsing the server reply.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.app.Activity;
import android.util.Log;

import com.torvero.yst.api.Const;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvero.yst.utils.FileUtils;
import com.torvero.yst.utils.ImagePhotoCommon;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.takePhoImg.TakePhoImg;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagePhotoUpload {

	TakePhoImg mTakePhoImg;

	ImagePhotoCommon phoTool;

	/**
	 * Pixel size copied onto the TakePhoImg helper inside doTakeImage and doTakePhoto, so a change
	 * takes effect on the next pick or capture.
	 */
	public int mImageSize = 720;
	
	public boolean mUseCrop = false;
	
	/**
	 * context and self hold the same Activity; TakePhoImg is built with context and
	 * ImagePhotoCommon with self.
	 */
	Activity context;
	Activity self;
	
	ICallbackChat callback;

	public ImagePhotoUpload(Activity context, ICallbackChat callback) {
		this.context = context;
		this.self = context;
		this.callback = callback;
	}

	private String getData(JSONObject json) {
		return json.optString("data");
	}

	protected void debug(String msg) {
		 System.out.println(msg);
		Lg.debug(msg);
	}

	protected void doSendImageWithThread(final String msgId, final String imagePath,
			final File inputFile, final String filePathCompressed, final int imgType) {
		// A missing or zero-length file ends at once with a failed onAfterSend and no network
		// request.
		if (!inputFile.exists() || inputFile.length() <= 0) {
			error("文件不存在:" + imagePath);
			callback.onAfterSend(msgId,null, imagePath, inputFile, false);
			return;
		}
		/**
		 * 发送图片
		 */
		AsyncHttpClient client = new AsyncHttpClient();
		// fileData carries the file itself; the other fields take the visitor, company and guest
		// identifiers from Const, and actionTime is in whole seconds since the epoch.
		RequestParams p = new RequestParams();
		try {
			p.put("fileData", inputFile);
		} catch (FileNotFoundException e) {
			callback.onAfterSend(msgId ,null, imagePath, inputFile, false);
			return;
		}
		
		p.put("action", "file");
		p.put("viIden", Const.vilden);
		p.put("comId", Const.comId);
		p.put("guestId", Const.sta_userNo);
		p.put("actionTime", (System.currentTimeMillis()/1000)+"");
		
		// The image extension check comes first, so imgType 1 with path "a.jpg" is sent as
		// image/jpg, and imgType 0 is always image. imgType -1 with "clip.mp4" falls through to
		// video/mp4, while imgType -1 with "x.txt" is rejected.
		if (imgType == 0 || imagePath.endsWith(".jpg") || imagePath.endsWith(".png") || imagePath.endsWith(".jpeg")) {
			p.put("type", "image");
			p.put("format", "jpg");
		} else if (imgType == 1 || imagePath.endsWith(".mp4")) {
			p.put("type", "video");
			p.put("format", "mp4");
		} else if (imgType == 2 || imagePath.endsWith(".mp3")) {
			// 文件类型： type=audio、image、video 多媒体格式 video=mp4、mp3 amr image=jpg、gif、png
			p.put("type", "audio");
			p.put("format", "mp3");
			error("设计错误:音频文件在类： AudioSoundChat.java!");
		} else {
			error("文件类型有问题，未知类型!");
			// Rejected files get a failed onAfterSend; the local path given to getFileName is not
			// JSON, so it logs a parse error and the filename argument is null.
			callback.onAfterSend(msgId,getFileName(imagePath), imagePath, inputFile, false);
			
			return;
		}
		debug("上传文件  " + Const.m_url_file_upload);
		debug(p + "");
		
		
		
		client.post(Const.m_url_file_upload, p, new AsyncHttpResponseHandler() {


			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
				// bytesWritten：已经上传的字节数
				// totalSize：上传总字节数
				Log.d("上传 Progress>>>>>", bytesWritten + " / " + totalSize);
				// Percent is bytesWritten over totalSize scaled to 0–100 and truncated, e.g. 512
				// of 2048 bytes gives 25.
				callback.onUploadProcess(msgId, imagePath, inputFile, (int) (bytesWritten * 1.0 / totalSize * 100));
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] resp, java.lang.Throwable arg3) {
				error(imagePath + "上传失败!");
				arg3.printStackTrace();
				String dataResponse = "";
				// A null or empty body leaves dataResponse empty, so getFileName returns null; a
				// non-empty error body is still parsed and may yield a name even though result is
				// false.
				if(resp!=null&&resp.length!=0)
					dataResponse = new String(resp) ;
				debug(dataResponse);
				callback.onAfterSend(msgId, getFileName(dataResponse), imagePath, inputFile, false);
			}

			@Override
			public void onRetry(int retryNo) {
				super.onRetry(retryNo);
				error(retryNo + "-------返回重试次数---------");

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] resp) {

				String dataResponse = "";
				// result is true whenever the HTTP call succeeded, even if getFileName returns
				// null because the reply lacked succeed "1".
				if (resp != null)
					dataResponse = new String(resp);
				debug(dataResponse);

				callback.onAfterSend(msgId, getFileName(dataResponse), imagePath, inputFile, true);

			}
		});

	}
	
	public void doTakeImage(final String tag, final File file) {
		// Gallery pick at quality 90; only onSelectImage acts, and a zero-length result is logged
		// and dropped without any callback.
		mTakePhoImg = new TakePhoImg(context, new TakePhoImg.ITakePhoImg() {

			@Override
			public void onFailed(String msg) {
				error(msg);
			}

			@Override
			public void onTakePhoto(final File f, String exStr) {

			}

			/**
			 * 选择完成。
			 */
			@Override
			public void onSelectImage(final File f, String exStr) {
				debug(f.getAbsoluteFile().toString()+ ",图片大小:" + ((f.length() / 1024.0)) + "k");
				// 原文件地址
				final String filePath = f.getAbsolutePath();
				info(filePath);
				if (f.length() == 0) {
					Lg.error("图片异常");
					return;
				}
				// The millisecond timestamp is shared by onBeforeSend, the progress calls and
				// onAfterSend, so the caller can match them to one message.
				String msgId = System.currentTimeMillis() + "";

				// 先显示
				callback.onBeforeSend(msgId, null, filePath, f);
				doSendImageWithThread(msgId, filePath, f, filePath, 0);
			}

		});
		mTakePhoImg.mImageSize = mImageSize;
		mTakePhoImg.setQuality(90);
		mTakePhoImg.selectImage(file);

	}
	
	

	public void doTakePhoto(final String tag, final File file) {
		// Camera capture at quality 100; only onTakePhoto acts, with the same empty-file check and
		// send path as the gallery pick.
		mTakePhoImg = new TakePhoImg(context, new TakePhoImg.ITakePhoImg() {

			@Override
			public void onFailed(String msg) {
				error(msg);
			}

			/**
			 * 拍照完成
			 */
			@Override
			public void onTakePhoto(final File f, String exStr) {
				debug(f.getAbsoluteFile().toString() + ",图片大小:"
						+ f.length() / 1024.0 + "k");
				// 原文件地址
				final String filePath = f.getAbsolutePath();
				info(filePath);
				if (f.length() == 0) {
					Lg.error("图片异常");
					return;
				}
				String msgId = System.currentTimeMillis() + "";

				// 先显示
				callback.onBeforeSend(msgId, null, filePath, f);
				doSendImageWithThread(msgId, filePath, f, filePath, 0);

			}

			@Override
			public void onSelectImage(final File f, String exStr) {

			}

		});
		mTakePhoImg.mImageSize = mImageSize;
		mTakePhoImg.setQuality(100);
		mTakePhoImg.takePhoto(file);

	}

	public void doTakeVideo(final String tag, final File file) {

		// The local realPath is uploaded, but serverPath is reported as imagePath. imgType 1 marks
		// the upload as video unless serverPath ends in an image extension.
		phoTool = new ImagePhotoCommon(self, new ImagePhotoCommon.PhoImgCallback() {

			@Override
			public void exec(String realPath, String serverPath) {
				info(serverPath);
				final File f = new File(realPath);
				String msgId = System.currentTimeMillis() + "";

				// 先显示
				callback.onBeforeSend(msgId, null, serverPath, f);
				doSendImageWithThread(msgId, serverPath, f, serverPath, 1);
			}
		});
		phoTool.getVideo(tag, file);
	}

	

	protected void error(Exception e) {
		Lg.error(e);
	}
	protected void error(String msg) {
		Lg.error(msg);
	}

	/**
	 * Expects a JSON object whose status member holds an object or its string form, e.g.
	 * {"status":{"succeed":"1"},"data":"x.jpg"} returns "x.jpg". Any other succeed value logs
	 * error_desc and returns null, and null, empty or unparsable input also returns null.
	 */
	protected String getFileName(String dataResponse) {
		if(dataResponse==null)
			return null;
		
		if (dataResponse.length() == 0) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject(dataResponse);
			String status = obj.optString("status");

			JSONObject statusObj = new JSONObject(status);

			if ("1".equals(statusObj.optString("succeed"))) {
				return getData(obj);
			} else {
				error(statusObj.optString("error_desc"));
				return null;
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
	 * 上传文件到服务器
	 * 
	 * @param file
	 */
	public void uploadFileToServer(File file) {

		// The file's short name becomes imagePath, and since imgType is -1 its extension alone
		// decides the upload type.
		String serverPath = FileUtils.getShortName(file.getAbsolutePath());
		if (!file.exists() || file.length() <= 0) {
			return;
		}
		
		String msgId = System.currentTimeMillis() + "";

		// Without a callback nothing is uploaded, since every outcome is reported through it.
		if (callback != null) {
			doSendImageWithThread(msgId, serverPath, file, serverPath, -1);
		}

	}

	/**
	 * For one msgId the order is onBeforeSend (only from the pick methods, not
	 * uploadFileToServer), zero or more onUploadProcess, then onAfterSend with the server filename
	 * or null.
	 */
	public interface ICallbackChat {
		public void onUploadProcess(String msgId, String imagePath, File inputFile, int percent);
		public void onAfterSend(String msgId,String filename, String imagePath, File inputFile, boolean result);

		public void onBeforeSend(String msgId, String data, String imagePath, File file);
	}
}
