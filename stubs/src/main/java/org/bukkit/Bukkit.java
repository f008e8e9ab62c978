// Stand-in for the Paper server API: only what OyeTickets calls, so its code compiles and runs here.
package org.bukkit;

/**
 * Static access to the running server.
 */
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    /** The loaded world of that name, or null. */
    public static World getWorld(String name) {
        return server.worlds.get(name);
    }
}
