/*
 * First screen of the ticket flow: a short rules checklist with three buttons. Accept & Continue
 * opens the category dialog on the same draft, Read Rules shows a written book holding the
 * configured guidelines text, and Exit tells the player the ticket was abandoned and removes the
 * draft from the session manager. The dialog is built and shown one tick after open() is called,
 * and skipped if the player has gone offline meanwhile.
 */
package party.cybsec.oyetickets.ui.player;

import io.papermc.paper.dialog.Dialog;
import io.papermc.paper.registry.data.dialog.ActionButton;
import io.papermc.paper.registry.data.dialog.DialogBase;
import io.papermc.paper.registry.data.dialog.action.DialogAction;
import io.papermc.paper.registry.data.dialog.body.DialogBody;
import io.papermc.paper.registry.data.dialog.type.DialogType;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickCallback;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

import party.cybsec.oyetickets.OyeTicketsPlugin;
import party.cybsec.oyetickets.session.TicketSession;

public class NavigationDialog {
    private final OyeTicketsPlugin plugin;
    private final Player player;
    private final TicketSession session;

    public NavigationDialog(OyeTicketsPlugin plugin, Player player, TicketSession session) {
        this.plugin = plugin;
        this.player = player;
        this.session = session;
    }

    public void open() {
        // The one-tick delay puts building and showing on the server thread after open() returns;
        // a player who logged out in between gets nothing.
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            if (!player.isOnline()) return;

            Dialog dialog = Dialog.create(builder -> builder.empty()
                    .base(DialogBase.builder(Component.text("Ticket Guidelines", NamedTextColor.GOLD))
                            .body(List.of(
                                    DialogBody.plainMessage(Component.text("rules checklist:", NamedTextColor.YELLOW)),
                                    DialogBody.plainMessage(Component.text("- location captured automatically")),
                                    DialogBody.plainMessage(Component.text("- screenshots must go to discord")),
                                    DialogBody.plainMessage(Component.text("- no spam / respectful behavior"))
                            ))
                            .canCloseWithEscape(true)
                            .build())
                    .type(DialogType.multiAction(List.of(
                            ActionButton.builder(Component.text("Accept & Continue", TextColor.color(0xAEFFC1)))
                                    .tooltip(Component.text("I agree to these guidelines."))
                                    .width(150)
                                    .action(DialogAction.customClick((view, audience) -> {
                                        // Non-player audiences are ignored, so for them the click
                                        // does nothing.
                                        if (audience instanceof Player p) {
                                            plugin.getServer().getScheduler().runTask(plugin, () -> {
                                                // The same session object is passed on, so whatever
                                                // was already filled in carries through to later
                                                // screens.
                                                new CategoryDialog(plugin, p, session).open();
                                            });
                                        }
                                    }, ClickCallback.Options.builder().build()))
                                    .build(),
                            ActionButton.builder(Component.text("Read Rules", NamedTextColor.GOLD))
                                    .tooltip(Component.text("Open the full server rulebook."))
                                    .width(100)
                                    .action(DialogAction.customClick((view, audience) -> {
                                        if (audience instanceof Player p) {
                                            plugin.getServer().getScheduler().runTask(plugin, () -> {
                                                // Nothing here reopens the dialog once the book is
                                                // closed.
                                                openGuidelinesBook(p);
                                            });
                                        }
                                    }, ClickCallback.Options.builder().build()))
                                    .build(),
                            ActionButton.builder(Component.text("Exit", NamedTextColor.RED))
                                    .width(80)
                                    .action(DialogAction.customClick((view, audience) -> {
                                        if (audience instanceof Player p) {
                                            // The message is sent right away inside the callback,
                                            // while removing the draft waits for the scheduler.
                                            p.sendMessage(Component.text("Ticket creation abandoned.").color(NamedTextColor.RED));
                                            // Exit drops the session on the main thread, so a later
                                            // start begins with empty fields instead of the
                                            // abandoned draft.
                                            plugin.getServer().getScheduler().runTask(plugin, () -> plugin.getSessionManager().endSession(p.getUniqueId()));
                                        }
                                    }, ClickCallback.Options.builder().build()))
                                    .build()
                    )).build())
            );
            player.showDialog(dialog);
        }, 1L);
    }

    /**
     * Builds a written book in memory and opens it for reading; the item is not added to the
     * player's inventory.
     */
    private void openGuidelinesBook(Player p) {
        ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
        // A WRITTEN_BOOK stack's meta is a BookMeta, which is what allows title, author and pages
        // to be set.
        BookMeta meta = (BookMeta) book.getItemMeta();
        meta.setTitle("server guidelines");
        meta.setAuthor("server staff");
        // The whole guidelines string is added as one page; nothing here splits long text across
        // pages.
        meta.addPages(Component.text(plugin.getPluginConfig().getGuidelines()));
        book.setItemMeta(meta);
        // The guidelines are read from the config on every call, so the book reflects the config
        // at click time.
        p.openBook(book);
    }
}
