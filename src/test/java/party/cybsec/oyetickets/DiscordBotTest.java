/*
 * Points the plug-in's webhook URL at a DiscordWebhook on a local port. It checks that filing a
 * ticket opens a thread named after the ticket id, with the ticket's details as the first message,
 * and that a later status change posts into that thread. It also checks that an unreachable
 * webhook only logs a warning while the ticket is still saved.
 */
package party.cybsec.oyetickets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import party.cybsec.oyetickets.standin.DiscordWebhook;

/**
 * D1, D2: each submitted ticket gets a thread in a Discord forum channel, told of status changes.
 */
class DiscordBotTest extends ConsoleTest {
    DiscordWebhook discord;

    @BeforeEach
    void pointAtDiscord() throws Exception {
        discord = new DiscordWebhook(0);
        Files.writeString(dataFolder().resolve("config.yml"),
                "discord:\n  webhook-url: http://127.0.0.1:" + discord.port() + "/api/webhooks/1/token\n");
        // The config is written after the inherited start has already run, and DiscordBot reads
        // the URL only when constructed, so this restart is what picks the URL up.
        restart();
        run("join Steve world 10 64 -20");
    }

    @AfterEach
    void stopDiscord() {
        discord.stop();
    }

    @Test
    void submittedTicketGetsAThreadThatHearsOfStatusChanges() throws Exception {
        fileTicket("Steve", "Broken door", "It will not open.");
        DiscordWebhook.ForumThread thread = discord.threads.get(plugin().getDatabase().getTickets().get(0).getThreadId());
        assertEquals("Ticket #1", thread.name());
        assertEquals("Player: Steve\nCategory: Bug Report\nTitle: Broken door\nLocation: world (10, 64, -20)\nDescription: It will not open.",
                thread.messages().get(0));

        // After the restart the ticket comes back from the database, so the status post uses the
        // persisted thread id.
        restart();
        run("join Admin world 100 80 100 op", "Admin /tickets", "Admin click 1", "Admin click 3", "Admin click 3");
        // subList skips the opening message. Click 3 opens the status menu and the second click 3
        // picks Closed, so exactly one status post is expected.
        assertEquals(List.of("Status changed to Closed"), thread.messages().subList(1, thread.messages().size()));
    }

    @Test
    void anUnreachableWebhookOnlyWarns() throws Exception {
        List<String> warnings = new ArrayList<>();
        Logger logger = Logger.getLogger(OyeTicketsPlugin.class.getSimpleName());
        Handler handler = new Handler() {
            public void publish(LogRecord record) { warnings.add(record.getLevel() + " " + record.getMessage()); }
            public void flush() { }
            public void close() { }
        };
        logger.addHandler(handler);
        // With the server stopped, the post fails. The ticket must still save and the session end,
        // with thread_id left null and only a WARNING logged.
        discord.stop();
        assertTrue(fileTicket("Steve", "Broken door", "").contains("[Steve] Ticket #1 submitted successfully!"));
        logger.removeHandler(handler);
        assertNull(session("Steve"));
        assertNull(plugin().getDatabase().getTickets().get(0).getThreadId());
        assertTrue(warnings.get(0).startsWith("WARNING Discord webhook failed"), warnings.toString());
    }
}
