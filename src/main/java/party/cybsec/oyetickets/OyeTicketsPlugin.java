/*
 * Wires the plug-in together on enable. It reads settings from config.yml, makes an empty session
 * store, opens the SQLite ticket file in the data folder, starts the Discord mirror and registers
 * the two command executors, which reach every other part through the getters below. A failed
 * database open is rethrown, so enabling stops before any command is registered. A repeating task
 * clears stale sessions, and disabling closes the database.
 */
package party.cybsec.oyetickets;

import java.io.File;
import java.sql.SQLException;

import org.bukkit.plugin.java.JavaPlugin;

import party.cybsec.oyetickets.command.TicketCommand;
import party.cybsec.oyetickets.command.TicketsCommand;
import party.cybsec.oyetickets.config.PluginConfig;
import party.cybsec.oyetickets.database.Database;
import party.cybsec.oyetickets.discord.DiscordBot;
import party.cybsec.oyetickets.session.SessionManager;

/**
 * The plug-in's main class: opens the ticket database, registers /ticket and /tickets and drops
 * stale ticket sessions once a minute.
 */
public class OyeTicketsPlugin extends JavaPlugin {
    private PluginConfig pluginConfig;
    private SessionManager sessionManager;
    private Database database;
    private DiscordBot discordBot;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when none exists yet, so getConfig reads either the
        // admin's edits or the defaults.
        saveDefaultConfig();
        pluginConfig = new PluginConfig(getConfig());
        sessionManager = new SessionManager();
        try {
            database = new Database(new File(getDataFolder(), "tickets.db"));
        } catch (SQLException e) {
            throw new IllegalStateException("could not open the ticket database", e);
        }
        discordBot = new DiscordBot(this, pluginConfig.getWebhookUrl());
        getCommand("ticket").setExecutor(new TicketCommand(this));
        getCommand("tickets").setExecutor(new TicketsCommand(this));
        // 1200 ticks is one minute at 20 ticks per second, used both as the first delay and as the
        // period; the cleanup runs on the main thread.
        getServer().getScheduler().runTaskTimer(this, sessionManager::cleanup, 1200L, 1200L);
    }

    @Override
    public void onDisable() {
        try {
            // Null when onEnable threw before the database opened, so without this check disabling
            // would add a NullPointerException.
            if (database != null) database.close();
        } catch (SQLException e) {
            getLogger().warning("failed to close the ticket database: " + e.getMessage());
        }
    }

    public PluginConfig getPluginConfig() { return pluginConfig; }
    public SessionManager getSessionManager() { return sessionManager; }
    public Database getDatabase() { return database; }
    public DiscordBot getDiscordBot() { return discordBot; }
}
