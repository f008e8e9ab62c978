// Stand-in for the Paper server API: only what OyeTickets calls, so its code compiles and runs here.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

/**
 * A written book's title, author and pages.
 */
public class BookMeta extends ItemMeta {
    private String title;
    private String author;
    private final List<Component> pages = new ArrayList<>();

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public List<Component> pages() { return pages; }

    public void addPages(Component... pages) {
        this.pages.addAll(List.of(pages));
    }
}
