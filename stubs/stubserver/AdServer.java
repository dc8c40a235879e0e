/*
 * Stand-in for the Evsalin ad server (EvsalinConstants.URL_LIVE) and its wallet server
 * (EvsalinOffersConstants.WALLET_URL), servers not rebuilt here.
 * - POST /ad answers the form of AdRequestRunnable with one ad of ads.json beside this file: the
 *   entry named by the app id (admaid), or by its part before "-" (so "admob-banner" gets the
 *   mediation answer "admob"), if there is one, else the one of the requested ad type ("adtype1"
 *   banner, "adtype2" interstitial, "adtype3" native). A request that lists failed networks
 *   (blist) gets the no-fill answer. The last form of each app id is kept in lastAdRequest.
 * - GET /media/<file> serves the files beside this one (banner.png, ad.mp4).
 * - GET /track/<event> (the tracking URLs the ads hand out) and /landing answer 200.
 * Every request is counted by path in hits. POST /wallet keeps one balance per app id and
 * applies the journal ("c10,d5,") of each credit or debit.
 */
package stubserver;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdServer extends StubHttpsServer {
    public final Map<String, Integer> hits = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> lastAdRequest = new ConcurrentHashMap<>();
    private final Map<String, Integer> balances = new ConcurrentHashMap<>();
    private final JSONObject ads;

    public AdServer() throws Exception {
        ads = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR, "ads.json")), StandardCharsets.UTF_8)
                .replace("{base}", url("")));
        handle("/", ex -> {
            String path = ex.getRequestURI().getPath();
            hits.merge(path, 1, Integer::sum);
            String type = "text/plain";
            byte[] out = new byte[0];
            try {
                if (path.equals("/ad")) {
                    Map<String, String> form = form(body(ex));
                    String id = form.get("admaid"), network = id.split("-")[0];
                    lastAdRequest.put(id, form);
                    String key = ads.has(id) ? id : ads.has(network) ? network : "adtype" + form.get("adtype");
                    if (!form.getOrDefault("blist", "").isEmpty() || !ads.has(key))
                        key = "nofill";
                    type = "application/json";
                    out = ads.getJSONObject(key).toString().getBytes(StandardCharsets.UTF_8);
                } else if (path.equals("/wallet")) {
                    type = "application/json";
                    out = wallet(form(body(ex))).getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/media/")) {
                    out = Files.readAllBytes(Paths.get(DIR, path.substring(7).replace("/", "")));
                    type = path.endsWith(".png") ? "image/png" : "video/mp4";
                }
                reply(ex, 200, type, out);
            } catch (Exception e) {
                reply(ex, 500, type, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** Requests so far of one path, e.g. "/track/impression". */
    public int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    private String wallet(Map<String, String> form) throws Exception {
        String id = form.get("admaid");
        int balance = balances.getOrDefault(id, 0);
        String status = "success";
        for (String entry : form.getOrDefault("coins", "").split(",")) {
            if (entry.length() < 2 || form.get("action").equals("status"))
                continue;
            int value = Integer.parseInt(entry.substring(1));
            if (entry.charAt(0) == 'c')
                balance += value;
            else if (balance >= value)
                balance -= value;
            else
                status = "failed";
        }
        balances.put(id, balance);
        return new JSONObject().put("action", form.get("action")).put("status", status)
                .put("curr", form.getOrDefault("curr", "")).put("coins", String.valueOf(balance))
                .put("ftrac", "").toString();
    }

    private static Map<String, String> form(byte[] body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return form;
    }
}
