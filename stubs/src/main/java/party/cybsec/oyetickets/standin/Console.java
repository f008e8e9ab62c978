// Stand-in for the Paper server: a console that loads the plug-in and plays its players, nothing more.
package party.cybsec.oyetickets.standin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Does the server's part: creates the class that plugin.yml names, enables it on
 * plugins/&lt;name&gt; under the server folder, and runs each line on the main thread to its end:
 * {@code join <player> <world> <x> <y> <z> [op]}, {@code <player> /<command> [args...]},
 * {@code <player> type <input-key> <text...>}, {@code <player> click <n>}, {@code <player> move <x> <y> <z>};
 * {@code stop} disables it.
 */
public final class Console {
    private final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Consumer<String> out;
    public final Server server = new Server(mainThread);
    public final JavaPlugin plugin;

    @SuppressWarnings("unchecked")
    public Console(Path serverFolder, Consumer<String> out) throws Exception {
        this.out = out;
        Bukkit.setServer(server);
        Map<String, Object> description;
        try (InputStream in = Console.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        ((Map<String, Object>) description.get("commands")).keySet().forEach(name -> commands.put(name, new PluginCommand()));
        // Unlike Paper, which loads each plug-in through its own class loader, this creates the
        // main class from plugin.yml on the console's own class path and calls its public
        // no-argument constructor.
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(server, serverFolder.resolve("plugins").resolve((String) description.get("name")).toFile(), commands);
        onMainThread(plugin::onEnable);
    }

    /** Handles one console line on the main thread and returns when it is done. */
    public void run(String line) {
        onMainThread(() -> handle(line));
    }

    public void stop() {
        onMainThread(plugin::onDisable);
        mainThread.shutdownNow();
    }

    private void onMainThread(Runnable task) {
        try {
            mainThread.submit(task).get();
        } catch (ExecutionException e) {
            out.accept("error: " + e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void handle(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("join") && words.length >= 6) {
            // Unlike a server, where a world has to be loaded before anyone can be in it, a world
            // is created here the first time a join line names it.
            World world = server.worlds.computeIfAbsent(words[2], World::new);
            Location at = new Location(world, Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]), 0, 0);
            server.players.put(words[1], new Player(words[1], at, words.length > 6 && words[6].equals("op"), out));
            out.accept("[" + words[1] + "] joined " + words[2]);
            return;
        }
        Player player = server.players.get(words[0]);
        if (player == null || words.length < 2) {
            out.accept("unknown player or line: " + line);
        } else if (words[1].startsWith("/")) {
            PluginCommand command = commands.get(words[1].substring(1));
            if (command == null) out.accept("[" + words[0] + "] Unknown command.");
            else command.execute(player, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
        } else if (words[1].equals("type") && words.length > 2) {
            String[] parts = line.stripLeading().split(" ", 4);
            player.type(words[2], parts.length > 3 ? parts[3] : "");
        } else if (words[1].equals("click") && words.length > 2) {
            player.click(Integer.parseInt(words[2]));
        } else if (words[1].equals("move") && words.length > 4) {
            player.teleport(new Location(player.getLocation().getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), 0, 0));
        } else {
            out.accept("unknown line: " + line);
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        Console console = new Console(Path.of(args.length > 0 ? args[0] : "target/server"), System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (!line.isBlank()) console.run(line);
        }
        console.stop();
    }
}
