/*
 * Stand-in for the game-services server's tournament and challenge actions (the server is not
 * rebuilt here). Requests come as gamespcfcreq.<game>.tournament {action, tournamentid, ...} (a
 * score submission has no action: {submitscore:[...]}) and gamespcfcreq.<game>.challenges
 * {action, ...}. The tournaments live in data "tournaments" (defaults below; tests may change
 * them, e.g. move "expdt" into the past to end one): each keeps, in memory, its joins
 * ("joined" playerid -> ts), best scores ("scores"), claimed rewards ("claimed"), paid entries
 * ("tokens"). State is from startdt/expdt (-1 upcoming, 1 live, 0 ended); joining a full or
 * ended one is refused with the server's error. Challenges are kept in data "challenges"; the
 * push the server would send the challenged player over FCM is kept in data "pushes"
 * ({to, data:{msg, adapkey}}).
 */
package stubserver;

import com.tornero.push.tppoosh.adapters.PooshAdapterHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class TournamentActions {
    static final int FULL = 13201, CLOSED = 13202, NOT_JOINED = 13203, NOT_FOUND = 13204;
    static final String[] META = {"id", "name", "ldesc", "sdesc", "icon", "largeimg", "startdt", "expdt", "maxplayers",
            "verifiedplayer", "entry", "tournamentprize"};
    static final String DEFAULTS = """
            {"daily": {"id": "daily", "name": "Daily Cup", "ldesc": "Best score of the day wins.", "sdesc": "Free entry",
                       "icon": "https://img/daily.png", "largeimg": "https://img/daily_l.png", "live": true,
                       "maxplayers": -1, "entry": {"txntype": 0, "etype": 1}, "rewardtype": 2,
                       "reward": {"currname": "coins", "currurl": "https://img/coins.png", "breakdown": [{"min": 1, "max": 1, "reward": 500}, {"min": 2, "max": 5, "reward": 200}]}},
             "duel": {"id": "duel", "name": "Coin Duel", "ldesc": "Two players, fifty coins each.", "sdesc": "50 coins",
                      "icon": "https://img/duel.png", "largeimg": "https://img/duel_l.png", "live": true,
                      "maxplayers": 2, "entry": {"txntype": 1, "etype": 1, "curr": "coins", "val": "50", "currurl": "https://img/coins.png"}, "rewardtype": 4,
                      "rewardurl": "https://coupon/", "reward": {"currname": "coupon", "currurl": "https://img/coins.png", "breakdown": [{"min": 1, "max": 1, "reward": 1}]}}}
            """;

    static final String COUPON = "<html><body><p>Your coupon: SNAKES-2024</p>"
            + "<button onclick=\"Android.moveToNextScreen('done')\">Done</button></body></html>";

    final GameServicesServer s;

    TournamentActions(GameServicesServer s) {
        this.s = s;
    }

    static void register(GameServicesServer s) throws JSONException {
        long now = System.currentTimeMillis();
        JSONObject tournaments = new JSONObject(DEFAULTS.replace("https://img/", s.url("/img/")).replace("https://coupon/", s.url("/coupon")));
        for (Iterator<String> it = tournaments.keys(); it.hasNext(); ) {
            JSONObject t = tournaments.getJSONObject(it.next());
            if (t.optBoolean("live")) t.put("startdt", now - 3600_000L).put("expdt", now + 86400_000L);
        }
        if (!s.data.has("tournaments")) s.data.put("tournaments", tournaments);
        s.data.put("challenges", new JSONArray()).put("pushes", new JSONArray());
        // images (icons, currency) are the stand-in's banner (ProfileActions serves /img/); the coupon page answers through the app's JS bridge
        s.handle("/coupon", ex -> StubHttpsServer.reply(ex, 200, "text/html", COUPON.getBytes(StandardCharsets.UTF_8)));
        TournamentActions a = new TournamentActions(s);
        s.actions.put("tournament.gettournamentmeta", a::meta);
        s.actions.put("tournament.gettournamentdata", a::scores);
        s.actions.put("tournament.gettournamentresults", a::results);
        s.actions.put("tournament.join", a::join);
        s.actions.put("tournament.decline", (req, reply) -> a.tournament(req, reply));
        s.actions.put("tournament.leave", a::leave);
        s.actions.put("tournament.payentry", a::payEntry);
        s.actions.put("tournament.claimreward", a::claim);
        s.actions.put("tournament.", a::submitScore);
        s.actions.put("challenges.getchallenges", a::challenges);
        s.actions.put("challenges.challengeplayer", a::challengePlayer);
        s.actions.put("challenges.submitresult", a::submitResult);
    }

    static String gameKey(JSONObject req) throws JSONException {
        return req.getJSONObject("gamespcfcreq").keys().next();
    }

    static JSONObject feature(JSONObject req, String name) throws JSONException {
        return req.getJSONObject("gamespcfcreq").getJSONObject(gameKey(req)).getJSONObject(name);
    }

    /** The reply's gamespcfcreq.<game> object. */
    static JSONObject out(JSONObject req, JSONObject reply) throws JSONException {
        String game = gameKey(req);
        if (!reply.has("gamespcfcreq")) reply.put("gamespcfcreq", new JSONObject().put(game, new JSONObject()));
        return reply.getJSONObject("gamespcfcreq").getJSONObject(game);
    }

    JSONObject all() throws JSONException {
        return s.data.getJSONObject("tournaments");
    }

    static int state(JSONObject t) {
        long now = System.currentTimeMillis();
        return now < t.optLong("startdt") ? -1 : now <= t.optLong("expdt") ? 1 : 0;
    }

    static JSONObject map(JSONObject t, String key) throws JSONException {
        if (!t.has(key)) t.put(key, new JSONObject());
        return t.getJSONObject(key);
    }

    /** Player ids ranked by best score, highest first. */
    static List<String> ranking(JSONObject t) throws JSONException {
        JSONObject scores = map(t, "scores");
        List<String> ids = new ArrayList<>();
        for (Iterator<String> it = scores.keys(); it.hasNext(); ) ids.add(it.next());
        ids.sort((a, b) -> Long.compare(scores.optLong(b), scores.optLong(a)));
        return ids;
    }

    static long rewardFor(JSONObject t, int rank) throws JSONException {
        JSONArray split = t.getJSONObject("reward").optJSONArray("breakdown");
        for (int i = 0; split != null && i < split.length(); i++) {
            JSONObject b = split.getJSONObject(i);
            if (b.optInt("min") <= rank && rank <= b.optInt("max")) return b.optLong("reward");
        }
        return 0;
    }

    /** The player's reward in an ended tournament (tournamentrewards / tournamentreward shape), or null. */
    static JSONObject reward(JSONObject t, String pid) throws JSONException {
        int rank = ranking(t).indexOf(pid) + 1;
        long value = rank > 0 && state(t) == 0 ? rewardFor(t, rank) : 0;
        if (value == 0) return null;
        JSONObject r = t.getJSONObject("reward");
        return new JSONObject().put("id", t.getString("id")).put("name", t.getString("name")).put("url", t.getString("icon"))
                .put("type", t.optInt("rewardtype", 2)).put("currname", r.optString("currname")).put("currvalue", "" + value)
                .put("currurl", r.optString("currurl")).put("exturl", t.optString("rewardurl"))
                .put("text", "Rank " + rank + ": [currval] [currname]").put("claimed", map(t, "claimed").has(pid));
    }

    JSONObject entry(JSONObject t, String pid) throws JSONException {
        int state = state(t);
        JSONObject meta = new JSONObject(t, META).put("tstatus", state)
                .put("jstatus", map(t, "joined").has(pid) ? 1 : 2).put("playerscount", map(t, "joined").length())
                .put("entrytoken", map(t, "tokens").optInt(pid)).put("reward", new JSONObject(t.getJSONObject("reward").toString()).put("processed", state == 0));
        JSONObject e = new JSONObject().put("tournamentmeta", meta);
        JSONObject reward = reward(t, pid);
        if (reward != null) e.put("tournamentreward", reward);
        return e;
    }

    /** The tournament a request names (and its player, if any); null and an error status when unknown. */
    JSONObject tournament(JSONObject req, JSONObject reply) throws JSONException {
        JSONObject t = all().optJSONObject(feature(req, "tournament").optString("tournamentid"));
        if (t == null) GameServicesServer.status(reply, NOT_FOUND, "Tournament not found");
        return t;
    }

    /** The signed-in player's id; "" and status 13008 when nobody is signed in. */
    String player(JSONObject req, JSONObject reply) throws JSONException {
        if (s.current(req) != null) return req.getString("playerid");
        GameServicesServer.status(reply, 13008, "Player not found");
        return "";
    }

    /** tstatus 2 = all, else only that state; a tournamentid picks one. The player's pending rewards go in tournamentrewards. */
    void meta(JSONObject req, JSONObject reply) throws Exception {
        JSONObject q = feature(req, "tournament"), list = new JSONObject();
        JSONArray rewards = new JSONArray();
        String pid = req.optString("playerid"), only = q.optString("tournamentid");
        int wanted = q.optInt("tstatus", 2);
        for (Iterator<String> it = all().keys(); it.hasNext(); ) {
            JSONObject t = all().getJSONObject(it.next());
            if (!only.isEmpty() && !only.equals(t.getString("id"))) continue;
            if (wanted != 2 && wanted != state(t)) continue;
            list.put(t.getString("id"), entry(t, pid));
            JSONObject reward = reward(t, pid);
            if (reward != null) rewards.put(reward);
        }
        out(req, reply).put("tournament", list).put("tournamentrewards", rewards);
    }

    static JSONObject row(JSONObject t, List<String> ranking, int i) throws JSONException {
        String pid = ranking.get(i);
        return new JSONObject().put("playerid", pid).put("rank", "" + (i + 1)).put("score", "" + map(t, "scores").optLong(pid))
                .put("scorets", "" + map(t, "joined").optLong(pid)).put("rewardval", rewardFor(t, i + 1));
    }

    /** A page of maxresults rows from the top, or (iscentric) from around the player, plus top3 and the players. */
    void scores(JSONObject req, JSONObject reply) throws Exception {
        JSONObject q = feature(req, "tournament"), t = tournament(req, reply);
        if (t == null) return;
        List<String> ranking = ranking(t);
        int max = Math.max(1, q.optInt("maxresults", 25)), page = q.optInt("page");
        int start = (q.optBoolean("iscentric") ? Math.max(0, ranking.indexOf(req.optString("playerid")) - max / 2) : 0) + page * max;
        JSONArray data = new JSONArray(), top3 = new JSONArray(), players = new JSONArray();
        for (int i = start; i < Math.min(ranking.size(), start + max); i++) data.put(row(t, ranking, i));
        for (int i = 0; i < Math.min(3, ranking.size()); i++) top3.put(row(t, ranking, i));
        for (String pid : ranking) {
            JSONObject p = s.players.get(pid);
            if (p != null) players.put(new JSONObject(p, new String[]{"id", "name", "userid"}));
        }
        JSONObject e = entry(t, req.optString("playerid")).put("tournamentdata", new JSONObject().put("data", data).put("top3", top3));
        out(req, reply).put("tournament", new JSONObject().put(t.getString("id"), e));
        reply.put("players", players);
    }

    /** The ended tournaments the player took part in, with rank and reward. */
    void results(JSONObject req, JSONObject reply) throws Exception {
        String pid = player(req, reply);
        JSONArray results = new JSONArray();
        for (Iterator<String> it = all().keys(); it.hasNext(); ) {
            JSONObject t = all().getJSONObject(it.next());
            if (pid.isEmpty() || state(t) != 0 || !map(t, "joined").has(pid)) continue;
            int rank = ranking(t).indexOf(pid) + 1;
            results.put(new JSONObject().put("id", t.getString("id")).put("name", t.getString("name")).put("url", t.getString("icon"))
                    .put("currname", t.getJSONObject("reward").optString("currname")).put("currvalue", rank > 0 ? rewardFor(t, rank) : 0)
                    .put("currurl", t.getJSONObject("reward").optString("currurl")).put("rank", rank)
                    .put("ts", t.optLong("expdt")).put("partts", map(t, "joined").optLong(pid)));
        }
        out(req, reply).put("tournamentresults", results);
    }

    void join(JSONObject req, JSONObject reply) throws Exception {
        JSONObject t = tournament(req, reply);
        String pid = t == null ? "" : player(req, reply);
        if (pid.isEmpty()) return;
        JSONObject joined = map(t, "joined");
        if (joined.has(pid)) return;
        if (state(t) != 1) GameServicesServer.status(reply, CLOSED, "This tournament is closed");
        else if (t.optInt("maxplayers", -1) >= 0 && joined.length() >= t.optInt("maxplayers")) GameServicesServer.status(reply, FULL, "This tournament is full");
        else joined.put(pid, System.currentTimeMillis());
    }

    void leave(JSONObject req, JSONObject reply) throws Exception {
        JSONObject t = tournament(req, reply);
        String pid = t == null ? "" : player(req, reply);
        if (pid.isEmpty()) return;
        map(t, "joined").remove(pid);
        GameServicesServer.status(reply, 0, "You left " + t.getString("name"));
    }

    /** One paid entry (pay-per-play, external wallet): counted as the player's entrytoken. */
    void payEntry(JSONObject req, JSONObject reply) throws Exception {
        JSONObject t = tournament(req, reply);
        String pid = t == null ? "" : player(req, reply);
        if (pid.isEmpty()) return;
        if (state(t) != 1) {
            GameServicesServer.status(reply, CLOSED, "This tournament is closed");
            return;
        }
        map(t, "joined").put(pid, map(t, "joined").optLong(pid, System.currentTimeMillis()));
        map(t, "tokens").put(pid, map(t, "tokens").optInt(pid) + 1);
        GameServicesServer.status(reply, 0, "Entry paid");
    }

    /** Claims the player's unclaimed rewards among claimids; the claimed ones come back in claimedtournamentids. */
    void claim(JSONObject req, JSONObject reply) throws Exception {
        String pid = player(req, reply);
        JSONArray ids = feature(req, "tournament").optJSONArray("claimids"), claimed = new JSONArray();
        for (int i = 0; !pid.isEmpty() && ids != null && i < ids.length(); i++) {
            JSONObject t = all().optJSONObject(ids.getString(i));
            JSONObject reward = t == null ? null : reward(t, pid);
            if (reward == null || reward.getBoolean("claimed")) continue;
            map(t, "claimed").put(pid, System.currentTimeMillis());
            claimed.put(t.getString("id"));
        }
        if (!pid.isEmpty()) out(req, reply).put("claimedtournamentids", claimed);
    }

    /** {submitscore:[{score, scoretag, tournamentid, ts}]}: the best score of a joined player in a live tournament is kept. */
    void submitScore(JSONObject req, JSONObject reply) throws Exception {
        String pid = player(req, reply);
        JSONArray scores = feature(req, "tournament").optJSONArray("submitscore");
        for (int i = 0; !pid.isEmpty() && scores != null && i < scores.length(); i++) {
            JSONObject sc = scores.getJSONObject(i), t = all().optJSONObject(sc.optString("tournamentid"));
            if (t == null) GameServicesServer.status(reply, NOT_FOUND, "Tournament not found");
            else if (state(t) != 1) GameServicesServer.status(reply, CLOSED, "This tournament is closed");
            else if (!map(t, "joined").has(pid)) GameServicesServer.status(reply, NOT_JOINED, "Join the tournament first");
            else map(t, "scores").put(pid, Math.max(map(t, "scores").optLong(pid, Long.MIN_VALUE), sc.optLong("score")));
        }
    }

    // ---- challenges: challengestate 0 open, 1 played, 2 declined; winner 1 challenger, 2 acceptor;
    // challengetype (as seen by the asking player) 0 = sent, 1 = received.

    JSONObject challengeFor(JSONObject c, String pid, JSONArray players) throws JSONException {
        JSONObject out = new JSONObject(c.toString()).put("challengetype", pid.equals(c.getString("challenger_id")) ? 0 : 1);
        for (String side : new String[]{"challenger", "acceptor"}) {
            JSONObject p = s.players.get(c.getString(side + "_id"));
            if (p == null) continue;
            out.put(side + "_name", p.optString("name")).put(side + "_img", p.optString("profileicon"));
            players.put(new JSONObject(p, new String[]{"id", "name", "userid"}));
        }
        return out;
    }

    /** The player's challenges of the asked types (0 sent, 1 received) on the asked leaderboards. */
    void challenges(JSONObject req, JSONObject reply) throws Exception {
        String pid = player(req, reply);
        if (pid.isEmpty()) return;
        JSONObject q = feature(req, "challenges");
        String types = String.valueOf(q.optJSONArray("challengetype")), boards = String.valueOf(q.optJSONArray("leaderboardid"));
        JSONArray data = new JSONArray(), players = new JSONArray(), all = s.data.getJSONArray("challenges");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            boolean mine = pid.equals(c.getString("challenger_id")), theirs = pid.equals(c.getString("acceptor_id"));
            if (!(mine && types.contains("0") || theirs && types.contains("1"))) continue;
            if (q.has("leaderboardid") && !boards.contains("\"" + c.getString("leaderboardid") + "\"")) continue;
            data.put(challengeFor(c, pid, players));
        }
        out(req, reply).put("challenges", new JSONObject().put("data", data));
        reply.put("players", players);
    }

    /** A new open challenge; the challenged player is sent it over push (kept in data "pushes"). */
    void challengePlayer(JSONObject req, JSONObject reply) throws Exception {
        JSONObject q = feature(req, "challenges");
        String pid = player(req, reply), to = q.optString("acceptor_id");
        if (pid.isEmpty()) return;
        if (!s.players.containsKey(to)) {
            GameServicesServer.status(reply, 13008, "Player not found");
            return;
        }
        JSONObject game = s.data.getJSONObject("game");
        JSONObject c = new JSONObject().put("challengeid", "c" + s.nextId++).put("leaderboardid", q.optString("leaderboardid"))
                .put("challenger_id", pid).put("acceptor_id", to).put("challengerscore", q.optLong("challengerscore"))
                .put("acceptorscore", 0).put("challengestate", 0).put("winner", 0).put("developertext", "")
                .put("timestamp", System.currentTimeMillis()).put("gamename", game.optString("name"))
                .put("gameid", gameKey(req)).put("gameiconurl", game.optString("icon"));
        s.data.getJSONArray("challenges").put(c);
        JSONArray players = new JSONArray();
        JSONObject msg = new JSONObject().put("challenge", challengeFor(c, to, players).toString()).put("players", players);
        s.data.getJSONArray("pushes").put(new JSONObject().put("to", to).put("data", new JSONObject()
                .put("msg", msg.toString()).put("adapkey", new JSONArray().put(PooshAdapterHelper.md5("PCustomAdapterRenlavel")).toString())));
        GameServicesServer.status(reply, 0, "Challenge sent");
    }

    /** The challenged player's answer: played (accepted, with a score; the better score wins) or declined. */
    void submitResult(JSONObject req, JSONObject reply) throws Exception {
        JSONObject q = feature(req, "challenges"), c = null;
        String pid = player(req, reply);
        JSONArray list = s.data.getJSONArray("challenges");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("challengeid").equals(q.optString("challengeid"))) c = list.getJSONObject(i);
        }
        if (pid.isEmpty()) return;
        if (c == null || !pid.equals(c.getString("acceptor_id")) || c.getInt("challengestate") != 0) {
            GameServicesServer.status(reply, NOT_FOUND, "Challenge not found");
            return;
        }
        boolean accepted = q.optBoolean("accepted");
        c.put("challengestate", accepted ? 1 : 2).put("developertext", q.optString("developertext"));
        if (accepted) {
            c.put("acceptorscore", q.optLong("acceptorscore"))
                    .put("winner", q.optLong("acceptorscore") > c.getLong("challengerscore") ? 2 : 1);
        }
        GameServicesServer.Action board = s.actions.get("leaderboard.");
        if (accepted && board != null) board.run(req, new JSONObject());
    }
}
