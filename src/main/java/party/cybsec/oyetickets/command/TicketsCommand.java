/*
 * Handles /tickets. It checks the oyetickets.staff permission first, then requires a player sender
 * before opening the staff browser, and answers each refusal with a red message.
 */
package party.cybsec.oyetickets.command;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import party.cybsec.oyetickets.OyeTicketsPlugin;
import party.cybsec.oyetickets.ui.staff.TicketBrowserDialog;

/**
 * /tickets: opens the staff ticket browser for holders of oyetickets.staff.
 */
public class TicketsCommand implements CommandExecutor {
    private final OyeTicketsPlugin plugin;

    public TicketsCommand(OyeTicketsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Permission is tested before the sender type, so a console without the permission is told
        // it lacks permission. Returning true in every branch keeps Bukkit from printing the
        // command's usage.
        if (!sender.hasPermission("oyetickets.staff")) {
            sender.sendMessage(Component.text("You do not have permission to browse tickets.", NamedTextColor.RED));
        } else if (sender instanceof Player player) {
            new TicketBrowserDialog(plugin, player).open();
        } else {
            sender.sendMessage(Component.text("Only players can browse tickets.", NamedTextColor.RED));
        }
        return true;
    }
}
