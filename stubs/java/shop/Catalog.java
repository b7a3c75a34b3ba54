// Local stand-in for the app's shop server: catalogue part (menus, banners, brands, products and SKUs,
// search, product detail, brand info, collections, coupons and coupon center).
package shop;

import com.google.gson.*;
import java.util.*;
import java.util.stream.*;
import static shop.ShopServer.*;

final class Catalog {
    final ShopServer s;
    final JsonObject db;
    final Map<String, JsonObject> spus = new LinkedHashMap<>(), skus = new HashMap<>(), skuSpu = new HashMap<>(),
            brands = new LinkedHashMap<>(), menuParent = new HashMap<>(), menus = new HashMap<>(), coupons = new LinkedHashMap<>(),
            specNames = new HashMap<>(), labelGroup = new HashMap<>();
    final List<JsonObject> userCoupons = new ArrayList<>(), collects = new ArrayList<>();

    Catalog(ShopServer s) {
        this.s = s;
        db = s.db;
        for (JsonElement e : arr(db, "brands")) brands.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        indexMenus(arr(db, "menus"), null);
        for (JsonElement g : arr(db, "labels")) for (JsonElement l : arr(g.getAsJsonObject(), "data")) labelGroup.put(s(l.getAsJsonObject(), "id"), g.getAsJsonObject());
        for (JsonElement e : arr(db, "products")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            spus.put(s(p, "spuId"), p);
            for (JsonElement g : arr(p, "specs")) for (JsonElement sp : arr(g.getAsJsonObject(), "params"))
                specNames.put(s(sp.getAsJsonObject(), "id"), o("groupId", s(g.getAsJsonObject(), "id"), "groupName", s(g.getAsJsonObject(), "name"), "id", s(sp.getAsJsonObject(), "id"), "name", s(sp.getAsJsonObject(), "name")));
            for (JsonElement k : arr(p, "skus")) { skus.put(s(k.getAsJsonObject(), "skuId"), k.getAsJsonObject()); skuSpu.put(s(k.getAsJsonObject(), "skuId"), p); }
        }
        for (JsonElement e : arr(db, "coupons")) coupons.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : arr(db, "userCoupons")) {
            JsonObject u = e.getAsJsonObject();
            grant(s(u, "userId"), s(u, "couponId")).addProperty("couponStatus", i(u, "couponStatus"));
        }
        for (JsonElement e : arr(db, "collects")) { JsonObject c = e.getAsJsonObject(); collects.add(o("id", s.nextId(), "userId", s(c, "userId"), "type", i(c, "type"), "target", s(c, "id"), "addDate", now())); }
    }

    void indexMenus(JsonArray list, JsonObject parent) {
        for (JsonElement e : list) {
            JsonObject m = e.getAsJsonObject();
            menus.put(s(m, "id"), m);
            if (parent != null) menuParent.put(s(m, "id"), parent);
            indexMenus(arr(m, "childes"), m);
        }
    }

    Object route(Req r) {
        String p = r.path;
        switch (p) {
            case "/api/home/banner": return db.get("banners");
            case "/api/home/menu": return menuTree(arr(db, "menus"), "0", 1);
            case "/api/home/hotBrand": {
                JsonArray l = new JsonArray();
                for (JsonObject b : brands.values()) if (b.has("hot") && b.get("hot").getAsBoolean())
                    l.add(o("id", s(b, "id"), "name", s(b, "name"), "logoImg", s(b, "logoImg"), "bannerImg", s(b, "bannerImg"), "isFiveServices", i(b, "isFiveServices")));
                return o("list", l);
            }
            case "/api/home/getProducts": {
                JsonArray l = new JsonArray();
                for (JsonElement e : arr(db, "recommend")) {
                    JsonObject g = e.getAsJsonObject();
                    JsonArray ps = new JsonArray();
                    for (JsonElement id : arr(g, "spuIds")) { JsonObject pr = spus.get(id.getAsString()); if (pr != null && i(pr, "isXls") == 1) ps.add(item(pr, r.user)); }
                    l.add(o("name", s(g, "name"), "menuId", s(g, "menuId"), "dictId", i(g, "dictId"), "localIcon", null, "product", ps));
                }
                return l;
            }
            case "/api/home/topSearch": return db.get("topSearch");
            case "/api/home/getStyle": return dataBeans(arr(labelGroupByName("风格"), "data"));
            case "/api/home/list": return list(r, false);
            case "/api/home/newest": return list(r, true);
            case "/api/home/getProductDetail": return detail(r);
            case "/api/home/brandInfo": return brandInfo(r);
            case "/api/collect/add": return collect(r, true);
            case "/api/collect/delete": return collect(r, false);
            case "/api/collect/list": return collectList(r);
            case "/api/coupon/list": return couponList(r);
            case "/api/coupon/listCoupon": return couponCenter(r);
            case "/api/coupon/getCoupon": return getCoupon(r);
        }
        return NONE;
    }

    // ---------------------------------------------------------------- menus

    JsonArray menuTree(JsonArray src, String parentId, int level) {
        JsonArray out = new JsonArray();
        for (JsonElement e : src) {
            JsonObject m = e.getAsJsonObject();
            JsonArray ch = arr(m, "childes");
            JsonObject banner = banner(s(m, "bannerId"));
            JsonObject x = o("id", s(m, "id"), "name", s(m, "name"), "icon", s(m, "icon"), "localIcon", 0, "parentId", parentId,
                    "isParent", ch.size() > 0 ? 1 : 0, "sort", i(m, "sort"), "type", level, "isSelect", false, "selectedJson", null,
                    "childes", menuTree(ch, s(m, "id"), level + 1));
            if (level == 1) { x.add("banner", banner); x.addProperty("bannerImg", banner == null ? "" : s(banner, "bannerImg")); }
            if (level == 2) x.add("bannerInfo", banner(s(menuParent.get(s(m, "id")), "bannerId")));
            out.add(x);
        }
        return out;
    }

    JsonObject banner(String id) {
        for (JsonElement e : arr(db, "banners")) if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** True when menu id equals menuId or is one of its descendants. */
    boolean inMenu(String id, String menuId) {
        for (JsonObject m = menus.get(id); m != null; m = menuParent.get(s(m, "id"))) if (s(m, "id").equals(menuId)) return true;
        return false;
    }

    // ---------------------------------------------------------------- prices and product shapes

    static int tIdx(int userType) { return userType == 0 ? 0 : userType == 1 ? 1 : 2; }
    static int ut(JsonObject user) { return user == null ? 0 : i(user, "userType"); }
    static double price(JsonObject k, int ut) { return arr(k, "prices").get(tIdx(ut)).getAsDouble(); }
    static JsonObject act(JsonObject k) { return has(k, "act") ? k.getAsJsonObject("act") : null; }
    static boolean actOn(JsonObject k) { JsonObject a = act(k); return a != null && i(a, "startAct") == 1; }
    static double actPrice(JsonObject k, int ut) { JsonObject a = act(k); return a == null ? 0 : arr(a, "prices").get(tIdx(ut)).getAsDouble(); }
    /** Unit price actually charged: running activity (except discountType 2 = gift) overrides the purchase price. */
    static double eff(JsonObject k, int ut) { return actOn(k) && i(act(k), "discountType") != 2 ? actPrice(k, ut) : price(k, ut); }
    String img(JsonObject k) { return "{base}/img/" + s(k, "img") + ".png"; }
    JsonObject brandOf(JsonObject p) { return brands.getOrDefault(s(p, "brandId"), new JsonObject()); }

    JsonArray skuSpecs(JsonObject k) {
        JsonArray a = new JsonArray();
        for (JsonElement id : arr(k, "specs")) a.add(specNames.get(id.getAsString()));
        return a;
    }
    String skuTitle(JsonObject k) {
        List<String> n = new ArrayList<>();
        for (JsonElement id : arr(k, "specs")) n.add(s(specNames.get(id.getAsString()), "name"));
        return String.join(" / ", n);
    }
    JsonObject defaultSku(JsonObject p) {
        for (JsonElement k : arr(p, "skus")) if (i(k.getAsJsonObject(), "stock") > 0) return k.getAsJsonObject();
        return arr(p, "skus").get(0).getAsJsonObject();
    }

    /** SKU shape: superset of SkuJsonData, ProductDetailNew.SkuJsonBean and CartSkuJosn. */
    JsonObject skuJson(JsonObject p, JsonObject k, int ut, boolean selected) {
        JsonObject a = act(k);
        JsonArray sz = arr(k, "size");
        double pr = price(k, ut);
        return o("skuId", s(k, "skuId"), "title", skuTitle(k), "model", s(k, "model"), "size", sz.get(0) + "x" + sz.get(1) + "x" + sz.get(2),
                "specLength", sz.get(0).getAsInt(), "specWidth", sz.get(1).getAsInt(), "specHeight", sz.get(2).getAsInt(), "volume", 0,
                "mainImg", img(k), "purchasePrice", pr, "productPrice", pr, "salePrice", d(k, "salePrice"), "supplyPrice", pr, "profitPrice", 0,
                "moq", i(k, "moq"), "stock", i(k, "stock"), "warnStock", 0, "isSale", i(k, "isSale"), "saleable", i(p, "isXls") == 1 ? 1 : 0,
                "sales", 0, "skuSpecs", skuSpecs(k), "selected", selected ? 1 : 0, "defaultSelect", selected ? 1 : 0, "isSelect", selected ? 1 : 0,
                "isActivity", a == null ? 0 : 1, "startAct", a == null ? -1 : i(a, "startAct"), "discountType", a == null ? -1 : i(a, "discountType"),
                "activityPurchasePrice", a == null ? 0 : actPrice(k, ut), "activitySupplyPrice", null, "activityProductPrice", null,
                "activityIcon", a == null ? "" : s(a, "icon"), "activityIconPlace", 0, "slogan", a == null ? "" : s(a, "slogan"),
                "discount", null, "lightNum", "", "isStyleCheckedBo", false);
    }

    /** Product list item (ProductData / search Product). */
    JsonObject item(JsonObject p, JsonObject user) {
        JsonObject b = brandOf(p), k = defaultSku(p), m = menus.get(s(p, "menuId"));
        return o("id", s(p, "spuId"), "spuId", s(p, "spuId"), "title", s(p, "title"), "subTitle", s(p, "subTitle"),
                "isFiveServices", String.valueOf(i(p, "isFiveService")), "skuJson", skuJson(p, k, ut(user), true),
                "isMore", 0, "isVideo", i(p, "isVideo"), "mainImg3D", 0, "deliveryTime", i(p, "deliveryTime"),
                "isXls", i(p, "isXls"), "isCheckedBo", false, "showCheckedBo", false, "bannerImg", img(k), "brandId", s(b, "id"),
                "logoImg", s(b, "logoImg"), "name", s(b, "name"), "productListCoupon", productCoupons(p, user), "labelTitle", labelTitle(p),
                "menuId", s(p, "menuId"), "menuName", s(m, "name"), "flag", s(p, "flag"));
    }

    String labelTitle(JsonObject p) {
        List<String> n = new ArrayList<>();
        for (JsonElement l : arr(p, "labels")) for (JsonElement x : arr(labelGroup.get(l.getAsString()), "data"))
            if (s(x.getAsJsonObject(), "id").equals(l.getAsString())) n.add(s(x.getAsJsonObject(), "name"));
        return String.join(" ", n);
    }

    // ---------------------------------------------------------------- search

    static Set<String> ids(String csv) {
        Set<String> r = new LinkedHashSet<>();
        for (String x : csv.split(",")) if (!x.trim().isEmpty()) r.add(x.trim());
        return r;
    }

    Object list(Req r, boolean newest) {
        JsonObject b = r.body;
        int ut = ut(r.user);
        String kw = s(b, "search").trim().toLowerCase(Locale.ROOT), menuId = s(b, "menuId").trim();
        Set<String> brandIds = ids(s(b, "brandId")), tpl = ids(s(b, "templateId")), labels = ids(s(b, "labelIds") + "," + s(b, "style"));
        Integer type = iOrNull(b, "type"), video = iOrNull(b, "isVideo"), dt = iOrNull(b, "deliveryTime"), min = iOrNull(b, "minPrice"), max = iOrNull(b, "maxPrice");
        Integer priceSort = iOrNull(b, "priceSort"), salesSort = iOrNull(b, "salesSort"), timeSort = iOrNull(b, "shelvesTimeSort");
        String supplier = s(b, "supplierId").trim(), spu = s(b, "spuId").trim(), bname = s(b, "brandName").trim(), actId = s(b, "activityId").trim();
        List<JsonObject> base = spus.values().stream().filter(p -> i(p, "isXls") == 1)
                .filter(p -> kw.isEmpty() || (s(p, "title") + " " + s(p, "subTitle") + " " + s(brandOf(p), "name") + " " + s(menus.get(s(p, "menuId")), "name") + " " + labelTitle(p)).toLowerCase(Locale.ROOT).contains(kw))
                .filter(p -> menuId.isEmpty() || inMenu(s(p, "menuId"), menuId))
                .collect(Collectors.toList());
        Map<JsonObject, List<String>> byGroup = new LinkedHashMap<>();
        for (String l : labels) if (labelGroup.containsKey(l)) byGroup.computeIfAbsent(labelGroup.get(l), g -> new ArrayList<>()).add(l);
        List<JsonObject> res = base.stream()
                .filter(p -> brandIds.isEmpty() || brandIds.contains(s(p, "brandId")))
                .filter(p -> supplier.isEmpty() || supplier.equals(s(p, "brandId")))
                .filter(p -> bname.isEmpty() || s(brandOf(p), "name").equalsIgnoreCase(bname))
                .filter(p -> tpl.isEmpty() || tpl.contains(s(p, "templateId")))
                .filter(p -> spu.isEmpty() || spu.equals(s(p, "spuId")))
                .filter(p -> actId.isEmpty() || actId.equals(s(p, "activityId")))
                .filter(p -> type == null || type == i(p, "type"))
                .filter(p -> video == null || video == i(p, "isVideo"))
                .filter(p -> dt == null || dt == i(p, "deliveryTime"))
                .filter(p -> byGroup.values().stream().allMatch(g -> g.stream().anyMatch(l -> arr(p, "labels").contains(new JsonPrimitive(l)))))
                .filter(p -> { double v = eff(defaultSku(p), ut); return (min == null || v >= min) && (max == null || v <= max); })
                .collect(Collectors.toList());
        Comparator<JsonObject> c;
        if (priceSort != null) { c = Comparator.comparingDouble(p -> eff(defaultSku(p), ut)); if (priceSort == 0) c = c.reversed(); }
        else if (salesSort != null) { c = Comparator.comparingInt(p -> i(p, "sales")); if (salesSort == 0) c = c.reversed(); }
        else if (timeSort != null || newest) c = Comparator.comparing((JsonObject p) -> s(p, "shelves")).reversed();
        else c = Comparator.comparingInt((JsonObject p) -> i(p, "sales")).reversed();
        res.sort(c);
        JsonArray items = new JsonArray();
        int pageSize = has(b, "pageSize") ? i(b, "pageSize") : 20;
        for (JsonObject p : page(res, has(b, "pageNum") ? i(b, "pageNum") : 1, pageSize)) items.add(item(p, r.user));
        return o("filterInfo", filterInfo(base), "product", o("list", items, "total", res.size(), "pageNum", has(b, "pageNum") ? i(b, "pageNum") : 1, "pageSize", pageSize));
    }

    static JsonArray dataBeans(JsonArray src) {
        JsonArray a = new JsonArray();
        for (JsonElement e : src) a.add(o("id", s(e.getAsJsonObject(), "id"), "name", s(e.getAsJsonObject(), "name"), "isSelect", false, "style", null, "value", null));
        return a;
    }

    JsonObject labelGroupByName(String name) {
        for (JsonElement g : arr(db, "labels")) if (s(g.getAsJsonObject(), "name").equals(name)) return g.getAsJsonObject();
        return new JsonObject();
    }

    JsonObject filterInfo(List<JsonObject> base) {
        Set<String> tplIds = base.stream().map(p -> s(p, "templateId")).collect(Collectors.toSet());
        JsonArray tpl = new JsonArray();
        for (JsonElement t : dataBeans(arr(db, "templates"))) if (tplIds.contains(s(t.getAsJsonObject(), "id"))) tpl.add(t);
        JsonArray price = new JsonArray();
        for (JsonElement e : arr(db, "priceRanges")) {
            JsonObject pr = e.getAsJsonObject();
            price.add(o("id", s(pr, "id"), "name", s(pr, "name"), "isSelect", false, "style", null,
                    "value", o("min", has(pr, "min") ? i(pr, "min") : null, "max", has(pr, "max") ? i(pr, "max") : null, "value", 0)));
        }
        JsonArray label = new JsonArray();
        for (JsonElement e : arr(db, "labels")) {
            JsonObject g = e.getAsJsonObject();
            label.add(o("id", s(g, "id"), "name", s(g, "name"), "viewType", -1, "data", dataBeans(arr(g, "data")), "type", 0, "isSelect", false,
                    "isShowView", false, "shameGroup", -1, "style", i(g, "style"), "subclassName", "", "isUp", true, "value", null));
        }
        TreeMap<String, JsonArray> letters = new TreeMap<>();
        Set<String> seen = new HashSet<>();
        for (JsonObject p : base) {
            JsonObject b = brandOf(p);
            if (seen.add(s(b, "id")))
                letters.computeIfAbsent(s(b, "letter"), x -> new JsonArray()).add(o("id", s(b, "id"), "letter", s(b, "letter"), "logoImg", s(b, "logoImg"), "isSelect", false, "name", s(b, "name"), "sort", i(b, "sort")));
        }
        JsonArray brandList = new JsonArray();
        letters.forEach((l, list) -> brandList.add(o("viewType", -1, "letter", l, "isCheckedBo", false, "list", list)));
        return o("template", tpl, "productType", dataBeans(arr(db, "productTypes")), "price", price, "label", label, "brand", brandList,
                "texture", null, "style", dataBeans(arr(labelGroupByName("风格"), "data")));
    }

    // ---------------------------------------------------------------- detail and brand

    Object detail(Req r) {
        JsonObject p = spus.get(r.str("spuId").trim());
        String skuId = r.str("skuId").trim();
        if (p == null && skus.containsKey(skuId)) p = skuSpu.get(skuId);
        if (p == null) throw new Fail(400, "商品不存在");
        JsonObject sel = skus.containsKey(skuId) && skuSpu.get(skuId) == p ? skus.get(skuId) : defaultSku(p);
        int ut = ut(r.user);
        JsonArray specJson = new JsonArray(), skuArr = new JsonArray(), desc = new JsonArray(), others = new JsonArray();
        for (JsonElement e : arr(p, "specs")) {
            JsonObject g = e.getAsJsonObject();
            JsonArray ps = new JsonArray();
            for (JsonElement x : arr(g, "params"))
                ps.add(o("id", s(x.getAsJsonObject(), "id"), "name", s(x.getAsJsonObject(), "name"), "isSelect", arr(sel, "specs").contains(x.getAsJsonObject().get("id")) ? 1 : 0));
            specJson.add(o("id", s(g, "id"), "name", s(g, "name"), "specParams", ps));
        }
        boolean anyAct = false;
        LinkedHashSet<String> mains = new LinkedHashSet<>();
        for (JsonElement e : arr(p, "skus")) {
            JsonObject k = e.getAsJsonObject();
            skuArr.add(skuJson(p, k, ut, k == sel));
            anyAct |= act(k) != null;
            mains.add(img(k));
        }
        for (JsonElement e : arr(p, "desc")) desc.add(o("name", e.getAsJsonArray().get(0).getAsString(), "value", e.getAsJsonArray().get(1).getAsString(), "data", null));
        JsonObject b = brandOf(p);
        int n = 0;
        for (JsonObject q : spus.values())
            if (q != p && i(q, "isXls") == 1 && s(q, "brandId").equals(s(b, "id"))) { n++; if (others.size() < 6) others.add(item(q, r.user)); }
        JsonObject col = findCollect(r.user, 0, s(p, "spuId"));
        JsonObject a = act(sel);
        String spu = s(p, "spuId");
        return o("spuId", spu, "title", s(p, "title"), "subTitle", s(p, "subTitle"), "flag", s(p, "flag"), "type", i(p, "type"),
                "deliveryTime", i(p, "deliveryTime"), "isXls", i(p, "isXls"), "isActivity", anyAct ? 1 : 0, "discountType", a == null ? null : i(a, "discountType"),
                "isShowVideo", i(p, "isVideo"), "coupon", productCoupons(p, r.user), "collectStatus", col == null ? 0 : 1, "collectId", col == null ? "" : s(col, "id"),
                "description", desc, "imgsJson", o("supMainImgs", String.join(",", mains), "detailImgs", "{base}/img/" + spu + "-d1.png,{base}/img/" + spu + "-d2.png",
                        "higImg", "", "model3D", "", "video", s(p, "video")),
                "specJson", specJson, "skuJson", skuArr, "factoryVideo", s(b, "factoryVideo"), "proxyStatus", 0, "supplierId", s(b, "id"),
                "labelTitle", labelTitle(p), "templateId", s(p, "templateId"), "venueId", "", "activityIconPlace", 0, "model", s(sel, "model"),
                "activityId", s(p, "activityId"), "activityBanner", "", "activityIcon", a == null ? "" : s(a, "icon"), "activityType", "",
                "brand", o("brandId", s(b, "id"), "brandInfo", brandShort(b), "product", o("products", others, "total", n)));
    }

    JsonObject brandShort(JsonObject b) {
        return o("id", s(b, "id"), "name", s(b, "name"), "letter", s(b, "letter"), "logoImg", s(b, "logoImg"), "bannerImg", s(b, "bannerImg"),
                "principal", s(b, "principal"), "phone", s(b, "phone"), "createTime", s(b, "createTime"), "updateTime", s(b, "createTime"),
                "enable", 1, "isFiveServices", i(b, "isFiveServices"), "isXls", 1, "introduction", s(b, "introduction"), "sort", i(b, "sort"));
    }

    Object brandInfo(Req r) {
        JsonObject b = brands.get(r.str("brandId").trim());
        if (b == null) throw new Fail(400, "品牌不存在");
        JsonObject x = brandShort(b), col = findCollect(r.user, 3, s(b, "id"));
        x.addProperty("enable", "1");
        x.addProperty("isXls", "1");
        JsonArray sv = new JsonArray();
        for (JsonElement e : arr(b, "services")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            v.addProperty("userId", ""); v.addProperty("addDate", s(b, "createTime")); v.addProperty("updateDate", s(b, "createTime"));
            v.addProperty("brandIds", s(b, "id")); v.addProperty("brandName", s(b, "name"));
            sv.add(v);
        }
        for (String k : new String[]{"address", "servicePhone", "mobile", "factoryVideo"}) x.addProperty(k, s(b, k));
        x.add("services", sv);
        x.addProperty("collectStatus", col == null ? 0 : 1);
        x.addProperty("collectId", col == null ? "" : s(col, "id"));
        x.addProperty("supplierType", 1);
        x.addProperty("productCount", spus.values().stream().filter(p -> i(p, "isXls") == 1 && s(p, "brandId").equals(s(b, "id"))).count());
        return x;
    }

    // ---------------------------------------------------------------- collections (type 0 product, 3 brand)

    JsonObject findCollect(JsonObject user, int type, String target) {
        if (user == null) return null;
        for (JsonObject c : collects)
            if (s(c, "userId").equals(s(user, "userId")) && i(c, "type") == type && s(c, "target").equals(target)) return c;
        return null;
    }

    Object collect(Req r, boolean add) {
        JsonObject u = s.need(r);
        int type = r.num("type", 0);
        if (type != 0 && type != 3) throw new Fail(400, "不支持的收藏类型");
        Set<String> ids = ids(r.str("id"));
        if (ids.isEmpty()) throw new Fail(400, "请选择收藏对象");
        if (add) {
            for (String id : ids) {
                if (type == 0 ? !spus.containsKey(id) : !brands.containsKey(id)) throw new Fail(400, type == 0 ? "商品不存在" : "品牌不存在");
                if (findCollect(u, type, id) == null) collects.add(o("id", s.nextId(), "userId", s(u, "userId"), "type", type, "target", id, "addDate", now()));
            }
            return type == 0 ? "收藏成功" : "关注成功";
        }
        collects.removeIf(c -> s(c, "userId").equals(s(u, "userId")) && i(c, "type") == type && (ids.contains(s(c, "target")) || ids.contains(s(c, "id"))));
        return type == 0 ? "已取消收藏" : "已取消关注";
    }

    Object collectList(Req r) {
        JsonObject u = s.need(r);
        int type = r.num("type", 0);
        List<JsonObject> mine = new ArrayList<>();
        for (int k = collects.size() - 1; k >= 0; k--) {
            JsonObject c = collects.get(k);
            if (s(c, "userId").equals(s(u, "userId")) && i(c, "type") == type) mine.add(c);
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : page(mine, r.num("pageNum", 1), r.num("pageSize", 10))) {
            if (type == 0) { JsonObject x = item(spus.get(s(c, "target")), u); x.addProperty("collectId", s(c, "id")); list.add(x); }
            else {
                JsonObject b = brands.get(s(c, "target"));
                list.add(o("id", s(b, "id"), "brandId", s(b, "id"), "collectId", s(c, "id"), "name", s(b, "name"), "logoImg", s(b, "logoImg"),
                        "bannerImg", s(b, "bannerImg"), "isFiveServices", String.valueOf(i(b, "isFiveServices")), "productListCoupon", new JsonArray()));
            }
        }
        return o("list", list, "total", mine.size());
    }

    // ---------------------------------------------------------------- coupons
    // couponType: 1 platform full-reduction (full/subtract), 2 brand discount (discount), 3 five-package service (cost).
    // user coupon couponStatus: 0 usable, 1 used, 2 expired.

    JsonObject grant(String userId, String couponId) {
        JsonObject uc = o("id", s.nextId(), "sn", "SN" + couponId + s.seq + (100 + s.rnd.nextInt(900)), "userId", userId, "couponId", couponId,
                "couponStatus", 0, "orderId", "", "addDate", now());
        userCoupons.add(uc);
        return uc;
    }

    boolean expired(JsonObject c) { return s(c, "endDate").compareTo(today()) < 0; }
    int status(JsonObject uc) { int st = i(uc, "couponStatus"); return st == 0 && expired(coupons.get(s(uc, "couponId"))) ? 2 : st; }

    List<JsonObject> mine(JsonObject u) {
        return userCoupons.stream().filter(uc -> s(uc, "userId").equals(s(u, "userId"))).collect(Collectors.toList());
    }

    /** A usable (status 0) coupon of this user by sn, or null. */
    JsonObject usable(JsonObject u, String sn) {
        if (sn == null || sn.isEmpty()) return null;
        for (JsonObject uc : mine(u)) if (s(uc, "sn").equals(sn) && status(uc) == 0) return uc;
        return null;
    }

    static String discountText(double d) { return String.valueOf(d); }

    /** Brand discount coupons shown on product cards and detail (couponStatus 1 = already received). */
    JsonArray productCoupons(JsonObject p, JsonObject user) {
        JsonArray a = new JsonArray();
        for (JsonObject c : coupons.values()) {
            if (i(c, "couponType") != 2 || !s(c, "brandId").equals(s(p, "brandId")) || expired(c)) continue;
            boolean got = user != null && mine(user).stream().anyMatch(uc -> s(uc, "couponId").equals(s(c, "id")));
            a.add(o("id", s(c, "id"), "couponId", s(c, "id"), "couponName", s(c, "name"), "couponDiscount", discountText(d(c, "discount")),
                    "discount", d(c, "discount"), "brandId", s(c, "brandId"), "brandName", s(brands.get(s(c, "brandId")), "name"), "spuId", s(p, "spuId"),
                    "startDate", s(c, "startDate"), "endDate", s(c, "endDate"), "couponType", 2, "couponStatus", got ? 1 : 0, "couponNum", i(c, "num"), "remark", s(c, "remark")));
        }
        return a;
    }

    /** A user coupon in the big coupon shape (ProductListCouponData / CartOrderCouponBean / FivePackageCoupon). */
    JsonObject couponJson(JsonObject uc, int isSelect) {
        JsonObject c = coupons.get(s(uc, "couponId"));
        int st = status(uc), type = i(c, "couponType");
        return o("id", s(uc, "id"), "userId", s(uc, "userId"), "sn", s(uc, "sn"), "couponId", s(c, "id"), "couponName", s(c, "name"),
                "couponType", type, "couponStatus", st, "status", st, "brandId", s(c, "brandId"), "brandName", s(brands.get(s(c, "brandId")), "name"),
                "full", i(c, "full"), "subtract", i(c, "subtract"), "cost", i(c, "cost"), "discount", d(c, "discount"),
                "couponDiscount", type == 2 ? discountText(d(c, "discount")) : "", "startDate", s(c, "startDate"), "endDate", s(c, "endDate"),
                "remark", s(c, "remark"), "orderId", s(uc, "orderId"), "addDate", s(uc, "addDate"), "editDate", s(uc, "addDate"), "source", "",
                "sources", 0, "sysType", 0, "couponNum", 1, "spuId", null, "skuId", null, "edsCouponProductList", null, "isSelect", isSelect,
                "isCheckedBo", false, "isChecked", false);
    }

    Object couponList(Req r) {
        JsonObject u = s.need(r);
        int type = r.num("type", 0);
        Integer status = r.str("status").trim().isEmpty() ? null : r.num("status", 0) - 1; // tab status 1,2,3 -> couponStatus 0,1,2
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject uc : mine(u)) {
            int ct = i(coupons.get(s(uc, "couponId")), "couponType");
            if ((type == 1) == (ct == 2) && (status == null || status == status(uc))) l.add(uc);
        }
        Collections.reverse(l);
        JsonArray list = new JsonArray();
        for (JsonObject uc : page(l, r.num("pageNum", 1), r.num("pageSize", 10))) list.add(couponJson(uc, 0));
        return o("list", list, "total", l.size());
    }

    long taken(String couponId) { return userCoupons.stream().filter(uc -> s(uc, "couponId").equals(couponId)).count(); }

    Object couponCenter(Req r) {
        JsonObject u = s.need(r);
        List<JsonObject> l = coupons.values().stream().filter(c -> !expired(c)).collect(Collectors.toList());
        JsonArray list = new JsonArray();
        for (JsonObject c : page(l, r.num("pageNum", 1), r.num("pageSize", 10))) {
            JsonObject b = brands.get(s(c, "brandId"));
            boolean got = mine(u).stream().anyMatch(uc -> s(uc, "couponId").equals(s(c, "id")));
            long left = Math.max(0, i(c, "num") - taken(s(c, "id")));
            list.add(o("id", s(c, "id"), "name", s(c, "name"), "type", i(c, "couponType"), "kind", i(c, "couponType"), "brandId", s(c, "brandId"),
                    "brandName", s(b, "name"), "logoImg", s(b, "logoImg"), "full", d(c, "full"), "subtract", d(c, "subtract"), "cost", d(c, "cost"),
                    "discount", d(c, "discount"), "startDate", s(c, "startDate"), "endDate", s(c, "endDate"), "remark", s(c, "remark"),
                    "num", i(c, "num"), "surplusTotal", String.valueOf(left), "surplusValid", String.valueOf(left), "surplusInvalid", "0",
                    "isGet", got ? 1 : 0, "status", 1, "valid", 1, "limits", 1, "userId", "", "addDate", s(c, "startDate"), "editDate", s(c, "startDate")));
        }
        return o("list", list, "total", l.size());
    }

    Object getCoupon(Req r) {
        JsonObject u = s.need(r);
        JsonObject c = coupons.get(r.str("couponId").trim());
        if (c == null) throw new Fail(400, "优惠券不存在");
        if (expired(c)) throw new Fail(400, "优惠券已过期");
        if (mine(u).stream().anyMatch(uc -> s(uc, "couponId").equals(s(c, "id")))) throw new Fail(400, "您已领取过该优惠券");
        if (taken(s(c, "id")) >= i(c, "num")) throw new Fail(400, "优惠券已领完");
        grant(s(u, "userId"), s(c, "id"));
        return "领取成功";
    }
}
