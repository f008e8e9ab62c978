package party.cybsec.oyetickets;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import party.cybsec.oyetickets.session.TicketSession;
import party.cybsec.oyetickets.standin.Console;

/**
 * Runs the plug-in in the stand-in console on a temporary server folder, as the README starts it,
 * and feeds it lines as players would.
 */
abstract class ConsoleTest {
    @TempDir
    Path serverFolder;
    final List<String> output = new ArrayList<>();
    Console console;

    @BeforeEach
    void start() throws Exception {
        console = new Console(serverFolder, output::add);
    }

    @AfterEach
    void stop() {
        console.stop();
    }

    /**
     * The same temporary folder is kept, so config.yml and tickets.db survive. Tests write config
     * and then restart to apply it.
     */
    void restart() throws Exception {
        stop();
        start();
    }

    /** Runs the lines and returns what they printed, a line each. */
    String run(String... lines) {
        // Cleared first, so only this call's output is returned.
        output.clear();
        for (String line : lines) console.run(line);
        return String.join("\n", output);
    }

    /** The player files a ticket from /ticket to Submit, in the first category. */
    String fileTicket(String player, String title, String description) {
        // The clicks are Accept & Continue, Bug Report, Continue to Final Review, then Submit. The
        // title must be at least 5 characters after trimming.
        return run(player + " /ticket", player + " click 1", player + " click 1", player + " type title " + title,
                player + " type description " + description, player + " click 1", player + " click 1");
    }

    OyeTicketsPlugin plugin() {
        return (OyeTicketsPlugin) console.plugin;
    }

    Path dataFolder() {
        return serverFolder.resolve("plugins/OyeTickets");
    }

    Player player(String name) {
        return console.server.players.get(name);
    }

    TicketSession session(String player) {
        return plugin().getSessionManager().getSession(player(player));
    }
}
