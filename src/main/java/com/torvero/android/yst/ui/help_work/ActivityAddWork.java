/*
 * Screen for writing a work item (title, content, optional phone, required email, up to six
 * photos) and sending it through Faq_work_addDao. Each photo slot is taken or picked through
 * ImagePhotoCommon, shown at once, and uploaded on its own by an ImageUploader whose server reply
 * fills mImageNos. mImages and mImageNos use zero-based slots, while mIndex and the iv_img ids use
 * slots 1 to 6. Saving waits on a background thread while the mIsUploading counter is above zero,
 * for at most about 15 seconds, then joins the collected image numbers into the request. A banner
 * shows unread counts from Faq_work_YNCntDao and opens ActivityWorkList.
 */
package com.torvero.android.yst.ui.help_work;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvero.android.yst.ui.base.BaseActivity;
import com.torvero.android.yst.ui.utils.pop.PopTakphoImg;
import com.torvero.android.yst.ui.utils.pop.PopTakphoImg_Del;
import com.torvero.yst.api.Const;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvero.yst.dao.Faq_work_YNCntDao;
import com.torvero.yst.dao.Faq_work_addDao;
import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.utils.ImageFileUtils;
import com.torvero.yst.utils.ImagePhotoCommon;
import com.torvero.yst.utils.KeyBoaardUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.NetUtils;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.ValidateUtil;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONObject;

public class ActivityAddWork extends BaseActivity {
	/**
	 * Reports the result of one photo upload from postFile; each path through postFile calls
	 * exactly one of these, exactly once.
	 */
	public interface SendFileCallback {
		void onFailed(String msg);
		void onSucess(String msg);
	}
	/**
	 * File object for mImageFileName, handed to phoTool as the target of the photo or picked
	 * image.
	 */
	private File sdcardTempFile;
	EditText txt_title;
	EditText txt_content;
	EditText txt_tel;
	EditText txt_email;
	ImageView iv_img1, iv_img2, iv_img3, iv_img4, iv_img5, iv_img6;
	/**
	 * Zero-based slot index; null or empty means that slot has no number from the server yet.
	 */
	String[] mImageNos = new String[6];//保存imageNo
	/**
	 * Slot number from 1 to 6, read later by the popup callbacks, the photo callback and
	 * deleteImgs rather than being passed along.
	 */
	private int mIndex;//点击的图片索引
	/**
	 * Path of the latest temp photo; the photo callback reads it when the result arrives, so a new
	 * pick replaces it.
	 */
	private String mImageFileName;
	private ImagePhotoCommon phoTool;
	TextView txt_newinfo;
	/**
	 * Local photo paths per zero-based slot; "" marks an empty slot, and deleteImgs moves filled
	 * slots forward to close gaps.
	 */
	private String[] mImages = { "", "", "", "", "", "", };

	@Override
	protected void initViews() {
		super.initViews();
		TextView txt_save = (TextView) findViewById(getId("yst_top_info"));
		// The null check lets a layout leave out this top-bar view; its clicks map to saveData in
		// onClick.
		if (txt_save != null) {
			txt_save.setText(ResUtils.getStringId(getApplicationContext(),
					"yst_save"));
		}

		txt_newinfo = (TextView) findViewById(getId("txt_newinfo"));
		txt_newinfo.setOnClickListener(this);

		txt_title = (EditText) findViewById(getId("txt_title"));
		txt_content = (EditText) findViewById(getId("txt_content"));
		txt_tel = (EditText) findViewById(getId("txt_tel"));
		txt_email = (EditText) findViewById(getId("txt_email"));

		iv_img1 = (ImageView) findViewById(getId("iv_img1"));
		iv_img2 = (ImageView) findViewById(getId("iv_img2"));
		iv_img3 = (ImageView) findViewById(getId("iv_img3"));
		iv_img4 = (ImageView) findViewById(getId("iv_img4"));
		iv_img5 = (ImageView) findViewById(getId("iv_img5"));
		iv_img6 = (ImageView) findViewById(getId("iv_img6"));
		iv_img1.setOnClickListener(this);
		iv_img2.setOnClickListener(this);
		iv_img3.setOnClickListener(this);
		iv_img4.setOnClickListener(this);
		iv_img5.setOnClickListener(this);
		iv_img6.setOnClickListener(this);
		// Starts with only the first image slot visible; each filled slot later reveals the next
		// one.
		initImgs();
		hideFlashBar();
		getReadCnt();

	}

	private void hideFlashBar() {
		// After 1.1 seconds the flash bar starts a 500 ms fade and is set to GONE.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
				animation.setDuration(500);
				findViewById(getId("yst_layout_flashbar")).startAnimation(
						animation);

				findViewById(getId("yst_layout_flashbar"))
						.setVisibility(View.GONE);
			}
		}, 1100);
	}
	private void getReadCnt() {
		// The callback refreshes the banner whether or not the request succeeded.
		Faq_work_YNCntDao.getInstance(this).postData(new Yst_BaseDao.IDaoCallback() {
			@Override
			public void exec(boolean success, Object o) {
				initYesNoCount();
			}
		});
	}

	/**显示留言项目条数*/
	private void initYesNoCount() {
		// Example: no count 2 and yes count 3 give a total of 5 messages with 2 unread; a no count
		// of 0 hides the banner.
		int noCntNext = Faq_work_YNCntDao.getInstance(this).getNoCnt();
		if(noCntNext==0){
			txt_newinfo.setVisibility(View.GONE);
			return;
		}
		String temCnt = String.format("您有%s条留言,%s条回复未读",
				Faq_work_YNCntDao.getInstance(this).getNoCnt()+Faq_work_YNCntDao.getInstance(this).getYesCnt(),noCntNext);
		txt_newinfo.setVisibility(View.VISIBLE);
		txt_newinfo.setText(temCnt);
	}


	/**
	 * Number of photo uploads in flight; upload() raises it, and the success and failure callbacks
	 * each lower it once.
	 */
	private int mIsUploading = 0;
	private void saveData() {
		final String title = txt_title.getText().toString();
		final String content = txt_content.getText().toString();
		final String tel = txt_tel.getText().toString();
		final String email = txt_email.getText().toString();
		final String imgNo = getImgsNo();

		// Checks run in order and stop at the first failure: network, title, content, email
		// present, email format, then phone format only if a phone was entered.
		if (!NetUtils.getInstance(this).isNetworkConnected()) {
			showMsg(getMsg(ResUtils.getStringId(getApplicationContext(),
					"yst_netclose")));
			return;
		}

		if (isEmpty(title)) {
			showMsg("标题必须输入");
			return;
		}
		if (isEmpty(content)) {
			showMsg("内容必须输入");
			return;
		}
		if (isEmpty(email)) {
			showMsg("邮箱必须输入");
			return;
		}
		if (!isEmpty(email) && !ValidateUtil.isEmail(email)) {
			showMsg("邮箱格式错误");
			return;
		}
		if (!isEmpty(tel) && !ValidateUtil.isPhoneOrNumber(tel)) {
			showMsg("电话格式错误");
			return;
		}
		showDailogLoading(this, "");

		// Created on the thread that runs saveData, so sendFile runs there after the wait thread
		// signals.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				sendFile(title, content, getImgsNo(), tel, email);// 图片编号在上传结束后才有
			}
		};
		Thread waitThread = new Thread() {
			@Override
			public void run() {
				int maxtime = 0;
				// Counts 0 to 14, so it sleeps at most 15 times; with no upload pending it sends
				// the message at once.
				while (maxtime++ < 15 && mIsUploading > 0) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				handler.sendMessage(handler.obtainMessage(0, null));
			}
		};
		waitThread.start();//等待图片上传结束(最多15秒)后再发送

	};

	private void sendFile(String title, String content, String imgNo,
			String tel, String email) {
		Faq_work_addDao.getInstance(this).postData(title, content, imgNo, tel,
				email, new Yst_BaseDao.IDaoCallback() {

					@Override
					public void exec(boolean success, Object data) {
						// The loading dialog closes either way; on failure the form stays filled
						// so the user can submit again.
						hideDailogLoading();
						if (success) {
							clear();
							finish();
						} else {
							showMsg("提交失败");
						}
					}
				});
	}
	/**
	 * Resets the text fields and the slot views; mImages and mImageNos are not touched here.
	 */
	protected void clear() {
		txt_title.setText("");
		txt_content.setText("");
		txt_tel.setText("");
		txt_email.setText("");

		initImgs();

	}

	/**
	 * Joins non-empty numbers with commas and drops the leading one, e.g.
	 * {null,"12","","34",null,null} builds ",12,34" and returns "12,34"; with none it returns "".
	 */
	private String getImgsNo() {
		StringBuilder buf = new StringBuilder();
		for (String img : mImageNos) {
			if (img != null && img.length() > 0) {
				buf.append("," + img);
			}
		}
		String ret = buf.toString();
		if (ret != null && ret.length() > 0) {
			return buf.toString().substring(1);
		} else {
			return "";
		}

	}
	private String getMsg(int msgId) {
		return getString(msgId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick or capture is ignored, so no slot changes and no upload
		// starts.
		if (resultCode != RESULT_OK)
			return;
		try {
			// phoTool matches the request code to its own capture or pick and then calls the photo
			// callback set in doTakePhoSelImg; any exception is only logged.
			phoTool.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			Lg.error(e);
		}
	}

	public void onResume() {
		super.onResume();
		// Refreshes the banner from the DAO counts each time the screen comes back, for example
		// after leaving ActivityWorkList.
		initYesNoCount();
	}

	@Override
	public void onClick(View v) {
		// View ids are looked up by resource name on each click; image views pass their slot
		// number 1 to 6.
		if (v.getId() == getId("yst_top_info")) {
			saveData();
		} else if (v.getId() == getId("txt_newinfo")) {
			showWorkList();
		} else if (v.getId() == getId("iv_img1")) {
			showPopImgPho(v, 1);
		} else if (v.getId() == getId("iv_img2")) {
			showPopImgPho(v, 2);
		} else if (v.getId() == getId("iv_img3")) {
			showPopImgPho(v, 3);
		} else if (v.getId() ==getId("iv_img4")) {
			showPopImgPho(v, 4);
		} else if (v.getId() == getId("iv_img5")) {
			showPopImgPho(v, 5);
		} else if (v.getId() ==  getId("iv_img6")) {
			showPopImgPho(v, 6);
		} else {
			super.onClick(v);
		}

	}

	private void showWorkList() {
		Intent intent = new Intent(this, ActivityWorkList.class);
		startActivity(intent);

	}

	/**
	 * Resets only the views: empty tags, slot 1 shown as the add target, slots 2 to 6 hidden.
	 */
	private void initImgs() {
		iv_img1.setTag("");
		iv_img2.setTag("");
		iv_img3.setTag("");
		iv_img4.setTag("");
		iv_img5.setTag("");
		iv_img6.setTag("");

		iv_img1.setVisibility(View.VISIBLE);
		iv_img2.setVisibility(View.GONE);
		iv_img3.setVisibility(View.GONE);
		iv_img4.setVisibility(View.GONE);
		iv_img5.setVisibility(View.GONE);
		iv_img6.setVisibility(View.GONE);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getLayoutId(getApplicationContext(),
				"yst_activity_add_work"));
		// Must come after setContentView because initViews looks up views in that layout.
		initViews();
	}


	/**
	 * 弹出图片选择菜单
	 * @param v
	 * @param index
	 */
	private void showPopImgPho(final View v, int index) {
		Lg.debug("setImg/index:" + index);
		KeyBoaardUtils.hideKeyBoard(this);// 隐藏键盘
		mIndex = index;
		// An empty path means the slot is the add target and gets the take-or-pick menu; a filled
		// slot gets the delete menu.
		if (isEmpty(mImages[index - 1])) {
			// 弹出图片选择框
			PopTakphoImg pop = new PopTakphoImg(this,
					new PopTakphoImg.ICallbackTakephoImg() {

						@Override
						public void takePho() {
							// 拍照
							doTakePhoSelImg(v, mIndex, true);
						}

						@Override
						public void selectImg() {
							// 选择
							doTakePhoSelImg(v, mIndex, false);
						}
					});
			pop.showPop(v);
		} else {// 弹出删除菜单
			PopTakphoImg_Del popDel = new PopTakphoImg_Del(this,
					new PopTakphoImg_Del.ICallbackTakephoImg_Del() {

						@Override
						public void delete() {
							deleteImgs();
						}
					});
			// 点击删除
			popDel.showPop(v);
		}

	}

	protected void deleteImgs() {
		// Clears the slot, then closes the gap by moving every later slot forward by one in both
		// arrays.
		mImages[mIndex - 1] = "";
		mImageNos[mIndex - 1] = null;
		boolean bfalg = false;//是否向上移动的标记
		String nextPath = "";// 将一个非空的向前移动
		int temIndex = 0;
		// Trace: paths [a,b,c,"","",""] after deleting slot 2 are [a,"",c,"","",""]; at the second
		// element the empty slot is followed by c, so the flag is set and each slot from there
		// takes its successor's path and number, giving [a,c,"","","",""]; the last slot gets ""
		// and null.
		for (String img : mImages) {
			temIndex++;
			if (temIndex < mImages.length) {
				nextPath = mImages[temIndex];
			} else {
				nextPath = "";
			}
			if (isEmpty(img) && !isEmpty(nextPath)) {
				bfalg=true;
			}
			if (bfalg) {
				mImages[temIndex-1] = nextPath;
				mImageNos[temIndex-1] = temIndex < mImageNos.length ? mImageNos[temIndex] : null;
			}

		}
		debug("current images>>>>");
		for (String img : mImages) {
			debug(img);
		}
		// Redraws in order: each filled slot shows its bitmap and reveals the next view; the first
		// empty slot becomes the add target, hides the view after it, and ends the loop.
		int index = 1;
		for (String path : mImages) {// 重新设置imageView
			if (!isEmpty(path)) {
				if (index == 1) {
					iv_img2.setVisibility(View.VISIBLE);
					iv_img1.setImageBitmap(ImageFileUtils.getBitmap(path));
				} else if (index == 2) {
					iv_img3.setVisibility(View.VISIBLE);
					iv_img2.setImageBitmap(ImageFileUtils.getBitmap(path));
				} else if (index == 3) {
					iv_img4.setVisibility(View.VISIBLE);
					iv_img3.setImageBitmap(ImageFileUtils.getBitmap(path));
				} else if (index == 4) {
					iv_img5.setVisibility(View.VISIBLE);
					iv_img4.setImageBitmap(ImageFileUtils.getBitmap(path));
				} else if (index == 5) {
					iv_img6.setVisibility(View.VISIBLE);
					iv_img5.setImageBitmap(ImageFileUtils.getBitmap(path));
				} else if (index == 6) {
					iv_img6.setImageBitmap(ImageFileUtils.getBitmap(path));
				}
			} else {
				if (index == 1) {
					iv_img2.setVisibility(View.GONE);
					iv_img1.setVisibility(View.VISIBLE);
					iv_img1.setImageResource(ResUtils.getDrawableId(this,
							"yst_add_img"));
				} else if (index == 2) {
					iv_img3.setVisibility(View.GONE);
					iv_img2.setVisibility(View.VISIBLE);
					iv_img2.setImageResource(ResUtils.getDrawableId(this,
							"yst_add_img"));
				} else if (index == 3) {
					iv_img4.setVisibility(View.GONE);
					iv_img3.setVisibility(View.VISIBLE);
					iv_img3.setImageResource(ResUtils.getDrawableId(this,
							"yst_add_img"));
				} else if (index == 4) {
					iv_img5.setVisibility(View.GONE);
					iv_img4.setVisibility(View.VISIBLE);
					iv_img4.setImageResource(ResUtils.getDrawableId(this,
							"yst_add_img"));
				} else if (index == 5) {
					iv_img6.setVisibility(View.GONE);
					iv_img5.setVisibility(View.VISIBLE);
					iv_img5.setImageResource(ResUtils.getDrawableId(this,
							"yst_add_img"));
				} else if (index == 6) {
					iv_img6.setVisibility(View.VISIBLE);
					iv_img6.setImageResource(ResUtils.getDrawableId(this,
							"yst_add_img"));
				}
				// Views after the first empty slot are left as they are; with paths packed at the
				// front they were already hidden or become hidden here.
				break;
			}
			index++;
		}
	}

	/**
	 * 弹出菜单中选择图片或者拍照后的操作
	 * @param view 用户点击的组件
	 * @param index  序号
	 * @param isTakePho 是否拍照,true 拍照,false 选择
	 */
	protected void doTakePhoSelImg(final View view, final int index,
			boolean isTakePho) {
		// phoTool and its callback are made only once, so that callback keeps the view from the
		// first call, while mIndex and mImageFileName are read fresh each time a photo arrives.
		if (phoTool == null) {
			phoTool = new ImagePhotoCommon(this,
					new ImagePhotoCommon.PhoImgCallback() {

						@Override
						public void exec(String filePath, String tag) {
							setImgVis(mIndex);
							ImageUploader uploader = new ImageUploader(view,
									mIndex, mImageFileName);
							uploader.upload();
						}
					});
		}
		// Cropping is turned off, so the file written to mImageFileName is the one that gets
		// uploaded.
		phoTool.setUseCrop(false);
		// A millisecond timestamp gives each capture or pick its own temp file under the project
		// path.
		mImageFileName = Const.getProjectPath(this) + File.separator + "tmp_"
				+ System.currentTimeMillis() + ".jpg";
		sdcardTempFile = new File(mImageFileName);
		if (isTakePho) {
			phoTool.getPhoto(mImageFileName, sdcardTempFile);
		} else {
			phoTool.getImages(mImageFileName, sdcardTempFile);
		}
	}

	/**
	 * Uploads one slot's photo and writes the returned image number into mImageNos for that slot.
	 */
	class ImageUploader {
		public String imageNo;
		private int index;
		private String filePath;
		private View view;

		public ImageUploader(View v, int index, String filePath) {
			this.index = index;
			this.filePath = filePath;
			this.view = v;
		}

		public void upload() {
			// The count goes up before the request, so a saveData started during the upload waits
			// for it.
			mIsUploading++;
			uploadFile(view, index, filePath);
		}

		/**
		 * 上传图片
		 */
		protected void uploadFile(final View view, final int index,
				final String filePath) {
			debug("_____send file:" + filePath);
			postFile(new File(filePath),
					new SendFileCallback() {

						@Override
						public void onSucess(String ret) {
							// Lower the count before handling the reply so saveData's wait can end
							// even if parsing fails.
							mIsUploading--;
							handleResponse(ret, view, index, filePath);
						}

						@Override
						public void onFailed(String msg) {
							mIsUploading--;
							((ImageView) view).setImageBitmap(null);
							showMsg("图片上传失败");
						}
					});
		}

		/**
		 * put image
		 */
		protected void postFile(final File file, final SendFileCallback callback) {
			// A missing or zero-length file fails at once through onFailed, which still lowers
			// mIsUploading.
			if (!file.exists() || file.length() <= 0) {
				error("文件不存在:" + file.getAbsolutePath());
				callback.onFailed("文件不存在:" + file.getAbsolutePath());
				return;
			}
			// 开始发送
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			try {
				// The photo goes as a multipart file field next to the text fields below.
				params.put("fileData", file);
			} catch (FileNotFoundException e) {
				callback.onFailed("" + e);
				return;
			}
			params.put("action", "putWorksAttach");
			params.put("viIden", Const.vilden);
			params.put("comId", Const.comId);
			params.put("guestId", Const.sta_userNo);
			// Request time in whole seconds since the epoch.
			params.put("actionTime", "" + (System.currentTimeMillis() / 1000));
			params.put("type", "image");
			params.put("format", "jpg");
			Lg.debug(params.toString());

			client.post(Const.server + "/mobileapi.php", params,
					new AsyncHttpResponseHandler() {

						// 返回打印信息
						public void onRetry(int retryNo) {
							super.onRetry(retryNo);
							error(retryNo + "-------返回重试次数---------");
						}

						@Override
						public void onSuccess(int i, Header[] headers,
								byte[] response) {
							String msgById = "";
							if (response != null) {
								// The response bytes are decoded with the platform default
								// charset; a null body becomes "".
								msgById = new String(response);
							}
							debug("上传成功>>>>" + msgById);
							callback.onSucess(msgById);

						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
											  byte[] response, Throwable arg3) {
							error(file.getAbsolutePath() + "上传失败!");
							arg3.printStackTrace();
							String msgById = "";
							if (response != null) {
								msgById = new String(response);
							}
							debug(msgById);
							// The error body, or "" if there is none, goes to onFailed; the thrown
							// error is only printed.
							callback.onFailed(msgById);
						}

						@Override
						public void onProgress(int bytesWritten, int totalSize) {
							super.onProgress(bytesWritten, totalSize);
							Log.d("上传 Progress>>>>>", bytesWritten + " / " + totalSize);
						}
					});
		}

		/**
		 * 处理上传文件返回信息
		 */
		protected void handleResponse(String response, View v, int index,
				String filePath) {
			try {
				JSONObject ret = new JSONObject(response);
				// 获取文件编号,成功后可以获取
				Object obj = ret.opt("data");

				// String concatenation turns a missing "data" value into the text "null".
				String data = obj + "";
				Object st = ret.opt("status");
				// "status" is read as a nested object and parsed again from its text; if it is
				// missing, "null" does not parse and the catch below handles it.
				JSONObject retStu = new JSONObject(st + "");
				String imgNo = retStu.optString("succeed");
				// Example: a reply of {"status":{"succeed":1},"data":"123"} gives "1" from
				// optString, so slot index-1 of mImageNos becomes "123".
				if ("1".equals(imgNo + "")) {// 上传成功
					Lg.debug("set data to tag:" + data);
					imageNo = data;
					if (index == 1) {
						mImageNos[0] = data;
					} else if (index == 2) {
						mImageNos[1] = data;
					} else if (index == 3) {
						mImageNos[2] = data;
					} else if (index == 4) {
						mImageNos[3] = data;
					} else if (index == 5) {
						mImageNos[4] = data;
					} else if (index == 6) {
						mImageNos[5] = data;
					}
				} else {
					((ImageView) v).setImageBitmap(null);

					// When the server rejects the photo, the preview is cleared and the full reply
					// is saved to the log; mImageNos is left unchanged.
					Faq_work_addDao.getInstance(ActivityAddWork.this).saveLog(
							"ActivityAddWorkError", "图片上传失败:" + ret);
				}
			} catch (Exception e) {
				// A reply that is not valid JSON lands here: it is logged and saved, and the
				// preview stays as it is.
				Lg.error(e);

				Faq_work_addDao.getInstance(ActivityAddWork.this).saveLog(
						"ActivityAddWorkError", e + "");
			}
		}
	}

	/**
	 * 显示上传的图片
	 * @param index
	 */
	protected void setImgVis(int index) {
		// Works from mIndex and mImageFileName, records the path in mImages, shows the bitmap and
		// reveals the next slot; slot 6 has no next slot to show.
		int i = mIndex;
		Lg.debug("setImgVis/index=" + i);
		mImages[mIndex - 1] = mImageFileName;
		if (i == 1) {
			iv_img2.setVisibility(View.VISIBLE);
			iv_img1.setImageBitmap(ImageFileUtils.getBitmap(mImageFileName));
		} else if (i == 2) {
			iv_img3.setVisibility(View.VISIBLE);
			iv_img2.setImageBitmap(ImageFileUtils.getBitmap(mImageFileName));
		} else if (i == 3) {
			iv_img4.setVisibility(View.VISIBLE);
			iv_img3.setImageBitmap(ImageFileUtils.getBitmap(mImageFileName));
		} else if (i == 4) {
			iv_img5.setVisibility(View.VISIBLE);
			iv_img4.setImageBitmap(ImageFileUtils.getBitmap(mImageFileName));
		} else if (i == 5) {
			iv_img6.setVisibility(View.VISIBLE);
			iv_img5.setImageBitmap(ImageFileUtils.getBitmap(mImageFileName));
		} else if (i == 6) {
			iv_img6.setImageBitmap(ImageFileUtils.getBitmap(mImageFileName));
		}
	}

}
