// Stands in for every server the app calls (its backend, ip-api.com, the S3 upload bucket, the
// Instagram, Google Photos Library, Facebook Graph and Twitter APIs): one dispatcher behind two
// MockWebServers on 127.0.0.1, port 443 (TLS, a certificate made at start for the names in
// stubs/hosts) and port 80, answering by the Host header from in-memory state and
// stubs/data/catalogue.json. The trust store that holds the certificate is written at start.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public final class StubServer extends Dispatcher {

    /** Where the class that runs the server is kept, for copies of this class in other class loaders. */
    private static final String HOME = "stubserver.StubServer";
    static final String BUCKET = "photoprint-uploads";
    static final DateTimeFormatter POLICY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    private static final Logger MOCK_WEB_SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static StubServer running;
    private static volatile String ipCountry = "US";

    final JsonObject data;
    final Backend backend;
    /** S3 objects by key, as uploaded. */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Secret of each access key id that the backend issued with upload credentials. */
    final Map<String, String> s3Secrets = new HashMap<>();
    private final Set<String> igCodes = new HashSet<>();
    private final Set<String> igShortTokens = new HashSet<>();
    private final Set<String> igTokens = new HashSet<>();
    private final Map<String, byte[]> images = new HashMap<>();

    private StubServer(JsonObject data) {
        this.data = data;
        this.backend = new Backend(this, data);
    }

    /**
     * Starts the server once per JVM: writes the trust store, then listens on 127.0.0.1:443 and :80.
     * Later calls, also from copies of this class that another class loader (Robolectric's sandbox)
     * loaded, find it running and do nothing.
     */
    public static synchronized void start() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(HOME) == null) {
                running = create();
                System.getProperties().put(HOME, StubServer.class);
            }
        }
    }

    private static StubServer create() {
        try {
            JsonObject data;
            try (InputStreamReader in = new InputStreamReader(
                    StubServer.class.getResourceAsStream("/catalogue.json"), StandardCharsets.UTF_8)) {
                data = JsonParser.parseReader(in).getAsJsonObject();
            }
            StubServer server = new StubServer(data);
            MOCK_WEB_SERVER_LOG.setLevel(Level.WARNING);
            HeldCertificate.Builder cert = new HeldCertificate.Builder().commonName("stub-server");
            for (String host : hostNames()) {
                cert.addSubjectAlternativeName(host);
            }
            HeldCertificate held = cert.build();
            writeTrustStore(held);
            MockWebServer tls = new MockWebServer();
            MockWebServer plain = new MockWebServer();
            for (MockWebServer web : Arrays.asList(tls, plain)) {
                web.setDispatcher(server);
                web.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
            }
            javax.net.ssl.SSLSocketFactory sockets = new HandshakeCertificates.Builder().heldCertificate(held).build().sslSocketFactory();
            // The JDK's TLS classes initialize here, with its own EC parameters, before Robolectric
            // puts Conscrypt first among the providers (its EC parameters break that initialization).
            sockets.createSocket().close();
            tls.useHttps(sockets, false);
            // The address that the hosts file gives the backend (127.0.0.1 in stubs/hosts)
            InetAddress loopback = InetAddress.getByName("capi.photoprint.example");
            tls.start(loopback, 443);
            plain.start(loopback, 80);
            System.out.println("[stub-server] listening on " + loopback.getHostAddress() + ":443 and :80");
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("The stub server did not start", e);
        }
    }

    /** Every name of the hosts file (-Djdk.net.hosts.file, else stubs/hosts). */
    private static List<String> hostNames() throws Exception {
        List<String> names = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/hosts")))) {
            String[] words = line.replaceFirst("#.*", "").trim().split("\\s+");
            names.addAll(Arrays.asList(words).subList(Math.min(1, words.length), words.length));
        }
        return names;
    }

    /** A PKCS12 store with the certificate only, where javax.net.ssl.trustStore points. */
    private static void writeTrustStore(HeldCertificate held) throws Exception {
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", "target/stub-server.p12");
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        }
        File file = new File(System.getProperty("javax.net.ssl.trustStore"));
        file.getAbsoluteFile().getParentFile().mkdirs();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("stub-server", held.certificate());
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray());
        }
    }

    // ---- what tests read and set: JDK types only, as the caller's class loader may be another ----

    /**
     * The running server, or null when this copy of the class is not the one running it; then
     * each accessor calls the same method of that one.
     */
    private static StubServer local() {
        start();
        return running;
    }

    private static Object remote(String name, Object... args) {
        try {
            for (Method method : ((Class<?>) System.getProperties().get(HOME)).getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    return method.invoke(null, args);
                }
            }
            throw new NoSuchMethodException(name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the country code that http://ip-api.com/json reports (US unless set); null makes it fail (503). */
    public static void ipCountry(String countryCode) {
        if (local() == null) {
            remote("ipCountry", countryCode);
        } else {
            ipCountry = countryCode;
        }
    }

    /** The last verification code mailed to the address (registration or password reset), or null. */
    public static String verificationCode(String email) {
        return local() == null ? (String) remote("verificationCode", email) : running.locked(() -> running.backend.code(email));
    }

    /** A fresh Instagram authorization code, as the authorize page redirects with. */
    public static String instagramCode() {
        return local() == null ? (String) remote("instagramCode") : running.issueInstagramCode();
    }

    /** The orders placed so far (not dry runs), each as its stored JSON:API resource. */
    @SuppressWarnings("unchecked")
    public static List<String> orders() {
        return local() == null ? (List<String>) remote("orders") : running.locked(() -> running.backend.json("orders"));
    }

    /** The registered images, each as its stored JSON:API resource. */
    @SuppressWarnings("unchecked")
    public static List<String> images() {
        return local() == null ? (List<String>) remote("images") : running.locked(() -> running.backend.json("images"));
    }

    /** The objects uploaded to the S3 bucket, by key. */
    @SuppressWarnings("unchecked")
    public static Map<String, byte[]> uploads() {
        return local() == null ? (Map<String, byte[]>) remote("uploads") : running.uploads;
    }

    /** Push notification tokens registered, by device id. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> pushTokens() {
        return local() == null ? (Map<String, String>) remote("pushTokens") : running.backend.pushTokens;
    }

    /** The app version patterns that the version call reports as blacklisted; tests may change the list. */
    @SuppressWarnings("unchecked")
    public static List<String> versionBlacklist() {
        return local() == null ? (List<String>) remote("versionBlacklist") : running.backend.blacklist;
    }

    private synchronized <T> T locked(Supplier<T> read) {
        return read.get();
    }

    private synchronized String issueInstagramCode() {
        String code = "igcode-" + UUID.randomUUID();
        igCodes.add(code);
        return code;
    }

    // ---- dispatch ----

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String host = String.valueOf(request.getHeader("Host")).replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        HttpUrl url = HttpUrl.parse((request.getTlsVersion() != null ? "https://" : "http://") + host + request.getPath());
        MockResponse response;
        try {
            response = route(host, url, request);
        } catch (Exception e) {
            e.printStackTrace();
            response = json(500, errorBody(500, "Server error", String.valueOf(e)));
        }
        System.out.println("[stub-server] " + request.getMethod() + " " + url + " -> " + response.getStatus());
        return response;
    }

    private MockResponse route(String host, HttpUrl url, RecordedRequest request) throws Exception {
        String path = url.encodedPath();
        if (path.startsWith("/img/")) {
            return image(path);
        } else if (host.endsWith("api.photoprint.example") || host.endsWith("api.printservice.example")) {
            return backend.handle(url, request);
        } else if (host.equals("ip-api.com") && path.equals("/json")) {
            String code = ipCountry;
            if (code == null) {
                return json(503, obj("status", "fail", "message", "unavailable", "query", "127.0.0.1"));
            }
            return json(200, obj("status", "success", "country", new Locale("", code).getDisplayCountry(Locale.ENGLISH),
                    "countryCode", code, "query", "127.0.0.1"));
        } else if (host.equals(BUCKET + ".s3.amazonaws.com") || host.equals(BUCKET + ".s3-accelerate.amazonaws.com")) {
            return s3(url, request);
        } else if (host.equals("api.instagram.com") || host.equals("graph.instagram.com")) {
            return instagram(host, url, request);
        } else if (host.equals("photoslibrary.googleapis.com")) {
            return googlePhotos(url, request);
        } else if (host.equals("graph.facebook.com")) {
            return facebook(url);
        } else if (host.equals("api.twitter.com") && path.equals("/1.1/statuses/home_timeline.json")) {
            return twitter(url, request);
        }
        return json(404, errorBody(404, "Not found", "Nothing is served at " + url));
    }

    // ---- S3 ----

    private MockResponse s3(HttpUrl url, RecordedRequest request) throws Exception {
        if (request.getMethod().equals("GET")) {
            // Any GET returns a stored object without checking credentials and always labels it
            // image/jpeg, whereas S3 refuses an unsigned GET of an object uploaded with the
            // private ACL and answers with the content type stored with the object.
            byte[] object = uploads.get(String.join("/", url.pathSegments()));
            return object == null ? s3Error(404, "NoSuchKey", "The specified key does not exist.")
                    : new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(object));
        }
        if (!request.getMethod().equals("POST")) {
            return s3Error(405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
        }
        Map<String, byte[]> form = multipart(request);
        String key = text(form.get("key"));
        String policy = text(form.get("policy"));
        String secret = s3Secrets.get(text(form.get("AWSAccessKeyId")));
        if (secret == null) {
            return s3Error(403, "InvalidAccessKeyId", "The AWS Access Key Id you provided does not exist in our records.");
        } else if (policy == null || !hmac(secret, policy).equals(text(form.get("signature")))) {
            return s3Error(403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.");
        }
        JsonObject conditions = JsonParser.parseString(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8)).getAsJsonObject();
        // Of the policy, only the expiration and the third element of the second condition, taken
        // as a key prefix, are checked here, and the acl field must be exactly "private". S3
        // itself evaluates every condition in the policy against the form fields.
        String prefix = conditions.getAsJsonArray("conditions").get(1).getAsJsonArray().get(2).getAsString();
        if (OffsetDateTime.parse(conditions.get("expiration").getAsString(), POLICY_TIME).toInstant().isBefore(Instant.now())) {
            return s3Error(403, "AccessDenied", "Invalid according to Policy: Policy expired.");
        } else if (key == null || !key.startsWith(prefix) || !"private".equals(text(form.get("acl")))) {
            return s3Error(403, "AccessDenied", "Invalid according to Policy: Policy Condition failed.");
        } else if (form.get("file") == null) {
            return s3Error(400, "InvalidArgument", "POST requires exactly one file upload per request.");
        }
        uploads.put(key, form.get("file"));
        return new MockResponse().setResponseCode(204).setHeader("Location", "https://" + BUCKET + ".s3.amazonaws.com/" + key);
    }

    static String hmac(String secret, String value) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(value.getBytes(StandardCharsets.UTF_8)));
    }

    private static MockResponse s3Error(int status, String code, String message) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/xml")
                .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message + "</Message></Error>");
    }

    /** The parts of a multipart/form-data body, by name. */
    private static Map<String, byte[]> multipart(RecordedRequest request) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(request.getHeader("Content-Type")));
        if (!boundary.find()) {
            return parts;
        }
        byte[] body = new Buffer().writeUtf8("\r\n").write(request.getBody().readByteArray()).readByteArray();
        byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0 && at + delimiter.length + 1 < body.length && body[at + delimiter.length] != '-') {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            int next = indexOf(body, delimiter, headersEnd + 4);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(new String(body, at, headersEnd - at, StandardCharsets.UTF_8));
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(body, headersEnd + 4, next));
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (in[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String text(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    // ---- images: /img/{width}x{height}/{name}, optionally "=wW-hH" (scaled to fit) or "=d", and ".png" ----

    static String imageUrl(String host, JsonObject photo, String prefix) {
        return "https://" + host + "/img/" + photo.get("width").getAsInt() + "x" + photo.get("height").getAsInt()
                + "/" + prefix + photo.get("id").getAsString();
    }

    private MockResponse image(String path) throws Exception {
        Matcher m = Pattern.compile("/img/(\\d+)x(\\d+)/([\\w-]+)(?:=w(\\d+)-h(\\d+)|=\\w+)?(\\.png|\\.jpg)?").matcher(path);
        if (!m.matches()) {
            return json(404, errorBody(404, "Not found", "No image at " + path));
        }
        int width = Integer.parseInt(m.group(1));
        int height = Integer.parseInt(m.group(2));
        if (m.group(4) != null) {
            double scale = Math.min(1, Math.min(Double.parseDouble(m.group(4)) / width, Double.parseDouble(m.group(5)) / height));
            width = Math.max(1, (int) Math.round(width * scale));
            height = Math.max(1, (int) Math.round(height * scale));
        }
        boolean png = ".png".equals(m.group(6));
        String name = m.group(3);
        String key = width + "x" + height + name + png;
        byte[] bytes = images.get(key);
        if (bytes == null) {
            int seed = name.hashCode();
            boolean overlay = png && name.matches("tpl\\d+");
            BufferedImage picture = new BufferedImage(width, height, overlay ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
            Graphics2D g = picture.createGraphics();
            Color color = Color.getHSBColor((seed & 0xff) / 255f, 0.55f, 0.9f);
            g.setPaint(new GradientPaint(0, 0, color, width, height, color.darker().darker()));
            g.fillRect(0, 0, width, height);
            g.setColor(Color.getHSBColor(((seed >> 8) & 0xff) / 255f, 0.4f, 1f));
            g.fillOval(width / 4, height / 4, width / 2, height / 2);
            if (overlay) {
                // A template overlay: a frame with a see-through window for the photo.
                g.setComposite(AlphaComposite.Clear);
                g.fillRect(width / 10, height / 10, width * 8 / 10, height * 6 / 10);
            }
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(picture, png ? "png" : "jpeg", out);
            bytes = out.toByteArray();
            images.put(key, bytes);
        }
        return new MockResponse().setHeader("Content-Type", png ? "image/png" : "image/jpeg").setBody(new Buffer().write(bytes));
    }

    // ---- the local user's photos on Instagram, Google Photos, Facebook and Twitter ----

    private List<JsonObject> photos(String album) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement photo : data.getAsJsonObject("photos").getAsJsonArray("items")) {
            if (album == null || album.equals(photo.getAsJsonObject().get("album").getAsString())) {
                list.add(photo.getAsJsonObject());
            }
        }
        return list;
    }

    private List<JsonObject> albums() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement album : data.getAsJsonObject("photos").getAsJsonArray("albums")) {
            list.add(album.getAsJsonObject());
        }
        return list;
    }

    /** Instagram: login (authorize, code for token, long-lived token), then media and carousel children. */
    private MockResponse instagram(String host, HttpUrl url, RecordedRequest request) {
        String path = url.encodedPath();
        if (host.equals("api.instagram.com") && path.equals("/oauth/authorize")) {
            String redirect = url.queryParameter("redirect_uri");
            if (redirect == null) {
                return json(400, obj("error_type", "OAuthException", "code", 400, "error_message", "Invalid redirect_uri"));
            }
            // The redirect back with a code happens at once, with no login or consent page and no
            // check of client_id, unlike Instagram, which first shows its authorization screen.
            return new MockResponse().setResponseCode(302).setHeader("Location",
                    HttpUrl.parse(redirect).newBuilder().addQueryParameter("code", issueInstagramCode()).build());
        } else if (host.equals("api.instagram.com") && path.equals("/oauth/access_token")) {
            // Only the code is read from the form. client_id, client_secret, grant_type and
            // redirect_uri are ignored here, while Instagram rejects an exchange whose client
            // credentials or redirect_uri do not match.
            HttpUrl form = HttpUrl.parse("http://form/?" + request.getBody().readUtf8());
            if (!igCodes.remove(String.valueOf(form.queryParameter("code")))) {
                return json(400, obj("error_type", "OAuthException", "code", 400, "error_message", "Invalid authorization code"));
            }
            String token = "igshort-" + UUID.randomUUID();
            igShortTokens.add(token);
            return json(200, obj("access_token", token, "user_id", 17841400000000001L));
        } else if (path.equals("/access_token")) {
            // The long-lived exchange checks only that the short token was issued and not yet
            // used. grant_type and client_secret are ignored here, though Instagram requires
            // ig_exchange_token and the app secret.
            if (!igShortTokens.remove(String.valueOf(url.queryParameter("access_token")))) {
                return instagramTokenError();
            }
            String token = "IGQV-" + UUID.randomUUID();
            igTokens.add(token);
            return json(200, obj("access_token", token, "token_type", "bearer", "expires_in", 5184000));
        }
        if (!igTokens.contains(String.valueOf(url.queryParameter("access_token")))) {
            return instagramTokenError();
        }
        List<JsonObject> media = new ArrayList<>();
        if (path.equals("/me/media")) {
            for (JsonObject photo : photos("1")) {
                media.add(instagramMedia(photo, "IMAGE"));
            }
            media.add(obj("id", "ig-carousel-2", "media_type", "CAROUSEL_ALBUM", "media_url",
                    imageUrl("graph.instagram.com", photos("2").get(0), "ig"), "timestamp", "2024-01-02T09:00:00+0000"));
            media.add(obj("id", "ig-video-1", "media_type", "VIDEO", "media_url", "https://graph.instagram.com/video/1.mp4",
                    "timestamp", "2024-01-03T09:00:00+0000"));
        } else if (path.equals("/ig-carousel-2/children")) {
            for (JsonObject photo : photos("2")) {
                media.add(instagramMedia(photo, "IMAGE"));
            }
        } else {
            return json(400, obj("error", obj("message", "Unsupported get request.", "type", "IGApiException", "code", 100)));
        }
        // Cursors here are plain list offsets in pages of three. With five media, the first page
        // gives after=3 and a next link, and the second gives items 3 and 4 with no next.
        // Instagram's cursors are opaque strings.
        int after = url.queryParameter("after") == null ? 0 : Integer.parseInt(url.queryParameter("after"));
        int end = Math.min(media.size(), after + 3);
        JsonObject paging = obj("cursors", obj("before", String.valueOf(after), "after", String.valueOf(end)));
        if (end < media.size()) {
            paging.addProperty("next", url.newBuilder().setQueryParameter("after", String.valueOf(end)).build().toString());
        }
        return json(200, obj("data", arr(media.subList(after, end)), "paging", paging));
    }

    private static JsonObject instagramMedia(JsonObject photo, String type) {
        return obj("id", "ig" + photo.get("id").getAsString(), "media_type", type,
                "media_url", imageUrl("graph.instagram.com", photo, "ig"),
                "permalink", "https://www.instagram.com/p/" + photo.get("id").getAsString() + "/",
                "timestamp", photo.get("created").getAsString().replace("Z", "+0000"));
    }

    private static MockResponse instagramTokenError() {
        return json(400, obj("error", obj("message", "Invalid OAuth access token.", "type", "OAuthAccessTokenException", "code", 190)));
    }

    /** Google Photos Library API: albums, media items (paged), search (by album or text), one item. */
    private MockResponse googlePhotos(HttpUrl url, RecordedRequest request) {
        // Only a non-empty access_token query parameter is accepted, and its value is never
        // checked. A token sent only in an Authorization Bearer header gets 401 here, while Google
        // APIs accept it there.
        if (url.queryParameter("access_token") == null || url.queryParameter("access_token").isEmpty()) {
            return json(401, obj("error", obj("code", 401, "message", "Request is missing required authentication credential.",
                    "status", "UNAUTHENTICATED")));
        }
        String path = url.encodedPath();
        if (path.equals("/v1/albums")) {
            JsonArray albums = new JsonArray();
            for (JsonObject album : albums()) {
                List<JsonObject> items = photos(album.get("id").getAsString());
                albums.add(obj("id", "galbum" + album.get("id").getAsString(), "title", album.get("name").getAsString(),
                        "mediaItemsCount", items.size(), "coverPhotoBaseUrl", imageUrl("photoslibrary.googleapis.com", items.get(0), "g")));
            }
            return json(200, obj("albums", albums));
        } else if (path.startsWith("/v1/mediaItems/")) {
            for (JsonObject photo : photos(null)) {
                if (path.equals("/v1/mediaItems/g" + photo.get("id").getAsString())) {
                    return json(200, googleMediaItem(photo));
                }
            }
            return json(404, obj("error", obj("code", 404, "message", "Requested entity was not found.", "status", "NOT_FOUND")));
        }
        List<JsonObject> items;
        String pageToken = url.queryParameter("pageToken");
        int pageSize = url.queryParameter("pageSize") == null ? 25 : Integer.parseInt(url.queryParameter("pageSize"));
        if (path.equals("/v1/mediaItems") && request.getMethod().equals("GET")) {
            items = photos(null);
        } else if (path.equals("/v1/mediaItems:search") && request.getMethod().equals("POST")) {
            String body = request.getBody().readUtf8();
            JsonObject search = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            // Text search through a query URL parameter exists only in this stub; the Google
            // Photos Library search has no free-text query. An albumId in the body takes
            // precedence over it, so a search body without albumId and no query returns no items.
            String query = url.queryParameter("query");
            items = new ArrayList<>();
            for (JsonObject photo : photos(null)) {
                if (search.has("albumId") ? search.get("albumId").getAsString().equals("galbum" + photo.get("album").getAsString())
                        : query != null && photo.get("title").getAsString().toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                    items.add(photo);
                }
            }
            if (search.has("pageSize")) {
                pageSize = search.get("pageSize").getAsInt();
            }
            if (search.has("pageToken")) {
                pageToken = search.get("pageToken").getAsString();
            }
        } else {
            return json(404, obj("error", obj("code", 404, "message", "Not found", "status", "NOT_FOUND")));
        }
        // Page tokens here are decimal offsets into the item list. With 30 items and the default
        // size of 25, the first page ends at 25 and returns nextPageToken "25". Google's tokens
        // are opaque.
        int from = pageToken == null ? 0 : Integer.parseInt(pageToken);
        int end = Math.min(items.size(), from + Math.max(1, pageSize));
        JsonArray page = new JsonArray();
        for (JsonObject photo : items.subList(Math.min(from, end), end)) {
            page.add(googleMediaItem(photo));
        }
        return json(200, obj("mediaItems", page, "nextPageToken", end < items.size() ? String.valueOf(end) : null));
    }

    private static JsonObject googleMediaItem(JsonObject photo) {
        return obj("id", "g" + photo.get("id").getAsString(), "description", photo.get("title").getAsString(),
                "baseUrl", imageUrl("photoslibrary.googleapis.com", photo, "g"), "mimeType", "image/jpeg",
                "filename", photo.get("title").getAsString().replace(' ', '_') + ".jpg",
                "mediaMetadata", obj("creationTime", photo.get("created").getAsString(), "width", photo.get("width").getAsInt(),
                        "height", photo.get("height").getAsInt(), "photo", new JsonObject()));
    }

    /** Facebook Graph: /me/albums and /{album}/photos, with or without a version prefix. */
    private MockResponse facebook(HttpUrl url) {
        // Any non-empty token is accepted, with no check of its value, scope or expiry, unlike the
        // Graph API, which rejects invalid or expired tokens. Pages are never split, so no paging
        // object is returned.
        if (url.queryParameter("access_token") == null || url.queryParameter("access_token").isEmpty()) {
            return json(400, obj("error", obj("message", "An active access token must be used to query information about the current user.",
                    "type", "OAuthException", "code", 2500)));
        }
        String path = url.encodedPath().replaceFirst("^/v\\d+\\.\\d+", "");
        JsonArray list = new JsonArray();
        if (path.equals("/me/albums")) {
            for (JsonObject album : albums()) {
                list.add(obj("id", "fb" + album.get("id").getAsString(), "name", album.get("name").getAsString(),
                        "created_time", album.get("created").getAsString().replace("Z", "+0000"),
                        "picture", obj("data", obj("url", imageUrl("graph.facebook.com", photos(album.get("id").getAsString()).get(0), "fbcover")))));
            }
            return json(200, obj("data", list));
        }
        for (JsonObject album : albums()) {
            if (path.equals("/fb" + album.get("id").getAsString() + "/photos")) {
                for (JsonObject photo : photos(album.get("id").getAsString())) {
                    int width = photo.get("width").getAsInt();
                    int height = photo.get("height").getAsInt();
                    list.add(obj("id", "fb" + photo.get("id").getAsString(), "name", photo.get("title").getAsString(),
                            "created_time", photo.get("created").getAsString().replace("Z", "+0000"), "images", arr(Arrays.asList(
                                    obj("width", width, "height", height, "source", imageUrl("graph.facebook.com", photo, "fb")),
                                    obj("width", width / 4, "height", height / 4, "source", "https://graph.facebook.com/img/"
                                            + width / 4 + "x" + height / 4 + "/fb" + photo.get("id").getAsString())))));
                }
                return json(200, obj("data", list));
            }
        }
        return json(400, obj("error", obj("message", "Unsupported get request. Object with ID '" + path.substring(1)
                + "' does not exist.", "type", "GraphMethodException", "code", 100)));
    }

    /** Twitter v1.1 home timeline: one tweet per photo of the local user, and one without media. */
    private MockResponse twitter(HttpUrl url, RecordedRequest request) {
        // Only the presence of a quoted oauth_token in the Authorization header is checked. The
        // OAuth 1.0a signature, nonce and timestamp that Twitter verifies are ignored here.
        if (!String.valueOf(request.getHeader("Authorization")).matches(".*oauth_token=\"[^\"]+\".*")) {
            return json(401, obj("errors", arr(Collections.singletonList(obj("code", 89, "message", "Invalid or expired token.")))));
        }
        JsonArray tweets = new JsonArray();
        tweets.add(obj("id_str", "990000", "created_at", "Mon Jan 08 10:00:00 +0000 2024", "text", "Good morning!", "entities", new JsonObject()));
        for (JsonObject photo : photos(null)) {
            String id = photo.get("id").getAsString();
            int width = Math.min(2048, photo.get("width").getAsInt());
            int height = photo.get("height").getAsInt() * width / photo.get("width").getAsInt();
            tweets.add(obj("id_str", "99" + id, "created_at", "Sun Jan 07 10:00:00 +0000 2024", "text", photo.get("title").getAsString(),
                    "entities", obj("media", arr(Collections.singletonList(obj("id_str", "98" + id, "type", "photo",
                            "media_url_https", "https://api.twitter.com/img/" + width + "x" + height + "/tw" + id,
                            "sizes", obj("large", obj("w", width, "h", height, "resize", "fit"))))))));
        }
        int count = url.queryParameter("count") == null ? 20 : Integer.parseInt(url.queryParameter("count"));
        while (tweets.size() > count) {
            tweets.remove(tweets.size() - 1);
        }
        return json(200, tweets);
    }

    // ---- JSON helpers ----

    static MockResponse json(int status, JsonElement body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(new Gson().toJson(body));
    }

    static JsonObject errorBody(int status, String title, String detail) {
        return obj("errors", arr(Collections.singletonList(obj("status", String.valueOf(status), "code", status,
                "title", title, "detail", detail))));
    }

    /** An object from name, value pairs; null values are left out. */
    static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                object.add((String) pairs[i], element(pairs[i + 1]));
            }
        }
        return object;
    }

    static JsonArray arr(Iterable<?> values) {
        JsonArray array = new JsonArray();
        for (Object value : values) {
            array.add(element(value));
        }
        return array;
    }

    static JsonElement element(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof JsonElement) {
            return (JsonElement) value;
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        return new JsonPrimitive(String.valueOf(value));
    }
}
