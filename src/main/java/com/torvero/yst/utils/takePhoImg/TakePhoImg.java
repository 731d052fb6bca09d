package com.torvero.yst.utils.takePhoImg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.calnolor.framework.core.file.FileUris;
import com.torvero.yst.utils.Lg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 拍照或从相册选图，按mImageSize缩小、按质量压缩后存入给定文件
 */
public class TakePhoImg {
	private static final int REQ_TAKE_PHOTO = 3101;
	private static final int REQ_SELECT_IMAGE = 3102;

	public interface ITakePhoImg {
		void onFailed(String msg);

		void onTakePhoto(File file, String exStr);

		void onSelectImage(File file, String exStr);
	}

	public int mImageSize = 720;
	private int mQuality = 90;
	private Context context;
	private ITakePhoImg callback;
	private File mFile;

	public TakePhoImg(Context context, ITakePhoImg callback) {
		this.context = context;
		this.callback = callback;
	}

	public void setQuality(int quality) {
		this.mQuality = quality;
	}

	public void selectImage(File file) {
		mFile = file;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		((Activity) context).startActivityForResult(intent, REQ_SELECT_IMAGE);
	}

	public void takePhoto(File file) {
		mFile = file;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUris.getUriForFile(context, file));
		((Activity) context).startActivityForResult(intent, REQ_TAKE_PHOTO);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQ_TAKE_PHOTO && requestCode != REQ_SELECT_IMAGE) {
			return;
		}
		try {
			Bitmap bmp;
			if (requestCode == REQ_TAKE_PHOTO) {
				bmp = BitmapFactory.decodeFile(mFile.getAbsolutePath());
			} else {
				InputStream in = context.getContentResolver().openInputStream(data.getData());
				bmp = BitmapFactory.decodeStream(in);
				in.close();
			}
			if (bmp == null) {
				callback.onFailed("没有取到图片");
				return;
			}
			if (bmp.getWidth() > mImageSize) {
				bmp = Bitmap.createScaledBitmap(bmp, mImageSize, bmp.getHeight() * mImageSize / bmp.getWidth(), true);
			}
			FileOutputStream out = new FileOutputStream(mFile);
			bmp.compress(Bitmap.CompressFormat.JPEG, mQuality, out);
			out.close();
			if (requestCode == REQ_TAKE_PHOTO) {
				callback.onTakePhoto(mFile, "");
			} else {
				callback.onSelectImage(mFile, "");
			}
		} catch (Exception e) {
			Lg.error(e);
			callback.onFailed("" + e);
		}
	}
}
