/*
 * Exercises HttpUtils.doGet against a loopback HttpServer whose /vehicle path records the raw
 * query and answers {"code":0}. Each test issues one GET through get, which blocks until the
 * listener reports success or failure. The test then inspects what the listener or the server saw.
 */
package com.sd.blecontrol.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sd.blecontrol.interfaces.HttpRequestListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    /**
     * Counted down by whichever callback fires, once per test instance.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private HttpServer server;
    private String url;
    private String query;
    private String body;
    private int failCode;
    private String failMsg;

    /**
     * Stores the GET body, or the failure code and message, for the assertions.
     */
    private final HttpRequestListener listener = new HttpRequestListener() {
        @Override
        public void requestSuccess(List<Integer> permissionList) {
        }

        @Override
        public void requestSuccess(String result) {
            body = result;
            done.countDown();
        }

        @Override
        public void requestFail(int code, String msg) {
            failCode = code;
            failMsg = msg;
            done.countDown();
        }
    };

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/vehicle", exchange -> {
            query = exchange.getRequestURI().getRawQuery();
            byte[] answer = "{\"code\":0}".getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // Base URL only; each test appends its own path and a trailing ?.
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void get(String path, HashMap<String, String> params) throws InterruptedException {
        HttpUtils.doGet(path, params, listener);
        // Fails the test if neither callback arrives within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void getSendsEncodedParametersAndHandsOnTheBody() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("imei", "8612");
        params.put("name", "a b&车");
        get(url + "/vehicle?", params);

        // The expected body ends with a newline the server never sent, so doGet passes lines on
        // with each followed by \n.
        assertEquals("{\"code\":0}\n", body);
        // Compared as sets because HashMap gives no parameter order. Values are form-encoded: a
        // space as +, & as %26, and the Chinese character as its UTF-8 bytes.
        assertEquals(new HashSet<>(Arrays.asList("imei=8612", "name=a+b%26%E8%BD%A6")),
                new HashSet<>(Arrays.asList(query.split("&"))));
    }

    @Test
    public void getReportsAnotherStatusWithItsMessage() throws Exception {
        get(url + "/missing?", new HashMap<>());
        // No context matches /missing, so the server answers 404 and its reason phrase arrives as
        // the message.
        assertEquals(404, failCode);
        assertEquals("Not Found", failMsg);
    }

    @Test
    public void getReportsAnUnreachableServerAsMinus1010() throws Exception {
        // Stopping the server first makes the connection fail, which doGet reports as -1010.
        server.stop(0);
        get(url + "/vehicle?", new HashMap<>());
        assertEquals(-1010, failCode);
    }
}
