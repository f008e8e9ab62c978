// Stand-in for the Paper server API: only what OyeTickets calls, so its code compiles and runs here.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The server: its worlds and players by name, and its scheduler on the given main thread.
 */
public class Server {
    public final Map<String, World> worlds = new HashMap<>();
    public final Map<String, Player> players = new HashMap<>();
    private final BukkitScheduler scheduler;

    public Server(ScheduledExecutorService mainThread) {
        scheduler = new BukkitScheduler(mainThread);
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /**
     * Null for an unknown UUID, where Bukkit still returns an OfflinePlayer.
     */
    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }
}
