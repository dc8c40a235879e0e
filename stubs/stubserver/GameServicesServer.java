/*
 * Stand-in for the game-services server (the game's backend, not rebuilt here). It answers what
 * VGameUtils.doProcess posts: the multipart "params" field, coded with the project's own
 * VProcess_Req_Res, is decoded, dispatched on the request's action and answered with the smallest
 * reply in the shape the app's parsers read (reqQuery.statuscode/msg, profile, gamespcfcreq.<id>.game
 * ...), coded back the same way. The game rows and login metadata come from gameservices.json beside
 * it; players, passwords and generated OTPs are kept in memory. Point the app at it with
 * VGameUtils.serverURL = server.url(). Later work adds actions to the map in the constructor.
 */
package stubserver;

import com.renlavel.processing.VProcess_Req_Res;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class GameServicesServer extends StubHttpsServer {
    interface Action { void run(JSONObject req, JSONObject reply) throws Exception; }

    /** gameservices.json; tests may change it (e.g. add "servicedown" {from,to}, raise versionood.latest). */
    public final JSONObject data;
    /** Action names in the order they arrived. */
    public final List<String> seen = new CopyOnWriteArrayList<>(); // tests stream it while requests come in
    final Map<String, Action> actions = new HashMap<>();
    /** Run after every action's handler, in order. */
    final List<Action> after = new ArrayList<>();
    public final Map<String, JSONObject> players = new LinkedHashMap<>();
    final Map<String, String> otps = new HashMap<>();
    final Random random = new Random();
    int nextId = 1001;
    /** The multipart parts of the request being answered (file uploads included, as ISO-8859-1 text). */
    Map<String, String> parts = new HashMap<>();

    public GameServicesServer() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR, "gameservices.json")), StandardCharsets.UTF_8));
        actions.put("game.loadgamedata", this::loadGame);
        actions.put("initalreq", this::init);
        // pendtrans is answered with the default success status and does nothing else in this
        // stub; no pending transaction is looked up or settled.
        actions.put("pendtrans", (req, reply) -> { });
        actions.put("verify", this::verify);
        actions.put("create", this::create);
        actions.put("login", this::login);
        actions.put("genotp", this::genOtp);
        actions.put("verifyotp", this::verifyOtp);
        actions.put("loginotp", this::loginOtp);
        actions.put("createotp", this::createOtp);
        actions.put("forgotpassword", this::forgotPassword);
        actions.put("changepwd", this::changePassword);
        actions.put("update", this::update);
        // changelang and logout also reply success without touching any player, so a later request
        // still finds the same player by playerid.
        actions.put("changelang", (req, reply) -> { });
        actions.put("logout", (req, reply) -> { });
        // Deleting only drops the entry from the in-memory players map; nothing else kept by this
        // stub is changed for that player.
        actions.put("deleteplayer", (req, reply) -> players.remove(req.optString("playerid")));
        handle("/", this::exchange);
        MultiplayerActions.register(this);
        TournamentActions.register(this);
        FeedActions.register(this);
        ScoresActions.register(this);
        ProfileActions.register(this);
        LanguageActions.register(this);
        SocialActions.register(this);
    }

    public String url() {
        return url("/");
    }

    /** The last OTP generated for this email or phone number (the real server would send it). */
    public synchronized String otp(String emailOrPhone) {
        return otps.get(key(emailOrPhone));
    }

    /** Registers a player directly; returns its id. */
    public synchronized String addPlayer(String name, String email, String phno, String pwd) throws JSONException {
        String id = String.valueOf(nextId++);
        players.put(id, new JSONObject().put("id", id).put("name", name).put("userid", name)
                .put("email", email).put("phno", phno).put("pwd", pwd).put("verified", 0));
        return id;
    }

    synchronized void exchange(HttpExchange ex) throws IOException {
        try {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            parts = new HashMap<>();
            for (String part : new String(body(ex), StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n"), name = part.indexOf("name=\"");
                if (head < 0 || name < 0) continue;
                String value = part.substring(head + 4);
                parts.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                        value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
            // decode() URL-decodes its input first, so the posted Base64 ('+' included) is URL-encoded for it.
            JSONObject req = new JSONObject(VProcess_Req_Res.decode("", URLEncoder.encode(parts.get("params"), "UTF-8")));
            // The app reads one line and URL-decodes it before decode(): the coded reply goes URL-encoded.
            String out = URLEncoder.encode(VProcess_Req_Res.encode("", "", answer(req).toString()), "UTF-8");
            reply(ex, 200, "text/plain", out.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", new byte[0]);
        }
    }

    JSONObject answer(JSONObject req) throws Exception {
        String action = action(req);
        seen.add(action);
        JSONObject reply = new JSONObject();
        status(reply, 0, "success");
        Action handler = actions.get(action);
        if (handler == null) status(reply, 1, "unsupported action " + action);
        else handler.run(req, reply);
        for (Action a : after) a.run(req, reply);
        JSONObject q = reply.getJSONObject("reqQuery");
        System.out.println("game-services stand-in: " + action + " -> " + q.getInt("statuscode") + " " + q.getString("msg"));
        return reply;
    }

    /** reqQuery (pending sync, rooms), top-level action (init), langchange, gamespcfcreq.<id>.<feature>.action, profaction.action, players.action. */
    static String action(JSONObject req) throws JSONException {
        if (req.has("reqQuery")) return req.getString("reqQuery");
        if (req.has("action")) return req.getString("action");
        if (req.has("langchange")) return "changelang";
        JSONObject g = req.optJSONObject("gamespcfcreq");
        if (g != null && g.length() > 0) {
            JSONObject features = g.getJSONObject(g.keys().next());
            String feature = features.keys().next();
            return feature + "." + features.getJSONObject(feature).optString("action");
        }
        if (req.has("profaction")) return req.getJSONObject("profaction").optString("action");
        if (req.has("players")) return "players." + req.getJSONObject("players").optString("action");
        if (req.has("snapshots")) return "snapshots." + req.getJSONObject("snapshots").optString("action");
        return "";
    }

    static void status(JSONObject reply, int code, String msg) throws JSONException {
        reply.put("reqQuery", new JSONObject().put("statuscode", code).put("msg", msg));
    }

    static JSONObject pa(JSONObject req) {
        JSONObject pa = req.optJSONObject("profaction");
        return pa != null ? pa : new JSONObject();
    }

    // Phone numbers come as "cc-number" (register, OTP) or bare (password login): the number after the code counts.
    static String key(String emailOrPhone) {
        return emailOrPhone.substring(emailOrPhone.lastIndexOf('-') + 1).toLowerCase();
    }

    static String key(JSONObject pa) {
        return key(pa.optString("phno").isEmpty() ? pa.optString("emailid") : pa.optString("phno"));
    }

    JSONObject current(JSONObject req) {
        return players.get(req.optString("playerid"));
    }

    /** By emailid (an email, or the raw phone input) or phno. */
    JSONObject find(JSONObject pa) {
        for (String given : new String[]{pa.optString("emailid"), pa.optString("phno")}) {
            if (given.isEmpty()) continue;
            for (JSONObject p : players.values()) {
                for (String known : new String[]{p.optString("email"), p.optString("phno")}) {
                    if (!known.isEmpty() && key(known).equals(key(given))) return p;
                }
            }
        }
        return null;
    }

    JSONObject profile(JSONObject p) throws JSONException {
        return new JSONObject(p, new String[]{"id", "name", "userid", "email", "phno", "verified"})
                .put("pwdprotect", !p.optString("pwd").isEmpty())
                .put("emailopt", data.getInt("emailopt")).put("phoneopt", data.getInt("phoneopt"));
    }

    JSONObject game(String id, JSONObject row) throws JSONException {
        return new JSONObject().put(id, new JSONObject().put("game", new JSONObject(row.toString()).put("id", id)));
    }

    /** Update notice, service-down window; false when the reply became -3 (API obsolete) or -4 (service down). */
    boolean serviceState(JSONObject req, JSONObject reply) throws JSONException {
        JSONObject update = data.optJSONObject("versionood"), down = data.optJSONObject("servicedown");
        if (update != null && req.optInt("appversioncode") < update.optInt("latest")) {
            reply.put("versionood", new JSONObject(update, new String[]{"force", "url"}));
        }
        long now = System.currentTimeMillis();
        if (down != null) {
            reply.put("servicedown", down);
            if (down.optLong("from") <= now && now <= down.optLong("to")) status(reply, -4, "Service is down for maintenance");
        }
        if (req.optDouble("apiv", 0) < data.optDouble("minapiv", 0)) status(reply, -3, "This version is no longer supported, please update");
        return reply.getJSONObject("reqQuery").getInt("statuscode") == 0;
    }

    void loadGame(JSONObject req, JSONObject reply) throws Exception {
        String id = req.getJSONObject("gamespcfcreq").keys().next();
        JSONObject row = id.equals(req.optString("appid")) ? data.getJSONObject("game") : data.getJSONObject("othergames").optJSONObject(id);
        if (row == null) {
            status(reply, 13010, "Game not found");
            return;
        }
        if (!serviceState(req, reply)) return;
        reply.put("gamespcfcreq", game(id, row));
        reply.put("loginmata", new JSONObject().put("init", data.getJSONObject("logintypes")));
        JSONArray saved = new JSONArray();
        for (JSONObject p : players.values()) {
            if (p.optString("udaid").equals(req.optString("udaid"))) saved.put(profile(p));
        }
        if (saved.length() > 0) reply.put("mprofiles", saved);
    }

    void init(JSONObject req, JSONObject reply) throws Exception {
        if (!serviceState(req, reply)) return;
        JSONObject p = current(req);
        if (p == null) {
            status(reply, 13008, "Player not found");
            return;
        }
        if (req.has("profaction")) p.put("gfcmid", pa(req).optString("gfcmid"));
        reply.put("profile", profile(p));
        reply.put("gamespcfcreq", game(req.optString("appid"), data.getJSONObject("game")));
    }

    void verify(JSONObject req, JSONObject reply) throws Exception {
        JSONObject pa = pa(req), p = find(pa);
        reply.put("loginmata", new JSONObject().put("verify", "" + data.getInt(pa.optString("phno").isEmpty() ? "emailopt" : "phoneopt")));
        if (p == null) status(reply, 13008, "User is not registered");
        else reply.put("profile", profile(p));
    }

    /** Registration; a guest or auto-created user (isguest "true") with known details gets the existing player. */
    void create(JSONObject req, JSONObject reply) throws Exception {
        JSONObject pa = pa(req), p = find(pa);
        boolean guest = pa.optBoolean("isguest");
        if (p != null && !guest) {
            status(reply, 13003, "Already registered");
            return;
        }
        if (p == null) {
            p = players.get(addPlayer(pa.optString("name", guest ? "Guest" + nextId : ""), pa.optString("emailid"), pa.optString("phno"), pa.optString("pwd")));
            p.put("udaid", req.optString("udaid"));
        }
        reply.put("profile", profile(p));
    }

    void login(JSONObject req, JSONObject reply) throws Exception {
        JSONObject pa = pa(req), p = find(pa);
        if (p == null) status(reply, 13008, "User is not registered");
        else if (!p.optString("pwd").equals(pa.optString("pwd"))) status(reply, 13001, "Incorrect password");
        else reply.put("profile", profile(p));
    }

    void genOtp(JSONObject req, JSONObject reply) throws Exception {
        // The OTP is a random four-digit number from 1000 to 9999 that is never delivered: it is
        // only printed and kept in otps under the email or phone key, where tests read it back
        // through otp().
        String otp = String.valueOf(1000 + random.nextInt(9000)), to = key(pa(req));
        otps.put(to, otp);
        System.out.println("game-services stand-in: OTP for " + to + " is " + otp);
        status(reply, 0, "OTP sent");
    }

    /** Checks and uses up the OTP; false (and status 13002) when it is not the one generated. */
    boolean otpOk(JSONObject pa, JSONObject reply) throws JSONException {
        String otp = pa.optString("otp");
        if (!otp.isEmpty() && otp.equals(otps.get(key(pa)))) {
            otps.remove(key(pa));
            return true;
        }
        status(reply, 13002, "Invalid OTP");
        return false;
    }

    static void verified(JSONObject p, JSONObject pa) throws JSONException {
        p.put("verified", p.optInt("verified") | (pa.optString("phno").isEmpty() ? 1 : 2));
    }

    void loginOtp(JSONObject req, JSONObject reply) throws Exception {
        JSONObject pa = pa(req), p = find(pa);
        if (!otpOk(pa, reply)) return;
        if (p == null) {
            status(reply, 13008, "User is not registered");
            return;
        }
        verified(p, pa);
        reply.put("profile", profile(p));
    }

    void createOtp(JSONObject req, JSONObject reply) throws Exception {
        JSONObject pa = pa(req);
        if (!otpOk(pa, reply)) return;
        if (find(pa) != null) {
            status(reply, 13003, "Already registered");
            return;
        }
        JSONObject p = players.get(addPlayer(pa.optString("name"), pa.optString("emailid"), pa.optString("phno"), ""));
        p.put("udaid", req.optString("udaid"));
        verified(p, pa);
        reply.put("profile", profile(p));
    }

    /** Verifies an email or phone for the signed-in player (who takes it on), else for the player who has it. */
    void verifyOtp(JSONObject req, JSONObject reply) throws Exception {
        JSONObject pa = pa(req), p = current(req);
        if (!otpOk(pa, reply)) return;
        if (p != null) {
            if (!pa.optString("emailid").isEmpty()) p.put("email", pa.optString("emailid"));
            if (!pa.optString("phno").isEmpty()) p.put("phno", pa.optString("phno"));
        } else {
            p = find(pa);
        }
        if (p == null) return;
        verified(p, pa);
        reply.put("profile", profile(p));
    }

    void forgotPassword(JSONObject req, JSONObject reply) throws Exception {
        // Only the registration check is real here: the success message claims instructions were
        // sent, but nothing is sent and the stored password stays as it was.
        if (find(pa(req)) == null) status(reply, 13008, "User is not registered");
        else status(reply, 0, "Password reset instructions sent");
    }

    void changePassword(JSONObject req, JSONObject reply) throws Exception {
        JSONObject pa = pa(req), p = current(req);
        if (p == null) status(reply, 13008, "Player not found");
        else if (!p.optString("pwd").isEmpty() && !p.optString("pwd").equals(pa.optString("opwd"))) status(reply, 13001, "Incorrect old password");
        else reply.put("profile", profile(p.put("pwd", pa.optString("pwd"))));
    }

    void update(JSONObject req, JSONObject reply) throws Exception {
        JSONObject pa = pa(req), p = current(req), other = find(pa);
        if (p == null) {
            status(reply, 13008, "Player not found");
            return;
        }
        if (other != null && other != p) {
            status(reply, 13003, "Already registered to another player");
            return;
        }
        String[][] fields = {{"emailid", "email"}, {"phno", "phno"}, {"pwd", "pwd"}, {"name", "name"}, {"userid", "userid"}, {"gfcmid", "gfcmid"}};
        for (String[] f : fields) {
            if (!pa.optString(f[0]).isEmpty()) p.put(f[1], pa.optString(f[0]));
        }
        reply.put("profile", profile(p));
    }
}
