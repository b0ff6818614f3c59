package com.caltanix.mosdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the platform server (activity.platform.example:8800). It listens on 127.0.0.1 at
 * the port that the JVM's http.proxyPort names, so the SDK's requests reach it as a proxy and no
 * host name is resolved. It serves the settings, ads, product catalogues, Facebook activity data
 * and accounts from the data files in platform/, keeps accounts, each user's likes, shares and
 * invites, and each user's reward claims in memory, and answers any other path (an image) with a
 * placeholder PNG. Replies are {"ret":0,"data":...} or {"ret":1,"msg":...}; a request that lacks
 * a parameter that its answer needs is refused.
 */
public final class PlatformServer {
    private static PlatformServer instance;

    private final HttpServer server;
    private final byte[] placeholder = resource("placeholder.png");
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private JSONObject settings;
    private JSONObject ads;
    private JSONObject products;
    private JSONObject activity;
    private final Map<String, JSONObject> activities = new HashMap<>();
    private final Map<String, JSONArray> claims = new HashMap<>();
    private final Map<String, String[]> accounts = new HashMap<>();
    private int nextUser;
    private volatile boolean refusing;
    private volatile boolean settingsFirst;
    private volatile CountDownLatch firstAnswered = new CountDownLatch(1);

    /** The server of this JVM, started on first use, with its data as the files give it. */
    public static synchronized PlatformServer start() {
        if (instance == null) {
            instance = new PlatformServer(Integer.parseInt(System.getProperty("http.proxyPort")));
        }
        instance.reset();
        return instance;
    }

    private PlatformServer(int port) {
        // Each Robolectric sandbox loads this class anew: the server of an earlier one gives way.
        Object earlier = System.getProperties().get(PlatformServer.class.getName());
        if (earlier instanceof HttpServer) {
            ((HttpServer) earlier).stop(0);
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "platform-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        System.getProperties().put(PlatformServer.class.getName(), server);
    }

    /** Back to the data files: no changed setting, no new account, no request seen. */
    private synchronized void reset() {
        try {
            settings = new JSONObject(text("settings.json"));
            ads = new JSONObject(text("ads.json"));
            products = new JSONObject(text("products.json"));
            activity = new JSONObject(text("activity.json"));
            accounts.clear();
            activities.clear();
            claims.clear();
            JSONArray known = new JSONArray(text("accounts.json"));
            for (int i = 0; i < known.length(); i++) {
                JSONObject account = known.getJSONObject(i);
                addAccount(account.getString("name"), account.getString("password"));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        requests.clear();
        refusing = false;
        settingsFirst = false;
    }

    /** Sets a setting. */
    public synchronized void setting(String key, String value) {
        try {
            settings.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the duration (s) and redirect of the ad of that place; a negative duration: no ad. */
    public synchronized void ad(String name, int duration, boolean redirect) {
        try {
            if (duration < 0) {
                ads.remove(name);
            } else {
                ads.getJSONObject(name).put("duration", duration).put("redirect", redirect);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the settings reply comes first and the start-up's ad reply after it. */
    public void settingsFirst(boolean first) {
        settingsFirst = first;
    }

    /** While refusing, every request is answered 503. */
    public void refuse(boolean refuse) {
        refusing = refuse;
    }

    /** Each request seen, as path?query with the query decoded. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The digest of the placeholder image, which every image path answers with. */
    private String imageDigest() {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(placeholder)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(pair.substring(0, Math.max(eq, 0)), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        requests.add(path + (query == null ? "" : "?" + URLDecoder.decode(query, "UTF-8")));
        if (refusing) {
            send(exchange, 503, "text/plain", "refused".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals(settingsFirst ? "/platform/sdk/ad" : "/platform/sdk/settings")) {
            afterFirst();
        }
        Object reply;
        try {
            synchronized (this) {
                reply = answer(path, params);
            }
        } catch (JSONException e) {
            reply = refusal(e.toString());
        }
        if (reply == null) {
            send(exchange, 200, "image/png", placeholder);
        } else {
            send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (path.equals(settingsFirst ? "/platform/sdk/settings" : "/platform/sdk/ad")) {
            firstAnswered.countDown();
        }
    }

    /** The JSON reply, or null for an image. */
    private JSONObject answer(String path, Map<String, String> params) throws JSONException {
        String name = params.get("name");
        switch (path) {
            case "/platform/sdk/settings":
                return ok(settings);
            case "/platform/sdk/ad":
                return ads.has(name) ? ok(new JSONObject(ads.getJSONObject(name).toString()).put("digest", imageDigest()))
                        : refusal("No ad");
            case "/platform/sdk/products":
                return products.has(params.get("package")) ? ok(products.getJSONArray(params.get("package")))
                        : refusal("No products");
            case "/platform/account/login": {
                String[] account = accounts.get(required(params, "name"));
                if (account == null || !required(params, "password").equals(account[1])) {
                    return refusal("Wrong account or password");
                }
                return user(name);
            }
            case "/platform/account/register":
                if (accounts.containsKey(required(params, "name"))) {
                    return refusal("The account " + name + " exists already");
                }
                addAccount(name, required(params, "password"));
                return user(name);
            case "/platform/account/guest":
                return login("guest-" + required(params, "device"));
            case "/platform/account/third":
                return login(required(params, "type") + "-" + required(params, "id"));
            case "/platform/activity/facebook/activity":
                return ok(activityOf(params));
            case "/platform/activity/facebook/onlike":
                return ok(new JSONObject().put("list", reached(activityOf(params).getJSONObject("1"), 1)));
            case "/platform/activity/facebook/onshare":
                return ok(new JSONObject().put("list", reached(activityOf(params).getJSONObject("2"), 1)));
            case "/platform/activity/facebook/oninvite": {
                String to = required(params, "inviteto");
                return ok(new JSONObject().put("list", reached(activityOf(params).getJSONObject("3"), to.isEmpty() ? 0 : to.split(",").length)));
            }
            case "/platform/activity/commonacitvity":
                return claim(required(params, "userId"), required(params, "activityId"));
            default:
                return null;
        }
    }

    private static String required(Map<String, String> params, String key) throws JSONException {
        if (params.get(key) == null) {
            throw new JSONException("Missing " + key);
        }
        return params.get(key);
    }

    /** The Facebook activity data of the request's user, as the data file gives it at first. */
    private JSONObject activityOf(Map<String, String> params) throws JSONException {
        String user = required(params, "userid");
        if (!activities.containsKey(user)) {
            activities.put(user, new JSONObject(activity.toString()));
        }
        return activities.get(user);
    }

    /** Records the user's claim of an activity that the settings name; answers the user's claims. */
    private JSONObject claim(String user, String activityId) throws JSONException {
        String[] keys = {"mosdk_fw_ca_activity_id", "mosdk_model_model1_activityId",
                "mosdk_model_model2_activityId", "mosdk_model_model3_activityId"};
        for (String key : keys) {
            if (activityId.equals(settings.optString(key, null))) {
                if (!claims.containsKey(user)) {
                    claims.put(user, new JSONArray());
                }
                return ok(new JSONObject().put("claimed", claims.get(user).put(activityId)));
            }
        }
        return refusal("No activity " + activityId);
    }

    /** Adds to the activity's count and gives the ids (1-based) of the rewards it has reached. */
    private JSONArray reached(JSONObject data, int added) throws JSONException {
        int num = data.getInt("num") + added;
        data.put("num", num);
        JSONArray ids = new JSONArray();
        JSONArray rewards = data.getJSONArray("reward");
        for (int i = 0; i < rewards.length(); i++) {
            if (Integer.parseInt(rewards.getJSONObject(i).getString("num")) <= num) {
                ids.put(i + 1);
            }
        }
        data.put("ureward", ids);
        return ids;
    }

    /** Logs in the account of that key, made on first use (guest and third-party accounts). */
    private JSONObject login(String key) throws JSONException {
        if (!accounts.containsKey(key)) {
            addAccount(key, null);
        }
        return user(key);
    }

    private void addAccount(String name, String password) {
        accounts.put(name, new String[]{String.valueOf(10001 + nextUser++), password});
    }

    private JSONObject user(String name) throws JSONException {
        String id = accounts.get(name)[0];
        return ok(new JSONObject().put("id", id).put("name", name).put("token", "token-" + id + "-" + System.nanoTime()));
    }

    /**
     * The settings are the slow request, as a sync is: their reply comes 500 ms after the start-up's
     * ad reply (or after 2 s when no ad is asked for). With settingsFirst the two trade places.
     */
    private void afterFirst() {
        try {
            firstAnswered.await(2, TimeUnit.SECONDS);
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        firstAnswered = new CountDownLatch(1);
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("ret", 0).put("data", data);
    }

    private static JSONObject refusal(String message) {
        try {
            return new JSONObject().put("ret", 1).put("msg", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String text(String name) {
        return new String(resource(name), StandardCharsets.UTF_8);
    }

    private static byte[] resource(String name) {
        try (InputStream in = PlatformServer.class.getResourceAsStream("/platform/" + name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
