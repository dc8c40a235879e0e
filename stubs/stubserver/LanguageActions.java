/*
 * Language packs of the game-services server stand-in (the real server is not rebuilt). The replies
 * to the start requests (game.loadgamedata, initalreq) carry language {file, font, shortcodes,
 * shortcode, version} when the request's sellanguage names a pack newer than its sellanguagever;
 * a language change (changelang) always gets the pack it asks for. file is this server's
 * /lang/<zip>: the zip beside this file (lang_es.zip: strings_es.json, a few Spanish strings made
 * for the stand-in, and sans_es.ttf, a copy of DejaVu Sans Mono Oblique).
 */
package stubserver;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

class LanguageActions {
    /** shortcode -> {zip, font, strings file, version}. */
    static final Map<String, String[]> PACKS = Map.of("es_ES", new String[]{"lang_es.zip", "sans_es.ttf", "strings_es.json", "2"});

    static void register(GameServicesServer s) {
        for (String action : new String[]{"game.loadgamedata", "initalreq"}) {
            GameServicesServer.Action base = s.actions.get(action);
            s.actions.put(action, (req, reply) -> {
                base.run(req, reply);
                String code = req.optString("sellanguage");
                if (PACKS.containsKey(code) && req.optInt("sellanguagever") < Integer.parseInt(PACKS.get(code)[3])) language(s, code, reply);
            });
        }
        s.actions.put("changelang", (req, reply) -> {
            String code = req.optString("sellanguage");
            if (!PACKS.containsKey(code)) GameServicesServer.status(reply, 1, "Language not supported");
            else language(s, code, reply);
        });
        s.handle("/lang/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/lang/".length());
            if (PACKS.values().stream().anyMatch(pack -> pack[0].equals(name))) StubHttpsServer.reply(ex, 200, "application/zip", Files.readAllBytes(new File(StubHttpsServer.DIR, name).toPath()));
            else StubHttpsServer.reply(ex, 404, "text/plain", new byte[0]);
        });
    }

    static void language(GameServicesServer s, String code, JSONObject reply) throws Exception {
        String[] pack = PACKS.get(code);
        reply.put("language", new JSONObject().put("file", s.url("/lang/" + pack[0])).put("font", pack[1])
                .put("shortcodes", pack[2]).put("shortcode", code).put("version", Integer.parseInt(pack[3])));
    }
}
