/*
 * Runs WebIniHelper against a local HttpServer whose /ini and /video paths serve the same body
 * under different content types. Each helper callback appends its result to results, and next()
 * waits for the oldest one, so each call is checked in order. checkPath, downloadInitiator and
 * parseInitiatorXml are driven in turn.
 */
package com.google.android.exoplayer.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebIniHelperTest {

    /**
     * The newline and the &amp; let the test check that the download drops line breaks and that
     * parsing decodes the entity in LA_URL while keeping it in the raw WRM header.
     */
    private static final String INITIATOR = "<Initiator><WRMHEADER><DATA><LA_URL>http://127.0.0.1/la?a=1&amp;b=2</LA_URL>"
            + "</DATA></WRMHEADER>\n<CustomData>cd</CustomData><Content>http://127.0.0.1/c</Content></Initiator>";

    private final List<Object> results = new ArrayList<>();

    @Test
    public void checksDownloadsAndParsesAnInitiator() throws Exception {
        // Port 0 lets the system pick a free port, read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve(server, "/ini", "application/xml; charset=UTF-8");
        serve(server, "/video", "video/mp4");
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        WebIniHelper helper = WebIniHelper.getInstance();
        helper.setCallback(new WebIniHelper.Callback() {
            public void onPathCheckDone(boolean path) {
                results.add(path);
            }

            public void onInitiatorDownloaded(String xml) {
                results.add(xml);
            }

            public void onError(Exception e) {
                results.add(e);
            }
        });
        try {
            helper.checkPath(Uri.parse(base + "/ini"));
            assertEquals(true, next());
            helper.checkPath(Uri.parse(base + "/video"));
            // The same body as /ini gives false here, so the answer comes from the path or content
            // type, not the content.
            assertEquals(false, next());
            helper.downloadInitiator(Uri.parse(base + "/ini"));
            String xml = (String) next();
            assertEquals(INITIATOR.replace("\n", ""), xml);

            Map<String, String> initiator = helper.parseInitiatorXml(xml);
            assertEquals("<WRMHEADER><DATA><LA_URL>http://127.0.0.1/la?a=1&amp;b=2</LA_URL></DATA></WRMHEADER>",
                    initiator.get(WebIniHelper.INITIATOR_KEY_WRM_HEADER));
            assertEquals("http://127.0.0.1/la?a=1&b=2", initiator.get(WebIniHelper.INITIATOR_KEY_LA_URL));
            assertEquals("cd", initiator.get(WebIniHelper.INITIATOR_KEY_CUSTOM_DATA));
            assertEquals("http://127.0.0.1/c", initiator.get(WebIniHelper.INITIATOR_KEY_CONTENT));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    private Object next() throws InterruptedException {
        // Up to 300 rounds of 10 ms, about 3 seconds; idling the main looper runs callbacks posted
        // to it. If none arrives, remove(0) throws and the test fails.
        for (int i = 0; i < 300 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.remove(0);
    }

    private static void serve(HttpServer server, String path, String contentType) {
        server.createContext(path, exchange -> {
            byte[] bytes = INITIATOR.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }
}
