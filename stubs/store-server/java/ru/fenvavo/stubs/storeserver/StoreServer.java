// Stand-in for the store server (a host the app talks to). It answers POST /software from a catalog
// folder (catalog.json) with the fields model.IncomingSoft reads and serves the catalog's files.
package ru.fenvavo.stubs.storeserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Сервер магазина для тестов: POST /software отдаёт список приложений терминала с известным серийным
 * номером (иначе 403), GET /files/&lt;путь&gt; отдаёт любой файл из папки каталога. catalog.json читается
 * заново на каждый запрос, так что тест может его менять.
 */
public class StoreServer {
    /** Тело POST /software (model.AppListRequest); список "soft" заглушке не нужен. */
    private static class AppListRequest {
        String serialNumber;
    }

    private final Path catalogDir;
    private final Gson gson = new Gson();
    private HttpServer server;

    public StoreServer(Path catalogDir) {
        this.catalogDir = catalogDir.toAbsolutePath().normalize();
    }

    /** Запускает сервер на loopback; port 0 - любой свободный порт. */
    public StoreServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/software", this::handleSoftware);
        server.createContext("/files/", this::handleFile);
        server.start();
        return this;
    }

    /** Адрес вида "http://127.0.0.1:&lt;port&gt;/". */
    public String getBaseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handleSoftware(HttpExchange exchange) throws IOException {
        AppListRequest request = gson.fromJson(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), AppListRequest.class);
        JsonObject catalog = gson.fromJson(
                new String(Files.readAllBytes(catalogDir.resolve("catalog.json")), StandardCharsets.UTF_8),
                JsonObject.class);
        String serial = request == null ? null : request.serialNumber;
        if (!catalog.getAsJsonArray("serials").contains(gson.toJsonTree(serial))) {
            JsonObject error = new JsonObject();
            error.addProperty("code", "UNKNOWN_TERMINAL");
            error.addProperty("description", "Терминал " + serial + " не зарегистрирован");
            send(exchange, 403, gson.toJson(error).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            return;
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : catalog.getAsJsonArray("apps")) {
            JsonObject soft = element.getAsJsonObject().deepCopy();
            String file = soft.remove("file").getAsString();
            String icon = soft.remove("icon").getAsString();
            soft.addProperty("uniqueName", soft.get("packageName").getAsString());
            soft.addProperty("link", fileUrl(file));
            soft.addProperty("logo50Link", fileUrl(icon));
            soft.addProperty("logo200Link", fileUrl(icon));
            soft.addProperty("checksum", md5(catalogDir.resolve(file)));
            soft.add("checkIntervalSeconds", catalog.get("checkIntervalSeconds"));
            result.add(soft);
        }
        send(exchange, 200, gson.toJson(result).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        Path file = catalogDir.resolve(exchange.getRequestURI().getPath().substring("/files/".length())).normalize();
        if (!file.startsWith(catalogDir) || !Files.isRegularFile(file)) {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        send(exchange, 200, Files.readAllBytes(file), "application/octet-stream");
    }

    private String fileUrl(String relativePath) {
        return getBaseUrl() + "files/" + relativePath;
    }

    private static String md5(Path file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Запуск одной командой: java ... StoreServer &lt;папка каталога&gt; [порт]. */
    public static void main(String[] args) throws IOException {
        StoreServer storeServer = new StoreServer(Paths.get(args[0]))
                .start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Store server: " + storeServer.getBaseUrl());
    }
}
