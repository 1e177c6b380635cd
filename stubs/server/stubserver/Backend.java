// Stands in for the app's backend (https://capi.photoprint.example/api/ and the other host names
// the SDK can build): the JSON:API endpoints of the SDK's service interfaces, answered from the
// catalogue and from what was registered, uploaded, ordered and signed up for since the start.
package stubserver;

import static stubserver.StubServer.arr;
import static stubserver.StubServer.element;
import static stubserver.StubServer.errorBody;
import static stubserver.StubServer.obj;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class Backend {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ").withZone(ZoneOffset.UTC);
    private final SecureRandom random = new SecureRandom();
    private final StubServer server;
    private final JsonObject data;
    /** Every resource by type, then id: the catalogue, then what requests added. */
    private final Map<String, Map<String, JsonObject>> db = new LinkedHashMap<>();
    final List<String> blacklist = new CopyOnWriteArrayList<>();
    final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    /** Accounts by lower-case email: id, name, emailAddress, phoneNumber, password, devices. */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Codes sent by email: email to {code, usage}. */
    private final Map<String, String[]> codes = new HashMap<>();
    /** Tokens given for a verified code: token to {email, usage}. */
    private final Map<String, String[]> codeTokens = new HashMap<>();
    /** Account sessions: token to email. */
    private final Map<String, String> sessions = new HashMap<>();
    private int nextId = 100;
    private int nextOrder = 5001;

    Backend(StubServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        for (Map.Entry<String, JsonElement> type : data.getAsJsonObject("resources").entrySet()) {
            for (JsonElement entry : type.getValue().getAsJsonArray()) {
                JsonObject source = entry.getAsJsonObject();
                JsonObject attributes = new JsonObject();
                JsonObject resource = res(type.getKey(), source.get("id").getAsString(), attributes);
                for (Map.Entry<String, JsonElement> field : source.entrySet()) {
                    if (field.getKey().startsWith("@")) {
                        List<JsonObject> targets = new ArrayList<>();
                        for (JsonElement target : field.getValue().isJsonArray() ? field.getValue().getAsJsonArray() : arr(Collections.singleton(field.getValue()))) {
                            String[] parts = target.getAsString().split("/", 2);
                            targets.add(obj("type", parts[0], "id", parts[1]));
                        }
                        rel(resource, field.getKey().substring(1), field.getValue().isJsonArray() ? arr(targets) : targets.get(0));
                    } else if (!field.getKey().equals("id")) {
                        attributes.add(field.getKey(), field.getValue());
                    }
                }
                put(resource);
            }
        }
        for (JsonElement pattern : data.getAsJsonArray("versionBlacklist")) {
            blacklist.add(pattern.getAsString());
        }
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonObject account = user.getAsJsonObject().deepCopy();
            account.add("devices", new JsonArray());
            users.put(account.get("emailAddress").getAsString().toLowerCase(Locale.ROOT), account);
        }
    }

    String code(String email) {
        String[] code = codes.get(String.valueOf(email).toLowerCase(Locale.ROOT));
        return code == null ? null : code[0];
    }

    MockResponse handle(HttpUrl url, RecordedRequest request) throws Exception {
        String path = url.encodedPath().replaceFirst("^/api/", "");
        String route = request.getMethod() + " " + path;
        String authorization = String.valueOf(request.getHeader("Authorization"));
        String token = authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : "";
        JsonObject user = users.get(sessions.get(token));
        boolean clientKey = false;
        for (JsonElement key : data.getAsJsonArray("clientKeys")) {
            clientKey |= key.getAsString().equals(token);
        }
        if (user == null && !clientKey) {
            return error(401, "Unauthorized", "A valid client key or account token is required.");
        }
        String text = request.getBody().readUtf8();
        JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        JsonObject in = body.has("data") && body.get("data").isJsonObject() ? attrs(body.getAsJsonObject("data")) : new JsonObject();
        String device = url.queryParameter("deviceToken");
        Matcher m;
        if (route.equals("GET 1.0/version")) {
            return api(document(res("version", "1", obj("black_list", arr(blacklist))), null));
        } else if ((m = match(route, "GET 1.0/(?:printServices(?:/(pickup|delivery))?|territories/(\\w+)/printServices|clients/this/printServices)")) != null) {
            String tags = m.group(2) != null ? m.group(2) : url.queryParameter("filter[tags]");
            List<JsonObject> services = new ArrayList<>();
            for (JsonObject service : all("print_services")) {
                if ((m.group(1) == null || m.group(1).equals(str(attrs(service), "fulfillment_type")))
                        && (tags == null || tags.isEmpty() || tags.equals("null") || hasAny(attrs(service).getAsJsonArray("tags"), tags.split(",")))) {
                    services.add(service);
                }
            }
            return api(document(arr(services), null));
        } else if (route.equals("GET 1.0/territories")) {
            return api(document(arr(all("territories")), null));
        } else if ((m = match(route, "GET 1.0/printServices/(\\d+)/(products|taxes)")) != null) {
            String territory = url.queryParameter("filter[territory_id]");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject item : all(m.group(2))) {
                if (m.group(1).equals(str(attrs(item), "print_service_id"))
                        && (territory == null || territory.equals(str(attrs(item), "territory_id")))) {
                    list.add(item);
                }
            }
            return api(document(arr(list), null));
        } else if ((m = match(route, "GET 1.0/printServices/(\\d+)/stores")) != null) {
            return stores(m.group(1), url);
        } else if ((m = match(route, "GET v2/client/content(?:/([^/]+))?")) != null) {
            if (m.group(1) == null) {
                return api(document(arr(all("content")), null));
            }
            JsonObject content = get("content", m.group(1));
            return content == null ? error(404, "Not found", "No content with id " + m.group(1) + ".") : api(document(content, null));
        } else if (route.equals("GET v2/client/product-templates")) {
            return templates(url);
        } else if (route.equals("POST v2/client/push-notification-token")) {
            if (str(in, "fcmToken") == null || str(in, "deviceId") == null) {
                return error(422, "Invalid token", "fcmToken and deviceId are required.");
            }
            pushTokens.put(str(in, "deviceId"), str(in, "fcmToken"));
            return api(document(put(res("PushNotificationTokenRegister", id(), in)), null));
        } else if (route.equals("GET 1.0/users/0/s3Resource")) {
            return s3Resource(device);
        } else if (route.equals("POST 1.0/users/0/images")) {
            return images(body, device);
        } else if (route.equals("POST 1.0/users/0/orders")) {
            return order(body, device);
        } else if (route.equals("GET 1.0/users/0/orders")) {
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject order : all("orders")) {
                if (String.valueOf(device).equals(str(attrs(order), "device_token"))) {
                    orders.add(order);
                }
            }
            return api(document(arr(orders), null));
        } else if ((m = match(route, "(GET|PATCH) 1.0/users/0/orders/(\\d+)(/confirm)?")) != null) {
            JsonObject order = get("orders", m.group(2));
            if (order == null || !String.valueOf(device).equals(str(attrs(order), "device_token"))) {
                return error(404, "Not found", "No order " + m.group(2) + " for this device.");
            } else if (m.group(3) != null && m.group(1).equals("PATCH")) {
                attrs(order).add("transaction_id", in.get("transaction_id"));
                attrs(order).addProperty("status", "confirmed");
                attrs(order).addProperty("updated_at", TIME.format(Instant.now()));
            }
            return api(document(order, null));
        } else if (path.startsWith("v2/client/account") || path.startsWith("v2/client/orders/")) {
            return account(route, in, user, token);
        }
        return error(404, "Not found", "No endpoint " + route + ".");
    }

    // ---- stores and templates ----

    private MockResponse stores(String printService, HttpUrl url) {
        String products = url.queryParameter("filter[products]");
        String retailers = url.queryParameter("filter[retailerIds]");
        String latitude = url.queryParameter("sort[latitude]");
        String longitude = url.queryParameter("sort[longitude]");
        List<JsonObject> stores = new ArrayList<>();
        for (JsonObject store : all("stores")) {
            JsonObject a = attrs(store);
            boolean carries = true;
            for (String product : products == null ? new String[0] : products.replaceAll("[^0-9,]", "").split(",")) {
                carries &= product.isEmpty() || relIds(store, "products").contains(product);
            }
            if (printService.equals(str(a, "print_service_id")) && a.get("active").getAsInt() == 1 && carries
                    && (retailers == null || retailers.isEmpty() || hasAny(arr(Collections.singleton(a.get("retailer_id"))), retailers.split(",")))) {
                JsonObject copy = store.deepCopy();
                if (latitude != null && longitude != null) {
                    double miles = miles(Double.parseDouble(latitude), Double.parseDouble(longitude),
                            Double.parseDouble(str(a, "latitude")), Double.parseDouble(str(a, "longitude")));
                    copy.add("meta", obj("distance", Math.round(miles * 100) / 100.0, "estimated_pickup_time", pickupEta(str(a, "pickup_time"))));
                }
                stores.add(copy);
            }
        }
        stores.sort(Comparator.comparingDouble(s -> s.has("meta") ? s.getAsJsonObject("meta").get("distance").getAsDouble() : 0));
        return api(document(arr(stores), null));
    }

    /** When prints ordered now are ready: the store's pickup time ("2 hours", "Tomorrow", "In 2 days") from now, local time. */
    private static String pickupEta(String pickupTime) {
        Matcher m = Pattern.compile("(\\d+) (hour|day)").matcher(pickupTime);
        java.time.LocalDateTime eta = java.time.LocalDateTime.now();
        eta = !m.find() ? eta.plusDays("tomorrow".equalsIgnoreCase(pickupTime) ? 1 : 0)
                : eta.plus(Long.parseLong(m.group(1)), m.group(2).equals("hour") ? ChronoUnit.HOURS : ChronoUnit.DAYS);
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(eta);
    }

    private static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Templates matching the filters, sorted as asked, one page (default 2) with first/next/prev links. */
    private MockResponse templates(HttpUrl url) {
        List<JsonObject> templates = new ArrayList<>();
        for (JsonObject template : all("ProductTemplate")) {
            boolean matches = true;
            for (String filter : new String[]{"groupType", "ratio", "variant", "templateType", "tags"}) {
                String wanted = url.queryParameter("filter[" + filter + "]");
                JsonElement value = attrs(template).get(filter);
                matches &= wanted == null || wanted.isEmpty() || value != null
                        && hasAny(value.isJsonArray() ? value.getAsJsonArray() : arr(Collections.singleton(value)), wanted.split(","));
            }
            if (matches) {
                templates.add(template);
            }
        }
        String sort = url.queryParameter("sort");
        if (sort != null) {
            String field = sort.replaceFirst("^-", "");
            Comparator<JsonObject> order = Comparator.comparingDouble(t -> attrs(t).has(field) ? attrs(t).get(field).getAsDouble() : 0);
            templates.sort(sort.startsWith("-") ? order.reversed() : order);
        }
        int limit = Math.min(2, url.queryParameter("page[limit]") == null ? 2 : Integer.parseInt(url.queryParameter("page[limit]"))); // pages hold 2 at most: clients follow links.next
        int offset = url.queryParameter("page[offset]") == null ? 0 : Integer.parseInt(url.queryParameter("page[offset]"));
        int end = Math.min(templates.size(), offset + limit);
        JsonObject document = document(arr(templates.subList(Math.min(offset, end), end)), null);
        JsonObject links = obj("self", url.toString(), "first", page(url, 0, limit));
        if (end < templates.size()) {
            links.addProperty("next", page(url, end, limit));
        }
        if (offset > 0) {
            links.addProperty("prev", page(url, Math.max(0, offset - limit), limit));
        }
        document.add("links", links);
        document.add("meta", obj("foundRows", templates.size()));
        return api(document);
    }

    private static String page(HttpUrl url, int offset, int limit) {
        return url.newBuilder().setQueryParameter("page[offset]", String.valueOf(offset))
                .setQueryParameter("page[limit]", String.valueOf(limit)).build().toString();
    }

    // ---- uploads ----

    private MockResponse s3Resource(String device) throws Exception {
        if (device == null || device.isEmpty()) {
            return error(422, "Invalid request", "deviceToken is required.");
        }
        String keyId = "AKIA" + token().substring(0, 16).toUpperCase(Locale.ROOT);
        String secret = token();
        server.s3Secrets.put(keyId, secret);
        String location = "uploads/" + device + "/";
        JsonObject conditions = obj("expiration", StubServer.POLICY_TIME.withZone(ZoneOffset.UTC).format(Instant.now().plus(1, ChronoUnit.HOURS)),
                "conditions", arr(List.of(obj("bucket", StubServer.BUCKET), arr(List.of("starts-with", "$key", location)),
                        obj("acl", "private"), arr(List.of("starts-with", "$Content-Type", "")))));
        String policy = Base64.getEncoder().encodeToString(new Gson().toJson(conditions).getBytes(StandardCharsets.UTF_8));
        return StubServer.json(200, obj("policy", policy, "accessKeyId", keyId, "location", location,
                "bucket", StubServer.BUCKET, "signature", StubServer.hmac(secret, policy)));
    }

    private MockResponse images(JsonObject body, String device) throws Exception {
        List<JsonObject> registered = new ArrayList<>();
        for (JsonObject image : list(body.get("data"))) {
            JsonObject a = attrs(image).deepCopy();
            String key = str(a, "key");
            byte[] bytes = key == null ? null : server.uploads.get(key);
            if (key != null && bytes == null) {
                return error(422, "Invalid image", "Nothing was uploaded under the key " + key + ".");
            } else if (key == null && str(a, "external_url") == null) {
                return error(422, "Invalid image", "An image needs a key or an external_url.");
            }
            if (bytes != null) {
                BufferedImage picture = ImageIO.read(new ByteArrayInputStream(bytes));
                if (picture != null) {
                    a.addProperty("pixel_width", picture.getWidth());
                    a.addProperty("pixel_height", picture.getHeight());
                }
                a.addProperty("bytesize", bytes.length);
            }
            a.addProperty("user_id", 0);
            a.addProperty("device_token", device);
            a.addProperty("created_at", TIME.format(Instant.now()));
            a.addProperty("updated_at", TIME.format(Instant.now()));
            registered.add(put(res("images", id(), a)));
        }
        if (registered.isEmpty()) {
            return error(422, "Invalid request", "No image to register.");
        }
        return api(document(body.get("data").isJsonArray() ? arr(registered) : registered.get(0), null));
    }

    // ---- orders ----

    /** A dry run prices the order from the catalogue; otherwise it is checked, numbered and stored. */
    private MockResponse order(JsonObject body, String device) {
        JsonObject order = body.getAsJsonObject("data");
        JsonObject in = attrs(order);
        JsonObject meta = body.has("meta") ? body.getAsJsonObject("meta") : new JsonObject();
        boolean dryRun = meta.has("dryrun") && meta.get("dryrun").getAsBoolean();
        Map<String, Deque<JsonObject>> sent = new HashMap<>();
        for (JsonObject included : list(body.get("included"))) {
            sent.computeIfAbsent(included.get("type").getAsString(), k -> new ArrayDeque<>()).add(included);
        }
        JsonObject service = get("print_services", relId(order, "print_service"));
        if (service == null) {
            return error(422, "Invalid order", "The order needs a print service.");
        }
        String serviceId = service.get("id").getAsString();
        JsonObject ps = attrs(service);
        boolean delivery = "delivery".equals(str(ps, "fulfillment_type"));
        JsonObject store = get("stores", relId(order, "store"));
        if (store != null && !serviceId.equals(str(attrs(store), "print_service_id"))) {
            return error(422, "Invalid order", "The store does not belong to the print service.");
        }
        String currency = str(in, "currency") != null ? str(in, "currency") : str(ps, "default_currency");
        List<JsonObject> sentLines = related(order, "line_items", sent);
        JsonObject address = related(order, "address", sent).stream().findFirst().orElse(null);
        JsonObject addressIn = address == null ? new JsonObject() : attrs(address);
        if (sentLines.isEmpty()) {
            return error(422, "Invalid order", "The order has no line items.");
        }
        Map<String, JsonObject> extra = new HashMap<>();
        String orderId = dryRun ? "dryrun" : String.valueOf(nextOrder);
        List<JsonObject> lines = new ArrayList<>();
        double subtotal = 0;
        int quantity = 0;
        boolean taxInclusive = true;
        for (JsonObject sentLine : sentLines) {
            JsonObject li = attrs(sentLine);
            String productId = str(li, "product_id");
            JsonObject product = get("products", productId);
            int count = li.has("quantity") ? li.get("quantity").getAsInt() : 0;
            if (product == null || !serviceId.equals(str(attrs(product), "print_service_id"))) {
                return error(422, "Invalid product", "Product " + productId + " is not offered by " + str(ps, "display_name") + ".");
            } else if (store != null && !relIds(store, "products").contains(productId)) {
                return error(422, "Invalid product", str(attrs(product), "name") + " is not available at " + str(attrs(store), "name") + ".");
            } else if (count < 1 || count > ps.get("print_quantity_limit_per_line_item").getAsInt()) {
                return error(422, "Invalid quantity", "A line item may hold 1 to "
                        + ps.get("print_quantity_limit_per_line_item").getAsInt() + " prints.");
            } else if (!dryRun && (str(li, "image_id") == null || get("images", str(li, "image_id")) == null)) {
                return error(422, "Invalid image", "Every line item needs a registered image.");
            }
            JsonObject price = price(product, currency, ps.get("enforces_retailer_pricing").getAsInt() == 1 ? store : null);
            if (price == null) {
                return error(422, "Invalid product", str(attrs(product), "name") + " has no price in " + currency + ".");
            }
            double unit = attrs(price).get("total").getAsDouble();
            taxInclusive &= attrs(price).get("tax_inclusive").getAsInt() == 1;
            subtotal += unit * count;
            quantity += count;
            JsonObject line = res("line_items", dryRun ? "dryrun-" + (lines.size() + 1) : id(), obj("order_id", dryRun ? null : nextOrder,
                    "product_id", Integer.parseInt(productId), "quantity", count, "price_id", Integer.parseInt(price.get("id").getAsString()),
                    "unit_price", money(unit), "subtotal", money(unit * count), "total", money(unit * count), "discount", money(0),
                    "image_id", li.get("image_id"), "svg", li.get("svg"), "vertical", li.get("vertical"),
                    "product_template_id", li.get("product_template_id")));
            rel(line, "product", obj("type", "products", "id", productId));
            if (li.has("image_id")) {
                rel(line, "originalImage", obj("type", "images", "id", str(li, "image_id")));
            }
            lines.add(line);
        }
        if (quantity > ps.get("print_quantity_limit").getAsInt()) {
            return error(422, "Invalid quantity", "An order may hold at most " + ps.get("print_quantity_limit").getAsInt() + " prints.");
        }
        String code = str(meta, "coupon_code") != null ? str(meta, "coupon_code") : str(in, "coupon_code");
        JsonObject coupon = null;
        JsonObject gift = null;
        if (code != null && !code.trim().isEmpty()) {
            coupon = named(data.getAsJsonArray("coupons"), code);
            gift = named(data.getAsJsonArray("giftCertificates"), code);
            if (coupon != null && (ps.get("has_coupon").getAsInt() == 0 || coupon.has("printServices")
                    && !hasAny(coupon.getAsJsonArray("printServices"), new String[]{serviceId}))) {
                coupon = null;
            }
            if (coupon == null && gift == null) {
                return error(422, "Invalid coupon", "The coupon code " + code + " is not valid for this order.");
            }
        }
        double discount = coupon == null ? 0 : Math.min(subtotal, coupon.has("percent")
                ? subtotal * coupon.get("percent").getAsDouble() / 100 : coupon.get("amount").getAsDouble());
        discount = round(discount);
        double rate = 0;
        for (JsonObject tax : all("taxes")) {
            JsonObject t = attrs(tax);
            if (serviceId.equals(str(t, "print_service_id"))
                    && (str(addressIn, "territory_id") == null || str(addressIn, "territory_id").equals(str(t, "territory_id")))) {
                rate += t.get("percentage").getAsDouble() / 100;
            }
        }
        List<JsonObject> methods = new ArrayList<>();
        if (delivery) {
            for (JsonObject method : all("print_service_shipping_method")) {
                if (serviceId.equals(str(attrs(method), "print_service_id"))) {
                    methods.add(method);
                }
            }
            methods.sort(Comparator.comparingInt((JsonObject s) -> attrs(s).get("sort_order").getAsInt()).reversed());
        }
        JsonObject method = get("print_service_shipping_method", relId(order, "shipping_method"));
        if (method == null || !methods.contains(method)) {
            method = methods.isEmpty() ? null : methods.get(0);
        }
        double balance = gift == null ? 0 : gift.get("balance").getAsDouble();
        double[] totals = totals(subtotal - discount, freight(method, subtotal - discount), rate, taxInclusive, balance);
        List<JsonObject> quoted = new ArrayList<>();
        for (JsonObject option : methods) {
            double freight = freight(option, subtotal - discount);
            double[] t = totals(subtotal - discount, freight, rate, taxInclusive, balance);
            JsonObject copy = option.deepCopy();
            attrs(copy).add("freight_subtotal", element(freight));
            attrs(copy).add("freight_tax", element(t[1]));
            attrs(copy).add("freight_discount", element(0));
            attrs(copy).add("freight_total", element(freight));
            attrs(copy).add("tax", element(t[0] + t[1]));
            attrs(copy).add("total", element(t[2]));
            attrs(copy).add("total_discount", element(discount));
            extra.put("print_service_shipping_method/" + copy.get("id").getAsString(), copy);
            quoted.add(obj("type", "print_service_shipping_method", "id", copy.get("id").getAsString()));
        }
        if (!dryRun) {
            String missing = store == null && !delivery ? "a pickup store"
                    : str(addressIn, "name") == null || str(addressIn, "email") == null || str(addressIn, "phone") == null ? "a name, email and phone number"
                    : delivery && (str(addressIn, "line1") == null || str(addressIn, "city") == null || str(addressIn, "postcode") == null) ? "a delivery address"
                    : null;
            if (missing != null) {
                return error(422, "Invalid order", "The order needs " + missing + ".");
            }
            JsonObject payment = in.has("payment") ? in.getAsJsonObject("payment") : new JsonObject();
            boolean paid = str(in, "stripe_token") != null || str(in, "stripe_customer_id") != null
                    || payment.has("simplyBlu") && str(payment.getAsJsonObject("simplyBlu"), "token") != null;
            if (ps.get("requires_payment").getAsInt() == 1 && totals[2] > 0 && !paid) {
                return error(402, "Payment required", "This order has to be paid for when it is placed.");
            }
            in.addProperty("did_charge", paid);
            if (in.has("stripe_create_customer") && in.get("stripe_create_customer").getAsBoolean()) {
                in.addProperty("stripe_customer_id", "cus_" + token().substring(0, 14));
            }
            if (gift != null) {
                gift.addProperty("balance", round(balance - totals[3]));
            }
            nextOrder++;
        }
        String now = TIME.format(Instant.now());
        JsonObject result = res("orders", orderId, obj("user_id", 0, "print_service_id", Integer.parseInt(serviceId),
                "store_id", store == null ? null : Integer.parseInt(store.get("id").getAsString()),
                "currency", currency, "subtotal", round(subtotal), "discount", discount, "subtotal_tax", totals[0], "freight_tax", totals[1],
                "tax_total", round(totals[0] + totals[1]), "freight_total", round(freight(method, subtotal - discount)), "total", totals[2],
                "totalQuantity", quantity, "coupon_code", coupon != null || gift != null ? code : null,
                "status", dryRun ? "dryrun" : meta.has("auto_confirm") && meta.get("auto_confirm").getAsInt() == 1 ? "confirmed" : "pending",
                "device_token", device, "client_name", in.get("client_name"), "client_version", in.get("client_version"),
                "language", in.get("language"), "enable_sms", in.get("enable_sms"), "did_charge", in.get("did_charge"),
                "stripe_customer_id", in.get("stripe_customer_id"), "stripe_token", in.get("stripe_token"), "payment", in.get("payment"),
                "created_at", now, "updated_at", now,
                "expected_print_time", delivery ? null : TIME.format(Instant.now().plus(1, ChronoUnit.HOURS))));
        rel(result, "print_service", obj("type", "print_services", "id", serviceId));
        if (store != null) {
            rel(result, "store", obj("type", "stores", "id", store.get("id").getAsString()));
        }
        List<JsonObject> lineIds = new ArrayList<>();
        for (JsonObject line : lines) {
            extra.put("line_items/" + line.get("id").getAsString(), line);
            lineIds.add(obj("type", "line_items", "id", line.get("id").getAsString()));
        }
        rel(result, "line_items", arr(lineIds));
        if (address != null) {
            JsonObject saved = res("addresses", dryRun ? "dryrun-address" : id(), addressIn.deepCopy());
            extra.put("addresses/" + saved.get("id").getAsString(), saved);
            rel(result, "address", obj("type", "addresses", "id", saved.get("id").getAsString()));
        }
        if (delivery) {
            rel(result, "shipping_methods", arr(quoted));
            if (method != null) {
                rel(result, "shipping_method", obj("type", "print_service_shipping_method", "id", method.get("id").getAsString()));
            }
        }
        if (gift != null) {
            JsonObject transaction = res("gift_certificate_transaction", orderId + "-gift", obj("amount", -totals[3]));
            JsonObject certificate = res("gift_certificate", gift.get("code").getAsString(), new JsonObject());
            rel(certificate, "gift_certificate_transaction", obj("type", "gift_certificate_transaction", "id", orderId + "-gift"));
            extra.put("gift_certificate_transaction/" + orderId + "-gift", transaction);
            extra.put("gift_certificate/" + certificate.get("id").getAsString(), certificate);
            rel(result, "gift_certificate", obj("type", "gift_certificate", "id", certificate.get("id").getAsString()));
        }
        if (!dryRun) {
            for (JsonObject resource : extra.values()) {
                if (!resource.get("type").getAsString().startsWith("print_service")) {
                    put(resource);
                }
            }
            put(result);
            extra.clear();
        }
        return api(document(result, extra));
    }

    /** {subtotal tax, freight tax, total, gift certificate amount used} of an order. */
    private static double[] totals(double goods, double freight, double rate, boolean inclusive, double giftBalance) {
        double goodsTax = round(inclusive ? goods * rate / (1 + rate) : goods * rate);
        double freightTax = round(inclusive ? freight * rate / (1 + rate) : freight * rate);
        double total = round(goods + freight + (inclusive ? 0 : goodsTax + freightTax));
        double gift = round(Math.min(total, giftBalance));
        return new double[]{goodsTax, freightTax, round(total - gift), gift};
    }

    private static double freight(JsonObject method, double goods) {
        if (method == null) {
            return 0;
        }
        JsonObject a = method.getAsJsonObject("attributes");
        return a.has("free_over") && goods >= a.get("free_over").getAsDouble() ? 0 : a.get("freight_subtotal").getAsDouble();
    }

    /** The store retailer's price of the product, else its price in the currency. */
    private JsonObject price(JsonObject product, String currency, JsonObject store) {
        JsonObject fallback = null;
        for (String id : relIds(product, "prices")) {
            JsonObject price = get("prices", id);
            String retailer = str(attrs(price), "retailer_id");
            if (store != null && retailer != null && retailer.equalsIgnoreCase(str(attrs(store), "retailer_id"))) {
                return price;
            } else if (retailer == null && String.valueOf(currency).equalsIgnoreCase(str(attrs(price), "currency"))) {
                fallback = price;
            }
        }
        return fallback;
    }

    private static JsonObject named(JsonArray list, String code) {
        for (JsonElement item : list) {
            if (item.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code.trim())) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- accounts ----

    private MockResponse account(String route, JsonObject in, JsonObject user, String token) {
        String email = str(in, "emailAddress") == null ? null : str(in, "emailAddress").trim().toLowerCase(Locale.ROOT);
        String password = str(in, "password");
        Matcher m;
        switch (route) {
            case "POST v2/client/account/register":
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return error(422, "Invalid email", "Enter a valid email address.");
                } else if (users.containsKey(email)) {
                    return error(422, "Account exists", "An account already exists for " + email + ".");
                }
                sendCode(email, "register");
                return api(document(res("AccountRegistrationResponse", id(), new JsonObject()), null));
            case "POST v2/client/account/forgot":
                if (email == null || !users.containsKey(email)) {
                    return error(404, "Unknown account", "No account was found for this email address.");
                }
                sendCode(email, "reset");
                return api(document(res("AccountForgotResponse", id(), new JsonObject()), null));
            case "POST v2/client/account/verify-code":
                String[] sent = email == null ? null : codes.get(email);
                if (sent == null || !sent[0].equals(str(in, "code")) || !sent[1].equals(str(in, "usageMethod"))) {
                    return error(422, "Invalid code", "The verification code is not valid.");
                }
                codes.remove(email);
                String verified = token();
                codeTokens.put(verified, new String[]{email, sent[1]});
                return api(document(res("AccountVerifyCodeResponse", id(), obj("success", true, "token", verified)), null));
            case "POST v2/client/account/register/confirm":
            case "POST v2/client/account/reset":
                String[] granted = codeTokens.get(String.valueOf(str(in, "token")));
                String usage = route.endsWith("reset") ? "reset" : "register";
                if (granted == null || !granted[1].equals(usage)) {
                    return error(422, "Invalid token", "The verification has expired; request a new code.");
                } else if (password == null || password.length() < 6) {
                    return error(422, "Invalid password", "The password must be at least 6 characters long.");
                }
                codeTokens.remove(str(in, "token"));
                JsonObject account = users.get(granted[0]);
                if (account == null) {
                    account = obj("id", id(), "name", "", "emailAddress", granted[0], "phoneNumber", "", "devices", new JsonArray());
                    users.put(granted[0], account);
                }
                account.addProperty("password", password);
                return api(document(clientUser(account, session(granted[0])), null));
            case "POST v2/client/account/login":
                JsonObject known = email == null ? null : users.get(email);
                if (known == null || !known.get("password").getAsString().equals(password)) {
                    return error(401, "Login failed", "The email address or password is incorrect.");
                }
                if (str(in, "deviceId") != null) {
                    known.getAsJsonArray("devices").add(str(in, "deviceId"));
                }
                return api(document(clientUser(known, session(email)), null));
            case "POST v2/client/account/resume":
                for (Map.Entry<String, JsonObject> entry : users.entrySet()) {
                    if (hasAny(entry.getValue().getAsJsonArray("devices"), new String[]{String.valueOf(str(in, "deviceId"))})) {
                        return api(document(res("AccountResume", id(), obj("deviceId", str(in, "deviceId"), "token", session(entry.getKey()))), null));
                    }
                }
                return error(404, "Unknown device", "No account was used on this device.");
        }
        if (user == null) {
            return error(401, "Unauthorized", "Log in to use your account.");
        } else if (route.equals("POST v2/client/account/change-password")) {
            if (password == null || password.length() < 6) {
                return error(422, "Invalid password", "The password must be at least 6 characters long.");
            }
            user.addProperty("password", password);
            return api(document(clientUser(user, token), null));
        } else if (route.equals("GET v2/client/account")) {
            return api(document(clientUser(user, token), null));
        } else if (route.equals("POST v2/client/account")) {
            String old = user.get("emailAddress").getAsString().toLowerCase(Locale.ROOT);
            if (email != null && !email.equals(old)) {
                if (users.containsKey(email)) {
                    return error(422, "Account exists", "An account already exists for " + email + ".");
                }
                users.put(email, users.remove(old));
                sessions.replaceAll((key, value) -> value.equals(old) ? email : value);
                user.addProperty("emailAddress", email);
            }
            for (String field : new String[]{"name", "phoneNumber"}) {
                if (str(in, field) != null) {
                    user.addProperty(field, str(in, field));
                }
            }
            return api(document(clientUser(user, token), null));
        } else if ((m = match(route, "GET v2/client/orders/(\\d+)")) != null) {
            for (JsonObject order : ordersOf(user)) {
                if (order.get("id").getAsString().equals(m.group(1))) {
                    return api(document(derive("Order", m.group(1)), null));
                }
            }
            return error(404, "Not found", "No order " + m.group(1) + " in this account.");
        }
        return error(404, "Not found", "No endpoint " + route + ".");
    }

    private void sendCode(String email, String usage) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(email, new String[]{code, usage});
        System.out.println("[stub-server] " + usage + " code for " + email + ": " + code);
    }

    private String session(String email) {
        String token = token();
        sessions.put(token, email);
        return token;
    }

    private JsonObject clientUser(JsonObject user, String token) {
        JsonObject resource = res("ClientUser", user.get("id").getAsString(), obj("name", user.get("name"),
                "emailAddress", user.get("emailAddress"), "phoneNumber", user.get("phoneNumber"), "token", token));
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : ordersOf(user)) {
            orders.add(obj("type", "Order", "id", order.get("id").getAsString()));
        }
        return rel(resource, "orders", arr(orders));
    }

    /** Orders placed from a device the account logged in on, or to the account's email address. */
    private List<JsonObject> ordersOf(JsonObject user) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : all("orders")) {
            JsonObject address = get("addresses", relId(order, "address"));
            if (hasAny(user.getAsJsonArray("devices"), new String[]{String.valueOf(str(attrs(order), "device_token"))})
                    || address != null && user.get("emailAddress").getAsString().equalsIgnoreCase(str(attrs(address), "email"))) {
                orders.add(order);
            }
        }
        Collections.reverse(orders);
        return orders;
    }

    private static final Map<String, String> STORED = Map.of("Order", "orders", "LineItem", "line_items", "Product", "products",
            "Image", "images", "Store", "stores", "Address", "addresses", "PrintService", "print_services", "Territory", "territories");

    /** The account (v2) view of stored resources, and the Territory of a content territory. */
    private JsonObject derive(String type, String id) {
        JsonObject source = STORED.containsKey(type) ? get(STORED.get(type), id) : null;
        if (source == null) {
            return null;
        }
        JsonObject a = attrs(source);
        switch (type) {
            case "Order": {
                List<JsonObject> lines = new ArrayList<>();
                String thumbnail = null;
                boolean reorderable = false;
                for (String line : relIds(source, "line_items")) {
                    JsonObject item = get("line_items", line);
                    lines.add(obj("type", "LineItem", "id", line));
                    reorderable |= reorderable(item);
                    thumbnail = thumbnail != null ? thumbnail : str(attrs(item), "image_id");
                }
                JsonObject v2 = res("Order", id, obj("clientName", a.get("client_name"), "clientVersion", a.get("client_version"),
                        "status", a.get("status"), "totalQuantity", a.get("totalQuantity"), "total", money(a.get("total").getAsDouble()),
                        "freight", money(a.get("freight_total").getAsDouble()), "freightDiscount", money(0),
                        "subtotalDiscount", money(a.get("discount").getAsDouble()), "couponCode", a.get("coupon_code"),
                        "trackingUrls", a.has("tracking_urls") ? a.get("tracking_urls") : new JsonArray(),
                        "deviceId", a.get("device_token"), "createdAt", a.get("created_at"), "isReorderable", reorderable,
                        "fulfillmentType", attrs(get("print_services", str(a, "print_service_id"))).get("fulfillment_type")));
                rel(v2, "lineItems", arr(lines));
                rel(v2, "printService", obj("type", "PrintService", "id", str(a, "print_service_id")));
                for (String[] link : new String[][]{{"store", "Store"}, {"address", "Address"}}) {
                    if (relId(source, link[0]) != null) {
                        rel(v2, link[0], obj("type", link[1], "id", relId(source, link[0])));
                    }
                }
                return thumbnail == null ? v2 : rel(v2, "thumbnailImage", obj("type", "Image", "id", thumbnail));
            }
            case "LineItem": {
                JsonObject v2 = res("LineItem", id, obj("quantity", a.get("quantity"), "total", a.get("total"),
                        "unitPrice", a.get("unit_price"), "svg", a.get("svg"), "isReorderable", reorderable(source)));
                rel(v2, "product", obj("type", "Product", "id", str(a, "product_id")));
                if (str(a, "image_id") != null) {
                    rel(v2, "processedImage", obj("type", "Image", "id", str(a, "image_id")));
                    rel(v2, "originalImage", obj("type", "Image", "id", str(a, "image_id")));
                }
                return v2;
            }
            case "Product": {
                JsonObject v2 = source.deepCopy();
                v2.addProperty("type", "Product");
                attrs(v2).addProperty("metric", a.get("metric").getAsInt() == 1);
                v2.getAsJsonObject("relationships").remove("category");
                return v2;
            }
            case "Image": {
                String url = str(a, "external_url") != null ? str(a, "external_url")
                        : "https://" + StubServer.BUCKET + ".s3-accelerate.amazonaws.com/" + str(a, "key");
                return res("Image", id, obj("filename", a.get("filename"), "bytesize", a.get("bytesize"), "checksum", a.get("checksum"),
                        "thumbnailUrl", url, "fullUrl", url, "mimeType", "image/jpeg", "width", a.get("pixel_width"), "height", a.get("pixel_height")));
            }
            case "Store": {
                List<String> codes = new ArrayList<>();
                for (String product : relIds(source, "products")) {
                    codes.add(str(attrs(get("products", product)), "product_code"));
                }
                return res("Store", id, obj("name", a.get("name"), "retailerStoreId", a.get("retailer_store_id"), "phone", a.get("phone"),
                        "latitude", Double.parseDouble(str(a, "latitude")), "longitude", Double.parseDouble(str(a, "longitude")),
                        "storeAddress1", a.get("address"), "storeCity", a.get("city"), "storeRegion", a.get("state"),
                        "storePostCode", a.get("postcode"), "storeCountry", country(str(a, "territory_id")),
                        "staticMapUrl", "https://capi.photoprint.example/img/600x300/map" + id + ".png",
                        "currency", str(attrs(get("print_services", str(a, "print_service_id"))), "default_currency"),
                        "productCodes", arr(codes), "retailerId", a.get("retailer_id")));
            }
            case "Address":
                return res("Address", id, obj("name", a.get("name"), "emailAddress", a.get("email"), "phoneNumber", a.get("phone"),
                        "address1", a.get("line1"), "address2", a.get("line2"), "city", a.get("city"), "region", a.get("state"),
                        "postCode", a.get("postcode"), "country", country(str(a, "territory_id"))));
            case "PrintService":
                return res("PrintService", id, obj("name", a.get("name"), "displayName", a.get("display_name"),
                        "fulfillmentType", a.get("fulfillment_type")));
            default:
                return res("Territory", id, obj("countryCode", a.get("country_code")));
        }
    }

    /** Whether the print service of the line's order still offers the line's product. */
    private boolean reorderable(JsonObject line) {
        JsonObject order = get("orders", str(attrs(line), "order_id"));
        return relIds(get("print_services", str(attrs(order), "print_service_id")), "products").contains(str(attrs(line), "product_id"));
    }

    private String country(String territoryId) {
        JsonObject territory = get("territories", territoryId);
        return territory == null ? null : str(attrs(territory), "country_code");
    }

    // ---- JSON:API ----

    /** A document of the primary data, with every resource that it leads to by relationships included. */
    private JsonObject document(JsonElement primary, Map<String, JsonObject> extra) {
        List<JsonObject> queue = list(primary);
        Set<String> seen = new HashSet<>();
        for (JsonObject resource : queue) {
            seen.add(resource.get("type").getAsString() + "/" + resource.get("id").getAsString());
        }
        JsonArray included = new JsonArray();
        for (int i = 0; i < queue.size(); i++) {
            JsonObject relationships = queue.get(i).getAsJsonObject("relationships");
            for (Map.Entry<String, JsonElement> relationship : relationships.entrySet()) {
                for (JsonObject target : list(relationship.getValue().getAsJsonObject().get("data"))) {
                    String key = target.get("type").getAsString() + "/" + target.get("id").getAsString();
                    JsonObject found = extra != null && extra.containsKey(key) ? extra.get(key)
                            : get(target.get("type").getAsString(), target.get("id").getAsString());
                    if (found == null) {
                        found = derive(target.get("type").getAsString(), target.get("id").getAsString());
                    }
                    if (found != null && seen.add(key)) {
                        included.add(found);
                        queue.add(found);
                    }
                }
            }
        }
        JsonObject document = obj("data", primary);
        if (included.size() > 0) {
            document.add("included", included);
        }
        return document;
    }

    private static MockResponse api(JsonObject document) {
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/vnd.api+json")
                .setBody(new Gson().toJson(document));
    }

    private static MockResponse error(int status, String title, String detail) {
        return StubServer.json(status, errorBody(status, title, detail));
    }

    /** The resources of the relationship: by id from the store, or the next sent resource of the type without an id. */
    private List<JsonObject> related(JsonObject resource, String name, Map<String, Deque<JsonObject>> sent) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject relationship = resource.has("relationships") ? resource.getAsJsonObject("relationships").getAsJsonObject(name) : null;
        for (JsonObject target : list(relationship == null ? null : relationship.get("data"))) {
            JsonObject found = target.has("id") ? get(target.get("type").getAsString(), target.get("id").getAsString())
                    : sent.getOrDefault(target.get("type").getAsString(), new ArrayDeque<>()).poll();
            if (found != null) {
                list.add(found);
            }
        }
        return list;
    }

    List<String> json(String type) {
        List<String> list = new ArrayList<>();
        for (JsonObject resource : all(type)) {
            list.add(resource.toString());
        }
        return list;
    }

    List<JsonObject> all(String type) {
        return new ArrayList<>(db.getOrDefault(type, Collections.emptyMap()).values());
    }

    private JsonObject get(String type, String id) {
        return id == null ? null : db.getOrDefault(type, Collections.emptyMap()).get(id);
    }

    private JsonObject put(JsonObject resource) {
        db.computeIfAbsent(resource.get("type").getAsString(), k -> new LinkedHashMap<>()).put(resource.get("id").getAsString(), resource);
        return resource;
    }

    private static JsonObject res(String type, String id, JsonObject attributes) {
        return obj("type", type, "id", id, "attributes", attributes, "relationships", new JsonObject());
    }

    private static JsonObject rel(JsonObject resource, String name, JsonElement linkage) {
        resource.getAsJsonObject("relationships").add(name, obj("data", linkage));
        return resource;
    }

    private static JsonObject attrs(JsonObject resource) {
        if (!resource.has("attributes") || !resource.get("attributes").isJsonObject()) {
            resource.add("attributes", new JsonObject());
        }
        return resource.getAsJsonObject("attributes");
    }

    private static String relId(JsonObject resource, String name) {
        List<String> ids = relIds(resource, name);
        return ids.isEmpty() ? null : ids.get(0);
    }

    private static List<String> relIds(JsonObject resource, String name) {
        List<String> ids = new ArrayList<>();
        JsonObject relationships = resource.has("relationships") ? resource.getAsJsonObject("relationships") : new JsonObject();
        if (relationships.has(name)) {
            for (JsonObject target : list(relationships.getAsJsonObject(name).get("data"))) {
                if (target.has("id")) {
                    ids.add(target.get("id").getAsString());
                }
            }
        }
        return ids;
    }

    private static List<JsonObject> list(JsonElement element) {
        List<JsonObject> list = new ArrayList<>();
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(item.getAsJsonObject());
            }
        } else if (element != null && element.isJsonObject()) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean hasAny(JsonArray values, String[] wanted) {
        for (JsonElement value : values == null ? new JsonArray() : values) {
            for (String want : wanted) {
                if (!value.isJsonNull() && value.getAsString().equalsIgnoreCase(want.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Matcher match(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.matches() ? m : null;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    private String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
