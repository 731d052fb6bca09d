/*
 * Registers the device with the server by running RegisterDeviceToServerDao on a background
 * thread. A Handler then reads the username and password the dao returned and logs in with them
 * through BaseApi. The constructor triggers key setup when Const.comId is empty.
 */
package com.torvero.yst.api.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torvero.android.yst.YoukeApi;
import com.torvero.yst.api.BaseApi;
import com.torvero.yst.api.Const;
import com.torvero.yst.dao.RegisterDeviceToServerDao;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.StringUtils;
import com.torvero.yst.xmpp.XmppLogin;

/**
 *
 *向服务器注册设备
 */
public class RegServer {
	private static final int HAS_REG=0;
	private static final int NO_REG=1;
	Context context;
	RegisterDeviceToServerDao daoRegDev;
	public RegServer(Context context){
		this.context=context;
		daoRegDev=new RegisterDeviceToServerDao(context);
		// Initialises the key first when no company id is set.
		if(Const.comId==null||Const.comId.length()==0){
			YoukeApi.getInstance(context).initKey();
		}
	}
	/**
	 * Does nothing if BaseApi has no instance; the login result is only logged.
	 */
	private void login(String userName,String pwd){
		if(BaseApi.instance==null)
			return;
		BaseApi.instance.login(userName, pwd, null,new BaseApi.LoginListener() {
			
			@Override
			public void onSucess() {
				Lg.debug("sucess login to server");
			}
			
			@Override
			public void onFailed(int tag, String desc) {
				Lg.debug(desc);
				
			}
		});
	}
	/**
	 * 本地是否已保存登录账号和密码
	 * @return
	 */
	public boolean hasReg(){
		// Checks the credentials XmppLogin has stored, not the dao's results.
		boolean b= false;
		String localUserName=XmppLogin.getInstance(context).getLoginId();
		String localPwd=XmppLogin.getInstance(context).getLoginPwd();
		if(!StringUtils.isEmpty(localUserName)&&!StringUtils.isEmpty(localPwd)){
			b=true;
		}
		
		
		return b;
		
	}
	
	/**
	 * 注册服务器<br/>
	 * 注册成功后使用返回的账号自动登录
	 */
	public  void regToServer(){
		// The no-argument Handler binds to the calling thread's Looper, so regToServer must be
		// called on a thread that has one, such as the main thread.
		Handler h=new Handler(){
			@Override
			public void handleMessage(Message msg) {
			
				// Success or failure is decided only from the dao's return fields; the message
				// code and payload are ignored, since both paths send NO_REG.
				String localUserName=daoRegDev.ret_username;
				String localPwd=daoRegDev.ret_password;
				if(!StringUtils.isEmpty(localUserName)&&!StringUtils.isEmpty(localPwd)){
					login(daoRegDev.ret_username, daoRegDev.ret_password);
					if(Const.debug){
						daoRegDev.saveLog("reg", daoRegDev.ret_username);
					}
				}else{
					System.out.println("注册失败，请检查app_key是否正确!");
					Log.e("youke", "注册失败，请检查app_key是否正确!");
				}
			}
		};
		
		hasReg();
		Thread t=new Thread(){
			@Override
			public void run() {
				try {
					// Runs the registration on this worker thread; any exception is logged, and
					// the Handler is still notified.
					daoRegDev.exec();
					h.sendEmptyMessage(NO_REG);
				}catch (Exception e) {
					Lg.error(e);
					e.printStackTrace();
                    h.sendMessage(h.obtainMessage(NO_REG,e.toString()));
			      } 
			}
		};
		t.start();
	}
	
	
	
	
}
