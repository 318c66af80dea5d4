/*
 * Stand-in for the app's config and upgrade servers (config.example, upgrade.example), which can't
 * be reached here. A single-file program on the JDK's HTTP server:
 *
 *   java stubs/server/ConfigServer.java [port] [data file]
 *   (from the repository's root; 8089 and stubs/server/config-data.properties by default)
 *
 * It answers by path, also when the request comes as a proxy's absolute URL:
 *   POST /action.ashx/commonaction/4       {paramname, ver, ...}
 *        -> {"currentversion": stored version, "defaultvalue": stored value as JSON text}
 *   POST /action.ashx/distributeaction/3008 {vc, identifier, ...}
 *        -> the stored version info of identifier, with "code" 1 when its vc is above the
 *           request's vc, else 0
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigServer {
    private final Properties data;

    ConfigServer(Properties data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String file = args.length > 1 ? args[1] : "stubs/server/config-data.properties";
        Properties data = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            data.load(in);
        }
        ConfigServer server = new ConfigServer(data);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", server::handle);
        http.start();
        System.out.println("ConfigServer on 127.0.0.1:" + port + " with " + file);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String reply = null;
        if (path.endsWith("/action.ashx/commonaction/4")) {
            reply = commonConfig(body);
        } else if (path.endsWith("/action.ashx/distributeaction/3008")) {
            reply = versionInfo(body);
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body
                + " -> " + (reply == null ? 404 : reply));
        byte[] bytes = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    String commonConfig(String body) {
        String name = field(body, "paramname");
        String version = data.getProperty(name + ".version", "0");
        String value = data.getProperty(name + ".value", "");
        return "{\"currentversion\":" + Integer.parseInt(version.trim()) + ",\"defaultvalue\":" + quote(value) + "}";
    }

    String versionInfo(String body) {
        String stored = data.getProperty("upgrade." + field(body, "identifier"));
        if (stored == null) {
            return "{\"code\":0}";
        }
        int storedVc = toInt(field(stored, "vc"));
        int code = storedVc > toInt(field(body, "vc")) ? 1 : 0;
        String rest = stored.trim().substring(1).trim();
        return "{\"code\":" + code + (rest.equals("}") ? "" : ",") + rest;
    }

    /** The value of a top-level string or number field of a flat JSON object, "" when absent. */
    static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?\\d+))").matcher(json);
        if (!m.find()) {
            return "";
        }
        return m.group(1) != null ? m.group(1) : m.group(2);
    }

    static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String quote(String text) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.append('"').toString();
    }
}
