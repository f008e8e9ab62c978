package party.cybsec.oyetickets.model;

/**
 * What a ticket is about; the category dialog shows one button each, in declaration order.
 */
public enum TicketCategory {
    /**
     * Declaration order sets the dialog's button numbers, so BUG_REPORT is button 1. Renaming a
     * constant breaks rows that are already stored.
     */
    BUG_REPORT("Bug Report"),
    GRIEFING("Griefing"),
    PLAYER_REPORT("Player Report"),
    OTHER("Other");

    private final String displayName;

    TicketCategory(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
