/*
 * Stand-in for the app's backend API (the server behind com.d.ApiService, base URL from the
 * system property api.base.url), which cannot be had. A small HTTP server on 127.0.0.1 built on
 * the JDK's com.sun.net.httpserver, plain JDK only, so it also runs on its own from one source
 * file: java stubs/server/stub/server/ApiStubServer.java [port]
 *
 * Every answer is computed from the request and from stubs/server/catalog.json (goods of Taobao,
 * Tmall, Pinduoduo and JD with categories, prices, coupons and sales; banners, slides, menu,
 * app-start settings, the latest app version) plus the per-user state it keeps in memory: SMS
 * codes it issues (written to stderr, readable with lastSmsCode), phone and WeChat (openid)
 * logins, favourites, last-viewed goods, messages, Taobao authorisation and coupon links (mkpwd).
 * Envelopes follow ApiService: Result-wrapped {"code","msg","data"} or the bare type. Requests
 * are POSTs with their parameters in the query string; paths match case-insensitively. failNext
 * makes a path answer HTTP 503 for a number of requests, as a server that is down would.
 * The latest version's package (catalog.json's version.apk) is answered with the bytes of
 * stubs/server/download/app-2.0.0.apk: a package of this app (com.app.business, versionCode
 * 20210101, versionName 2.0.0) made once with aapt from a manifest of its own and nothing else.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

@SuppressWarnings("unchecked")
public final class ApiStubServer {

    /** Goods and messages per page; a page past the end is empty. */
    public static final int PAGE_SIZE = 10;
    static final String DATA_FILE = "stubs/server/catalog.json";
    /** The running server kept in the system properties, so that every class loader of the JVM
     * (Robolectric sandboxes load their own copy of this class) shares one: {baseUrl, smsLookup, failNext}. */
    private static final String SHARED_KEY = "stub.server.ApiStubServer";

    private final HttpServer http;
    private final Map<String, Object> settings, version;
    private final List<Map<String, Object>> goods, categories;
    private final Map<String, Object> data;
    private String base;   // base URL of the request being answered (from its Host header)

    // per-user state
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Map<String, Map<String, Object>>> favourites = new HashMap<>(), lastViews = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> userMessages = new HashMap<>();
    private final Map<String, String> taobaoRelation = new HashMap<>();          // uid -> relation id
    private final Map<String, Map<String, Object>> links = new LinkedHashMap<>(); // uid|itemid -> link
    private final Map<String, Integer> searches = new HashMap<>();
    private final Map<String, Integer> outages = new HashMap<>();   // lower-case path -> requests left to refuse
    private final Random random = new Random();
    private int nextId = 10001;

    static final class User {
        String userId, mobile, openid, nickname, avatar;
    }

    private ApiStubServer(int port) throws IOException {
        // The catalogue is read once when the server starts, so edits to catalog.json show only
        // after a restart, and a missing or malformed file fails construction.
        data = (Map<String, Object>) new Json(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).value();
        settings = (Map<String, Object>) data.get("settings");
        version = (Map<String, Object>) data.get("version");
        goods = (List<Map<String, Object>>) data.get("goods");
        categories = (List<Map<String, Object>>) data.get("categories");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stub");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
        // A second server, made in this class loader or another, still listens on its own port,
        // but putIfAbsent keeps the first entry, so shared(), lastSmsCode and failNext always
        // reach the first server.
        synchronized (System.getProperties()) {
            // Only JDK types go into the shared array: a Robolectric sandbox cannot cast to its
            // own copy of ApiStubServer, but String, Function and BiConsumer come from the boot
            // class loader and cast in every sandbox.
            System.getProperties().putIfAbsent(SHARED_KEY, new Object[]{baseUrl(), (Function<String, String>) this::smsCode,
                    (java.util.function.BiConsumer<String, Integer>) this::outage});
        }
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Starts one server per JVM on a free port, points api.base.url at it and returns its URL. */
    public static synchronized String shared() {
        synchronized (System.getProperties()) {
            if (!(System.getProperties().get(SHARED_KEY) instanceof Object[])) {
                try {
                    new ApiStubServer(0);
                } catch (IOException e) {
                    throw new IllegalStateException("API stand-in did not start", e);
                }
            }
            String url = (String) ((Object[]) System.getProperties().get(SHARED_KEY))[0];
            System.setProperty("api.base.url", url);
            return url;
        }
    }

    /** The last SMS code issued to mobile by the running server (null if none is pending). */
    public static String lastSmsCode(String mobile) {
        Object shared = System.getProperties().get(SHARED_KEY);
        return shared instanceof Object[] ? ((Function<String, String>) ((Object[]) shared)[1]).apply(mobile) : null;
    }

    public static void main(String[] args) throws IOException {
        ApiStubServer server = new ApiStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    /** The next times requests on path (e.g. "api/Category/index") get HTTP 503, as from a server that is down. */
    public static void failNext(String path, int times) {
        ((java.util.function.BiConsumer<String, Integer>) ((Object[]) System.getProperties().get(SHARED_KEY))[2]).accept(path, times);
    }

    /**
     * Keys are lower-cased like the request path in handle, which also strips leading and trailing
     * slashes before the lookup, so path must be given without them.
     */
    private synchronized void outage(String path, int times) {
        outages.put(path.toLowerCase(Locale.ROOT), times);
    }

    private synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> q = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), q);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), q);
            }
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Object reply;
            boolean down;
            // One lock covers the per-user maps and base, so requests are routed one at a time and
            // base holds the host of the request being answered for as long as route runs.
            synchronized (this) {
                String host = ex.getRequestHeaders().getFirst("Host");
                base = host == null ? baseUrl() : "http://" + host + "/";
                int left = outages.getOrDefault(path.toLowerCase(Locale.ROOT), 0);
                down = left > 0;
                // Example: failNext("api/sys/menu", 2) refuses the next two requests (left 2, then
                // 1) and the third is routed normally; a count of 0 or below refuses none.
                if (down) outages.put(path.toLowerCase(Locale.ROOT), left - 1);
                reply = down ? fail(503, "service unavailable") : route(path.toLowerCase(Locale.ROOT), path, q);
            }
            // Only a null from route is a 404; a fail(...) reply such as code 1 still goes out
            // with HTTP 200, and only a counted outage gives 503.
            int status = down ? 503 : reply == null ? 404 : 200;
            if (reply == null) reply = fail(404, "no such path: " + path);
            String contentType = "application/json; charset=utf-8";
            byte[] out;
            if (reply instanceof byte[]) {
                contentType = path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
                out = (byte[]) reply;
            } else if (reply instanceof Html) {
                contentType = "text/html; charset=utf-8";
                out = ((Html) reply).text.getBytes(StandardCharsets.UTF_8);
            } else {
                StringBuilder b = new StringBuilder();
                Json.write(b, reply);
                out = b.toString().getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] out = ("{\"code\":500,\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private Object route(String p, String rawPath, Map<String, String> q) {
        switch (p) {
            case "api/sys/share": return ok(share(q));
            case "api/user/userinfo": return userInfo(q);
            case "api/user/income": return income(q);
            case "api/message/msglist": return messages(q);
            case "api/sys/searchguide": return ok(hotKeywords().stream().limit(3).map(k -> map("keyword", k)).collect(Collectors.toList()));
            case "api/sys/indexslide": return ok(resolve(data.get("indexSlides")));
            case "api/channelrelation/checkauth": return taobaoRelation.containsKey(str(q, "uid")) ? ok(map()) : fail(1, "未授权淘宝");
            case "api/channelrelation/gettoken": return getToken(q);
            case "api/sys/menu": return ok(resolve(data.get("menu")));
            case "api/search/keywords": return ok(hotKeywords());
            case "api/search/goodslist": return goodsPage(q, g -> true, 0, true);
            case "api/search/index": return ok(map("list", goodsPage(q, g -> true, 0, true).get("list")));
            case "api/ranking/index": return goodsPage(q, g -> true, 0, false);
            case "api/ranking/top": return goodsPage(q, g -> true, 1, false);
            case "api/ranking/ninedotnine": return goodsPage(q, g -> endPrice(g).compareTo(new BigDecimal("9.9")) <= 0, 1, false);
            case "api/ranking/brandspecial": return goodsPage(q, g -> !str(g, "brand").isEmpty(), 1, false);
            case "api/ranking/clothinghotsale": return goodsPage(q, g -> Boolean.TRUE.equals(category(g).get("clothing")), 1, false);
            case "api/ranking/catetop": return goodsPage(q, g -> true, 1, false);
            case "api/sys/appstart": return ok(appStart(q));
            case "api/sys/appupgrade": return ok(upgrade(q));
            case "api/center/collectlist": return userGoods(favourites, q);
            case "api/center/lastviewlist": return userGoods(lastViews, q);
            case "api/center/checkcollect": return checkCollect(q);
            case "api/center/addcollect": return addCollect(q);
            case "api/center/addlastview": return addLastView(q);
            case "api/slide/index": return ((List<Map<String, Object>>) resolve(data.get("banners"))).stream().filter(b -> ((Number) b.get("type")).intValue() == num(q, "type", 1))
                    .map(b -> map("imgurl", b.get("imgurl"), "url_app", b.get("url_app"), "color", b.get("color"))).collect(Collectors.toList());
            // the home's first tab is the recommend list: its entry comes first, then the catalog's categories
            case "api/category/index": return Stream.concat(Stream.of(map("id", 0, "name", "推荐")), categories.stream()).map(c -> map("id", c.get("id"), "name", c.get("name"), "img", base + "img/cat/" + c.get("id") + ".png")).collect(Collectors.toList());
            case "api/category/tbcategory": return tbCategory();
            case "api/goods/getdetailimgurl": return item(q) == null ? fail(1, "商品不存在") : ok(URLEncoder.encode(base + "desc/" + str(q, "itemid"), StandardCharsets.UTF_8));
            case "api/goods/hdkgoodsdetail": return detail(q, 0);
            case "api/goods/pddgoodsdetail": return detail(q, 1);
            case "api/goods/jdgoodsdetail": return detail(q, 2);
            case "api/goods/getssimilarinfo": return similar(q);
            case "api/tbk/mkpwd": return mkPwd(q);
            case "api/loginapp/sendsms": return sendSms(q);
            case "api/loginapp/mobilelogin": return mobileLogin(q);
            case "api/loginapp/quicklogin": return quickLogin(q);
            default: return webPage(p, rawPath, q);
        }
    }

    // ---------------------------------------------------------------- goods

    private static int platform(Map<String, Object> g) {
        String shop = str(g, "shop");
        return "P".equals(shop) ? 1 : "J".equals(shop) ? 2 : 0;
    }

    private static BigDecimal money(Object v) {
        return new BigDecimal(String.valueOf(v)).setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal endPrice(Map<String, Object> g) {
        return money(g.get("price")).subtract(money(g.get("coupon")));
    }

    private Map<String, Object> category(Map<String, Object> g) {
        return categories.stream().filter(c -> c.get("id").equals(g.get("cid"))).findFirst().orElse(map());
    }

    private Map<String, Object> item(Map<String, String> q) {
        String id = str(q, "itemid");
        return goods.stream().filter(g -> g.get("id").equals(id)).findFirst().orElse(null);
    }

    private boolean matches(Map<String, Object> g, String keyword) {
        String text = (str(g, "title") + " " + str(g, "sub") + " " + str(category(g), "name")).toLowerCase(Locale.ROOT);
        for (String word : keyword.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!text.contains(word)) return false;
        }
        return true;
    }

    /**
     * One page of goods as a GoodsItem {list, couponmoney}. Keys: type (0 Taobao+Tmall, 1 Pinduoduo,
     * 2 JD; absent = all), order (0 overall, 1 sales, 2 price up, 3 price down; 0 = the list's own
     * default), is_tmall, is_coupon (1 = only those), keyword (every word in title, sub-category or
     * category), cid (category id), page (from 1, PAGE_SIZE each). couponmoney = all matches' coupons.
     */
    private Map<String, Object> goodsPage(Map<String, String> q, Predicate<Map<String, Object>> list, int defaultOrder, boolean search) {
        String keyword = str(q, "keyword").trim();
        int type = num(q, "type", -1), cid = num(q, "cid", num(q, "id", 0)), order = num(q, "order", 0);
        // Only the first page of a search counts towards hotKeywords, so paging through the same
        // results does not count the keyword again.
        if (search && !keyword.isEmpty() && num(q, "page", 1) <= 1) searches.merge(keyword, 1, Integer::sum);
        List<Map<String, Object>> found = goods.stream().filter(list)
                .filter(g -> type < 0 || platform(g) == type)
                .filter(g -> num(q, "is_tmall", 0) != 1 || "B".equals(g.get("shop")))
                .filter(g -> num(q, "is_coupon", 0) != 1 || money(g.get("coupon")).signum() > 0)
                .filter(g -> cid <= 0 || ((Number) g.get("cid")).intValue() == cid)
                .filter(g -> keyword.isEmpty() || matches(g, keyword))
                .collect(Collectors.toList());
        sort(found, order != 0 ? order : defaultOrder);
        BigDecimal coupons = found.stream().map(g -> money(g.get("coupon"))).reduce(BigDecimal.ZERO, BigDecimal::add);
        List<Object> page = page(found, num(q, "page", 1)).stream().map(this::listBean).collect(Collectors.toList());
        return map("list", page, "couponmoney", coupons.toPlainString());
    }

    private static void sort(List<Map<String, Object>> list, int order) {
        Comparator<Map<String, Object>> sales = Comparator.comparingLong(g -> ((Number) g.get("sales")).longValue());
        if (order == 1) list.sort(sales.reversed());
        if (order == 2) list.sort(Comparator.comparing(ApiStubServer::endPrice));
        if (order == 3) list.sort(Comparator.comparing(ApiStubServer::endPrice).reversed());
    }

    private static <T> List<T> page(List<T> list, int page) {
        int from = Math.max(0, page - 1) * PAGE_SIZE;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    private String pic(Map<String, Object> g) {
        return base + "img/goods/" + g.get("id") + ".jpg";
    }

    /** GoodsItem.ListBean of a catalogue item. */
    private Map<String, Object> listBean(Map<String, Object> g) {
        BigDecimal tk = money(g.get("tk"));
        return map("itemid", g.get("id"), "shoptype", g.get("shop"), "itemtitle", g.get("title"), "itempic", pic(g),
                "itemprice", money(g.get("price")).toPlainString(), "itemendprice", endPrice(g).toPlainString(),
                "itemsale", String.valueOf(g.get("sales")), "couponmoney", money(g.get("coupon")).stripTrailingZeros().toPlainString(),
                "tkmoney", tk.toPlainString(), "tkmoneyShow", tk.signum() > 0 ? 1 : 0);
    }

    private String couponFrom(Map<String, Object> g) {
        return g.containsKey("from") ? str(g, "from") : str(settings, "couponFrom");
    }

    private String couponTo(Map<String, Object> g) {
        return g.containsKey("to") ? str(g, "to") : str(settings, "couponTo");
    }

    private static String couponExplain(Map<String, Object> g) {
        BigDecimal coupon = money(g.get("coupon"));
        return coupon.signum() == 0 ? "" : "单笔满" + money(g.get("price")).setScale(0, RoundingMode.DOWN) + "元减" + coupon.stripTrailingZeros().toPlainString() + "元";
    }

    private static long epochSeconds(String day) {
        return LocalDate.parse(day).atStartOfDay(ZoneId.of("Asia/Shanghai")).toEpochSecond();
    }

    /** Detail of one item of the given platform (0 Taobao/Tmall, 1 Pinduoduo, 2 JD), key itemid. */
    private Map<String, Object> detail(Map<String, String> q, int platform) {
        Map<String, Object> g = item(q);
        if (g == null || platform(g) != platform) return fail(1, "商品不存在");
        String coupon = money(g.get("coupon")).stripTrailingZeros().toPlainString(), couponUrl = base + "coupon/" + g.get("id");
        if (platform == 0) {
            return ok(map("itemid", g.get("id"), "itemtitle", g.get("title"), "itemdesc", g.containsKey("desc") ? g.get("desc") : g.get("title"),
                    "itempic", pic(g), "itemprice", money(g.get("price")).toPlainString(), "itemendprice", endPrice(g).toPlainString(),
                    "itemsale", String.valueOf(g.get("sales")), "couponmoney", coupon, "couponexplain", couponExplain(g),
                    "couponstarttime", couponFrom(g), "couponendtime", couponTo(g), "couponurl", couponUrl,
                    "tkmoney", money(g.get("tk")).toPlainString(), "shoptype", g.get("shop")));
        }
        if (platform == 1) {
            long sales = ((Number) g.get("sales")).longValue();
            return ok(map("goods_name", g.get("title"), "goods_image_url", pic(g),
                    "min_group_price", money(g.get("price")).movePointRight(2).intValue(), "coupon_discount", money(g.get("coupon")).movePointRight(2).intValue(),
                    "coupon_start_time", epochSeconds(couponFrom(g)), "coupon_end_time", epochSeconds(couponTo(g)),
                    "sales_tip", sales >= 10000 ? sales / 10000 + "万+" : String.valueOf(sales), "couponexplain", couponExplain(g),
                    "couponurl", couponUrl, "couponH5Url", couponUrl + "?h5=1", "tkmoney", money(g.get("tk")).toPlainString()));
        }
        return ok(map("goodsName", g.get("title"), "imgUrl", pic(g), "unitPrice", money(g.get("price")).doubleValue(),
                "inOrderCount", String.valueOf(g.get("sales")), "couponmoney", coupon, "couponexplain", couponExplain(g),
                "couponstarttime", couponFrom(g), "couponendtime", couponTo(g), "couponurl", couponUrl,
                "materialUrl", base + "item/" + g.get("id"), "tkmoney", money(g.get("tk")).toPlainString()));
    }

    /** Goods of the same category and platform as itemid, best sellers first. */
    private Map<String, Object> similar(Map<String, String> q) {
        Map<String, Object> g = item(q);
        if (g == null) return fail(1, "商品不存在");
        List<Map<String, Object>> found = goods.stream().filter(o -> o != g && o.get("cid").equals(g.get("cid")) && platform(o) == platform(g)).collect(Collectors.toList());
        sort(found, 1);
        return ok(page(found, 1).stream().map(this::listBean).collect(Collectors.toList()));
    }

    private Map<String, Object> tbCategory() {
        List<Object> classify = new ArrayList<>();
        for (Map<String, Object> c : categories) {
            List<Object> sections = new ArrayList<>();
            ((Map<String, Object>) c.get("sections")).forEach((name, sons) -> sections.add(map("next_name", name,
                    "info", ((List<Object>) sons).stream().map(s -> map("son_name", s, "imgurl", base + "img/cat/" + c.get("id") + "/" + URLEncoder.encode((String) s, StandardCharsets.UTF_8) + ".png")).collect(Collectors.toList()))));
            classify.add(map("cid", c.get("id"), "main_name", c.get("name"), "data", sections));
        }
        return map("code", 1, "general_classify", classify);
    }

    private List<String> hotKeywords() {
        List<String> words = new ArrayList<>((List<String>) (List<?>) data.get("hotKeywords"));
        searches.keySet().stream().filter(k -> !words.contains(k)).forEach(words::add);
        List<String> ranked = new ArrayList<>(words);
        ranked.sort(Comparator.comparingInt(k -> -searches.getOrDefault(k, 0)));  // stable: seeds keep their order
        return ranked.subList(0, Math.min(10, ranked.size()));
    }

    // ---------------------------------------------------------------- favourites and last viewed

    private static String typeShop(int type) {
        return type == 1 ? "P" : type == 2 ? "J" : "C";
    }

    /** Bare list of a user's favourites or last-viewed goods, newest first; keys uid, type, page. */
    private List<Object> userGoods(Map<String, Map<String, Map<String, Object>>> store, Map<String, String> q) {
        List<Map<String, Object>> saved = new ArrayList<>(store.getOrDefault(str(q, "uid"), new LinkedHashMap<>()).values());
        java.util.Collections.reverse(saved);
        int type = num(q, "type", -1);
        return page(saved.stream().filter(s -> type < 0 || (int) s.get("type") == type).collect(Collectors.toList()), num(q, "page", 1))
                .stream().map(s -> {
                    Map<String, Object> g = goods.stream().filter(o -> o.get("id").equals(s.get("itemid"))).findFirst().orElse(null);
                    if (g != null) return listBean(g);
                    Map<String, Object> bean = map("itemid", s.get("itemid"), "shoptype", typeShop((int) s.get("type")));
                    for (String k : new String[]{"itemtitle", "itempic", "itemprice", "itemendprice", "itemsale", "couponmoney", "tkmoney"}) bean.put(k, s.get(k));
                    bean.put("tkmoneyShow", str(s, "tkmoney").isEmpty() ? 0 : 1);
                    return bean;
                }).collect(Collectors.toList());
    }

    private Map<String, Object> saved(Map<String, String> q) {
        Map<String, Object> s = new LinkedHashMap<>(q);
        s.put("type", num(q, "type", 0));
        return s;
    }

    private Map<String, Object> checkCollect(Map<String, String> q) {
        boolean has = favourites.getOrDefault(str(q, "uid"), new HashMap<>()).containsKey(str(q, "itemid"));
        return map("status", has ? 1 : 0, "mess", has ? "已收藏" : "未收藏");
    }

    private Map<String, Object> addCollect(Map<String, String> q) {
        String uid = str(q, "uid"), itemid = str(q, "itemid");
        if (uid.isEmpty()) return map("status", 0, "mess", "请先登录");
        if (itemid.isEmpty()) return map("status", 0, "mess", "商品不存在");
        Map<String, Map<String, Object>> mine = favourites.computeIfAbsent(uid, k -> new LinkedHashMap<>());
        if (mine.containsKey(itemid)) return map("status", 1, "mess", "已收藏");
        mine.put(itemid, saved(q));
        return map("status", 1, "mess", "收藏成功");
    }

    private Map<String, Object> addLastView(Map<String, String> q) {
        String uid = str(q, "uid"), itemid = str(q, "itemid");
        if (uid.isEmpty() || itemid.isEmpty()) return map("status", 0, "mess", uid.isEmpty() ? "请先登录" : "商品不存在");
        Map<String, Map<String, Object>> mine = lastViews.computeIfAbsent(uid, k -> new LinkedHashMap<>());
        mine.remove(itemid);   // a viewed item moves to the front
        mine.put(itemid, saved(q));
        return map("status", 1, "mess", "浏览记录已保存");
    }

    // ---------------------------------------------------------------- Taobao authorisation, coupon links

    /** OAuth redirect target: code and state (= uid) record the user's Taobao binding. */
    private Html getToken(Map<String, String> q) {
        String uid = str(q, "state");
        if (str(q, "code").isEmpty() || uid.isEmpty()) return new Html("授权失败", "<p>缺少 code 或 state</p>");
        if (!taobaoRelation.containsKey(uid)) {
            // Relation ids are made in order, 2000001 for the first user to authorise, then
            // 2000002; a repeated authorisation keeps the first id and adds no second message.
            taobaoRelation.put(uid, String.valueOf(2000000 + taobaoRelation.size() + 1));
            addMessage(uid, 1, "淘宝授权成功", "您的账号已绑定淘宝，下单可获得返利", "");
        }
        return new Html("授权成功", "<p>渠道关系ID " + taobaoRelation.get(uid) + "</p>");
    }

    /** Coupon link for uid and a Taobao item (keys uid, itemid), made once and kept; an item without coupon gets an empty url. */
    private Map<String, Object> mkPwd(Map<String, String> q) {
        String uid = str(q, "uid");
        Map<String, Object> g = item(q);
        if (uid.isEmpty()) return fail(1, "请先登录");
        if (!taobaoRelation.containsKey(uid)) return fail(1, "请先授权淘宝");
        if (g == null || platform(g) != 0) return fail(1, "商品不存在");
        if (money(g.get("coupon")).signum() == 0) return ok(map("url", "", "pid", settings.get("pid"), "unionId", taobaoRelation.get(uid)));
        // The link, with the item's commission and today's date, is stored on the first request
        // and returned unchanged afterwards; income sums these stored links.
        Map<String, Object> link = links.computeIfAbsent(uid + "|" + g.get("id"), k -> map(
                "url", base + "coupon/" + g.get("id") + "?pid=" + settings.get("pid") + "&relationId=" + taobaoRelation.get(uid),
                "pid", settings.get("pid"), "unionId", taobaoRelation.get(uid), "tk", money(g.get("tk")), "day", LocalDate.now()));
        return ok(map("url", link.get("url"), "pid", link.get("pid"), "unionId", link.get("unionId")));
    }

    // ---------------------------------------------------------------- users

    private Map<String, Object> sendSms(Map<String, String> q) {
        String mobile = str(q, "mobile");
        if (!mobile.matches("1\\d{10}")) return fail(1, "请输入正确的手机号");
        // Six digits with leading zeros, so a draw of 42 is sent as "000042"; a new request
        // replaces the pending code for that mobile.
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.err.println("[ApiStubServer] SMS to " + mobile + ": " + code);
        return result(0, "验证码已发送", map("mobile", mobile));
    }

    private User byMobile(String mobile) {
        return users.values().stream().filter(u -> mobile.equals(u.mobile)).findFirst().orElse(null);
    }

    private User byOpenid(String openid) {
        return users.values().stream().filter(u -> openid.equals(u.openid)).findFirst().orElse(null);
    }

    private User newUser() {
        User u = new User();
        // User ids count up from 10001 and are never reused, even after bind drops a merged
        // WeChat-only account.
        u.userId = String.valueOf(nextId++);
        users.put(u.userId, u);
        addMessage(u.userId, 1, "欢迎加入" + settings.get("appName"), "领券购物更省钱，分享还能赚佣金", "");
        return u;
    }

    private static Map<String, Object> userJson(User u) {
        Map<String, Object> m = map("userId", u.userId, "openid", u.openid);
        if (u.mobile != null) m.put("mobile", u.mobile);
        return m;
    }

    /** Keys mobile, captcha, openid. A mobile with no WeChat bound and no openid given answers 201 (bind WeChat first). */
    private Map<String, Object> mobileLogin(Map<String, String> q) {
        String mobile = str(q, "mobile"), openid = str(q, "openid");
        if (!mobile.matches("1\\d{10}")) return fail(1, "请输入正确的手机号");
        if (str(q, "captcha").isEmpty() || !str(q, "captcha").equals(smsCodes.get(mobile))) return fail(1, "验证码错误");
        // The code is used up before the WeChat check, so after a 201 answer the next try needs a
        // fresh SMS code.
        smsCodes.remove(mobile);
        if (!openid.isEmpty()) return bind(openid, mobile, q);
        User u = byMobile(mobile);
        if (u == null || u.openid == null) return fail(201, "请先绑定微信");
        return result(0, "登录成功", userJson(u));
    }

    /** WeChat login: keys openid, nickname, avatar, fromType (1 login, 2 bind to mobile). */
    private Map<String, Object> quickLogin(Map<String, String> q) {
        String openid = str(q, "openid");
        if (openid.isEmpty()) return fail(1, "微信授权失败");
        if (num(q, "fromType", 1) == 2) return bind(openid, str(q, "mobile"), q);
        User u = byOpenid(openid);
        if (u == null) u = newUser();
        u.openid = openid;
        profile(u, q);
        return result(0, "登录成功", userJson(u));
    }

    /** Binds openid and mobile into one account (merging a WeChat-only one), refusing accounts bound elsewhere. */
    private Map<String, Object> bind(String openid, String mobile, Map<String, String> q) {
        if (!mobile.matches("1\\d{10}")) return fail(1, "请输入正确的手机号");
        User wx = byOpenid(openid), phone = byMobile(mobile);
        if (wx != null && wx.mobile != null && !wx.mobile.equals(mobile)) return fail(1, "该微信已绑定其他手机号");
        if (phone != null && phone.openid != null && !phone.openid.equals(openid)) return fail(1, "该手机号已绑定其他微信");
        User u = phone != null ? phone : wx != null ? wx : newUser();
        if (wx != null && wx != u) {
            users.remove(wx.userId);
            if (u.nickname == null) u.nickname = wx.nickname;
            if (u.avatar == null) u.avatar = wx.avatar;
        }
        u.openid = openid;
        u.mobile = mobile;
        profile(u, q);
        return result(0, "登录成功", userJson(u));
    }

    private static void profile(User u, Map<String, String> q) {
        if (!str(q, "nickname").isEmpty()) u.nickname = str(q, "nickname");
        if (!str(q, "avatar").isEmpty()) u.avatar = str(q, "avatar");
    }

    private Map<String, Object> userInfo(Map<String, String> q) {
        User u = users.get(str(q, "userId"));
        if (u == null) return fail(17, "登录已失效，请重新登录");
        // The invitation code is the user id times 7919 written in base 36, upper case: user 10001
        // gives 79197919, written 1B5HI7.
        String code = Long.toString(Long.parseLong(u.userId) * 7919, 36).toUpperCase(Locale.ROOT);
        // Without a nickname a mobile such as 13812345678 is shown as 138****5678.
        String name = u.nickname != null ? u.nickname : u.mobile != null ? u.mobile.substring(0, 3) + "****" + u.mobile.substring(7) : "用户" + u.userId;
        return ok(map("icon", u.avatar != null ? u.avatar : base + "img/avatar/" + u.userId + ".png", "nickname", name, "openid", u.openid,
                "invitationCode", code, "invitationCodeUrl", base + "h5/invite?code=" + code, "fullInInvitationCode", false));
    }

    /** Income from the user's coupon links: each link's commission is upcoming until settled; nothing settles here. */
    private Map<String, Object> income(Map<String, String> q) {
        String uid = str(q, "userId");
        if (!users.containsKey(uid)) return fail(17, "登录已失效，请重新登录");
        BigDecimal all = BigDecimal.ZERO.setScale(2), today = all, month = all;
        for (Map.Entry<String, Map<String, Object>> e : links.entrySet()) {
            if (!e.getKey().startsWith(uid + "|")) continue;
            BigDecimal tk = (BigDecimal) e.getValue().get("tk");
            LocalDate day = (LocalDate) e.getValue().get("day");
            all = all.add(tk);
            if (day.equals(LocalDate.now())) today = today.add(tk);
            if (day.withDayOfMonth(1).equals(LocalDate.now().withDayOfMonth(1))) month = month.add(tk);
        }
        return ok(map("upcomingAccount", all.toPlainString(), "cash", "0.00", "income", "0.00", "todayCommission", today.toPlainString(),
                "monthCommission", month.toPlainString(), "cashOutUrl", base + "h5/cash-out?userId=" + uid, "cashOutDetailUrl", base + "h5/cash-out-detail?userId=" + uid));
    }

    private void addMessage(String uid, int type, String title, String description, String url) {
        userMessages.computeIfAbsent(uid, k -> new ArrayList<>()).add(map("msgType", type, "title", title, "description", description,
                "addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "thumb", "/img/msg/notice.png", "url", url));
    }

    /** Messages of msgType (1 notice, 2 activity) for userId: the data's own plus the user's, newest first, paged. */
    private Map<String, Object> messages(Map<String, String> q) {
        int type = num(q, "msgType", 1);
        List<Map<String, Object>> all = new ArrayList<>((List<Map<String, Object>>) data.get("messages"));
        all.addAll(userMessages.getOrDefault(str(q, "userId"), new ArrayList<>()));
        List<Map<String, Object>> mine = all.stream().filter(m -> ((Number) m.get("msgType")).intValue() == type)
                .sorted(Comparator.comparing((Map<String, Object> m) -> str(m, "addtime")).reversed()).collect(Collectors.toList());
        return ok(resolve(page(mine, num(q, "page", 1))));
    }

    // ---------------------------------------------------------------- app settings

    private Map<String, Object> appStart(Map<String, String> q) {
        Map<String, Object> s = (Map<String, Object>) resolve(settings);
        Map<String, Object> start = new LinkedHashMap<>();
        for (String k : new String[]{"activity", "agreement", "navigation", "pid", "showSignIn", "signInImage", "signInUrl", "isShowCash",
                "iosCheck", "loginChoiseTopBg", "mainDialogFirst", "couponGuideUrl", "agreementUrl", "homeMenu"}) start.put(k, s.get(k));
        String relation = taobaoRelation.get(str(q, "userId"));
        start.put("unionid", relation != null ? relation : s.get("unionid"));
        start.put("permission", map("showTaobao", goods.stream().anyMatch(g -> platform(g) == 0),
                "showPinduoduo", goods.stream().anyMatch(g -> platform(g) == 1), "showJD", goods.stream().anyMatch(g -> platform(g) == 2)));
        return start;
    }

    /** status 0 up to date, 1 newer version, 2 forced (client versionCode below minVersionCode); without versionCode 1. */
    private Map<String, Object> upgrade(Map<String, String> q) {
        int latest = ((Number) version.get("versionCode")).intValue(), client = num(q, "versionCode", -1);
        // A missing or unparsable versionCode parses as -1 and gives 1; a client at or above the
        // latest gives 0 before minVersionCode is looked at.
        int status = client < 0 ? 1 : client >= latest ? 0 : client < ((Number) version.get("minVersionCode")).intValue() ? 2 : 1;
        return map("status", status, "versionCode", latest, "versionName", version.get("versionName"),
                "updateTitle", version.get("updateTitle"), "updateLog", version.get("updateLog"), "url", resolve(version.get("apk")));
    }

    /** Share content: of an item (key itemid) or of the app with the user's invitation (key uid or userId). */
    private Map<String, Object> share(Map<String, String> q) {
        Map<String, Object> g = item(q);
        if (g != null) {
            return map("title", g.get("title"), "content", "券后价 ¥" + endPrice(g).toPlainString() + "，原价 ¥" + money(g.get("price")).toPlainString(),
                    "url", base + "item/" + g.get("id"), "icon", pic(g));
        }
        String uid = str(q, "uid").isEmpty() ? str(q, "userId") : str(q, "uid");
        return map("title", settings.get("appName"), "content", "领券购物更省钱，全网" + goods.size() + "款好货等你来",
                "url", base + "h5/download" + (users.containsKey(uid) ? "?inviter=" + uid : ""), "icon", base + "img/app/icon.png");
    }

    // ---------------------------------------------------------------- pages and images

    static final class Html {
        final String text;

        Html(String title, String body) {
            text = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        }
    }

    /** Non-API GETs: img/** (a PNG coloured after its path), the latest version's package, desc/ID (detail description), coupon/ID, item/ID, other pages. */
    private Object webPage(String p, String rawPath, Map<String, String> q) {
        if (p.startsWith("api/")) return null;
        if (("/" + rawPath).equals(version.get("apk"))) {
            try {
                return Files.readAllBytes(Paths.get(DATA_FILE).resolveSibling(rawPath));
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        String[] parts = rawPath.split("/");
        Map<String, Object> g = parts.length == 2 ? goods.stream().filter(o -> o.get("id").equals(parts[1])).findFirst().orElse(null) : null;
        if (p.startsWith("img/")) return png(rawPath);
        if (p.startsWith("desc/") && g != null) {
            StringBuilder html = new StringBuilder("<p>" + str(g, "title") + "</p>");
            // An item without a pics count in the catalogue gets three detail pictures.
            int pics = g.containsKey("pics") ? ((Number) g.get("pics")).intValue() : 3;
            // scheme-less links, as in shop descriptions, but the last one full
            for (int i = 1; i <= pics; i++) html.append("<p><img src=\"").append(i < pics ? base.substring(5) : base).append("img/detail/").append(g.get("id")).append('_').append(i).append(".jpg\"></p>");
            return map("data", map("pcDescContent", html.toString()));
        }
        if ((p.startsWith("coupon/") || p.startsWith("item/")) && g != null) {
            return new Html(str(g, "title"), "<img src=\"" + pic(g) + "\"><p>券后价 ¥" + endPrice(g).toPlainString() + "（" + money(g.get("coupon")).stripTrailingZeros().toPlainString()
                    + "元券，" + couponFrom(g) + " ~ " + couponTo(g) + "）</p>" + (q.containsKey("relationId") ? "<p>渠道关系ID " + q.get("relationId") + "</p>" : ""));
        }
        if (p.startsWith("h5/")) return new Html(rawPath.substring(3), q.isEmpty() ? "" : "<p>" + new java.util.TreeMap<>(q) + "</p>");
        return null;
    }

    private static byte[] png(String path) {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        // Masking with 0x7f7f7f and setting 0x404040 keeps each channel between 0x40 and 0x7f, and
        // the same path always gets the same colour.
        int rgb = (path.hashCode() & 0x7f7f7f) | 0x404040;   // a mid-light colour derived from the path
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- small helpers

    private static Map<String, Object> result(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    private static Map<String, Object> ok(Object data) {
        return result(0, "ok", data);
    }

    private static Map<String, Object> fail(int code, String msg) {
        return map("code", code, "msg", msg);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String str(Map<String, ?> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static int num(Map<String, String> q, String key, int fallback) {
        try {
            return Integer.parseInt(str(q, key).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Deep copy of data with every "/path" string turned into a URL on this server. */
    private Object resolve(Object v) {
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            ((Map<String, Object>) v).forEach((k, x) -> m.put(k, resolve(x)));
            return m;
        }
        if (v instanceof List) return ((List<Object>) v).stream().map(this::resolve).collect(Collectors.toList());
        return v instanceof String && ((String) v).startsWith("/") ? base + ((String) v).substring(1) : v;
    }

    /** Minimal JSON reader (objects as LinkedHashMap, arrays as ArrayList, integers as Long) and writer. */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') { i++; return m; }
                do {
                    skip();
                    String k = string();
                    skip();
                    expect(':');
                    m.put(k, value());
                    skip();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') throw error();
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') { i++; return l; }
                do {
                    l.add(value());
                    skip();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') throw error();
                return l;
            }
            if (c == '"') return string();
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw error();
            // Plain integers become Long, anything with a point or exponent Double; a catalogue
            // price of 19.9 arrives as Double and money() turns it into 19.90.
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') { b.append(c); continue; }
                c = s.charAt(i++);
                switch (c) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(c);
                }
            }
            return b.toString();
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) throw error();
        }

        private IllegalArgumentException error() {
            return new IllegalArgumentException("bad JSON in " + DATA_FILE + " at " + i);
        }

        static void write(StringBuilder b, Object v) {
            if (v instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    // Map entries with a null value are left out, so a user without openid gets no
                    // openid key at all rather than a null one.
                    if (e.getValue() == null) continue;
                    b.append(sep);
                    write(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                    sep = ",";
                }
                b.append('}');
            } else if (v instanceof Collection) {
                b.append('[');
                String sep = "";
                for (Object x : (Collection<?>) v) {
                    b.append(sep);
                    write(b, x);
                    sep = ",";
                }
                b.append(']');
            } else if (v instanceof Number || v instanceof Boolean) {
                b.append(v);
            } else if (v == null) {
                b.append("null");
            } else {
                b.append('"');
                for (char c : String.valueOf(v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c == '\n') b.append("\\n");
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            }
        }
    }
}
