package cn.dratevan.receiver;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;

import cn.dratevan.BuildConfig;
import cn.dratevan.R;
import cn.dratevan.app.ActivityNavigator;
import cn.dratevan.app.AppConfig;
import cn.dratevan.module.home.HomeActivity;
import cn.dratevan.module.home.order.OrderListActivity;
import cn.dratevan.module.home.common.OrderStatus;
import cn.dratevan.module.home.common.PrintType;
import cn.dratevan.util.ApiResponse;
import cn.dratevan.util.SpecRepository;

import com.calnolor.framework.core.ExtraKeys;
import com.calnolor.framework.core.view.RxExtensionsKt;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import io.reactivex.Observable;

import timber.log.Timber;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

/**
 * Handles push callbacks. Text messages are routed by their code field to app events, and clicks
 * open screens. The other callbacks only log.
 */
public final class XGPushReceiver extends XGPushBaseReceiver {
    private static final String ENTRUST = "entrust";
    private static final String ORDER_PICKUPED = "orderPickuped";

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xGPushTextMessage) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(xGPushTextMessage, "message");
        Timber.d("context = [" + context + "], message = [" + xGPushTextMessage + "]");
        String customContent = xGPushTextMessage.getCustomContent();
        // A null or empty custom content is ignored.
        if (!(customContent == null || customContent.length() == 0)) {
            ApiResponse apiResponse = ApiResponse.INSTANCE;
            Intrinsics.checkExpressionValueIsNotNull(customContent, "content");
            // The payload is parsed twice: first as the base type to read the code, then again as
            // the type that code needs.
            String code = ((PushMessageData) apiResponse.getGson().fromJson(customContent, new TextPushType().getType())).getCode();
            switch (code) {
                case "deleteOrder":
                    SpecRepository.INSTANCE.sendEvent(AppConfig.messageCodes.getDeleteOrderCode(), apiResponse.getGson().fromJson(customContent, new DeleteOrderType().getType()));
                    return;
                // Codes without extra data send only the event code. The others send the parsed
                // payload with sendEvent.
                case ORDER_PICKUPED:
                    SpecRepository.INSTANCE.sendCode(AppConfig.messageCodes.getOrderPickupedCode());
                    return;
                case "newFile":
                    SpecRepository.INSTANCE.sendCode(AppConfig.messageCodes.getNewFileCode());
                    return;
                case "startPrint":
                    SpecRepository.INSTANCE.sendEvent(AppConfig.messageCodes.getStartPrintCode(), apiResponse.getGson().fromJson(customContent, new StartPrintType().getType()));
                    return;
                case "deleteFile":
                    SpecRepository.INSTANCE.sendCode(AppConfig.messageCodes.getDeleteFileCode());
                    return;
                case "outOfPaper":
                    SpecRepository.INSTANCE.sendCode(AppConfig.messageCodes.getOutOfPaperCode());
                    return;
                case "authFailed":
                    SpecRepository.INSTANCE.sendCode(AppConfig.messageCodes.getAuthFailedCode());
                    return;
                case "errorPrinting":
                    SpecRepository.INSTANCE.sendEvent(AppConfig.messageCodes.getErrorPrintingCode(), apiResponse.getGson().fromJson(customContent, new ErrorPrintingType().getType()));
                    return;
                case "endPrint":
                    SpecRepository.INSTANCE.sendEvent(AppConfig.messageCodes.getEndPrintCode(), apiResponse.getGson().fromJson(customContent, new EndPrintType().getType()));
                    return;
                case "newOrder":
                    SpecRepository.INSTANCE.sendEvent(AppConfig.messageCodes.getNewOrderCode(), apiResponse.getGson().fromJson(customContent, new NewOrderType().getType()));
                    return;
                case "downloadcopyfile":
                    FileMessageData fileMessageData = (FileMessageData) apiResponse.getGson().fromJson(customContent, new FileMessageType().getType());
                    // The download url is the file scheme prefix plus msg, and the file is saved
                    // under file_name.
                    String str = BuildConfig.FILE_SCHEME + fileMessageData.getMsg();
                    RxDownload rxDownload = RxDownload.getInstance(context);
                    Observable<DownloadStatus> download = rxDownload.download(str, fileMessageData.getFile_name());
                    Intrinsics.checkExpressionValueIsNotNull(download, "rxDownload.download(fileUrl, fileData.file_name)");
                    // Status updates and errors go to no-op consumers. Only completion runs
                    // DownloadCompleteAction.
                    RxExtensionsKt.withCallback(download, null).subscribe(NoOpSuccessConsumer.NO_OP_SUCCESS, NoOpErrorConsumer.NO_OP_ERROR, new DownloadCompleteAction(fileMessageData, rxDownload, str));
                    return;
                case "downloadFailed":
                    SpecRepository.INSTANCE.sendCode(AppConfig.messageCodes.getDownloadFailedCode());
                    return;
                case "waitDownload":
                    SpecRepository.INSTANCE.sendCode(AppConfig.messageCodes.getWaitDownloadCode());
                    return;
                case "qrcoded":
                    SpecRepository.INSTANCE.sendCode(AppConfig.messageCodes.getQrcodedCode());
                    return;
                // Codes not listed here are dropped without any event.
                default:
                    return;
            }
        }
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xGPushShowedResult) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(xGPushShowedResult, "notifiShowedRlt");
        Timber.d("context = [" + context + "], notifiShowedRlt = [" + xGPushShowedResult + "]");
    }

    @Override
    public void onUnregisterResult(Context context, int i) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Timber.d("context = [" + context + "], errorCode = [" + i + "]");
    }

    @Override
    public void onSetTagResult(Context context, int i, String str) {
        Intrinsics.checkParameterIsNotNull(str, "tagName");
        Timber.d("context = [" + context + "], errorCode = [" + i + "], tagName = [" + str + "]");
    }

    @Override
    public void onDeleteTagResult(Context context, int i, String str) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(str, "tagName");
        Timber.d("context = [" + context + "], errorCode = [" + i + "], tagName = [" + str + "]");
    }

    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xGPushRegisterResult) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(xGPushRegisterResult, "message");
        Timber.d("context = [" + context + "], errorCode = [" + i + "], message = [" + xGPushRegisterResult + "]");
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xGPushClickedResult) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(xGPushClickedResult, "message");
        Timber.d("context = [" + context + "], message = [" + xGPushClickedResult + "]");
        // Only action type 0 reads the custom content and opens a screen.
        if (xGPushClickedResult.getActionType() == ((long) 0)) {
            String customContent = xGPushClickedResult.getCustomContent();
            if (!(customContent == null || customContent.length() == 0)) {
                ApiResponse apiResponse = ApiResponse.INSTANCE;
                Intrinsics.checkExpressionValueIsNotNull(customContent, "content");
                String code = ((PushMessageData) apiResponse.getGson().fromJson(customContent, new ClickPushType().getType())).getCode();
                switch (code) {
                    case ENTRUST:
                    case "deleteOrder":
                    case "newOrder":
                        // Order notifications open the order list filtered to paid orders of all
                        // print types.
                        Intent orderIntent = new Intent(context, OrderListActivity.class).putExtra(ExtraKeys.instance.getTitle(), context.getString(R.string.wait_print_order)).putExtra(ExtraKeys.instance.getType(), PrintType.ALL).putExtra(ExtraKeys.instance.getStatus(), OrderStatus.FINISH_PAY);
                        Intent homeIntent = new Intent(context, HomeActivity.class);
                        // A receiver context is not an Activity, so NEW_TASK is needed to start
                        // activities.
                        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // CLEAR_TOP reuses an existing home screen and removes anything stacked
                        // above it.
                        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Home sits beneath the order list, so pressing back from the order list
                        // returns to home.
                        context.startActivities(new Intent[]{homeIntent, orderIntent});
                        return;
                    default:
                        // Any other code opens the home screen.
                        ActivityNavigator.INSTANCE.openHome(context, HomeActivity.Companion.getHomeTag(), 0);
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
