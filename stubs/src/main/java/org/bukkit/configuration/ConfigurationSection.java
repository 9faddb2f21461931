package org.bukkit.configuration;

import java.util.Map;

/** A Bukkit stand-in. */
public class ConfigurationSection {

    private final Map<?, ?> values;

    public ConfigurationSection(Object values) { this.values = (Map<?, ?>) values; }

    private Object get(String path) {
        final String[] key = path.split("\\.", 2);
        return key.length > 1 ? getConfigurationSection(key[0]).get(key[1]) : values.get(path);
    }

    public String getString(String path) { return String.valueOf(get(path)); }
    /**
     * A missing key throws here; Bukkit gives 0.
     */
    public int getInt(String path) { return (Integer) get(path); }
    public ConfigurationSection getConfigurationSection(String path) { return new ConfigurationSection(get(path)); }
}
