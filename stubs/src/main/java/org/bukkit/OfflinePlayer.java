// Stand-in for the Paper server API: only what OyeTickets calls, so its code compiles and runs here.
package org.bukkit;

/**
 * A player known to the server, online or not.
 */
public interface OfflinePlayer {
}
