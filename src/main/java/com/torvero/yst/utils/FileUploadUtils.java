/*
 * Uploads one file as a multipart/form-data POST through HttpURLConnection. The file is sent as a
 * single part named fileData, with a random UUID as the boundary. It is streamed in 1024-byte
 * chunks, and the callback gets a progress report whenever the whole-number percent rises. On
 * status 200 the response body is read and printed, and sucess is called. Any other status calls
 * failed. An exception calls failed and is then rethrown to the caller.
 */
package com.torvero.yst.utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 类名称：FileUploadUtils <br>
 * 类描述： <br>
 * 
 */
public class FileUploadUtils {
	/**
	 * A static value shared by every instance. It is set as the read timeout even when it is not
	 * positive, though the connect timeout is set only when it is above zero.
	 */
	public static int CONNECT_TIME_OUT = 60 * 1000;
	ICallbackUpload callback;
	public interface ICallbackUpload{
		void sucess(String msg);
		void uploading(long fileSize, long byteSum, int percent);
		void failed(String message);
		void connecting(String message);
	}
	public FileUploadUtils(ICallbackUpload callback) {
		super();
		this.callback = callback;
	}

	/**
	 * 上传文件
	 * @throws IOException
	 */
	public void uploadFile(String url, File file)
			throws IOException {
		debug("__upload file..." + url);
		/** 用于随机产生边界值 **/
		String boundary = UUID.randomUUID().toString();
		debug("Begin Connect...");
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			if(callback!=null){
				callback.connecting("开始连接");
			}
			URL urlCon = new URL(url);

			conn =(HttpURLConnection) urlCon.openConnection();
			if (CONNECT_TIME_OUT > 0)
				conn.setConnectTimeout(CONNECT_TIME_OUT);
			conn.setReadTimeout(CONNECT_TIME_OUT);

			/** 连接设置 **/
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST"); // post
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Charsert", "UTF-8");
			// This setter is static, so it changes redirect handling for every HttpURLConnection
			// in the JVM.
			HttpURLConnection.setFollowRedirects(true);

			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			// 开始传输 文件
			debug("write...file bytes...");

			DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
			// The blank line made by the double CRLF separates the part headers from the raw file
			// bytes that follow.
			String partHeader = "--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"fileData\"; filename=\"" + file.getName() + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n";
			outStream.write(partHeader.getBytes("UTF-8"));
			// 输出文件数据

			InputStream fis = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			long fileSize = file.length();
			debug("fileSize=" + fileSize);
			long byteSum = 0;
			int percent = 0, cp = 0;
			while ((len = fis.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
				byteSum += len;
				// For example, 512 bytes sent of a 2048-byte file gives 51200 / 2048 = 25.
				percent = (int) (byteSum * 100 / fileSize);
				if (percent > cp) {
					/** 发消息 **/
					if(callback!=null) callback.uploading(fileSize, byteSum, percent);
					cp = percent;
				}

			}
			// while END

			fis.close();
			// The closing boundary line ends the multipart body and must be written before the
			// response is requested.
			outStream.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			outStream.flush();

			debug("get response code......"); 
			// getResponseCode completes the request and blocks until the server answers or the
			// read timeout expires.
			int res = conn.getResponseCode();
			if (res == 200) {
				in = conn.getInputStream();
				StringBuffer sb1 = new StringBuffer();
				int ss = 0;
				while ((ss = in.read()) != -1) {
					sb1.append((char) ss);
				}
				System.out.println(sb1.toString());
				debug("------------ upload end. ---------------");
				if(callback!=null) callback.sucess("上传完成");

			} // __if == 200
			else {
				error("error:result code=" + res);
				if(callback!=null) callback.failed("error:result code=" + res);
			}

		} catch (Exception ex) {
			error(""+ex);
			if(callback!=null) callback.failed(""+ex);
			// The failure goes to the callback and is also passed on to the caller, unlike in the
			// download code.
			throw ex;
		} finally {
			if (conn != null)
				conn.disconnect();
		}

	}
	public static void error(String msg) {
		Lg.error(msg);
	}
	public static void info(String msg){
		Lg.info(msg);
	}
	public static void debug(String msg){
		Lg.debug(msg);
	}
}
