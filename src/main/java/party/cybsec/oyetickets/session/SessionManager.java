/*
 * Keeps one ticket draft per player in a map keyed by UUID. Dialogs fetch or create the draft, and
 * it is removed on request or by cleanup once it is older than the timeout.
 */
package party.cybsec.oyetickets.session;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class SessionManager {

    private final Map<UUID, TicketSession> sessions = new HashMap<>();
    /**
     * Counted from draft creation, not from last activity: 300_000 ms is five minutes.
     */
    private static final long SESSION_TIMEOUT_MS = 300_000; // 5 minutes

    public TicketSession getOrCreateSession(Player player) {
        UUID uuid = player.getUniqueId();
        sessions.computeIfAbsent(uuid, k -> new TicketSession());
        return sessions.get(uuid);
    }

    public TicketSession getSession(Player player) {
        return sessions.get(player.getUniqueId());
    }

    public void removeSession(Player player) {
        sessions.remove(player.getUniqueId());
    }
    
    public void endSession(UUID uuid) {
        sessions.remove(uuid);
    }

    public void cleanup() {
        sessions.entrySet().removeIf(entry -> entry.getValue().isExpired(SESSION_TIMEOUT_MS));
    }
}
