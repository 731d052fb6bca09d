/*
 * Records audio to an MP3 file on a background thread and reports start, failure and final size
 * checks back to the caller through AudioCallback on the main thread. setAudiFile must run before
 * beginRecord, because the recorder writes to that file and onSend measures it. beginRecord and
 * stopRecord coordinate through the static lock1 and the mStopRequested flag, so a stop that
 * arrives before the worker thread creates the recorder prevents it from being created.
 */
package com.torvero.yst.utils.audio;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.widget.Toast;

import com.kubility.demo.MP3Recorder;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.ToastUtils;

import java.io.File;

public class AudioRecordUtils implements IAudioRecord {

    Context context;
    /**
     * Target file set by setAudiFile; it stays null until then.
     */
    File mf_FileName;
    String mFileName;

    public AudioRecordUtils(Activity context, AudioCallback mAudioCallback) {
        this.context = context;
        this.mAudioCallback = mAudioCallback;
    }

    AudioCallback mAudioCallback;

    /**
     * Static, so it is shared by every instance; it guards mStopRequested and the creation of
     * mRecorder.
     */
    public static final Object lock1 = new Object();

    private boolean mStopRequested;

    private void startAudio() {
        // Runs on the main looper so the toast, vibration and callbacks happen on the UI thread;
        // what 0 means started and any other value means failure.
        final Handler handler = new Handler(context.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
            	if(msg.what == 0){
            		playVibrator();
                    mAudioCallback.onStart();
            	}else{
            		ToastUtils.show(context, "录音失败,请重新打开程序!");
            		if (mAudioCallback != null) {
            			mAudioCallback.onFailed();
                    }
            	}
            }
        };
        Thread fftThread = new Thread() {
            @Override
            public void run() {
                try {
                    if (mRecorder == null){
                    	synchronized (lock1) {
                    		// Checked again inside the lock because stopRecord may have set the
                    		// flag after the thread was launched; in that case no recorder is
                    		// created.
                    		if (mRecorder == null && !mStopRequested){
                    			newMediaRec();
                    			mRecorder.start();
                    		}
                		}
                    }

                    // Sent whenever no exception occurred, including when a recorder already
                    // existed or creation was skipped after a stop.
                    handler.sendMessage(handler.obtainMessage(0, null));
                } catch (Exception e) {
                    // Cleared so the next beginRecord builds a fresh recorder.
                    mRecorder = null;
                    Lg.error(e);
                    handler.sendMessage(handler.obtainMessage(1, e.toString()));
                }
            }
        };
        synchronized (lock1) {
            // Reset before the thread starts so that a stop from an earlier session does not block
            // this one.
            mStopRequested = false;
        }
        fftThread.start();
    }

    @Override
    public void beginRecord() {
        debug("录制声音...");
        startAudio();
    }

    @Override
    public void stopRecord() {
        synchronized (lock1) {
            // Set under the lock first, so a worker thread that has not yet entered its locked
            // block skips creating the recorder.
            mStopRequested = true;
        }
        if (mRecorder != null) {
            try {
                mRecorder.stop();
                mRecorder = null;
                debug("停止录音!");
            } catch (Exception e) {
                Lg.error(e);
            }
        }
    }

    public interface AudioCallback {
        public void onSucess(String path, String msg, int audioLen);

        public void onFailed();

        public void onStart();
    }

    MP3Recorder mRecorder;

    protected void error(Exception e) {
        Lg.error(e);
    }

    protected void debug(String str) {
        Lg.debug(str);
    }

    protected void newMediaRec() {
        mRecorder = new MP3Recorder(mf_FileName, 8000, context);
        mRecorder.setHandle(new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        break;
                    case 2:
                        break;
                    case 4:
                        break;
                    case -5:
                        break;
                    case 100:
                        break;
                }
            }
        });
    }

    public void playVibrator() {

        playVibrator(200);
    }

    public void playVibrator(int duration) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(duration);
    }

    protected void showMsg(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSend(int audioLen) {
        debug("  send message:" + mFileName);
        long size = mf_FileName.length();
        debug("  size=" + size);
        // A long compared against 1126.4, so a 1126-byte file fails and a 1127-byte file passes.
        if (size < 1126.4) {
            debug("file is too small, size<" + 1126.4);
            mf_FileName.deleteOnExit();
            if (mAudioCallback != null)
                mAudioCallback.onFailed();
        } else {
            // The path travels in the msg argument, and the first argument is null.
            mAudioCallback.onSucess(null, mFileName, audioLen);
        }
    }

    @Override
    public void setAudiFile(File file) {
        this.mf_FileName = file;
        mFileName = mf_FileName.getAbsolutePath();
    }
}
