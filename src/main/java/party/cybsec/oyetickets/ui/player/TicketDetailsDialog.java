/*
 * Collects the ticket's title and full description through two text boxes pre-filled from the
 * draft, so coming back from review shows what was entered before. Confirm requires a title of at
 * least five characters after trimming, writes both trimmed values into the session and moves on
 * to the review dialog; a title that is too short sends a warning and shows this dialog again.
 * Cancel only sends a message and leaves the draft as it is.
 */
package party.cybsec.oyetickets.ui.player;

import io.papermc.paper.dialog.Dialog;
import io.papermc.paper.registry.data.dialog.ActionButton;
import io.papermc.paper.registry.data.dialog.DialogBase;
import io.papermc.paper.registry.data.dialog.action.DialogAction;
import io.papermc.paper.registry.data.dialog.body.DialogBody;
import io.papermc.paper.registry.data.dialog.input.DialogInput;
import io.papermc.paper.registry.data.dialog.input.TextDialogInput;
import io.papermc.paper.registry.data.dialog.type.DialogType;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickCallback;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.entity.Player;

import party.cybsec.oyetickets.OyeTicketsPlugin;
import party.cybsec.oyetickets.session.TicketSession;

public class TicketDetailsDialog {
    private final OyeTicketsPlugin plugin;
    private final Player player;
    private final TicketSession session;

    public TicketDetailsDialog(OyeTicketsPlugin plugin, Player player, TicketSession session) {
        this.plugin = plugin;
        this.player = player;
        this.session = session;
    }

    public void open() {
        // Open after a 1 tick delay
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            // The player may have left during the one-tick wait, in which case nothing is built.
            if (!player.isOnline()) return;

            Dialog dialog = Dialog.create(builder -> builder.empty()
                    .base(DialogBase.builder(Component.text("Ticket Details", NamedTextColor.GOLD))
                            .body(List.of(
                                    DialogBody.plainMessage(Component.text("Please provide a title and detailed description."))
                            ))
                            .inputs(List.of(
                                    // Title Input
                                    DialogInput.text("title", Component.text("Brief Title", NamedTextColor.YELLOW))
                                            .initial(session.getShortDesc() != null ? session.getShortDesc() : "")
                                            .width(300)
                                            .maxLength(100)
                                            .build(),
                                    // Description Input
                                    DialogInput.text("description", Component.text("Full Description", NamedTextColor.YELLOW))
                                            .initial(session.getLongDesc() != null ? session.getLongDesc() : "")
                                            .width(300)
                                            .maxLength(4000)
                                            .multiline(TextDialogInput.MultilineOptions.create(10, 200))
                                            .build()
                            ))
                            .canCloseWithEscape(true)
                            .build())
                    .type(DialogType.confirmation(
                            ActionButton.builder(Component.text("Confirm", TextColor.color(0xAEFFC1)))
                                    .tooltip(Component.text("Click to save and proceed to review."))
                                    .width(100)
                                    .action(DialogAction.customClick((view, audience) -> {
                                        // Values are read by the input keys "title" and
                                        // "description"; renaming a key in the inputs above
                                        // without changing it here would make these null.
                                        String title = view.getText("title");
                                        String description = view.getText("description");

                                        // Length is counted after trimming: "  abcd  " becomes
                                        // "abcd" (4) and is rejected, while "ab cde" (6) passes.
                                        if (title == null || title.trim().length() < 5) {
                                            // If title is invalid, send the player back to the dialog
                                            if (audience instanceof Player p) {
                                                p.sendMessage(Component.text("Title is too short! (min 5 characters)").color(NamedTextColor.RED));
                                                // Reopening refills the boxes from the session,
                                                // which has not been updated yet, so the text just
                                                // typed is replaced by the last saved values.
                                                open();
                                            }
                                            // Returning here also skips storing anything when the
                                            // clicker is not a Player.
                                            return;
                                        }

                                        session.setShortDesc(title.trim());
                                        // A missing description becomes an empty string, which the
                                        // review shows as None.
                                        session.setLongDesc(description != null ? description.trim() : "");

                                        if (audience instanceof Player p) {
                                            plugin.getServer().getScheduler().runTask(plugin, () -> {
                                                // The session now holds category, title and
                                                // description, which the review summary reads.
                                                new ReviewDialog(plugin, p, session).open();
                                            });
                                        }
                                    }, ClickCallback.Options.builder().build()))
                                    .build(),
                            // Cancel button
                            ActionButton.builder(Component.text("Cancel", TextColor.color(0xFFA0B1)))
                                    .tooltip(Component.text("Discard changes and exit."))
                                    .width(100)
                                    .action(DialogAction.customClick((view, audience) -> {
                                        // Nothing else happens on Cancel: the session stays in the
                                        // session manager.
                                        if (audience instanceof Player p) p.sendMessage(Component.text("Ticket creation abandoned.").color(NamedTextColor.RED));
                                    }, ClickCallback.Options.builder().build()))
                                    .build()
                    ))
            );
            player.showDialog(dialog);
        }, 1L);
    }
}
