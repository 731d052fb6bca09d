/*
 * Downloads a URL over HTTP GET with Apache HttpClient and streams the response body into a local
 * file, creating missing parent folders first. An optional callback hears when the connection
 * starts, when the whole-number progress percent rises, and how the download ends: success, a
 * non-200 status, or an exception. A download runs on the calling thread through the static
 * helper, or on a new thread through downLoadFile_withThread. Setting mCloseForm before each
 * buffer read cancels the download without any further callback.
 */
package com.torvero.yst.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 文件下载
 * 
 */
public class FileDownloadUtils {
	/**
	 * connecting fires before the request is sent; dowloading carries a whole percent and fires
	 * only when that percent grows.
	 */
	public static interface ICallbackDownload{
		void sucess(String msg);
		void dowloading(String msg,int current);
		void failed(String message);
		void connecting(String message);
		void failed_noFindFile(String msg);
	}
	/**
	 * 下载,不用多线程的下载,回调的方式
	 */
	public static void doDownlad_noThread(final String url,
			final String savePath,
			final ICallbackDownload callback) {
		// Blocks the calling thread until the download ends or fails.
		FileDownloadUtils inst = new FileDownloadUtils(callback);
		inst._downlad(url, savePath);
	}
	
	public FileDownloadUtils(ICallbackDownload callback) {
		super();
		this.callback = callback;
	}
	ICallbackDownload callback;
	/**
	 * Checked once before every 1024-byte read, so a cancel takes effect at the next chunk.
	 */
	public boolean mCloseForm=false;
	public void downLoadFile_withThread(final String url,final String savePath){
		Thread thread=new Thread(){
			@Override
			public void run() {
				try {
					_downlad(url,savePath);
				} catch (Exception e) {
					// _downlad reports its own failures to the callback, so this catch only logs
					// what still escapes, such as an exception thrown by a callback.
					error(e);
				}
			}
		};
		thread.start();
	}
	private void _downlad(String url,String savePath){
		/** 获取服务器地址 **/
		info("server url:" + url);

		info("save to file:" + savePath);
		BasicHttpParams httpParameters = new BasicHttpParams();
		// A 10-second connect timeout and a 20-second read timeout; exceeding either throws, which
		// ends in callback.failed.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		HttpConnectionParams.setSoTimeout(httpParameters, 20000);
		
		HttpClient client = new DefaultHttpClient(httpParameters);

		FileOutputStream outStream = null;
		try {
			/** 判断服务器 存在文件 **/

			debug("Begin Connect...");
			if(callback!=null)
				callback.connecting("开始连接");
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);

			if (response.getStatusLine().getStatusCode() == 200) {
				File file = new File(savePath);
				/** 创建存储路径的文件夹 **/
				String folder = getFilePathNew(savePath);
				// folder is null when savePath has no separator, so the file is written relative
				// to the working directory.
				File pathFolder = folder != null ? new File(folder) : null;
				if (folder != null && !pathFolder.exists()) {
					pathFolder.mkdirs();
				}

				/** 获得文件流 **/
				outStream = new FileOutputStream(file);

				InputStream inputStream = response.getEntity().getContent();

				// The content length is -1 when the server does not declare one.
				long size = response.getEntity().getContentLength();
				debug("size="+size);
				/** 通过对比缓冲区大小与总文件大小. **/
				byte buffer[] = new byte[1024];
				int byteSum = 0;
				int byteCount = 0;
				int lastPercent = 0;
				// With a known size the loop stops once byteSum reaches it; with size -1 it reads
				// until the stream returns -1.
				while ((size < 0 || byteSum < size) && byteCount != -1) {
					if (mCloseForm) {
						// 下载被取消:删除文件,不再回调
						deleteFile(savePath);
						// Returning here skips flush and every callback, but the finally block
						// still closes the file and shuts down the client.
						return;
					}
					byteCount = inputStream.read(buffer);
					if (byteCount > -1) {
						outStream.write(buffer, 0, byteCount);
						byteSum += byteCount;

						/** 设置进度百分比 **/
						int currentPercent = (int) (((byteSum) * 100L) / size);
						if (currentPercent > lastPercent) {
							if(callback!=null)
								callback.dowloading("下载进度",currentPercent);
							lastPercent = currentPercent;
						}
					}
					
				}
				outStream.flush();

				debug("Save to:" + savePath);
				if(callback!=null)
					callback.sucess("下载完成");
			} else { // __if ok.
				error("__error, code:"
						+ response.getStatusLine().getStatusCode());
				if(callback!=null)
					callback.failed_noFindFile("没找到文件");
			}

		} catch (Exception e) {
			error(e);
			if(callback!=null){
				callback.failed("下载失败,"+e.toString());
			}
		} finally {
			if (outStream != null)
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			// Each download builds its own client, so shutting down its connection manager here
			// frees that connection.
			client.getConnectionManager().shutdown();
		}
	}

	protected void error(String msg) {
		Lg.error(msg);
	}

	protected void error(Exception e) {
		Lg.error(e);
	}

	private void deleteFile(String path) {
		File file=new File(path);
		// deleteOnExit removes the file only when the JVM exits, not at once.
		file.deleteOnExit();
	}

	protected void info(String msg){
		Lg.info(msg);
	}
	protected void debug(String msg){
		Lg.debug(msg);
	}
	public boolean isEmpty(String str) {
		return !isNotEmpty(str);
	}
	public boolean isNotEmpty(String str) {
		// The literal string "null" also counts as empty.
		return str != null && !"null".equals(str)
				&& str.trim().length() > 0;
	}
	/**
	 * Returns the directory part with its trailing separator. '/' is tried first, so "a/b/c.txt"
	 * gives "a/b/". It returns null when there is no separator.
	 */
	public String getFilePathNew(String fileName) {
		String filePath = "";
		if (fileName.indexOf("/") > -1) {
			int pos = fileName.lastIndexOf("/");
			filePath = fileName.substring(0, pos) + "/";
		} else if (fileName.indexOf(File.separator) > -1) {
			int pos = fileName.lastIndexOf(File.separator);
			filePath = fileName.substring(0, pos) + File.separator;
		} else {
			return null;
		}
		return filePath;
	}
	
	int currentIndex;
}
