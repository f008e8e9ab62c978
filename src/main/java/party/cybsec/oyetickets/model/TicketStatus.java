/*
 * Three statuses, each with a label and a color. The database stores the constant name and reads
 * it back with valueOf, so renaming a constant makes getTickets throw on rows saved under the old
 * name.
 */
package party.cybsec.oyetickets.model;

import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;

/**
 * Where a ticket stands; CLOSED tickets leave the staff browser.
 */
public enum TicketStatus {
    OPEN("Open", NamedTextColor.GREEN),
    IN_PROGRESS("In Progress", NamedTextColor.YELLOW),
    CLOSED("Closed", NamedTextColor.RED);

    private final String displayName;
    private final TextColor color;

    TicketStatus(String displayName, TextColor color) {
        this.displayName = displayName;
        this.color = color;
    }

    public String getDisplayName() {
        return displayName;
    }

    public TextColor getColor() {
        return color;
    }
}
