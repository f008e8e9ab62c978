// Stand-in for the Paper server API: only what OyeTickets calls, so its code compiles and runs here.
package org.bukkit.command;

/**
 * A command that the server dispatches.
 */
public abstract class Command {
}
