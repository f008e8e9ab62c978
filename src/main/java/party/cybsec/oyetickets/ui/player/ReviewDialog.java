/*
 * Last screen of the ticket flow: a read-only summary of the draft with Submit and Back buttons.
 * Submit builds a Ticket from the session fields, saves it to the database, tells the player its
 * number, asks the Discord bot for a thread and ends the session, while Back reopens the details
 * dialog with the draft untouched. As with the other dialogs, building and showing wait one tick
 * and are skipped for a player who went offline.
 */
package party.cybsec.oyetickets.ui.player;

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
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.entity.Player;

import party.cybsec.oyetickets.OyeTicketsPlugin;
import party.cybsec.oyetickets.model.Ticket;
import party.cybsec.oyetickets.session.TicketSession;

public class ReviewDialog {
    private final OyeTicketsPlugin plugin;
    private final Player player;
    private final TicketSession session;

    public ReviewDialog(OyeTicketsPlugin plugin, Player player, TicketSession session) {
        this.plugin = plugin;
        this.player = player;
        this.session = session;
    }

    public void open() {
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            if (!player.isOnline()) return;

            Dialog dialog = Dialog.create(builder -> builder.empty()
                    .base(DialogBase.builder(Component.text("Final Review", NamedTextColor.GOLD))
                            .body(List.of(
                                    DialogBody.plainMessage(Component.text("Summary:", NamedTextColor.YELLOW)),
                                    DialogBody.plainMessage(Component.text("Category: " + session.getCategory().getDisplayName())),
                                    DialogBody.plainMessage(Component.text("Title: " + session.getShortDesc())),
                                    DialogBody.plainMessage(Component.text("Location: " + session.getWorldName() + " (" + (int)session.getX() + ", " + (int)session.getY() + ", " + (int)session.getZ() + ")")),
                                    DialogBody.plainMessage(Component.text("Description: " + (session.getLongDesc() != null && !session.getLongDesc().isEmpty() ? "Provided" : "None"))),
                                    DialogBody.plainMessage(Component.empty()),
                                    DialogBody.plainMessage(Component.text("Click submit to create your ticket. A Discord thread will be created for screenshots.", NamedTextColor.GRAY))
                            ))
                            .canCloseWithEscape(true)
                            .build())
                    .type(DialogType.confirmation(
                            ActionButton.builder(Component.text("Submit", TextColor.color(0xAEFFC1)))
                                    .tooltip(Component.text("Create your ticket now."))
                                    .width(100)
                                    .action(DialogAction.customClick((view, audience) -> {
                                        if (audience instanceof Player p) {
                                            // Submission goes through the scheduler, so the
                                            // database save happens on the server thread.
                                            plugin.getServer().getScheduler().runTask(plugin, () -> submitAndFinish(p));
                                        }
                                    }, ClickCallback.Options.builder().build()))
                                    .build(),
                            ActionButton.builder(Component.text("Back", NamedTextColor.RED))
                                    .tooltip(Component.text("Go back to edit details."))
                                    .width(100)
                                    .action(DialogAction.customClick((view, audience) -> {
                                        if (audience instanceof Player p) {
                                            plugin.getServer().getScheduler().runTask(plugin, () -> new TicketDetailsDialog(plugin, p, session).open());
                                        }
                                    }, ClickCallback.Options.builder().build()))
                                    .build()
                    ))
            );
            player.showDialog(dialog);
        }, 1L);
    }

    /**
     * Ticket fields are copied from the session at click time; saving, the success message, the
     * thread request and ending the session then happen in that order.
     */
    private void submitAndFinish(Player p) {
        Ticket ticket = new Ticket.Builder()
                .player(p.getUniqueId(), p.getName())
                .category(session.getCategory())
                .description(session.getShortDesc(), session.getLongDesc())
                .location(session.getLocation())
                .build();

        try {
            plugin.getDatabase().saveTicket(ticket);
            // The number shown is read from the ticket after saveTicket returns.
            p.sendMessage(Component.text("Ticket #" + ticket.getId() + " submitted successfully!").color(NamedTextColor.GREEN));
            
            // Reached only when the save did not throw, so a failed save never asks for a thread.
            plugin.getDiscordBot().createTicketThread(ticket);
            // Ending the session last means a failed save leaves the draft in place.
            plugin.getSessionManager().endSession(p.getUniqueId());
        } catch (SQLException e) {
            // Only SQLException is caught here; the player gets a generic message while the cause
            // goes to the server log.
            plugin.getLogger().severe("failed to save ticket: " + e.getMessage());
            p.sendMessage(Component.text("failed to submit ticket. please contact staff.").color(NamedTextColor.RED));
        }
    }
}
