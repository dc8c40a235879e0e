/*
 * Stand-in server actions (part of the game-services server stand-in) for multiplayer: real-time
 * rooms (createroom, joinroom, declineinvitation, dismissInvitation, for "rtm" and endless "rtme"
 * rooms; an auto-match room takes the next auto-matching player of its variant), turn-based matches
 * (tbm.*) and invitations (invitations.*), kept in memory. A room reply names the MQTT broker of
 * the setting "mqtt" {ip, port, u, p} in gameservices.json (the runs and tests that need it start a
 * broker and set its port). The room-server part joins that broker as a client: it answers the
 * control messages a room's players send on rtm/<room>/server (join, rejoin, leave, connection lost)
 * on the room's status topic and the player's own topic, and pushes invitations (msgtype 4) and
 * match updates (msgtype 5) to players connected in a room.
 */
package stubserver;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MultiplayerActions implements MqttCallback {
    final GameServicesServer s;
    final Map<String, JSONObject> rooms = new LinkedHashMap<>(), matches = new LinkedHashMap<>(), invitations = new LinkedHashMap<>();
    MqttAsyncClient mqtt;
    int next = 1;

    MultiplayerActions(GameServicesServer s) {
        this.s = s;
    }

    static void register(GameServicesServer s) {
        MultiplayerActions m = new MultiplayerActions(s);
        s.actions.put("createroom", m::createRoom);
        s.actions.put("joinroom", m::joinRoom);
        s.actions.put("declineinvitation", (req, reply) -> m.answerRoomInvitation(req, reply, 3));
        s.actions.put("dismissInvitation", (req, reply) -> m.answerRoomInvitation(req, reply, -1));
        s.actions.put("invitations.loadinvitations", m::loadInvitations);
        s.actions.put("invitations.invitertmplayers", m::invite);
        s.actions.put("invitations.invitertmeplayers", m::invite);
        s.actions.put("tbm.creatematch", m::createMatch);
        s.actions.put("tbm.rematch", m::rematch);
        s.actions.put("tbm.acceptinvitation", m::acceptMatch);
        s.actions.put("tbm.declineinvitation", (req, reply) -> m.matchOfInvitation(req, reply, 3));
        s.actions.put("tbm.dismissinvitation", (req, reply) -> m.matchOfInvitation(req, reply, -1));
        s.actions.put("tbm.taketurn", (req, reply) -> m.update(req, reply, 1));
        s.actions.put("tbm.finishmatch", (req, reply) -> m.update(req, reply, 2));
        s.actions.put("tbm.leavematch", (req, reply) -> m.update(req, reply, 4));
        s.actions.put("tbm.leavematchduringturn", (req, reply) -> m.update(req, reply, 4));
        s.actions.put("tbm.cancelmatch", m::cancelMatch);
        s.actions.put("tbm.dismissmatch", (req, reply) -> {
            JSONObject match = m.match(req, reply);
            if (match != null) match.getJSONArray("dismissed").put(req.optString("playerid"));
        });
        s.actions.put("tbm.loadmatchesbystatus", m::loadMatches);
        s.actions.put("tbm.loadmatch", (req, reply) -> m.replyMatch(req, reply, m.match(req, reply)));
    }

    // ---- request and reply parts

    static String gameId(JSONObject req) throws JSONException {
        return req.getJSONObject("gamespcfcreq").keys().next();
    }

    /** gamespcfcreq.<game>.<key> of the request ("rtm", "rtme", "tbm", "invitations"), or null. */
    static JSONObject part(JSONObject req, String key) throws JSONException {
        return req.getJSONObject("gamespcfcreq").getJSONObject(gameId(req)).optJSONObject(key);
    }

    static void put(JSONObject req, JSONObject reply, String key, Object value) throws JSONException {
        if (!reply.has("gamespcfcreq")) reply.put("gamespcfcreq", new JSONObject().put(gameId(req), new JSONObject()));
        reply.getJSONObject("gamespcfcreq").getJSONObject(gameId(req)).put(key, value);
    }

    JSONObject game(JSONObject req) throws JSONException {
        return new JSONObject(s.data.getJSONObject("game").toString()).put("id", gameId(req));
    }

    /** A player as a room or match participant: the player's card, the participant id and status. */
    JSONObject participant(String id, String playerId, int status) throws JSONException {
        JSONObject p = s.players.get(playerId);
        return new JSONObject(p != null ? p : new JSONObject().put("id", playerId), new String[]{"id", "name", "userid", "profileicon", "profilehiresimg"})
                .put("participantid", id + "_" + playerId).put("status", status).put("isconnected", false);
    }

    static JSONObject find(JSONObject roomOrMatch, String participantId) throws JSONException {
        JSONArray ps = roomOrMatch.getJSONArray("participants");
        for (int i = 0; i < ps.length(); i++) {
            JSONObject p = ps.getJSONObject(i);
            if (p.getString("participantid").equals(participantId)) return p;
        }
        return null;
    }

    /** The player's participant, added with this status when missing, else given it (status -1 keeps it). */
    JSONObject enter(JSONObject roomOrMatch, String id, String playerId, int status) throws JSONException {
        JSONObject p = find(roomOrMatch, id + "_" + playerId);
        if (p == null) roomOrMatch.getJSONArray("participants").put(p = participant(id, playerId, status));
        else if (status >= 0) p.put("status", status);
        return p;
    }

    JSONObject invitation(JSONObject req, String inviter, String invitee, int type, String id, JSONObject roomOrMatch) throws Exception {
        String invitationId = "inv" + next++;
        JSONObject inv = new JSONObject().put("invitationid", invitationId).put("creationtimestamp", System.currentTimeMillis())
                .put("invitationtype", type).put("variant", roomOrMatch.optInt("variant"))
                .put("availableautomatchslots", roomOrMatch.optInt("availautomatchslots"))
                .put("game", game(req)).put("participant", find(roomOrMatch, id + "_" + inviter))
                .put("for", invitee).put(type == 1 ? "matchid" : "roomid", id);
        invitations.put(invitationId, inv);
        push(invitee, new JSONObject().put("msgtype", 4).put("invitation", inv.toString()));
        return inv;
    }

    JSONObject takeInvitation(String id, JSONObject reply) throws JSONException {
        JSONObject inv = invitations.remove(id);
        if (inv == null) GameServicesServer.status(reply, 7002, "Invitation not found");
        return inv;
    }

    void loadInvitations(JSONObject req, JSONObject reply) throws Exception {
        put(req, reply, "invitations", mine(req.optString("playerid")));
    }

    /** The player's invitations, most recent first. */
    JSONArray mine(String playerId) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject inv : invitations.values()) if (inv.optString("for").equals(playerId)) list.add(inv);
        Collections.reverse(list);
        return new JSONArray(list);
    }

    // ---- real-time rooms

    void createRoom(JSONObject req, JSONObject reply) throws Exception {
        boolean endless = part(req, "rtme") != null;
        JSONObject f = endless ? part(req, "rtme") : part(req, "rtm");
        String me = req.optString("playerid"), variant = f.optString("variant");
        JSONArray invited = f.optJSONArray("invitedPlayerIds");
        int others = invited == null ? 0 : invited.length();
        JSONObject room = null;
        if (f.optBoolean("isautomatch") && others == 0) {
            for (JSONObject r : rooms.values()) {
                JSONObject c = r.getJSONObject("automatchcriteria");
                if (c.getBoolean("isautomatch") && r.optBoolean("endless") == endless && r.getString("variant").equals(variant)
                        && r.getJSONArray("participants").length() < r.getInt("room_size") && find(r, r.getString("roomid") + "_" + me) == null) room = r;
            }
        }
        if (room == null) {
            String id = "room" + next++;
            int size = f.optInt("room_size") > 0 ? f.optInt("room_size") : 1 + others + f.optInt("max_automatch_players");
            room = new JSONObject().put("roomid", id).put("creatorid", me).put("roomstatus", 0).put("variant", variant)
                    .put("creationtimestamp", System.currentTimeMillis()).put("roomdesc", "").put("room_size", size)
                    .put("wait_time", f.optInt("wait_time")).put("roomscid", "SC" + id).put("endless", endless)
                    .put("automatchcriteria", new JSONObject().put("isautomatch", f.optBoolean("isautomatch"))
                            .put("min_automatch_players", f.optInt("min_automatch_players"))
                            .put("max_automatch_players", f.optInt("max_automatch_players"))
                            .put("exclusive_bit_mask", f.optLong("exclusive_bit_mask")))
                    .put("participants", new JSONArray());
            rooms.put(id, room);
        }
        enter(room, room.getString("roomid"), me, 2);
        for (int i = 0; i < others; i++) {
            enter(room, room.getString("roomid"), invited.getString(i), 1);
            invitation(req, me, invited.getString(i), endless ? 2 : 0, room.getString("roomid"), room);
        }
        replyRoom(req, reply, room, endless);
    }

    void joinRoom(JSONObject req, JSONObject reply) throws Exception {
        boolean endless = part(req, "rtme") != null;
        String id = (endless ? part(req, "rtme") : part(req, "rtm")).optString("invitationid"), me = req.optString("playerid");
        JSONObject room = null;
        if (id.startsWith("sc_x_")) {
            for (JSONObject r : rooms.values()) if (r.getString("roomscid").equals(id.substring(5))) room = r;
            if (room == null) GameServicesServer.status(reply, 7002, "Room not found");
        } else {
            JSONObject inv = takeInvitation(id, reply);
            if (inv != null) room = rooms.get(inv.getString("roomid"));
        }
        if (room == null) return;
        enter(room, room.getString("roomid"), me, 2);
        replyRoom(req, reply, room, endless);
    }

    /** Decline (the participant becomes 3 and the room hears it) or dismiss (-1: only the invitation goes). */
    void answerRoomInvitation(JSONObject req, JSONObject reply, int status) throws Exception {
        JSONObject f = part(req, "rtme") != null ? part(req, "rtme") : part(req, "rtm");
        JSONObject inv = takeInvitation(f.optString("invitationid"), reply), room = inv == null ? null : rooms.get(inv.getString("roomid"));
        if (room == null || status < 0) return;
        JSONObject p = enter(room, room.getString("roomid"), req.optString("playerid"), status);
        toRoom(room, 11, p.getString("participantid"));
    }

    /** invitePlayers from within a room: the invited players join the room's participants as invited (1). */
    void invite(JSONObject req, JSONObject reply) throws Exception {
        JSONObject f = part(req, "invitations"), room = rooms.get(f.getJSONObject("room").optString("roomid"));
        if (room == null) {
            GameServicesServer.status(reply, 7002, "Room not found");
            return;
        }
        JSONArray ids = f.optJSONArray("invitedplayerids");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject p = enter(room, room.getString("roomid"), ids.getString(i), 1);
            invitation(req, req.optString("playerid"), ids.getString(i), f.optInt("invitationtype"), room.getString("roomid"), room);
            toRoom(room, 10, p.getString("participantid"));
        }
    }

    void replyRoom(JSONObject req, JSONObject reply, JSONObject room, boolean endless) throws Exception {
        JSONObject mq = s.data.getJSONObject("mqtt");
        JSONObject r = new JSONObject(room.toString()).put("server", new JSONObject().put("ip", mq.getString("ip"))
                .put("port", mq.getInt("port")).put("clientid", "gs" + req.optString("playerid")).put("u", mq.getString("u")).put("p", mq.getString("p")));
        put(req, reply, endless ? "rtme" : "rtm", new JSONObject().put("room", r));
        broker();
    }

    // ---- the room server on the broker

    /** Connects the room server to the broker named in the setting, once (three tries). */
    void broker() {
        for (int tries = 0; tries < 3 && (mqtt == null || !mqtt.isConnected()); tries++) {
            try {
                JSONObject mq = s.data.getJSONObject("mqtt");
                mqtt = new MqttAsyncClient("tcp://" + mq.getString("ip") + ":" + mq.getInt("port"), "roomserver", new MemoryPersistence());
                MqttConnectOptions o = new MqttConnectOptions();
                o.setUserName(mq.getString("u"));
                o.setPassword(mq.getString("p").toCharArray());
                o.setMaxInflight(1000);
                mqtt.setCallback(this);
                mqtt.connect(o).waitForCompletion(5000);
                mqtt.subscribe("rtm/+/server", 1).waitForCompletion(5000);
            } catch (Exception e) {
                System.out.println("game-services stand-in: MQTT broker: " + e);
            }
        }
    }

    void publish(String topic, JSONObject message) throws Exception {
        if (mqtt != null && mqtt.isConnected()) mqtt.publish(topic, message.toString().getBytes(StandardCharsets.UTF_8), 1, false);
    }

    /** To the room's status topic, about these participants, with the room as it is now. */
    void toRoom(JSONObject room, int msgtype, String... participantIds) throws Exception {
        publish("rtm/" + room.getString("roomid") + "/status", new JSONObject().put("msgtype", msgtype).put("roomid", room.getString("roomid"))
                .put("participants", new JSONArray(participantIds)).put("room", room));
    }

    /** To the player in every room where the player is connected (invitations, match updates). */
    void push(String playerId, JSONObject message) throws Exception {
        for (JSONObject room : rooms.values()) {
            JSONObject p = find(room, room.getString("roomid") + "_" + playerId);
            if (p != null && p.getBoolean("isconnected")) publish("rtm/" + room.getString("roomid") + "/" + p.getString("participantid"), message);
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        synchronized (s) {
            try {
                JSONObject m = new JSONObject(new String(message.getPayload(), StandardCharsets.UTF_8));
                JSONObject room = rooms.get(m.optString("roomid"));
                JSONObject p = room == null ? null : find(room, m.optString("participantid"));
                if (p == null) return;
                String id = p.getString("participantid");
                int type = m.getInt("msgtype");
                System.out.println("game-services stand-in: room message " + type + " from " + id);
                if (type == 1 || type == 21 || type == 25) {
                    p.put("status", 2).put("isconnected", true);
                    int connected = 0;
                    JSONArray ps = room.getJSONArray("participants");
                    for (int i = 0; i < ps.length(); i++) if (ps.getJSONObject(i).getBoolean("isconnected")) connected++;
                    room.put("roomstatus", connected >= room.getInt("room_size") ? 3 : 2);
                    toRoom(room, 12, id);
                    publish("rtm/" + room.getString("roomid") + "/" + id, new JSONObject().put("msgtype", 14).put("room", room));
                    if (connected == room.getInt("room_size")) publish("rtm/" + room.getString("roomid") + "/status", new JSONObject().put("msgtype", 7).put("room", room));
                } else if ((type == 0 || type == 24) && p.getBoolean("isconnected")) {
                    p.put("status", 4).put("isconnected", false);
                    toRoom(room, 13, id);
                    if (type == 0) publish("rtm/" + room.getString("roomid") + "/" + id, new JSONObject().put("msgtype", 0).put("room", room));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    // ---- turn-based matches

    JSONObject match(JSONObject req, JSONObject reply) throws JSONException {
        JSONObject m = matches.get(part(req, "tbm").optString("matchid"));
        if (m == null) GameServicesServer.status(reply, 6506, "Match not found");
        return m;
    }

    /** The match as this player sees it: turnstatus 0 invited, 1 my turn, 2 their turn, 3 complete. */
    static JSONObject view(JSONObject m, String playerId) throws JSONException {
        JSONObject v = new JSONObject(m.toString()), me = find(m, m.getString("matchid") + "_" + playerId);
        int turn = me != null && me.getInt("status") == 1 ? 0 : m.getInt("status") != 1 ? 3
                : m.getString("pendingparticipantid").equals(m.getString("matchid") + "_" + playerId) ? 1 : 2;
        return v.put("turnstatus", turn);
    }

    void replyMatch(JSONObject req, JSONObject reply, JSONObject m) throws JSONException {
        if (m != null) put(req, reply, "tbm", new JSONObject().put("turnbmatch", view(m, req.optString("playerid"))));
    }

    JSONObject newMatch(JSONObject req, String me, int number, int minAuto, int maxAuto, String variant) throws Exception {
        String id = "match" + next++;
        long now = System.currentTimeMillis();
        JSONObject m = new JSONObject().put("matchid", id).put("creatorid", me).put("creationts", now).put("status", 1)
                .put("variant", variant).put("lastupdaterid", me).put("lastupdatedts", now).put("pendingparticipantid", id + "_" + me)
                .put("version", 1).put("canrematch", false).put("matchnumber", number).put("minautomatchplayers", minAuto)
                .put("maxautomatchplayers", maxAuto).put("availautomatchslots", maxAuto).put("game", game(req))
                .put("participants", new JSONArray()).put("dismissed", new JSONArray());
        matches.put(id, m);
        enter(m, id, me, 2);
        return m;
    }

    void createMatch(JSONObject req, JSONObject reply) throws Exception {
        JSONObject f = part(req, "tbm");
        String me = req.optString("playerid");
        JSONObject m = newMatch(req, me, 1, f.optInt("min_automatch_players"), f.optInt("max_automatch_players"), f.optString("variant", "-1"));
        JSONArray invited = f.optJSONArray("invitedplayerids");
        for (int i = 0; invited != null && i < invited.length(); i++) {
            enter(m, m.getString("matchid"), invited.getString(i), 1);
            invitation(req, me, invited.getString(i), 1, m.getString("matchid"), m);
        }
        replyMatch(req, reply, m);
    }

    void rematch(JSONObject req, JSONObject reply) throws Exception {
        JSONObject old = match(req, reply);
        if (old == null) return;
        if (!old.getBoolean("canrematch")) {
            GameServicesServer.status(reply, 6505, "Match cannot be rematched");
            return;
        }
        String me = req.optString("playerid");
        JSONObject m = newMatch(req, me, old.getInt("matchnumber") + 1, old.getInt("minautomatchplayers"), old.getInt("maxautomatchplayers"), old.getString("variant"));
        JSONArray ps = old.getJSONArray("participants");
        for (int i = 0; i < ps.length(); i++) {
            String player = ps.getJSONObject(i).getString("id");
            if (player.equals(me)) continue;
            enter(m, m.getString("matchid"), player, 1);
            invitation(req, me, player, 1, m.getString("matchid"), m);
        }
        old.put("canrematch", false).put("rematchid", m.getString("matchid"));
        replyMatch(req, reply, m);
    }

    void acceptMatch(JSONObject req, JSONObject reply) throws Exception {
        JSONObject inv = takeInvitation(part(req, "tbm").optString("invitationid"), reply);
        if (inv == null) return;
        JSONObject m = matches.get(inv.getString("matchid"));
        enter(m, m.getString("matchid"), req.optString("playerid"), 2);
        replyMatch(req, reply, m);
    }

    /** Decline (the participant becomes 3) or dismiss (-1: only the invitation goes). */
    void matchOfInvitation(JSONObject req, JSONObject reply, int status) throws Exception {
        JSONObject inv = takeInvitation(part(req, "tbm").optString("invitationid"), reply);
        if (inv != null && status >= 0) enter(matches.get(inv.getString("matchid")), inv.getString("matchid"), req.optString("playerid"), status);
    }

    /**
     * takeTurn (1: the match stays active), finishMatch (2: complete, the player finished) and leaveMatch
     * (4: the player left): the new match data and results; only the player whose turn it is takes a turn.
     */
    void update(JSONObject req, JSONObject reply, int to) throws Exception {
        JSONObject f = part(req, "tbm"), m = match(req, reply);
        if (m == null) return;
        String me = req.optString("playerid"), id = m.getString("matchid"), pid = id + "_" + me;
        if (m.getInt("status") != 1 || to == 1 && !m.getString("pendingparticipantid").equals(pid)) {
            GameServicesServer.status(reply, 6502, "Not your turn in an active match");
            return;
        }
        if (f.has("matchdata")) m.put("prevmatchdata", m.optString("currmatchdata")).put("currmatchdata", f.getString("matchdata"));
        if (f.has("pendingparticipantid")) m.put("pendingparticipantid", f.getString("pendingparticipantid"));
        JSONArray results = f.optJSONArray("participantresults");
        for (int i = 0; results != null && i < results.length(); i++) {
            JSONObject r = results.getJSONObject(i), p = find(m, r.optString("participantid"));
            if (p != null) p.put("result", r.optInt("result")).put("placing", r.optInt("placing"));
        }
        if (to == 2) m.put("status", 2).put("canrematch", true);
        if (to != 1) enter(m, id, me, to == 2 ? 5 : 4);
        m.put("lastupdaterid", me).put("lastupdatedts", System.currentTimeMillis()).put("version", m.getInt("version") + 1);
        JSONArray ps = m.getJSONArray("participants");
        for (int i = 0; i < ps.length(); i++) {
            String player = ps.getJSONObject(i).getString("id");
            if (!player.equals(me)) push(player, new JSONObject().put("msgtype", 5).put("tbm", new JSONObject().put("turnbmatch", view(m, player))));
        }
        replyMatch(req, reply, m);
    }

    /** The canceled match's id, where the app reads it: top-level tbm.turnbmatch.matchid. */
    void cancelMatch(JSONObject req, JSONObject reply) throws Exception {
        JSONObject m = match(req, reply);
        if (m == null) return;
        m.put("status", 4).put("version", m.getInt("version") + 1);
        JSONObject tbm = new JSONObject().put("turnbmatch", new JSONObject().put("matchid", m.getString("matchid")));
        put(req, reply, "tbm", tbm);
        reply.put("tbm", tbm);
    }

    static boolean has(JSONArray a, String value) {
        for (int i = 0; i < a.length(); i++) if (a.optString(i).equals(value)) return true;
        return false;
    }

    /** The player's matches by turn status (all when none is asked for), and the player's invitations (top-level). */
    void loadMatches(JSONObject req, JSONObject reply) throws Exception {
        String me = req.optString("playerid");
        JSONArray asked = part(req, "tbm").optJSONArray("matchturnstatuses");
        String[] lists = {null, "myturnmatches", "theirturnmatches", "completedmatches"};
        JSONObject tbm = new JSONObject().put("myturnmatches", new JSONArray()).put("theirturnmatches", new JSONArray()).put("completedmatches", new JSONArray());
        for (JSONObject m : matches.values()) {
            JSONObject p = find(m, m.getString("matchid") + "_" + me), v = view(m, me);
            int turn = v.getInt("turnstatus");
            if (p == null || turn == 0 || p.getInt("status") == 3 || has(m.getJSONArray("dismissed"), me)) continue;
            if (asked == null || has(asked, String.valueOf(turn))) tbm.getJSONArray(lists[turn]).put(v);
        }
        put(req, reply, "tbm", tbm);
        reply.put("invitations", mine(me));
    }
}
