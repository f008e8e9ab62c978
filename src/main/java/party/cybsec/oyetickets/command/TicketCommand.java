/*
 * Handles /ticket for players only. It fetches or creates the sender's session, records their
 * current location in it and opens the first dialog with the plug-in, the player and the session.
 * Console senders get a red refusal.
 */
package party.cybsec.oyetickets.command;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import party.cybsec.oyetickets.OyeTicketsPlugin;
import party.cybsec.oyetickets.session.TicketSession;
import party.cybsec.oyetickets.ui.player.NavigationDialog;

/**
 * /ticket: captures where the player stands into their session and opens the guidelines, the
 * first step of filing a ticket.
 */
public class TicketCommand implements CommandExecutor {
    private final OyeTicketsPlugin plugin;

    public TicketCommand(OyeTicketsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Component.text("Only players can file tickets.", NamedTextColor.RED));
            return true;
        }
        TicketSession session = plugin.getSessionManager().getOrCreateSession(player);
        // The location is overwritten on every /ticket, so a ticket is placed where the player
        // last ran the command, not where they stand when they click Submit.
        session.setLocation(player.getLocation());
        new NavigationDialog(plugin, player, session).open();
        return true;
    }
}
