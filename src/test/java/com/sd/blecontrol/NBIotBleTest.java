/*
 * Drives NBIotBle.init against an in-process HttpServer on the scope path, and judges the outcome
 * by the BleSDK:: lines that Robolectric's ShadowLog captures and by hasPermission. serve starts
 * the server on a free loopback port and points the static HttpUtils.serverUrl at it, so it must
 * run before init. Each handler counts down answered once it has replied, and stop shuts the
 * server down after every test.
 */
package com.sd.blecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sd.blecontrol.network.HttpUtils;
import com.sd.blecontrol.util.EncryptionUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NBIotBleTest {
    private static final String TAG = "BleSDK::";
    private HttpServer server;
    /**
     * Fresh per test instance, so each test waits for its own single answer.
     */
    private final CountDownLatch answered = new CountDownLatch(1);

    private void serve(HttpHandler handler) throws Exception {
        // Port 0 lets the system choose a free port, which is read back below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/v2/app/ble-sdk/query/scope", exchange -> {
            handler.handle(exchange);
            answered.countDown();
        });
        server.start();
        HttpUtils.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, and returns whatever has been logged by
     * then, which may be empty.
     */
    private static List<ShadowLog.LogItem> awaitLog() throws InterruptedException {
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag(TAG).isEmpty(); i++) {
            Thread.sleep(50);
        }
        return ShadowLog.getLogsForTag(TAG);
    }

    private static void refuse(HttpExchange exchange) throws java.io.IOException {
        // A length of -1 sends the 403 with no body.
        exchange.sendResponseHeaders(403, -1);
        exchange.close();
    }

    @Test
    public void refusedInitLogsTheErrorAndGrantsNothing() throws Exception {
        serve(NBIotBleTest::refuse);
        NBIotBle.getInstance().init("secret", "operator", true);

        List<ShadowLog.LogItem> logs = awaitLog();
        // A 403 is reported as error code -1 with the status in the message.
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).msg, logs.get(0).msg.startsWith("Error Code:-1  Error Msg:"));
        assertTrue(logs.get(0).msg.contains("403"));
        assertFalse(NBIotBle.getInstance().hasPermission(1));
    }

    @Test
    public void initWithoutDebugLogsNothing() throws Exception {
        serve(NBIotBleTest::refuse);
        NBIotBle.getInstance().init("secret", "operator", false);

        // With debug off, no log line can end the wait, so the test waits for the server to answer
        // and then allows 500 ms for a stray line.
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        Thread.sleep(500);
        assertTrue(ShadowLog.getLogsForTag(TAG).isEmpty());
    }

    @Test
    public void postsTheEncryptedRequestAndRejectsAnAnswerWithAnotherNonce() throws Exception {
        // The array cell lets the handler, which runs on the server's thread, hand the decrypted
        // request back to the test.
        final JSONObject[] posted = new JSONObject[1];
        serve(exchange -> {
            try {
                String body = HttpUtils.read(exchange.getRequestBody());
                posted[0] = new JSONObject(EncryptionUtil.getInstance().decrypt(new JSONObject(body).getString("param")));
                JSONObject data = new JSONObject().put("scope", new JSONArray().put(1).put(2))
                        .put("nonce", posted[0].getInt("nonce") + 1);
                byte[] answer = EncryptionUtil.getInstance().encrypt(new JSONObject().put("data", data).toString()).getBytes();
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            } catch (org.json.JSONException e) {
                refuse(exchange);
            }
        });
        NBIotBle.getInstance().init("授权码", "op-7", true);

        List<ShadowLog.LogItem> logs = awaitLog();
        assertEquals("op-7", posted[0].getString("operatorCode"));
        assertEquals("授权码", posted[0].getString("bleSdkSecret"));
        assertTrue(posted[0].has("nonce"));
        assertEquals("Error Code:-1009  Error Msg:Verify failed", logs.get(0).msg);
        assertFalse(NBIotBle.getInstance().hasPermission(1));
    }
}
