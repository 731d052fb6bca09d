/*
 * Wraps YoukeApi message sending with a loading dialog. sendMsg shows "正在发送..." and hands the
 * request to YoukeApi. Each result callback hides the dialog before forwarding to the caller's
 * listener when that listener is not null.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.content.Context;
import android.widget.Toast;

import com.torvero.android.yst.YoukeApi;
import com.torvero.yst.api.BaseApi;
import com.torvero.yst.utils.DialogUtils;
import com.torvero.yst.utils.Lg;

public class MsgSend {

    Context context;

    DialogUtils dailog;


    public MsgSend(Context context) {
        super();
        this.context = context;
        this.dailog = new DialogUtils(context);
    }


    protected void debug(String msg) {

        Lg.debug(msg);
    }

    protected void error(Exception e) {

        Lg.error(e);
    }

    protected void hideDailogLoading() {

        dailog.hideDailogLoading();
    }

    /**
     * 发送消息
     *
     * @param msgType
     * @param listener
     */
    public void sendMsg(final String toAccount, final String msgBodyXml, final String fromAccount,
                        final String msgType, final BaseApi.SendMessageListener listener, final String msgIdDatabase) {
        debug("发消息");

        showDailogLoading("正在发送...");
        // fromAccount is passed before msgBodyXml here, the reverse of the order in sendMsg's own
        // parameter list.
        YoukeApi.getInstance(context).sendMsg(toAccount, fromAccount, msgBodyXml, msgType, new BaseApi.SendMessageListener() {


            @Override
            public void onFailed(String id, String to, String msgbody, String msg) {
                hideDailogLoading();
                if (listener != null)
                    listener.onFailed(id, to, msgbody, msg);
            }

            @Override
            public void onBeforeSend(String id, String to, String msgBodyXml) {
                // The dialog already closes at onBeforeSend, so it is not shown while waiting for
                // success or failure.
                hideDailogLoading();
                if (listener != null)
                    listener.onBeforeSend(id, to, msgBodyXml);
            }


            @Override
            public void onSucess(String id, String to, String msgBodyXml) {
                hideDailogLoading();
                if (listener != null)
                    listener.onSucess(id, to, msgBodyXml);
            }
        }, msgIdDatabase);

    }

    protected void showDailogLoading(String string) {

        dailog.showDailogLoading(string);
    }

    /**
     * Shows the given text as a long toast on context.
     */
    protected void showMsg(String string) {

        Toast.makeText(context, string, Toast.LENGTH_LONG).show();
    }

}
