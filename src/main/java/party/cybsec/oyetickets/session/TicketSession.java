/*
 * Holds what a player has entered so far for one ticket, plus a flag for the rules book and the
 * time the draft was made. Expiry is judged against a timeout the caller passes, and the
 * coordinate getters fall back to placeholders when no location is set.
 */
package party.cybsec.oyetickets.session;

import org.bukkit.Location;

import party.cybsec.oyetickets.model.TicketCategory;

public class TicketSession {

    private TicketCategory category;
    private String shortDesc;
    private String longDesc;
    private Location location;
    private boolean bookOpened; // Track if the book has been opened
    /**
     * Set once in the constructor and never refreshed by the setters, so edits do not extend the
     * draft's life.
     */
    private final long createdAt;

    public TicketSession() {
        this.createdAt = System.currentTimeMillis();
        this.bookOpened = false; // Default to false
    }

    public boolean isExpired(long timeoutMs) {
        // Strictly greater: a draft created at 1000 with a 300000 timeout is still live at 301000
        // and expired at 301001.
        return System.currentTimeMillis() - createdAt > timeoutMs;
    }

    public boolean isComplete() {
        // A ticket is complete if it has Category, Title and Location; the long description is optional.
        return category != null && shortDesc != null && location != null;
    }

    public TicketCategory getCategory() { return category; }
    public void setCategory(TicketCategory category) { this.category = category; }
    public String getShortDesc() { return shortDesc; }
    public void setShortDesc(String shortDesc) { this.shortDesc = shortDesc; }
    public String getLongDesc() { return longDesc; }
    public void setLongDesc(String longDesc) { this.longDesc = longDesc; }
    public Location getLocation() { return location; }
    public void setLocation(Location location) { this.location = location; }

    public boolean isBookOpened() { return bookOpened; }
    public void setBookOpened(boolean bookOpened) { this.bookOpened = bookOpened; }

    /**
     * Without a location these give "unknown" and 0.0, which is what the review summary then
     * prints.
     */
    public String getWorldName() { return location != null ? location.getWorld().getName() : "unknown"; }
    public double getX() { return location != null ? location.getX() : 0.0; }
    public double getY() { return location != null ? location.getY() : 0.0; }
    public double getZ() { return location != null ? location.getZ() : 0.0; }
}
