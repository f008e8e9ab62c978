/*
 * Lists tickets whose status is not CLOSED as a single column of buttons for a staff member, each
 * opening TicketActionDialog for that ticket. open() loads all tickets from the database on an
 * async scheduler task and filters them there. It then moves back to the main thread to check the
 * staff member is still online, and either reports that nothing is open or builds the dialog.
 * Other dialogs call open() to return here, so the list is read from the database again each time.
 */
package party.cybsec.oyetickets.ui.staff;

import io.papermc.paper.dialog.Dialog;
import io.papermc.paper.registry.data.dialog.ActionButton;
import io.papermc.paper.registry.data.dialog.DialogBase;
import io.papermc.paper.registry.data.dialog.action.DialogAction;
import io.papermc.paper.registry.data.dialog.body.DialogBody;
import io.papermc.paper.registry.data.dialog.type.DialogType;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickCallback;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;

import party.cybsec.oyetickets.OyeTicketsPlugin;
import party.cybsec.oyetickets.model.Ticket;
import party.cybsec.oyetickets.model.TicketStatus;

public class TicketBrowserDialog {
    private final OyeTicketsPlugin plugin;
    private final Player staff;

    public TicketBrowserDialog(OyeTicketsPlugin plugin, Player staff) {
        this.plugin = plugin;
        this.staff = staff;
    }

    public void open() {
        // The database read happens off the main thread; anything touching the player or dialogs
        // is pushed back with runTask.
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                List<Ticket> tickets = plugin.getDatabase().getTickets();
                // Filtering happens in Java after loading every ticket, so the database call
                // returns closed tickets too; toList() gives an unmodifiable list.
                List<Ticket> openTickets = tickets.stream()
                        .filter(t -> t.getStatus() != TicketStatus.CLOSED)
                        .toList();

                plugin.getServer().getScheduler().runTask(plugin, () -> {
                    // The staff member may have logged out while the query ran, so nothing is
                    // shown in that case.
                    if (!staff.isOnline())
                        return;

                    // With no open tickets a chat message is sent instead of an empty dialog.
                    if (openTickets.isEmpty()) {
                        staff.sendMessage(Component.text("No open tickets found.", NamedTextColor.YELLOW));
                        return;
                    }

                    showListDialog(openTickets);
                });
            } catch (java.sql.SQLException e) {
                // The failure is logged with the exception message and the staff member gets a
                // generic error.
                plugin.getLogger().severe("Failed to fetch tickets: " + e.getMessage());
                staff.sendMessage(Component.text("Error accessing database.", NamedTextColor.RED));
            }
        });
    }

    private void showListDialog(List<Ticket> tickets) {
        List<ActionButton> buttons = new ArrayList<>();

        // Each lambda captures its own loop ticket, so a click opens the matching ticket; the
        // tooltip puts creator and short description on separate lines via the newline.
        for (Ticket ticket : tickets) {
            buttons.add(ActionButton.builder(Component.text(ticket.getTitle()))
                    .tooltip(Component.text("Creator: " + ticket.getPlayerName() + "\nDescription: " + ticket.getShortDesc()))
                    .action(DialogAction.customClick((view, audience) -> {
                        if (audience instanceof Player p)
                            new TicketActionDialog(plugin, p, ticket).open();
                    }, ClickCallback.Options.builder().build()))
                    .build());
        }

        // columns(1) stacks the ticket buttons in one column. The exit button's callback does
        // nothing, so clicking it just closes the dialog.
        Dialog dialog = Dialog.create(builder -> builder.empty()
                .base(DialogBase.builder(Component.text("Staff Ticket Browser", NamedTextColor.GOLD))
                        .canCloseWithEscape(true)
                        .build())
                .type(DialogType.multiAction(buttons)
                        .columns(1)
                        .exitAction(ActionButton.builder(Component.text("Exit Browser", NamedTextColor.GRAY))
                                .action(DialogAction.customClick((view, audience) -> {}, ClickCallback.Options.builder().build()))
                                .build())
                        .build())
        );

        staff.showDialog(dialog);
    }

    /**
     * Returns "" for null and text unchanged if it fits; otherwise it keeps maxLength - 3
     * characters plus "...", e.g. "abcdefghij" with 8 gives "abcde...". maxLength must be at least
     * 3 for the substring bounds.
     */
    private String truncate(String text, int maxLength) {
        if (text == null)
            return "";
        if (text.length() <= maxLength)
            return text;
        return text.substring(0, maxLength - 3) + "...";
    }

    /**
     * Builds a player-head item showing the ticket creator's skin, looked up as an offline player
     * by the stored UUID; the edited meta is set back because getItemMeta returns a copy.
     */
    private org.bukkit.inventory.ItemStack getPlayerHead(Ticket ticket) {
        org.bukkit.inventory.ItemStack head = new org.bukkit.inventory.ItemStack(org.bukkit.Material.PLAYER_HEAD);
        org.bukkit.inventory.meta.SkullMeta meta = (org.bukkit.inventory.meta.SkullMeta) head.getItemMeta();
        meta.setOwningPlayer(plugin.getServer().getOfflinePlayer(ticket.getPlayerUuid()));
        head.setItemMeta(meta);
        return head;
    }

    /**
     * Confirms deletion of the given ticket. Delete removes it on an async task and, on success,
     * reruns open() on the main thread so the list reloads without it. Cancel schedules open() as
     * well.
     */
    private void showDeleteConfirmation(Player p, Ticket ticket) {
        Dialog dialog = Dialog.create(builder -> builder.empty()
                .base(DialogBase.builder(Component.text("Confirm Deletion", NamedTextColor.RED))
                        .body(List.of(
                                DialogBody.plainMessage(Component.text("Are you sure you want to delete ticket #" + ticket.getId() + "?"))
                        ))
                        .build())
                .type(DialogType.confirmation(
                        ActionButton.builder(Component.text("Delete", NamedTextColor.RED))
                                .action(DialogAction.customClick((view, audience) -> {
                                    plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
                                        try {
                                            plugin.getDatabase().deleteTicket(ticket.getId());
                                            p.sendMessage(Component.text("Ticket deleted.", NamedTextColor.GREEN));
                                            plugin.getServer().getScheduler().runTask(plugin, this::open);
                                        } catch (java.sql.SQLException e) {
                                            p.sendMessage(Component.text("Failed to delete ticket.", NamedTextColor.RED));
                                        }
                                    });
                                }, ClickCallback.Options.builder().build()))
                                .build(),
                        ActionButton.builder(Component.text("Cancel", NamedTextColor.GRAY))
                                .action(DialogAction.customClick((view, audience) -> {
                                    plugin.getServer().getScheduler().runTask(plugin, this::open);
                                }, ClickCallback.Options.builder().build()))
                                .build()
                ))
        );
        p.showDialog(dialog);
    }
}
