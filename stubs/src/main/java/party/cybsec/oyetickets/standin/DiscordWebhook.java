// Stand-in for Discord's webhook endpoint of a forum channel: Discord can't be reached here.
package party.cybsec.oyetickets.standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves /api/webhooks/&lt;id&gt;/&lt;token&gt; on 127.0.0.1: a POST with thread_name opens a thread
 * holding the content, one with {@code ?thread_id=} adds the content to that thread (404 when
 * unknown), one with neither is refused (400). With {@code ?wait=true} it answers the message as
 * JSON with its id and channel_id (the thread's id), else 204. It prints what it gets.
 */
public final class DiscordWebhook {
    /** A forum thread: its name and its messages, oldest first. */
    public record ForumThread(String name, List<String> messages) {
    }

    public final Map<String, ForumThread> threads = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1000);
    private final HttpServer server;

    public DiscordWebhook(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/webhooks/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        // Content is required and unlimited here; Discord also takes embed-only messages and
        // refuses content over 2000 characters.
        String content = body.get("content").getAsString();
        String threadId = query.get("thread_id");
        // Any id and token are accepted here; Discord checks both.
        if (exchange.getRequestURI().getPath().split("/").length != 5 || (threadId != null && !threads.containsKey(threadId))) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        if (threadId != null) {
            threads.get(threadId).messages().add(content);
            System.out.println("[discord] thread " + threadId + ": " + content);
        } else if (body.has("thread_name")) {
            threadId = String.valueOf(nextId.getAndIncrement());
            threads.put(threadId, new ForumThread(body.get("thread_name").getAsString(), new CopyOnWriteArrayList<>(List.of(content))));
            System.out.println("[discord] new thread " + threadId + " \"" + body.get("thread_name").getAsString() + "\": " + content);
        } else {
            exchange.sendResponseHeaders(400, -1);
            return;
        }
        if (!"true".equals(query.get("wait"))) {
            exchange.sendResponseHeaders(204, -1);
            return;
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", String.valueOf(nextId.getAndIncrement()));
        message.addProperty("channel_id", threadId);
        message.addProperty("content", content);
        byte[] answer = message.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public static void main(String[] args) throws IOException {
        DiscordWebhook webhook = new DiscordWebhook(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Discord webhook stand-in at http://127.0.0.1:" + webhook.port() + "/api/webhooks/1/token");
    }
}
