// Stand-in for the Paper server API: only what OyeTickets calls, so its code compiles and runs here.
package org.bukkit;

/**
 * A loaded world, known by its name.
 */
public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
