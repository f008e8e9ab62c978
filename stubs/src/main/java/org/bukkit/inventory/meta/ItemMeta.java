// Stand-in for the Paper server API: only what OyeTickets calls, so its code compiles and runs here.
package org.bukkit.inventory.meta;

/**
 * What an item carries beside its kind.
 */
public class ItemMeta {
}
