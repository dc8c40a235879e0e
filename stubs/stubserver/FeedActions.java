/*
 * Feed and comment actions of the game-services server stand-in (gamespcfcreq.<game>.feed.action,
 * as FeedsImpl and CommentsImpl send them). Feeds are kept in memory in data "feeds" (tests may
 * seed feeds of any type there: {type, feedid, pp, gameid, ts, text1, image1, ...}; a leaderboard or
 * tournament feed may carry its game's "leaderboards" or "tournament" object), each with the
 * ids of the players who liked it ("likes") and its comments and replies ("cmts"). Files uploaded
 * with a post ("img", "vid" parts) are served back under /feedfiles/. Friends (posttype 1) are the
 * ones the server's players.loadfriends lists; the friends part and the viewed player of a feed
 * reply are ProfileActions' (its after-hook).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FeedActions {
    private final GameServicesServer s;
    private final Map<String, byte[]> files = new HashMap<>();
    private int next = 1;

    private FeedActions(GameServicesServer s) {
        this.s = s;
    }

    static void register(GameServicesServer s) throws JSONException {
        FeedActions f = new FeedActions(s);
        if (!s.data.has("feeds")) s.data.put("feeds", new JSONArray());
        s.actions.put("feed.getfeed", f::getFeed);
        s.actions.put("feed.submitfeed", f::submit);
        s.actions.put("feed.deletefeed", f::delete);
        s.actions.put("feed.likefeed", f::like);
        s.actions.put("feed.loadmorecomments", f::loadComments);
        s.actions.put("feed.addcomment", f::addComment);
        s.actions.put("feed.updatecomment", f::likeComment);
        s.actions.put("feed.deletecomment", f::deleteComment);
        s.handle("/feedfiles/", f::file);
    }

    void file(HttpExchange ex) throws IOException {
        byte[] data;
        synchronized (s) {
            data = files.get(ex.getRequestURI().getPath().substring("/feedfiles/".length()));
        }
        if (data == null) GameServicesServer.reply(ex, 404, "text/plain", new byte[0]);
        else GameServicesServer.reply(ex, 200, "application/octet-stream", data);
    }

    static String game(JSONObject req) throws JSONException {
        return req.getJSONObject("gamespcfcreq").keys().next();
    }

    static JSONObject params(JSONObject req) throws JSONException {
        return req.getJSONObject("gamespcfcreq").getJSONObject(game(req)).getJSONObject("feed");
    }

    static boolean has(JSONArray a, Object v) {
        for (int i = 0; a != null && i < a.length(); i++) {
            if (String.valueOf(a.opt(i)).equals(String.valueOf(v))) return true;
        }
        return false;
    }

    static void remove(JSONArray a, String v) {
        for (int i = a.length() - 1; i >= 0; i--) {
            if (a.optString(i).equals(v)) a.remove(i);
        }
    }

    JSONArray feeds() throws JSONException {
        return s.data.getJSONArray("feeds");
    }

    JSONObject feed(String id) throws JSONException {
        for (int i = 0; i < feeds().length(); i++) {
            if (feeds().getJSONObject(i).optString("feedid").equals(id)) return feeds().getJSONObject(i);
        }
        return null;
    }

    /** An id no feed or comment has (tests may seed their own ids). */
    String newId(String prefix) throws JSONException {
        String all = feeds().toString();
        String id;
        do id = prefix + next++; while (all.contains("\"" + id + "\""));
        return id;
    }

    static JSONArray array(JSONObject o, String key) throws JSONException {
        if (!o.has(key)) o.put(key, new JSONArray());
        return o.getJSONArray(key);
    }

    /** The player signing the request; null (and status 13008) when there is none. */
    JSONObject player(JSONObject req, JSONObject reply) throws JSONException {
        JSONObject p = s.current(req);
        if (p == null) GameServicesServer.status(reply, 13008, "Player not found");
        return p;
    }

    /** Feed named by the request; null (and status 13014) when unknown. */
    JSONObject feed(JSONObject q, JSONObject reply) throws JSONException {
        JSONObject f = feed(q.optString("feedid"));
        if (f == null) GameServicesServer.status(reply, 13014, "Feed not found");
        return f;
    }

    /** Friends of the signing player, as players.loadfriends lists them (none when the server has no such action). */
    JSONArray friends(JSONObject req) throws Exception {
        GameServicesServer.Action load = s.actions.get("players.loadfriends");
        if (load == null) return new JSONArray();
        JSONObject ask = new JSONObject(req.toString()).put("players", new JSONObject().put("action", "loadfriends")
                .put("reqplayerid", req.optString("playerid")).put("page", 0).put("maxresults", 1000)), out = new JSONObject();
        GameServicesServer.status(out, 0, "success");
        load.run(ask, out);
        JSONObject groups = out.optJSONObject("playergroups");
        return groups != null && groups.has("friends") ? groups.getJSONArray("friends") : new JSONArray();
    }

    /** Adds the players named by ids to reply "players" (keeping any already there). */
    void players(JSONObject reply, Set<String> ids) throws JSONException {
        JSONArray out = reply.optJSONArray("players");
        if (out == null) reply.put("players", out = new JSONArray());
        for (int i = 0; i < out.length(); i++) ids.remove(out.getJSONObject(i).optString("id"));
        for (String id : ids) {
            JSONObject p = s.players.get(id);
            if (p != null) out.put(new JSONObject(p, new String[]{"id", "name", "userid", "profileicon", "profilehiresimg"}));
        }
    }

    void getFeed(JSONObject req, JSONObject reply) throws Exception {
        String me = req.optString("playerid");
        JSONObject games = req.getJSONObject("gamespcfcreq"), out = new JSONObject();
        JSONArray friends = friends(req);
        Set<String> ids = new LinkedHashSet<>();
        for (Iterator<String> it = games.keys(); it.hasNext(); ) {
            String game = it.next();
            JSONObject q = games.getJSONObject(game).getJSONObject("feed");
            String by = q.optString("reqplayerid");
            int post = q.optInt("posttype", 2);
            List<JSONObject> found = new ArrayList<>();
            for (int i = feeds().length() - 1; i >= 0; i--) {
                JSONObject f = feeds().getJSONObject(i);
                String pp = f.optString("pp");
                if (!f.optString("gameid").equals(game) || q.has("type") && !has(q.getJSONArray("type"), f.optInt("type"))) continue;
                // posttype 0: the requested player's posts; 1: theirs and their friends'; otherwise all.
                if (post == 0 && !pp.equals(by) || post == 1 && !pp.equals(by) && !has(friends, pp)) continue;
                found.add(f);
            }
            found.sort((a, b) -> Long.compare(b.optLong("ts"), a.optLong("ts")));
            int from = Math.min(found.size(), Math.max(0, q.optInt("loaded"))), to = Math.min(found.size(), from + q.optInt("count", 10));
            JSONArray data = new JSONArray();
            for (JSONObject f : found.subList(from, to)) data.put(item(f, me, ids));
            JSONObject row = game.equals(req.optString("appid")) ? s.data.getJSONObject("game") : s.data.getJSONObject("othergames").optJSONObject(game);
            JSONObject entry = row == null ? new JSONObject() : s.game(game, row).getJSONObject(game);
            // A leaderboard or tournament feed's board (its "leaderboards" or "tournament" object) is sent with its game.
            for (JSONObject f : found.subList(from, to)) {
                for (String key : new String[]{"leaderboards", "tournament"}) if (f.has(key)) entry.put(key, f.get(key));
            }
            out.put(game, entry.put("feed", new JSONObject().put("data", data)));
        }
        reply.put("gamespcfcreq", out);
        players(reply, ids);
    }

    /** A feed as the app reads it: counts, the viewer's like, and its last two comments. */
    JSONObject item(JSONObject f, String me, Set<String> ids) throws JSONException {
        JSONObject o = new JSONObject(f.toString());
        o.remove("likes");
        o.remove("cmts");
        JSONArray likes = array(f, "likes");
        List<JSONObject> top = children(f, "");
        JSONArray last = new JSONArray();
        for (JSONObject c : top.subList(Math.max(0, top.size() - 2), top.size())) last.put(comment(f, c, ids));
        ids.add(f.optString("pp"));
        for (String key : new String[]{"sp", "pids"}) {
            for (int i = 0; f.has(key) && i < f.getJSONArray(key).length(); i++) ids.add(f.getJSONArray(key).getString(i));
        }
        return o.put("flc", likes.length()).put("isliked", has(likes, me) ? 1 : 0).put("fcc", top.size()).put("comments", last);
    }

    void submit(JSONObject req, JSONObject reply) throws Exception {
        JSONObject p = player(req, reply);
        if (p == null) return;
        JSONObject games = req.getJSONObject("gamespcfcreq");
        for (Iterator<String> it = games.keys(); it.hasNext(); ) {
            String game = it.next();
            JSONObject q = games.getJSONObject(game).getJSONObject("feed");
            String id = newId("f");
            JSONObject f = new JSONObject().put("feedid", id).put("type", q.getJSONArray("type").optInt(0, 2)).put("pp", p.getString("id"))
                    .put("gameid", game).put("ts", System.currentTimeMillis()).put("text1", q.optString("text1"));
            for (String key : new String[]{"wt", "ht", "wtratio", "htratio", "leaderboardid"}) {
                if (q.has(key)) f.put(key, q.get(key));
            }
            for (String[] file : new String[][]{{"image1", "img"}, {"video1", "vid"}}) {
                String data = s.parts.get(file[1]);
                if (!q.has(file[0]) || data == null) continue;
                // Uploaded image and video parts are kept only in this in-memory map, under the
                // key "<feedid>-img" or "<feedid>-vid", and the feed gets a link back to this
                // server's /feedfiles/ path, so they last only as long as this server object.
                files.put(id + "-" + file[1], data.getBytes(StandardCharsets.ISO_8859_1));
                f.put(file[0], s.url("/feedfiles/" + id + "-" + file[1]));
            }
            feeds().put(f);
        }
        GameServicesServer.status(reply, 0, "Posted successfully");
    }

    void delete(JSONObject req, JSONObject reply) throws Exception {
        JSONObject p = player(req, reply), f = p == null ? null : feed(params(req), reply);
        if (f == null) return;
        if (!f.optString("pp").equals(p.getString("id"))) {
            GameServicesServer.status(reply, 13015, "Only the poster can delete this feed");
            return;
        }
        for (int i = 0; i < feeds().length(); i++) {
            if (feeds().getJSONObject(i) == f) feeds().remove(i);
        }
    }

    void like(JSONObject req, JSONObject reply) throws Exception {
        JSONObject p = player(req, reply), q = params(req), f = p == null ? null : feed(q, reply);
        if (f == null) return;
        JSONArray likes = array(f, "likes");
        remove(likes, p.getString("id"));
        if (q.optInt("like") == 1) likes.put(p.getString("id"));
    }

    /** Comments whose parent is the given comment id ("" for those on the feed), oldest first. */
    static List<JSONObject> children(JSONObject f, String parent) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = array(f, "cmts");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("parent").equals(parent)) out.add(all.getJSONObject(i));
        }
        return out;
    }

    static JSONObject comment(JSONObject f, JSONObject c, Set<String> ids) throws JSONException {
        ids.add(c.getString("cp"));
        for (String key : new String[]{"ctp", "clp"}) {
            for (int i = 0; i < array(c, key).length(); i++) ids.add(c.getJSONArray(key).getString(i));
        }
        return new JSONObject(c.toString()).put("clc", array(c, "clp").length()).put("scc", children(f, c.getString("cid")).size());
    }

    /** reply gamespcfcreq.<game>.feed.comments.<feedid> = the comments, with their players. */
    void comments(JSONObject req, JSONObject reply, JSONObject f, List<JSONObject> list) throws JSONException {
        Set<String> ids = new LinkedHashSet<>();
        JSONArray out = new JSONArray();
        for (JSONObject c : list) out.put(comment(f, c, ids));
        JSONObject comments = new JSONObject().put(f.getString("feedid"), out);
        reply.put("gamespcfcreq", new JSONObject().put(game(req), new JSONObject().put("feed", new JSONObject().put("comments", comments))));
        players(reply, ids);
    }

    void loadComments(JSONObject req, JSONObject reply) throws Exception {
        JSONObject q = params(req), f = feed(q, reply);
        if (f == null) return;
        List<JSONObject> list = children(f, q.optString("pid"));
        int from = Math.min(list.size(), Math.max(0, q.optInt("skip"))), count = q.optInt("loadmore", 10);
        comments(req, reply, f, list.subList(from, Math.min(list.size(), from + (count > 0 ? count : 10))));
    }

    void addComment(JSONObject req, JSONObject reply) throws Exception {
        JSONObject p = player(req, reply), q = params(req), f = p == null ? null : feed(q, reply);
        if (f == null) return;
        JSONObject c = new JSONObject().put("cid", newId("c")).put("cp", p.getString("id")).put("cmttxt", q.optString("cmttxt"))
                .put("ctp", q.has("ctp") ? q.getJSONArray("ctp") : new JSONArray()).put("clp", new JSONArray())
                .put("cts", System.currentTimeMillis() / 1000).put("parent", q.optString("pid"));
        array(f, "cmts").put(c);
        List<JSONObject> added = new ArrayList<>();
        added.add(c);
        comments(req, reply, f, added);
    }

    JSONObject comment(JSONObject f, String cid, JSONObject reply) throws JSONException {
        JSONArray all = array(f, "cmts");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("cid").equals(cid)) return all.getJSONObject(i);
        }
        GameServicesServer.status(reply, 13016, "Comment not found");
        return null;
    }

    void likeComment(JSONObject req, JSONObject reply) throws Exception {
        JSONObject p = player(req, reply), q = params(req), f = p == null ? null : feed(q, reply);
        JSONObject c = f == null ? null : comment(f, q.optString("cid"), reply);
        if (c == null) return;
        remove(array(c, "clp"), p.getString("id"));
        if (q.optInt("isliked") == 1) c.getJSONArray("clp").put(p.getString("id"));
    }

    void deleteComment(JSONObject req, JSONObject reply) throws Exception {
        JSONObject p = player(req, reply), q = params(req), f = p == null ? null : feed(q, reply);
        JSONObject c = f == null ? null : comment(f, q.optString("cid"), reply);
        if (c == null) return;
        if (!c.getString("cp").equals(p.getString("id")) && !f.optString("pp").equals(p.getString("id"))) {
            GameServicesServer.status(reply, 13015, "Only the writer or the poster can delete this comment");
            return;
        }
        JSONArray all = f.getJSONArray("cmts");
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject o = all.getJSONObject(i);
            if (o == c || o.optString("parent").equals(c.getString("cid"))) all.remove(i);
        }
    }
}
