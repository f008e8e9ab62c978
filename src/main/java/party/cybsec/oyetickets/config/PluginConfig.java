package party.cybsec.oyetickets.config;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Reads the plug-in's settings from config.yml.
 */
public class PluginConfig {
    private final FileConfiguration config;

    public PluginConfig(FileConfiguration config) {
        this.config = config;
    }

    /** The text of the book that "Read Rules" opens. */
    public String getGuidelines() {
        // A missing key gives "" instead of null.
        return config.getString("guidelines", "");
    }

    /** The webhook URL of the Discord forum channel; empty when none is set. */
    public String getWebhookUrl() {
        // An empty URL makes DiscordBot send nothing.
        return config.getString("discord.webhook-url", "");
    }
}
