// Stand-in for the Paper server API: only what OyeTickets calls, so its code compiles and runs here.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * A YAML configuration read with SnakeYAML; paths name nested keys with dots.
 */
public class FileConfiguration {
    private final Map<String, Object> values;

    public FileConfiguration(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file)) {
            values = new Yaml().load(reader);
        }
    }

    public String getString(String path, String def) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return value != null ? value.toString() : def;
    }
}
