/*
 * Wraps a single Retrofit PrinterService behind a singleton whose methods return RxJava
 * Observables for printers, orders, payments, invoices, accounts and file uploads. Most methods
 * forward their arguments to one service call; the rest build maps or multipart parts, choose a
 * file server, or chain several calls. Two service instances share one OkHttp setup, the second
 * with 20-minute read and write timeouts. File server results are kept per key in a static map,
 * which getFileServer2 reads and the static default helpers near the end call with fixed keys and
 * flags. Nothing is sent until a returned Observable is subscribed, but Prefs values and request
 * bodies are read when each method is called.
 */
package cn.dratevan.photo;

import cn.dratevan.BuildConfig;
import cn.dratevan.app.Prefs;
import cn.dratevan.common.FileUtils;
import cn.dratevan.util.ApiResponse;
import cn.dratevan.entity.PrintFile;
import cn.dratevan.module.home.common.OrderStatus;
import cn.dratevan.module.home.common.PrintType;
import cn.dratevan.api.PrinterService;
import cn.dratevan.interceptor.AuthInterceptor;
import cn.dratevan.model2.AccountDetail;
import cn.dratevan.model2.AdImage;
import cn.dratevan.model2.AlipayPayInfo;
import cn.dratevan.model2.CheckVersion;
import cn.dratevan.model2.City;
import cn.dratevan.model2.ContactUs;
import cn.dratevan.model2.Count;
import cn.dratevan.model2.FamilyAccount;
import cn.dratevan.model2.FileServer;
import cn.dratevan.model2.IdPhotoSpec;
import cn.dratevan.model2.InvoiceConfig;
import cn.dratevan.model2.InvoiceLog;
import cn.dratevan.model2.InvoiceSubmit;
import cn.dratevan.model2.LuckyDrawLog;
import cn.dratevan.model2.OrderDetail;
import cn.dratevan.model2.OrderItem;
import cn.dratevan.model2.OrderSubmit;
import cn.dratevan.model2.PickupInfo;
import cn.dratevan.model2.PointDetail;
import cn.dratevan.model2.PrintList;
import cn.dratevan.model2.PrintPrice;
import cn.dratevan.model2.Printer;
import cn.dratevan.model2.ReOrderResult;
import cn.dratevan.model2.RemainPager;
import cn.dratevan.model2.SpecDetail;
import cn.dratevan.model2.UserInfo;
import cn.dratevan.model2.UserSummary;
import cn.dratevan.model2.WXPayInfo;
import cn.dratevan.model.result.HandleImageResult;
import cn.dratevan.model.result.LoginResult;
import cn.dratevan.model.result.PayOrderResult;
import cn.dratevan.model.result.PrintParamResult;
import cn.dratevan.model.result.PrinterCountResult;
import cn.dratevan.model.result.Register;
import cn.dratevan.model.result.ShortPickupResult;
import cn.dratevan.model.result.SmsCodeResult;
import cn.dratevan.model.result.UploadResult;
import cn.dratevan.model.Feedback;
import cn.dratevan.model.PayOrder;
import cn.dratevan.model.PayReOrder;
import cn.dratevan.model.PrintParam;
import cn.dratevan.model.ReOrderPrice;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.Observable;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Ref;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络数据仓库：封装对 PrinterService 的调用。
 */
public final class BbysRepository {
  /**
   * Created before the static block runs, which is harmless because the private constructor uses
   * none of the static clients.
   */
  public static final BbysRepository INSTANCE = new BbysRepository();
  /**
   * Declared with an initializer above the static block, so it already exists when the block sets
   * its level; Java runs static initializers in textual order.
   */
  private static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
  private static final OkHttpClient okHttpClient;
  private static final Retrofit retrofit;
	/**
	 * Used by almost every method here; built in the static block with default timeouts, the auth
	 * interceptor and the logging interceptor.
	 */
	private static final PrinterService bbysService;
  // 上传用，超时时间更长
  private static final PrinterService cacheService;
  // 按 key 缓存的文件服务器信息
  private static Map<String, Result<FileServer>> fileServerCache;

  /**
   * Fetches the advert image list through the service's default-argument helper; no caller value
   * reaches the request.
   */
  public final Observable<Result<List<AdImage>>> getPayServers() {
    return PrinterService.DefaultImpls.getAdverts$default(bbysService, null, 1, null);
  }

  public final Observable<Result<Printer>> getNearbyTree(double lat, double lng, @NotNull String cityName) {
    return bbysService.getClosestPrinters(lat, lng, cityName);
  }

  /**
   * The distance is sent as given; getTreesWithDefaults supplies 2000 when a caller leaves it out.
   */
  public final Observable<Result<List<Printer>>> getTreeByCity(double lat, double lng,
      @NotNull String treeCode, @NotNull String cityName, int distance) {
    return bbysService.getPrintersByDistance(lat, lng, treeCode, cityName, distance);
  }

  /**
   * Requests a recharge of the amount with channel code "weixin" plus a display label, then maps
   * the raw result through UserParseFunc.instance into the typed pay info; getAlipayOrder makes
   * the same call with another channel and mapper.
   */
  public final Observable<Result<WXPayInfo>> getWechatPayOrder(float amount) {
    Observable observable = bbysService.recharge(amount, "weixin", "\u5fae\u4fe1\u652f\u4ed8").map(UserParseFunc.instance);
    return observable;
  }

  public final Observable<Result<List<Printer>>> getTreeList(int type) {
    return bbysService.getUserPrinters(type);
  }

  public final Observable<Result<Integer>> getTreeItems(int page, int size) {
    return bbysService.getOrderCount(page, size);
  }

  /**
   * The multipart part is named "file" and typed with the MIME type FileUtils reports. The
   * "idphoto" server lookup is forced fresh (true), its Result is unwrapped, and UploadPhotoFunc
   * then receives the part and specId.
   */
  public final Observable<HandleImageResult> uploadIdPhoto(int specId, @NotNull File file) {
    RequestBody requestBody = RequestBody.create(MediaType.parse(FileUtils.getMimeType(file)), file);
    MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
    Observable observable = getFileServer2("idphoto", true).map(ResultUnwrapFunc.instance).flatMap(new UploadPhotoFunc(part, specId));
    return observable;
  }

  /**
   * Passes false, so a cached successful "idphoto" server is reused; the wrapped Result goes to
   * OrderRequestFunc without an unwrap step.
   */
  public final Observable<HandleImageResult> getIdPhotoByFileId(int specId, @NotNull String fileId,
      int mode, @NotNull String authDistrict) {
    Observable observable = getFileServer2("idphoto", false).flatMap(new OrderRequestFunc(specId, fileId, mode, authDistrict));
    return observable;
  }

  /**
   * Builds the same "file" part as uploadIdPhoto but allows a cached server, unwraps it with
   * FileServerUnwrapFunc, and then hands part, specId and prefix to PrintPreviewFunc.
   */
  public final Observable<HandleImageResult> uploadIdPhotoWithPrefix(int specId,
      @NotNull String filePrefix, @NotNull File file) {
    RequestBody reqBody = RequestBody.create(MediaType.parse(FileUtils.getMimeType(file)), file);
    MultipartBody.Part uploadData = MultipartBody.Part.createFormData("file", file.getName(), reqBody);
    Observable observable = getFileServer2("idphoto", false).map(FileServerUnwrapFunc.instance).flatMap(new PrintPreviewFunc(uploadData, specId, filePrefix));
    return observable;
  }

  public final Observable<Result<OrderSubmit>> submitPayOrder(@NotNull PayOrder payOrder) {
    return bbysService.addAppOrder(payOrder);
  }

  public final Observable<Result<OrderSubmit>> submitPayReOrder(@NotNull PayReOrder payReOrder) {
    return bbysService.reOrder(payReOrder);
  }

  /**
   * The token is read from Prefs when this method is called, not on subscription. submitConfig,
   * submitInvoice and updateInvoiceConfig send the same {"datas", "token"} body shape.
   */
  public final Observable<Result<Object>> submitUserInfo(@NotNull UserInfo userInfo) {
    Map map = MapsKt.mapOf(TuplesKt.to("datas", userInfo), TuplesKt.to("token", Prefs.INSTANCE.getLoginUser().getToken()));
    return bbysService.updateUserInfo(map);
  }

  public final Observable<Result<Object>> submitConfig(@NotNull InvoiceConfig config) {
    Map map = MapsKt.mapOf(TuplesKt.to("datas", config), TuplesKt.to("token", Prefs.INSTANCE.getLoginUser().getToken()));
    return bbysService.addInvoiceConfig(map);
  }

  public final Observable<Result<Object>> submitInvoice(@NotNull InvoiceSubmit invoiceSubmit) {
    Map map = MapsKt.mapOf(TuplesKt.to("datas", invoiceSubmit), TuplesKt.to("token", Prefs.INSTANCE.getLoginUser().getToken()));
    return bbysService.addInvoiceLog(map);
  }

  /**
   * Copies eight cart-item fields into one PrintParam and sends it as a one-element list under
   * "parms" next to the token.
   */
  public final Observable<PrintParamResult> getPrintParam(@NotNull PrintList.CartItem param) {
    PrintParam printParam = new PrintParam(param.getId(), param.getOrderType(), param.getPageFrom(), param.getPageTo(),
        param.getPrintCopies(), param.getIsHorizontal(), param.getIsDouble(), param.getIsColour());
    Map map = MapsKt.mapOf(TuplesKt.to("token", Prefs.INSTANCE.getLoginUser().getToken()), TuplesKt.to("parms", CollectionsKt.listOf(printParam)));
    return bbysService.updatePrintParam(map);
  }

  /**
   * Only the enums' codes are sent, not the enum values.
   */
  public final Observable<Result<List<OrderItem>>> getOrdersByStatus(@NotNull PrintType orderType, @NotNull OrderStatus orderStatus) {
    return bbysService.fetchOrderList(orderType.getCode(), orderStatus.getCode());
  }

  public final Observable<Result<PrintList>> getOrdersBySource(@NotNull PrintType orderType, @NotNull String source) {
    return bbysService.fetchUploadList(orderType.getCode(), source);
  }

  /**
   * Mask 3 sets both default bits, so the "normal" server is fetched fresh on every call.
   * AvatarUploadFunc then uploads the file, and each result passes through ErrorIfEmptyConsumer.
   */
  public final Observable<UploadResult> uploadFile(@NotNull File file) {
    Observable observable = getFileServerByKeyDefaults(this, null, false, 3, null).flatMap(new AvatarUploadFunc(file)).doOnNext(ErrorIfEmptyConsumer.instance);
    return observable;
  }

  public final Observable<Result<List<City>>> getCitiesByLetter(@NotNull String firstLetter) {
    Observable observable;

    // A non-empty city list saved in Prefs skips the network. It is returned as a Result with code
    // 1 and an empty message, whatever firstLetter is.
    List<City> cities = Prefs.INSTANCE.getCities();
    if (!cities.isEmpty()) {
      observable = Observable.just(new Result(1, cities, ""));
    } else {
      // Reached only when Prefs holds no cities; each emitted result is handed to CitiesConsumer.
      observable = bbysService.getCityByFirstLetter(firstLetter).doOnNext(CitiesConsumer.instance);
    }

    return observable;
  }

  public final Observable<Result<Object>> getTreeByCode(@NotNull String treeCode, int count) {
    return bbysService.getGroupPrinterCount(treeCode, count);
  }

  /**
   * Builds the reorder price request from orderId and one OrderFile taken from the cart item's
   * goods id, duplex, colour, page range and copies.
   */
  public final Observable<Result<ReOrderResult>> submitOrderPay(@NotNull String orderId, @NotNull PrintList.CartItem param) {
    ReOrderPrice params = new ReOrderPrice(orderId, CollectionsKt.listOf(new PayReOrder.OrderFile(param.getGoodsId(), param.getIsDouble(),
        param.getIsColour(), param.getPageFrom(), param.getPageTo(), param.getPrintCopies(),
        0, 0.0F, 192, null)));
    return bbysService.getReorderPrice(params);
  }

  /**
   * The literal "mobile" goes first, followed by the scene and the number.
   */
  public final Observable<SmsCodeResult> getLoginResult(@NotNull String mobile, @NotNull String sence) {
    return bbysService.sendValidateCode("mobile", sence, mobile);
  }

  public final Observable<Result<List<Printer>>> getPrintersByKeyword(@NotNull String treeCode,
      @NotNull String keyword, int page) {
    // Only page is chosen by the caller; the two trailing arguments are fixed at 1 and
    // Integer.MAX_VALUE.
    return bbysService.getPrinters(treeCode, keyword, page, 1, Integer.MAX_VALUE);
  }

  public final Observable<LoginResult> loginByCode(@NotNull String mobile, @NotNull String code, @NotNull String uniqueId) {
    return bbysService.quickLogin(mobile, code, uniqueId);
  }

  public final Observable<Result<Object>> registerUser(@NotNull String mobile, @NotNull String code, @NotNull String password,
      @NotNull String uniqueId) {
    return bbysService.change_mobile(mobile, code, password, uniqueId);
  }

  public final Observable<Result<Register>> registerWithInvite(@NotNull String username, @NotNull String password,
      @NotNull String password2, @NotNull String code, @NotNull String uniqueId) {
    return bbysService.appRegister(username, password, password2, code, uniqueId);
  }

  /**
   * Hits the network when forceUpdate is true, when the key has no entry, or when the stored
   * Result is not a success. Otherwise it replays the stored Result through just without a
   * request. For example, after a failed "idphoto" lookup, the next call with false still fetches.
   * Fetched results go to a ResultCacheConsumer built with the key.
   */
  public final Observable<Result<FileServer>> getFileServer2(@NotNull String key, boolean forceUpdate) {
    Result<FileServer> fileServer = fileServerCache.get(key);
    Observable observable;
    if (forceUpdate || fileServer == null || !fileServer.isSuccess()) {
      observable = PrinterService.DefaultImpls.getFileServerDefault(bbysService, null, 1, null).doOnNext(new ResultCacheConsumer(key));
    } else {
      observable = Observable.just(fileServer);
    }

    return observable;
  }

  @NotNull
  public final Observable<List<UploadResult>> wrapPrintFiles(@NotNull List<PrintFile> printFiles) {
    // The same list is both emitted and passed to DocListFunc; just only defers the work until
    // subscription.
    Observable observable = Observable.just(printFiles).flatMap(new DocListFunc(printFiles));
    return observable;
  }

  public final Observable<Result<Object>> getPrinters() {
    return PrinterService.DefaultImpls.signInDefault(bbysService, null, 1, null);
  }

  public final Observable<Result<AlipayPayInfo>> getAlipayOrder(float amount) {
    // Same recharge call as getWechatPayOrder, with channel code "alipay" and
    // ResponseParseFunc.instance as the mapper.
    Observable observable = bbysService.recharge(amount, "alipay", "\u652f\u4ed8\u5b9d").map(ResponseParseFunc.instance);
    return observable;
  }

  public final Observable<Result<String>> getCodeByCount(int count) {
    return bbysService.removeUploadedFile(count);
  }

  public final Observable<Result<PointDetail>> getAccumulatePointsDetails(int page, int size) {
    return bbysService.getAccumulatePointsDetails(page, size);
  }

  public final Observable<Result<Object>> updateInvoiceConfig(@NotNull InvoiceConfig config) {
    Map map = MapsKt.mapOf(TuplesKt.to("datas", config), TuplesKt.to("token", Prefs.INSTANCE.getLoginUser().getToken()));
    return bbysService.updateInvoiceConfig(map);
  }

  public final Observable<Result<Object>> deleteDefaultPrinter(@NotNull String printerId) {
    return bbysService.deleteDefaultPrinter(printerId);
  }

  public final Observable<PayOrderResult> payOrder(@NotNull String orderSn, int points) {
    // The body nests the points payment. For example, points 100 gives other_payments
    // {"type":"points","value":100} beside the token and order_sn.
    Map map = MapsKt.mapOf(TuplesKt.to("token", Prefs.INSTANCE.getLoginUser().getToken()), TuplesKt.to("order_sn", orderSn),
        TuplesKt.to("other_payments", MapsKt.mapOf(TuplesKt.to("type", "points"), TuplesKt.to("value", Integer.valueOf(points)))));
    return bbysService.payOrder(map);
  }

  public final Observable<Result<String>> deleteOrderFile(@NotNull String orderId, @NotNull String fileId) {
    return bbysService.deleteOrderFile(orderId, fileId);
  }

  public final Observable<Result<Object>> changePassword(@NotNull String oldPassword,
      @NotNull String newPassword, @NotNull String confirmPassword) {
    return bbysService.modifyPassword(oldPassword, newPassword, confirmPassword);
  }

  public final Observable<Result<Object>> resetPassword(@NotNull String username, @NotNull String code, @NotNull String newPassword,
      @NotNull String confirmPassword, @NotNull String uniqueId) {
    return bbysService.forgetPassword(username, code, newPassword, confirmPassword, uniqueId);
  }

  public final Observable<List<UploadResult>> uploadPhotoFiles(@NotNull List<PrintFile> printFiles) {
    return uploadToFileServer(PrintType.PHOTO, printFiles);
  }

  public final Observable<Object> getNotifications() {
    // Passes the login token read at call time to the logout helper with 0 as the following
    // argument, unlike the other helper calls here, which pass null and 1.
    return PrinterService.DefaultImpls.logoutDefault(bbysService, Prefs.INSTANCE.getLoginUser().getToken(), 0, null);
  }

  @NotNull
  public final Observable<List<UploadResult>> uploadPrintFiles(@NotNull List<PrintFile> printFiles) {
    // Same shape as wrapPrintFiles, with InvoiceListFunc as the mapper.
    Observable observable = Observable.just(printFiles).flatMap(new InvoiceListFunc(printFiles));
    return observable;
  }

  public final Observable<Result<List<InvoiceLog>>> getInvoiceLogList(int page) {
    return bbysService.getInvoiceLogList(page);
  }

  public final Observable<PrinterCountResult> getGroupPrinterCountByCity(@NotNull String cityName) {
    return bbysService.getGroupPrinterCountByCity(cityName);
  }

  public final Observable<Result<List<IdPhotoSpec>>> fetchCertificatesList(@NotNull String type, int count) {
    return bbysService.fetchCertificatesList(type, count);
  }

  public final Observable<Result<Object>> addFamilyAccount(@NotNull String memberMobile, @NotNull String memberName) {
    return bbysService.addFamilyAccount(memberMobile, memberName);
  }

  public final Observable<Result<Object>> entrustPickup(@NotNull String orderId, @NotNull String mobile,
      @NotNull String nickname) {
    return bbysService.entrustPickup(orderId, mobile, nickname);
  }

  public final Observable<Result<Printer>> getUserCount() {
    return PrinterService.DefaultImpls.getDefaultPrinterDefault(bbysService, null, 1, null);
  }

  public final Observable<Result<InvoiceLog>> getInvoiceLog(int id) {
    return bbysService.getInvoiceLog(id);
  }

  public final Observable<Result<Integer>> isMobileRegistered(@NotNull String mobile) {
    return bbysService.isMobileRegistered(mobile);
  }

  public final Observable<Result<List<Count>>> getOrderTypeCounts() {
    return PrinterService.DefaultImpls.getUploadCountsDefault(bbysService, null, 1, null);
  }

  public final Observable<Result<String>> freePrintInvoice(int id) {
    return bbysService.freePrintInvoice(id);
  }

  public final Observable<Result<String>> deleteOrder(@NotNull String orderId) {
    return bbysService.deleteOrder(orderId);
  }

  public final Observable<Result<Object>> deleteFamilyAccount(int id) {
    return bbysService.deleteFamilyAccount(id);
  }

  public final Observable<Result<OrderDetail>> getOrder(@NotNull String orderId) {
    return bbysService.getOrder(orderId);
  }

  public final Observable<Result<String>> getUserToken() {
    return PrinterService.DefaultImpls.copyCameraQrcodeDefault(bbysService, null, 1, null);
  }

  public final Observable<UserInfo> getUserInfo() {
    // zip starts both requests on subscription and pairs the first user-info result with the first
    // summary result through UserInfoMergeFunc. An error from either request ends the combined
    // stream.
    Observable observable = Observable.zip(PrinterService.DefaultImpls.getUserInfoDefault(bbysService, null, 1, null),
        this.getStatusCounts(), UserInfoMergeFunc.instance);
    return observable;
  }

  public final Observable<Result<SpecDetail>> getCertificatesInfo(int id) {
    return bbysService.getCertificatesInfo(id);
  }

  public final Observable<Result<Object>> setDefaultPrinter(@NotNull String printerId) {
    return bbysService.setDefaultPrinter(printerId);
  }

  public final Observable<Result<UserSummary>> getStatusCounts() {
    return PrinterService.DefaultImpls.getAccountSummaryDefault(bbysService, null, 1, null);
  }

  public final Observable<ShortPickupResult> getPickupQrcode(@NotNull String orderId) {
    return bbysService.getPickupQrcode(orderId);
  }

  public final Observable<Result<List<AccountDetail>>> getAccountDetailList() {
    return PrinterService.DefaultImpls.getAccountDetailsDefault(bbysService, null, 1, null);
  }

  public final Observable<Response<ResponseBody>> getCameraFileResponse(@NotNull String fileId) {
    return bbysService.isCameraFileDownloaded(fileId);
  }

  public final Observable<Result<String>> getPrinterToken() {
    return PrinterService.DefaultImpls.getMaxInvoiceAmountDefault(bbysService, null, 1, null);
  }

  public final Observable<Result<RemainPager>> getPaperQuantity(@NotNull String printerId) {
    return bbysService.getPaperQuantity(printerId);
  }

  public final Observable<Result<List<InvoiceConfig>>> getInvoiceConfigs() {
    return PrinterService.DefaultImpls.getInvoiceConfigListDefault(bbysService, null, 1, null);
  }

  public final Observable<Result<Object>> cancelEntrustPickup(@NotNull String orderId) {
    return bbysService.cancelEntrustPickup(orderId);
  }

  public final Observable<Result<List<LuckyDrawLog>>> getLuckyDrawLogs() {
    return PrinterService.DefaultImpls.getLuckyDrawLogListDefault(bbysService, null, 1, null);
  }

  public final Observable<Result<Object>> rejectEntrustPickup(@NotNull String orderId) {
    return bbysService.rejectEntrustPickup(orderId);
  }

  public final Observable<Result<List<FamilyAccount>>> getFamilyAccounts() {
    return PrinterService.DefaultImpls.getFamilyAccountListDefault(bbysService, null, 1, null);
  }

  public final Observable<Result<PickupInfo>> getEntrustedInfo(@NotNull String orderId) {
    return bbysService.getEntrustedInfo(orderId);
  }

  public final Observable<Result<ContactUs>> getContactUs() {
    return PrinterService.DefaultImpls.getContactInfoDefault(bbysService, null, 1, null);
  }

  public final Observable<Result<Object>> addFeedback(@NotNull String data) {
    return bbysService.addFeedback(new Feedback(new Feedback.Data(data)));
  }

  public final Observable<Result<CheckVersion>> checkVersion() {
    return PrinterService.DefaultImpls.checkVersionDefault(bbysService, null, 1, null);
  }

  public final Observable<Result<List<PrintPrice>>> getPrintPrices() {
    return PrinterService.DefaultImpls.getDefaultPriceDefault(bbysService, null, 1, null);
  }

  public final Observable<Result<Object>> getLogout() {
    return PrinterService.DefaultImpls.notifiedUserDefault(bbysService, null, 1, null);
  }

  private final Observable<List<UploadResult>> uploadFiles(FileServer fileServer, PrintType printType,
      List<PrintFile> printFiles) {
    String url;
    // Only PHOTO goes to domain + "/Upload/Pic"; every other PrintType falls to the default,
    // domain + "/Upload".
    switch (printType) {
      case PHOTO:
        url = fileServer.getDomain() + "/Upload/Pic";
        break;
      default:
        url = fileServer.getDomain() + "/Upload";
    }

    // 记录当前正在上传的文件
    Ref.ObjectRef<PrintFile> errHolder = new Ref.ObjectRef<>();
    // get(0) runs at call time, so an empty list throws IndexOutOfBoundsException before any
    // Observable exists; callers must pass at least one file.
    errHolder.element = printFiles.get(0);
    // concatMap runs the FileUploadFunc uploads one after another and keeps results in input
    // order. toList emits one list only after every upload completes, and any error fails the
    // whole batch with no partial list.
    Observable observable = Observable.fromIterable(printFiles).doOnNext(new ValueHolderConsumer(errHolder)).concatMap(new FileUploadFunc(url, printType, fileServer)).doOnNext(new ResultCheckConsumer(errHolder)).toList().toObservable();
    return observable;
  }

  private final Observable<List<UploadResult>> uploadToFileServer(PrintType printType, List<PrintFile> printFiles) {
    // Like uploadFile, uses mask 3 to get a fresh "normal" server, then hands type and list to
    // TypedListFunc.
    Observable observable = getFileServerByKeyDefaults(this, null, false, 3, null).flatMap(new TypedListFunc(printType, printFiles));
    return observable;
  }

  static {
    // BASIC logs only the request and response lines, not headers or bodies.
    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
    // AuthInterceptor is an application interceptor and runs once per call. The logging
    // interceptor is a network interceptor and sees each request actually sent, including
    // redirects.
    okHttpClient = new OkHttpClient.Builder().addInterceptor(new AuthInterceptor()).addNetworkInterceptor(loggingInterceptor).build();
    // Retrofit tries converters in the order they are added, so the scalars converter handles
    // String and primitive bodies before Gson. Gson handles the rest with the instance from
    // ApiResponse.
    retrofit = new Retrofit.Builder().baseUrl(BuildConfig.API_URL).client(okHttpClient).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create(ApiResponse.INSTANCE.getGson())).build();
    bbysService = retrofit.create(PrinterService.class);
    // okHttpClient.newBuilder keeps the same interceptors, connection pool and dispatcher but
    // raises read and write timeouts to 20 minutes. retrofit.newBuilder keeps the base URL, call
    // adapter and converters.
    cacheService = retrofit.newBuilder().client(okHttpClient.newBuilder().writeTimeout(20L, TimeUnit.MINUTES).readTimeout(20L, TimeUnit.MINUTES).build()).build().create(PrinterService.class);
    // Filled only through getFileServer2 and whatever callers do with getFileServerCache.
    fileServerCache = new LinkedHashMap<>();
  }

  // 以下为 Kotlin 默认参数与私有成员的桥接方法
  public static Observable getPrintersByKeywordDefaults(BbysRepository repository,
      String treeCode, String keyword, int page, int mask, Object marker) {
    // Each set mask bit replaces the parameter at that position; bit 4 is the third parameter, so
    // page becomes 1. The marker argument is ignored.
    if ((mask & 4) != 0) {
      page = 1;
    }

    return repository.getPrintersByKeyword(treeCode, keyword, page);
  }
  
  public static Observable getFileServerByKeyDefaults(BbysRepository repository,
      String key, boolean forceUpdate, int mask, Object marker) {
    // Bit 1 sets the key and bit 2 sets forceUpdate independently. Mask 1 alone gives key "normal"
    // with the caller's flag; mask 3 gives "normal" and true.
    if ((mask & 1) != 0) {
      key = "normal";
    }

    if ((mask & 2) != 0) {
      forceUpdate = true;
    }

    return repository.getFileServer2(key, forceUpdate);
  }
  
  /**
   * Private, so INSTANCE is the only object of this class.
   */
  private BbysRepository() {
  }

  /**
   * Exposes the 20-minute-timeout service for callers; this class itself sends nothing through it.
   */
  public final PrinterService getCacheService() {
    return cacheService;
  }

  public static Observable getTreesWithDefaults(BbysRepository repository,
      double lat, double lng, String treeCode, String cityName, int distance, int mask, Object marker) {
    // Bit 16 is the fifth parameter, so distance becomes 2000 while the coordinates, code and city
    // are always the caller's.
    if ((mask & 16) != 0) {
      distance = 2000;
    }

    return repository.getTreeByCity(lat, lng, treeCode, cityName, distance);
  }

  public static Observable getPageDefaults(BbysRepository repository,
      int page, int size, int mask, Object marker) {
    // With mask 3 the call becomes getAccumulatePointsDetails(1, Integer.MAX_VALUE); mask 2 alone
    // keeps the caller's page.
    if ((mask & 1) != 0) {
      page = 1;
    }

    if ((mask & 2) != 0) {
      size = Integer.MAX_VALUE;
    }

    return repository.getAccumulatePointsDetails(page, size);
  }

  /**
   * Public raw-typed bridge to the private uploadFiles; it skips the file server lookup and uses
   * the server given.
   */
  public final Observable uploadFilesWithServer(
      FileServer fileServer, PrintType printType, List printFiles) {
    return this.uploadFiles(fileServer, printType, printFiles);
  }

  /**
   * Public raw-typed bridge to the private uploadToFileServer, which fetches the "normal" server
   * fresh first.
   */
  public final Observable uploadFilesToDefaultServer(
      PrintType printType, List printFiles) {
    return this.uploadToFileServer(printType, printFiles);
  }

  public static Observable getGroupDefaults(BbysRepository repository,
      String type, int count, int mask, Object marker) {
    // Bit 1 sets type to "group" and bit 2 sets count to 2; mask 3 gives
    // fetchCertificatesList("group", 2).
    if ((mask & 1) != 0) {
      type = "group";
    }

    if ((mask & 2) != 0) {
      count = 2;
    }

    return repository.fetchCertificatesList(type, count);
  }

  /**
   * Returns the live map, not a copy. Removing a key makes the next getFileServer2 call for it
   * fetch again, and a stored successful Result is replayed whenever forceUpdate is false.
   */
  public final Map getFileServerCache() {
    return fileServerCache;
  }

}
