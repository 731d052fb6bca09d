package cn.dratevan.pay

/**
 * 支付宝支付结果(PayTask.payV2 的返回): resultStatus 为 9000 表示支付成功, memo 为说明
 */
class PayResult(rawResult: Map<String, String>) {
    val resultStatus: String = rawResult["resultStatus"] ?: ""
    val memo: String = rawResult["memo"] ?: ""
}
