/*
 * Stand-in server actions (part of the game-services server stand-in) for the profile, friends and
 * search screens: players.addplayer / removeplayer / loadfriends / search / searchfriend / suggested,
 * and, after any action, the player's friends and picture on a reply's "profile", the players part a
 * feeds request carries (the friends strip), the viewed player on a feeds reply, and the picture an
 * "update" sends, kept in memory and served back under /img/ (any other /img/ path is the banner
 * placeholder, as the tournaments' icons are).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ProfileActions {
    final GameServicesServer s;
    final Map<String, byte[]> images = new HashMap<>();

    ProfileActions(GameServicesServer s) {
        this.s = s;
    }

    static void register(GameServicesServer s) {
        ProfileActions a = new ProfileActions(s);
        s.actions.put("players.addplayer", (req, reply) -> a.addRemove(req, reply, true));
        s.actions.put("players.removeplayer", (req, reply) -> a.addRemove(req, reply, false));
        s.actions.put("players.loadfriends", a::loadFriends);
        s.actions.put("players.search", a::search);
        s.actions.put("players.searchfriend", a::search);
        s.actions.put("players.suggested", a::suggested);
        s.after.add(a::after);
        s.handle("/img/", ex -> {
            byte[] img;
            synchronized (s) {
                img = a.images.get(ex.getRequestURI().getPath());
            }
            if (img == null) StubHttpsServer.reply(ex, 200, "image/png", Files.readAllBytes(Paths.get(StubHttpsServer.DIR, "banner.png")));
            else StubHttpsServer.reply(ex, 200, "image/jpeg", img);
        });
    }

    static JSONObject players(JSONObject req) {
        JSONObject p = req.optJSONObject("players");
        return p != null ? p : new JSONObject();
    }

    /** What other players see of a player. */
    static JSONObject card(JSONObject p) throws JSONException {
        return new JSONObject(p, new String[]{"id", "name", "userid", "profileicon", "profilehiresimg"});
    }

    static JSONArray friends(JSONObject p) throws JSONException {
        if (!p.has("friends")) p.put("friends", new JSONArray());
        return p.getJSONArray("friends");
    }

    /** The player the request is about: reqplayerid, else the signed-in player. */
    JSONObject about(JSONObject req) {
        String id = players(req).optString("reqplayerid");
        return s.players.get(id.isEmpty() ? req.optString("playerid") : id);
    }

    /** Adds players (by card) to reply.players once each, and their ids to reply.playergroups.<group>. */
    static void put(JSONObject reply, String group, List<JSONObject> list) throws JSONException {
        JSONArray all = reply.optJSONArray("players");
        if (all == null) reply.put("players", all = new JSONArray());
        JSONArray ids = new JSONArray();
        for (JSONObject p : list) {
            ids.put(p.getString("id"));
            boolean known = false;
            for (int i = 0; i < all.length(); i++) known |= all.getJSONObject(i).optString("id").equals(p.getString("id"));
            if (!known) all.put(card(p));
        }
        if (group == null) return;
        if (!reply.has("playergroups")) reply.put("playergroups", new JSONObject());
        reply.getJSONObject("playergroups").put(group, ids);
    }

    /** One page (0-based, maxresults long) of the list. */
    static List<JSONObject> page(JSONObject players, List<JSONObject> list) {
        int max = players.optInt("maxresults", 25), from = Math.max(0, players.optInt("page", 0)) * max;
        return list.subList(Math.min(from, list.size()), Math.min(from + max, list.size()));
    }

    List<JSONObject> friendsOf(JSONObject p) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray ids = friends(p);
        for (int i = 0; i < ids.length(); i++) {
            JSONObject f = s.players.get(ids.getString(i));
            if (f != null) list.add(f);
        }
        return list;
    }

    void addRemove(JSONObject req, JSONObject reply, boolean add) throws Exception {
        JSONObject me = s.current(req);
        String id = players(req).optJSONArray("playerid") == null ? "" : players(req).getJSONArray("playerid").optString(0);
        if (me == null || !s.players.containsKey(id)) {
            GameServicesServer.status(reply, 13008, "Player not found");
            return;
        }
        JSONArray friends = friends(me);
        for (int i = friends.length() - 1; i >= 0; i--) {
            if (friends.getString(i).equals(id)) friends.remove(i);
        }
        if (add) friends.put(id);
    }

    void loadFriends(JSONObject req, JSONObject reply) throws Exception {
        JSONObject p = about(req);
        if (p == null) GameServicesServer.status(reply, 13008, "Player not found");
        else put(reply, "friends", page(players(req), friendsOf(p)));
    }

    /** stype 1 matches the user id, 2 the name (both when absent); searchfriend looks among reqplayerid's friends. */
    void search(JSONObject req, JSONObject reply) throws Exception {
        JSONObject q = players(req);
        String text = q.optString("search").toLowerCase();
        JSONArray types = q.optJSONArray("stype");
        String kinds = types == null ? "12" : types.join("");
        boolean friendsOnly = q.optString("action").equals("searchfriend");
        JSONObject about = about(req);
        if (friendsOnly && about == null) {
            GameServicesServer.status(reply, 13008, "Player not found");
            return;
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : friendsOnly ? friendsOf(about) : new ArrayList<>(s.players.values())) {
            if (p.optString("id").equals(req.optString("playerid"))) continue;
            if ((kinds.contains("1") && p.optString("userid").toLowerCase().contains(text))
                    || (kinds.contains("2") && p.optString("name").toLowerCase().contains(text))) found.add(p);
        }
        put(reply, null, page(q, found));
    }

    /** Players whose phone number is among the contacts sent, not yet friends of reqplayerid. */
    void suggested(JSONObject req, JSONObject reply) throws Exception {
        JSONObject me = about(req);
        JSONArray contacts = players(req).optJSONArray("contacts");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : s.players.values()) {
            if (me == null || p == me || contacts == null || p.optString("phno").isEmpty() || friendsOf(me).contains(p)) continue;
            for (int i = 0; i < contacts.length(); i++) {
                if (GameServicesServer.key(contacts.getString(i)).endsWith(GameServicesServer.key(p.optString("phno")))) {
                    found.add(p);
                    break;
                }
            }
        }
        put(reply, "contacts", found);
        reply.getJSONObject("playergroups").put("social", new JSONObject().put("facebook", new JSONArray()).put("google", new JSONArray()));
    }

    /** Runs after every action (see the top of this file). */
    void after(JSONObject req, JSONObject reply) throws Exception {
        String action = GameServicesServer.action(req);
        boolean ok = reply.getJSONObject("reqQuery").getInt("statuscode") == 0;
        JSONObject pa = GameServicesServer.pa(req), me = s.current(req);
        if (ok && action.equals("update") && me != null && !pa.optString("profilehiresimg").isEmpty()) {
            String path = "/img/" + me.getString("id") + "-" + images.size() + ".jpg";
            images.put(path, Base64.getMimeDecoder().decode(pa.getString("profilehiresimg")));
            me.put("profileicon", s.url(path)).put("profilehiresimg", s.url(path));
        }
        JSONObject profile = reply.optJSONObject("profile"), p = profile == null ? null : s.players.get(profile.optString("id"));
        if (p != null) {
            JSONObject known = card(p);
            for (Iterator<String> k = known.keys(); k.hasNext(); ) {
                String key = k.next();
                profile.put(key, known.get(key));
            }
            profile.put("friends", new JSONArray(friends(p).toString()));
        }
        if (action.startsWith("feed.")) {
            if (players(req).optString("action").equals("loadfriends")) loadFriends(req, reply);
            JSONObject games = req.optJSONObject("gamespcfcreq");
            for (Iterator<String> g = games.keys(); g.hasNext(); ) {
                JSONObject feed = games.getJSONObject(g.next()).optJSONObject("feed");
                JSONObject viewed = feed == null ? null : s.players.get(feed.optString("reqplayerid"));
                if (viewed != null) put(reply, null, Collections.singletonList(viewed));
            }
        }
    }
}
