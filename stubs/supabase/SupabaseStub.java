// Stand-in for the Supabase REST server: /rest/v1/devices, rows kept in memory.
package supabase;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.concurrent.ConcurrentHashMap;

public final class SupabaseStub {
    public static final ConcurrentHashMap<String, String> ROWS = new ConcurrentHashMap<>();

    public static HttpServer start(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/rest/v1/devices", ex -> {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String row = new String(ex.getRequestBody().readAllBytes());
            // Any Bearer token passes and apikey is ignored, unlike Supabase, which rejects a
            // missing key or an invalid JWT.
            int code = !String.valueOf(auth).matches("Bearer \\S+") ? 401 : ex.getRequestMethod().equals("POST") ? 201 : 200;
            if (code == 201) ROWS.put(row.split("\"id\":\"")[1].split("\"")[0], row);
            byte[] out = code == 200 ? ROWS.values().toString().getBytes() : new byte[0];
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 54321);
    }
}
