/*
 * Holds one ticket in memory, either read back from the database through the full constructor or
 * built fresh through Builder. The filer, category, descriptions and location are final; only the
 * id, status, assignee and thread id can change. Database.saveTicket calls setId and the Discord
 * answer handler calls setThreadId on the same object the caller holds. getTitle and getShortDesc
 * return the same field.
 */
package party.cybsec.oyetickets.model;

import java.util.UUID;

import org.bukkit.Location;

/**
 * A filed ticket: who filed it, what about and where, its status, the staff member it is assigned
 * to and its Discord thread. The title the player typed is the short description.
 */
public class Ticket {
    /**
     * 0 until Database.saveTicket stores the row and writes the generated id back.
     */
    private int id;
    private final UUID playerUuid;
    private final String playerName;
    private final TicketCategory category;
    private final String shortDesc;
    private final String longDesc;
    /**
     * Kept as a world name, so the ticket can be stored as text and rebuilt from a row without
     * looking the world up.
     */
    private final String world;
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final float pitch;
    private TicketStatus status;
    /**
     * Null while no staff member has claimed the ticket.
     */
    private UUID assignedTo;
    /**
     * Null until the webhook answers; it stays null when no webhook URL is set or the post fails.
     */
    private String threadId;

    public Ticket(int id, UUID playerUuid, String playerName, TicketCategory category, String shortDesc, String longDesc,
                  String world, double x, double y, double z, float yaw, float pitch,
                  TicketStatus status, UUID assignedTo, String threadId) {
        this.id = id;
        this.playerUuid = playerUuid;
        this.playerName = playerName;
        this.category = category;
        this.shortDesc = shortDesc;
        this.longDesc = longDesc;
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        this.status = status;
        this.assignedTo = assignedTo;
        this.threadId = threadId;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getPlayerUuid() { return playerUuid; }
    public String getPlayerName() { return playerName; }
    public TicketCategory getCategory() { return category; }
    public String getShortDesc() { return shortDesc; }
    public String getTitle() { return shortDesc; }
    public String getFullDescription() { return longDesc; }
    public String getWorld() { return world; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }
    public TicketStatus getStatus() { return status; }
    public void setStatus(TicketStatus status) { this.status = status; }
    public UUID getAssignedTo() { return assignedTo; }
    public void setAssignedTo(UUID assignedTo) { this.assignedTo = assignedTo; }
    public String getThreadId() { return threadId; }
    public void setThreadId(String threadId) { this.threadId = threadId; }

    /**
     * Builds a new, unsaved ticket (id 0, status OPEN) from what the player filled in.
     */
    public static class Builder {
        private UUID playerUuid;
        private String playerName;
        private TicketCategory category;
        private String shortDesc;
        private String longDesc;
        /**
         * The whole Location is kept so build can copy the world name, coordinates, yaw and pitch
         * in one step.
         */
        private Location location;

        public Builder player(UUID playerUuid, String playerName) {
            this.playerUuid = playerUuid;
            this.playerName = playerName;
            return this;
        }

        public Builder category(TicketCategory category) {
            this.category = category;
            return this;
        }

        public Builder description(String shortDesc, String longDesc) {
            this.shortDesc = shortDesc;
            this.longDesc = longDesc;
            return this;
        }

        public Builder location(Location location) {
            this.location = location;
            return this;
        }

        /**
         * Reads the Location at build time, so location must be set and have a world, or this
         * throws NullPointerException. The id is 0, the status OPEN, and the assignee and thread
         * are null; a player at world (10, 64, -20) gives x 10.0, y 64.0, z -20.0.
         */
        public Ticket build() {
            return new Ticket(0, playerUuid, playerName, category, shortDesc, longDesc, location.getWorld().getName(),
                    location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch(),
                    TicketStatus.OPEN, null, null);
        }
    }
}
