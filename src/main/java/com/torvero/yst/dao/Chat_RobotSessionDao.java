/*
 * Reports a robot-chat session to the server's mobileapi.php endpoint through four fire-and-forget
 * asynchronous posts: starting the session, sending an evaluation, saving each chat message, and
 * ending it. robotStart stores the session id from the server's reply in the shared static
 * Const.robotSid. The other three calls read it from there, so they must run after that reply has
 * arrived, or they send whatever id was left from before. Every handler swallows errors and
 * failures, so callers get no signal either way.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvero.yst.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 智能机器人会话
 */
public class Chat_RobotSessionDao {
    private Context mContext;
    /**
     * Session start time, kept exactly as the caller passed it; robotStart and robotEnd both send
     * it.
     */
    private String startTime = "";
    /**
     * One client per instance, used by all four requests.
     */
    private AsyncHttpClient client = new AsyncHttpClient();

    public Chat_RobotSessionDao(Context $context, String $startTime) {
        mContext = $context;
        this.startTime = $startTime;
    }

    /**
     * 会话开始
     */
    public void robotStart() {
        RequestParams param = new RequestParams();
        param.put("action", "putRobotStatistics");
        param.put("viIden", Const.vilden);
        param.put("comId", Const.comId);
        param.put("source", "appa");
        param.put("startTime", startTime);
        // The start record is sent with evaluate "2", the same value robotEvaluate treats as
        // needing no thank-you.
        param.put("evaluate", "2");
        param.put("v_id", Const.sta_userNo);
        client.post(Const.server + "/mobileapi.php", param,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        try {
                            String body = new String(bytes);
                            JSONObject json = new JSONObject(body);
                            // Concatenation turns a missing data key into the text "null", and
                            // that text becomes the session id the later calls send. A null body
                            // makes new String throw, and the catch leaves the old id in place.
                            Const.robotSid = "" + json.opt("data");
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    }
                });
    }

    /**
     * 会话评价
     */
    public void robotEvaluate(final String evaluate) {
        RequestParams param = new RequestParams();
        param.put("action", "putRobotStatistics");
        param.put("viIden", Const.vilden);
        param.put("comId", Const.comId);
        param.put("source", "appa");
        param.put("evaluate", evaluate);
        // Milliseconds here, while robotEnd sends endTime in seconds: for 1234567 ms this sends
        // "1234567", where robotEnd would send "1234".
        param.put("actionTime", System.currentTimeMillis() + "");
        param.put("v_id", Const.sta_userNo);
        param.put("id", Const.robotSid);    //会话号 robotSid
        client.post(Const.server + "/mobileapi.php", param,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        try {
                            String body = new String(bytes);
                            // The thank-you toast appears only when evaluate is not "2", and only
                            // after the server answered successfully, because it runs in the
                            // response callback.
                            if (!"2".equals(evaluate)) {
                                ToastUtils.show(mContext, "感谢您的评价");
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    }
                });
    }

    /**
     * 机器人会话聊天历史记录
     */
    public void robotSaveMsg(String msg, String from, String to, String msgId) {
        RequestParams param = new RequestParams();
        param.put("action", "saveRobotMsg");
        param.put("msg", msg);
        param.put("comId", Const.comId);
        param.put("actionTime", System.currentTimeMillis() + "");
        param.put("sender", from);
        param.put("receiver", to);
        param.put("event", msgId);
        // Messages are filed under the current Const.robotSid, so messages saved before
        // robotStart's reply arrives go under the previous id.
        param.put("conversation_id", Const.robotSid);
        client.post(Const.server + "/mobileapi.php", param,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        try {
                            String body = new String(bytes);

                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                    }
                });
    }

    /**
     * 服务评价
     */
    public void robotEnd(String endMode) {
        RequestParams param = new RequestParams();
        param.put("action", "putRobotStatistics");
        param.put("viIden", Const.vilden);
        param.put("comId", Const.comId);
        param.put("source", "appa");
        // Seconds, from integer division of the millisecond clock.
        param.put("endTime", (System.currentTimeMillis() / 1000) + "");
        // endMode travels in the evaluate field, so ending and rating share one parameter.
        param.put("evaluate", endMode);
        param.put("v_id", Const.sta_userNo);
        param.put("id", Const.robotSid);
        param.put("startTime", startTime);
        client.post(Const.server + "/mobileapi.php", param,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        try {
                            String body = new String(bytes);

                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    }
                });
    }
}
