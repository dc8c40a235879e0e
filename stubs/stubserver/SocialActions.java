/*
 * Stand-in server action (part of the game-services server stand-in) for the social sign-in:
 * sociallogin finds the player by platform and platform id (profaction.social {socialplat, id, name,
 * email, picture}), creating one on first sign-in, and answers with the profile as login does, its
 * social part included.
 */
package stubserver;

import org.json.JSONObject;

class SocialActions {
    static void register(GameServicesServer s) {
        s.actions.put("sociallogin", (req, reply) -> {
            JSONObject social = GameServicesServer.pa(req).getJSONObject("social"), p = null;
            String plat = social.getString("socialplat");
            for (JSONObject known : s.players.values()) {
                JSONObject on = known.optJSONObject("social");
                if (on != null && on.has(plat) && on.getJSONObject(plat).optString("id").equals(social.optString("id"))) p = known;
            }
            if (p == null) {
                p = s.players.get(s.addPlayer(social.optString("name"), social.optString("email"), "", ""));
                p.put("udaid", req.optString("udaid")).put("social", new JSONObject());
            }
            p.getJSONObject("social").put(plat, new JSONObject(social, new String[]{"id", "name", "email", "picture"}));
            reply.put("profile", s.profile(p).put("social", p.getJSONObject("social")));
        });
    }
}
