// Stand-in for the Paper server API: only what OyeTickets calls, so its code compiles and runs here.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * An item with its meta: a BookMeta for a written book, a SkullMeta for a head.
 */
public class ItemStack {
    private ItemMeta meta;

    public ItemStack(Material material) {
        meta = material == Material.WRITTEN_BOOK ? new BookMeta() : new SkullMeta();
    }

    public ItemMeta getItemMeta() {
        return meta;
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta;
    }
}
