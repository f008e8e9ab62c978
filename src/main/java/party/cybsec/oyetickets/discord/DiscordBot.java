package party.cybsec.oyetickets.discord;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.SQLException;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import party.cybsec.oyetickets.OyeTicketsPlugin;
import party.cybsec.oyetickets.model.Ticket;

/**
 * Mirrors tickets into a Discord forum channel through its webhook: a thread per submitted ticket
 * and a message in it on each status change. It sends off the main thread and only logs failures;
 * with no webhook URL it sends nothing.
 */
public class DiscordBot {
    private final OyeTicketsPlugin plugin;
    private final String webhookUrl;
    private final HttpClient client = HttpClient.newHttpClient();

    public DiscordBot(OyeTicketsPlugin plugin, String webhookUrl) {
        this.plugin = plugin;
        this.webhookUrl = webhookUrl;
        // Logged once, at construction; each post then returns early.
        if (webhookUrl.isEmpty()) plugin.getLogger().info("discord.webhook-url is not set: tickets get no Discord thread.");
    }

    /** Opens the ticket's thread and stores its id on the ticket and in the database. */
    public void createTicketThread(Ticket ticket) {
        JsonObject body = new JsonObject();
        // Call this only after saveTicket. Before that the id is 0, and the thread would be named
        // "Ticket #0".
        body.addProperty("thread_name", "Ticket #" + ticket.getId());
        body.addProperty("content", "Player: " + ticket.getPlayerName()
                + "\nCategory: " + ticket.getCategory().getDisplayName()
                + "\nTitle: " + ticket.getTitle()
                + "\nLocation: " + ticket.getWorld() + " (" + (int) ticket.getX() + ", " + (int) ticket.getY() + ", " + (int) ticket.getZ() + ")"
                + "\nDescription: " + (ticket.getFullDescription().isEmpty() ? "None" : ticket.getFullDescription()));
        // wait=true makes Discord answer with the created message. Its channel_id is the new forum
        // thread, which later posts target.
        post("?wait=true", body, answer -> {
            String threadId = answer.get("channel_id").getAsString();
            ticket.setThreadId(threadId);
            // This runs on the async task. It relies on Database being synchronized.
            plugin.getDatabase().updateTicketThread(ticket.getId(), threadId);
        });
    }

    /** Tells the ticket's thread, if it has one, its new status. */
    public void updateTicketStatus(Ticket ticket) {
        // Tickets whose thread was never created get no status message.
        if (ticket.getThreadId() == null) return;
        JsonObject body = new JsonObject();
        body.addProperty("content", "Status changed to " + ticket.getStatus().getDisplayName());
        post("?thread_id=" + ticket.getThreadId(), body, null);
    }

    private void post(String query, JsonObject body, Answer onAnswer) {
        // Checked here so that no task is scheduled at all.
        if (webhookUrl.isEmpty()) return;
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                HttpRequest request = HttpRequest.newBuilder(URI.create(webhookUrl + query))
                        .header("Content-Type", "application/json")
                        .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                        .build();
                HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
                // A non-2xx answer counts as a failure, so the callback does not run.
                if (response.statusCode() / 100 != 2) throw new IOException("HTTP " + response.statusCode());
                if (onAnswer != null) onAnswer.accept(JsonParser.parseString(response.body()).getAsJsonObject());
            } catch (Exception e) {
                plugin.getLogger().warning("Discord webhook failed: " + e);
            }
        });
    }

    /** Handles the webhook's answer to a post. */
    private interface Answer {
        /**
         * Allowed to throw SQLException so callbacks can write to the database.
         */
        void accept(JsonObject answer) throws SQLException;
    }
}
