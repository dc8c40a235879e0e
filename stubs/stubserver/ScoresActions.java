/*
 * Stand-in for the game server's achievements, leaderboards, player lists, saved-game and snapshot
 * actions: part of the game-services stand-in (GameServicesServer), answering in the shapes
 * VPraserUtils reads. The game's achievements and leaderboards come from scores.json beside it; what
 * players unlock, submit, save and snapshot is kept in memory (friends: on the player, as
 * ProfileActions keeps them).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ScoresActions {
    static final long DAY = 24 * 3600 * 1000L;
    final GameServicesServer s;
    final JSONObject defs;
    final Map<String, JSONObject> achDefs = new LinkedHashMap<>(), boards = new LinkedHashMap<>();
    /** player -> achievement id -> the player's copy of the achievement (achState, achCurrSteps, achTS). */
    final Map<String, Map<String, JSONObject>> achieved = new HashMap<>();
    /** leaderboard id -> every score submitted {playerid, score, ts}. */
    final Map<String, List<JSONObject>> scores = new HashMap<>();
    /** player -> saved game {data (Base64), ts}. */
    final Map<String, JSONObject> saved = new HashMap<>();
    /** player -> unique name -> {snapshotmetadata, snapshotcontent}. */
    final Map<String, Map<String, JSONObject>> snapshots = new HashMap<>();
    /** player -> time of the last sign-in (initalreq). */
    final Map<String, Long> connected = new HashMap<>();

    ScoresActions(GameServicesServer s) throws Exception {
        this.s = s;
        defs = new JSONObject(new String(Files.readAllBytes(Paths.get(GameServicesServer.DIR, "scores.json")), StandardCharsets.UTF_8));
        JSONArray a = defs.getJSONArray("achievements"), b = defs.getJSONArray("leaderboards");
        for (int i = 0; i < a.length(); i++) achDefs.put(a.getJSONObject(i).getString("achID"), a.getJSONObject(i));
        for (int i = 0; i < b.length(); i++) boards.put(b.getJSONObject(i).getString("id"), b.getJSONObject(i));
    }

    static void register(GameServicesServer s) throws Exception {
        ScoresActions a = new ScoresActions(s);
        s.actions.put("achievements.getachievements", a::loadAchievements);
        s.actions.put("achievements.", a::updateAchievements);
        s.actions.put("leaderboard.getleadermeta", a::leaderMeta);
        s.actions.put("leaderboard.getleaderdata", a::scores);
        s.actions.put("leaderboard.leaderboardcenteredscore", a::scores);
        s.actions.put("leaderboard.", a::submitScores);
        s.actions.put("pendtrans", a::pending);
        // friends, search and suggestions are the profile actions' (ProfileActions)
        for (String p : new String[]{"loadplayer", "loadinvitableplayers", "recentlyplayedplayers", "loadconnectedplayers"}) {
            s.actions.put("players." + p, a::players);
        }
        for (String p : new String[]{"load", "save", "delete"}) s.actions.put("savegame." + p, a::savedGame);
        for (String p : new String[]{"snapsload", "snapsopen", "snapsclose", "snapsdelete", "snapsresolveconflit"}) {
            s.actions.put("snapshots." + p, a::snapshots);
        }
        // Sign-in also hands over the saved game's time and the leaderboards the app caches.
        GameServicesServer.Action init = s.actions.get("initalreq");
        s.actions.put("initalreq", (req, reply) -> {
            init.run(req, reply);
            if (!reply.has("profile")) return;
            a.connected.put(req.optString("playerid"), System.currentTimeMillis());
            a.own(req.optString("playerid"), reply.getJSONObject("profile"));
            reply.put("leaderboards", a.allMeta(""));
        });
    }

    /** The signed-in player's id, or null after answering 13008. */
    String me(JSONObject req, JSONObject reply) throws JSONException {
        if (s.current(req) != null) return req.getString("playerid");
        GameServicesServer.status(reply, 13008, "Player not found");
        return null;
    }

    static String gameId(JSONObject req) {
        JSONObject g = req.optJSONObject("gamespcfcreq");
        return g != null && g.length() > 0 ? g.keys().next() : req.optString("appid");
    }

    static JSONObject feature(JSONObject req, String name) throws JSONException {
        JSONObject f = req.getJSONObject("gamespcfcreq").getJSONObject(gameId(req)).optJSONObject(name);
        return f != null ? f : new JSONObject();
    }

    static JSONObject g(JSONObject req, String name, Object value) throws JSONException {
        return new JSONObject().put(gameId(req), new JSONObject().put(name, value));
    }

    /** The player's own profile carries the saved game's time (the app pushes a newer local copy first). */
    JSONObject own(String id, JSONObject profile) throws JSONException {
        JSONObject blob = saved.get(id);
        return profile.put("savets", blob != null ? blob.optLong("ts") : 0);
    }

    /** The player's friends, kept on the player as "friends" (ids), as the profile actions keep them. */
    List<String> friendsOf(String id) throws JSONException {
        JSONArray friends = s.players.containsKey(id) ? s.players.get(id).optJSONArray("friends") : null;
        List<String> ids = new ArrayList<>();
        for (int i = 0; friends != null && i < friends.length(); i++) ids.add(friends.getString(i));
        return ids;
    }

    // ---- achievements

    JSONObject achievement(String player, String id) throws JSONException {
        JSONObject def = achDefs.get(id);
        if (def == null) return null;
        Map<String, JSONObject> mine = achieved.computeIfAbsent(player, k -> new HashMap<>());
        if (!mine.containsKey(id)) mine.put(id, new JSONObject(def.toString()).put("achCurrSteps", 0).put("achTS", 0).put("playerID", player));
        return mine.get(id);
    }

    void loadAchievements(JSONObject req, JSONObject reply) throws Exception {
        String me = me(req, reply);
        if (me == null) return;
        JSONArray data = new JSONArray();
        for (String id : achDefs.keySet()) data.put(achievement(me, id));
        reply.put("gamespcfcreq", g(req, "achievements", new JSONObject().put("achver", defs.getString("achver")).put("data", data)));
    }

    void updateAchievements(JSONObject req, JSONObject reply) throws Exception {
        String me = me(req, reply);
        if (me != null && !applyAchievements(me, feature(req, "achievements"))) GameServicesServer.status(reply, 3001, "Unknown achievement");
    }

    /** The unlock / reveal / increment lists; false when one names an achievement the game lacks. */
    boolean applyAchievements(String me, JSONObject changes) throws JSONException {
        boolean known = true;
        for (String op : new String[]{"unlock", "reveal", "increment"}) {
            JSONArray list = changes.optJSONArray(op);
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject change = list.getJSONObject(i), a = achievement(me, change.optString("achid"));
                if (a == null) {
                    known = false;
                    continue;
                }
                int state = op.equals("unlock") ? 0 : Math.min(a.getInt("achState"), 1);
                if (op.equals("increment")) {
                    int total = a.getInt("achTotalSteps"), steps = Math.min(total, a.getInt("achCurrSteps") + change.optInt("stepval"));
                    a.put("achCurrSteps", steps);
                    if (steps >= total) state = 0;
                }
                a.put("achState", state).put("achTS", System.currentTimeMillis());
            }
        }
        return known;
    }

    // ---- leaderboards

    JSONObject allMeta(String only) throws JSONException {
        JSONObject out = new JSONObject().put("leaderver", defs.getString("leaderver"));
        for (JSONObject b : boards.values()) {
            if (only.isEmpty() || only.equals(b.getString("id"))) out.put(b.getString("id"), new JSONObject().put("leadermeta", b));
        }
        return out;
    }

    void leaderMeta(JSONObject req, JSONObject reply) throws Exception {
        reply.put("gamespcfcreq", g(req, "leaderboards", allMeta(feature(req, "leaderboard").optString("leaderboardid"))));
    }

    /** Records submitscore entries; false when one names a leaderboard the game lacks. */
    boolean submit(String me, JSONArray list) throws JSONException {
        boolean known = true;
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject score = list.getJSONObject(i);
            if (!boards.containsKey(score.optString("leaderboardid"))) {
                known = false;
                continue;
            }
            scores.computeIfAbsent(score.getString("leaderboardid"), k -> new ArrayList<>()).add(new JSONObject().put("playerid", me)
                    .put("score", score.getLong("score")).put("ts", score.optLong("ts", System.currentTimeMillis())));
        }
        return known;
    }

    void submitScores(JSONObject req, JSONObject reply) throws Exception {
        String me = me(req, reply);
        if (me != null && !submit(me, feature(req, "leaderboard").optJSONArray("submitscore"))) GameServicesServer.status(reply, 1, "Unknown leaderboard");
    }

    /** Each player's best score in the time span (0 day, 1 week, 2 all) and collection (0 friends, 1 all), best first. */
    List<JSONObject> ranked(String id, String me, int span, int coll) throws JSONException {
        long since = span == 0 ? System.currentTimeMillis() - DAY : span == 1 ? System.currentTimeMillis() - 7 * DAY : Long.MIN_VALUE;
        int order = boards.get(id).optInt("scoreorder") == 1 ? -1 : 1;
        Map<String, JSONObject> best = new HashMap<>();
        List<String> circle = friendsOf(me);
        for (JSONObject e : scores.getOrDefault(id, Collections.emptyList())) {
            String pid = e.optString("playerid");
            if (e.optLong("ts") < since || !s.players.containsKey(pid) || coll == 0 && !pid.equals(me) && !circle.contains(pid)) continue;
            if (!best.containsKey(pid) || order * Long.compare(e.optLong("score"), best.get(pid).optLong("score")) < 0) best.put(pid, e);
        }
        List<JSONObject> list = new ArrayList<>(best.values());
        list.sort((x, y) -> order * Long.compare(x.optLong("score"), y.optLong("score")));
        return list;
    }

    /** Top or player-centred scores of one leaderboard page, with the submit of the centred-scores dialog. */
    void scores(JSONObject req, JSONObject reply) throws Exception {
        String me = me(req, reply);
        if (me == null) return;
        JSONObject q = feature(req, "leaderboard");
        String id = q.optString("leaderboardid");
        if (!boards.containsKey(id) || !submit(me, q.optJSONArray("submitscore"))) {
            GameServicesServer.status(reply, 1, "Unknown leaderboard");
            return;
        }
        List<JSONObject> best = ranked(id, me, q.optInt("leaderboardspan", 2), q.optInt("leaderboardcoll", 1));
        int max = q.optInt("maxresults", 25), from = Math.max(0, q.optInt("page")) * max;
        for (int i = 0; q.optBoolean("iscentric") && i < best.size(); i++) {
            if (best.get(i).optString("playerid").equals(me)) from = Math.max(0, i - max / 2);
        }
        JSONArray data = new JSONArray(), people = new JSONArray();
        for (int i = from; i < Math.min(best.size(), from + max); i++) {
            JSONObject e = best.get(i);
            data.put(new JSONObject().put("playerid", e.get("playerid")).put("rank", i + 1).put("score", e.get("score")).put("scorets", e.get("ts")));
            people.put(s.profile(s.players.get(e.getString("playerid"))));
        }
        JSONObject board = new JSONObject().put("leadermeta", boards.get(id)).put("leaderdata", new JSONObject().put("id", id)
                .put("coll", q.optString("leaderboardcoll")).put("timespan", q.optString("leaderboardspan")).put("data", data));
        reply.put("gamespcfcreq", g(req, "leaderboards", new JSONObject().put(id, board)));
        reply.put("players", people);
    }

    /** The offline queue sent on connect: achievement changes under "achieviements", scores under top-level "leaderboard". */
    void pending(JSONObject req, JSONObject reply) throws Exception {
        String me = me(req, reply);
        if (me == null) return;
        if (req.has("achieviements")) applyAchievements(me, req.getJSONObject("achieviements"));
        if (req.has("leaderboard")) submit(me, req.getJSONObject("leaderboard").optJSONArray("submitscore"));
    }

    // ---- players

    /** loadplayer (the listed players; the own profile too), and the recently played (scores on this game's leaderboards), recently connected (signed in within the hour) and invitable (both, and friends) groups. */
    void players(JSONObject req, JSONObject reply) throws Exception {
        String me = me(req, reply);
        if (me == null) return;
        JSONObject q = req.getJSONObject("players");
        String action = q.optString("action");
        JSONArray ids = q.optJSONArray("playerid") != null ? q.getJSONArray("playerid") : new JSONArray();
        List<String> found = new ArrayList<>();
        JSONObject groups = new JSONObject();
        if (action.equals("loadplayer")) {
            for (int i = 0; i < ids.length(); i++) found.add(ids.getString(i));
            if (ids.length() == 1 && ids.getString(0).equals(me)) reply.put("profile", own(me, s.profile(s.players.get(me))));
        } else {
            List<String> played = new ArrayList<>(), online = new ArrayList<>();
            for (List<JSONObject> list : scores.values()) {
                for (JSONObject e : list) if (!e.optString("playerid").equals(me) && !played.contains(e.optString("playerid"))) played.add(e.optString("playerid"));
            }
            for (Map.Entry<String, Long> c : connected.entrySet()) {
                if (!c.getKey().equals(me) && c.getValue() > System.currentTimeMillis() - 3600 * 1000L) online.add(c.getKey());
            }
            if (!action.equals("loadconnectedplayers")) groups.put("recentlyplayed", new JSONArray(page(played, q)));
            if (!action.equals("recentlyplayedplayers")) groups.put("recentlyconnected", new JSONArray(page(online, q)));
            if (action.equals("loadinvitableplayers")) groups.put("friends", new JSONArray(friendsOf(me)));
            for (String k : new String[]{"recentlyplayed", "recentlyconnected", "friends"}) {
                JSONArray g = groups.optJSONArray(k);
                for (int i = 0; g != null && i < g.length(); i++) if (!found.contains(g.getString(i))) found.add(g.getString(i));
            }
        }
        JSONArray out = new JSONArray();
        for (String id : found) if (s.players.containsKey(id)) out.put(s.profile(s.players.get(id)));
        reply.put("players", out);
        if (groups.length() > 0) reply.put("playergroups", groups);
    }

    static List<String> page(List<String> ids, JSONObject q) {
        int max = q.optInt("maxresults", 25), from = Math.max(0, q.optInt("page")) * max;
        return ids.subList(Math.min(from, ids.size()), Math.min(from + max, ids.size()));
    }

    // ---- saved game

    void savedGame(JSONObject req, JSONObject reply) throws Exception {
        String me = me(req, reply);
        if (me == null) return;
        JSONObject q = feature(req, "savegame"), blob = saved.get(me);
        if (q.optString("action").equals("save")) saved.put(me, blob = new JSONObject().put("data", q.optString("data")).put("ts", q.optLong("ts")));
        if (q.optString("action").equals("delete")) saved.remove(me);
        if (blob != null) reply.put("gamespcfcreq", g(req, "savegame", blob));
    }

    // ---- snapshots

    void snapshots(JSONObject req, JSONObject reply) throws Exception {
        String me = me(req, reply);
        if (me == null) return;
        JSONObject q = req.getJSONObject("snapshots"), m = q.optJSONObject("snapshotmetadata");
        String action = q.optString("action");
        Map<String, JSONObject> mine = snapshots.computeIfAbsent(me, k -> new LinkedHashMap<>());
        JSONArray data = new JSONArray();
        if (action.equals("snapsload")) {
            for (JSONObject snap : mine.values()) data.put(snap);
        } else {
            if (m == null) {
                GameServicesServer.status(reply, 1, "No snapshot given");
                return;
            }
            JSONObject snap = null;
            for (JSONObject each : mine.values()) {
                JSONObject meta = each.getJSONObject("snapshotmetadata");
                if (meta.getString("uniquename").equals(m.optString("uniquename")) || meta.getString("snapshotid").equals(m.optString("snapshotId").trim())) snap = each;
            }
            if (snap == null && !action.equals("snapsopen") || snap == null && m.optString("uniquename").isEmpty()) {
                GameServicesServer.status(reply, 4000, "Snapshot not found");
                return;
            }
            if (snap == null) {
                String name = m.getString("uniquename"), id = m.optString("snapshotId").trim();
                JSONObject meta = new JSONObject().put("snapshotid", id.isEmpty() ? name : id).put("uniquename", name).put("title", name)
                        .put("desc", "").put("snapshotcoverimgurl", "").put("imgaspectration", 0).put("lastplayedtime", 0).put("progressval", 0)
                        .put("lastmodifiedts", System.currentTimeMillis()).put("haschangepending", false).put("devicename", "")
                        .put("game", new JSONObject(s.data.getJSONObject("game").toString()).put("id", req.optString("appid")))
                        .put("player", s.profile(s.players.get(me)));
                mine.put(name, snap = new JSONObject().put("snapshotmetadata", meta).put("snapshotcontent", new JSONObject().put("content", "")));
            }
            JSONObject meta = snap.getJSONObject("snapshotmetadata");
            if (action.equals("snapsclose") || action.equals("snapsresolveconflit")) {
                meta.put("desc", m.optString("desc")).put("lastplayedtime", m.optLong("playedtime")).put("progressval", m.optLong("progressval"))
                        .put("lastmodifiedts", System.currentTimeMillis());
                if (m.has("snapshotcontent")) snap.put("snapshotcontent", new JSONObject().put("content", m.getString("snapshotcontent")));
            }
            if (action.equals("snapsdelete")) mine.remove(meta.getString("uniquename"));
            data.put(snap);
        }
        reply.put("snapshots", new JSONObject().put("data", data));
    }
}
