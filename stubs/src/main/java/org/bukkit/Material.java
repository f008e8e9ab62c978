// Stand-in for the Paper server API: only what OyeTickets calls, so its code compiles and runs here.
package org.bukkit;

/**
 * The item kinds that OyeTickets makes.
 */
public enum Material {
    WRITTEN_BOOK, PLAYER_HEAD
}
