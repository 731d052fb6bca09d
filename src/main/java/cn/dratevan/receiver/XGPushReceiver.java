package cn.dratevan.receiver;

import a.e.b.j;
import a.g_2;
import a.i_2;

import android.content.Context;
import android.content.Intent;

import cn.dratevan.R;
import cn.dratevan.app.ActivityNavigator;
import cn.dratevan.app.AppConfig;
import cn.dratevan.module.home.HomeActivity;
import cn.dratevan.module.home.common.OrderStatus;
import cn.dratevan.module.home.common.PrintType;
import cn.dratevan.module.home.order.OrderListActivity;
import cn.dratevan.util.ApiResponse;
import cn.dratevan.util.SpecRepository;

import com.calnolor.framework.core.ExtraKeys;
import com.calnolor.framework.core.view.RxExtensionsKt;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import io.reactivex.k_2;

import timber.log.Timber;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.b.e;

public final class XGPushReceiver extends XGPushBaseReceiver {
    private static final String ENTRUST = "entrust";
    private static final String ORDER_PICKUPED = "orderPickuped";

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xGPushTextMessage) {
        j.b(context, "context");
        j.b(xGPushTextMessage, "message");
        Timber.a("context = [" + context + "], message = [" + xGPushTextMessage + "]");
        String customContent = xGPushTextMessage.getCustomContent();
        if (!(customContent == null || customContent.length() == 0)) {
            ApiResponse apiResponse = ApiResponse.INSTANCE;
            j.a(customContent, "content");
            String code = ((PushMessageData) apiResponse.getGson().a(customContent, new TextPushType().b())).getCode();
            switch (code) {
                case "deleteOrder":
                    SpecRepository.INSTANCE.postEvent(AppConfig.messageCodes.getDeleteOrderCode(), apiResponse.getGson().a(customContent, new DeleteOrderType().b()));
                    return;
                case ORDER_PICKUPED:
                    SpecRepository.INSTANCE.postEvent(AppConfig.messageCodes.getOrderPickupedCode());
                    return;
                case "newFile":
                    SpecRepository.INSTANCE.postEvent(AppConfig.messageCodes.getNewFileCode());
                    return;
                case "startPrint":
                    SpecRepository.INSTANCE.postEvent(AppConfig.messageCodes.getStartPrintCode(), apiResponse.getGson().a(customContent, new StartPrintType().b()));
                    return;
                case "deleteFile":
                    SpecRepository.INSTANCE.postEvent(AppConfig.messageCodes.getDeleteFileCode());
                    return;
                case "outOfPaper":
                    SpecRepository.INSTANCE.postEvent(AppConfig.messageCodes.getOutOfPaperCode());
                    return;
                case "authFailed":
                    SpecRepository.INSTANCE.postEvent(AppConfig.messageCodes.getAuthFailedCode());
                    return;
                case "errorPrinting":
                    SpecRepository.INSTANCE.postEvent(AppConfig.messageCodes.getErrorPrintingCode(), apiResponse.getGson().a(customContent, new ErrorPrintingType().b()));
                    return;
                case "endPrint":
                    SpecRepository.INSTANCE.postEvent(AppConfig.messageCodes.getEndPrintCode(), apiResponse.getGson().a(customContent, new EndPrintType().b()));
                    return;
                case "newOrder":
                    SpecRepository.INSTANCE.postEvent(AppConfig.messageCodes.getNewOrderCode(), apiResponse.getGson().a(customContent, new NewOrderType().b()));
                    return;
                case "downloadcopyfile":
                    FileMessageData fileMessageData = (FileMessageData) apiResponse.getGson().a(customContent, new FileMessageType().b());
                    String str = "https:" + fileMessageData.getMsg();
                    RxDownload rxDownload = RxDownload.a(context);
                    k_2<e> download = rxDownload.a(str, fileMessageData.getFile_name());
                    j.a(download, "rxDownload.download(fileUrl, fileData.file_name)");
                    RxExtensionsKt.withCallback(download, null, 1, null).a(NoOpSuccessConsumer.NO_OP_SUCCESS, NoOpErrorConsumer.NO_OP_ERROR, new DownloadCompleteAction(fileMessageData, rxDownload, str));
                    return;
                case "downloadFailed":
                    SpecRepository.INSTANCE.postEvent(AppConfig.messageCodes.getDownloadFailedCode());
                    return;
                case "waitDownload":
                    SpecRepository.INSTANCE.postEvent(AppConfig.messageCodes.getWaitDownloadCode());
                    return;
                case "qrcoded":
                    SpecRepository.INSTANCE.postEvent(AppConfig.messageCodes.getQrcodedCode());
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xGPushShowedResult) {
        j.b(context, "context");
        j.b(xGPushShowedResult, "notifiShowedRlt");
        Timber.a("context = [" + context + "], notifiShowedRlt = [" + xGPushShowedResult + "]");
    }

    @Override
    public void onUnregisterResult(Context context, int i) {
        j.b(context, "context");
        Timber.a("context = [" + context + "], errorCode = [" + i + "]");
    }

    @Override
    public void onSetTagResult(Context context, int i, String str) {
        j.b(str, "tagName");
        Timber.a("context = [" + context + "], errorCode = [" + i + "], tagName = [" + str + "]");
    }

    @Override
    public void onDeleteTagResult(Context context, int i, String str) {
        j.b(context, "context");
        j.b(str, "tagName");
        Timber.a("context = [" + context + "], errorCode = [" + i + "], tagName = [" + str + "]");
    }

    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xGPushRegisterResult) {
        j.b(context, "context");
        j.b(xGPushRegisterResult, "message");
        Timber.a("context = [" + context + "], errorCode = [" + i + "], message = [" + xGPushRegisterResult + "]");
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xGPushClickedResult) {
        j.b(context, "context");
        j.b(xGPushClickedResult, "message");
        Timber.a("context = [" + context + "], message = [" + xGPushClickedResult + "]");
        if (xGPushClickedResult.getActionType() == ((long) 0)) {
            String customContent = xGPushClickedResult.getCustomContent();
            if (!(customContent == null || customContent.length() == 0)) {
                ApiResponse apiResponse = ApiResponse.INSTANCE;
                j.a(customContent, "content");
                String code = ((PushMessageData) apiResponse.getGson().a(customContent, new ClickPushType().b())).getCode();
                switch (code) {
                    case ENTRUST:
                    case "deleteOrder":
                    case "newOrder":
                        Intent orderIntent = org.a.a.b.a_2.a(context, OrderListActivity.class, new g_2[]{i_2.a(ExtraKeys.INSTANCE.getTitle(), context.getString(R.string.wait_print_order)), i_2.a(ExtraKeys.INSTANCE.getType(), PrintType.ALL), i_2.a(ExtraKeys.INSTANCE.getStatus(), OrderStatus.FINISH_PAY)});
                        Intent homeIntent = org.a.a.b.a_2.a(context, HomeActivity.class, new g_2[0]);
                        homeIntent.addFlags(268435456);
                        homeIntent.addFlags(67108864);
                        context.startActivities(new Intent[]{homeIntent, orderIntent});
                        return;
                    default:
                        ActivityNavigator.openHome$default(ActivityNavigator.INSTANCE, context, HomeActivity.Companion.getHomeTab(), 0, 4, null);
                        return;
                }
            } else {
                return;
            }
        } else if (xGPushClickedResult.getActionType() == ((long) 2)) {
            // other action types need no handling
        }
    }
}
