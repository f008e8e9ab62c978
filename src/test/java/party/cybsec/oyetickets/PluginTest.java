/*
 * Checks enable and disable: the default config, with an empty webhook URL, and tickets.db appear
 * in the data folder, and a filed ticket survives a restart.
 */
package party.cybsec.oyetickets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

import party.cybsec.oyetickets.database.Database;

/**
 * L1: enabling writes the default config and opens the database; disabling closes it.
 */
class PluginTest extends ConsoleTest {

    @Test
    void enableWritesConfigOpensDatabaseAndDisableClosesIt() throws Exception {
        assertTrue(Files.readString(dataFolder().resolve("config.yml")).contains("webhook-url: \"\""));
        assertTrue(Files.exists(dataFolder().resolve("tickets.db")));
        run("join Steve world 10 64 -20");
        assertTrue(fileTicket("Steve", "Broken door", "").contains("[Steve] Ticket #1 submitted successfully!"));

        Database before = plugin().getDatabase();
        restart();
        // Disabling closed the old Database, so using it throws SQLException, while the new one
        // reads the ticket saved before the restart.
        assertThrows(SQLException.class, before::getTickets);
        assertEquals("Broken door", plugin().getDatabase().getTickets().get(0).getTitle());
    }
}
