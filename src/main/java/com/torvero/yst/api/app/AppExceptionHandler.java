/*
 * Installs a process-wide uncaught-exception handler that writes device details and the crash's
 * cause chain into a ".cr" file under the app's files directory, then passes the exception on to
 * whichever default handler was in place before. Each init call also checks for a connected
 * network and, if one exists, posts every stored ".cr" file through LogPost on its own thread and
 * then deletes it. The context, previous handler and single instance are static and shared, so
 * init must run before a crash for the context to be set.
 */
package com.torvero.yst.api.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.torvero.yst.utils.LogPost;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.TreeSet;

/**
 *
 *<br/>
 *运行时崩溃日志捕获，保存到文件并在联网时上报
 */
public class AppExceptionHandler implements Thread.UncaughtExceptionHandler{
	public static final String TAG = "CrashHandler";
	/**
	 * Gates all debug and error output, which goes to System.out only when true.
	 */
	public static boolean DEBUG=false;
	private  static Context mContext;
	private static Thread.UncaughtExceptionHandler mDefaultHandler;//系统默认的上个异常处理器
	private static AppExceptionHandler INSTANCE;
	/**
	 * Builds up device info and stack traces across calls, and the whole buffer is written into
	 * each crash file.
	 */
	private StringBuilder mDeviceCrashInfo = new StringBuilder();

	/**
	 * The same suffix names new report files and selects them later for upload.
	 */
	private static final String CRASH_REPORTER_EXTENSION = ".cr";
	private static final String VERSION_CODE = "versionCode";
	private static final String VERSION_NAME = "versionName";
	private static final String STACK_TRACE = "STACK_TRACE";
	
	private AppExceptionHandler(){}
	
	private void debug(String msg){
		if(DEBUG)
			System.out.println(msg);
		
	}
	
	/**
	 * Prints the full stack trace through debug, so nothing is shown unless DEBUG is set.
	 */
	private void error(Throwable e){
		if(DEBUG){
			Writer info=new StringWriter();
			e.printStackTrace(new PrintWriter(info));
			debug(info.toString());
		}
	}
	
	private  void error(Exception e){
		if(DEBUG){
			Writer info=new StringWriter();
			e.printStackTrace(new PrintWriter(info));
			debug(info.toString());
		}
	}
	
	/**
	 * Creates the singleton on first call, and replaces the stored context on every call.
	 */
	public static void init(Context context){
		if(INSTANCE==null)
			INSTANCE = new AppExceptionHandler();
		mContext=context;
		// Records the previous handler only when it is not this class, so a second init does not
		// make the handler forward to itself.
		if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof AppExceptionHandler))
			mDefaultHandler=Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(INSTANCE);
		// Leftover reports are sent on each init, not only after a crash.
		INSTANCE.sendPreviousReportsToServer();
	}
	
	public static AppExceptionHandler getInstance(){
		if(INSTANCE == null){
			INSTANCE = new AppExceptionHandler();
		}
		return INSTANCE;
	}
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// The crash is saved before forwarding, because the previous handler may end the process.
		doHandleException(e);
 		if(mDefaultHandler!=null){
 			mDefaultHandler.uncaughtException(t, e);
		}else{
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e1) {
				error(e1);
			}
			e.printStackTrace();
			error(e);
			if(mDefaultHandler!=null){
				mDefaultHandler.uncaughtException(t, e);
			}else
				return;
		}
		
	}
	
	
	/**
	 * A null throwable is ignored; otherwise device info is appended first and then the trace, so
	 * the file lists the device details before the stack.
	 */
	private void doHandleException(Throwable e) {
		
		if (e == null) {
			return;
		}
		
		collectCrashDeviceInfo(mContext);
		saveCrashInfoToFile(e);
	}

	/**
	 * 收集设备参数信息
	 * 
	 * @param ctx
	 */
	public void collectCrashDeviceInfo(Context ctx) {
		// Adds "versionName=...\r\n" (or "not set") and "versionCode=...\r\n"; if the package
		// lookup fails, only the Build fields are recorded.
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				mDeviceCrashInfo.append(VERSION_NAME + "="
						+ (pi.versionName == null ? "not set" : pi.versionName)
						+ "\r\n");
				mDeviceCrashInfo.append(VERSION_CODE + "=" + pi.versionCode
						+ "\r\n");
			}
		} catch (PackageManager.NameNotFoundException e) {
			 error(e);
		}
		// 使用反射来收集设备信息.在Build类中包含各种设备信息,
		Field[] fields = Build.class.getDeclaredFields();
		// Reads each declared Build field statically with get(null); setAccessible lets private
		// fields be read too, and a failing field is skipped without stopping the loop.
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				mDeviceCrashInfo.append(field.getName() + "="
						+ field.get(null) + "\r\n");
			} catch (Exception e) {
				 error(e);
			}

		}
	}

	/**
	 * Prints every throwable in the cause chain in turn, so an exception with one cause adds two
	 * traces, and saves to e.g. "<filesDir>/crash-1700000000000.cr". A failed write is only
	 * logged, and the path is returned either way.
	 */
	private String saveCrashInfoToFile(Throwable ex) {
		Writer info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		Throwable cause = ex;
		do {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		} while (cause != null);

		String result = info.toString();
		printWriter.close();
		mDeviceCrashInfo.append(result + "\r\n");

		long timestamp = System.currentTimeMillis();

		String fname = mContext.getFilesDir() + "/crash-" + timestamp
				+ CRASH_REPORTER_EXTENSION;
		try {
			saveToFile(fname, mDeviceCrashInfo.toString());
			debug("save to:" + fname);
		} catch (Exception e) {
			debug("_________failed save to:" + fname);
		}
		return fname;
	}
	
	
	/**
	 * Overwrites the file, encoding the text as UTF-8.
	 */
	public static  void saveToFile(String logfile,String content) throws IOException {
		saveToFile(logfile,content,false,"utf-8");
	}

	/**
	 * A write failure propagates to the caller, while a close failure is only printed.
	 */
	public static void saveToFile(String logfile,String content,boolean append,String charset) throws IOException{
		FileOutputStream  fos  =null;
		try{
			File f = new File(logfile);
			fos = new FileOutputStream(f,append);
			fos.write(content.getBytes(charset));
		}finally{
			if(fos!=null){
				try{
					fos.close();
					fos=null;
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
	}
 

	/**
	 * 在程序启动时候, 可以调用该函数来发送以前没有发送的报告
	 */
	private void sendPreviousReportsToServer() {
		if(isNetworkAvailable(mContext)){
			sendCrashReportsToServer(mContext);
		}
	}

	/**
	 * True as soon as any reported network is connected; a null manager or a null array gives
	 * false.
	 */
	private boolean isNetworkAvailable(Context paramContext) {
		ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (localConnectivityManager == null)
			return false;

		NetworkInfo[] arrayOfNetworkInfo = localConnectivityManager
				.getAllNetworkInfo();
		if (arrayOfNetworkInfo == null)
			return false;
		for (int i = 0; i < arrayOfNetworkInfo.length; i++) {
			if (arrayOfNetworkInfo[i].isConnected()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 把错误报告发送给服务器,包含新产生的和以前没发送的.
	 * 
	 * @param ctx
	 */
	private void sendCrashReportsToServer(Context ctx) {
		String[] crFiles = getCrashReportFiles(ctx);
		// File.list returns null when the directory cannot be listed, hence the null check. The
		// TreeSet orders names lexicographically, so crash files whose timestamps have the same
		// digit count are sent oldest first.
		if (crFiles != null && crFiles.length > 0) {
			TreeSet<String> sortedFiles = new TreeSet<String>();
			sortedFiles.addAll(Arrays.asList(crFiles));
			debug("发送错误报告>>>"+sortedFiles.size());
			for (String fileName : sortedFiles) {
				File cr = new File(ctx.getFilesDir(), fileName);
				postReport(cr);
			}
		}
	}

	/**
	 * 简单的网络请求
	 * 
	 * @param file
	 */
	private  void postReport(File file) {
		debug(file.getAbsolutePath());
		// Each file gets its own thread, and the file is removed three seconds after postBody
		// reports success.
		new Thread() {

			@Override
			public void run() {
				if(postBody(file)) {
					try {
						Thread.sleep(3000);
					} catch (Exception e) {
					}
					file.delete();
				}
			}

		}.start();
	}

	protected boolean postBody(File file){
		String s=getFileTxt(file);
		String version=getApkInfo();
		// The message is the package name, then ",5.0.0-->>", then the file text.
		LogPost.postMsg(mContext,"exception",version+",5.0.0-->>"+s);
		// Returns true unconditionally, so every posted file is later deleted.
		return true;
	}

	private String getApkInfo(){
		return mContext.getPackageName();
	}

	private String getFileTxt(File file){
		String s;
		try {
			s=readFileByLinesEx(file.getAbsolutePath(), "utf-8");
		} catch (Exception e) {
			// On a read failure the exception text is sent in place of the report.
			s=e.toString();
		}
		return s;
	}

	private String[] getCrashReportFiles(Context ctx) {
		File filesDir = ctx.getFilesDir();
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(CRASH_REPORTER_EXTENSION);
			}
		};
		return filesDir.list(filter);
	}

	/**
	 * Rejoins lines with "\r\n" after each one, so "a\nb" becomes "a\r\nb\r\n"; a failure to open
	 * or read the file propagates.
	 */
	public static String readFileByLinesEx(String fileName,String charset) throws IOException {
		StringBuilder sb=new StringBuilder();
		InputStream in=null;
		BufferedReader reader=null;
		InputStreamReader r=null;
		try {
			in = new FileInputStream(fileName);
			//将读取的字节转为字符
			r=new InputStreamReader(in,charset);
			reader=new BufferedReader(r);
			String tempString ;
			// 一次读入一行，直到读入null为文件结束
			while ((tempString = reader.readLine()) != null) {
				sb=sb.append(tempString).append("\r\n");
			}
			

		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e1) {
				}
			}
			if(reader!=null){
				try {
					reader.close();
				}catch (IOException e) {
				}
			}

			if(r!=null){
				try {
					r.close();
				} catch (IOException e) {
				}
				
			}
		}
		return sb.toString();
	}

}
