// Stand-in for the Paper server API: only what OyeTickets calls, so its code compiles and runs here.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

/**
 * A head's owner.
 */
public class SkullMeta extends ItemMeta {
    private OfflinePlayer owner;

    public void setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
    }
}
