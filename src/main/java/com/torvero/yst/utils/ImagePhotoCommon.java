/*
 * Lets an activity get an image or short video from the gallery or camera, optionally cropped, and
 * write it to a caller-chosen file before reporting back through PhoImgCallback. A public
 * getImages, getPhoto or getVideo call stores the target file and name, then launches an intent
 * with one of the request codes. The host activity must forward its onActivityResult to this
 * object, which picks a branch by request code, then decodes, downsamples, rotates or crops the
 * image and saves it as JPEG through doSaveBmp. sdcardTempFile, mImageFileName, useCrop and
 * freeCrop are read both when launching and when the result arrives, so the setters must be called
 * before the get method.
 */
package com.torvero.yst.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.calnolor.framework.core.file.FileUris;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImagePhotoCommon {
	/**
	 * bit_pho2 receives the bitmap from a PHOTO_PICKED_WITH_DATA result, and bit_pho1 is used in
	 * its place when that result carries none.
	 */
	private Bitmap bit_pho1,bit_pho2;
	
	/**
	 * Target edge length in pixels, used both as the gallery crop output size and as the
	 * downsampling target; it is static and non-final, so a change affects every instance.
	 */
	public static int IMAGE_SIZE=480;
	
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; any other
     * code falls to the default branch there.
     */
    public static final int CHOOSE_PICTURE          = 3021;// 选本地相册
    public static final int CHOOSE_PICTURE_Crop     = 3022;// 选本地相册后裁剪 
    public static final int CAMERA_WITH_DATA        = 3023;// 照相后裁剪
    public static final int CAMERA_WITH_DATA2       = 3024;
    public static final int PHOTO_PICKED_WITH_DATA  = 3025;// 照相机裁剪
    public static final int VIDEO_WITH_DATA  = 3026;
    
    /**
     * Passed unchanged as the second callback argument; sdcardTempFile is the destination that the
     * saved JPEG or copied video overwrites.
     */
    String mImageFileName = null;
	File sdcardTempFile;    
	/**
	 * freeCrop only changes the aspect extras of the gallery crop intent, while useCrop picks the
	 * intents in getImages and getPhoto and is checked again in the CAMERA_WITH_DATA result.
	 */
	private boolean freeCrop = false;//自由裁剪
	private boolean useCrop  = true;//是否使用裁剪功能，默认是使用
    
	Activity self;
	PhoImgCallback callback;
	
	/**
	 * 构造函数
	 * @param self
	 *            activity
	 * @param callback
	 *            结果回调
	 */
	public ImagePhotoCommon(Activity self,PhoImgCallback callback) {
		this.self = self;
		this.callback = callback;
	}

	/**
	 * 计算缩放的尺寸
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Options must come from a bounds-only decode so outWidth and outHeight are filled. The
		// larger rounded ratio wins; for example, 1920x1080 against 480x480 gives height
		// round(2.25)=2 and width round(4.0)=4, so 4 is returned and the decode is 480x270. The
		// result is 1 when both sides already fit.
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
		}
		return inSampleSize;
	}

	private void debug(String msg) {
		Lg.debug(msg);
	}

	/**
	 * 压缩图片效果更好，但路径不保留
	 * @param context
	 * @param uri
	 * @return
	 */
	public static Bitmap decodeUri(Context context, Uri uri,int size) {
		// Reads the whole stream into memory, then decodes it twice through getCompressByteArray
		// (bounds, then sampled). Any exception is logged and null is returned, and the finally
		// block closes the stream even when reading fails.
		ContentResolver resolver = context.getContentResolver();
		InputStream inputStream = null;
		try {
			inputStream = resolver.openInputStream(uri);
			byte[] data = readStream(inputStream);
			Bitmap bitmap = getCompressByteArray(data, size);
			return bitmap;
		} catch (Exception e) {
			Lg.error(e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e2) {
				}
			}
		}
		return null;
	}

	/**
	 * 选择一张图片
	 */
	private void doGetImage() {
		// The crop output goes to sdcardTempFile through EXTRA_OUTPUT, and the CHOOSE_PICTURE_Crop
		// branch reads that file rather than the returned intent data.
		Intent intent = new Intent(Intent.ACTION_PICK); // 直接打开相册 而不是默认的复制到文件来做
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// 裁剪后图片的存储路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
		
		intent.putExtra("crop", "true");
		// Without freeCrop, a 1:1 aspect ratio is requested.
		if (!freeCrop) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}
		intent.putExtra("outputX", IMAGE_SIZE);
		intent.putExtra("outputY", IMAGE_SIZE);
		intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());// 返回格式
		intent.putExtra("noFaceDetection", true);
		self.startActivityForResult(intent, CHOOSE_PICTURE_Crop);

	}
	
	/**
	 * 选择一张图片
	 */
	private void doGetImageFromContent() {
		// No output file is given here, so the CHOOSE_PICTURE branch decodes the Uri returned in
		// the result intent.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		self.startActivityForResult(intent, CHOOSE_PICTURE);
	}

	private void doGetPhoto() {
		Intent intent = null;
		int requestCode = 0;
		// With useCrop, no EXTRA_OUTPUT is set, so the camera returns a small bitmap in the "data"
		// extra for the CAMERA_WITH_DATA branch to crop. Otherwise the full photo is written to
		// sdcardTempFile through a FileUris Uri, and CAMERA_WITH_DATA2 decodes it from there.
		if (useCrop) {
			intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			requestCode = CAMERA_WITH_DATA;
		}else{
			intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		    intent.putExtra(MediaStore.EXTRA_OUTPUT,FileUris.getUriForFile(self, new File(sdcardTempFile.getAbsolutePath())));
	        requestCode = CAMERA_WITH_DATA2;
		}
		self.startActivityForResult(intent, requestCode);

	}
	
	private void doGetVideo() {
		 // Requests capture with a 5-second duration limit and a 1048576-byte (1 MiB) size limit;
		 // the result branch copies the returned video into sdcardTempFile.
		 Intent openCameraIntent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
	     // setup the video quality     
	     openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,0.3);  
	     // duration limit
	     openCameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);  
	     // setup the video file size limit   
	     openCameraIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT,1048576);  
	     self.startActivityForResult(openCameraIntent, VIDEO_WITH_DATA);  
	}
	
    /**
     * Writes the bitmap to sdcardTempFile as JPEG, then reports the path and mImageFileName to the
     * callback. A null bitmap is only logged, with no callback, while an exception reaches the
     * callback with the exception text in both arguments.
     */
    private void doSaveBmp(Bitmap bit){
    	try {
    		 if(bit!=null){
    			 
    			 saveBitmapToFile(bit,sdcardTempFile.getAbsolutePath());
                 
     			debug("___2.Sucess save image to:" + sdcardTempFile.getAbsolutePath());
     			
     			if(callback!=null){//这里的目标是执行正确的信息
     				callback.exec(sdcardTempFile.getAbsolutePath(),mImageFileName);
     			}
     			
    		 }else{
    			 error("take pho bitmap is null!");
    		 }
		} catch (Exception e) {
			error(e.toString());
			if(callback!=null){//这里的目标是执行失败的信息
 				callback.exec(e.toString(),e.toString());
 			}
		}
    }
    
    //错误日志
    private void error(String msg){
    	Lg.error(msg);
    }
    
    //压缩
    public static Bitmap getCompressBm(String imagePath){
    	 // Two-pass decode: the first pass reads only dimensions, and the second decodes with a
    	 // sample size computed against IMAGE_SIZE, so large photos are not loaded at full
    	 // resolution.
    	 final BitmapFactory.Options options = new BitmapFactory.Options();
         options.inJustDecodeBounds = true;
         BitmapFactory.decodeFile(imagePath, options);
         options.inSampleSize = ImagePhotoCommon.calculateInSampleSize(options,IMAGE_SIZE,IMAGE_SIZE);
         options.inJustDecodeBounds = false;
         return BitmapFactory.decodeFile(imagePath, options);
    }
    
    /**
     * size is the target edge in pixels, and data must be non-null because its length is read
     * before decoding.
     */
    public static Bitmap getCompressByteArray(byte[] data,int size){
    	final BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length,options);// 此时返回的bitmap为null,所以下面重新加载
        options.inSampleSize = calculateInSampleSize(options, size, size);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length,options);
    }
    
    /**
     * Resolves a returned content Uri to a file Uri by querying the MediaStore DATA column, so
     * EXIF orientation can be read from a path. Returns null when the intent or Uri is null, the
     * column value is null, or the query fails, for example on an empty cursor.
     */
    public static Uri getPhotoPath(Context context, Intent data){
		if(data==null)return null;
		Uri uri = data.getData();
		Uri photoPath = null;
		if(uri!=null){
			Cursor cursor = null;
			try {
				String[] proj = { MediaStore.Images.Media.DATA };
				cursor = context.getContentResolver().query( uri, proj, null, null, null);
				int column_index = 0;
				cursor.moveToFirst();
				column_index = cursor.getColumnIndex(proj[0]);
				String filePath = cursor.getString(column_index);
				if(filePath!=null){
					photoPath = Uri.fromFile(new File(filePath));
				}
			} catch (Exception e) {
                Lg.error(e);
			}finally{
				if(cursor!=null){
					cursor.close();
					cursor = null;
				}
			}
		}
		return photoPath;
	}
    
    /**
     * decodeUri already catches its own exceptions, so this returns its bitmap, or null on
     * failure.
     */
    public static Bitmap getResizedBitmap(Context context, Uri uri, int size) {
    	try {
    		return decodeUri(context, uri, size);
    	} catch (Exception e) {
    		e.printStackTrace();
    		return null;
    	}
    }
    
    /**
     * 旋转图片
     * @param bmp 原图
     * @param arc 旋转角度，可正可负 
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmap(Bitmap bmp,int arc){
    	try{
    		if(bmp==null)return null;
    		// An angle of 0 returns the same instance, while other angles return a new bitmap with
    		// swapped dimensions for 90 or 270; for example, 640x480 turned 90 degrees becomes
    		// 480x640. On failure the input bitmap is returned.
    		if(arc==0)return bmp;
    	    Matrix m = new Matrix();
    	    m.postScale(1f, 1f); //长和宽放大缩小的比例
    	    m.postRotate(arc);
    	    bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
    	}catch(Exception e){
    		Lg.error(e);
    	}
    	return bmp;
    }
    
    //拍摄视频
    public void getVideo(String filename,File sdcardTempFile) {
    	try {
			// Stores the destination and name read later by onActivityResult, then launches
			// capture; failures are only logged, so no callback follows.
			mImageFileName = filename;
			this.sdcardTempFile = sdcardTempFile;
			doGetVideo();
		} catch (Exception e) {
			Lg.error(e);
		}
    }
    
    //拍照
	public void getPhoto(String filename,File sdcardTempFile) {
		try {
			mImageFileName = filename;
			this.sdcardTempFile = sdcardTempFile;
			doGetPhoto();
		} catch (Exception e) {
			Lg.error(e);
		}
	}
	
	/**
	 * 选择图片
	 */
	public void getImages(String filename,File sdcardTempFile) {
		try {
			mImageFileName = filename;
			this.sdcardTempFile = sdcardTempFile;
			// useCrop chooses between the crop-enabled gallery pick and a plain content pick.
			if(this.useCrop){
				doGetImage();
			}else{
				doGetImageFromContent();
			}
		} catch (Exception e) {
			Lg.error(e);
		}
	}
	
	
	
	/**
	 * onActivityResult
	 * @param requestCode  请求码
	 * @param resultCode   结果码
	 * @param data         响应结果
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on requestCode only; resultCode is not consulted.
		Bitmap bitmap = null;
		switch (requestCode) {
		case CAMERA_WITH_DATA://照相后裁剪
			{
				debug("----------\u7167\u76f8\u673a1111---------");
				// Without EXTRA_OUTPUT, the camera puts a small preview bitmap under the "data"
				// extra.
				Bundle extras = data.getExtras();
				try {
					bitmap = (Bitmap) extras.get("data");
					if (useCrop) {
						int h = bitmap.getHeight();
						int w = bitmap.getWidth();
						int x = 0, y = 0,size;
						// Centre square crop: for w=640 and h=480, x=(640-480)/2=80, y=0 and
						// size=480, so the middle 480x480 region is kept.
						if(w>h){//width long
						   x = (w-h)/2;
						   size = h;
						}else if(w<h){//hight long
						   y = (h-w)/2;
						   size = w;
						}else{
						   size = w;
						}
						bitmap = ImagePhotoCommon.imageCut(bitmap, x, y, size, size);
					}
					doSaveBmp(bitmap);	
				} catch (Exception e) {
					String write = e.toString();
					error(write);
				}
				break;
			}
		case CAMERA_WITH_DATA2:
			{//照相后
				debug("----------\u7167\u76f8\u673a2222---------");
				bitmap = null;
				try {
					// The full-size photo file is downsampled first, then its EXIF orientation is
					// read from the same file, because decoding does not apply it. Both bitmaps
					// are recycled after doSaveBmp, since their pixels are already written to disk
					// by then.
					bitmap =ImagePhotoCommon.getCompressBm(sdcardTempFile.getAbsolutePath());
					//对角度进行判断
		            int degree = readPictureDegree(sdcardTempFile.getAbsolutePath());
		            if(degree!=0){//需要旋转
		            	Bitmap bitmapRot = rotateBitmap(bitmap, degree);
		            	
		    			doSaveBmp(bitmapRot);	
		    			if(!bitmapRot.isRecycled()){
		    				bitmapRot.recycle();
		    			}
		            }else{
		            	doSaveBmp(bitmap);	
		            }   	
		            if(!bitmap.isRecycled()){
						bitmap.recycle();
					}
				} catch (Exception e) {
					Lg.error(e);
				}
				break;
			}
		case CHOOSE_PICTURE://选择本地相册
			{
				debug("---------\u9009\u62e9\u672c\u5730\u76f8\u518c---------");
				// Pixels are decoded from the content Uri, but the orientation comes from the
				// resolved file path; when no path is found, the degree is 0 and no rotation
				// happens.
				bitmap = ImagePhotoCommon.getResizedBitmap(self, data.getData(), IMAGE_SIZE);//压缩图片
				
				Uri uri = getPhotoPath(self, data);//获取photo 路径
				int degree = uri != null ? readPictureDegree(uri.getPath()) : 0;
				//旋转图片
				if(degree!=0){
					Bitmap bitmapRot = rotateBitmap(bitmap, degree);
					doSaveBmp(bitmapRot);	
					if(bitmapRot!=null && !bitmapRot.isRecycled())
						bitmapRot.recycle();
				}else{
					doSaveBmp(bitmap);	
				}
				
				if(bitmap!=null && !bitmap.isRecycled()){
					bitmap.recycle();
				}
				
				break;
			}
			//裁剪部分
		case CHOOSE_PICTURE_Crop:
			{
				debug("---------\u9009\u62e9\u672c\u5730\u76f8\u518c[\u88c1\u526a]---------");
				// The crop output in sdcardTempFile is downsampled and saved back to the same
				// path.
				bitmap = ImagePhotoCommon.getCompressBm(sdcardTempFile.getAbsolutePath());
				doSaveBmp(bitmap);
				if(bitmap!=null && !bitmap.isRecycled()){
    				bitmap.recycle();
    			}
				break;
			}
		case PHOTO_PICKED_WITH_DATA://照相机裁剪
			{
				debug("---------\u7167\u76f8\u673a\u88c1\u526a---------");
				// A null extra falls back to bit_pho1; the bitmap is saved but not recycled here,
				// since the field still refers to it.
				bit_pho2 = data.getParcelableExtra("data");
                if (bit_pho2 == null) { //如果没有选择图片，则bit_pho2为空 
                	bit_pho2 = bit_pho1;
                }
                bitmap = bit_pho2;
				doSaveBmp(bitmap);
				break;
			}
		case VIDEO_WITH_DATA:
			{//录像后
				debug("----------\u5f55\u50cf---------");
				
                // Copies the returned video into sdcardTempFile in 1024-byte chunks. The callback
                // then runs with that path whether or not the copy finished, since IOException is
                // only printed.
                File videoFile = sdcardTempFile;
    		    FileInputStream inputStream ;
				try {
					inputStream = self.getContentResolver().openAssetFileDescriptor(data.getData(), "r").createInputStream();
					FileOutputStream outputStream = new FileOutputStream(videoFile);
					byte[] buffer = new byte[1024];
					int bytesRead = 0;
					while ((bytesRead = inputStream.read(buffer)) > 0) {
					            outputStream.write(buffer, 0, bytesRead);
					        }
					inputStream.close();
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}    
				
				if(callback!=null){
	 				callback.exec(videoFile.getAbsolutePath(),mImageFileName);
	 			}else{
	 				error(videoFile.getAbsolutePath());
	 			} 
				
				break;
			}
		default:
			{
				debug("---------[other]---------");
				// Prefers an existing sdcardTempFile and otherwise decodes the Uri returned in the
				// intent.
				File file = new File(sdcardTempFile.getAbsolutePath());
				if(file.exists()){
					bitmap = ImagePhotoCommon.getCompressBm(sdcardTempFile.getAbsolutePath());
				}else{
					bitmap = ImagePhotoCommon.getResizedBitmap(self, data.getData(), IMAGE_SIZE);//压缩图片
				}
				doSaveBmp(bitmap);	
				break;
			}
		}
	}

    /**
     * The rectangle must lie inside the bitmap, or getPixels throws. The pixels are copied into
     * one int per pixel, for example 480*480=230400 ints, then wrapped in a new ARGB_8888 bitmap.
     */
    public static Bitmap imageCut(Bitmap bitmap,int start_x,int start_y,int width,int height){
		int[] pixels = new int[ width * height ];
		bitmap.getPixels( pixels , 0 , width , start_x , start_y , width , height );
		if(bitmap.isRecycled()){
			bitmap.recycle();
		}

		return Bitmap.createBitmap( pixels , width , height , Bitmap.Config.ARGB_8888 );
    }

	/**
	 * 读取图片属性：旋转的角度
	 * @param path 图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
		// Maps the EXIF orientation to clockwise degrees 90, 180 or 270. Normal, missing or
		// flipped orientations give 0, and an unreadable file is logged and also gives 0.
		int degree = 0;
		ExifInterface exifInterface = null;
		try {
			exifInterface = new ExifInterface(path);
		} catch (IOException e) {
			Lg.error(e);
		}

		if (exifInterface != null) {
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		}
		return degree;
	}

	/**
	 * 读取流中的数据到byte数组中
	 * @param inputStream
	 * @return
	 * @throws IOException
	 */
	public static byte[] readStream(InputStream inputStream) throws IOException {
		// Reads until end of stream, and this method itself closes the input stream, so the
		// caller's stream is already closed on return.
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inputStream.read(buffer)) != -1) {
			outSteam.write(buffer, 0, len);
		}
		outSteam.close();
		inputStream.close();
		return outSteam.toByteArray();
	}



	/**
	 * 保存bitmap到指定目录文件中
	 * @param bitmap 需要保存的图片
	 * @param filePathAndName 保存路径
	 * @throws IOException
	 */
	public void saveBitmapToFile(Bitmap bitmap, String filePathAndName) throws IOException {
		// A null bitmap returns without touching the file. Otherwise createNewFile does nothing if
		// the file exists, and FileOutputStream truncates it before the quality-100 JPEG is
		// written.
		if (bitmap == null) {
			return;
		}
		File file = new File(filePathAndName);
		FileOutputStream fos = null;
		try {
			file.createNewFile();
			fos = new FileOutputStream(file);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
	}

	//是否裁剪
	public void setUseCrop(boolean useCrop){
		// Read when the get call launches, and again in the CAMERA_WITH_DATA result, so it must be
		// set before the launch.
		this.useCrop = useCrop;
	}
	
	//设置是否自由裁剪，默认不设置等同于1：1
	public void setFreeCrop(boolean freeCrop) {
		// true drops the aspectX and aspectY extras from the gallery crop intent.
		this.freeCrop = freeCrop;
	}
	
	/**
	 * photoPath is the saved file's absolute path, or the exception text when saving failed, and
	 * fileName is the name passed to the get call, or the exception text in the failure case.
	 */
	public interface PhoImgCallback{
		  void exec(String photoPath,String fileName);
	}//异步回调参数
	
}
