// Stand-in for the Paper server API: only what OyeTickets calls, so its code compiles and runs here.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

/**
 * Whoever runs a command.
 */
public interface CommandSender extends Audience {
    boolean hasPermission(String permission);
}
