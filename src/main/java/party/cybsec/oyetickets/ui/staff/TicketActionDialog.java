/*
 * Shows the detail view of one ticket to a staff member and routes their choice. The choices are
 * reading the full description as a written book, teleporting to where the ticket was filed,
 * changing status through StatusDialog, claiming the ticket, deleting it after a confirmation, or
 * going back to TicketBrowserDialog. The Ticket passed in is handed on to StatusDialog, which
 * changes its status, so reopening this dialog shows the new values. Claim writes to the database
 * before updating the object. Delete runs its database call on an async scheduler task and reopens
 * the browser from a main-thread task.
 */
package party.cybsec.oyetickets.ui.staff;

import io.papermc.paper.dialog.Dialog;
import io.papermc.paper.registry.data.dialog.ActionButton;
import io.papermc.paper.registry.data.dialog.DialogBase;
import io.papermc.paper.registry.data.dialog.action.DialogAction;
import io.papermc.paper.registry.data.dialog.body.DialogBody;
import io.papermc.paper.registry.data.dialog.type.DialogType;

import java.sql.SQLException;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickCallback;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import party.cybsec.oyetickets.OyeTicketsPlugin;
import party.cybsec.oyetickets.model.Ticket;

/**
 * Holds one ticket and the player the dialog is shown to; open() can be called again to rebuild
 * the view from the ticket's current values.
 */
public class TicketActionDialog {
    private final OyeTicketsPlugin plugin;
    private final Player staff;
    private final Ticket ticket;

    public TicketActionDialog(OyeTicketsPlugin plugin, Player staff, Ticket ticket) {
        this.plugin = plugin;
        this.staff = staff;
        this.ticket = ticket;
    }

    public void open() {
        // Body lines read the ticket at build time, so each open() shows a fresh snapshot; the
        // status text takes its color from the status itself.
        Dialog dialog = Dialog.create(builder -> builder.empty()
                .base(DialogBase.builder(Component.text("Ticket #" + ticket.getId(), NamedTextColor.GOLD))
                        .body(List.of(
                                DialogBody.plainMessage(Component.text("Creator: ", NamedTextColor.GRAY)
                                        .append(Component.text(ticket.getPlayerName(), NamedTextColor.WHITE))),
                                DialogBody.plainMessage(Component.text("Category: ", NamedTextColor.GRAY)
                                        .append(Component.text(ticket.getCategory().getDisplayName(), NamedTextColor.YELLOW))),
                                DialogBody.plainMessage(Component.text("Description: ", NamedTextColor.GRAY)
                                        .append(Component.text(ticket.getShortDesc(), NamedTextColor.WHITE))),
                                DialogBody.plainMessage(Component.text("Status: ", NamedTextColor.GRAY)
                                        .append(Component.text(ticket.getStatus().getDisplayName(), ticket.getStatus().getColor())))
                        ))
                        .canCloseWithEscape(true)
                        .build())
                .type(DialogType.multiAction(List.of(

                        ActionButton.builder(Component.text("Read Full Info"))
                                .tooltip(Component.text("Open the ticket as a book."))
                                .action(DialogAction.customClick((view, audience) -> {
                                    // The book is built on each click, so it reflects the ticket's
                                    // current title and full description.
                                    if (audience instanceof Player p) {
                                        openDescriptionBook(p);
                                    }
                                }, ClickCallback.Options.builder().build()))
                                .build(),

                        ActionButton.builder(Component.text("Teleport"))
                                .tooltip(Component.text("Teleport to the ticket location."))
                                .action(DialogAction.customClick((view, audience) -> {
                                    if (audience instanceof Player p) {
                                        // Bukkit.getWorld returns null when no loaded world has
                                        // the stored name; the player is told and not moved.
                                        var world = Bukkit.getWorld(ticket.getWorld());
                                        if (world == null) {
                                            p.sendMessage(Component.text("World " + ticket.getWorld() + " is not loaded.", NamedTextColor.RED));
                                            return;
                                        }
                                        // Yaw and pitch are restored along with the coordinates,
                                        // so the staff member faces the same way the ticket's
                                        // creator did.
                                        var loc = new org.bukkit.Location(world, ticket.getX(), ticket.getY(), ticket.getZ(), ticket.getYaw(), ticket.getPitch());
                                        p.teleport(loc);
                                        p.sendMessage(Component.text("Teleported!", NamedTextColor.GREEN));
                                    }
                                }, ClickCallback.Options.builder().build()))
                                .build(),

                        ActionButton.builder(Component.text("Update Status"))
                                .tooltip(Component.text("Change the ticket status."))
                                .action(DialogAction.customClick((view, audience) -> {
                                    if (audience instanceof Player p) {
                                        new StatusDialog(plugin, p, ticket).open();
                                    }
                                }, ClickCallback.Options.builder().build()))
                                .build(),

                        ActionButton.builder(Component.text("Claim Ticket"))
                                .tooltip(Component.text("Assign this ticket to yourself."))
                                .action(DialogAction.customClick((view, audience) -> {
                                    if (audience instanceof Player p) {
                                        try {
                                            // The assignment is saved before the in-memory ticket
                                            // changes; on SQLException assignedTo keeps its old
                                            // value and the dialog is not refreshed.
                                            plugin.getDatabase().updateTicketAssignment(ticket.getId(), p.getUniqueId());
                                            ticket.setAssignedTo(p.getUniqueId());
                                            p.sendMessage(Component.text("Ticket assigned to you.", NamedTextColor.GREEN));
                                            // open() shows the rebuilt dialog to the staff field,
                                            // the player this object was created for, not
                                            // necessarily p.
                                            open(); // Refresh
                                        } catch (SQLException e) {
                                            p.sendMessage(Component.text("Failed to assign ticket.", NamedTextColor.RED));
                                        }
                                    }
                                }, ClickCallback.Options.builder().build()))
                                .build(),

                        ActionButton.builder(Component.text("Delete Ticket", NamedTextColor.RED))
                                .tooltip(Component.text("Permanently delete this ticket."))
                                .action(DialogAction.customClick((view, audience) -> {
                                    if (audience instanceof Player p) {
                                        // Deletion goes through a separate confirmation dialog
                                        // rather than acting on this click.
                                        showDeleteConfirmation(p);
                                    }
                                }, ClickCallback.Options.builder().build()))
                                .build(),

                        ActionButton.builder(Component.text("Back", NamedTextColor.GRAY))
                                .action(DialogAction.customClick((view, audience) -> {
                                    if (audience instanceof Player p)
                                        new TicketBrowserDialog(plugin, p).open();
                                }, ClickCallback.Options.builder().build()))
                                .build()
                )).build())
        );

        staff.showDialog(dialog);
    }

    /**
     * Builds a two-button confirmation dialog for this ticket; Delete removes it and returns to
     * the browser, Cancel reopens this detail view.
     */
    private void showDeleteConfirmation(Player p) {
        Dialog dialog = Dialog.create(builder -> builder.empty()
                .base(DialogBase.builder(Component.text("Confirm Deletion", NamedTextColor.RED))
                        .body(List.of(
                                DialogBody.plainMessage(Component.text("Are you sure you want to delete ticket #" + ticket.getId() + "?"))
                        ))
                        .build())
                .type(DialogType.confirmation(
                        ActionButton.builder(Component.text("Delete", NamedTextColor.RED))
                                .action(DialogAction.customClick((view, audience) -> {
                                    // The delete runs on an async task. Only a successful delete
                                    // schedules a main-thread task that opens TicketBrowserDialog,
                                    // which then reloads the ticket list without this ticket. On
                                    // SQLException no further dialog is opened.
                                    plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
                                        try {
                                            plugin.getDatabase().deleteTicket(ticket.getId());
                                            p.sendMessage(Component.text("Ticket deleted.", NamedTextColor.GREEN));
                                            plugin.getServer().getScheduler().runTask(plugin, () -> new TicketBrowserDialog(plugin, p).open());
                                        } catch (SQLException e) {
                                            p.sendMessage(Component.text("Failed to delete ticket.", NamedTextColor.RED));
                                        }
                                    });
                                }, ClickCallback.Options.builder().build()))
                                .build(),
                        ActionButton.builder(Component.text("Cancel", NamedTextColor.GRAY))
                                .action(DialogAction.customClick((view, audience) -> {
                                    // Cancel rebuilds the detail view through open(), which shows
                                    // it to the staff field.
                                    open();
                                }, ClickCallback.Options.builder().build()))
                                .build()
                ))
        );
        p.showDialog(dialog);
    }

    /**
     * Builds a written book in memory with the ticket title, the creator as author and the full
     * description as a single page, then opens it for p; this code adds it to no inventory.
     */
    private void openDescriptionBook(Player p) {
        org.bukkit.inventory.ItemStack book = new org.bukkit.inventory.ItemStack(org.bukkit.Material.WRITTEN_BOOK);
        org.bukkit.inventory.meta.BookMeta meta = (org.bukkit.inventory.meta.BookMeta) book.getItemMeta();
        meta.setTitle(ticket.getTitle());
        meta.setAuthor(ticket.getPlayerName());
        meta.addPages(Component.text(ticket.getFullDescription()));
        // getItemMeta returns a copy, so the edited meta must be set back on the stack before the
        // book is opened.
        book.setItemMeta(meta);
        p.openBook(book);
    }
}
