/*
 * Shows a staff member a dialog with one button per ticket status plus a Back button, and applies
 * the chosen status to the ticket. A status click writes the new status to the database first.
 * Then it copies the status onto the shared in-memory Ticket, confirms to the clicking player,
 * pushes the change to the Discord bot when one is present, and reopens TicketActionDialog so the
 * new status line is visible. Back returns to TicketActionDialog without changing anything.
 */
package party.cybsec.oyetickets.ui.staff;

import io.papermc.paper.dialog.Dialog;
import io.papermc.paper.registry.data.dialog.ActionButton;
import io.papermc.paper.registry.data.dialog.DialogBase;
import io.papermc.paper.registry.data.dialog.action.DialogAction;
import io.papermc.paper.registry.data.dialog.body.DialogBody;
import io.papermc.paper.registry.data.dialog.type.DialogType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickCallback;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;

import party.cybsec.oyetickets.OyeTicketsPlugin;
import party.cybsec.oyetickets.model.Ticket;
import party.cybsec.oyetickets.model.TicketStatus;

public class StatusDialog {
    private final OyeTicketsPlugin plugin;
    private final Player staff;
    private final Ticket ticket;

    public StatusDialog(OyeTicketsPlugin plugin, Player staff, Ticket ticket) {
        this.plugin = plugin;
        this.staff = staff;
        this.ticket = ticket;
    }

    public void open() {
        List<ActionButton> buttons = new ArrayList<>();

        // Buttons come straight from the enum, so a new TicketStatus constant gets a button with
        // no change here; the tooltip uses the lowercased constant name, e.g. CLOSED gives "Set
        // status to closed".
        for (TicketStatus status : TicketStatus.values()) {
            buttons.add(ActionButton.builder(Component.text(status.getDisplayName()))
                    .tooltip(Component.text("Set status to " + status.name().toLowerCase()))
                    .action(DialogAction.customClick((view, audience) -> {
                        // The callback hands over an Audience; only a Player is acted on, and the
                        // clicking player p gets the replies rather than the staff field.
                        if (audience instanceof Player p)
                            updateStatus(p, status);
                    }, ClickCallback.Options.builder().build()))
                    .build());
        }

        buttons.add(ActionButton.builder(Component.text("Back", NamedTextColor.GRAY))
                .action(DialogAction.customClick((view, audience) -> {
                    if (audience instanceof Player p)
                        new TicketActionDialog(plugin, p, ticket).open();
                }, ClickCallback.Options.builder().build()))
                .build());

        Dialog dialog = Dialog.create(builder -> builder.empty()
                .base(DialogBase.builder(Component.text("Set Ticket Status", NamedTextColor.GOLD))
                        .body(List.of(
                                DialogBody.plainMessage(Component.text("Select a new status for ticket #" + ticket.getId())))
                        )
                        .canCloseWithEscape(true)
                        .build())
                .type(DialogType.multiAction(buttons).build())
        );

        staff.showDialog(dialog);
    }

    private void updateStatus(Player p, TicketStatus status) {
        // The database write comes before ticket.setStatus, so an SQLException leaves the
        // in-memory ticket on its old status and skips the Discord update and the reopen.
        try {
            plugin.getDatabase().updateTicketStatus(ticket.getId(), status);
            ticket.setStatus(status);
            p.sendMessage(Component.text("Status updated to " + status.getDisplayName(), NamedTextColor.GREEN));
            // Update Discord if needed
            if (plugin.getDiscordBot() != null) {
                plugin.getDiscordBot().updateTicketStatus(ticket);
            }
            // The reopened dialog is built from the same Ticket object, so its status line shows
            // the value just set.
            new TicketActionDialog(plugin, p, ticket).open();
        } catch (SQLException e) {
            p.sendMessage(Component.text("Failed to update status.", NamedTextColor.RED));
        }
    }
}
