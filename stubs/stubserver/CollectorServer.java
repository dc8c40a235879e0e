/*
 * Stand-in for the analytics collector (VAnalyser.serverURL), a server not rebuilt here:
 * answers every POST to /pumpReq.php with 200 and keeps the form fields of each request.
 */
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class CollectorServer extends StubHttpsServer {
    public final BlockingQueue<Map<String, String>> received = new LinkedBlockingQueue<>();

    public CollectorServer() throws Exception {
        handle("/pumpReq.php", ex -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(body(ex), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            received.add(form);
            reply(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        });
    }

    public String url() {
        return url("/pumpReq.php");
    }
}
