/*
 * Holds the integer codes that events on the SpecRepository bus are sent and observed with.
 * Pushed-message codes 1 to 14 sit in a nested object, three event keys reuse some of those codes,
 * and the page-level events use 101 to 104.
 */
package cn.dratevan.app

/**
 * 事件总线(SpecRepository)的消息码与事件键.
 */
object AppConfig {
    /** 推送消息的消息码 */
    @JvmField
    val messageCodes = MessageCodes

    object MessageCodes {
        val deleteOrderCode = 1
        val orderPickupedCode = 2
        val newFileCode = 3
        val startPrintCode = 4
        val deleteFileCode = 5
        val outOfPaperCode = 6
        val authFailedCode = 7
        val errorPrintingCode = 8
        val endPrintCode = 9
        val newOrderCode = 10
        val downloadFailedCode = 11
        val waitDownloadCode = 12
        val qrcodedCode = 13
        val downloadCompleteCode = 14
    }

    /** 订单打印出错: 提示并可联系客服 */
    val orderServiceEvent = messageCodes.errorPrintingCode
    /** 订单打印完成: 提示并结束页面 */
    val orderNoticeEvent = messageCodes.endPrintCode
    /** 订单开始打印: 重新加载取件状态 */
    val orderStateEvent = messageCodes.startPrintCode

    /** 关闭证件照页面 */
    val closeIdPhotoEvent = 101
    /** 用户信息变更 */
    val user = 102
    /** 刷新列表 */
    val refreshEvent = 103
    /** 微信支付结果(WXPayResult) */
    val wxPayEvent = 104
}
