/*
 * Stand-in for the print-shop API server (see PrintShopServer): the state it keeps in memory, its seed data
 * (cities and districts, printers, prices, adverts, ID-photo specs, static files) and the JSON views of its records.
 */
package stubs.printshop;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Shop {

    static final int DOC = 0, PHOTO = 1, ID_PHOTO = 2, INVOICE = 3, ALL = 9;
    static final int WAIT_PAY = 0, FINISH_PAY = 1, PRINTED = 2;
    /** Prices in cents: a printed A4 side in black and white / colour, a photo, a sheet of ID photos. */
    static final long BW_SIDE = 30, COLOUR_SIDE = 100, PHOTO_SHEET = 200, ID_PHOTO_SHEET = 1000;
    /** Points are worth a cent each. */
    static final int POINTS_PER_YUAN = 100;
    static final long NEW_USER_BONUS = 500;
    static final int SIGN_IN_POINTS = 10;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final Random random = new Random();
    /** "127.0.0.1:PORT"; getFileServer answers the domain "//127.0.0.1:PORT", file URLs are that plus a path. */
    String host = "";
    final Map<String, User> usersByMobile = new HashMap<>();
    final Map<String, User> usersByToken = new HashMap<>();
    /** Issued SMS codes by mobile + "|" + scene. */
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Area> areas = new LinkedHashMap<>();
    final Map<String, Printer> printers = new LinkedHashMap<>();
    final List<Map<String, Object>> specGroups = new ArrayList<>();
    final Map<Integer, Map<String, Object>> specs = new LinkedHashMap<>();
    final Map<String, StoredFile> staticFiles = new HashMap<>();
    final List<Map<String, Object>> recharges = new ArrayList<>();
    int versionCode = 1;
    boolean versionRequired;
    String packageUrl;
    private int seq = 1000;

    static final class User {
        String id, mobile, password, nickname, email = "", qq = "", birthday = "", address = "", headPic = "";
        int sex, province, city, district;
        String provinceName = "", cityName = "", districtName = "";
        long balance, rechargeTotal, rewardTotal;
        int points;
        boolean notify;
        String signDate = "", regTime, lastLogin = "", token, loginSecret;
        final Set<String> printers = new LinkedHashSet<>();
        String defaultPrinter = "";
        final List<CartItem> cart = new ArrayList<>();
        final List<Map<String, Object>> moneyLog = new ArrayList<>(), pointLog = new ArrayList<>(),
                invoiceConfigs = new ArrayList<>(), invoiceLogs = new ArrayList<>(), family = new ArrayList<>(),
                feedback = new ArrayList<>(), luckyDraws = new ArrayList<>();
    }

    static final class Sms {
        String code, uniqueId;
        long expires;
    }

    static final class Area {
        String code, name, letter;
        int id, level;
        Area parent;
        double lat, lng;
    }

    static final class Printer {
        String id, name, treeCode, address;
        double lat, lng;
        int paperA4, paperPho;
    }

    static final class StoredFile {
        String id, name, ext, type, sha1, userId = "";
        byte[] bytes;
        int pages = 1;
        /** The app reported it downloaded (a copy printer's scan). */
        boolean downloaded;
    }

    static final class CartItem {
        int id, orderType, isDouble, isColour, pageFrom = 1, pageTo = 1, copies = 1, specId;
        /** An ID photo whose receipt is reviewed online (the spec's need_auth, a district chosen). */
        int onlineAuth;
        String userId, source = "app", created;
        StoredFile file;

        int printPages() {
            return isPaged() ? pageTo - pageFrom + 1 : 1;
        }

        boolean isPaged() {
            return orderType == DOC || orderType == INVOICE;
        }

        int paper() {
            return isPaged() ? (isDouble == 1 ? (printPages() + 1) / 2 : printPages()) * copies : copies;
        }

        long price() {
            if (isPaged()) {
                return printPages() * copies * (isColour == 1 ? COLOUR_SIDE : BW_SIDE);
            }
            return copies * (orderType == ID_PHOTO ? ID_PHOTO_SHEET : PHOTO_SHEET);
        }

        CartItem copy(int newId) {
            CartItem c = new CartItem();
            c.id = newId;
            c.orderType = orderType;
            c.isDouble = isDouble;
            c.isColour = isColour;
            c.pageFrom = pageFrom;
            c.pageTo = pageTo;
            c.copies = copies;
            c.specId = specId;
            c.onlineAuth = onlineAuth;
            c.userId = userId;
            c.source = source;
            c.created = now();
            c.file = file;
            return c;
        }
    }

    static final class Order {
        String id, sn, orderTime, payTime = "", pickupTime = "", shortCode = "";
        /** When a printer scanned the pickup code (null: not yet); the order then prints. */
        String scanTime;
        User user;
        int type, status, usedPoints, reservePaper;
        Printer printer;
        List<CartItem> items = new ArrayList<>();
        long pointsMoney, accountPayment;
        boolean deleted;
        Map<String, Object> entrust;

        long amount() {
            long sum = 0;
            for (CartItem c : items) {
                sum += c.price();
            }
            return sum;
        }

        int paper() {
            int sum = 0;
            for (CartItem c : items) {
                sum += c.paper();
            }
            return sum;
        }
    }

    Shop() {
        seed();
    }

    // region helpers

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String today() {
        return now().substring(0, 10);
    }

    static String yuan(long cents) {
        return (cents < 0 ? "-" : "") + Math.abs(cents) / 100 + "." + String.format("%02d", Math.abs(cents) % 100);
    }

    static double yuanNumber(long cents) {
        return cents / 100.0;
    }

    static String typeName(int type) {
        return type == DOC ? "文档打印" : type == PHOTO ? "照片打印" : type == ID_PHOTO ? "证件照打印" : type == INVOICE ? "电子发票打印" : "打印";
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    int nextId() {
        return ++seq;
    }

    String randomDigits(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String randomHex(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    static String sha1(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pages of an uploaded file: for a PDF the number of "/Type /Page" objects (not /Pages), else 1. */
    static int pageCount(String ext, byte[] bytes) {
        if (!"pdf".equals(ext)) {
            return 1;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/Type\\s*/Page(?![A-Za-z])")
                .matcher(new String(bytes, StandardCharsets.ISO_8859_1));
        int pages = 0;
        while (m.find()) {
            pages++;
        }
        return Math.max(pages, 1);
    }

    static String contentType(String ext) {
        switch (ext) {
            case "pdf": return "application/pdf";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "html": return "text/html; charset=utf-8";
            case "txt": return "text/plain; charset=utf-8";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** "北京" and "北京市" name the same city. */
    Area cityByName(String name) {
        String wanted = name.replaceAll("市$", "");
        for (Area a : areas.values()) {
            if (a.level == 2 && !wanted.isEmpty() && a.name.replaceAll("市$", "").equals(wanted)) {
                return a;
            }
        }
        return null;
    }

    User user(String token) {
        return token == null || token.isEmpty() ? null : usersByToken.get(token);
    }

    /** The user with this mobile, created (with the new-user bonus) when first seen. */
    User userFor(String mobile) {
        User u = usersByMobile.get(mobile);
        if (u == null) {
            u = new User();
            u.id = String.valueOf(nextId() + 9000);
            u.mobile = mobile;
            u.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
            u.regTime = now();
            u.notify = true;
            u.balance = NEW_USER_BONUS;
            u.rewardTotal = NEW_USER_BONUS;
            u.moneyLog.add(0, moneyRecord(NEW_USER_BONUS, "新用户注册奖励", u.balance));
            usersByMobile.put(mobile, u);
        }
        return u;
    }

    /** Gives the user a new token and login secret; the former token no longer answers. */
    void newSession(User u) {
        if (u.token != null) {
            usersByToken.remove(u.token);
        }
        u.token = randomHex(32);
        u.loginSecret = randomHex(16);
        u.lastLogin = now();
        usersByToken.put(u.token, u);
    }

    Map<String, Object> moneyRecord(long cents, String description, long balance) {
        return map("id", nextId(), "amount", (cents >= 0 ? "+" : "") + yuan(cents), "description", description,
                "time", now(), "balance", yuan(balance));
    }

    void addPoints(User u, int points, String type, String typeDesc, String sourceId) {
        u.points += points;
        u.pointLog.add(0, map("points", points, "type_desc", typeDesc, "points_type", type, "source_id", sourceId,
                "create_time", now(), "remark", ""));
    }

    StoredFile storeFile(String userId, String name, String type, byte[] bytes) {
        StoredFile f = new StoredFile();
        f.id = String.valueOf(nextId());
        f.name = name == null || name.isEmpty() ? "file" + f.id : name;
        int dot = f.name.lastIndexOf('.');
        f.ext = dot >= 0 ? f.name.substring(dot + 1).toLowerCase() : "";
        f.type = type == null || type.isEmpty() ? contentType(f.ext) : type;
        f.bytes = bytes;
        f.sha1 = sha1(bytes);
        f.pages = pageCount(f.ext, bytes);
        f.userId = userId;
        files.put(f.id, f);
        return f;
    }

    /** Path of a stored file on this server, as given in HandleImageResult and taken back by Download/Index. */
    static String filePath(StoredFile f) {
        return "/files/" + f.id + (f.ext.isEmpty() ? "" : "." + f.ext);
    }

    /** A scheme-relative URL "//host/path" (the app prefixes the scheme), like the file server's domain. */
    String fileUrl(StoredFile f) {
        return "//" + host + filePath(f);
    }

    String thumbnailUrl(StoredFile f) {
        return f.type.startsWith("image/") ? fileUrl(f) : "//" + host + "/static/doc.png";
    }

    StoredFile fileByPath(String path) {
        if (path == null) {
            return null;
        }
        String last = path.substring(path.lastIndexOf('/') + 1);
        int dot = last.indexOf('.');
        return files.get(dot >= 0 ? last.substring(0, dot) : last);
    }

    // endregion

    // region JSON views

    Map<String, Object> cityJson(Area a) {
        return map("first_letter", a.letter, "id", a.id, "name", a.name, "level", a.level,
                "parent_id", a.parent == null ? 0 : a.parent.id, "parent_name", a.parent == null ? "" : a.parent.name,
                "tree_code", a.code);
    }

    Map<String, Object> printerJson(Printer p, double dist) {
        Area street = areas.get(p.treeCode);
        return map("device_id", p.id, "device_number", "SN-" + p.id, "device_name", p.name, "device_type", "A4/6寸",
                "barcode", "BC" + p.id, "village_name", street == null ? "" : street.name, "tree_code", p.treeCode,
                "address", p.address, "remarks", "", "scene_picture", "http://" + host + "/static/printer.png",
                "map_zoom", 17, "coo_x", p.lat, "coo_y", p.lng, "center_x", p.lat, "center_y", p.lng,
                "paper_qty", p.paperA4, "paper_qty_pho", p.paperPho, "frozen_qty", frozen(p, false),
                "frozen_qty_pho", frozen(p, true), "available_A4", p.paperA4 - frozen(p, false),
                "available_pho", p.paperPho - frozen(p, true), "jobs_qty", jobs(p), "dist", (float) dist);
    }

    /** Paper held by paid orders waiting at the printer. */
    int frozen(Printer p, boolean photo) {
        int sum = 0;
        for (Order o : orders.values()) {
            if (o.printer == p && o.status == FINISH_PAY && (o.type == PHOTO || o.type == ID_PHOTO) == photo) {
                sum += o.paper();
            }
        }
        return sum;
    }

    int jobs(Printer p) {
        int n = 0;
        for (Order o : orders.values()) {
            if (o.printer == p && o.status == FINISH_PAY) {
                n++;
            }
        }
        return n;
    }

    Map<String, Object> cartJson(CartItem c) {
        StoredFile f = c.file;
        return map("id", c.id, "user_id", c.userId, "goods_id", f.id, "goods_name", f.name, "is_horizontal", 0,
                "is_double", c.isDouble, "is_colour", c.isColour, "pages", f.pages, "page_from", c.pageFrom,
                "page_to", c.pageTo, "print_pages", c.printPages(), "print_copies", c.copies, "paper_qty", c.paper(),
                "price", yuanNumber(c.price()), "create_time", c.created, "hash_code", f.sha1, "order_type", c.orderType,
                "source", c.source, "file_url", fileUrl(f), "file_ext", f.ext, "thumbnail_url", thumbnailUrl(f));
    }

    static String statusDesc(Order o) {
        return o.status == WAIT_PAY ? "待支付" : o.status == FINISH_PAY ? "待打印" : "已打印";
    }

    Map<String, Object> orderJson(Order o) {
        List<Object> details = new ArrayList<>();
        for (CartItem c : o.items) {
            details.add(map("file_name", c.file.name, "file_url", fileUrl(c.file), "thumbnail_url", thumbnailUrl(c.file)));
        }
        Map<String, Object> m = orderHead(o);
        m.put("order_sn", o.sn);
        m.put("total_amount", yuan(o.amount()));
        m.put("used_points", String.valueOf(o.usedPoints));
        m.put("print_status_desc", statusDesc(o));
        m.put("printer_id", o.printer.id);
        // an ID-photo order: its spec's name, and the online receipt it was made with, waiting for review
        CartItem first = o.items.isEmpty() ? null : o.items.get(0);
        Map<String, Object> spec = first == null ? null : specs.get(first.specId);
        boolean auth = first != null && first.onlineAuth == 1;
        m.put("online_auth", auth ? 1 : 0);
        m.put("auth_status", 0);
        m.put("auth_status_desc", auth ? "待审核" : "");
        m.put("name_desc", spec == null ? "" : spec.get("name"));
        m.put("details", details);
        return m;
    }

    Map<String, Object> orderDetailJson(Order o) {
        List<Object> details = new ArrayList<>();
        for (CartItem c : o.items) {
            details.add(map("order_id", o.id, "goods_id", c.file.id, "goods_name", c.file.name, "file_url", fileUrl(c.file),
                    "file_ext", c.file.ext, "is_horizontal", 0, "is_double", c.isDouble, "is_colour", c.isColour,
                    "pages", c.file.pages, "page_from", c.pageFrom, "page_to", c.pageTo, "print_pages", c.printPages(),
                    "print_copies", c.copies, "paper_qty", c.paper(), "price", yuanNumber(c.price()),
                    "order_time", o.orderTime, "print_status", o.status == PRINTED ? 1 : 0, "is_deleted", o.deleted ? 1 : 0,
                    "thumbnail_url", thumbnailUrl(c.file)));
        }
        Map<String, Object> order = orderHead(o);
        order.put("total_amount", yuanNumber(o.amount()));
        order.put("used_points", o.usedPoints);
        order.put("device_id", o.printer.id);
        return map("details", details, "order", order);
    }

    private Map<String, Object> orderHead(Order o) {
        long paid = o.pointsMoney + o.accountPayment;
        return map("order_id", o.id, "order_status", o.status, "order_type", o.type,
                "discount_amount", yuan(o.pointsMoney), "order_amount", yuan(o.status == WAIT_PAY ? o.amount() : o.accountPayment),
                "account_payment", yuan(o.accountPayment), "other_payment", yuan(o.pointsMoney), "bank_name", paid > 0 ? "余额" : "",
                "order_title", typeName(o.type) + " " + o.items.size() + "份", "order_time", o.orderTime, "pay_time", o.payTime,
                "admin_note", "", "user_note", "", "printer_name", o.printer.name,
                "coordinates", map("lat", o.printer.lat, "lng", o.printer.lng), "paper_qty", o.paper(),
                "pickup_time", o.pickupTime, "is_entrusted", o.entrust != null ? 1 : 0, "print_status", o.status == PRINTED ? 1 : 0);
    }

    Map<String, Object> userJson(User u) {
        StoredFile head = files.get(u.headPic);
        return map("user_id", u.id, "mobile", u.mobile, "email", u.email, "qq", u.qq, "user_name", u.mobile,
                "nickname", u.nickname, "sex", u.sex, "birthday", u.birthday, "head_pic", u.headPic,
                "head_pic_src", head == null ? "" : "http:" + fileUrl(head), "province", u.province,
                "province_name", u.provinceName, "city", u.city, "city_name", u.cityName, "district", u.district,
                "district_name", u.districtName, "address", u.address, "last_login", u.lastLogin, "last_ip", "127.0.0.1",
                "reg_time", u.regTime, "money", yuan(u.balance), "points", u.points, "file_reserve_days", 7);
    }

    // endregion

    // region seed data

    private void seed() {
        area("11", "北京", null, 1, "B", 0, 0);
        area("1101", "北京市", "11", 2, "B", 39.915, 116.404);
        area("110108", "海淀区", "1101", 3, "H", 0, 0);
        area("110108001", "中关村街道", "110108", 4, "Z", 0, 0);
        area("110108002", "学院路街道", "110108", 4, "X", 0, 0);
        area("110105", "朝阳区", "1101", 3, "C", 0, 0);
        area("110105001", "望京街道", "110105", 4, "W", 0, 0);
        area("31", "上海", null, 1, "S", 0, 0);
        area("3101", "上海市", "31", 2, "S", 31.230, 121.474);
        area("310115", "浦东新区", "3101", 3, "P", 0, 0);
        area("310115001", "陆家嘴街道", "310115", 4, "L", 0, 0);
        area("310104", "徐汇区", "3101", 3, "X", 0, 0);
        area("310104001", "徐家汇街道", "310104", 4, "X", 0, 0);
        area("44", "广东省", null, 1, "G", 0, 0);
        area("4401", "广州市", "44", 2, "G", 23.129, 113.264);
        area("440106", "天河区", "4401", 3, "T", 0, 0);
        area("440106001", "石牌街道", "440106", 4, "S", 0, 0);
        area("4403", "深圳市", "44", 2, "S", 22.543, 114.058);
        area("440305", "南山区", "4403", 3, "N", 0, 0);
        area("440305001", "粤海街道", "440305", 4, "Y", 0, 0);
        area("33", "浙江省", null, 1, "Z", 0, 0);
        area("3301", "杭州市", "33", 2, "H", 30.274, 120.155);
        area("330106", "西湖区", "3301", 3, "X", 0, 0);
        area("330106001", "西溪街道", "330106", 4, "X", 0, 0);

        printer("P1001", "中关村大街自助打印点", "110108001", "北京市海淀区中关村大街1号", 39.9841, 116.3155);
        printer("P1002", "北京大学东门打印点", "110108001", "北京市海淀区中关村北大街", 39.9925, 116.3168);
        printer("P1003", "学院路图书馆打印点", "110108002", "北京市海淀区学院路37号", 39.9869, 116.3545);
        printer("P1004", "望京SOHO打印点", "110105001", "北京市朝阳区望京街10号", 39.9969, 116.4806);
        printer("P1005", "陆家嘴中心打印点", "310115001", "上海市浦东新区银城中路501号", 31.2397, 121.5055);
        printer("P1006", "徐家汇广场打印点", "310104001", "上海市徐汇区虹桥路1号", 31.1955, 121.4375);
        printer("P1007", "天河城打印点", "440106001", "广州市天河区天河路208号", 23.1375, 113.3290);
        printer("P1008", "科技园打印点", "440305001", "深圳市南山区科苑南路", 22.5310, 113.9530);
        printer("P1009", "西溪园区打印点", "330106001", "杭州市西湖区文一西路", 30.2750, 120.0920);

        List<Object> group1 = new ArrayList<>(), group2 = new ArrayList<>(), group3 = new ArrayList<>();
        spec(group1, 1, "一寸", 25, 35, 295, 413, 0);
        spec(group1, 2, "二寸", 35, 53, 413, 626, 0);
        spec(group1, 3, "小一寸", 22, 32, 260, 378, 0);
        spec(group1, 8, "社保卡", 26, 32, 358, 441, 1);
        spec(group2, 4, "美国签证", 51, 51, 600, 600, 0);
        spec(group2, 5, "日本签证", 45, 45, 531, 531, 0);
        spec(group3, 6, "公务员考试", 25, 35, 295, 413, 0);
        spec(group3, 7, "英语四六级考试", 33, 48, 144, 192, 0);
        specGroups.add(map("id", 1, "label_name", "常用证件", "details", group1));
        specGroups.add(map("id", 2, "label_name", "签证", "details", group2));
        specGroups.add(map("id", 3, "label_name", "考试报名", "details", group3));

        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
        for (String name : new String[]{"banner1.png", "banner2.png", "printer.png", "doc.png", "spec.png"}) {
            staticFile(name, png);
        }
        staticFile("declare.html", page("服务说明", "自助打印服务由本地打印点提供，文件保存7天后自动删除。"));
        staticFile("guide.html", page("使用指南", "1. 上传文件  2. 选择打印机  3. 支付  4. 到打印机扫码取件"));
        staticFile("banner.html", page("活动", "新用户注册即送5元打印金。"));
        // an empty zip (an APK is a zip) for the update download
        staticFile("printshop.apk", new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    }

    private void area(String code, String name, String parent, int level, String letter, double lat, double lng) {
        Area a = new Area();
        a.code = code;
        a.name = name;
        a.parent = parent == null ? null : areas.get(parent);
        a.level = level;
        a.letter = letter;
        a.id = Integer.parseInt((code + "000000").substring(0, Math.max(6, code.length())));
        a.lat = lat;
        a.lng = lng;
        areas.put(code, a);
    }

    private void printer(String id, String name, String treeCode, String address, double lat, double lng) {
        Printer p = new Printer();
        p.id = id;
        p.name = name;
        p.treeCode = treeCode;
        p.address = address;
        p.lat = lat;
        p.lng = lng;
        p.paperA4 = 500;
        p.paperPho = 100;
        printers.put(id, p);
    }

    private void spec(List<Object> group, int id, String name, int mmWidth, int mmHeight, int width, int height, int onlineAuth) {
        String size = mmWidth + "x" + mmHeight + "mm";
        group.add(map("id", id, "icon", "", "name", name, "size_name", size,
                "pixel_width", width, "pixel_height", height));
        List<Object> districts = new ArrayList<>();
        if (onlineAuth == 1) {
            for (Area city : areas.values()) {
                if (city.level == 2) {
                    List<Object> children = new ArrayList<>();
                    for (Area d : areas.values()) {
                        if (d.level == 3 && d.parent == city) {
                            children.add(map("name", d.name, "tree_code", d.code));
                        }
                    }
                    districts.add(map("name", city.name, "tree_code", city.code, "cities", children));
                }
            }
        }
        specs.put(id, map("all_bgcolor", List.of(map("color_name", "白色", "color_begin", "#FFFFFF", "color_end", "#FFFFFF"),
                        map("color_name", "蓝色", "color_begin", "#438EDB", "color_end", "#438EDB"),
                        map("color_name", "红色", "color_begin", "#FF0000", "color_end", "#FF0000")),
                "auth_district", districts, "bgcolor_id", 1, "bgcolor_name", "白色", "color_begin", "#FFFFFF",
                "color_end", "#FFFFFF", "id", id, "lower_ratio", "0.45", "max_file_size", "40", "moderate_ratio", "0.5",
                "name", name, "online_auth", onlineAuth, "physical_height", mmHeight, "physical_width", mmWidth,
                "pixel_height", height, "pixel_width", width, "remark", "免冠正面照，露出双耳", "size_name", size,
                "top_lower_ratio", "0.08", "top_moderate_ratio", "0.1", "top_upper_ratio", "0.12", "upper_ratio", "0.55"));
    }

    private static byte[] page(String title, String text) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private void staticFile(String name, byte[] bytes) {
        StoredFile f = new StoredFile();
        f.id = name;
        f.name = name;
        f.ext = name.substring(name.lastIndexOf('.') + 1);
        f.type = contentType(f.ext);
        f.bytes = bytes;
        staticFiles.put(name, f);
    }

    /** Adverts of a group: pid "002" are the home banners, pid "003" the page shown under them. */
    List<Object> adverts(String group) {
        if (!"app_index".equals(group)) {
            return new ArrayList<>();
        }
        String root = "http://" + host + "/static/";
        return List.of(map("pid", "002", "ad_name", "新用户礼包", "media_url", root + "banner1.png", "ad_link", root + "banner.html"),
                map("pid", "002", "ad_name", "照片打印", "media_url", root + "banner2.png", "ad_link", root + "guide.html"),
                map("pid", "003", "ad_name", "服务说明", "media_url", root + "declare.html", "ad_link", ""));
    }

    List<Object> prices() {
        return List.of(map("name", "文档/发票 A4黑白 每面", "price", yuan(BW_SIDE)),
                map("name", "文档/发票 A4彩色 每面", "price", yuan(COLOUR_SIDE)),
                map("name", "照片 6寸 每张", "price", yuan(PHOTO_SHEET)),
                map("name", "证件照 每版", "price", yuan(ID_PHOTO_SHEET)));
    }

    // endregion
}
