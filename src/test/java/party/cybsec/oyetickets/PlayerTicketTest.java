/*
 * Drives a player through the /ticket dialogs by console lines. It checks the guidelines and rules
 * book, abandoning, the category list, title validation, review and submit, a failed save, and the
 * timer that drops old sessions. Most checks read the printed text; others inspect the session or
 * the stored ticket. Buttons are clicked by their printed number, so reordering a dialog's buttons
 * breaks these lines.
 */
package party.cybsec.oyetickets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import party.cybsec.oyetickets.model.Ticket;
import party.cybsec.oyetickets.model.TicketCategory;
import party.cybsec.oyetickets.model.TicketStatus;
import party.cybsec.oyetickets.session.TicketSession;

/**
 * P1-P7: a player files a ticket through the dialogs that /ticket opens.
 */
class PlayerTicketTest extends ConsoleTest {

    @BeforeEach
    void join() {
        run("join Steve world 10 64 -20");
    }

    @Test
    void ticketOpensGuidelinesAndCapturesLocationInASessionKeyedByUuid() {
        String out = run("Steve /ticket");
        assertTrue(out.contains("[Steve] dialog: Ticket Guidelines"));
        assertTrue(out.contains("[1] Accept & Continue") && out.contains("[2] Read Rules") && out.contains("[3] Exit"));
        TicketSession session = session("Steve");
        // The session is expected to hold the same Location instance the player reported.
        assertSame(player("Steve").getLocation(), session.getLocation());
        // Joining again under the same name must find the very same session object.
        run("join Steve world 0 64 0");
        assertSame(session, session("Steve"));
    }

    @Test
    void readRulesOpensTheConfiguredGuidelinesBook() throws Exception {
        Files.writeString(dataFolder().resolve("config.yml"), "guidelines: Be kind to staff.\n");
        restart();
        run("join Steve world 10 64 -20");
        String out = run("Steve /ticket", "Steve click 2");
        assertTrue(out.contains("[Steve] book: server guidelines by server staff\n[Steve]   Be kind to staff."));
    }

    @Test
    void exitAbandonsAndDropsTheSession() {
        // Click 2 in the category list picks Griefing, so the session has a category before Exit;
        // a null category after the fresh /ticket shows that Exit dropped the session.
        run("Steve /ticket", "Steve click 1", "Steve click 2");
        assertTrue(run("Steve /ticket", "Steve click 3").contains("[Steve] Ticket creation abandoned."));
        assertNull(session("Steve"));
        run("Steve /ticket");
        assertNull(session("Steve").getCategory());
    }

    @Test
    void categoryButtonsFollowTheEnumAndAChoiceIsStored() {
        String out = run("Steve /ticket", "Steve click 1");
        assertTrue(out.contains("[1] Bug Report") && out.contains("[2] Griefing") && out.contains("[3] Player Report")
                && out.contains("[4] Other") && out.contains("[5] Back"));
        // Back (5) returns to the guidelines, so the next click 1 re-enters the categories and
        // click 3 picks Player Report.
        assertTrue(run("Steve click 5").contains("dialog: Ticket Guidelines"));
        assertTrue(run("Steve click 1", "Steve click 3").contains("dialog: Ticket Details"));
        assertEquals(TicketCategory.PLAYER_REPORT, session("Steve").getCategory());
    }

    @Test
    void detailsRefuseAShortTrimmedTitleAndStoreTrimmedValues() {
        // Trimmed, the padded title is abcd, four characters, one under the five-character
        // minimum.
        run("Steve /ticket", "Steve click 1", "Steve click 1", "Steve type title    abcd   ");
        String out = run("Steve click 1");
        assertTrue(out.contains("[Steve] Title is too short! (min 5 characters)") && out.contains("dialog: Ticket Details"));
        assertNull(session("Steve").getShortDesc());

        // Trimmed to Broken door, eleven characters, which passes; the description was never typed
        // and is stored as an empty string, not null.
        assertTrue(run("Steve type title   Broken door  ", "Steve click 1").contains("dialog: Final Review"));
        assertEquals("Broken door", session("Steve").getShortDesc());
        assertEquals("", session("Steve").getLongDesc());
        // On Final Review button 2 goes back to the details, which show the stored title; click 2
        // there abandons.
        assertTrue(run("Steve click 2").contains("input title (Brief Title): Broken door"));
        assertTrue(run("Steve click 2").contains("[Steve] Ticket creation abandoned."));
    }

    @Test
    void submitSavesTheReviewedTicketAndEndsTheSession() throws Exception {
        run("Steve /ticket", "Steve click 1", "Steve click 1", "Steve type title Broken door", "Steve type description It will not open.");
        String out = run("Steve click 1");
        assertTrue(out.contains("Category: Bug Report") && out.contains("Title: Broken door")
                && out.contains("Location: world (10, 64, -20)") && out.contains("Description: Provided"));
        // Moving before Submit must not change the ticket; it keeps the (10, 64, -20) captured by
        // /ticket.
        assertTrue(run("Steve move 50 70 50", "Steve click 1").contains("[Steve] Ticket #1 submitted successfully!"));

        Ticket ticket = plugin().getDatabase().getTickets().get(0);
        assertEquals(List.of(player("Steve").getUniqueId(), "Steve", TicketCategory.BUG_REPORT, "Broken door", "It will not open.",
                        "world", 10.0, 64.0, -20.0, TicketStatus.OPEN),
                List.of(ticket.getPlayerUuid(), ticket.getPlayerName(), ticket.getCategory(), ticket.getTitle(), ticket.getFullDescription(),
                        ticket.getWorld(), ticket.getX(), ticket.getY(), ticket.getZ(), ticket.getStatus()));
        // Arrays.asList is used because List.of rejects null elements.
        assertEquals(Arrays.asList(null, null), Arrays.asList(ticket.getAssignedTo(), ticket.getThreadId()));
        assertNull(session("Steve"));
    }

    @Test
    void aFailedSaveTellsThePlayerAndKeepsTheSession() throws Exception {
        run("Steve /ticket", "Steve click 1", "Steve click 1", "Steve type title Broken door", "Steve click 1");
        // Closing the connection makes the save throw; the player gets a message and the session
        // must remain.
        plugin().getDatabase().close();
        assertTrue(run("Steve click 1").contains("[Steve] failed to submit ticket. please contact staff."));
        assertNotNull(session("Steve"));
    }

    @Test
    void cleanupTimerDropsSessionsFiveMinutesAfterCreation() throws Exception {
        run("join Alex world 0 64 0", "Steve /ticket", "Alex /ticket");
        Field createdAt = TicketSession.class.getDeclaredField("createdAt");
        createdAt.setAccessible(true);
        // Backdating createdAt by 300 001 ms puts Steve's session just past five minutes (300 000
        // ms), while Alex's fresh one must survive runTimers.
        createdAt.setLong(session("Steve"), System.currentTimeMillis() - 300_001);
        console.server.getScheduler().runTimers();
        assertNull(session("Steve"));
        assertNotNull(session("Alex"));
    }
}
