/*
 * Stand-in for the print-shop API server (see PrintShopServer): printers, the file server, the carts of uploaded
 * files, orders and their payment, pickup and re-order, and the ID-photo endpoints.
 */
package stubs.printshop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.printshop.PrintShopServer.Request;
import stubs.printshop.Shop.CartItem;
import stubs.printshop.Shop.Order;
import stubs.printshop.Shop.Printer;
import stubs.printshop.Shop.StoredFile;
import stubs.printshop.Shop.User;

import static stubs.printshop.PrintShopServer.env;
import static stubs.printshop.PrintShopServer.fail;
import static stubs.printshop.PrintShopServer.ok;
import static stubs.printshop.Shop.map;
import static stubs.printshop.Shop.yuanNumber;

final class Printing {

    static final String[] FILE_ROUTES = {"/Upload/Avatar", "/Upload/Pic", "/Upload", "/IDPhoto/PrintPreview",
            "/IDPhoto/Order", "/IDPhoto", "/Download/Index"};

    /** A request refused with a message (answered as status 0). */
    static final class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    /** Printing time of a sheet, for the time a scanned order takes. */
    static final int SECONDS_PER_SHEET = 5;

    /** How far (per colour channel) a pixel may lie from the background's colour and still be cut out. */
    static final int CUTOUT_TOLERANCE = 32;

    private final Shop shop;

    Printing(Shop shop) {
        this.shop = shop;
    }

    void register(PrintShopServer s) {
        // printers
        s.on("getPrintersByDistance", this::printersByDistance);
        s.on("getClosestPrinters", this::closestPrinter);
        s.on("getPrinters", this::printers);
        s.on("group_printer_count_n", r -> {
            Shop.Area city = shop.cityByName(r.s("city_name"));
            Map<String, Object> m = city == null ? fail("该城市暂未开通打印服务") : ok(groups(city.code, 3), "");
            m.put("tree_code", city == null ? "" : city.code);
            return m;
        });
        s.on("group_printer_count_c", r -> ok(groups(r.s("tree_code"), r.i("level")), ""));
        s.on("get_paper_qty", r -> {
            Printer p = printer(r.s("printer_id"));
            return ok(map("a4_qty", p.paperA4 - shop.frozen(p, false), "pho_qty", p.paperPho - shop.frozen(p, true)));
        });
        s.onUser("get_user_printer", (r, u) -> {
            List<Object> list = new ArrayList<>();
            for (String id : u.printers) {
                if (r.i("all") == 1 || id.equals(u.defaultPrinter)) {
                    list.add(shop.printerJson(shop.printers.get(id), 0));
                }
            }
            return ok(list);
        });
        s.onUser("get_default_printer", (r, u) -> u.defaultPrinter.isEmpty() ? fail("未设置默认打印机")
                : ok(shop.printerJson(shop.printers.get(u.defaultPrinter), 0)));
        s.onUser("set_default_printer", (r, u) -> {
            u.defaultPrinter = printer(r.s("printer_id")).id;
            u.printers.add(u.defaultPrinter);
            return ok(null, "已设为默认打印机");
        });
        s.onUser("delete_default_printer", (r, u) -> {
            if (!u.printers.remove(r.s("printer_id"))) {
                return fail("打印机不在您的列表中");
            }
            if (u.defaultPrinter.equals(r.s("printer_id"))) {
                u.defaultPrinter = u.printers.isEmpty() ? "" : u.printers.iterator().next();
            }
            return ok(null, "删除成功");
        });
        // files and carts
        s.onUser("getFileServer", (r, u) -> ok(map("server_id", "fs1", "domain", "//" + shop.host)));
        s.on("get_default_price", r -> ok(shop.prices()));
        s.onUser("get_upload_counts", (r, u) -> {
            List<Object> list = new ArrayList<>();
            for (int type : new int[]{Shop.DOC, Shop.PHOTO, Shop.ID_PHOTO, Shop.INVOICE}) {
                list.add(map("order_type", type, "count", cart(u, type, "").size()));
            }
            return ok(list);
        });
        s.onUser("fetch_upload_list", (r, u) -> ok(cartJson(cart(u, r.i("order_type"), r.s("source")))));
        s.onUser("update_print_parm", this::updatePrintParams);
        s.onUser("remove_uploaded_file", (r, u) -> {
            u.cart.remove(cartItem(u, r.i("id")));
            return ok("", "删除成功");
        });
        s.onUser("delete_order_file", this::deleteOrderFile);
        // orders
        s.onUser("app_add_order", this::addOrder);
        s.onUser("pay_order", this::payOrder);
        s.onUser("pickup_qrcode", (r, u) -> {
            Order o = order(u, r.s("order_id"), true);
            if (o.status != Shop.FINISH_PAY) {
                return fail(o.status == Shop.WAIT_PAY ? "订单未支付" : "订单已打印");
            }
            if (o.scanTime != null) {
                // scanned at the printer: status 2 with the scan time, the paper and the time printing takes
                return env(2, "已扫码", map("scan_time", o.scanTime, "paper_qty", o.paper(), "cost_time", o.paper() * SECONDS_PER_SHEET));
            }
            Map<String, Object> m = ok("printshop:pickup:" + o.id + ":" + o.shortCode, "");
            m.put("short_pickup_code", o.shortCode);
            return m;
        });
        s.onUser("fetch_order_list", (r, u) -> {
            List<Object> list = new ArrayList<>();
            for (Order o : orders(u, r.i("order_type"), r.i("order_status"))) {
                list.add(0, shop.orderJson(o));
            }
            // orders others entrusted to this user to pick up: is_entrusted 9
            for (Order o : shop.orders.values()) {
                if (o.entrust != null && u.mobile.equals(o.entrust.get("mobile")) && !o.deleted
                        && (r.i("order_type") == Shop.ALL || o.type == r.i("order_type")) && (r.i("order_status") == Shop.ALL || o.status == r.i("order_status"))) {
                    Map<String, Object> m = shop.orderJson(o);
                    m.put("is_entrusted", 9);
                    list.add(0, m);
                }
            }
            return ok(list);
        });
        s.onUser("get_order_count", (r, u) -> ok(orders(u, r.i("order_type"), r.i("order_status")).size()));
        s.onUser("get_order", (r, u) -> ok(shop.orderDetailJson(order(u, r.s("order_id"), true))));
        s.onUser("delete_order", (r, u) -> {
            Order o = order(u, r.s("order_id"), false);
            if (o.status == Shop.FINISH_PAY) {
                return fail("订单待打印，不能删除");
            }
            o.deleted = true;
            return ok("", "删除成功");
        });
        s.onUser("get_reorder_price", (r, u) -> {
            List<CartItem> items = reorderItems(u, r);
            List<Object> files = new ArrayList<>();
            long amount = 0;
            int paper = 0;
            for (CartItem c : items) {
                files.add(map("id", c.file.id, "is_double", c.isDouble, "is_colour", c.isColour, "page_from", c.pageFrom,
                        "page_to", c.pageTo, "print_copies", c.copies, "paper_qty", c.paper(), "price", yuanNumber(c.price())));
                amount += c.price();
                paper += c.paper();
            }
            return ok(map("amount", yuanNumber(amount), "paper_qty", paper, "files", files));
        });
        s.onUser("reOrder", (r, u) -> {
            Order original = order(u, Request.str(r.json, "order_id"), false);
            String printerId = Request.str(r.json, "printer_id");
            Order o = newOrder(u, original.type, printerId.isEmpty() ? original.printer : printer(printerId), reorderItems(u, r));
            return ok(map("order_sn", o.sn, "amount", yuanNumber(o.amount())), "订单已提交");
        });
        s.onUser("order_entrust_pickup", this::entrust);
        s.onUser("get_entrusted_info", (r, u) -> {
            Order o = order(u, r.s("order_id"), true);
            return o.entrust == null ? fail("该订单未委托代取") : ok(o.entrust);
        });
        s.onUser("cancel_entrust_pickup", (r, u) -> endEntrust(order(u, r.s("order_id"), false), "已取消代取"));
        s.onUser("reject_entrust_pickup", (r, u) -> endEntrust(order(u, r.s("order_id"), true), "已拒绝代取"));
        s.onUser("camera_copy_qrcode", (r, u) -> ok("printshop:copy:" + u.id + ":" + shop.randomHex(8), ""));
        s.onUser("camera_file_downloaded", (r, u) -> {
            Shop.StoredFile f = shop.files.get(r.s("file_id"));
            if (f == null) {
                return fail("文件不存在");
            }
            f.downloaded = true;
            return ok(null);
        });
        // ID photos
        s.on("fetch_certificates_list", this::certificates);
        s.on("get_certificates_info", r -> {
            Map<String, Object> spec = shop.specs.get(r.i("id"));
            return spec == null ? fail("证件照规格不存在") : ok(spec);
        });
    }

    // region printers

    private Printer printer(String id) {
        Printer p = shop.printers.get(id);
        if (p == null) {
            throw new Refused("请选择打印机");
        }
        return p;
    }

    private List<Printer> inArea(String treeCode, String cityName) {
        Shop.Area city = cityName.isEmpty() ? null : shop.cityByName(cityName);
        List<Printer> list = new ArrayList<>();
        for (Printer p : shop.printers.values()) {
            if (p.treeCode.startsWith(treeCode) && (cityName.isEmpty() || city != null && p.treeCode.startsWith(city.code))) {
                list.add(p);
            }
        }
        return list;
    }

    private Object printersByDistance(Request r) {
        List<Printer> near = new ArrayList<>();
        for (Printer p : inArea(r.s("tree_code"), r.s("city_name"))) {
            if (r.i("distance") <= 0 || Shop.distance(r.d("lat"), r.d("lng"), p.lat, p.lng) <= r.i("distance")) {
                near.add(p);
            }
        }
        near.sort((a, b) -> Double.compare(Shop.distance(r.d("lat"), r.d("lng"), a.lat, a.lng),
                Shop.distance(r.d("lat"), r.d("lng"), b.lat, b.lng)));
        List<Object> list = new ArrayList<>();
        for (Printer p : near) {
            list.add(shop.printerJson(p, Shop.distance(r.d("lat"), r.d("lng"), p.lat, p.lng)));
        }
        return ok(list);
    }

    private Object closestPrinter(Request r) {
        Printer best = null;
        for (Printer p : inArea("", r.s("city_name"))) {
            if (best == null || Shop.distance(r.d("lat"), r.d("lng"), p.lat, p.lng) < Shop.distance(r.d("lat"), r.d("lng"), best.lat, best.lng)) {
                best = p;
            }
        }
        return best == null ? fail("附近没有打印机") : ok(shop.printerJson(best, Shop.distance(r.d("lat"), r.d("lng"), best.lat, best.lng)));
    }

    private Object printers(Request r) {
        String keyword = r.s("keyword").trim();
        long page = Math.max(1, r.i("page")), rows = r.i("rowsPerPage") <= 0 ? Integer.MAX_VALUE : r.i("rowsPerPage");
        List<Object> list = new ArrayList<>();
        int index = 0;
        for (Printer p : inArea(r.s("tree_code"), "")) {
            if (p.name.contains(keyword) || p.address.contains(keyword)) {
                if (index >= (page - 1) * rows && index < page * rows) {
                    list.add(shop.printerJson(p, 0));
                }
                index++;
            }
        }
        return ok(list);
    }

    /** Printer counts of the areas of this level under a tree code, placed at the middle of their printers. */
    private List<Object> groups(String treeCode, int level) {
        List<Object> list = new ArrayList<>();
        for (Shop.Area a : shop.areas.values()) {
            if (a.level != level || !a.code.startsWith(treeCode)) {
                continue;
            }
            List<Printer> inside = inArea(a.code, "");
            double lat = 0, lng = 0;
            for (Printer p : inside) {
                lat += p.lat / inside.size();
                lng += p.lng / inside.size();
            }
            if (!inside.isEmpty()) {
                list.add(map("cnt", inside.size(), "tree_code", a.code, "name", a.name,
                        "parent_name", a.parent == null ? "" : a.parent.name, "level", a.level, "lat", lat, "lng", lng));
            }
        }
        return list;
    }

    // endregion

    // region file server

    Object fileServer(String route, Request r) {
        if (route.equals("/Download/Index")) {
            return shop.fileByPath(r.s("file_url"));
        }
        User u = shop.user(r.s("token"));
        boolean image = r.fileName != null && r.fileName.toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)");
        if (u == null) {
            return map("status", PrintShopServer.TOKEN_EXPIRED, "code", 0, "error", true, "msg", "登录已过期，请重新登录");
        }
        if (route.equals("/IDPhoto/Order")) {
            return idPhotoToCart(r, u);
        }
        if (r.file == null || r.file.length == 0) {
            return map("code", 0, "error", true, "msg", "请选择要上传的文件", "FileId", "");
        }
        if ((route.startsWith("/IDPhoto") || route.equals("/Upload/Pic") || route.equals("/Upload/Avatar")) && !image) {
            return map("code", 0, "error", true, "msg", "请上传图片文件", "FileId", "");
        }
        if (route.startsWith("/IDPhoto") && !shop.specs.containsKey(r.i("id"))) {
            return map("code", 0, "msg", "证件照规格不存在");
        }
        StoredFile f = shop.storeFile(u.id, r.fileName, r.fileType, r.file);
        if (route.startsWith("/IDPhoto")) {
            // the preview is the uploaded image itself; the cutout (/IDPhoto) is the person on a transparent background
            StoredFile seg = route.equals("/IDPhoto") ? cutout(u, f) : f;
            if (seg == null) {
                return map("code", 0, "msg", "无法识别的图片");
            }
            String path = Shop.filePath(f);
            return map("code", 1, "msg", path, "seg", Shop.filePath(seg), "src", path, "spare", f.id);
        }
        int type = route.equals("/Upload/Pic") ? Shop.PHOTO : route.equals("/Upload/Avatar") ? -1 : r.i("order_type");
        if (type == Shop.DOC || type == Shop.PHOTO || type == Shop.INVOICE) {
            CartItem c = new CartItem();
            c.id = shop.nextId();
            c.userId = u.id;
            c.orderType = type;
            c.isColour = type == Shop.PHOTO ? 1 : 0;
            c.pageTo = f.pages;
            c.source = r.s("source").isEmpty() ? "app" : r.s("source");
            c.created = Shop.now();
            c.file = f;
            u.cart.add(c);
        }
        return map("FileId", f.id, "Name", f.name, "Pages", f.pages, "code", 1, "error", false, "msg", "上传成功", "sha1", f.sha1);
    }

    /**
     * The cutout of a photo taken against a plain background, as a PNG: a plain colour key, no model. Pixels whose
     * colour lies near the top-left corner's become transparent. Null when the picture can't be read.
     */
    private StoredFile cutout(User u, StoredFile f) {
        BufferedImage photo;
        try {
            photo = ImageIO.read(new ByteArrayInputStream(f.bytes));
        } catch (IOException e) {
            photo = null;
        }
        if (photo == null) {
            return null;
        }
        int key = photo.getRGB(0, 0);
        BufferedImage cut = new BufferedImage(photo.getWidth(), photo.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < photo.getHeight(); y++) {
            for (int x = 0; x < photo.getWidth(); x++) {
                int rgb = photo.getRGB(x, y);
                boolean background = true;
                for (int shift = 0; shift < 24; shift += 8) {
                    background &= Math.abs((rgb >> shift & 0xFF) - (key >> shift & 0xFF)) <= CUTOUT_TOLERANCE;
                }
                cut.setRGB(x, y, background ? 0 : rgb | 0xFF000000);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(cut, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return shop.storeFile(u.id, f.name.replaceAll("\\.[^.]*$", "") + "_cutout.png", "image/png", png.toByteArray());
    }

    private Object idPhotoToCart(Request r, User u) {
        StoredFile f = shop.fileByPath(r.s("fileId"));
        if (f == null || !shop.specs.containsKey(r.i("id"))) {
            return map("code", 0, "msg", f == null ? "照片不存在，请重新上传" : "证件照规格不存在");
        }
        if (r.i("online_auth") == 1 && r.s("auth_district").isEmpty()) {
            return map("code", 0, "msg", "请选择办证地区");
        }
        CartItem c = new CartItem();
        c.id = shop.nextId();
        c.userId = u.id;
        c.orderType = Shop.ID_PHOTO;
        c.isColour = 1;
        c.specId = r.i("id");
        c.onlineAuth = r.i("online_auth");
        c.source = r.s("source").isEmpty() ? "app" : r.s("source");
        c.created = Shop.now();
        c.file = f;
        u.cart.add(c);
        return map("code", 1, "msg", "已加入待打印列表", "seg", "", "src", Shop.filePath(f), "spare", String.valueOf(c.id));
    }

    // endregion

    // region carts

    private static List<CartItem> cart(User u, int type, String source) {
        List<CartItem> list = new ArrayList<>();
        for (CartItem c : u.cart) {
            if ((type == Shop.ALL || c.orderType == type) && (source.isEmpty() || source.equals(c.source))) {
                list.add(c);
            }
        }
        return list;
    }

    private Map<String, Object> cartJson(List<CartItem> items) {
        List<Object> carts = new ArrayList<>();
        long amount = 0;
        int paper = 0;
        for (CartItem c : items) {
            carts.add(shop.cartJson(c));
            amount += c.price();
            paper += c.paper();
        }
        return map("amount", yuanNumber(amount), "count", items.size(), "carts", carts, "paper_qty", paper);
    }

    private static CartItem cartItem(User u, int id) {
        for (CartItem c : u.cart) {
            if (c.id == id) {
                return c;
            }
        }
        throw new Refused("文件不存在");
    }

    /** Sets the print parameters present in p (checked before any is set). */
    private static void apply(CartItem c, JsonObject p) {
        int from = Request.integer(p, "page_from", c.pageFrom), to = Request.integer(p, "page_to", c.pageTo);
        int copies = Request.integer(p, "print_copies", c.copies);
        if (copies < 1) {
            throw new Refused("打印份数至少为1");
        }
        if (c.isPaged() && (from < 1 || from > to || to > c.file.pages)) {
            throw new Refused("页码范围不正确：" + c.file.name + " 共" + c.file.pages + "页");
        }
        c.pageFrom = c.isPaged() ? from : 1;
        c.pageTo = c.isPaged() ? to : 1;
        c.copies = copies;
        c.isDouble = Request.integer(p, "is_double", c.isDouble) == 1 ? 1 : 0;
        c.isColour = Request.integer(p, "is_colour", c.isColour) == 1 ? 1 : 0;
    }

    private static List<JsonObject> objects(JsonObject json, String key) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray array = json != null && json.has(key) && json.get(key).isJsonArray() ? json.getAsJsonArray(key) : new JsonArray();
        for (JsonElement e : array) {
            if (e.isJsonObject()) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private Object updatePrintParams(Request r, User u) {
        List<JsonObject> params = objects(r.json, "parms");
        for (JsonObject p : params) {
            apply(cartItem(u, Request.integer(p, "id", 0)).copy(0), p);
        }
        List<Object> result = new ArrayList<>();
        int type = Shop.ALL;
        for (JsonObject p : params) {
            CartItem c = cartItem(u, Request.integer(p, "id", 0));
            apply(c, p);
            type = c.orderType;
            result.add(map("id", c.id, "paper_qty", c.paper(), "price", yuanNumber(c.price())));
        }
        Map<String, Object> total = cartJson(cart(u, type, ""));
        Map<String, Object> m = ok(result);
        m.put("amount", total.get("amount"));
        m.put("paper_qty", String.valueOf(total.get("paper_qty")));
        return m;
    }

    private Object deleteOrderFile(Request r, User u) {
        Order o = shop.orders.get(r.s("order_id"));
        if (o != null && o.user == u && o.status == Shop.WAIT_PAY) {
            for (Iterator<CartItem> it = o.items.iterator(); it.hasNext(); ) {
                CartItem c = it.next();
                if (String.valueOf(c.id).equals(r.s("file_id")) || c.file.id.equals(r.s("file_id"))) {
                    it.remove();
                    return ok("", "删除成功");
                }
            }
            return fail("文件不存在");
        }
        u.cart.remove(cartItem(u, r.i("file_id")));
        return ok("", "删除成功");
    }

    // endregion

    // region orders

    private Order order(User u, String id, boolean orEntrusted) {
        Order o = shop.orders.get(id);
        if (o == null || o.deleted || o.user != u
                && !(orEntrusted && o.entrust != null && u.mobile.equals(o.entrust.get("mobile")))) {
            throw new Refused("订单不存在");
        }
        return o;
    }

    private List<Order> orders(User u, int type, int status) {
        List<Order> list = new ArrayList<>();
        for (Order o : shop.orders.values()) {
            if (o.user == u && !o.deleted && (type == Shop.ALL || o.type == type) && (status == Shop.ALL || o.status == status)) {
                list.add(o);
            }
        }
        return list;
    }

    private Order newOrder(User u, int type, Printer printer, List<CartItem> items) {
        if (items.isEmpty()) {
            throw new Refused("没有待打印的文件");
        }
        Order o = new Order();
        o.id = String.valueOf(shop.nextId());
        o.sn = "PS" + Shop.now().replaceAll("\\D", "") + o.id;
        o.user = u;
        o.type = type;
        o.printer = printer;
        o.items = items;
        o.orderTime = Shop.now();
        boolean photo = type == Shop.PHOTO || type == Shop.ID_PHOTO;
        if (o.paper() > (photo ? printer.paperPho - shop.frozen(printer, true) : printer.paperA4 - shop.frozen(printer, false))) {
            throw new Refused("该打印机剩余纸张不足，请选择其他打印机");
        }
        shop.orders.put(o.id, o);
        return o;
    }

    /** Orders the cart files named in "files" (by cart id, with their print parameters), or the whole cart of the type. */
    private Object addOrder(Request r, User u) {
        Printer printer = printer(Request.str(r.json, "printer_id"));
        int type = Request.integer(r.json, "order_type", Shop.DOC);
        List<CartItem> items = new ArrayList<>();
        for (JsonObject f : objects(r.json, "files")) {
            if (f.has("id")) {
                CartItem c = cartItem(u, Request.integer(f, "id", 0));
                apply(c.copy(0), f);
                items.add(c);
            }
        }
        if (items.isEmpty()) {
            items = cart(u, type, "");
        }
        for (JsonObject f : objects(r.json, "files")) {
            if (f.has("id")) {
                apply(cartItem(u, Request.integer(f, "id", 0)), f);
            }
        }
        Order o = newOrder(u, type, printer, items);
        o.reservePaper = Request.integer(r.json, "reservePaper", 0);
        u.cart.removeAll(items);
        return ok(map("order_sn", o.sn, "amount", yuanNumber(o.amount())), "订单已提交");
    }

    /** Pays with the points offered (a point is a cent) and the balance for the rest; refuses when either falls short. */
    private Object payOrder(Request r, User u) {
        Order o = null;
        for (Order each : shop.orders.values()) {
            if (each.user == u && !each.deleted && each.sn.equals(Request.str(r.json, "order_sn"))) {
                o = each;
            }
        }
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.status != Shop.WAIT_PAY) {
            return fail("订单已支付");
        }
        JsonObject other = r.json.has("other_payments") && r.json.get("other_payments").isJsonObject()
                ? r.json.getAsJsonObject("other_payments") : new JsonObject();
        int offered = "points".equals(Request.str(other, "type")) ? Math.max(0, Request.integer(other, "value", 0)) : 0;
        if (offered > u.points) {
            return fail("积分不足，当前积分" + u.points);
        }
        long amount = o.amount();
        int points = (int) Math.min(offered, amount);
        long rest = amount - points;
        if (rest > u.balance) {
            return fail("余额不足，还需支付" + Shop.yuan(rest) + "元，当前余额" + Shop.yuan(u.balance) + "元");
        }
        if (points > 0) {
            shop.addPoints(u, -points, "pay", "打印抵扣", o.sn);
        }
        u.balance -= rest;
        if (rest > 0) {
            u.moneyLog.add(0, shop.moneyRecord(-rest, Shop.typeName(o.type), u.balance));
        }
        o.usedPoints = points;
        o.pointsMoney = points;
        o.accountPayment = rest;
        o.status = Shop.FINISH_PAY;
        o.payTime = Shop.now();
        o.shortCode = shop.randomDigits(6);
        u.printers.add(o.printer.id);
        if (u.defaultPrinter.isEmpty()) {
            u.defaultPrinter = o.printer.id;
        }
        Map<String, Object> m = ok(null, "支付成功");
        m.put("order_id", o.id);
        return m;
    }

    /** The files of an earlier order named in "files" (by goods id, with their print parameters). */
    private List<CartItem> reorderItems(User u, Request r) {
        Order original = order(u, Request.str(r.json, "order_id"), false);
        List<CartItem> items = new ArrayList<>();
        for (JsonObject f : objects(r.json, "files")) {
            CartItem match = null;
            for (CartItem c : original.items) {
                if (c.file.id.equals(Request.str(f, "id"))) {
                    match = c;
                }
            }
            if (match == null) {
                throw new Refused("文件不存在");
            }
            CartItem c = match.copy(shop.nextId());
            apply(c, f);
            items.add(c);
        }
        return items;
    }

    private Object entrust(Request r, User u) {
        Order o = order(u, r.s("order_id"), false);
        String mobile = r.s("mobile");
        if (o.status != Shop.FINISH_PAY) {
            return fail("只有待打印的订单可以委托代取");
        }
        if (!mobile.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        if (mobile.equals(u.mobile)) {
            return fail("不能委托给自己");
        }
        if (!shop.usersByMobile.containsKey(mobile)) {
            return env(1003, "该手机号尚未注册，邀请TA注册后再委托", null);
        }
        o.entrust = map("mobile", mobile, "nickname", r.s("nickname"), "create_time", Shop.now(), "update_time", "",
                "enstrust_status", "已委托", "pickup_status", "未取件", "remark", "");
        return ok(null, "已委托" + r.s("nickname") + "代取");
    }

    private static Object endEntrust(Order o, String msg) {
        if (o.entrust == null) {
            return fail("该订单未委托代取");
        }
        o.entrust = null;
        return ok(null, msg);
    }

    // endregion

    /** type "group": every group; else the group with that id. At most count specs per group (count <= 0: all). */
    @SuppressWarnings("unchecked")
    private Object certificates(Request r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> group : shop.specGroups) {
            if (!r.s("type").equals("group") && !String.valueOf(group.get("id")).equals(r.s("type"))) {
                continue;
            }
            List<Object> specs = new ArrayList<>();
            for (Object spec : (List<?>) group.get("details")) {
                if (r.i("count") <= 0 || specs.size() < r.i("count")) {
                    ((Map<String, Object>) spec).put("icon", "http://" + shop.host + "/static/spec.png");
                    specs.add(spec);
                }
            }
            list.add(map("id", group.get("id"), "label_name", group.get("label_name"), "details", specs));
        }
        return ok(list);
    }
}
