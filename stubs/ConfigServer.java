// Stand-in for the brand's config API (AuthService.getConfig: POST /config), which can't be had here.
// The real server finds the country from where the device is; this one takes it from its start
// argument. It answers status false with a message when a form field is missing.
// Run: java stubs/ConfigServer.java PORT COUNTRY   (listens on 127.0.0.1)
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ConfigServer {
    static final List<String> FIELDS = List.of("website", "lang", "device", "app", "app_version");

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        String country = args[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/config", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) form.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
            }
            String missing = FIELDS.stream().filter(f -> !form.containsKey(f)).findFirst().orElse(null);
            String body = missing != null
                    ? "{\"status\":false,\"message\":\"missing field " + missing + "\",\"code\":422,\"data\":null}"
                    : "{\"status\":true,\"message\":\"\",\"code\":200,\"data\":{\"country\":\"" + country
                            + "\",\"language\":\"" + form.get("lang") + "\"}}";
            System.out.println(exchange.getRequestMethod() + " /config " + form + " -> " + body);
            byte[] bytes = body.getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.out.println("config API stand-in on http://127.0.0.1:" + port + "/config, country " + country);
    }
}
