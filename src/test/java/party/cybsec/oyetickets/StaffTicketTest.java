/*
 * Has Steve file tickets while Admin, who joins as an operator, acts on them through /tickets. It
 * covers the browser's permission check, its listing and its database error, the per-ticket menu,
 * and the read, teleport, status, claim and delete actions. The browser lists one button per open
 * ticket, in id order, before Exit Browser.
 */
package party.cybsec.oyetickets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import party.cybsec.oyetickets.model.TicketStatus;

/**
 * S1-S7: staff browse tickets with /tickets and act on one from its menu.
 */
class StaffTicketTest extends ConsoleTest {

    @BeforeEach
    void join() {
        // Admin joins with op and is let into /tickets; Alex joins later without it.
        run("join Steve world 10 64 -20", "join Admin world 100 80 100 op");
    }

    /** Steve files a ticket and Admin opens its menu. */
    String openTicketMenu() {
        fileTicket("Steve", "Broken door", "It will not open.");
        // Click 1 opens the only ticket listed.
        return run("Admin /tickets", "Admin click 1");
    }

    @Test
    void browserListsOpenTicketsForStaffOnly() throws Exception {
        assertTrue(run("Admin /tickets").contains("[Admin] No open tickets found."));
        run("join Alex world 0 64 0");
        assertTrue(run("Alex /tickets").contains("[Alex] You do not have permission to browse tickets."));
        fileTicket("Steve", "Broken door", "It will not open.");
        fileTicket("Alex", "Griefed house", "");
        String out = run("Admin /tickets");
        assertTrue(out.contains("[Admin] dialog: Staff Ticket Browser") && out.contains("[1] Broken door - Creator: Steve")
                && out.contains("[2] Griefed house - Creator: Alex") && out.contains("[3] Exit Browser"));
        // With the connection closed, loading the list throws, and the browser reports a database
        // error instead of opening.
        plugin().getDatabase().close();
        assertTrue(run("Admin /tickets").contains("[Admin] Error accessing database."));
    }

    @Test
    void ticketMenuShowsTheTicketAndBackReturnsToTheBrowser() {
        String out = openTicketMenu();
        // The menu labels the title as Description, so Description: Broken door shows the title,
        // not the long text.
        assertTrue(out.contains("dialog: Ticket #1") && out.contains("Creator: Steve") && out.contains("Category: Bug Report")
                && out.contains("Description: Broken door") && out.contains("Status: Open"));
        assertTrue(out.contains("[1] Read Full Info") && out.contains("[2] Teleport") && out.contains("[3] Update Status")
                && out.contains("[4] Claim Ticket") && out.contains("[5] Delete Ticket") && out.contains("[6] Back"));
        assertTrue(run("Admin click 6").contains("dialog: Staff Ticket Browser"));
    }

    @Test
    void readFullInfoOpensTheTicketAsABook() {
        openTicketMenu();
        // The book's title is the ticket title, its author the filer and its page the full
        // description.
        assertTrue(run("Admin click 1").contains("[Admin] book: Broken door by Steve\n[Admin]   It will not open."));
    }

    @Test
    void teleportMovesStaffToTheTicket() {
        openTicketMenu();
        assertTrue(run("Admin click 2").contains("[Admin] Teleported!"));
        Location at = player("Admin").getLocation();
        // Admin must land on the spot captured when Steve ran /ticket.
        assertEquals(List.of("world", 10.0, 64.0, -20.0), List.of(at.getWorld().getName(), at.getX(), at.getY(), at.getZ()));
    }

    @Test
    void updateStatusStoresAndShowsItAndClosedLeavesTheBrowser() throws Exception {
        openTicketMenu();
        // Click 3 opens the status choices; the next click 3 picks Closed, which must persist and
        // drop the ticket from the browser.
        String out = run("Admin click 3");
        assertTrue(out.contains("[1] Open") && out.contains("[2] In Progress") && out.contains("[3] Closed") && out.contains("[4] Back"));
        out = run("Admin click 3");
        assertTrue(out.contains("[Admin] Status updated to Closed") && out.contains("Status: Closed"));
        assertEquals(TicketStatus.CLOSED, plugin().getDatabase().getTickets().get(0).getStatus());
        assertTrue(run("Admin /tickets").contains("[Admin] No open tickets found."));
    }

    @Test
    void claimAssignsTheTicketToTheClicker() throws Exception {
        openTicketMenu();
        // Claiming stores the clicking staff member's UUID as assigned_to.
        assertTrue(run("Admin click 4").contains("[Admin] Ticket assigned to you."));
        assertEquals(player("Admin").getUniqueId(), plugin().getDatabase().getTickets().get(0).getAssignedTo());
    }

    @Test
    void deleteAsksFirstAndCancelKeepsTheTicket() throws Exception {
        openTicketMenu();
        assertTrue(run("Admin click 5").contains("[Admin] dialog: Confirm Deletion"));
        // In Confirm Deletion, button 2 cancels back to the ticket menu and button 1 deletes;
        // after deleting, the browser reopens empty.
        assertTrue(run("Admin click 2").contains("[Admin] dialog: Ticket #1"));
        assertEquals(1, plugin().getDatabase().getTickets().size());
        String out = run("Admin click 5", "Admin click 1");
        assertTrue(out.contains("[Admin] Ticket deleted.") && out.contains("[Admin] No open tickets found."));
        assertTrue(plugin().getDatabase().getTickets().isEmpty());
    }
}
