package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

/** A Bukkit stand-in; its data folder is plugins/NAME/. */
public class JavaPlugin {

    public Path file;
    private ConfigurationSection config;

    public void onEnable() {}

    public void saveDefaultConfig() {
        try {
            Files.createDirectories(file.getParent());
            if (Files.notExists(file)) Files.copy(getClass().getResourceAsStream("/config.yml"), file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public ConfigurationSection getConfig() {
        try {
            // Reads only the file; Bukkit also falls back to the bundled config.yml defaults.
            if (config == null) config = new ConfigurationSection(new Yaml().load(Files.newInputStream(file)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return config;
    }
}
