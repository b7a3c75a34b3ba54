// Local stand-in for the app's shop server: trading part (cart, settlement, orders, billing stand-in,
// balance, receiving addresses and logistics addresses).
package shop;

import com.google.gson.*;
import java.util.*;
import java.util.stream.*;
import static shop.ShopServer.*;
import static shop.Catalog.*;

final class Trade {
    final ShopServer s;
    final Catalog cat;
    final List<JsonObject> carts = new ArrayList<>(), addresses = new ArrayList<>(), logistics = new ArrayList<>(), orders = new ArrayList<>();
    final Map<String, JsonObject> snapshots = new HashMap<>();  // settlement index -> request
    final Map<String, String> orderUser = new HashMap<>();
    final Map<String, Long> deadline = new HashMap<>();
    static final long PAY_WINDOW = 30 * 60_000L;

    /** One settlement line: a cart row (possibly a hidden buy-now row) plus the computed money. */
    static final class Line {
        JsonObject row, p, k;
        int qty, svc;
        String sn = "", remarks = "";
        double unit, eff, oldSub, sub, actDisc, cpDisc, svcFee;
        JsonObject coupon;
    }

    /** Result of a settlement computation. */
    static final class Calc {
        List<Line> lines = new ArrayList<>();
        JsonObject full, five;
        double sum, actDisc, cpDisc, fullCut, svc, svcCut, pay;
    }

    Trade(ShopServer s) {
        this.s = s;
        this.cat = s.cat;
        for (JsonElement e : arr(s.db, "addresses")) place(addresses, e.getAsJsonObject(), "updateTime", "createTime");
        for (JsonElement e : arr(s.db, "logistics")) place(logistics, e.getAsJsonObject(), "updateDate", "addDate");
        for (JsonElement e : arr(s.db, "carts")) {
            JsonObject c = e.getAsJsonObject();
            carts.add(o("cartId", s.nextId(), "userId", s(c, "userId"), "skuId", s(c, "skuId"), "qty", i(c, "qty"), "remarks", s(c, "remarks"), "addDate", now(), "hidden", false));
        }
        for (JsonElement e : arr(s.db, "orders")) seedOrder(e.getAsJsonObject());
    }

    void place(List<JsonObject> list, JsonObject src, String upd, String add) {
        JsonObject x = src.deepCopy();
        x.addProperty("id", s.nextId());
        x.addProperty(upd, now());
        x.addProperty(add, now());
        if (upd.equals("updateTime")) { x.addProperty("flag", 0); x.add("tag", JsonNull.INSTANCE); }
        list.add(x);
    }

    Object route(Req r) {
        String p = r.path;
        switch (p) {
            case "/api/cart/add": return cartAdd(r);
            case "/api/cart/count": return o("count", visible(s.need(r)).size());
            case "/api/cart/list": return cartList(r);
            case "/api/cart/modifyCount": {
                JsonObject row = row(r);
                int q = r.num("productQty", 0);
                check(cat.skuSpu.get(s(row, "skuId")), cat.skus.get(s(row, "skuId")), q);
                row.addProperty("qty", q);
                return "修改成功";
            }
            case "/api/cart/change": return cartChange(r);
            case "/api/cart/modifyRemarks": {
                JsonObject row = row(r);
                String rm = r.str("remarks");
                if (rm.length() > 200) throw new Fail(400, "备注不能超过200字");
                row.addProperty("remarks", rm);
                return "备注已保存";
            }
            case "/api/cart/deleteCarts": {
                JsonObject u = s.need(r);
                Set<String> ids = new HashSet<>();
                for (JsonElement e : arr(r.body, "cartIds")) ids.add(e.getAsString());
                if (ids.isEmpty() || !carts.removeIf(c -> s(c, "userId").equals(s(u, "userId")) && ids.contains(s(c, "cartId"))))
                    throw new Fail(400, "请选择要删除的商品");
                return "删除成功";
            }
            case "/api/cart/buyNow": return buyNow(r);
            case "/api/cart/settlementCart": return settlement(r);
            case "/api/order/add": return orderAdd(r);
            case "/api/order/list": return orderList(r);
            case "/api/order/closeOrder": {
                JsonObject ord = order(r, r.str("orderId"));
                if (i(ord, "status") != 0) throw new Fail(400, "只有待付款订单可以取消");
                close(ord);
                return "订单已取消";
            }
            case "/api/order/completeOrder": return complete(r);
            case "/api/unionpay/unionPay": return pay(r);
            case "/api/edsReceiving/list": return placeList(addresses, s.need(r));
            case "/api/edsReceiving/add": return savePlace(r, addresses, false, false);
            case "/api/edsReceiving/modify": return savePlace(r, addresses, false, true);
            case "/api/logistics/list": {
                JsonArray a = new JsonArray();
                for (JsonElement e : placeList(logistics, s.need(r))) {
                    JsonObject x = e.getAsJsonObject().deepCopy();
                    for (String k : new String[]{"provincialId", "cityId", "countyId"}) x.addProperty(k, s(x, k));
                    a.add(x);
                }
                return a;
            }
            case "/api/logistics/add": return savePlace(r, logistics, true, false);
            case "/api/logistics/modify": return savePlace(r, logistics, true, true);
        }
        if (p.startsWith("/api/order/detail/")) return detail(order(r, p.substring("/api/order/detail/".length())));
        if (p.startsWith("/api/edsReceiving/delete/")) return deletePlace(r, addresses, p.substring(25));
        if (p.startsWith("/api/edsReceiving/modify/default/")) return setDefault(s.need(r), addresses, p.substring(33));
        if (p.startsWith("/api/logistics/delete/")) return deletePlace(r, logistics, p.substring(22));
        if (p.startsWith("/api/logistics/modifyIsDefault/")) return setDefault(s.need(r), logistics, p.substring(31));
        return NONE;
    }

    // ---------------------------------------------------------------- cart

    List<JsonObject> visible(JsonObject u) {
        return carts.stream().filter(c -> s(c, "userId").equals(s(u, "userId")) && !c.get("hidden").getAsBoolean()).collect(Collectors.toList());
    }

    JsonObject row(Req r) {
        JsonObject u = s.need(r);
        String id = r.str("cartId");
        for (JsonObject c : carts) if (s(c, "cartId").equals(id) && s(c, "userId").equals(s(u, "userId"))) return c;
        throw new Fail(400, "购物车商品不存在");
    }

    static boolean valid(JsonObject p, JsonObject k) { return i(p, "isXls") == 1 && (i(k, "isSale") == 1 || i(k, "stock") >= i(k, "moq")); }

    /** Quantity rule: on sale, qty >= moq, qty <= stock (unless the SKU allows overselling, isSale 1). */
    static void check(JsonObject p, JsonObject k, int qty) {
        if (p == null || k == null) throw new Fail(400, "商品不存在");
        if (i(p, "isXls") != 1) throw new Fail(400, "商品已下架");
        if (qty <= 0) throw new Fail(400, "购买数量必须大于0");
        if (qty < i(k, "moq")) throw new Fail(400, "该商品" + i(k, "moq") + "件起订");
        if (i(k, "isSale") != 1 && qty > i(k, "stock")) throw new Fail(400, "库存不足，当前库存" + i(k, "stock") + "件");
    }

    JsonObject skuOf(Req r) {
        JsonObject k = cat.skus.get(r.str("skuId").trim()), p = k == null ? null : cat.skuSpu.get(s(k, "skuId"));
        String spu = r.str("spuId").trim();
        if (k == null || !spu.isEmpty() && !spu.equals(s(p, "spuId"))) throw new Fail(400, "商品不存在");
        return k;
    }

    Object cartAdd(Req r) {
        JsonObject u = s.need(r), k = skuOf(r), p = cat.skuSpu.get(s(k, "skuId"));
        int q = r.num("productQty", 1);
        JsonObject ex = visible(u).stream().filter(c -> s(c, "skuId").equals(s(k, "skuId"))).findFirst().orElse(null);
        check(p, k, q + (ex == null ? 0 : i(ex, "qty")));
        if (ex != null) ex.addProperty("qty", q + i(ex, "qty"));
        else carts.add(o("cartId", s.nextId(), "userId", s(u, "userId"), "skuId", s(k, "skuId"), "qty", q, "remarks", "", "addDate", now(), "hidden", false));
        return "添加成功";
    }

    Object cartChange(Req r) {
        JsonObject row = row(r), k = skuOf(r), p = cat.skuSpu.get(s(k, "skuId"));
        if (p != cat.skuSpu.get(s(row, "skuId"))) throw new Fail(400, "只能更换同一商品的规格");
        int q = r.num("productQty", i(row, "qty"));
        JsonObject other = visible(s.need(r)).stream().filter(c -> c != row && s(c, "skuId").equals(s(k, "skuId"))).findFirst().orElse(null);
        if (other != null) q += i(other, "qty");
        check(p, k, q);
        if (other != null) carts.remove(other);
        row.addProperty("skuId", s(k, "skuId"));
        row.addProperty("qty", q);
        return "修改成功";
    }

    Object buyNow(Req r) {
        JsonObject u = s.need(r), k = skuOf(r);
        int q = r.num("productQty", i(k, "moq"));
        check(cat.skuSpu.get(s(k, "skuId")), k, q);
        JsonObject row = o("cartId", s.nextId(), "userId", s(u, "userId"), "skuId", s(k, "skuId"), "qty", q, "remarks", "", "addDate", now(), "hidden", true);
        carts.add(row);
        return o("cartId", s(row, "cartId"), "skuId", s(k, "skuId"), "spuId", s(cat.skuSpu.get(s(k, "skuId")), "spuId"), "productQty", q,
                "selectFiveService", null, "couponSn", "", "sort", 0, "remarks", "", "addDate", s(row, "addDate"));
    }

    /** Brand coupons for the cart row (CouponBean; couponStatus 1 = the user holds a usable one). */
    JsonArray cartCoupons(JsonObject u, JsonObject p) {
        JsonArray a = new JsonArray();
        for (JsonElement e : cat.productCoupons(p, u)) {
            JsonObject c = e.getAsJsonObject();
            boolean usable = cat.mine(u).stream().anyMatch(uc -> s(uc, "couponId").equals(s(c, "couponId")) && cat.status(uc) == 0);
            a.add(o("couponDiscount", d(c, "discount"), "couponNum", 1, "couponStatus", usable ? 1 : 0, "spuId", s(p, "spuId"), "couponId", s(c, "couponId"),
                    "brandName", s(c, "brandName"), "couponName", s(c, "couponName"), "startDate", s(c, "startDate"), "endDate", s(c, "endDate")));
        }
        return a;
    }

    JsonObject dists(JsonObject u, JsonObject row) {
        JsonObject k = cat.skus.get(s(row, "skuId")), p = cat.skuSpu.get(s(row, "skuId")), b = cat.brandOf(p), a = act(k);
        int ut = ut(u), q = i(row, "qty");
        JsonArray skuJ = new JsonArray(), specJ = new JsonArray(), specs = new JsonArray();
        for (JsonElement e : arr(p, "skus")) skuJ.add(cat.skuJson(p, e.getAsJsonObject(), ut, e.getAsJsonObject() == k));
        for (JsonElement e : arr(p, "specs")) {
            JsonArray ps = new JsonArray();
            for (JsonElement x : arr(e.getAsJsonObject(), "params")) ps.add(o("type", 0, "name", s(x.getAsJsonObject(), "name"), "id", s(x.getAsJsonObject(), "id")));
            specJ.add(o("name", s(e.getAsJsonObject(), "name"), "id", s(e.getAsJsonObject(), "id"), "specParams", ps));
        }
        for (JsonElement e : cat.skuSpecs(k)) specs.add(o("name", s(e.getAsJsonObject(), "groupName"), "value", s(e.getAsJsonObject(), "name")));
        return o("cartId", s(row, "cartId"), "spuId", s(p, "spuId"), "skuId", s(k, "skuId"), "mainImg", cat.img(k), "title", s(p, "title"),
                "subTitle", s(p, "subTitle"), "skuTitle", cat.skuTitle(k), "groupName", s(b, "name"), "supplierId", s(b, "id"), "supplierName", s(b, "name"),
                "brandId", s(b, "id"), "brandName", s(b, "name"), "purchasePrice", price(k, ut), "activityPurchasePrice", a == null ? 0 : actPrice(k, ut),
                "isActivity", a == null ? 0 : 1, "startAct", a == null ? 0 : i(a, "startAct"), "discountType", a == null ? -1 : i(a, "discountType"),
                "activityIcon", a == null ? "" : s(a, "icon"), "activityIconPlace", 0, "slogan", a == null ? "" : s(a, "slogan"), "salePrice", d(k, "salePrice"),
                "productPrice", price(k, ut), "stock", i(k, "stock"), "moq", i(k, "moq"), "productQty", q, "remarks", s(row, "remarks"), "remarksStr", "",
                "addDate", s(row, "addDate"), "isFiveService", i(p, "isFiveService"), "deliveryTime", i(p, "deliveryTime"), "saleable", i(p, "isXls"),
                "status", valid(p, k) ? 0 : 1, "subTotal", r2(eff(k, ut) * q), "discountPrice", 0, "type", 0, "price", eff(k, ut),
                "coupon", cartCoupons(u, p), "skuJson", skuJ, "specJson", specJ, "skuSpecs", specs);
    }

    Object cartList(Req r) {
        JsonObject u = s.need(r);
        List<JsonObject> rows = visible(u);
        Collections.reverse(rows);
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        JsonObject invalid = o("isCheckedBo", false, "isInvalidatCheckedBo", false, "name", "失效商品", "type", "1", "supplierId", "", "dists", new JsonArray(),
                "viewType", -1, "isMoqBo", true, "skuTitle", "", "invalidationName", "失效商品", "isInvalidatType", "1");
        for (JsonObject row : rows) {
            JsonObject k = cat.skus.get(s(row, "skuId")), p = cat.skuSpu.get(s(row, "skuId")), b = cat.brandOf(p);
            JsonObject g = valid(p, k) ? groups.computeIfAbsent(s(b, "id"), x -> o("isCheckedBo", false, "isInvalidatCheckedBo", false, "name", s(b, "name"),
                    "type", "0", "supplierId", s(b, "id"), "dists", new JsonArray(), "viewType", -1, "isMoqBo", true, "skuTitle", "", "invalidationName", "", "isInvalidatType", "0")) : invalid;
            g.getAsJsonArray("dists").add(dists(u, row));
        }
        List<JsonObject> all = new ArrayList<>(groups.values());
        if (invalid.getAsJsonArray("dists").size() > 0) all.add(invalid);
        int pn = Math.max(1, r.num("pageNum", 1)), ps = r.num("pageSize", 0);
        List<JsonObject> pg = page(all, pn, ps);
        int pages = ps <= 0 ? 1 : Math.max(1, (all.size() + ps - 1) / ps);
        return o("pageNum", pn, "pageSize", ps <= 0 ? all.size() : ps, "size", pg.size(), "total", all.size(), "pages", pages, "startRow", 0, "endRow", pg.size(),
                "prePage", pn - 1, "nextPage", pn < pages ? pn + 1 : 0, "isFirstPage", pn == 1, "isLastPage", pn >= pages, "hasPreviousPage", pn > 1,
                "hasNextPage", pn < pages, "navigatePages", 8, "navigateFirstPage", 1, "navigateLastPage", pages,
                "navigatepageNums", IntStream.rangeClosed(1, pages).boxed().collect(Collectors.toList()), "list", pg);
    }

    // ---------------------------------------------------------------- settlement

    /** Reads mapList rows ({cartId, skuId, productQty, couponSn, selectFiveService, remarks}) into checked lines. */
    List<Line> lines(JsonObject u, JsonArray mapList) {
        List<Line> out = new ArrayList<>();
        for (JsonElement e : mapList) {
            JsonObject m = e.getAsJsonObject();
            Line l = new Line();
            for (JsonObject c : carts) if (s(c, "cartId").equals(s(m, "cartId")) && s(c, "userId").equals(s(u, "userId"))) l.row = c;
            if (l.row == null) throw new Fail(400, "购物车商品不存在或已下单，请刷新");
            l.k = cat.skus.get(s(l.row, "skuId"));
            l.p = cat.skuSpu.get(s(l.row, "skuId"));
            l.qty = i(m, "productQty") > 0 ? i(m, "productQty") : i(l.row, "qty");
            check(l.p, l.k, l.qty);
            l.sn = s(m, "couponSn");
            l.svc = i(l.p, "isFiveService") == 1 ? (i(m, "selectFiveService") > 0 ? i(m, "selectFiveService") : 4) : 0;
            l.remarks = has(m, "remarks") ? s(m, "remarks") : s(l.row, "remarks");
            out.add(l);
        }
        if (out.isEmpty()) throw new Fail(400, "请选择要结算的商品");
        return out;
    }

    double fee(int type) {
        for (JsonElement e : arr(s.db, "serviceFees")) if (i(e.getAsJsonObject(), "type") == type) return d(e.getAsJsonObject(), "fee");
        return 0;
    }

    /** Money rules: activity price, brand discount coupon per line, platform full-reduction, service fees and five-package coupon. */
    Calc calc(JsonObject u, List<Line> lines, String fullSn, String fiveSn) {
        Calc c = new Calc();
        c.lines = lines;
        int ut = ut(u);
        Set<String> usedSn = new HashSet<>();
        for (Line l : lines) {
            l.unit = price(l.k, ut);
            l.eff = eff(l.k, ut);
            l.oldSub = r2(l.unit * l.qty);
            l.sub = r2(l.eff * l.qty);
            l.actDisc = r2(l.oldSub - l.sub);
            JsonObject uc = cat.usable(u, l.sn);
            JsonObject cp = uc == null ? null : cat.coupons.get(s(uc, "couponId"));
            l.coupon = null;
            l.cpDisc = 0;
            if (cp != null && i(cp, "couponType") == 2 && s(cp, "brandId").equals(s(l.p, "brandId")) && usedSn.add(l.sn)) {
                l.coupon = uc;
                l.cpDisc = r2(l.sub * (1 - d(cp, "discount")));
            }
            l.svcFee = r2(fee(l.svc) * l.qty);
            c.sum += l.oldSub; c.actDisc += l.actDisc; c.cpDisc += l.cpDisc; c.svc += l.svcFee;
        }
        double goods = c.sum - c.actDisc - c.cpDisc;
        JsonObject f = cat.usable(u, fullSn), fc = f == null ? null : cat.coupons.get(s(f, "couponId"));
        if (fc != null && i(fc, "couponType") == 1 && goods >= d(fc, "full")) { c.full = f; c.fullCut = d(fc, "subtract"); }
        JsonObject v = cat.usable(u, fiveSn), vc = v == null ? null : cat.coupons.get(s(v, "couponId"));
        if (vc != null && i(vc, "couponType") == 3 && c.svc > 0) { c.five = v; c.svcCut = Math.min(d(vc, "cost"), c.svc); }
        c.sum = r2(c.sum); c.actDisc = r2(c.actDisc); c.cpDisc = r2(c.cpDisc); c.svc = r2(c.svc);
        c.pay = r2(goods - c.fullCut + c.svc - c.svcCut);
        return c;
    }

    JsonObject couponGroup(JsonObject u, String name, int type, JsonObject chosen, double goods) {
        JsonArray data = new JsonArray();
        for (JsonObject uc : cat.mine(u)) {
            JsonObject cp = cat.coupons.get(s(uc, "couponId"));
            if (cat.status(uc) == 0 && i(cp, "couponType") == type && (type != 1 || goods >= d(cp, "full"))) data.add(cat.couponJson(uc, uc == chosen ? 1 : 0));
        }
        return o("isChecked", chosen != null, "isDefault", chosen != null ? 1 : 0, "data", data, "name", name, "viewType", -1, "nameIn", "", "dataItem", null);
    }

    Object settlement(Req r) {
        JsonObject u = s.need(r), b = r.body;
        Calc c = calc(u, lines(u, arr(b, "mapList")), s(b, "couponSn"), s(b, "wubaoCouponSn"));
        String index = "ST" + s.nextId();
        snapshots.put(index, b.deepCopy());
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        int n = 0, count = 0;
        for (Line l : c.lines) {
            JsonObject brand = cat.brandOf(l.p), d = dists(u, l.row);
            d.addProperty("productQty", l.qty);
            d.addProperty("remarks", l.remarks);
            d.addProperty("couponSn", l.coupon == null ? "" : s(l.coupon, "sn"));
            d.addProperty("sn", l.coupon == null ? "" : s(l.coupon, "sn"));
            d.addProperty("discount", 0);
            d.addProperty("sort", n++);
            d.addProperty("price", l.eff);
            d.addProperty("oldSubTotal", l.oldSub);
            d.addProperty("subTotal", r2(l.sub - l.cpDisc));
            d.addProperty("discountPrice", l.cpDisc);
            d.addProperty("selectFiveService", l.svc);
            d.addProperty("templateId", s(l.p, "templateId"));
            d.addProperty("voucherPosition", "");
            d.addProperty("voucherNullStr", "");
            d.add("skuSpecs", cat.skuSpecs(l.k));
            JsonArray my = new JsonArray();
            for (JsonObject uc : cat.mine(u)) {
                JsonObject cp = cat.coupons.get(s(uc, "couponId"));
                if (cat.status(uc) == 0 && i(cp, "couponType") == 2 && s(cp, "brandId").equals(s(l.p, "brandId"))) { my.add(cat.couponJson(uc, uc == l.coupon ? 1 : 0)); count++; }
            }
            d.add("myCoupon", my);
            d.add("coupon", new JsonArray());
            if (l.svc > 0) {
                JsonArray opts = new JsonArray();
                for (JsonElement e : arr(s.db, "serviceFees")) {
                    JsonObject f = e.getAsJsonObject();
                    opts.add(o("name", s(f, "name"), "receive", "¥" + d(f, "fee") + "/件", "type", i(f, "type"), "isCheckedBo", i(f, "type") == l.svc));
                }
                d.add("packageService", o("selectFiveService", l.svc, "serviceOptions", opts, "receive", s(arr(s.db, "serviceFees").get(l.svc - 1).getAsJsonObject(), "name"),
                        "cost", fee(l.svc), "count", l.qty, "totalServicePay", l.svcFee, "actuallyServicePay", l.svcFee, "mainFreightCharge", l.svcFee,
                        "branchFreightCharge", 0, "installCharge", 0, "isMerge", 0, "singleSkuVolume", 0, "subServiceCharge", 0, "subServicePct", 0,
                        "textureCharge", null, "totalSkuVolume", 0));
            } else d.add("packageService", null);
            groups.computeIfAbsent(s(brand, "id"), x -> o("type", "0", "name", s(brand, "name"), "supplierId", s(brand, "id"), "viewType", -1, "numInt", -1,
                    "dists", new JsonArray(), "distsItem", null)).getAsJsonArray("dists").add(d);
        }
        double goods = c.sum - c.actDisc - c.cpDisc;
        JsonObject full = couponGroup(u, "平台优惠券", 1, c.full, goods), five = couponGroup(u, "五包服务抵用券", 3, c.five, goods);
        count += full.getAsJsonArray("data").size() + (c.svc > 0 ? five.getAsJsonArray("data").size() : 0);
        return o("data", new ArrayList<>(groups.values()), "index", index, "actuallyPaySumMoney", c.pay, "activityDiscountSumMoney", c.actDisc,
                "sumMoney", c.sum, "discountServiceSumMoney", c.svcCut, "fiveServiceSumMoney", c.svc, "discountSumMoney", c.cpDisc,
                "useMoney", r2(c.actDisc + c.cpDisc + c.fullCut + c.svcCut), "couponCount", count, "couponMoney", r2(c.cpDisc + c.fullCut),
                "couponSubtractMoney", c.fullCut, "subtractCouponMoney", r2(goods - c.fullCut), "fiveCouponMoney", c.svcCut,
                "fullReductionCoupon", full, "fivePackageCoupon", five);
    }

    // ---------------------------------------------------------------- orders

    JsonObject place(List<JsonObject> list, JsonObject u, String id) {
        for (JsonObject a : list) if (s(a, "id").equals(id) && s(a, "userId").equals(s(u, "userId"))) return a;
        return null;
    }

    Object orderAdd(Req r) {
        JsonObject u = s.need(r), b = r.body, snap = snapshots.get(s(b, "index"));
        JsonObject addr = place(addresses, u, s(b, "rid"));
        if (addr == null) throw new Fail(400, "请选择收货地址");
        JsonObject lg = s(b, "logisticsId").isEmpty() ? null : place(logistics, u, s(b, "logisticsId"));
        if (!s(b, "logisticsId").isEmpty() && lg == null) throw new Fail(400, "物流地址不存在");
        JsonObject carts = obj(b, "carts"), rem = obj(b, "cartRemarks"), svc = obj(b, "servicePackage"), dc = obj(b, "discountCoupon");
        JsonArray mapList = new JsonArray();
        Map<String, JsonObject> snapRows = new HashMap<>();
        if (snap != null) for (JsonElement e : arr(snap, "mapList")) snapRows.put(s(e.getAsJsonObject(), "cartId"), e.getAsJsonObject());
        if (carts.size() > 0) {
            for (Map.Entry<String, JsonElement> e : carts.entrySet()) {
                JsonObject sr = snapRows.getOrDefault(e.getKey(), new JsonObject());
                mapList.add(o("cartId", e.getKey(), "productQty", e.getValue().getAsInt(),
                        "couponSn", has(dc, e.getKey()) ? s(dc, e.getKey()) : s(sr, "couponSn"),
                        "selectFiveService", has(svc, e.getKey()) ? i(obj(svc, e.getKey()), "type") : i(sr, "selectFiveService"),
                        "remarks", has(rem, e.getKey()) ? s(rem, e.getKey()) : has(sr, "remarks") ? s(sr, "remarks") : null));
            }
        } else if (snap != null) mapList = arr(snap, "mapList");
        else throw new Fail(400, "请选择要购买的商品");
        String fullSn = snap == null ? "" : s(snap, "couponSn"), fiveSn = snap == null ? "" : s(snap, "wubaoCouponSn");
        List<String> sns = new ArrayList<>();
        for (JsonElement e : arr(b, "reductionCoupon")) sns.add(e.getAsString());
        for (JsonElement e : arr(b, "useCoupons")) sns.add(e.getAsString());
        for (String sn : sns) {
            JsonObject uc = cat.usable(u, sn);
            int t = uc == null ? 0 : i(cat.coupons.get(s(uc, "couponId")), "couponType");
            if (t == 1) fullSn = sn;
            if (t == 3) fiveSn = sn;
        }
        List<Line> lines = lines(u, mapList);
        Calc c = calc(u, lines, fullSn, fiveSn);
        String msg = s(b, "buyerMessage");
        if (msg.isEmpty() && has(b, "remark")) msg = obj(b, "remark").entrySet().stream().map(e -> e.getValue().getAsString()).filter(x -> !x.isEmpty()).collect(Collectors.joining("；"));
        JsonObject ord = create(u, c, addr, lg, i(b, "paymentType"), msg);
        for (Line l : lines) {
            if (i(l.k, "isSale") != 1) l.k.addProperty("stock", Math.max(0, i(l.k, "stock") - l.qty));
            l.p.addProperty("sales", i(l.p, "sales") + l.qty);
        }
        this.carts.removeIf(row -> lines.stream().anyMatch(l -> l.row == row));
        for (JsonObject uc : Arrays.asList(c.full, c.five)) useCoupon(uc, s(ord, "orderId"));
        for (Line l : lines) useCoupon(l.coupon, s(ord, "orderId"));
        if (snap != null) snapshots.remove(s(b, "index"));
        return o("type", 1, "orderIds", Collections.singletonList(s(ord, "orderId")));
    }

    static void useCoupon(JsonObject uc, String orderId) {
        if (uc == null) return;
        uc.addProperty("couponStatus", 1);
        uc.addProperty("orderId", orderId);
    }

    /** Builds and stores an OrderDetailBean-shaped order (status 0, payable for 30 minutes). */
    JsonObject create(JsonObject u, Calc c, JsonObject addr, JsonObject lg, int paymentType, String msg) {
        String id = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.nextId();
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        int n = 0;
        for (Line l : c.lines) {
            JsonObject b = cat.brandOf(l.p), a = act(l.k);
            double line = r2(l.sub - l.cpDisc);
            JsonObject sub = o("id", id + "-" + (++n), "orderId", id, "spuId", s(l.p, "spuId"), "productId", s(l.k, "skuId"), "title", s(l.p, "title"),
                    "ownSpec", cat.skuTitle(l.k), "price", l.eff, "num", l.qty, "image", cat.img(l.k), "remarks", l.remarks, "status", 0,
                    "isActivity", a == null ? 0 : 1, "startAct", a == null ? 0 : i(a, "startAct"), "activityIcon", a == null ? "" : s(a, "icon"),
                    "activityPurchasePrice", a == null ? null : String.valueOf(actPrice(l.k, ut(u))), "isDiscount", l.coupon == null ? 0 : 1,
                    "couponDiscount", l.coupon == null ? 0 : d(cat.coupons.get(s(l.coupon, "couponId")), "discount"), "disCount", r2((l.sub - l.cpDisc) / l.qty), "disCountTotal", r2(l.actDisc + l.cpDisc),
                    "priceBeforeAct", l.oldSub, "priceBeforeTotalAct", String.valueOf(l.oldSub), "purchasePrice", l.unit, "supplyPrice", l.unit,
                    "isFiveService", String.valueOf(i(l.p, "isFiveService")), "isFull", c.full == null ? 0 : 1, "isPackageService", l.svc > 0 ? 1 : 0,
                    "supplierName", s(b, "name"), "productType", 0, "delivery", i(l.p, "deliveryTime"), "isSelect", 0, "orderLogistics", null, "refund", null,
                    "orderDetailService", l.svc > 0 ? o("id", id + "-S" + n, "orderDetailId", id + "-" + n, "type", l.svc, "total", l.svcFee, "address", s(addr, "areaName") + " " + s(addr, "address"),
                            "branchCost", 0, "installCost", 0, "arteryCost", l.svcFee, "refundStatus", 0) : null,
                    "coupon", l.coupon == null ? null : s(l.coupon, "sn"));
            JsonObject g = groups.computeIfAbsent(s(b, "id"), x -> o("supplierName", s(b, "name"), "count", 0, "delivery", 0, "subOrderMoney", 0, "procedureMoney", "0.00", "orderDetails", new JsonArray()));
            g.getAsJsonArray("orderDetails").add(sub);
            g.addProperty("count", i(g, "count") + l.qty);
            g.addProperty("delivery", Math.max(i(g, "delivery"), i(l.p, "deliveryTime")));
            g.addProperty("subOrderMoney", r2(d(g, "subOrderMoney") + line + l.svcFee));
        }
        JsonObject ord = o("orderId", id, "status", 0, "createTime", now(), "paymentType", paymentType, "paymentTime", null, "closeCountdown", PAY_WINDOW / 1000,
                "oldTotalPrice", r2(c.sum + c.svc), "totalPay", c.sum, "actualPay", c.pay, "activityPrice", c.actDisc, "discountPrice", c.cpDisc,
                "couponTotalPrice", c.fullCut, "packageService", c.svc, "discountServiceSumMoney", c.svcCut, "isPackageService", c.svc > 0 ? 1 : 0,
                "isFull", c.full == null ? 0 : 1, "isToss", 0, "isChange", 0, "sign", 0, "useMoney", "0", "couponCount", String.valueOf((c.full == null ? 0 : 1) + (c.five == null ? 0 : 1)),
                "receiver", s(addr, "name"), "receiverMobile", s(addr, "phone"), "receiverAddress", s(addr, "areaName") + " " + s(addr, "address"),
                "provincialId", i(addr, "provincialId"), "cityId", i(addr, "cityId"), "countyId", i(addr, "countyId"), "buyerMessage", msg,
                "logistics", lg == null ? null : o("logisticsName", s(lg, "company"), "logisticsMobile", s(lg, "mobile"), "logisticsAddress", s(lg, "address"),
                        "logisticsArea", s(lg, "areaName"), "provincialId", s(lg, "provincialId"), "cityId", s(lg, "cityId"), "countyId", s(lg, "countyId")),
                "orderDetails", new ArrayList<>(groups.values()), "procedureFee", 0, "totalProcedureMoney", 0, "isServiceSupplier", 0,
                "sumMoney", String.format(Locale.ROOT, "%.2f", c.sum), "actuallyPaySumMoney", String.format(Locale.ROOT, "%.2f", c.pay),
                "discountSumMoney", String.format(Locale.ROOT, "%.2f", c.cpDisc), "activityDiscountSumMoney", String.format(Locale.ROOT, "%.2f", c.actDisc));
        orders.add(ord);
        orderUser.put(id, s(u, "userId"));
        deadline.put(id, System.currentTimeMillis() + PAY_WINDOW);
        return ord;
    }

    void seedOrder(JsonObject so) {
        JsonObject u = s.users.get(s(so, "userId"));
        List<Line> lines = new ArrayList<>();
        for (JsonElement e : arr(so, "items")) {
            JsonArray it = e.getAsJsonArray();
            Line l = new Line();
            l.k = cat.skus.get(it.get(0).getAsString());
            l.p = cat.skuSpu.get(it.get(0).getAsString());
            l.qty = it.get(1).getAsInt();
            l.svc = it.get(2).getAsInt();
            lines.add(l);
        }
        JsonObject addr = addresses.stream().filter(a -> s(a, "userId").equals(s(u, "userId")) && i(a, "isDefault") == 1).findFirst().orElse(new JsonObject());
        JsonObject lg = logistics.stream().filter(a -> s(a, "userId").equals(s(u, "userId")) && i(a, "isDefault") == 1).findFirst().orElse(null);
        JsonObject ord = create(u, calc(u, lines, "", ""), addr, lg, i(so, "paymentType"), "");
        int st = i(so, "status");
        if (st >= 1 && st <= 5) setPaid(ord, i(so, "paymentType"));
        if (st == 6) setStatus(ord, 6);
        if (st >= 3 && st <= 5) {
            for (JsonObject sub : subs(ord)) sub.add("orderLogistics", o("logisticsMerchantsName", "示例物流", "invoiceNo", "SF" + s(sub, "id").replace("-", ""), "deliverQty", "0"));
            setStatus(ord, st);
            ord.addProperty("consignTime", now());
        }
    }

    List<JsonObject> subs(JsonObject ord) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement g : arr(ord, "orderDetails")) for (JsonElement x : arr(g.getAsJsonObject(), "orderDetails")) l.add(x.getAsJsonObject());
        return l;
    }

    void setStatus(JsonObject ord, int st) {
        ord.addProperty("status", st);
        for (JsonObject sub : subs(ord)) sub.addProperty("status", st);
        if (st != 0) ord.addProperty("closeCountdown", 0);
    }

    void setPaid(JsonObject ord, int paymentType) {
        setStatus(ord, 2);
        ord.addProperty("paymentType", paymentType);
        ord.addProperty("paymentTime", now());
    }

    /** Closes an unpaid order: stock and coupons go back. */
    void close(JsonObject ord) {
        setStatus(ord, 6);
        ord.addProperty("endTime", now());
        for (JsonObject sub : subs(ord)) {
            JsonObject k = cat.skus.get(s(sub, "productId"));
            if (i(k, "isSale") != 1) k.addProperty("stock", i(k, "stock") + i(sub, "num"));
        }
        for (JsonObject uc : cat.userCoupons) if (s(uc, "orderId").equals(s(ord, "orderId"))) { uc.addProperty("couponStatus", 0); uc.addProperty("orderId", ""); }
    }

    /** Unpaid orders past their 30-minute window are closed lazily; countdown refreshed. */
    void expire(JsonObject ord) {
        if (i(ord, "status") != 0) return;
        long left = (deadline.get(s(ord, "orderId")) - System.currentTimeMillis()) / 1000;
        if (left <= 0) close(ord);
        else ord.addProperty("closeCountdown", left);
    }

    JsonObject order(Req r, String id) {
        JsonObject u = s.need(r);
        for (JsonObject ord : orders)
            if (s(ord, "orderId").equals(id.trim()) && s(u, "userId").equals(orderUser.get(id.trim()))) { expire(ord); return ord; }
        throw new Fail(400, "订单不存在");
    }

    Object detail(JsonObject ord) { return ord; }

    Object orderList(Req r) {
        JsonObject u = s.need(r), b = r.body;
        Integer st = iOrNull(b, "status");
        String q = s(b, "search").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> l = new ArrayList<>();
        for (int n = orders.size() - 1; n >= 0; n--) {
            JsonObject ord = orders.get(n);
            if (!s(u, "userId").equals(orderUser.get(s(ord, "orderId")))) continue;
            expire(ord);
            int os = i(ord, "status");
            if (st != null && !(os == st || st == 2 && os == 1)) continue;
            if (!q.isEmpty() && !s(ord, "orderId").contains(q) && subs(ord).stream().noneMatch(x -> s(x, "title").toLowerCase(Locale.ROOT).contains(q))) continue;
            l.add(ord);
        }
        JsonArray list = new JsonArray();
        for (JsonObject ord : page(l, has(b, "pageNum") ? i(b, "pageNum") : 1, has(b, "pageSize") ? i(b, "pageSize") : 10)) {
            List<JsonObject> subs = subs(ord);
            list.add(o("orderId", s(ord, "orderId"), "createTime", s(ord, "createTime"), "status", i(ord, "status"), "productNum", subs.size(),
                    "actualPay", d(ord, "actualPay"), "sign", 0, "isToss", 0, "isFull", i(ord, "isFull"), "isPackageService", i(ord, "isPackageService"),
                    "packageService", d(ord, "packageService"), "purchaseCountdown", i(ord, "closeCountdown"), "closeCountdown", i(ord, "closeCountdown"),
                    "childOrderSkuImageList", subs.stream().map(x -> s(x, "image")).collect(Collectors.toList()), "orderDetail", subs));
        }
        return o("total", l.size(), "list", list);
    }

    Object complete(Req r) {
        JsonObject ord = order(r, r.str("orderId"));
        Set<String> ids = new HashSet<>();
        for (JsonElement e : arr(r.body, "detailIds")) ids.add(e.getAsString());
        int done = 0;
        for (JsonObject sub : subs(ord))
            if (i(sub, "status") == 3 && (ids.isEmpty() || ids.contains(s(sub, "id")))) { sub.addProperty("status", 4); done++; }
        if (done == 0) throw new Fail(400, "没有可确认收货的商品");
        if (subs(ord).stream().allMatch(x -> i(x, "status") == 4)) { ord.addProperty("status", 4); ord.addProperty("endTime", now()); ord.addProperty("confirmTime", now()); }
        return "确认收货成功";
    }

    /** Billing stand-in. Disabled unless a test calls ShopServer.setPayEnabled(true); then a wallet pay pays at once, while other pay types only get an order string and the order stays unpaid. */
    Object pay(Req r) {
        JsonObject u = s.need(r), ord = order(r, r.str("orderId"));
        String type = r.str("payType").trim();
        if (!s.payEnabled) throw new Fail(400, "支付服务暂不可用（本地服务未开通支付），订单仍为待付款");
        if (i(ord, "status") != 0) throw new Fail(400, "订单已支付或已关闭");
        double amount = d(ord, "actualPay");
        if (type.equals("balance")) {
            if (r.str("payPwd").trim().isEmpty()) throw new Fail(400, "请输入支付密码");
            if (d(u, "balance") < amount) throw new Fail(400, "余额不足");
            u.addProperty("balance", r2(d(u, "balance") - amount));
            setPaid(ord, 4);
            return "支付成功";
        }
        return o("data", "local-stub-pay&orderId=" + s(ord, "orderId") + "&amount=" + amount, "trandId", "T" + s.nextId());
    }

    // ---------------------------------------------------------------- addresses and logistics

    JsonArray placeList(List<JsonObject> list, JsonObject u) {
        JsonArray a = new JsonArray();
        list.stream().filter(x -> s(x, "userId").equals(s(u, "userId"))).sorted(Comparator.comparingInt(x -> -i(x, "isDefault"))).forEach(a::add);
        return a;
    }

    Object savePlace(Req r, List<JsonObject> list, boolean lg, boolean modify) {
        JsonObject u = s.need(r), b = r.body;
        String name = s(b, lg ? "company" : "name").trim(), phone = s(b, lg ? "mobile" : "phone").trim();
        if (name.isEmpty()) throw new Fail(400, lg ? "请输入物流公司名称" : "请输入收货人姓名");
        if (!phone.matches(lg ? "[0-9\\-]{7,20}" : "1\\d{10}")) throw new Fail(400, lg ? "请输入正确的联系电话" : "请输入正确的手机号");
        if (i(b, "countyId") <= 0 || s(b, "areaName").trim().isEmpty()) throw new Fail(400, "请选择所在地区");
        if (s(b, "address").trim().isEmpty()) throw new Fail(400, "请输入详细地址");
        JsonObject x = modify ? place(list, u, s(b, "id")) : o("id", s.nextId(), "userId", s(u, "userId"), lg ? "addDate" : "createTime", now(), "flag", 0, "tag", null);
        if (x == null) throw new Fail(400, lg ? "物流地址不存在" : "地址不存在");
        x.addProperty(lg ? "company" : "name", name);
        x.addProperty(lg ? "mobile" : "phone", phone);
        for (String k : new String[]{"provincialId", "cityId", "countyId"}) x.addProperty(k, i(b, k));
        x.addProperty("areaName", s(b, "areaName").trim());
        x.addProperty("address", s(b, "address").trim());
        x.addProperty(lg ? "updateDate" : "updateTime", now());
        boolean def = s(b, "isDefault").equals("1") || placeList(list, u).size() == (modify ? 1 : 0);
        if (!modify) list.add(x);
        if (def) setDefault(u, list, s(x, "id"));
        else x.addProperty("isDefault", 0);
        return modify ? "修改成功" : "添加成功";
    }

    Object deletePlace(Req r, List<JsonObject> list, String id) {
        JsonObject u = s.need(r), x = place(list, u, id);
        if (x == null) throw new Fail(400, "地址不存在");
        list.remove(x);
        if (i(x, "isDefault") == 1) list.stream().filter(a -> s(a, "userId").equals(s(u, "userId"))).findFirst().ifPresent(a -> a.addProperty("isDefault", 1));
        return "删除成功";
    }

    Object setDefault(JsonObject u, List<JsonObject> list, String id) {
        JsonObject x = place(list, u, id);
        if (x == null) throw new Fail(400, "地址不存在");
        for (JsonObject a : list) if (s(a, "userId").equals(s(u, "userId"))) a.addProperty("isDefault", a == x ? 1 : 0);
        return "设置成功";
    }
}
