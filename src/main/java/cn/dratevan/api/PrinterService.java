/*
 * Declares the POST endpoints of a print-service backend as a Retrofit interface, plus a nested
 * holder of static helpers that fill in default argument values before calling those endpoints.
 * Each abstract method describes one request: form-encoded fields, a converter-serialized body, or
 * multipart parts go out, and an RxJava Observable of the parsed reply comes back. Most replies
 * are wrapped in the shared Result envelope. Relative paths resolve against the base URL of the
 * Retrofit instance, while the upload methods take a full URL on each call. Each helper reads a
 * bit mask to choose between the caller's argument and a fixed default, then delegates to the
 * matching method of the PrinterService instance it is given.
 */
package cn.dratevan.api;

import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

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
import cn.dratevan.model2.IdPhotoSpec;
import cn.dratevan.model2.PrintList;
import cn.dratevan.model2.UserInfo;
import cn.dratevan.model2.UserSummary;

import com.calnolor.framework.core.observer.Result;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;
import retrofit2.Response;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface PrinterService {

    /**
     * 获取家庭成员列表
     */
    @FormUrlEncoded
    @POST("family_accout_list")
    public Observable<Result<List<FamilyAccount>>> getFamilyAccountList(@Field("token") String token);

    /**
     * 获取联系方式
     */
    @FormUrlEncoded
    @POST("contact_info")
    public Observable<Result<ContactUs>> getContactInfo(@Field("token") String token);

    /**
     * 获取服务器最新版本
     */
    @FormUrlEncoded
    @POST("check_version")
    public Observable<Result<CheckVersion>> checkVersion(@Field("platform") String platform);

    /**
     * 默认价格
     */
    @FormUrlEncoded
    @POST("get_default_price")
    public Observable<Result<List<PrintPrice>>> getDefaultPrice(@Field("token") String token);

    /**
     * 通知用户
     */
    @FormUrlEncoded
    @POST("notified_user")
    public Observable<Result<Object>> notifiedUser(@Field("token") String token);

    /**
     * 添加意见反馈
     */
    @POST("add_feedback")
    Observable<Result<Object>> addFeedback(@Body Feedback feedback);

    /**
     * 单个打印机获取
     */
    @FormUrlEncoded
    @POST("getClosestPrinters")
    Observable<Result<Printer>> getClosestPrinters(@Field("lng") double lng,
                                            @Field("lat") double lat,
                                            @Field("city_name") String cityName);

    /**
     * 按距离获取
     */
    @FormUrlEncoded
    @POST("getPrintersByDistance")
    Observable<Result<List<Printer>>> getPrintersByDistance(@Field("lng") double lng,
                                                     @Field("lat") double lat,
                                                     @Field("tree_code") String treeCode,
                                                     @Field("city_name") String cityName,
                                                     @Field("distance") int distance);

    /**
     * 获取用户的打印机
     *
     * @param all 显示全部打印机
     */
    @FormUrlEncoded
    @POST("get_user_printer")
    Observable<Result<List<Printer>>> getUserPrinters(@Field("all") int all);

    /**
     * 获取广告
     */
    @FormUrlEncoded
    @POST("get_adverts")
    Observable<Result<List<AdImage>>> getAdverts(@Field("group_id") String groupId);

    /**
     * 集团化处理
     */
    @FormUrlEncoded
    @POST("group_printer_count_c")
    Observable<Result<Object>> getGroupPrinterCount(@Field("tree_code") String treeCode,
                                             @Field("level") int level);

    @Multipart
    @POST
    Observable<HandleImageResult> uploadFile(@Url String url,
                                      @Part("id") int id,
                                      @Part("fileId") String fileId,
                                      @Part("online_auth") int onlineAuth,
                                      @Part("auth_district") String authDistrict,
                                      @Part("server_id") String serverId,
                                      @Part("token") String token,
                                      @Part("source") String source);

    /**
     * The unnamed MultipartBody.Part carries its own Content-Disposition name and filename,
     * because Retrofit adds no name for that type. The id, token and source values travel as
     * separate named parts to the given full URL.
     */
    @Multipart
    @POST
    Observable<HandleImageResult> uploadCutoutImage(@Url String url,
                                             @Part MultipartBody.Part part,
                                             @Part("id") int id,
                                             @Part("token") String token,
                                             @Part("source") String source);

    /**
     * Has the same shape as the cutout upload, with one more filePrefix part. Both image uploads
     * parse into HandleImageResult, so their replies can be handled by the same code.
     */
    @Multipart
    @POST
    Observable<HandleImageResult> uploadPrintPreviewImage(@Url String url,
                                                   @Part MultipartBody.Part part,
                                                   @Part("id") int id,
                                                   @Part("filePrefix") String filePrefix,
                                                   @Part("token") String token,
                                                   @Part("source") String source);

    /**
     * The file part goes out with order_type, domain and server_id. The reply is parsed into
     * UploadResult rather than the Result envelope, so callers read success and data through that
     * type's own fields.
     */
    @Multipart
    @POST
    Observable<UploadResult> uploadDocument(@Url String url,
                                     @Part MultipartBody.Part part,
                                     @Part("order_type") int orderType,
                                     @Part("domain") String domain,
                                     @Part("server_id") String serverId,
                                     @Part("token") String token,
                                     @Part("source") String source);

    /**
     * 查询打印机
     *
     * @param all     显示全部打印机
     */
    @FormUrlEncoded
    @POST("getPrinters")
    Observable<Result<List<Printer>>> getPrinters(@Field("tree_code") String token,
                                           @Field("keyword") String keyword,
                                           @Field("all") int all,
                                           @Field("page") int page,
                                           @Field("rowsPerPage") int rowsPerPage);

    /**
     * 快捷登录
     */
    @FormUrlEncoded
    @POST("/index/api/quick_login")
    Observable<LoginResult> quickLogin(@Field("mobile") String mobile,
                                @Field("code") String code,
                                @Field("unique_id") String unique_id);

    /**
     * 修改手机号码
     */
    @FormUrlEncoded
    @POST("change_mobile")
    Observable<Result<Object>> change_mobile(@Field("mobile") String mobile,
                                      @Field("code") String code,
                                      @Field("password") String password,
                                      @Field("unique_id") String unionid);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("app_reg")
    Observable<Result<Register>> appRegister(@Field("username") String username,
                                      @Field("password") String password,
                                      @Field("password2") String password2,
                                      @Field("code") String code,
                                      @Field("unique_id") String unique_id);


    /**
     * The whole map becomes the request body through the configured converter, so its key names
     * and value types are the payload as they stand. Nothing is checked here: a key left out of
     * the map simply does not reach the server.
     */
    @POST("update_print_parm")
    Observable<PrintParamResult> updatePrintParam(@Body Map<String, Object> parm);

    /**
     * 移除已上传文件
     */
    @FormUrlEncoded
    @POST("remove_uploaded_file")
    Observable<Result<String>> removeUploadedFile(@Field("id") int id);

    /**
     * Both int filters are sent as form fields. The count arrives as the Integer payload of
     * Result, and a caller that unboxes it must handle a null payload.
     */
    @FormUrlEncoded
    @POST("get_order_count")
    Observable<Result<Integer>> getOrderCount(@Field("order_type") int orderType,
                                       @Field("order_status") int status);

    /**
     * 默认打印机
     */
    @FormUrlEncoded
    @POST("get_default_printer")
    Observable<Result<Printer>> getDefaultPrinter(@Field("token") String token);

    /**
     * 默认打印机
     */
    @FormUrlEncoded
    @POST("set_default_printer")
    Observable<Result<Object>> setDefaultPrinter(@Field("printer_id") String printerId);

    /**
     * 照片证件类型列表
     */
    @FormUrlEncoded
    @POST("fetch_certificates_list")
    Observable<Result<List<IdPhotoSpec>>> fetchCertificatesList(@Field("type") String type,
                                                      @Field("count") int count);

    /**
     * The parameter is named source but fills the token form field. Per-category counts come back
     * as a list of Count.
     */
    @FormUrlEncoded
    @POST("get_upload_counts")
    Observable<Result<List<Count>>> getUploadCounts(@Field("token") String source);

    /**
     * Adds one family member by mobile and name. The list is read with getFamilyAccountList, and
     * deleteFamilyAccount removes an entry by its int id.
     */
    @FormUrlEncoded
    @POST("add_family_accout")
    Observable<Result<Object>> addFamilyAccount(@Field("member_mobile") String member_mobile,
                                         @Field("member_name") String member_name);

    /**
     * 分组订单上传记录
     *
     * @param orderType   订单类型
     * @param orderStatus 订单状态
     */
    @FormUrlEncoded
    @POST("fetch_order_list")
    Observable<Result<List<OrderItem>>> fetchOrderList(@Field("order_type") int orderType,
                                                @Field("order_status") int orderStatus);

    /**
     * 分组上传文件记录
     *
     * @param orderType 订单类型
     * @param source    来源
     */
    @FormUrlEncoded
    @POST("fetch_upload_list")
    Observable<Result<PrintList>> fetchUploadList(@Field("order_type") int orderType,
                                            @Field("source") String source);

    /**
     * 拷图二维码
     */
    @FormUrlEncoded
    @POST("camera_copy_qrcode")
    Observable<Result<String>> copyCameraQrcode(@Field("token") String source);

    /**
     * 取件二维码
     *
     * @param orderId 订单ID
     */
    @FormUrlEncoded
    @POST("pickup_qrcode")
    Observable<ShortPickupResult> getPickupQrcode(@Field("order_id") String orderId);

    /**
     * The declared type is Retrofit's raw Response around an unconverted ResponseBody. The caller
     * therefore sees the HTTP status and headers, and must read and close the body itself. With
     * this type, non-2xx replies are emitted as ordinary values; only transport failures reach
     * onError.
     */
    @FormUrlEncoded
    @POST("camera_file_downloaded")
    Observable<Response<ResponseBody>> isCameraFileDownloaded(@Field("file_id") String fileId);

    /**
     * The token value arrives through a parameter named source. The payload is parsed into
     * UserInfo inside the Result envelope.
     */
    @FormUrlEncoded
    @POST("get_user_info")
    Observable<Result<UserInfo>> getUserInfo(@Field("token") String source);


    /**
     * 支付
     */
    @POST("pay_order")
    Observable<PayOrderResult> payOrder(@Body Map<String, Object> parms);

    /**
     * 删除订单
     */
    @FormUrlEncoded
    @POST("delete_order")
    Observable<Result<String>> deleteOrder(@Field("order_id") String orderId);

    /**
     * 取消上传文档
     */
    @FormUrlEncoded
    @POST("delete_order_file")
    Observable<Result<String>> deleteOrderFile(@Field("order_id") String id,
                                        @Field("file_id") String fileId);

    /**
     * 获取订单详情
     */
    @FormUrlEncoded
    @POST("get_order")
    Observable<Result<OrderDetail>> getOrder(@Field("order_id") String id);

    /**
     * 获取剩余纸张数量
     */
    @FormUrlEncoded
    @POST("get_paper_qty")
    Observable<Result<RemainPager>> getPaperQuantity(@Field("printer_id") String printerId);

    /**
     * 获取文件服务器
     */
    @FormUrlEncoded
    @POST("getFileServer")
    Observable<Result<FileServer>> getFileServer(@Field("token") String token);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("appSendValidateCode")
    Observable<SmsCodeResult> sendValidateCode(@Field("value") String value, @Field("scene") String scene,
                                        @Field("mobile") String mobile);

    /**
     * 用户账户汇总信息
     */
    @FormUrlEncoded
    @POST("account_summary_info")
    Observable<Result<UserSummary>> getAccountSummary(@Field("token") String token);

    /**
     * 账户资金明细
     */
    @FormUrlEncoded
    @POST("account_details")
    Observable<Result<List<AccountDetail>>> getAccountDetails(@Field("token") String token);


    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("forget_pwd")
    Observable<Result<Object>> forgetPassword(@Field("username") String mobile,
                                       @Field("code") String code,
                                       @Field("new_password") String new_password,
                                       @Field("confirm_password") String confirm_password,
                                       @Field("unique_id") String unique_id);

    /**
     * 获取发票列表
     */
    @FormUrlEncoded
    @POST("invoice_log_list")
    Observable<Result<List<InvoiceLog>>> getInvoiceLogList(@Field("status") int status);

    /**
     * 积分详细
     *
     * @param page         页码
     * @param rowsPerPage  每页记录数
     */
    @FormUrlEncoded
    @POST("accumulate_points_details")
    Observable<Result<PointDetail>> getAccumulatePointsDetails(@Field("page") int page,
                                                        @Field("rowsPerPage") int rowsPerPage);

    /**
     * Only the token is posted. The payload type is Object, so callers needing more than the
     * envelope must cast whatever the converter produced.
     */
    @FormUrlEncoded
    @POST("sign_in")
    Observable<Result<Object>> signIn(@Field("token") String token);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("modify_pwd")
    Observable<Result<Object>> modifyPassword(@Field("old_password") String old_password,
                                       @Field("new_password") String new_password,
                                       @Field("confirm_password") String confirm_password);

    /**
     * 修改用户信息
     */
    @POST("update_user_info")
    Observable<Result<Object>> updateUserInfo(@Body Map<String, Object> params);

    /**
     * 注销
     */
    @FormUrlEncoded
    @POST("app_logout")
    Observable<Object> logout(@Field("token") String token);

    /**
     * 手机号是否注册过
     */
    @FormUrlEncoded
    @POST("issetMobile")
    Observable<Result<Integer>> isMobileRegistered(@Field("mobile") String mobile);

    /**
     * 获取发票详细
     */
    @FormUrlEncoded
    @POST("invoice_log")
    Observable<Result<InvoiceLog>> getInvoiceLog(@Field("id") int id);

    /**
     * 充值
     */
    @FormUrlEncoded
    @POST("recharge")
    Observable<Result<Object>> recharge(@Field("amount") float amount,
                                 @Field("bank_code") String payChannel,
                                 @Field("bank_name") String rechargeCard);

    /**
     * 提交订单
     */
    @POST("app_add_order")
    Observable<Result<OrderSubmit>> addAppOrder(@Body PayOrder order);

    /**
     * 重新下单
     */
    @POST("reOrder")
    Observable<Result<OrderSubmit>> reOrder(@Body PayReOrder payReOrder);

    /**
     * 获取重新下单价格
     */
    @POST("get_reorder_price")
    Observable<Result<ReOrderResult>> getReorderPrice(@Body ReOrderPrice reOrderPrice);

    /**
     * 按照简拼查询城市
     */
    @FormUrlEncoded
    @POST("getCityByFirstLetter")
    Observable<Result<List<City>>> getCityByFirstLetter(@Field("first_letter") String firstLetter);

    /**
     * 申请代取
     */
    @FormUrlEncoded
    @POST("order_entrust_pickup")
    Observable<Result<Object>> entrustPickup(@Field("order_id") String orderId,
                                      @Field("mobile") String mobile,
                                      @Field("nickname") String nickname);

    /**
     * 代取信息
     */
    @FormUrlEncoded
    @POST("get_entrusted_info")
    Observable<Result<PickupInfo>> getEntrustedInfo(@Field("order_id") String orderId);

    /**
     * 取消代取
     */
    @FormUrlEncoded
    @POST("cancel_entrust_pickup")
    Observable<Result<Object>> cancelEntrustPickup(@Field("order_id") String orderId);

    /**
     * 拒绝代取
     */
    @FormUrlEncoded
    @POST("reject_entrust_pickup")
    Observable<Result<Object>> rejectEntrustPickup(@Field("order_id") String orderId);



    /**
     * 当前账户最大可开票金额
     */
    @FormUrlEncoded
    @POST("max_invoice_amount")
    Observable<Result<String>> getMaxInvoiceAmount(@Field("token") String token);

    /**
     * 获取开票配置列表
     */
    @FormUrlEncoded
    @POST("invoice_config_list")
    Observable<Result<List<InvoiceConfig>>> getInvoiceConfigList(@Field("token") String token);

    /**
     * 获取抽奖记录列表
     */
    @FormUrlEncoded
    @POST("lucky_draw_log_list")
    Observable<Result<List<LuckyDrawLog>>> getLuckyDrawLogList(@Field("token") String token);

    /**
     * 添加开票配置
     */
    @POST("add_invoice_config")
    Observable<Result<Object>> addInvoiceConfig(@Body Map<String, Object> params);

    /**
     * 修改开票配置
     */
    @POST("update_invoice_config")
    Observable<Result<Object>> updateInvoiceConfig(@Body Map<String, Object> params);

    /**
     * 添加开票记录
     */
    @POST("add_invoice_log")
    Observable<Result<Object>> addInvoiceLog(@Body Map<String, Object> params);

    /**
     * 删除打印机
     *
     * @param printerId 打印机ID
     */
    @FormUrlEncoded
    @POST("delete_default_printer")
    Observable<Result<Object>> deleteDefaultPrinter(@Field("printer_id") String printerId);

    /**
     * 删除家庭成员账户
     *
     * @param accout_id 家庭成员账户ID
     */
    @FormUrlEncoded
    @POST("delete_family_accout")
    Observable<Result<Object>> deleteFamilyAccount(@Field("id") int accout_id);


    /**
     * 获取指定城市打印机数量
     * @param city_sname 城市名
     */
    @FormUrlEncoded
    @POST("group_printer_count_n")
    Observable<PrinterCountResult> getGroupPrinterCountByCity(@Field("city_name") String city_sname);

    /**
     * 获取证件价格详情
     * @param id 证件id
     */
    @FormUrlEncoded
    @POST("get_certificates_info")
    Observable<Result<SpecDetail>> getCertificatesInfo(@Field("id") int id);

    /**
     * 免费发票打印次数
     */
    @FormUrlEncoded
    @POST("free_print_inv")
    Observable<Result<String>> freePrintInvoice(@Field("id") int id);


    /**
     * Kotlin 默认参数的桥接方法：mask 中置位的参数使用默认值
     */
    final class DefaultImpls {
        @FormUrlEncoded
        @POST("get_adverts")
        public static Observable getAdverts$default(PrinterService printerService, String groupId, int mask, Object marker) {
            // The marker must be null. Any other value aborts with UnsupportedOperationException
            // before the service is touched, and the message names the refused function.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: get_adverts");
            }
            // With mask 1, a null groupId still posts group_id=app_index; with mask 0, whatever
            // the caller passed is posted, null included.
            return printerService.getAdverts((mask & 1) != 0 ? "app_index" : groupId);
        }

        /**
         * Delegated arguments are counted from url at bit 0, so source is eighth and owns bit 1<<7
         * = 128. The other bits are never read, and those arguments always pass through unchanged.
         */
        @Multipart
        @POST
        public static Observable uploadFileDefault(PrinterService printerService, String url, int id, String fileId, int onlineAuth, String authDistrict, String serverId, String token, String source, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addIdPhoto2Cart");
            }
            // With mask 128, source becomes "app". With mask 127, every other bit is set, yet the
            // caller's source is still sent, because only bit 7 is tested.
            return printerService.uploadFile(url, id, fileId, onlineAuth, authDistrict, serverId, token, (mask & 128) != 0 ? "app" : source);
        }

        /**
         * The arguments run url, part, id, token, source, so source sits at bit 4 and its mask
         * value is 16; part passes through unchanged.
         */
        @Multipart
        @POST
        public static Observable uploadCutoutImageDefault(PrinterService printerService, String url, MultipartBody.Part part, int id, String token, String source, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCutoutImage");
            }
            // With mask 16, source becomes "app"; with mask 8, only the token bit is set, which
            // this helper ignores, so the given source is kept.
            return printerService.uploadCutoutImage(url, part, id, token, (mask & 16) != 0 ? "app" : source);
        }

        /**
         * filePrefix comes before token, which pushes source one position later than in the cutout
         * helper, to bit 5, mask value 32.
         */
        @Multipart
        @POST
        public static Observable uploadPrintPreviewImageDefault(PrinterService printerService, String url, MultipartBody.Part part, int id, String filePrefix, String token, String source, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPrintPreviewImage");
            }
            // With mask 32 or 48, source becomes "app"; with mask 16, which covers token here, the
            // caller's source is still used.
            return printerService.uploadPrintPreviewImage(url, part, id, filePrefix, token, (mask & 32) != 0 ? "app" : source);
        }

        /**
         * The arguments run url, part, orderType, domain, serverId, token, source, so source is at
         * bit 6 with mask value 64. The int orderType and the strings before source are always
         * forwarded as given.
         */
        @Multipart
        @POST
        public static Observable uploadDocumentDefault(PrinterService printerService, String url, MultipartBody.Part part, int orderType, String domain, String serverId, String token, String source, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: upload");
            }
            // With mask 64, the document is uploaded with source "app"; with mask 0, the explicit
            // source is sent, even if it is null.
            return printerService.uploadDocument(url, part, orderType, domain, serverId, token, (mask & 64) != 0 ? "app" : source);
        }

        /**
         * token is the only argument, at bit 0. When that bit is set, an empty string is posted as
         * the token field; the helper never looks up a stored token.
         */
        @FormUrlEncoded
        @POST("getFileServer")
        public static Observable getFileServerDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getFileServer");
            }
            // With mask 1 and token "abc", the request carries an empty token. With mask 0, "abc"
            // is sent.
            return printerService.getFileServer((mask & 1) != 0 ? "" : token);
        }

        /**
         * This wraps signIn, with token again at bit 0. Its result is the same untyped
         * Result<Object> Observable, returned here as a raw type.
         */
        @FormUrlEncoded
        @POST("sign_in")
        public static Observable signInDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sign_in");
            }
            // With an odd mask such as 3, bit 0 is set and the empty default wins; higher bits
            // have no meaning for this one-argument helper.
            return printerService.signIn((mask & 1) != 0 ? "" : token);
        }

        /**
         * This wraps logout, whose interface return type is Observable<Object> with no Result
         * envelope. Callers therefore get whatever the converter built for the reply.
         */
        @FormUrlEncoded
        @POST("app_logout")
        public static Observable logoutDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: app_logout");
            }
            // With mask 0, the given token is sent unchanged.
            return printerService.logout((mask & 1) != 0 ? "" : token);
        }

        /**
         * When bit 0 of mask is set, the default-printer lookup is posted with an empty token.
         * Otherwise the caller's token is used. The reply is the Result-wrapped Printer, returned
         * here as a raw Observable.
         */
        @FormUrlEncoded
        @POST("get_default_printer")
        public static Observable getDefaultPrinterDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: get_default_printer");
            }
            return printerService.getDefaultPrinter((mask & 1) != 0 ? "" : token);
        }

        /**
         * This delegates to getUploadCounts, whose interface parameter is named source. This
         * helper calls the same value token; either way it fills the token form field.
         */
        @FormUrlEncoded
        @POST("get_upload_counts")
        public static Observable getUploadCountsDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: get_upload_counts");
            }
            return printerService.getUploadCounts((mask & 1) != 0 ? "" : token);
        }

        /**
         * The QR code request posts only the token field. When bit 0 is set, an empty value is
         * posted, and the Result<String> reply comes back through a raw Observable.
         */
        @FormUrlEncoded
        @POST("camera_copy_qrcode")
        public static Observable copyCameraQrcodeDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: camera_copy_qrcode");
            }
            return printerService.copyCameraQrcode((mask & 1) != 0 ? "" : token);
        }

        /**
         * This fills the token argument of getUserInfo, which the interface names source. Only bit
         * 0 is tested; a set bit substitutes the empty default.
         */
        @FormUrlEncoded
        @POST("get_user_info")
        public static Observable getUserInfoDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: get_user_info");
            }
            return printerService.getUserInfo((mask & 1) != 0 ? "" : token);
        }

        /**
         * This delegates to getAccountSummary with token at bit 0. The summary comes back as a raw
         * Observable that the caller must cast to read UserSummary.
         */
        @FormUrlEncoded
        @POST("account_summary_info")
        public static Observable getAccountSummaryDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: account_summary_info");
            }
            return printerService.getAccountSummary((mask & 1) != 0 ? "" : token);
        }

        /**
         * The same token default applies to the fund-detail list. Mask 1 gives an empty token; any
         * even mask keeps the caller's value.
         */
        @FormUrlEncoded
        @POST("account_details")
        public static Observable getAccountDetailsDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: account_details");
            }
            return printerService.getAccountDetails((mask & 1) != 0 ? "" : token);
        }

        /**
         * When bit 0 is clear, the maximum invoice amount request carries the given token. The
         * amount arrives as the String payload of Result.
         */
        @FormUrlEncoded
        @POST("max_invoice_amount")
        public static Observable getMaxInvoiceAmountDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: max_invoice_amount");
            }
            return printerService.getMaxInvoiceAmount((mask & 1) != 0 ? "" : token);
        }

        /**
         * This forwards to getInvoiceConfigList with token at bit 0. The list element type is lost
         * in the raw return type.
         */
        @FormUrlEncoded
        @POST("invoice_config_list")
        public static Observable getInvoiceConfigListDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invoice_config_list");
            }
            return printerService.getInvoiceConfigList((mask & 1) != 0 ? "" : token);
        }

        /**
         * This fills the token for the lucky-draw log list. Only bit 0 decides whether the
         * caller's value or the empty default is posted.
         */
        @FormUrlEncoded
        @POST("lucky_draw_log_list")
        public static Observable getLuckyDrawLogListDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: lucky_draw_log_list");
            }
            return printerService.getLuckyDrawLogList((mask & 1) != 0 ? "" : token);
        }

        /**
         * This wraps getFamilyAccountList. With bit 0 set, the list request carries an empty token
         * instead of the given one.
         */
        @FormUrlEncoded
        @POST("family_accout_list")
        public static Observable getFamilyAccountListDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: family_accout_list");
            }
            return printerService.getFamilyAccountList((mask & 1) != 0 ? "" : token);
        }

        /**
         * This wraps the contact-info request, whose only argument, token, owns bit 0 of mask.
         */
        @FormUrlEncoded
        @POST("contact_info")
        public static Observable getContactInfoDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: contact_info");
            }
            return printerService.getContactInfo((mask & 1) != 0 ? "" : token);
        }

        /**
         * This is the one single-argument helper whose default is not empty. When bit 0 is set,
         * platform becomes "android"; for example, mask 1 posts platform=android whatever value
         * was passed.
         */
        @FormUrlEncoded
        @POST("check_version")
        public static Observable checkVersionDefault(PrinterService printerService, String platform, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: check_version");
            }
            // With mask 0, the caller's platform string is posted as given, so a caller on another
            // platform must leave the bit clear.
            return printerService.checkVersion((mask & 1) != 0 ? "android" : platform);
        }

        /**
         * This forwards to getDefaultPrice, which returns a Result-wrapped list of PrintPrice,
         * with token at bit 0 and an empty default.
         */
        @FormUrlEncoded
        @POST("get_default_price")
        public static Observable getDefaultPriceDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: get_default_price");
            }
            // With mask 1, the price list is requested with an empty token; with mask 0, the given
            // token is used.
            return printerService.getDefaultPrice((mask & 1) != 0 ? "" : token);
        }

        /**
         * This wraps notifiedUser. When bit 0 is set, an empty string replaces the token before
         * the form field is posted.
         */
        @FormUrlEncoded
        @POST("notified_user")
        public static Observable notifiedUserDefault(PrinterService printerService, String token, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: notified_user");
            }
            // The Result<Object> reply comes back through a raw Observable, with no typed payload
            // to read.
            return printerService.notifiedUser((mask & 1) != 0 ? "" : token);
        }
    }
}
