/*
 * Drives media capture for chat. selectImage, takePhoto and takeVideo each name a fresh
 * timestamped file under the project path and hand it to an ImagePhotoUpload, which does the
 * picking, capturing and uploading. Upload events come back through an adapter that turns the
 * session id into a JSON message body before passing them on to the caller's callback. The host
 * Activity must forward its onActivityResult here, where a result is either uploaded directly or
 * routed to one of the upload helper's tools.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.ImagePhotoCommon;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.ScreenUtils;

import java.io.File;

/**
 * 拍照-从相册选图--上传图片-即时聊天
 */
@SuppressLint("NewApi")
public class ImagePhotoChat {
    /**
     * Target of the latest capture call; each call to selectImage, takePhoto or takeVideo replaces
     * both fields.
     */
    public  File     sdcardTempFile = null;
    public  String   mImageFileName=null;
    ImagePhotoUpload chatPhoImg;
    Context          context;
    
    
    
    public ImagePhotoChat(final Activity context,final ImagePhotoUpload.ICallbackChat callback){
       this.context = context;
       // The caller's callback may be null; every forwarding step below checks it.
       chatPhoImg = new ImagePhotoUpload(context, new ImagePhotoUpload.ICallbackChat() {
           
           @Override
           public void onUploadProcess(String id, String sessionId, File file, int process) {
               if(callback!=null){
                   callback.onUploadProcess(id, sessionId, file, process);
               }
           }
           
           @Override
           public void onBeforeSend(String id, String sessionId, String logoUrl, File file) {
                 // The body names the session id when there is one, else the local path. A logoUrl
                 // ending in .jpg, .png or .jpeg yields {"image":{"fileName":"/p/1.jpg"}}; any
                 // other suffix yields a video body with an empty imgFile and times fixed at 8.
                 // The suffix test is case-sensitive and needs a non-null logoUrl.
                 String fileName = file.getAbsolutePath();  
                 if(sessionId!=null){
                     fileName = sessionId;    
                 }
                 String logoUrlOK="";
                 if(logoUrl.endsWith(".jpg")||logoUrl.endsWith(".png")||logoUrl.endsWith(".jpeg")){
                    fileName = String.format("{\"image\":{\"fileName\":\"%s\"}}", fileName);    
                 }else{
                   fileName = String.format("{\"video\":{\"fileName\":\"%s\",\"imgFile\":\"%s\",\"times\": %s}}", fileName,logoUrlOK,"8");  
                 }
                 if(callback!=null){
                   // The JSON body travels in the sessionId slot of the caller's callback.
                   callback.onBeforeSend(id, fileName, logoUrl, file);
                 }
           }
           
           @Override
           public void onAfterSend(String id, final String sessionId, String logoUrl, File file, boolean suc) {
               // Builds the body exactly as onBeforeSend does, so both events for one upload carry
               // the same string.
               String fileName = file.getAbsolutePath();  
               if(sessionId!=null){
                 fileName = sessionId;
               }
               String logoUrlOK="";
               if(logoUrl.endsWith(".jpg")||logoUrl.endsWith(".png")||logoUrl.endsWith(".jpeg")){
                   fileName = String.format("{\"image\":{\"fileName\":\"%s\"}}", fileName);    
               }else{
                 fileName = String.format("{\"video\":{\"fileName\":\"%s\",\"imgFile\":\"%s\",\"times\": %s}}", fileName,logoUrlOK,"8");  
               }
                if(callback!=null){
                    callback.onAfterSend(id, fileName, logoUrl, file, suc);
                }
           }
       });
    }
    
    /**初始化文件存放路径*/
    private void initFilePath(){
        // Names come from the millisecond clock, e.g. 1234567890123.jpg, so two calls in the same
        // millisecond would reuse one name.
        mImageFileName = System.currentTimeMillis()+".jpg";
        String path = Const.getProjectPath(context) + File.separator;
        debug("  mImageFileName="+path+mImageFileName);
        sdcardTempFile = new File(path,mImageFileName);
    }
    
    /**mp4*/
    private void initFilePathVideo(){
        mImageFileName = System.currentTimeMillis()+".mp4";
        String path = Const.getProjectPath(context) + File.separator;
        debug("  mImageFileName="+path+mImageFileName);
        sdcardTempFile = new File(path,mImageFileName);
    }
    
    protected void debug(String log){
        Lg.debug(log);
    }
    protected void showMsg(String msg){
          Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
    
    protected void error(Exception e){
        Lg.error(e);
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Request code 1 carries a finished file path in the fileName extra, which must be
        // present; the file is uploaded only if it exists and is not empty. A null data intent
        // falls through to the routing branch, even for code 1.
        if(requestCode==1&&data!=null){
                       data.getIntExtra("times", 0);
                       final String fileName = data.getStringExtra("fileName");
                       
                       final File uploadFile = new File(fileName);
                       
                       if(uploadFile.exists()&&uploadFile.length()>0){
                           uploadFileToServer(uploadFile);
                       }
                   }else{
                       // A VIDEO_WITH_DATA result goes to phoTool when that exists. Anything else
                       // goes to mTakePhoImg if it is set, and is only logged when neither helper
                       // exists.
                       if(chatPhoImg.phoTool!=null&&requestCode==ImagePhotoCommon.VIDEO_WITH_DATA){
                          chatPhoImg.phoTool.onActivityResult(requestCode, resultCode, data);
                       }else if(chatPhoImg.mTakePhoImg!=null){
                          chatPhoImg.mTakePhoImg.onActivityResult(requestCode, resultCode, data);
                       }else{
                           Lg.error("phoTool is null and mTakePhoImg is null");
                       }
                   }
    }
    
    /**选择图像*/
    public synchronized void selectImage() {
        debug("selImage ");
        // This call and the hand-off below both run under this object's lock, so a concurrent
        // capture call cannot swap the file fields between them.
        initFilePath();
        //从相册中选择
        final ScreenUtils sInstance = ScreenUtils.getInstance((Activity)context);
        // The image size limit is the screen height, read through the Activity that the
        // constructor received.
        chatPhoImg.mImageSize=sInstance.getHeight();
        chatPhoImg.doTakeImage(mImageFileName,sdcardTempFile);
    }
    
    /**拍照*/
    public synchronized void takePhoto() {
        debug("take pho");
        initFilePath();
        final ScreenUtils sInstance = ScreenUtils.getInstance((Activity)context);
        chatPhoImg.mImageSize=sInstance.getHeight();
        chatPhoImg.doTakePhoto(mImageFileName,sdcardTempFile);
    }
    
    public synchronized void takeVideo() {
        // Unlike the image paths, this one sets no size limit before handing off a video capture.
        initFilePathVideo();
        chatPhoImg.doTakeVideo(mImageFileName,sdcardTempFile);
    }
    
    public void uploadFileToServer(final File file){
      chatPhoImg.uploadFileToServer(file);
    }

}
