package cn.dratevan.api;

import b.ad;
import b.w.b_2;

import cn.dratevan.model.Feedback;
import cn.dratevan.model.PayOrder;
import cn.dratevan.model.PayReOrder;
import cn.dratevan.model.ReOrderPrice;

import cn.dratevan.model.result.HandleImageResult;
import cn.dratevan.model.result.LoginResult;
import cn.dratevan.model.result.PayOrderResult;
import cn.dratevan.model.result.PrintParamResult;
import cn.dratevan.model.result.PrinterCountResult;
import cn.dratevan.model.result.Register;
import cn.dratevan.model.result.ShortPickupResult;
import cn.dratevan.model.result.SmsCodeResult;
import cn.dratevan.model.result.UploadResult;

import cn.dratevan.model2.AccountDetail;
import cn.dratevan.model2.AdImage;
import cn.dratevan.model2.CheckVersion;
import cn.dratevan.model2.City;
import cn.dratevan.model2.ContactUs;
import cn.dratevan.model2.Count;
import cn.dratevan.model2.FamilyAccount;
import cn.dratevan.model2.FileServer;
import cn.dratevan.model2.InvoiceConfig;
import cn.dratevan.model2.InvoiceLog;
import cn.dratevan.model2.LuckyDrawLog;
import cn.dratevan.model2.OrderDetail;
import cn.dratevan.model2.OrderItem;
import cn.dratevan.model2.OrderSubmit;
import cn.dratevan.model2.PickupInfo;
import cn.dratevan.model2.PointDetail;
import cn.dratevan.model2.PrintPrice;
import cn.dratevan.model2.Printer;
import cn.dratevan.model2.ReOrderResult;
import cn.dratevan.model2.RemainPager;
import cn.dratevan.model2.SpecDetail;
import cn.dratevan.data.model2.SpecItem;
import cn.dratevan.data.model2.UploadList;
import cn.dratevan.model2.UserInfo;
import cn.dratevan.model2.UserSummary;

import com.calnolor.framework.core.observer.Result;

import d.c.a_2;
import d.c.c_2;
import d.c.e;
import d.c.l;
import d.c.o;
import d.c.q;
import d.c.x;
import d.m;

import io.reactivex.k_2;

import java.util.List;
import java.util.Map;

public interface PrinterService {

    /**
     * 获取家庭成员列表
     */
    @e
    @o(a = "family_accout_list")
    public k_2<Result<List<FamilyAccount>>> getFamilyAccountList(@c_2(a = "token") String token);

    /**
     * 获取联系方式
     */
    @e
    @o(a = "contact_info")
    public k_2<Result<ContactUs>> getContactInfo(@c_2(a = "token") String token);

    /**
     * 获取服务器最新版本
     */
    @e
    @o(a = "check_version")
    public k_2<Result<CheckVersion>> checkVersion(@c_2(a = "platform") String platform);

    /**
     * 默认价格
     */
    @e
    @o(a = "get_default_price")
    public k_2<Result<List<PrintPrice>>> getDefaultPrice(@c_2(a = "token") String token);

    /**
     * 通知用户
     */
    @e
    @o(a = "notified_user")
    public k_2<Result<Object>> notifiedUser(@c_2(a = "token") String token);

    /**
     * 添加意见反馈
     */
    @o(a = "add_feedback")
    k_2<Result<Object>> addFeedback(@a_2 Feedback feedback);

    /**
     * 单个打印机获取
     */
    @e
    @o(a = "getClosestPrinters")
    k_2<Result<Printer>> getClosestPrinters(@c_2(a = "lng") double lng,
                                            @c_2(a = "lat") double lat,
                                            @c_2(a = "city_name") String cityName);

    /**
     * 按距离获取
     */
    @e
    @o(a = "getPrintersByDistance")
    k_2<Result<List<Printer>>> getPrintersByDistance(@c_2(a = "lng") double lng,
                                                     @c_2(a = "lat") double lat,
                                                     @c_2(a = "tree_code") String treeCode,
                                                     @c_2(a = "city_name") String cityName,
                                                     @c_2(a = "distance") int distance);

    /**
     * 获取用户的打印机
     *
     * @param all 显示全部打印机
     */
    @e
    @o(a = "get_user_printer")
    k_2<Result<List<Printer>>> getUserPrinters(@c_2(a = "all") int all);

    /**
     * 获取广告
     */
    @e
    @o(a = "get_adverts")
    k_2<Result<List<AdImage>>> getAdverts(@c_2(a = "group_id") String groupId);

    /**
     * 集团化处理
     */
    @e
    @o(a = "group_printer_count_c")
    k_2<Result<Object>> getGroupPrinterCount(@c_2(a = "tree_code") String treeCode,
                                             @c_2(a = "level") int level);

    @l
    @o
    k_2<HandleImageResult> uploadFile(@x String url,
                                      @q(a = "id") int id,
                                      @q(a = "fileId") String fileId,
                                      @q(a = "online_auth") int onlineAuth,
                                      @q(a = "auth_district") String authDistrict,
                                      @q(a = "server_id") String serverId,
                                      @q(a = "token") String token,
                                      @q(a = "source") String source);

    @l
    @o
    k_2<HandleImageResult> uploadCutoutImage(@x String url,
                                             @q b_2 part,
                                             @q(a = "id") int id,
                                             @q(a = "token") String token,
                                             @q(a = "source") String source);

    @l
    @o
    k_2<HandleImageResult> uploadPrintPreviewImage(@x String url,
                                                   @q b_2 part,
                                                   @q(a = "id") int id,
                                                   @q(a = "filePrefix") String filePrefix,
                                                   @q(a = "token") String token,
                                                   @q(a = "source") String source);

    @l
    @o
    k_2<UploadResult> uploadDocument(@x String url,
                                     @q b_2 part,
                                     @q(a = "order_type") int orderType,
                                     @q(a = "domain") String domain,
                                     @q(a = "server_id") String serverId,
                                     @q(a = "token") String token,
                                     @q(a = "source") String source);

    /**
     * 查询打印机
     *
     * @param all     显示全部打印机
     */
    @e
    @o(a = "getPrinters")
    k_2<Result<List<Printer>>> getPrinters(@c_2(a = "tree_code") String token,
                                           @c_2(a = "keyword") String keyword,
                                           @c_2(a = "all") int all,
                                           @c_2(a = "page") int page,
                                           @c_2(a = "rowsPerPage") int rowsPerPage);

    /**
     * 快捷登录
     */
    @e
    @o(a = "/index/api/quick_login")
    k_2<LoginResult> quickLogin(@c_2(a = "mobile") String mobile,
                                @c_2(a = "code") String code,
                                @c_2(a = "unique_id") String unique_id);

    /**
     * 修改手机号码
     */
    @e
    @o(a = "change_mobile")
    k_2<Result<Object>> change_mobile(@c_2(a = "mobile") String mobile,
                                      @c_2(a = "code") String code,
                                      @c_2(a = "password") String password,
                                      @c_2(a = "unique_id") String unionid);

    /**
     * 注册
     */
    @e
    @o(a = "app_reg")
    k_2<Result<Register>> appRegister(@c_2(a = "username") String username,
                                      @c_2(a = "password") String password,
                                      @c_2(a = "password2") String password2,
                                      @c_2(a = "code") String code,
                                      @c_2(a = "unique_id") String unique_id);


    @o(a = "update_print_parm")
    k_2<PrintParamResult> updatePrintParam(@a_2 Map<String, Object> parm);

    /**
     * 移除已上传文件
     */
    @e
    @o(a = "remove_uploaded_file")
    k_2<Result<String>> removeUploadedFile(@c_2(a = "id") int id);

    @e
    @o(a = "get_order_count")
    k_2<Result<Integer>> getOrderCount(@c_2(a = "order_type") int orderType,
                                       @c_2(a = "order_status") int status);

    /**
     * 默认打印机
     */
    @e
    @o(a = "get_default_printer")
    k_2<Result<Printer>> getDefaultPrinter(@c_2(a = "token") String token);

    /**
     * 默认打印机
     */
    @e
    @o(a = "set_default_printer")
    k_2<Result<Object>> setDefaultPrinter(@c_2(a = "printer_id") String printerId);

    /**
     * 照片证件类型列表
     */
    @e
    @o(a = "fetch_certificates_list")
    k_2<Result<List<SpecItem>>> fetchCertificatesList(@c_2(a = "type") String type,
                                                      @c_2(a = "count") int count);

    @e
    @o(a = "get_upload_counts")
    k_2<Result<List<Count>>> getUploadCounts(@c_2(a = "token") String source);

    @e
    @o(a = "add_family_accout")
    k_2<Result<Object>> addFamilyAccount(@c_2(a = "member_mobile") String member_mobile,
                                         @c_2(a = "member_name") String member_name);

    /**
     * 分组订单上传记录
     *
     * @param orderType   订单类型
     * @param orderStatus 订单状态
     */
    @e
    @o(a = "fetch_order_list")
    k_2<Result<List<OrderItem>>> fetchOrderList(@c_2(a = "order_type") int orderType,
                                                @c_2(a = "order_status") int orderStatus);

    /**
     * 分组上传文件记录
     *
     * @param orderType 订单类型
     * @param source    来源
     */
    @e
    @o(a = "fetch_upload_list")
    k_2<Result<UploadList>> fetchUploadList(@c_2(a = "order_type") int orderType,
                                            @c_2(a = "source") String source);

    /**
     * 拷图二维码
     */
    @e
    @o(a = "camera_copy_qrcode")
    k_2<Result<String>> copyCameraQrcode(@c_2(a = "token") String source);

    /**
     * 取件二维码
     *
     * @param orderId 订单ID
     */
    @e
    @o(a = "pickup_qrcode")
    k_2<ShortPickupResult> getPickupQrcode(@c_2(a = "order_id") String orderId);

    @e
    @o(a = "camera_file_downloaded")
    k_2<m<ad>> isCameraFileDownloaded(@c_2(a = "file_id") String fileId);

    @e
    @o(a = "get_user_info")
    k_2<Result<UserInfo>> getUserInfo(@c_2(a = "token") String source);


    /**
     * 支付
     */
    @o(a = "pay_order")
    k_2<PayOrderResult> payOrder(@a_2 Map<String, Object> parms);

    /**
     * 删除订单
     */
    @e
    @o(a = "delete_order")
    k_2<Result<String>> deleteOrder(@c_2(a = "order_id") String orderId);

    /**
     * 取消上传文档
     */
    @e
    @o(a = "delete_order_file")
    k_2<Result<String>> deleteOrderFile(@c_2(a = "order_id") String id,
                                        @c_2(a = "file_id") String fileId);

    /**
     * 获取订单详情
     */
    @e
    @o(a = "get_order")
    k_2<Result<OrderDetail>> getOrder(@c_2(a = "order_id") String id);

    /**
     * 获取剩余纸张数量
     */
    @e
    @o(a = "get_paper_qty")
    k_2<Result<RemainPager>> getPaperQuantity(@c_2(a = "printer_id") String printerId);

    /**
     * 获取文件服务器
     */
    @e
    @o(a = "getFileServer")
    k_2<Result<FileServer>> getFileServer(@c_2(a = "token") String token);

    /**
     * 发送验证码
     */
    @e
    @o(a = "appSendValidateCode")
    k_2<SmsCodeResult> sendValidateCode(@c_2(a = "value") String value, @c_2(a = "scene") String scene,
                                        @c_2(a = "mobile") String mobile);

    /**
     * 用户账户汇总信息
     */
    @e
    @o(a = "account_summary_info")
    k_2<Result<UserSummary>> getAccountSummary(@c_2(a = "token") String token);

    /**
     * 账户资金明细
     */
    @e
    @o(a = "account_details")
    k_2<Result<List<AccountDetail>>> getAccountDetails(@c_2(a = "token") String token);


    /**
     * 重置密码
     */
    @e
    @o(a = "forget_pwd")
    k_2<Result<Object>> forgetPassword(@c_2(a = "username") String mobile,
                                       @c_2(a = "code") String code,
                                       @c_2(a = "new_password") String new_password,
                                       @c_2(a = "confirm_password") String confirm_password,
                                       @c_2(a = "unique_id") String unique_id);

    /**
     * 获取发票列表
     */
    @e
    @o(a = "invoice_log_list")
    k_2<Result<List<InvoiceLog>>> getInvoiceLogList(@c_2(a = "status") int status);

    /**
     * 积分详细
     *
     * @param page         页码
     * @param rowsPerPage  每页记录数
     */
    @e
    @o(a = "accumulate_points_details")
    k_2<Result<PointDetail>> getAccumulatePointsDetails(@c_2(a = "page") int page,
                                                        @c_2(a = "rowsPerPage") int rowsPerPage);

    @e
    @o(a = "sign_in")
    k_2<Result<Object>> signIn(@c_2(a = "token") String token);

    /**
     * 修改密码
     */
    @e
    @o(a = "modify_pwd")
    k_2<Result<Object>> modifyPassword(@c_2(a = "old_password") String old_password,
                                       @c_2(a = "new_password") String new_password,
                                       @c_2(a = "confirm_password") String confirm_password);

    /**
     * 修改用户信息
     */
    @o(a = "update_user_info")
    k_2<Result<Object>> updateUserInfo(@a_2 Map<String, Object> params);

    /**
     * 注销
     */
    @e
    @o(a = "app_logout")
    k_2<Object> logout(@c_2(a = "token") String token);

    /**
     * 手机号是否注册过
     */
    @e
    @o(a = "issetMobile")
    k_2<Result<Integer>> isMobileRegistered(@c_2(a = "mobile") String mobile);

    /**
     * 获取发票详细
     */
    @e
    @o(a = "invoice_log")
    k_2<Result<InvoiceLog>> getInvoiceLog(@c_2(a = "id") int id);

    /**
     * 充值
     */
    @e
    @o(a = "recharge")
    k_2<Result<Object>> recharge(@c_2(a = "amount") float amount,
                                 @c_2(a = "bank_code") String payChannel,
                                 @c_2(a = "bank_name") String rechargeCard);

    /**
     * 提交订单
     */
    @o(a = "app_add_order")
    k_2<Result<OrderSubmit>> addAppOrder(@a_2 PayOrder order);

    /**
     * 重新下单
     */
    @o(a = "reOrder")
    k_2<Result<OrderSubmit>> reOrder(@a_2 PayReOrder payReOrder);

    /**
     * 获取重新下单价格
     */
    @o(a = "get_reorder_price")
    k_2<Result<ReOrderResult>> getReorderPrice(@a_2 ReOrderPrice reOrderPrice);

    /**
     * 按照简拼查询城市
     */
    @e
    @o(a = "getCityByFirstLetter")
    k_2<Result<List<City>>> getCityByFirstLetter(@c_2(a = "first_letter") String firstLetter);

    /**
     * 申请代取
     */
    @e
    @o(a = "order_entrust_pickup")
    k_2<Result<Object>> entrustPickup(@c_2(a = "order_id") String orderId,
                                      @c_2(a = "mobile") String mobile,
                                      @c_2(a = "nickname") String nickname);

    /**
     * 代取信息
     */
    @e
    @o(a = "get_entrusted_info")
    k_2<Result<PickupInfo>> getEntrustedInfo(@c_2(a = "order_id") String orderId);

    /**
     * 取消代取
     */
    @e
    @o(a = "cancel_entrust_pickup")
    k_2<Result<Object>> cancelEntrustPickup(@c_2(a = "order_id") String orderId);

    /**
     * 拒绝代取
     */
    @e
    @o(a = "reject_entrust_pickup")
    k_2<Result<Object>> rejectEntrustPickup(@c_2(a = "order_id") String orderId);



    /**
     * 当前账户最大可开票金额
     */
    @e
    @o(a = "max_invoice_amount")
    k_2<Result<String>> getMaxInvoiceAmount(@c_2(a = "token") String token);

    /**
     * 获取开票配置列表
     */
    @e
    @o(a = "invoice_config_list")
    k_2<Result<List<InvoiceConfig>>> getInvoiceConfigList(@c_2(a = "token") String token);

    /**
     * 获取抽奖记录列表
     */
    @e
    @o(a = "lucky_draw_log_list")
    k_2<Result<List<LuckyDrawLog>>> getLuckyDrawLogList(@c_2(a = "token") String token);

    /**
     * 添加开票配置
     */
    @o(a = "add_invoice_config")
    k_2<Result<Object>> addInvoiceConfig(@a_2 Map<String, Object> params);

    /**
     * 修改开票配置
     */
    @o(a = "update_invoice_config")
    k_2<Result<Object>> updateInvoiceConfig(@a_2 Map<String, Object> params);

    /**
     * 添加开票记录
     */
    @o(a = "add_invoice_log")
    k_2<Result<Object>> addInvoiceLog(@a_2 Map<String, Object> params);

    /**
     * 删除打印机
     *
     * @param printerId 打印机ID
     */
    @e
    @o(a = "delete_default_printer")
    k_2<Result<Object>> deleteDefaultPrinter(@c_2(a = "printer_id") String printerId);

    /**
     * 删除家庭成员账户
     *
     * @param accout_id 家庭成员账户ID
     */
    @e
    @o(a = "delete_family_accout")
    k_2<Result<Object>> deleteFamilyAccount(@c_2(a = "id") int accout_id);


    /**
     * 获取指定城市打印机数量
     * @param city_sname 城市名
     */
    @e
    @o(a = "group_printer_count_n")
    k_2<PrinterCountResult> getGroupPrinterCountByCity(@c_2(a = "city_name") String city_sname);

    /**
     * 获取证件价格详情
     * @param id 证件id
     */
    @e
    @o(a = "get_certificates_info")
    k_2<Result<SpecDetail>> getCertificatesInfo(@c_2(a = "id") int id);

    /**
     * 免费发票打印次数
     */
    @e
    @o(a = "free_print_inv")
    k_2<Result<String>> freePrintInvoice(@c_2(a = "id") int id);


    /**
     * Kotlin 默认参数的桥接方法：mask 中置位的参数使用默认值
     */
    final class DefaultImpls {
        @e
        @o(a = "get_adverts")
        public static k_2 getAdverts$default(PrinterService printerService, String groupId, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: get_adverts");
            }
            return printerService.getAdverts((mask & 1) != 0 ? "app_index" : groupId);
        }

        @l
        @o
        public static k_2 uploadFileDefault(PrinterService printerService, String url, int id, String fileId, int onlineAuth, String authDistrict, String serverId, String token, String source, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addIdPhoto2Cart");
            }
            return printerService.uploadFile(url, id, fileId, onlineAuth, authDistrict, serverId, token, (mask & 128) != 0 ? "app" : source);
        }

        @l
        @o
        public static k_2 uploadCutoutImageDefault(PrinterService printerService, String url, b_2 part, int id, String token, String source, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCutoutImage");
            }
            return printerService.uploadCutoutImage(url, part, id, token, (mask & 16) != 0 ? "app" : source);
        }

        @l
        @o
        public static k_2 uploadPrintPreviewImageDefault(PrinterService printerService, String url, b_2 part, int id, String filePrefix, String token, String source, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPrintPreviewImage");
            }
            return printerService.uploadPrintPreviewImage(url, part, id, filePrefix, token, (mask & 32) != 0 ? "app" : source);
        }

        @l
        @o
        public static k_2 uploadDocumentDefault(PrinterService printerService, String url, b_2 part, int orderType, String domain, String serverId, String token, String source, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: upload");
            }
            return printerService.uploadDocument(url, part, orderType, domain, serverId, token, (mask & 64) != 0 ? "app" : source);
        }

        @e
        @o(a = "getFileServer")
        public static k_2 getFileServerDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getFileServer");
            }
            return printerService.getFileServer((mask & 1) != 0 ? "" : token);
        }

        @e
        @o(a = "sign_in")
        public static k_2 signInDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sign_in");
            }
            return printerService.signIn((mask & 1) != 0 ? "" : token);
        }

        @e
        @o(a = "app_logout")
        public static k_2 logoutDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: app_logout");
            }
            return printerService.logout((mask & 1) != 0 ? "" : token);
        }

        @e
        @o(a = "get_default_printer")
        public static k_2 getDefaultPrinterDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: get_default_printer");
            }
            return printerService.getDefaultPrinter((mask & 1) != 0 ? "" : token);
        }

        @e
        @o(a = "get_upload_counts")
        public static k_2 getUploadCountsDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: get_upload_counts");
            }
            return printerService.getUploadCounts((mask & 1) != 0 ? "" : token);
        }

        @e
        @o(a = "camera_copy_qrcode")
        public static k_2 copyCameraQrcodeDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: camera_copy_qrcode");
            }
            return printerService.copyCameraQrcode((mask & 1) != 0 ? "" : token);
        }

        @e
        @o(a = "get_user_info")
        public static k_2 getUserInfoDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: get_user_info");
            }
            return printerService.getUserInfo((mask & 1) != 0 ? "" : token);
        }

        @e
        @o(a = "account_summary_info")
        public static k_2 getAccountSummaryDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: account_summary_info");
            }
            return printerService.getAccountSummary((mask & 1) != 0 ? "" : token);
        }

        @e
        @o(a = "account_details")
        public static k_2 getAccountDetailsDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: account_details");
            }
            return printerService.getAccountDetails((mask & 1) != 0 ? "" : token);
        }

        @e
        @o(a = "max_invoice_amount")
        public static k_2 getMaxInvoiceAmountDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: max_invoice_amount");
            }
            return printerService.getMaxInvoiceAmount((mask & 1) != 0 ? "" : token);
        }

        @e
        @o(a = "invoice_config_list")
        public static k_2 getInvoiceConfigListDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invoice_config_list");
            }
            return printerService.getInvoiceConfigList((mask & 1) != 0 ? "" : token);
        }

        @e
        @o(a = "lucky_draw_log_list")
        public static k_2 getLuckyDrawLogListDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: lucky_draw_log_list");
            }
            return printerService.getLuckyDrawLogList((mask & 1) != 0 ? "" : token);
        }

        @e
        @o(a = "family_accout_list")
        public static k_2 getFamilyAccountListDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: family_accout_list");
            }
            return printerService.getFamilyAccountList((mask & 1) != 0 ? "" : token);
        }

        @e
        @o(a = "contact_info")
        public static k_2 getContactInfoDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: contact_info");
            }
            return printerService.getContactInfo((mask & 1) != 0 ? "" : token);
        }

        @e
        @o(a = "check_version")
        public static k_2 checkVersionDefault(PrinterService printerService, String platform, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: check_version");
            }
            return printerService.checkVersion((mask & 1) != 0 ? "android" : platform);
        }

        @e
        @o(a = "get_default_price")
        public static k_2 getDefaultPriceDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: get_default_price");
            }
            return printerService.getDefaultPrice((mask & 1) != 0 ? "" : token);
        }

        @e
        @o(a = "notified_user")
        public static k_2 notifiedUserDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: notified_user");
            }
            return printerService.notifiedUser((mask & 1) != 0 ? "" : token);
        }
    }
}
