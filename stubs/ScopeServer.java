/*
 * Stand-in for the SDK's authorization server, which can't be had here. The real
 * one checks the SDK's licence (the authorization code with the operator id) and
 * grants a scope; this one grants none: it answers every request to the scope
 * path with HTTP 403. Loopback only.
 *
 * Start: java stubs/ScopeServer.java [port]   (port 8081 unless given)
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

public class ScopeServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v2/app/ble-sdk/query/scope", exchange -> {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> 403");
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        server.start();
        System.out.println("ScopeServer refusing every licence on http://127.0.0.1:" + port);
    }
}
