/*
 * Shows one button per ticket category plus a Back button. Choosing a category writes it into the
 * shared draft and then opens the details dialog, while Back returns to the guidelines dialog with
 * the same draft. The dialog is built and shown one tick after open() is called, and not at all if
 * the player has gone offline by then.
 */
package party.cybsec.oyetickets.ui.player;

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
import party.cybsec.oyetickets.model.TicketCategory;
import party.cybsec.oyetickets.session.TicketSession;

public class CategoryDialog {
    private final OyeTicketsPlugin plugin;
    private final Player player;
    private final TicketSession session;

    public CategoryDialog(OyeTicketsPlugin plugin, Player player, TicketSession session) {
        this.plugin = plugin;
        this.player = player;
        this.session = session;
    }

    public void open() {
        // Runs on the server thread one tick later; the online check covers a player who left
        // during that gap.
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            if (!player.isOnline()) return;

            List<ActionButton> buttons = new ArrayList<>();
            
            // Buttons follow the enum's declaration order, so a new constant gets a button with no
            // change here.
            for (TicketCategory category : TicketCategory.values()) {
                buttons.add(ActionButton.builder(Component.text(category.getDisplayName(), NamedTextColor.YELLOW))
                        .tooltip(Component.text("Select this category for your ticket."))
                        .width(150)
                        .action(DialogAction.customClick((view, audience) -> {
                            // Stored before the next dialog opens so the review can read it; this
                            // runs even when the clicker is not a Player.
                            session.setCategory(category);
                            if (audience instanceof Player p) {
                                // The next dialog is handed to the scheduler rather than opened
                                // inline, and its open() then waits another tick.
                                plugin.getServer().getScheduler().runTask(plugin, () -> {
                                    new TicketDetailsDialog(plugin, p, session).open();
                                });
                            }
                        }, ClickCallback.Options.builder().build()))
                        .build());
            }

            // Back does not clear the category, so an earlier choice stays in the draft.
            buttons.add(ActionButton.builder(Component.text("Back", NamedTextColor.RED))
                    .width(100)
                    .action(DialogAction.customClick((view, audience) -> {
                        if (audience instanceof Player p) {
                            plugin.getServer().getScheduler().runTask(plugin, () -> {
                                new NavigationDialog(plugin, p, session).open();
                            });
                        }
                    }, ClickCallback.Options.builder().build()))
                    .build());

            Dialog dialog = Dialog.create(builder -> builder.empty()
                    .base(DialogBase.builder(Component.text("Select Category", NamedTextColor.GOLD))
                            .body(List.of(
                                    DialogBody.plainMessage(Component.text("What is this ticket regarding?"))
                            ))
                            .canCloseWithEscape(true)
                            .build())
                    .type(DialogType.multiAction(buttons).build())
            );

            player.showDialog(dialog);
        }, 1L);
    }
}
